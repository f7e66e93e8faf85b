package com.elterel.rift.platform.session;

import com.elterel.rift.data.RiftNpcRegistry;
import com.elterel.rift.util.Language;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

/**
 * Abstraction of a boss encounter that runs until every entity in a list of required deaths has died.
 */
public class BossListEncounter implements BossEncounter {
	private final boolean raidBoss;
	private final String bossName;
	/**
	 * Holds names already converted to the chosen language; duplicates are kept, and each copy
	 * needs its own death.
	 */
	private final Vector<String> requiredDeathList;

	/**
	 * Creates a new boss encounter that ends when all of the listed entities died.
	 *
	 * @param language	The language for the name.
	 * @param raidBoss	Whether this is a raid boss.
	 * @param bossName	The name of the boss encounter.
	 * @param minionList	The list of entities that have to die.
	 */
	public BossListEncounter( final Language language, final boolean raidBoss, final String bossName, final String... minionList ) {
		this( language, raidBoss, bossName, Arrays.asList( minionList ) );
	}

	/**
	 * Creates a new boss encounter that ends when all of the listed entities died.
	 *
	 * @param language	The language for the name.
	 * @param raidBoss	Whether this is a raid boss.
	 * @param bossName	The name of the boss encounter.
	 * @param minionList	The list of entities that have to die.
	 */
	public BossListEncounter( final Language language, final boolean raidBoss, final String bossName, final Collection<String> minionList ) {
		this.raidBoss = raidBoss;
		this.bossName = RiftNpcRegistry.getLanguageName( bossName, language );
		// Names are translated here once; the private copy constructor reuses them without a
		// second lookup.
		this.requiredDeathList = new Vector<>( minionList.size() );

		for ( final String minionName : minionList ) {
			requiredDeathList.add( RiftNpcRegistry.getLanguageName( minionName, language ) );
		}

		// Sorting does not change which deaths are counted; duplicates stay in the list.
		Collections.sort( requiredDeathList );
	}

	/**
	 * Creates a new instance with boss list.
	 *
	 * @param raidBoss	Whether this is a raid boss.
	 * @param bossName	The name of the boss encounter.
	 * @param requiredDeathList	The required death list.
	 */
	private BossListEncounter( final boolean raidBoss, final String bossName, final Collection<String> requiredDeathList ) {
		this.raidBoss = raidBoss;
		this.bossName = bossName;
		// Copies the list so deaths recorded on a clone do not shrink the template's list.
		this.requiredDeathList = new Vector<>( requiredDeathList );
	}

	@Override
	public boolean isRaidBoss() {
		return raidBoss;
	}

	@Override
	public String getBossName() {
		return bossName;
	}

	@Override
	public void entityAlive( final String name ) {
		// Ignored.
	}

	@Override
	public void entityDied( final String name ) {
		// Removes only the first equal entry. A name that is not listed, or whose copies have all
		// been removed, changes nothing.
		requiredDeathList.remove( name );
	}

	@Override
	public boolean isEncounterOver() {
		// An encounter built with an empty list counts as over from the start.
		return requiredDeathList.isEmpty();
	}

	@Override
	public boolean matches( final String name ) {
		// The encounter name matches even when it is not a required death, so lookups find it by
		// either the encounter name or any member still in the list.
		if ( bossName.equals( name ) || requiredDeathList.contains( name ) ) {
			return true;
		}

		return false;
	}

	@Override
	public BossEncounter cloneEncounter() {
		// Passes names that are already translated, so the clone keeps the same language without
		// another registry lookup.
		return new BossListEncounter( raidBoss, bossName, requiredDeathList );
	}
}
