/*
 * Checks a pane made of a toggle button, a header and content. The basic UI lays the content out
 * below the header row and indents it past the toggle. Each toggle click flips between expanded
 * and collapsed, hiding or showing the content and switching the toggle's arrow between south and
 * east. A pane can also be built to start collapsed.
 */
package com.elterel.javax.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elterel.javax.swing.icons.ArrowEastIcon;
import com.elterel.javax.swing.icons.ArrowSouthIcon;
import com.elterel.javax.swing.ui.BasicCollapsablePaneUI;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class JCollapsablePaneTest {

    @Test
    public void toggleHidesAndShowsContent() {
        JPanel content = new JPanel();
        content.setPreferredSize(new Dimension(100, 50));
        JCollapsablePane pane = new JCollapsablePane(new JLabel("Header"), content);
        assertTrue(pane.getUI() instanceof BasicCollapsablePaneUI);
        // The toggle is added directly to the pane, not nested inside another container.
        assertTrue(pane.getToggle().getParent() == pane);
        assertTrue(pane.getToggle().getIcon() instanceof ArrowSouthIcon);

        // Content sits below the header row and the gap, indented by the toggle and the gap.
        pane.setSize(pane.getPreferredSize());
        pane.doLayout();
        // The header row is as tall as the taller of the toggle and the header.
        int row = Math.max(pane.getToggle().getPreferredSize().height,
                pane.getHeader().getPreferredSize().height);
        assertEquals(row + pane.getVerticalGap(), content.getY());
        assertEquals(pane.getToggle().getWidth() + pane.getHorizontalGap(), content.getX());

        // The first click collapses an expanded pane, the next expands it again.
        pane.getToggle().doClick();
        assertFalse(content.isVisible());
        assertEquals(JCollapsablePane.COLLAPSED, pane.getExpandedState());
        assertTrue(pane.getToggle().getIcon() instanceof ArrowEastIcon);
        pane.getToggle().doClick();
        assertTrue(content.isVisible());
        assertEquals(JCollapsablePane.EXPANDED, pane.getExpandedState());

        // Built in the collapsed state, the pane starts with its content hidden, and its first
        // click expands it.
        JCollapsablePane collapsed = new JCollapsablePane(new JLabel("Header"), new JPanel(),
                JCollapsablePane.COLLAPSED, true);
        assertFalse(collapsed.getContent().isVisible());
        collapsed.getToggle().doClick();
        assertTrue(collapsed.getContent().isVisible());
    }
}
