/*
 * Builds a fixed catalogue of boss encounters, with every name resolved in one language when the
 * archive is built, and answers lookups against it. The catalogue is filled once in the
 * constructor and then held in a Vector. A name lookup scans the entries in insertion order and
 * returns a copy from cloneEncounter, so the stored entries act as templates. The list lookup
 * tries each name in turn through the single-name lookup and stops at the first hit.
 */
package com.elterel.rift.platform.session;

import com.elterel.rift.util.Language;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Contains the archive of all known boss encounters.
 */
public class BossArchive {
	/**
	 * Holds the templates in the order createBossList added them. That order decides which
	 * encounter wins when a name matches more than one entry.
	 */
	private final Vector<BossEncounter> encounterList;

	/**
	 * Creates the list of all known bosses.
	 *
	 * @param language	The language of the boss names.
	 *
	 * @return The list with all the bosses.
	 */
	private static Collection<BossEncounter> createBossList( final Language language ) {
		// Collects the entries in insertion order before the constructor copies them into the
		// Vector. Moving an add changes lookup precedence.
		final Collection<BossEncounter> bossList = new LinkedList<>();

		// Non-raid bosses
		bossList.add( new SimpleBossEncounter( language, false, "Trickster Maelow" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Luggodhan" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Battlemaster Atrophinius" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Fae Lord Twyl" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Chillblains Winterfrost" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Grand Apiarist Orban" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Broodmother Venoxa" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Caor Ashtone" ) );
		// Each king is listed twice as a required death. BossListEncounter keeps duplicates, and
		// Vector.remove drops only one occurrence per call. The six entries fall to three after
		// one death each, so every king must be reported dead twice before isEncounterOver returns
		// true.
		bossList.add( new BossListEncounter( language, false, "Three Kings", "Laric the Ascendant", "Humbart the Bold", "Derribec the Magus", "Laric the Ascendant", "Humbart the Bold", "Derribec the Magus" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Bonelord Fetlorn" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Ragnoth the Desporlen" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Totek the Ancient" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Overseer Markus" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Gregori Krezlav" ) );
		// The encounter name is not in the required list, so its death removes nothing. It still
		// matches by name. The two identical fragment entries mean two fragment deaths end the
		// encounter.
		bossList.add( new BossListEncounter( language, false, "Bonehew the Thunderer", "Fragmented Bonehew", "Fragmented Bonehew" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Gatekeeper Kaleida" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Dichrom" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Caretaker Arcanis" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Plutonus" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Alchemist Braxtepel" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Michael Bringhurst" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Tegenar Deepfang" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Glubmuk" ) );
		// Three distinct required deaths, each needed once. The council name itself only serves
		// matching.
		bossList.add( new BossListEncounter( language, false, "Council Geldo", "High Shaman Nuggo", "Incinerator Gerbik", "Warlord Swedge" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Scarn" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Matron Verosa" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Countess Suring Skenobar" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Krasimir Barinov" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Sparkwing" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Tephra Lord Maficros" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Queen Vallnara" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Hunter Suleng" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Ravalos" ) );
		bossList.add( new VariableBossListEncounter( language, false, "Autoch/Mondrach", "Flesheater Autoch", "Soulflayer Mondrach" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Shadehorror Phantasm" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Konstantin" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Rorf" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Pyromaster Cortilnald" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Emberlord Ereetu" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Flamebringer Druhl" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Oludare the Firehoof" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Smouldaron" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Cyclorax" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Ryka Dharvos" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Gronik" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Jultharin" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Caelia the Stormtouched" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Rictus" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Wormwood" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Warden Falidor" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Atrophinius the Fallen" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Eliam the Corrupted" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Kaler Andrenos" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Majolic the Bloodwalker" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Calyx the Ancient" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Icetalon" ) );
		bossList.add( new SimpleBossEncounter( language, false, "Renthar" ) );

		// Raid bosses
		bossList.add( new SimpleBossEncounter( language, true, "Assault Commander Jorb" ) );
		// From here on the second argument is true, so isRaidBoss reports these encounters as raid
		// bosses.
		bossList.add( new SimpleBossEncounter( language, true, "Joloral Ragetide" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Isskal" ) );
		bossList.add( new SimpleBossEncounter( language, true, "High Priestess Hydriss" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Anrak the Foul" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Guurloth" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Thalguur" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Uruluuk" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Infiltrator Johlen" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Prince Hylas" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Duke Letareus" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Oracle Aleria" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Lord Greenscale" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Dark Focus" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Warmaster Galenir" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Herald Gaurath" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Plutonus the Immortal" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Alsbeth the Discordant" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Vladmal Prime" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Murdantix" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Estrode" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Sicaron" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Soulrender Zilas" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Lord Jornaru" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Grugonim" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Rune King Molinar" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Inwar Darktide" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Matron Zamira" ) );
		bossList.add( new SimpleBossEncounter( language, true, "Inquisitor Garau" ) );
		// "Jornaru" is compared with equals, so it is a different name from the "Lord Jornaru"
		// entry above. Both listed names must be reported dead.
		bossList.add( new BossListEncounter( language, true, "Akylios", "Akylios", "Jornaru" ) );

		// Returns the filled list, which is used only once by the constructor.
		return bossList;
	}

	/**
	 * Constructor that creates a new boss archive.
	 *
	 * @param language	The language in which to fetch the boss names.
	 */
	public BossArchive( final Language language ) {
		// Copies the built list into a Vector, so the language is fixed for the archive's
		// lifetime. A new archive is needed to switch languages.
		this.encounterList = new Vector<>( createBossList( language ) );
	}

	/**
	 * Provides access to the complete list of boss encounters stored in the archive.
	 *
	 * @return List of all boss encounters.
	 */
	public Collection<BossEncounter> getEncounterList() {
		// Hands out the live field, not a copy. Changes a caller makes to this collection change
		// what later lookups search.
		return encounterList;
	}

	/**
	 * Finds the boss encounter for the boss with the given name.
	 *
	 * @param name	The name of the boss to look up.
	 *
	 * @return A copy of the matching boss encounter or null if no encounter is found for the given name.
	 */
	public BossEncounter getBossEncounter( final String name ) {
		// Linear scan in insertion order. The first entry whose matches accepts the name is used,
		// even if a later entry would also match.
		for ( final BossEncounter encounter : encounterList ) {
			if ( encounter.matches( name ) ) {
				// Returns a clone rather than the template. For BossListEncounter the clone gets
				// its own Vector of required deaths, so entityDied on the result never drains the
				// archive's copy.
				return encounter.cloneEncounter();
			}
		}

		// Reached when no entry matches, including when the archive list has been emptied through
		// getEncounterList.
		return null;
	}

	/**
	 * Finds the first boss encounter in the list of names that matches a boss in the archive.
	 *
	 * @param nameList	The names of the bosses to look up.
	 *
	 * @return The matching boss encounter or null if no match was found.
	 */
	public BossEncounter getBossEncounter( final Collection<String> nameList ) {
		// Names are tried in the collection's iteration order. For example, with names A and B
		// where only B is known, A yields null and B's encounter is returned. An empty collection
		// returns null at once.
		for ( final String name : nameList ) {
			// Delegates to the single-name lookup, so the result is already a fresh clone.
			final BossEncounter encounter = getBossEncounter( name );

			if ( encounter != null ) {
				return encounter;
			}
		}

		// None of the names matched any entry.
		return null;
	}
}
