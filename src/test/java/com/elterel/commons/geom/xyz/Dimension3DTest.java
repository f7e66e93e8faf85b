/*
 * Checks equality of three-dimensional sizes: the same width and height with a different depth are
 * unequal, and identical sizes are equal.
 */
package com.elterel.commons.geom.xyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class Dimension3DTest {

    @Test
    public void sizesDifferingInDepthDiffer() {
        assertNotEquals(new Dimension3D.Double(4, 3, 1), new Dimension3D.Double(4, 3, 2));
        assertEquals(new Dimension3D.Double(4, 3, 2), new Dimension3D.Double(4, 3, 2));
    }
}
