/*
 * Matches log entity names against a translated boss name and list of names. It tracks which
 * matching entities were seen alive, so the encounter counts as over once every one of them has
 * died. Names are translated through RiftNpcRegistry for the given language at construction.
 * cloneEncounter yields a copy with the same names but empty tracking.
 */
package com.elterel.rift.platform.session;

import com.elterel.rift.data.RiftNpcRegistry;
import com.elterel.rift.util.Language;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A boss encounter set to match multiple possible entity names, and requires they all die.
 */
public class VariableBossListEncounter implements BossEncounter {
	private final boolean raidBoss;
	private final String bossName;
	private final Vector<String> bossList;
	private final Collection<String> requiredDeathList;

	public VariableBossListEncounter(Language language, boolean raidBoss, String bossName, String... bossListArray) {
		this(language, raidBoss, bossName, Arrays.asList(bossListArray));
	}

	/**
	 * Names are translated once here and the list is sorted; matching later compares exact
	 * translated strings.
	 */
	public VariableBossListEncounter(Language language, boolean raidBoss, String bossName, Collection<String> bossList) {
		this.raidBoss = raidBoss;
		this.bossName = RiftNpcRegistry.getLanguageName(bossName, language);
		this.bossList = new Vector<String>(bossList.size());
		this.requiredDeathList = new TreeSet<String>();
		for (String name : bossList) {
			this.bossList.add(RiftNpcRegistry.getLanguageName(name, language));
		}
		Collections.sort(this.bossList);
	}

	/**
	 * Takes names that are already translated, so the clone skips the registry and starts with no
	 * tracked entities.
	 */
	private VariableBossListEncounter(boolean raidBoss, String bossName, Collection<String> bossList) {
		this.raidBoss = raidBoss;
		this.bossName = bossName;
		this.bossList = new Vector<String>(bossList);
		this.requiredDeathList = new TreeSet<String>();
	}

	@Override
	public boolean isRaidBoss() {
		return this.raidBoss;
	}

	@Override
	public String getBossName() {
		return this.bossName;
	}

	@Override
	public void entityAlive(String entityName) {
		if (matches(entityName)) {
			// Only matching names are tracked, and the set keeps each name once, so several
			// entities sharing a name count as one.
			this.requiredDeathList.add(entityName);
		}
	}

	@Override
	public void entityDied(String entityName) {
		this.requiredDeathList.remove(entityName);
	}

	@Override
	public boolean isEncounterOver() {
		// Also true before any matching entity has been seen alive.
		return this.requiredDeathList.isEmpty();
	}

	@Override
	public boolean matches(String entityName) {
		boolean matchesEncounter = false;

		if (this.bossName.equals(entityName) || this.bossList.contains(entityName)) {
			matchesEncounter = true;
		}

		return matchesEncounter;
	}

	@Override
	public BossEncounter cloneEncounter() {
		return new VariableBossListEncounter(raidBoss, bossName, bossList);
	}
}
