/*
 * Estimates how many seconds an actor was active in an encounter by merging the timestamps of
 * accepted actions into intervals. Each action holds the interval open for three seconds past
 * itself. An action that falls inside the open interval extends it, and a gap closes it into the
 * running total. getValue folds in the last open interval and caps the result at the encounter's
 * duration.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.filters.RiftActionFilter;

public class PresenceQuery implements RiftValueQuery {
    private final RiftActionList encounter;
    private final RiftActionFilter filter;
    private long presence;
    private long currentActionStart;
    private long currentActionEnd;

    public PresenceQuery(RiftActionList encounter, RiftActionFilter filter) {
        this.encounter = encounter;
        this.filter = filter;
        this.presence = 0;
        this.currentActionStart = 0;
        this.currentActionEnd = 0;
    }

    @Override
    public int getValue() {
        // Clearing the open interval after adding it means a second call does not count it twice.
        if (currentActionEnd > 0) {
            presence += (currentActionEnd - currentActionStart);
            currentActionEnd = 0;
            currentActionStart = 0;
        }
        return (int) Math.min(presence, encounter.getDuration());
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        if (filter.acceptsAction(action)) {
            long timestamp = action.getTimestamp();
            if (currentActionStart == 0) {
                currentActionStart = timestamp;
                currentActionEnd = Math.min(encounter.getStopTime(), timestamp + 3);
                return;
            }

            // Actions at 10, 12 and 20 give the intervals 10 to 15 and 20 to 23, which makes 8
            // seconds.
            if (timestamp <= currentActionEnd) {
                currentActionEnd = timestamp + 3;
            } else {
                presence += (currentActionEnd - currentActionStart);
                currentActionStart = timestamp;
                currentActionEnd = Math.min(encounter.getStopTime(), timestamp + 3);
            }
        }
    }
}
