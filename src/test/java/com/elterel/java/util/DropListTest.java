/*
 * Checks a bounded list in which each add without an index goes to the front, inserting into the
 * middle and converting to an array after the front has wrapped.
 */
package com.elterel.java.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class DropListTest {

    @Test
    public void addAtMiddleOfListThatIsNotFullShiftsTheRest() {
        DropList list = new DropList(5);
        list.add("c");
        list.add("b");
        list.add("a");
        list.add(1, "x");
        // "a" was added last, so it is at the front, and "x" goes in just behind it.
        assertEquals(Arrays.asList("a", "x", "b", "c"), list);
    }

    @Test
    public void toArrayOfListThatWrapsButIsNotFull() {
        DropList list = new DropList(3);
        list.add("c");
        list.add("b");
        list.add("a");
        // The list [a, b, c] is full at capacity 3, so adding z drops c and leaves [z, a, b];
        // removing index 2 (b) then leaves z, a.
        list.add("z");
        list.remove(2);
        assertArrayEquals(new Object[] { "z", "a" }, list.toArray());
    }
}
