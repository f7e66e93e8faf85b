/*
 * Combines several encounters, given by id, into one RiftActionList. The constructor looks each id
 * up once in the session object to merge entity maps and compute the times. Pets and actions are
 * fetched from the session again on every call, so results follow what the session holds at that
 * moment, and encounters missing then are skipped.
 */
package com.elterel.rift.data;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.rift.data.queries.RiftActionQuery;
import com.elterel.rift.platform.session.RiftSessionObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class RiftEncounterList implements RiftActionList
{
	private final long startTime;
	private final long stopTime;
	private final long duration;
	
	/**
	 * Holds only ids whose encounter was found at construction, in the caller's order.
	 */
	private final Collection<Long> encounterList = new LinkedList<Long>();
	/**
	 * TreeMap keeps entities sorted by id; when two encounters hold the same id, the later one in
	 * the list overwrites the earlier.
	 */
	private final Map<String, RiftEntity> entityMap = new TreeMap<String, RiftEntity>();

	public RiftEncounterList(Collection<Long> encounterList)
	{
		// The first found encounter seeds both bounds. If no encounter is found, all three values
		// stay 0.
		boolean first = true;
		long earliestTimestamp = 0;
		long latestTimestamp = 0;
		long tempDuration = 0;
		
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		for (Long encounterId : encounterList)
		{
			RiftEncounter encounter = sessionObject.getEncounter(encounterId);

			if (encounter != null)
			{
				this.encounterList.add(encounterId);
				
				long timestamp = encounter.getStartTime();
				if (first)
				{
					first = false;
					earliestTimestamp = timestamp;
					latestTimestamp = timestamp;
				}
				else
				{
					earliestTimestamp = Math.min(earliestTimestamp, timestamp);
					latestTimestamp = Math.max(latestTimestamp, timestamp);
				}
				
				tempDuration += encounter.getDuration();
				
				this.entityMap.putAll(encounter.getEntityMap());
			}
		}
		
		// Both bounds are encounter start times, and the duration sums each encounter's own
		// length, so gaps between encounters are not counted. For example, starts 100 and 500 with
		// lengths 30 and 20 give start 100, stop 500 and duration 50.
		this.startTime = earliestTimestamp;
		this.stopTime = latestTimestamp;
		this.duration = tempDuration;
	}

	@Override
	public long getStartTime()
	{
		return this.startTime;
	}

	@Override
	public long getStopTime()
	{
		return this.stopTime;
	}

	@Override
	public long getDuration()
	{
		return this.duration;
	}

	@Override
	public Collection<String> getEntityIds()
	{
		// Returns a copy of the ids, whereas RiftEncounter returns a view of its key set.
		return new ArrayList<String>(this.entityMap.keySet());
	}

	@Override
	public Collection<String> getPetIds(String entityId)
	{
		// The TreeSet merges pets seen in several encounters into one sorted set without
		// duplicates.
		Collection<String> idList = new TreeSet<String>();

		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		for (Long encounterId : this.encounterList)
		{
			RiftEncounter encounter = sessionObject.getEncounter(encounterId);

			if (encounter != null)
			{
				idList.addAll(encounter.getPetIds(entityId));
			}
		}

		return idList;
	}

	@Override
	public RiftEntity getEntity(String entityId)
	{
		return this.entityMap.get(entityId);
	}

	@Override
	public Map<String, RiftEntity> getEntityMap()
	{
		return Collections.unmodifiableMap(this.entityMap);
	}

	@Override
	public void queryActions(RiftActionQuery query)
	{
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		for (Long encounterId : this.encounterList)
		{
			RiftEncounter encounter = sessionObject.getEncounter(encounterId);
			if (encounter != null)
			{
				encounter.queryActions(query);
			}
		}
	}
}
