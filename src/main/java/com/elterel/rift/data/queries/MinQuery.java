package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.filters.RiftActionFilter;

/**
 * Tracks the smallest positive spell value of accepted actions, or 0 when none qualify.
 */
public class MinQuery implements RiftActionQuery {
    private final RiftActionFilter filter;
    private int min;

    public MinQuery(RiftActionFilter filter) {
        this.filter = filter;
    }

    public int getMin() {
        return min;
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        int spellValue = action.getSpellValue();
        // assume only actions with a positive spellValue will be taken into account
        if (spellValue > 0 && filter.acceptsAction(action)) {
            // 0 means no value has been recorded yet
            min = min == 0 ? spellValue : Math.min(min, spellValue);
        }
    }
}
