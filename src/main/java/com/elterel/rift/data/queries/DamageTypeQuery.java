/*
 * Collects the distinct damage types of actions the filter accepts and offers them as a read-only
 * view. The view is backed by a HashSet, so its order is not fixed.
 */
package com.elterel.rift.data.queries;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftDamageType;
import com.elterel.rift.data.filters.RiftActionFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class DamageTypeQuery implements RiftActionQuery {
    private final RiftActionFilter filter;

    private Collection<RiftDamageType> damageTypes;

    public DamageTypeQuery(RiftActionFilter filter) {
        this.filter = filter;
        this.damageTypes = new HashSet<>();
    }

    public Collection<RiftDamageType> getDamageTypes() {
        return Collections.unmodifiableCollection(damageTypes);
    }

    @Override
    public void visitAction(long encounterId, RiftAction action) {
        RiftDamageType damageType = action.getDamageType();
        // Null and NA are rejected first, so the filter only runs on actions that carry a real
        // damage type.
        if (damageType != null && !RiftDamageType.NA.equals(damageType) && filter.acceptsAction(action)) {
            damageTypes.add(damageType);
        }
    }
}
