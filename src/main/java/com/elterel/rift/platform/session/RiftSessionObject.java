/*
 * Contract for the session business object: listener registration, starting and stopping log
 * parsing, the boss-only filter, parser and combat status, encounter listing, fetching, merging
 * and clearing.
 */
package com.elterel.rift.platform.session;

import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.IBusinessObject;
import com.elterel.rift.data.RiftEncounter;
import com.elterel.rift.parser.RiftCombatStatus;
import com.elterel.rift.parser.RiftParserStatus;

import java.util.Collection;

public interface RiftSessionObject extends IBusinessObject {

	/**
	 * Shared identity that registers this interface with the business-object framework and
	 * supplies its proxy.
	 */
	public static final BusinessObjectIdentity OBJECT_IDENTITY = new RiftSessionObjectIdentity();

	void addSessionListener(RiftSessionObjectListener listener);
	void removeSessionListener(RiftSessionObjectListener listener);
	void setBossEncountersOnly(boolean bossOnly);
	boolean isBossEncountersOnly();

	void startParsing();
	void stopParsing();
	RiftParserStatus getParserStatus();
	Collection<RiftEncounterDescriptor> getEncounters();
	RiftEncounter getEncounter(long encounterId);
	void mergeEncounters(Collection<Long> encounterIds, String mergedName);
	void clearEncounters();
	RiftCombatStatus getCombatStatus();
}
