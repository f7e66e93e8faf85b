/*
 * Checks a plot container whose format sets a grid of slots. Elements fill the first free slot or
 * a slot given by index, and a removed element leaves an empty slot. Adding to a full container or
 * removing an element it does not hold throws. Layout places each element in its own cell with the
 * gap between cells, and a null format gives no slots and zero viewport insets.
 */
package com.elterel.jplot.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.elterel.jplot.container.format.GridPlotContainerFormat;

import java.awt.Insets;
import java.awt.Point;

import org.junit.Test;

public class JPlotContainerTest {

    /**
     * A nested container with a default grid serves as an element.
     */
    private static JPlotContainer element() {
        return new JPlotContainer(new GridPlotContainerFormat());
    }

    @Test
    public void addFillsFirstFreeSlot() {
        // The format gives two slots, so a third element has no room.
        JPlotContainer container = new JPlotContainer(new GridPlotContainerFormat(2, 1, 0, 0));
        JPlotContainer a = element(), b = element(), c = element();
        container.addElement(a);
        container.addElement(b);
        assertSame(b, container.getElement(1));

        // Removing the first leaves a gap that the next add fills.
        container.removeElement(a);
        assertNull(container.getElement(0));
        // The empty slot holds no component, so only b is still a child.
        assertEquals(1, container.getComponentCount());
        container.addElement(c);
        assertSame(c, container.getElement(0));

        try {
            // b and c fill both slots, so adding a again is rejected.
            container.addElement(a);
            fail("no free slot");
        } catch (IllegalArgumentException expected) {
            assertEquals("Plot Container is full", expected.getMessage());
        }
        try {
            // a was never added back, so removing it is rejected.
            container.removeElement(a);
            fail("not an element");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void elementIsDrawnInItsOwnCell() {
        JPlotContainer container = new JPlotContainer(new GridPlotContainerFormat(2, 2, 0, 0));
        JPlotContainer last = element(), first = element();
        // Elements can be placed out of order, straight into a chosen slot index.
        container.addElement(last, 3);
        container.addElement(first, 0);
        container.setSize(200, 200);
        container.doLayout();
        // Slot 3 is the last cell of the 2 by 2 grid, and in 200 by 200 each cell is 100 square,
        // so it starts at (100, 100).
        assertEquals(new Point(100, 100), last.getLocation());
        assertEquals(new Point(0, 0), first.getLocation());
    }

    @Test
    public void gapLiesBetweenCells() {
        JPlotContainer container = new JPlotContainer(new GridPlotContainerFormat(1, 2, 10, 0));
        JPlotContainer left = element(), right = element();
        container.addElement(left);
        container.addElement(right);
        container.setSize(210, 100);
        container.doLayout();
        // One row of two cells with a 10-pixel gap: (210 - 10) / 2 = 100 per cell, so the right
        // cell starts at 100 + 10 = 110.
        assertEquals(new Point(110, 0), right.getLocation());
    }

    @Test
    public void nullFormatLeavesNoSlotsAndNoLayout() {
        JPlotContainer container = new JPlotContainer(null);
        assertEquals(0, container.getElementCapacity());
        assertEquals(new Insets(0, 0, 0, 0), container.getViewportInsets());
    }
}
