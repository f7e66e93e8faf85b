/*
 * Builds time-chart ranges for the whole group. Every action is accepted, and the aura helper
 * counts how many party players currently carry an aura. A range starts at the first gain and is
 * recorded only when a fourth overlapping gain arrives; it ends when the count falls back to zero.
 * A marked stretch still open at the end is closed by wrapUp. The helper keeps its counter, start
 * time and flags across submit calls.
 */
package com.elterel.rift.ui.charts;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.util.Language;

class GroupTimeChartEventsQuery extends TimeChartEventsQuery
{

    public GroupTimeChartEventsQuery (RiftActionList encounter)
    {
        super(encounter);
    }


    @Override
    protected boolean acceptsAction (RiftAction action)
    {
        // Accepts every action, because filtering to party players happens inside the aura helper.
        return true;
    }

    @Override
    protected AuraHelper createAuraHelper()
    {
        return new AuraHelperImpl (encounter);
    }

    private static class AuraHelperImpl extends TimeChartEventsQuery.AuraHelper
    {
        private final RiftActionList encounter;
        private Long startTime;
        private int count;
        private boolean includeDuration;
        private boolean includeSpell;

        public AuraHelperImpl (RiftActionList encounter)
        {
            this.encounter = encounter;
            startTime = null;
            count = 0;
            includeDuration = false;
            includeSpell = true;
        }

        @Override
        public void submit (RiftAction action, boolean on)
        {
            if (includeSpell && acceptsTarget(action.getTargetId()))
            {
                if (on)
                {
                    spellOn(action);
                }
                else
                {
                    spellOff(action);
                }
            }
        }

        /**
         * Only entities known to the encounter that are both players and party members count; an
         * unknown id is rejected.
         */
        private boolean acceptsTarget(String targetId)
        {
            RiftEntity entity = encounter.getEntity(targetId);

            if (entity == null)
                return false;

            if (entity.isPlayer() && entity.getRelationship().isPartyMember())
                return true;

            return false;
        }

        @Override
        public void wrapUp ()
        {
            // includeSpell is never set to false here, so the ranges are always kept. A qualifying
            // stretch still open when events run out becomes a range with a null end.
            if (!includeSpell)
                ranges.clear();
            else if (includeDuration)
                addDuration(startTime, null);
        }

        /**
         * The gain that lifts the count from zero fixes the range start, and a gain that arrives
         * while three are already active marks the stretch for recording. Gains at 10, 12, 15 and
         * 20 set the start to 10, and the gain at 20 sets the mark.
         */
        private void spellOn(RiftAction action)
        {
            final long timestamp = action.getTimestamp();

            if (count == 0)
            {
                startTime = timestamp;
            }
            else if (startTime == null)
            {
                // Prints the spell's English name to standard error when a gain arrives with a
                // nonzero count but no start time; the count still rises.
                System.err.println (RiftSpellRegistry.getSpellName(action.getSpellId(), Language.ENGLISH));
            }
            else if (count > 2)
            {
                includeDuration = true;
            }

            count++;
        }

        /**
         * A loss at zero count is ignored, so unmatched losses never drive the count negative.
         * When a marked stretch falls to zero it becomes a range from its first gain to this loss,
         * and the start and mark reset. An unmarked stretch keeps its old start, which the next
         * gain from zero overwrites.
         */
        private void spellOff(RiftAction action)
        {
            if (count <= 0)
                return;
            count--;

            if (includeDuration && (count == 0))
            {
                addDuration(startTime, action.getTimestamp());
                startTime = null;
                includeDuration = false;
            }
        }
    }
}
