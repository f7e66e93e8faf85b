/*
 * Collects every action the filter accepts, keeping duplicates and the order of visiting, and
 * hands them out through a read-only view.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.filters.RiftActionFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

public class ActionListQuery implements RiftActionQuery {
    private final RiftActionFilter filter;
    private final Collection<RiftAction> actionList;

    public ActionListQuery(RiftActionFilter filter) {
        this.filter = filter;
        this.actionList = new LinkedList<>();
    }

    /**
     * The returned view wraps the live list, so actions visited after this call still show up in
     * it.
     */
    public Collection<RiftAction> getActions() {
        return Collections.unmodifiableCollection(actionList);
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        if (filter.acceptsAction(action)) {
            actionList.add(action);
        }
    }
}
