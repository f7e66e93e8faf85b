/*
 * Accepts actions whose spell has the given name in the given language, looked up in the spell
 * registry and compared ignoring case.
 */
package com.elterel.rift.data.filters;

import com.elterel.rift.data.RiftAction;
import com.elterel.rift.data.RiftSpellRegistry;
import com.elterel.rift.util.Language;

public class RiftSpellNameFilter implements RiftActionFilter {

    private final Language language;
    private final String spellName;
    
    public RiftSpellNameFilter(Language language,String spellName) {
        this.language=language;
        this.spellName=spellName;
    }
    
    @Override
    public boolean acceptsAction(RiftAction action) {
        boolean accepted=true;
        String spellId = action.getSpellId();
        // Actions without a spell id always pass. An unknown id is compared as the id itself,
        // because getSpellName falls back to it.
        if(spellId!=null) {
            String spellName = RiftSpellRegistry.getSpellName(spellId, language);
            accepted=this.spellName.equalsIgnoreCase(spellName);
        }
        return accepted;
    }

}
