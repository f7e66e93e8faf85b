/*
 * Tracks the largest spell value among the actions the filter accepts.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.filters.RiftActionFilter;

public class MaxQuery implements RiftActionQuery {
    private final RiftActionFilter filter;
    /**
     * Starts at 0, so with no accepted action, or only negative values, getMax returns 0.
     */
    private int max;

    public MaxQuery(RiftActionFilter filter) {
        this.filter = filter;
    }

    public int getMax() {
        return max;
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        if (filter.acceptsAction(action)) {
            max = Math.max(max, action.getSpellValue());
        }
    }
}
