package com.elterel.rift.platform.session;

/**
 * A boss encounter is an encounter with one or more bosses that is tracked by the deaths of its boss monsters.
 */
public interface BossEncounter {
	/**
	 * Marks that the given entity is alive.
	 *
	 * @param name	The name of the entity that is alive.
	 */
	public void entityAlive( final String name );

	/**
	 * Marks that the given entity has died.
	 *
	 * @param name	The name of the entity that died.
	 */
	public void entityDied( final String name );

	/**
	 * Checks whether the encounter is over.
	 *
	 * @return true if the encounter is over, false otherwise.
	 */
	public boolean isEncounterOver();

	/**
	 * Checks whether this is a raid encounter or not.
	 *
	 * @return true if this is a raid boss, false otherwise.
	 */
	public boolean isRaidBoss();

	/**
	 * Returns the name of the boss of this encounter.
	 *
	 * @return The name of the boss.
	 */
	public String getBossName();

	/**
	 * Checks whether the name matches any of the boss monster names associated with this encounter.
	 *
	 * @param name	The name to check.
	 *
	 * @return true if the name matches, false otherwise.
	 */
	public boolean matches( final String name );

	/**
	 * Makes a copy of the boss encounter, so it can be used as a template for a new encounter.
	 *
	 * @return The cloned boss encounter.
	 */
	public BossEncounter cloneEncounter();
}
