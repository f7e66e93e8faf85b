/*
 * Gathers the distinct target ids of actions the filter accepts, sorted by the TreeSet, and
 * exposes them through a read-only view.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.filters.RiftActionFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

public class TargetListQuery implements RiftActionQuery {
    private final RiftActionFilter filter;
    private Collection<String> targetIds;

    public TargetListQuery(RiftActionFilter filter) {
        this.filter = filter;
        this.targetIds = new TreeSet<>();
    }

    public Collection<String> getTargetIds() {
        return Collections.unmodifiableCollection(targetIds);
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        String targetId = action.getTargetId();
        // Actions without a target are skipped before the filter runs, which also keeps null out
        // of the TreeSet, where natural ordering would throw.
        if (targetId != null && filter.acceptsAction(action)) {
            targetIds.add(targetId);
        }
    }
}
