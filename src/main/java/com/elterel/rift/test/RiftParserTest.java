/*
 * Runs a RiftParser over a fixed test log. A consumer records each entity's name by id and, for
 * entities with an owner, the owner id by entity id. The main thread blocks until the parser
 * reports end of file and then stops the parser. Both maps are TreeMaps and so stay sorted by
 * entity id.
 */
package com.elterel.rift.test;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionType;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.parser.RiftParser;
import com.elterel.rift.parser.RiftParserDataConsumer;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Parses a test combat log, collecting entity names and pet owners.
 * 
 */
public class RiftParserTest
{
	/**
	 * Main method
	 * @param args command arguments
	 */
	public static void main(String[] args)
	{
		// The flag doubles as the lock. It is set and notified under its monitor in
		// reachedEndOfFile and checked under the same monitor below, so a notify that comes before
		// the wait is not lost.
		final AtomicBoolean finished = new AtomicBoolean(false);
		
		final Map<String, String> nameMap = new TreeMap<String, String>();
		final Map<String, String> petMap = new TreeMap<String, String>();
		final Set<String> inSet = new TreeSet<String>();
		final Set<String> outSet = new TreeSet<String>();
		final Set<String> uniqueSet = new TreeSet<String>();
		
		final File file = new File("test", "CombatLog-charges.txt");
		
		RiftParser parser = new RiftParser(new RiftParserDataConsumer()
		{
			public boolean isReady()
			{
				// Returning true always tells the parser this consumer can take data at any time.
				return true;
			}

			public void parsedAction(RiftAction action)
			{
				// Check if action is a charge gain
				RiftActionType.GAINS.equals(action.getType());
			}

			public void encounteredEntity(long timestamp, String entityId, RiftEntity entity)
			{
				// A repeated entity id overwrites the earlier entry, so the map keeps the last
				// name seen for each id.
				nameMap.put(entityId, entity.getName());
				
				String ownerId = entity.getOwnerId();
				
				if (ownerId != null)
				{
					petMap.put(entityId, ownerId);
				}
			}

			public void selfCombatStarted(long timestamp)
			{
				
			}

			public void selfCombatStopped(long timestamp)
			{
				
			}

			public void reachedEndOfFile()
			{
				synchronized (finished)
				{
					finished.set(true);
					finished.notify();
				}
			}
		});
		
		parser.startParsing(file, false);
		
		synchronized (finished)
		{
			// The flag is rechecked after every wakeup. An interrupt is printed and waiting
			// resumes, so only the end-of-file callback ends this loop.
			while (!finished.get())
			{
				try
				{
					finished.wait();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		parser.stopParsing();
	}
}
