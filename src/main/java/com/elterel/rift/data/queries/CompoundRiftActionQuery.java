/*
 * Passes each visited action to every query in the supplied collection, in that collection's
 * iteration order, so one pass over the data feeds several queries at once.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;

import java.util.Collection;

public class CompoundRiftActionQuery implements RiftActionQuery {
    private final Collection<RiftActionQuery> queryList;

    public CompoundRiftActionQuery(Collection<RiftActionQuery> queryList) {
        this.queryList = queryList;
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        for (RiftActionQuery query : queryList) {
            query.visitAction(encounterId, action);
        }
    }
}
