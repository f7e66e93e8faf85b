package com.elterel.rift.data.filters;

import com.elterel.rift.data.RiftAction;

/**
 * Filters out data
 * 
 */
public interface RiftActionFilter {

    /**
     * Checks whether the filter accepts this action
     * @param action event checked
     * @return true if the event is accepted, false otherwise
     */
    public boolean acceptsAction(RiftAction action);
    
}
