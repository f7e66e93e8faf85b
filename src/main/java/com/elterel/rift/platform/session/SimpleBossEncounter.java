package com.elterel.rift.platform.session;

import com.elterel.rift.util.Language;

public class SimpleBossEncounter extends BossListEncounter {

	/**
	 * Create a simple boss encounter.
	 * @param language used to pull the localized string.
	 * @param bossName the english-language name of the expected boss.
	 */
	public SimpleBossEncounter(Language language, boolean raidBoss, String bossName) {
		// The single expected boss name is also the only entry in the boss list.
		super(language, raidBoss, bossName, bossName);
	}

}
