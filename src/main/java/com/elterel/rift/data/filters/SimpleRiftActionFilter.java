/*
 * Matches an action against an optional type, caster, target and spell, each compared with equals;
 * the factory ORs several of these to include a caster's pets.
 */
package com.elterel.rift.data.filters;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionType;

public class SimpleRiftActionFilter implements RiftActionFilter {
    private final RiftActionType type;
    private final String casterId;
    private final String targetId;
    private final String spellId;

    public SimpleRiftActionFilter(RiftActionType type,String casterId,String targetId,String spellId) {
        this.type = type;
        this.casterId = casterId;
        this.targetId = targetId;
        this.spellId = spellId;
    }

    @Override
    public boolean acceptsAction(RiftAction action) {
        // A null criterion matches anything, and the checks stop after the first failure. For
        // example, a filter with only casterId set accepts any type, target or spell from that
        // caster.
        boolean matches = true;
        if(matches && type!=null) {
            matches = type.equals(action.getType());
        }
        if(matches && casterId!=null) {
            matches= casterId.equals(action.getCasterId());
        }
        if(matches && targetId!=null) {
            matches= targetId.equals(action.getTargetId());
        }
        if(matches && spellId!=null) {
            matches= spellId.equals(action.getSpellId());
        }
        return matches;
    }
}
