/*
 * Wraps another filter and accepts exactly the actions it rejects, so any filter, including
 * compound ones, can be negated.
 */
package com.elterel.rift.data.filters;

import com.elterel.rift.data.RiftAction;

public class InverseRiftActionFilter implements RiftActionFilter {
    private final RiftActionFilter filter;
    
    public InverseRiftActionFilter(RiftActionFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean acceptsAction(RiftAction action) {
        return !filter.acceptsAction(action);
    }
}
