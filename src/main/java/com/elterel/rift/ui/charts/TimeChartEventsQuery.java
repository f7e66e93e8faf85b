/*
 * Collects chart events from an encounter as a RiftActionQuery, dispatching each visited action by
 * type. Aura gain and loss actions go to one AuraHelper per spell id, kept in separate buff and
 * debuff maps. Slain actions add their timestamp to a per-entity death list. Subclasses decide
 * which aura actions count through acceptsAction and how ranges are formed through
 * createAuraHelper. getTimeChartEvents is meant to run after all actions have been visited: it
 * finishes every helper and packages the results into a RiftTimeChartEvents.
 */
package com.elterel.rift.ui.charts;

import com.elterel.java.util.NumberRange;
import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftEntity;
import com.elterel.rift.data.queries.RiftActionQuery;
import com.elterel.rift.util.RiftEntityComparator;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

abstract class TimeChartEventsQuery implements RiftActionQuery {

    /**
     * Accumulates the active time ranges for one spell. Subclasses receive on/off actions in visit
     * order through submit, and wrapUp lets them finish any state still pending before the ranges
     * are read.
     */
    protected abstract static class AuraHelper {
        protected final Collection<NumberRange> ranges;

        public AuraHelper() {
            ranges = new LinkedList<NumberRange>();
        }

        /**
         * Returns null rather than an empty collection, which lets getTimeChartEvents drop spells
         * that produced no ranges.
         */
        public Collection<NumberRange> getGroupDurations() {
            if (ranges.isEmpty()) {
                return null;
            }
            return ranges;
        }

        public abstract void submit(RiftAction action, boolean on);

        public abstract void wrapUp();

        protected boolean hasRanges() {
            return !ranges.isEmpty();
        }

        protected void addDuration(Number start, Number end) {
            ranges.add(new NumberRange(start, end));
        }
    }

    protected final RiftActionList encounter;
    protected final Map<String, AuraHelper> buffHelperMap;
    protected final Map<String, AuraHelper> debuffHelperMap;

    /**
     * Entity keys are ordered with RiftEntityComparator, so the lists come out in that entity
     * order rather than in visit order.
     */
    protected final Map<RiftEntity, Collection<Long>> deathMap;
    protected final Map<RiftEntity, Collection<Long>> resurrectionMap;

    public TimeChartEventsQuery(RiftActionList encounter) {
        this.encounter = encounter;

        this.buffHelperMap = new TreeMap<String, AuraHelper>();
        this.debuffHelperMap = new TreeMap<String, AuraHelper>();

        this.deathMap = new TreeMap<RiftEntity, Collection<Long>>(new RiftEntityComparator());
        this.resurrectionMap = new TreeMap<RiftEntity, Collection<Long>>(new RiftEntityComparator());
    }

    /**
     * Runs wrapUp on every helper before reading its ranges. Spells whose helpers collected
     * nothing are left out of the resulting buff and debuff maps.
     */
    public RiftTimeChartEvents getTimeChartEvents() {
        Map<String, Collection<NumberRange>> buffMap = new TreeMap<String, Collection<NumberRange>>();
        for (Entry<String, AuraHelper> entry : buffHelperMap.entrySet()) {
            AuraHelper helper = entry.getValue();
            helper.wrapUp();

            Collection<NumberRange> groupDurations = helper.getGroupDurations();
            if (groupDurations != null) {
                buffMap.put(entry.getKey(), groupDurations);
            }
        }

        Map<String, Collection<NumberRange>> debuffMap = new TreeMap<String, Collection<NumberRange>>();
        for (Entry<String, AuraHelper> entry : debuffHelperMap.entrySet()) {
            AuraHelper helper = entry.getValue();
            helper.wrapUp();

            Collection<NumberRange> groupDurations = helper.getGroupDurations();
            if (groupDurations != null) {
                debuffMap.put(entry.getKey(), groupDurations);
            }
        }

        return new RiftTimeChartEvents(buffMap, debuffMap, deathMap, resurrectionMap);
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        // GAINS and FADES switch a buff on and off, and AFFLICTED and DISSAPATES do the same for a
        // debuff. Every other action type is ignored.
        switch (action.getType()) {
            case GAINS:
                putAuraValue(action, true, buffHelperMap);
                break;
            case FADES:
                putAuraValue(action, false, buffHelperMap);
                break;
            case AFFLICTED:
                putAuraValue(action, true, debuffHelperMap);
                break;
            case DISSAPATES:
                putAuraValue(action, false, debuffHelperMap);
                break;
            case SLAIN:
                putInstantValue(action.getTargetId(), action.getTimestamp(), deathMap);
                break;
            default:
                break;
        }
    }

    /**
     * Ids the encounter cannot resolve to an entity are dropped. A known entity gets its list
     * created on first use, and values are kept in arrival order.
     */
    protected void putInstantValue(String entityId, long value, Map<RiftEntity, Collection<Long>> valueMap) {
        RiftEntity key = encounter.getEntity(entityId);
        if (key != null) {
            Collection<Long> valueList = valueMap.get(key);
            if (valueList == null) {
                valueList = new LinkedList<Long>();
                valueMap.put(key, valueList);
            }
            valueList.add(value);
        }
    }

    /**
     * Actions with a null or empty spell id, or that acceptsAction rejects, are skipped. A helper
     * is created only when the first accepted action for that spell arrives.
     */
    protected void putAuraValue(RiftAction action, boolean on, Map<String, AuraHelper> helperMap) {
        String spellId = action.getSpellId();
        if ((spellId != null) && !spellId.isEmpty() & acceptsAction(action)) {
            AuraHelper helper = helperMap.get(spellId);
            if (helper == null) {
                helper = createAuraHelper();
                helperMap.put(spellId, helper);
            }
            helper.submit(action, on);
        }
    }

    protected abstract boolean acceptsAction(RiftAction action);

    protected abstract AuraHelper createAuraHelper();

}
