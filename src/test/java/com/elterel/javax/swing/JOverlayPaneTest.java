/*
 * Checks that an overlay pane stacks children from different layers over the same area. Its
 * preferred size is the largest child size in each direction plus the border, and layout gives
 * every child the whole area inside the border.
 */
package com.elterel.javax.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.junit.Test;

public class JOverlayPaneTest {

    @Test
    public void childrenLieOverEachOther() {
        JOverlayPane pane = new JOverlayPane();
        pane.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));
        JPanel back = new JPanel();
        back.setPreferredSize(new Dimension(100, 20));
        JPanel front = new JPanel();
        front.setPreferredSize(new Dimension(40, 60));
        pane.add(back, JLayeredPane.DEFAULT_LAYER);
        pane.add(front, JLayeredPane.PALETTE_LAYER);

        // Width is the widest child plus the side insets, 100 + 2 + 4 = 106, and height is the
        // tallest child plus the top and bottom insets, 60 + 1 + 3 = 64.
        assertEquals(new Dimension(106, 64), pane.getPreferredSize());
        pane.setSize(200, 100);
        pane.doLayout();
        // Inside the border of a 200 by 100 pane: x 2 and y 1, width 200 - 6 = 194 and height 100
        // - 4 = 96.
        assertEquals(new Rectangle(2, 1, 194, 96), back.getBounds());
        assertEquals(back.getBounds(), front.getBounds());
    }
}
