/*
 * Keeps triggers in a name-keyed sorted map and the active trigger names in a sorted set, both
 * guarded by triggerLock. Reads may come from any thread and return copies taken under the lock.
 * Each change runs on the dispatch thread: a call from elsewhere re-posts itself there. Listeners
 * are told after the lock is released whether the trigger list, the active set, or both changed.
 * activate and deactivate read and write triggers.cfg in the store directory, with a trigger count
 * as its first line.
 */
package com.elterel.rift.platform.triggers;

import com.elterel.application.businessobjects.BusinessObject;
import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.java.util.IterableListProxy;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftProcessable;
import com.elterel.rift.platform.RiftConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class RiftTriggersObjectImpl extends BusinessObject implements RiftTriggersObject {

	private final RiftTriggersObjectListener listenerList;
	private final Object triggerLock = new Object();
	/**
	 * Sorted by name, so getTriggers returns triggers in name order.
	 */
	private final Map<String, RiftTrigger> triggerMap = new TreeMap<String, RiftTrigger>();
	private final Collection<String> activeTriggerList = new TreeSet<String>();
	private final File triggersFile;
	
	public RiftTriggersObjectImpl() {
		// One object fans triggersUpdated out to all added listeners.
		listenerList = IterableListProxy.createProxy(RiftTriggersObjectListener.class);
		triggersFile = new File(RiftConstants.storeDir, "triggers.cfg");
	}
	
	@Override
	protected BusinessObjectIdentity getIdentity() {
		return OBJECT_IDENTITY;
	}
	
	@Override
	protected void activate() {
		boolean triggerListUpdated = true;
		boolean activeFilterListUpdated = false;
		
		if (triggersFile.exists()) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(triggersFile));
				int triggerCount = Integer.parseInt(in.readLine());
				for (int i = 0; i < triggerCount; i++) {
				}
				in.close();
			} catch (Exception xx) {
				xx.printStackTrace();
			}
		}
		
		listenerList.triggersUpdated(true, false);
	}
	
	@Override
	protected void deactivate() {
		try {
			// Creates the store directory so that the PrintWriter can create the file on first
			// save.
			triggersFile.getParentFile().mkdirs();
			PrintWriter out = new PrintWriter(triggersFile);
			out.println(Integer.toString(triggerMap.size()));
			for (RiftTrigger trigger : triggerMap.values()) {
				
			}
			out.close();
		} catch (Exception xx) {
			xx.printStackTrace();
		}
	}
	
	@Override
	public void addTriggersObjectListener(RiftTriggersObjectListener listener) {
		IterableListProxy.addObject(listenerList, listener);
	}
	
	@Override
	public void removeTriggersObjectListener(RiftTriggersObjectListener listener) {
		IterableListProxy.removeObject(listenerList, listener);
	}
	
	@Override
	public Collection<RiftTrigger> getTriggers() {
		synchronized (triggerLock) {
			// A copy taken under the lock, so callers can iterate while other threads change the
			// map.
			return new ArrayList<RiftTrigger>(triggerMap.values());
		}
	}
	
	@Override
	public RiftTrigger getTrigger(String triggerName) {
		synchronized (triggerLock) {
			return triggerMap.get(triggerName);
		}
	}
	
	@Override
	public Collection<String> getActiveTriggers() {
		synchronized (triggerLock) {
			return new ArrayList<String>(activeTriggerList);
		}
	}
	
	@Override
	public void updateTrigger(final String oldName, final RiftTrigger trigger) {
		// Only the dispatch thread mutates the map and set; any other caller re-posts the same
		// call there.
		if (isDispatchThread()) {
			boolean triggerListUpdated = false;
			boolean activeFilterListUpdated = false;
			
			synchronized (triggerLock) {
				if (oldName != null) {
					triggerMap.remove(oldName);
					// The removed name's active state is remembered so that it can carry over to
					// the new name.
					activeFilterListUpdated = activeTriggerList.remove(oldName);
				}
				// With oldName null, an existing trigger of the same name is replaced. Example:
				// renaming active "a" to "b" removes "a" from both collections, adds "b" to both,
				// and listeners get (true, true).
				triggerMap.put(trigger.getName(), trigger);
				triggerListUpdated = true;
				if (activeFilterListUpdated) {
					activeTriggerList.add(trigger.getName());
				}
			}
			// Listeners are called outside the lock, so they can call back into the getters.
			listenerList.triggersUpdated(triggerListUpdated, activeFilterListUpdated);
		} else {
			invokeOnDispatch(new Runnable() {
				@Override
				public void run() {
					updateTrigger(oldName, trigger);
				}
			});
		}
	}
	
	@Override
	public void setTriggerActive(final String triggerName, final boolean active) {
		if (isDispatchThread()) {
			boolean triggerListUpdated = false;
			boolean activeFilterListUpdated = false;
			
			synchronized (triggerLock) {
				if (active) {
					// add and remove return false when nothing changes, for example when an
					// already active name is activated again. Listeners then get (false, false).
					activeFilterListUpdated = activeTriggerList.add(triggerName);
				} else {
					activeFilterListUpdated = activeTriggerList.remove(triggerName);
				}
			}
			
			listenerList.triggersUpdated(false, activeFilterListUpdated);
		} else {
			invokeOnDispatch(new Runnable() {
				@Override
				public void run() {
					setTriggerActive(triggerName, active);
				}
			});
		}
	}
	
	@Override
	public void removeTrigger(final String triggerName) {
		if (isDispatchThread()) {
			boolean triggerListUpdated = false;
			boolean activeFilterListUpdated = false;
			
			synchronized (triggerLock) {
				// Removing an unknown name changes nothing and reports (false, false).
				triggerListUpdated = triggerMap.remove(triggerName) != null;
				activeFilterListUpdated = activeTriggerList.remove(triggerName);
			}
			
			listenerList.triggersUpdated(triggerListUpdated, activeFilterListUpdated);
		} else {
			invokeOnDispatch(new Runnable() {
				@Override
				public void run() {
					removeTrigger(triggerName);
				}
			});
		}
	}

	@Override
	public void checkTriggers(
			final RiftProcessable processable,
			final Map<String, RiftEntity> mergedSources) {
		// A call from another thread re-posts itself to the dispatch thread and returns.
		if (!isDispatchThread()) {
			invokeOnDispatch(new Runnable() {
				@Override
				public void run() {
					checkTriggers(processable, mergedSources);
				}
			});
			return;
		}
	}
}
