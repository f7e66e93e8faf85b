/*
 * Adds up the spell values of the actions the filter accepts and reports the total as its value.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.filters.RiftActionFilter;

public class SumQuery implements RiftValueQuery {
    private final RiftActionFilter filter;
    private int sum;

    public SumQuery(RiftActionFilter filter) {
        this.filter = filter;
        this.sum = 0;
    }

    @Override
    public int getValue() {
        return sum;
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        if (filter.acceptsAction(action)) {
            // Every accepted value is added as it is, so a negative value lowers the total.
            sum += action.getSpellValue();
        }
    }
}
