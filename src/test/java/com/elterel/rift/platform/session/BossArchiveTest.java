/*
 * Checks that a German BossArchive finds bosses by the German names RiftNpcRegistry holds. It also
 * checks that a two-boss encounter is not over after the first death but is over after the second.
 */
package com.elterel.rift.platform.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elterel.rift.data.RiftNpcRegistry;
import com.elterel.rift.util.Language;

import java.util.Arrays;

import org.junit.Test;

public class BossArchiveTest {

    @Test
    public void germanLogNamesFindTheRaidBoss() {
        RiftNpcRegistry.load();
        // The names as a German log writes them, taken from the registry's German column.
        String akylios = RiftNpcRegistry.getLanguageName("Akylios", Language.GERMAN);
        String jornaru = RiftNpcRegistry.getLanguageName("Jornaru", Language.GERMAN);
        assertEquals("Jornaru", RiftNpcRegistry.findNpc(jornaru, Language.GERMAN).getEnglishName());
        // Murdantix is found as written even when German is the chosen language.
        assertNotNull(RiftNpcRegistry.findNpc("Murdantix", Language.GERMAN));

        BossArchive archive = new BossArchive(Language.GERMAN);
        // Deepwood Bogling has no encounter in the archive, so the single-name lookup gives null.
        assertNull(archive.getBossEncounter("Deepwood Bogling"));
        assertTrue(archive.getBossEncounter("Murdantix").isRaidBoss());

        // Given a list of names, the archive matches the encounter through the German Jornaru name
        // and reports it under the German Akylios name.
        BossEncounter encounter = archive.getBossEncounter(Arrays.asList("Deepwood Bogling", jornaru));
        assertEquals(akylios, encounter.getBossName());
        encounter.entityDied(akylios);
        assertFalse(encounter.isEncounterOver());
        encounter.entityDied(jornaru);
        assertTrue(encounter.isEncounterOver());
    }
}
