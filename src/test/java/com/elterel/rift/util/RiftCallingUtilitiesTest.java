/*
 * Checks the spell data loaded by RiftSpellRegistry against RiftCallingUtilities and
 * RiftIconUtilities. Each spell must give its own calling and have a soul and a 16 pixel wide
 * icon. A short list of spell ids must yield one calling and one spec.
 */
package com.elterel.rift.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elterel.rift.data.RiftCalling;
import com.elterel.rift.data.RiftSpell;
import com.elterel.rift.data.RiftSpellRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.junit.Test;

public class RiftCallingUtilitiesTest {

    @Test
    public void everySpellHasACallingSoulAndIcon() {
        RiftSpellRegistry.load();
        Set<RiftCalling> callings = EnumSet.noneOf(RiftCalling.class);
        for (RiftSpell spell : RiftSpellRegistry.listSpells()) {
            // With a single spell id as the only evidence, the calling found must be the one the
            // spell record names.
            RiftCalling calling = RiftCallingUtilities.getCalling("x", Collections.singleton(spell.getId()));
            assertEquals(spell.getId(), calling.getLabel(), spell.getCalling());
            callings.add(calling);
            assertNotNull(spell.getId(), spell.getSoul());
            Icon icon = RiftIconUtilities.getIcon(spell.getId());
            assertEquals(spell.getId(), 16, icon.getIconWidth());
        }
        // Taken together, the spells must cover every RiftCalling value.
        assertEquals(EnumSet.allOf(RiftCalling.class), callings);
        // This id, used again in the list below, has no icon.
        assertNull(RiftIconUtilities.getIcon("1600044001"));
    }

    @Test
    public void buildFromTheSampleLogSpells() {
        RiftSpellRegistry.load();
        // Kaelith's spells in the Murdantix pull, plus a warrior's and a boss's spell.
        List<String> spells = Arrays.asList("1500011001", "1500011002", "1500011003",
                "1500022001", "1600044001");
        assertEquals(RiftCalling.MAGE, RiftCallingUtilities.getCalling("Kaelith", spells));
        assertEquals(Collections.singletonMap("Pyromancer", 24),
                RiftCallingUtilities.getSpec("Kaelith", RiftCalling.MAGE, spells));
        // Asking for the spec under a calling these spells do not give yields an empty map.
        assertTrue(RiftCallingUtilities.getSpec("Kaelith", RiftCalling.ROGUE, spells).isEmpty());
    }
}
