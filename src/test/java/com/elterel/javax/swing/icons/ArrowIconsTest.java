/*
 * Checks that the arrow and reset icons fill their body with the component's foreground colour and
 * draw the edge in an accent colour. It also checks that the accent differs from the foreground,
 * is darker for white and lighter for black, and keeps the foreground's alpha. Each icon is
 * painted at the origin of a transparent 20 by 20 image so that single pixels can be probed.
 */
package com.elterel.javax.swing.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elterel.java.awt.ColorUtilities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.Test;

public class ArrowIconsTest {

    /**
     * The label supplies only the foreground colour the icon reads; it is never shown.
     */
    private static BufferedImage paint(Icon icon, Color foreground) {
        JLabel label = new JLabel();
        label.setForeground(foreground);
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(label, g, 0, 0);
        g.dispose();
        return image;
    }

    @Test
    public void iconsFillWithForegroundAndEdgeWithAccent() {
        for (Color fg : new Color[] {Color.white, Color.black, new Color(200, 30, 30)}) {
            Color accent = ColorUtilities.accent(fg);
            // Each of the three foregrounds must get an accent that can be told apart from it.
            assertNotEquals(fg, accent);

            // West chevron at (5, 3): inside at (2, 7), a corner at (0, 7).
            BufferedImage west = paint(new ArrowWestIcon(), fg);
            assertEquals(fg.getRGB(), west.getRGB(7, 10));
            assertEquals(accent.getRGB(), west.getRGB(5, 10));
            // The top-left pixel stays fully transparent, 0, outside the chevron.
            assertEquals(0, west.getRGB(0, 0));

            // Reset head at (9, 1): inside at (6, 6), its tip at (8, 6).
            BufferedImage reset = paint(new ResetIcon(), fg);
            assertEquals(fg.getRGB(), reset.getRGB(15, 7));
            assertEquals(accent.getRGB(), reset.getRGB(17, 7));
        }
    }

    @Test
    public void accentContrastsAndKeepsAlpha() {
        assertTrue(brightness(ColorUtilities.accent(Color.white)) < brightness(Color.white));
        assertTrue(brightness(ColorUtilities.accent(Color.black)) > brightness(Color.black));
        // An alpha of 77 passes through the accent unchanged.
        assertEquals(77, ColorUtilities.accent(new Color(10, 10, 10, 77)).getAlpha());
    }

    /**
     * An unweighted sum of the three channels, from 0 to 765, is enough to compare lighter and
     * darker.
     */
    private static int brightness(Color c) {
        return c.getRed() + c.getGreen() + c.getBlue();
    }
}
