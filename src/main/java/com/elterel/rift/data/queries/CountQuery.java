/*
 * Counts the actions the filter accepts and reports that total as its value. Nothing resets the
 * count, so each visit adds to the same total.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.filters.RiftActionFilter;

public class CountQuery implements RiftValueQuery {
    private final RiftActionFilter filter;
    private int count;

    public CountQuery(RiftActionFilter filter) {
        this.filter = filter;
        this.count = 0;
    }

    @Override
    public int getValue() {
        return count;
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        if (filter.acceptsAction(action)) {
            count++;
        }
    }
}
