/*
 * Receives what RiftParser reads: combat start and stop times, entities, actions and end-of-file
 * notices; isReady false pauses reading.
 */
package com.elterel.rift.parser;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftEntity;

public interface RiftParserDataConsumer
{
	boolean isReady();
	void selfCombatStarted(long timestamp);
	void selfCombatStopped(long timestamp);
	void encounteredEntity(long timestamp, String entityId, RiftEntity riftEntity);
	void parsedAction(RiftAction action);
	void reachedEndOfFile();
}
