/*
 * Checks a pane that splits objects between a shown list and a hidden list. Arrow buttons between
 * the lists move one item or all items across, and move a shown item up or down. The hidden list
 * is kept sorted by the given comparator, while the shown list keeps the order the user gives it.
 * The helpers walk the component tree to find both lists and the buttons, telling the buttons
 * apart by the class of their icon.
 */
package com.elterel.javax.swing.configurator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elterel.javax.swing.JArrowButton;
import com.elterel.javax.swing.icons.ArrowEastIcon;
import com.elterel.javax.swing.icons.ArrowNorthIcon;
import com.elterel.javax.swing.icons.ArrowSouthIcon;
import com.elterel.javax.swing.icons.ArrowWestIcon;
import com.elterel.javax.swing.icons.DoubleArrowEastIcon;
import com.elterel.javax.swing.icons.DoubleArrowWestIcon;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.junit.Test;

public class JObjectConfiguratorPaneTest {

    /**
     * Walks the tree depth-first and collects arrow buttons and lists in tree order, so the first
     * list found is the shown one and the last is the hidden one.
     */
    private static void collect(Component c, List<Component> into) {
        if (c instanceof JArrowButton || c instanceof JList)
            into.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, into);
    }

    /**
     * Returns the first collected arrow button whose icon is of the given class; if there is none,
     * the AssertionError fails the test.
     */
    private static JArrowButton button(List<Component> found, Class<?> iconClass) {
        for (Component c : found)
            if (c instanceof JArrowButton && iconClass.isInstance(((JArrowButton) c).getIcon()))
                return (JArrowButton) c;
        throw new AssertionError("no button with " + iconClass.getSimpleName());
    }

    @Test
    public void arrowButtonsMoveItems() {
        // The arguments are the shown objects, the hidden objects, the two titles, a renderer, a
        // comparator, and 5 for the spacing between the middle buttons.
        JObjectConfiguratorPane pane = new JObjectConfiguratorPane(new Object[] {"a", "b"},
                new Object[] {"d", "c"}, "Shown", "Hidden", new DefaultListCellRenderer(),
                String.CASE_INSENSITIVE_ORDER, 5);
        List<Component> found = new ArrayList<Component>();
        collect(pane, found);
        JList selected = (JList) found.get(0);
        JList nonSelected = (JList) found.get(found.size() - 1);
        // Eight components: the two lists and six arrow buttons, one for each icon class used
        // below.
        assertEquals(8, found.size());
        // The middle buttons sit 5 pixels apart, so the pane fits a screen.
        assertTrue(pane.getPreferredSize().height < 1000);
        // The hidden items were given as d, c, and the comparator sorts them to c, d.
        assertArrayEquals(new Object[] {"c", "d"}, pane.getNonSelectedObjects());

        // West moves the chosen hidden item to the end of the shown list.
        nonSelected.setSelectedIndex(1);
        button(found, ArrowWestIcon.class).doClick();
        assertArrayEquals(new Object[] {"a", "b", "d"}, pane.getSelectedObjects());

        // North and south reorder the shown list; "d" stays selected after moving.
        button(found, ArrowNorthIcon.class).doClick();
        // North moved the selected "d" up one place, from index 2 to index 1.
        assertArrayEquals(new Object[] {"a", "d", "b"}, pane.getSelectedObjects());
        selected.setSelectedIndex(0);
        button(found, ArrowSouthIcon.class).doClick();
        // South moved the selected "a" down one place, from index 0 to index 1.
        assertArrayEquals(new Object[] {"d", "a", "b"}, pane.getSelectedObjects());

        // East hides the chosen item again, in sorted place.
        button(found, ArrowEastIcon.class).doClick();
        // "a" joins the remaining "c" and is sorted in ahead of it.
        assertArrayEquals(new Object[] {"a", "c"}, pane.getNonSelectedObjects());

        button(found, DoubleArrowEastIcon.class).doClick();
        assertArrayEquals(new Object[0], pane.getSelectedObjects());
        // Moving every item across leaves all four in sorted order in the hidden list.
        assertArrayEquals(new Object[] {"a", "b", "c", "d"}, pane.getNonSelectedObjects());
        button(found, DoubleArrowWestIcon.class).doClick();
        // Moving everything back keeps the hidden list's sorted order in the shown list.
        assertArrayEquals(new Object[] {"a", "b", "c", "d"}, pane.getSelectedObjects());
    }

    @Test
    public void choosingNothingLeavesTheShownListAsItWas() {
        JObjectConfiguratorPane pane = new JObjectConfiguratorPane(new Object[0],
                new Object[] {"a", "b"}, "Shown", "Hidden", new DefaultListCellRenderer(),
                String.CASE_INSENSITIVE_ORDER, 5);
        List<Component> found = new ArrayList<Component>();
        collect(pane, found);
        // West with no hidden item chosen moves nothing into the empty shown list.
        button(found, ArrowWestIcon.class).doClick();
        assertArrayEquals(new Object[0], pane.getSelectedObjects());
        assertArrayEquals(new Object[] {"a", "b"}, pane.getNonSelectedObjects());
    }
}
