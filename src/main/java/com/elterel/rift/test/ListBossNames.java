/*
 * Loads the NPC registry and walks the English boss archive. For each raid boss it looks up the
 * NPC by its English name. It prints that NPC's name in every Language, or a not-found line, and
 * ends each block with a separator line. The registry is loaded first because every lookup in the
 * loop queries it.
 */
package com.elterel.rift.test;

import com.elterel.rift.data.RiftNpc;
import com.elterel.rift.data.RiftNpcRegistry;
import com.elterel.rift.platform.session.BossArchive;
import com.elterel.rift.platform.session.BossEncounter;
import com.elterel.rift.util.Language;

import java.util.Collection;

/**
 * Prints all raid boss names to the console.
 * 
 */
public class ListBossNames
{
	/**
	 * Main method
	 * @param args command arguments
	 */
	public static void main(String[] args)
	{
		RiftNpcRegistry.load();
		
		BossArchive archive = new BossArchive(Language.ENGLISH);
		Collection<BossEncounter> encounterList = archive.getEncounterList();
		
		for (BossEncounter encounter : encounterList)
		{
			if (encounter.isRaidBoss())
			{
				RiftNpc npc = RiftNpcRegistry.findNpc(encounter.getBossName(), Language.ENGLISH);
				
				// A boss whose English name matches no registered NPC still gets its own block, so
				// every raid boss in the archive appears in the output.
				if (npc == null)
				{
					System.out.println("NPC NOT FOUND: " + encounter.getBossName());
					System.out.println("===========================");
				}
				else
				{
					for (Language language : Language.values())
					{
						System.out.println(String.format("%s: %s", language.name(), npc.getName(language)));
					}
					
					System.out.println("===========================");
				}
			}
		}
	}
}
