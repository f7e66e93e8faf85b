/*
 * Records, for one user, the trail of actions aimed at them that leads up to each SLAIN action.
 * Matching actions pile up newest-first in a pending list. A SLAIN action files that list under
 * its own timestamp and starts a new one. getLastActions then trims each filed trail to a window
 * of seconds before the death. Actions after the last SLAIN stay pending and are never returned.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionType;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GrimReaperQuery implements RiftActionQuery {
    private final String userId;
    private final Map<Long, Collection<RiftAction>> actionListMap;
    
    private List<RiftAction> currentActionList;
    private long currentLastTimestamp;

    public GrimReaperQuery(String userId) {
        this.userId = userId;
        this.actionListMap = new TreeMap<>();
        this.currentActionList = new LinkedList<>();
    }

    public Collection<Collection<RiftAction>> getLastActions(int seconds) {
        Collection<Collection<RiftAction>> retVal = new LinkedList<>();
        for (Map.Entry<Long, Collection<RiftAction>> entry : actionListMap.entrySet()) {
            long beginTimestamp = entry.getKey() - seconds;
            Collection<RiftAction> copiedActionList = new LinkedList<>();
            for (RiftAction action : entry.getValue()) {
                // Trails are newest-first, so the first action older than the window ends the
                // scan; a death at 100 with seconds 5 keeps actions stamped 95 to 100.
                if (beginTimestamp > action.getTimestamp()) {
                    break;
                }
                copiedActionList.add(action);
            }
            retVal.add(copiedActionList);
        }
        return retVal;
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        if (userId.equals(action.getTargetId()) && shouldIncludeAction(action)) {
            // Inserting at the head keeps the list newest-first, which getLastActions relies on.
            currentActionList.add(0, action);
            currentLastTimestamp = action.getTimestamp();
            if (RiftActionType.SLAIN.equals(action.getType())) {
                // The TreeMap returns trails oldest death first; a second death at the same
                // timestamp replaces the earlier trail.
                actionListMap.put(currentLastTimestamp, currentActionList);
                currentActionList = new LinkedList<>();
            }
        }
    }

    /**
     * Damage and heal kinds count only with a positive value, the listed miss, avoidance, gain,
     * affliction and death kinds always count, and any other type is dropped.
     */
    private boolean shouldIncludeAction(RiftAction action) {
        RiftActionType actionType = action.getType();
        switch (actionType) {
            case HITS:
            case SUFFERS:
            case HEALS:
            case FALL_DAMAGE:
            case CRITICALLY_HITS:
            case CRITICALLY_HEALS:
                return action.getSpellValue() > 0;
            case GAINS:
            case AFFLICTED:
            case MISSES:
            case SLAIN:
            case DODGES:
            case PARRIES:
            case RESISTS:
                return true;
            default:
                return false;
        }
    }
}
