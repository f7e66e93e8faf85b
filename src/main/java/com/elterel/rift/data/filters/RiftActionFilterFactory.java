package com.elterel.rift.data.filters;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftActionList;
import com.elterel.rift.data.RiftActionType;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;

/**
 * Static factory for creating a variety of RiftActionFilter
 * 
 */
public class RiftActionFilterFactory {

	/**
	 * @return the list of action types that are relevant for fight presence
	 */
	public static Collection<RiftActionType> getPresenceTypes() {
		// A new mutable list on every call, so callers may change it freely.
		Collection<RiftActionType> actionTypes = new LinkedList<RiftActionType>();
        actionTypes.add(RiftActionType.HITS);
        actionTypes.add(RiftActionType.SUFFERS);
        actionTypes.add(RiftActionType.MISSES);
        actionTypes.add(RiftActionType.DODGES);
        actionTypes.add(RiftActionType.PARRIES);
        actionTypes.add(RiftActionType.RESISTS);
        actionTypes.add(RiftActionType.FALL_DAMAGE);
        actionTypes.add(RiftActionType.CRITICALLY_HITS);
        actionTypes.add(RiftActionType.HEALS);
        actionTypes.add(RiftActionType.CRITICALLY_HEALS);
        return actionTypes;
	}

    /**
     * Presence types minus the two heal types.
     */
    public static Collection<RiftActionType> getDamageTypes() {
        Collection<RiftActionType> actionTypes = new LinkedList<RiftActionType>();
        actionTypes.add(RiftActionType.HITS);
        actionTypes.add(RiftActionType.SUFFERS);
        actionTypes.add(RiftActionType.MISSES);
        actionTypes.add(RiftActionType.DODGES);
        actionTypes.add(RiftActionType.PARRIES);
        actionTypes.add(RiftActionType.RESISTS);
        actionTypes.add(RiftActionType.FALL_DAMAGE);
        actionTypes.add(RiftActionType.CRITICALLY_HITS);
        return actionTypes;
	}
	
    /**
     * Misses, dodges, parries and resists are left out because they deal no damage.
     */
    public static Collection<RiftActionType> getSuccessfulDamageTypes(boolean includeCrits) {
        Collection<RiftActionType> actionTypes = new LinkedList<RiftActionType>();
        actionTypes.add(RiftActionType.HITS);
        actionTypes.add(RiftActionType.SUFFERS);
        actionTypes.add(RiftActionType.FALL_DAMAGE);
        if(includeCrits) {
            actionTypes.add(RiftActionType.CRITICALLY_HITS);
        }
        return actionTypes;
	}
    
    public static Collection<RiftActionType> getHealingTypes(boolean includeCrits) {
        Collection<RiftActionType> actionTypes = new LinkedList<RiftActionType>();
        actionTypes.add(RiftActionType.HEALS);
        if(includeCrits) {
            actionTypes.add(RiftActionType.CRITICALLY_HEALS);
        }
        return actionTypes;
	}
	
    public static Collection<RiftActionType> getBuffTypes() {
        Collection<RiftActionType> actionTypes = new LinkedList<RiftActionType>();
        actionTypes.add(RiftActionType.GAINS);
        actionTypes.add(RiftActionType.FADES);
        return actionTypes;
	}
    
    public static Collection<RiftActionType> getDebuffTypes() {
        Collection<RiftActionType> actionTypes = new LinkedList<RiftActionType>();
        actionTypes.add(RiftActionType.AFFLICTED);
        actionTypes.add(RiftActionType.DISSAPATES);
        return actionTypes;
    }
	
	/**
	 * Creates a filter from action types, caster, target and spell
	 * @param actionTypes Action types to accept
	 * @param casterId Caster to accept
	 * @param targetId Target to accept
	 * @param spellId Spell to accept
	 * @param session Session used to retrieve pet relations
	 * @param mergeCasterPets If true, the pets of the caster will be included in filtering
	 * @return A new filter
	 */
	public static RiftActionFilter createActionTypeFilter(Collection<RiftActionType> actionTypes,String casterId, String targetId, String spellId,RiftActionList session,boolean mergeCasterPets) {
		// A null argument stays null, meaning "no constraint", rather than becoming a set holding
		// null.
		Set<String> casterIds = casterId==null?null:Collections.singleton(casterId);
		Set<String> targetIds = targetId==null?null:Collections.singleton(targetId);
		Set<String> spellIds = spellId==null?null:Collections.singleton(spellId);
		return createActionTypeFilter(actionTypes, casterIds, targetIds, spellIds,session,mergeCasterPets);
	}

	/**
	 * Creates a filter from action types, casters, targets and spells
	 * @param actionTypes Action types to accept
	 * @param casterIds Caster to accept
	 * @param targetIds Target to accept
	 * @param spellIds Spell to accept
	 * @param session Session used to retrieve pet relations
	 * @param mergeCasterPets If true, the pets of the casters will be included in filtering
	 * @return A new filter
	 */
	public static RiftActionFilter createActionTypeFilter(Collection<RiftActionType> actionTypes,Collection<String> casterIds, Collection<String> targetIds, Collection<String> spellIds,RiftActionList session,boolean mergeCasterPets) {
		// With mergeCasterPets the result is an OR of one filter for the casters plus one filter
		// per caster's pet set, so an action by any listed caster or any of their pets passes.
		// With null casterIds the flag has no effect, since every caster already matches.
		if(mergeCasterPets && casterIds!=null) {
			Collection<RiftActionFilter> filterList = new LinkedList<RiftActionFilter>();
			filterList.add(new ActionTypeFilter(actionTypes, casterIds, targetIds, spellIds));
			for(String casterId:casterIds) {
				// getPetIds must not return null here, as a null set would turn that sub-filter
				// into "any caster".
				filterList.add(new ActionTypeFilter(actionTypes, session.getPetIds(casterId), targetIds, spellIds));
			}
			return new CompoundRiftActionFilter(filterList,false);
		}
		return new ActionTypeFilter(actionTypes, casterIds, targetIds, spellIds);
	}
	
	
	/**
	 * @param type Action type to accept
	 * @param casterId Caster to accept
	 * @param targetId Target to accept
	 * @param spellId Spell to accept
	 * @param session Session used to retrieve pet relations
	 * @param mergeCasterPets If true, the pets of the caster will be included in filtering
	 * @return A new filter
	 */
	public static RiftActionFilter createSimpleFilter(RiftActionType type, String casterId, String targetId, String spellId,RiftActionList session,boolean mergeCasterPets) {
		// Single-id version of the pet merge: one filter per pet rather than one per caster's pet
		// set.
		if(mergeCasterPets && casterId!=null) {
			Collection<RiftActionFilter> filterList = new LinkedList<RiftActionFilter>();
			filterList.add(new SimpleRiftActionFilter(type, casterId, targetId, spellId));
			// Unlike the collection versions, this loop iterates the pet ids directly and throws
			// if getPetIds returns null.
			for(String petId:session.getPetIds(casterId)) {
				filterList.add(new SimpleRiftActionFilter(type, petId, targetId, spellId));
			}
			return new CompoundRiftActionFilter(filterList,false);
		}
		return new SimpleRiftActionFilter(type, casterId,targetId,spellId);
	}
	
	/**
	 * Creates a filter on caster, target and spell id
	 * @param casterId caster to accept
	 * @param targetId target to accept
	 * @param spellId spell to accept
	 * @param session Session used to retrieve pet relations
	 * @param mergeCasterPets If true, the pets of the caster will be included in filtering
	 * @return A new filter
	 */
	public static RiftActionFilter createSpellIdsFilter(String casterId,String targetId,String spellId,RiftActionList session,boolean mergeCasterPets) {
		// Same null-to-null mapping as in createActionTypeFilter.
		Set<String> casterIds = casterId==null?null:Collections.singleton(casterId);
		Set<String> targetIds = targetId==null?null:Collections.singleton(targetId);
		Set<String> spellIds = spellId==null?null:Collections.singleton(spellId);
		return createSpellIdsFilter(casterIds, targetIds, spellIds,session,mergeCasterPets);
	}
	
	/**
	 * Creates a filter on casters, targets and spell ids
	 * @param casterIds casters to accept
	 * @param targetIds targets to accept
	 * @param spellIds spells to accept
	 * @param session Session used to retrieve pet relations
	 * @param mergeCasterPets If true, the pets of the casters will be included in filtering
	 * @return A new filter
	 */
	public static RiftActionFilter createSpellIdsFilter(Collection<String> casterIds, Collection<String> targetIds, Collection<String> spellIds,RiftActionList session,boolean mergeCasterPets) {
		// Same pet merge as createActionTypeFilter, without the action type check.
		if(mergeCasterPets && casterIds!=null) {
			Collection<RiftActionFilter> filterList = new LinkedList<RiftActionFilter>();
			filterList.add(new SpellIdsFilter(casterIds, targetIds, spellIds));
			for(String casterId:casterIds) {
				filterList.add(new SpellIdsFilter(session.getPetIds(casterId), targetIds, spellIds));
			}
			return new CompoundRiftActionFilter(filterList,false);
		}
		return new SpellIdsFilter(casterIds, targetIds, spellIds);
	}

	private RiftActionFilterFactory() {
	}
	
    private static class ActionTypeFilter implements RiftActionFilter {
        private final Collection<RiftActionType> actionTypes;
        private final Collection<String> casterIds;
        private final Collection<String> targetIds;
        private final Collection<String> spellIds;
        
        private ActionTypeFilter(Collection<RiftActionType> actionTypes, Collection<String> casterIds, Collection<String> targetIds, Collection<String> spellIds) {
            this.actionTypes = actionTypes;
            this.casterIds = casterIds;
            this.targetIds = targetIds;
            this.spellIds = spellIds;
        }

        @Override
        public boolean acceptsAction(RiftAction action) {
            // Each null criterion accepts everything; the checks are ANDed and stop once one
            // fails.
            boolean matches = true;
            if (matches && actionTypes != null) {
                matches = actionTypes.contains(action.getType());
            }
            if (matches && casterIds != null) {
                matches = casterIds.contains(action.getCasterId());
            }
            if (matches && targetIds != null) {
                matches = targetIds.contains(action.getTargetId());
            }
            if (matches && spellIds != null) {
                matches = spellIds.contains(action.getSpellId());
            }
            return matches;
        }
    }
    
    private static class SpellIdsFilter implements RiftActionFilter {
        private final Collection<String> casterIds;
        private final Collection<String> targetIds;
        private final Collection<String> spellIds;
        
        private SpellIdsFilter(Collection<String> casterIds,Collection<String> targetIds, Collection<String> spellIds) {
            this.casterIds = casterIds;
            this.targetIds = targetIds;
            this.spellIds = spellIds;
        }

        @Override
        public boolean acceptsAction(RiftAction action) {
            boolean matches = true;
            // No type check, so actions of every type are accepted when ids match.
            if (casterIds != null) {
                matches = casterIds.contains(action.getCasterId());
            }
            if (matches && targetIds != null) {
                matches = targetIds.contains(action.getTargetId());
            }
            if (matches && spellIds != null) {
                matches = spellIds.contains(action.getSpellId());
            }
            return matches;
        }
        
    }
}
