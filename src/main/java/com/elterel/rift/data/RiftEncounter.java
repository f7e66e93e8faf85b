/*
 * One fight: its id, name, time span, outcome, the actions logged in it and the entities taking
 * part, keyed by entity id. Callers read entities directly, find the pets belonging to an owner,
 * or feed every stored action through a RiftActionQuery, which receives this encounter's id with
 * each action. compareTo orders encounters by id.
 */
package com.elterel.rift.data;

import com.elterel.rift.data.queries.RiftActionQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

public class RiftEncounter implements Comparable<RiftEncounter>, RiftActionList
{
	private final long id;
	private final String name;
	private final long startTime;
	private final long stopTime;
	private final long duration;
	
	private final RiftOutcome outcome;
	
	private final Collection<RiftAction> actions;
	
	private final Map<String, RiftEntity> entityMap;
	
	public RiftEncounter(long id, String name, long startTime, long stopTime, 
			RiftOutcome outcome,
			Collection<RiftAction> actions,
			Map<String, RiftEntity> entityMap)
	{
		this.id = id;
		this.name = name;
		this.startTime = startTime;
		this.stopTime = stopTime;
		this.outcome = outcome;
		
		// Both are wrapped as unmodifiable views, so callers of getActions and getEntityMap cannot
		// change them; changes the constructor's caller makes to the collections it passed in
		// still show through.
		this.actions = Collections.unmodifiableCollection(actions);
		
		this.entityMap = Collections.unmodifiableMap(entityMap);
		
		// Computed once from the stored bounds; for example, start 1000 and stop 4500 give 3500.
		this.duration = this.stopTime - this.startTime;
	}

	public long getId()
	{
		return this.id;
	}

	public String getName()
	{
		return this.name;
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

	public RiftOutcome getOutcome()
	{
		return this.outcome;
	}
	
	@Override
	public Collection<String> getEntityIds()
	{
		return this.entityMap.keySet();
	}

	@Override
	public Collection<String> getPetIds(String entityId)
	{
		// Scans every entity and collects those whose owner id equals entityId. Entities with a
		// null owner are skipped, and no match yields an empty list.
		Collection<String> petIdList = new LinkedList<>();

		synchronized (this.entityMap)
		{
			for (RiftEntity entity : this.entityMap.values())
			{
				String ownerId = entity.getOwnerId();
				if (ownerId != null && ownerId.equals(entityId))
				{
					petIdList.add(entity.getId());
				}
			}
		}

		return petIdList;
	}

	@Override
	public RiftEntity getEntity(String entityId)
	{
		return this.entityMap.get(entityId);
	}

	@Override
	public Map<String, RiftEntity> getEntityMap()
	{
		return this.entityMap;
	}

	@Override
	public void queryActions(RiftActionQuery query)
	{
		for (RiftAction action : this.actions)
		{
			query.visitAction(this.id, action);
		}
	}
	
	@Override
	public int compareTo(RiftEncounter o)
	{
		return (int) (this.id - o.id);
	}

	public Collection<RiftAction> getActions()
	{
		return this.actions;
	}
}
