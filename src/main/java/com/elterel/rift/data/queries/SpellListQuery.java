/*
 * Gathers the distinct spell ids of actions the filter accepts, in sorted string order, and
 * exposes them through a read-only view.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.filters.RiftActionFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

public class SpellListQuery implements RiftActionQuery {
    private final RiftActionFilter filter;
    private Collection<String> spellIds;

    public SpellListQuery(RiftActionFilter filter) {
        this.filter = filter;
        this.spellIds = new TreeSet<>();
    }

    public Collection<String> getSpellIds() {
        return Collections.unmodifiableCollection(spellIds);
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        String spellId = action.getSpellId();
        // A null spell id is skipped before the filter runs, since a TreeSet with natural ordering
        // would throw on it.
        if (spellId != null && filter.acceptsAction(action)) {
            spellIds.add(spellId);
        }
    }
}
