/*
 * Checks every boss encounter in the English BossArchive against RiftNpcRegistry: each boss name
 * must find an NPC record whose type matches the archive's raid flag.
 */
package com.elterel.rift.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elterel.rift.platform.session.BossArchive;
import com.elterel.rift.platform.session.BossEncounter;
import com.elterel.rift.util.Language;

import org.junit.Test;

public class RiftNpcRegistryTest {

    @Test
    public void everyArchiveBossHasARecordOfItsKind() {
        RiftNpcRegistry.load();
        for (BossEncounter encounter : new BossArchive(Language.ENGLISH).getEncounterList()) {
            RiftNpc npc = RiftNpcRegistry.findNpc(encounter.getBossName(), Language.ENGLISH);
            assertNotNull(encounter.getBossName(), npc);
            // Raid bosses must be RAID_20_BOSS_INDOOR and all others DUNGEON_BOSS; the boss name
            // is the failure message.
            assertEquals(encounter.getBossName(), encounter.isRaidBoss() ? RiftNpcType.RAID_20_BOSS_INDOOR
                    : RiftNpcType.DUNGEON_BOSS, npc.getNpcType());
        }
    }
}
