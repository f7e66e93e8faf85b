/*
 * Common view over one encounter or a group of encounters: the time span, entities and their pets,
 * and a visitor pass over actions.
 */
package com.elterel.rift.data;

import com.elterel.rift.data.queries.RiftActionQuery;

import java.util.Collection;
import java.util.Map;

public interface RiftActionList
{
	long getStartTime();

	long getStopTime();

	long getDuration();

	Collection<String> getEntityIds();

	Collection<String> getPetIds(String entityId);

	RiftEntity getEntity(String entityId);

	Map<String, RiftEntity> getEntityMap();

	void queryActions(RiftActionQuery query);
}
