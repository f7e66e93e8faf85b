/*
 * Checks element-wise array equality for double, float and Object arrays, including null arrays,
 * null elements and arrays of different lengths. It also checks the null-aware linear search, the
 * integer sum and the array reversal helpers.
 */
package com.elterel.java.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EqualityTest {

    @Test
    public void arraysCompareElementWiseGuardingNulls() {
        // A difference of 1e-12 still counts as equal but one of 0.1 does not, so double elements
        // are compared within a tolerance that lies between the two.
        assertTrue(Equality.equals(new double[] { 1.0, 2.0 }, new double[] { 1.0, 2.0 + 1e-12 }));
        assertFalse(Equality.equals(new double[] { 1.0, 2.0 }, new double[] { 1.0, 2.1 }));
        assertFalse(Equality.equals(new double[] { 1.0 }, new double[] { 1.0, 2.0 }));
        // Two null arrays are equal, while a null array and a non-null one are not.
        assertTrue(Equality.equals((float[]) null, (float[]) null));
        assertFalse(Equality.equals(new float[] { 1f }, (float[]) null));
        assertTrue(Equality.equals(new float[] { 0.5f }, new float[] { 0.5f }));
        assertTrue(Equality.equals(new Object[] { "a", null }, new Object[] { "a", null }));
        assertFalse(Equality.equals(new Object[] { "a", null }, new Object[] { "a", "b" }));
    }

    @Test
    public void searchesSumsAndReverses() {
        Object[] slots = { "a", null, "b", null };
        // The search matches null by position, so the first empty slot, index 1, is found; a value
        // that is absent gives -1.
        assertEquals(1, Arrays2.linearSearch(slots, null));
        assertEquals(2, Arrays2.linearSearch(slots, "b"));
        assertEquals(-1, Arrays2.linearSearch(slots, "c"));
        assertEquals(6, Arrays2.sum(new int[] { 1, 2, 3 }));
        Object[] actions = { 1, 2, 3 };
        assertArrayEquals(new Object[] { 3, 2, 1 }, Arrays2.reverse(actions));
    }
}
