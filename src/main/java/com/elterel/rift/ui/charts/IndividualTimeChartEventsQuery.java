package com.elterel.rift.ui.charts;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionList;

class IndividualTimeChartEventsQuery extends TimeChartEventsQuery
{

    private final String entityId;

    public IndividualTimeChartEventsQuery (RiftActionList encounter, String entityId)
    {
        super(encounter);
        this.entityId = entityId;
    }


    @Override
    protected boolean acceptsAction (RiftAction action)
    {
        // Only actions aimed at this entity are kept.
        return entityId.equals (action.getTargetId());
    }

    @Override
    protected AuraHelper createAuraHelper()
    {
        return new AuraHelperImpl ();
    }

    /**
     * This is the simple case where we are matching only an individual's auras.
     */
    private static class AuraHelperImpl extends TimeChartEventsQuery.AuraHelper
    {
        private Number startTime;

        public AuraHelperImpl()
        {
            startTime = null;
        }

        @Override
        public void submit (RiftAction action, boolean on)
        {
            // A repeated on event while a range is already open is ignored, so the range keeps its
            // first start time.
            if (on && (startTime == null))
            {
                startTime = action.getTimestamp();
            }
            else if (!on)
            {
                if (startTime != null)
                {
                    addDuration(startTime, action.getTimestamp());
                    startTime = null;
                }
                else if (!hasRanges())
                {
                    // If a range hasn't been added yet, and we received an AURA_OFF at the beginning, this means
                    // that the player was already afflicted by this aura at the beginning of the combat log.
                    addDuration(null, action.getTimestamp());
                }
            }
        }

        @Override
        public void wrapUp()
        {
            // An aura still active when events run out becomes a range with a null end.
            if (startTime != null)
                addDuration(startTime, null);
        }
    }
}
