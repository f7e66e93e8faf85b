/*
 * Checks the two-way conversion between an angle in radians and a location on an axis model, for
 * linear and cosine spacing over half and full coverage. Each model is built from a coverage and a
 * spacing, and every call passes the location count that sets the resolution: 181 locations over
 * half coverage and 361 over full coverage both give one location per degree.
 */
package com.elterel.commons.azimuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AngleAxisModelTest {

    @Test
    public void linearSpacing() {
        AngleAxisModel half = new AngleAxisModel(AngleCoverage.HALF, AngleSpace.LINEAR);
        // With 181 locations over half coverage, π/2 lands exactly on location 90.
        assertEquals(90.0, half.getLocationForValue(Math.PI / 2, 181), 0.0);
        assertEquals(Math.PI / 2, half.getValueForLocation(90, 181), 1e-12);

        AngleAxisModel full = new AngleAxisModel(AngleCoverage.FULL, AngleSpace.LINEAR);
        assertEquals(180.0, full.getLocationForValue(Math.PI, 361), 0.0);
        assertEquals(Math.PI, full.getValueForLocation(180, 361), 1e-12);

        // An offset shifts in location units and wraps past the last location, and back.
        double shifted = AngleAxisModel.getLocation(Math.PI * 350 / 180, AngleCoverage.FULL,
                AngleSpace.LINEAR, 361, 20);
        // 350 degrees sits at location 350, and the offset of 20 gives 370, which wraps past the
        // last location: 370 - 361 = 9.
        assertEquals(9.0, shifted, 0.0);
        assertEquals(Math.PI * 350 / 180, AngleAxisModel.getValue(shifted, AngleCoverage.FULL,
                AngleSpace.LINEAR, 361, 20), 1e-12);
    }

    @Test
    public void cosineSpacing() {
        // The no-argument model is expected to use cosine spacing.
        AngleAxisModel model = new AngleAxisModel();
        assertEquals(AngleSpace.COSINE, model.getAzimuthSpace());
        assertEquals(0.0, model.getLocationForValue(0, 101), 0.0);
        // The expected values fit location = (1 - cos θ) / 2 × 100, so π/3, whose cosine is 0.5,
        // gives 25, and π/2 gives 50.
        assertEquals(25.0, model.getLocationForValue(Math.PI / 3, 101), 0.0);
        assertEquals(50.0, model.getLocationForValue(Math.PI / 2, 101), 0.0);
        assertEquals(100.0, model.getLocationForValue(Math.PI, 101), 0.0);
        assertEquals(Math.PI / 3, model.getValueForLocation(25, 101), 1e-12);
        assertEquals(Math.PI, model.getValueForLocation(100, 101), 1e-12);

        try {
            // Only half coverage is expected to support cosine spacing.
            new AngleAxisModel(AngleCoverage.FULL, AngleSpace.COSINE).getLocationForValue(1, 361);
            fail("full coverage has no cosine spacing");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
