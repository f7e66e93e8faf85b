/*
 * Checks that an absolute layout places each child at the position and size given by its
 * constraints and falls back to the preferred size where a width or height is not positive. A
 * child added without constraints goes to the origin at its preferred size, and the container's
 * preferred size reaches the furthest child edge.
 */
package com.elterel.javax.swing.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

public class XYLayoutTest {

    @Test
    public void childrenGoToTheirConstraints() {
        JPanel panel = new JPanel(new XYLayout());
        JPanel sized = new JPanel();
        JPanel preferred = new JPanel();
        preferred.setPreferredSize(new Dimension(30, 40));
        JPanel plain = new JPanel();
        plain.setPreferredSize(new Dimension(5, 6));
        panel.add(sized, new XYConstraints(10, 20, 50, 60));
        // A non-positive width or height takes the preferred one.
        XYConstraints open = new XYConstraints(100, 5, 0, -1);
        panel.add(preferred, open);
        panel.add(plain);

        panel.doLayout();
        assertEquals(new Rectangle(10, 20, 50, 60), sized.getBounds());
        assertEquals(new Rectangle(100, 5, 30, 40), preferred.getBounds());
        // The layout writes the resolved width of 30 back into the constraints object.
        assertEquals(30, open.width);
        assertEquals(new Rectangle(0, 0, 5, 6), plain.getBounds());
        // The width comes from the second child, 100 + 30 = 130, and the height from the first, 20
        // + 60 = 80.
        assertEquals(new Dimension(130, 80), panel.getPreferredSize());
    }
}
