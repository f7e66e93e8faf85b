package com.elterel.rift.platform.session;

import com.elterel.rift.parser.RiftCombatStatus;
import com.elterel.rift.parser.RiftParserStatus;

import java.util.Collection;
import java.util.EventListener;

/**
 * Callback interface for session changes: combat and parser status, encounter list refreshes with
 * the filter flag, merges, in-progress encounter updates, and reaching new log data.
 */
public interface RiftSessionObjectListener extends EventListener {
	void combatStatusUpdated(RiftCombatStatus combatStatus);
	
	void parserStatusUpdated(RiftParserStatus parserStatus);
	
	void encounterListUpdated(boolean showOnlyEmphasized);
	
	void encountersMerged(Collection<Long> encounterIds);

	void inProgressEncounterUpdated(long encounterId);
	
	void reachedNewData();
}
