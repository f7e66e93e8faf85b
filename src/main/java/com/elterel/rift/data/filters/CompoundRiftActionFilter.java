/*
 * Combines several filters into one and stops at the first sub-filter that settles the result:
 * with andFilter true it acts as AND, otherwise as OR.
 */
package com.elterel.rift.data.filters;

import com.elterel.rift.data.RiftAction;

import java.util.Collection;

public class CompoundRiftActionFilter implements RiftActionFilter {
    private final Collection<RiftActionFilter> filterList;
    private final boolean andFilter;
    
    public CompoundRiftActionFilter(Collection<RiftActionFilter> filterList,boolean andFilter) {
        this.filterList=filterList;
        this.andFilter = andFilter;
    }
    
    @Override
    public boolean acceptsAction(RiftAction action) {
        // An empty list rejects every action, even in AND mode.
        if(filterList.isEmpty()) return false;
        for(RiftActionFilter filter:filterList) {
            boolean subMatch = filter.acceptsAction(action);
            // A result that differs from andFilter decides the outcome: one rejection ends an AND,
            // and one acceptance ends an OR.
            if(subMatch!=andFilter) return subMatch;
        }
        return andFilter;
    }
    
}
