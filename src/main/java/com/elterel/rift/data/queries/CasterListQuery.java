/*
 * Gathers the distinct caster ids of actions the filter accepts, kept in natural string order by
 * the TreeSet, and exposes them through a read-only view.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.filters.RiftActionFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

public class CasterListQuery implements RiftActionQuery {
    private final RiftActionFilter filter;
    private Collection<String> casterIds;

    public CasterListQuery(RiftActionFilter filter) {
        this.filter = filter;
        this.casterIds = new TreeSet<>();
    }

    public Collection<String> getCasterIds() {
        return Collections.unmodifiableCollection(casterIds);
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        String casterId = action.getCasterId();
        // Actions without a caster are skipped before the filter runs, which also keeps null out
        // of the TreeSet, where natural ordering would throw.
        if (casterId != null && filter.acceptsAction(action)) {
            casterIds.add(casterId);
        }
    }
}
