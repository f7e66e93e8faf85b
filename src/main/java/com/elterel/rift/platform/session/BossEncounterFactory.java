package com.elterel.rift.platform.session;

/**
 * Factory to produce new instances of a boss encounter.
 */
public interface BossEncounterFactory {
	/**
	 * Creates a new boss encounter.
	 *
	 * @return The new boss encounter.
	 */
	public BossEncounter createBossEncounter();
}
