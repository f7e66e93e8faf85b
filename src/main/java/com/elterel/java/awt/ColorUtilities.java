package com.elterel.java.awt;

import java.awt.Color;

/**
 * Colour helpers for painting.
 */
public final class ColorUtilities {

    /**
     * @return A contrasting edge colour for a shape filled with the base colour: darker for a
     *         light colour, brighter for a dark one, with the base colour's alpha.
     */
    public static Color accent(Color base) {
        // Perceived brightness on a 0-255 scale.
        int luminance = (base.getRed() * 299 + base.getGreen() * 587 + base.getBlue() * 114) / 1000;
        // Color.brighter leaves black unchanged, so dark colours are lifted towards grey.
        Color c = luminance >= 128 ? base.darker().darker() : blend(base, Color.lightGray);
        // The blend is always opaque, so the base alpha is put back here for both branches.
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), base.getAlpha());
    }

    /**
     * Averages each channel. Black with light grey (192, 192, 192) gives 96 for each channel.
     */
    private static Color blend(Color a, Color b) {
        return new Color((a.getRed() + b.getRed()) / 2, (a.getGreen() + b.getGreen()) / 2,
                (a.getBlue() + b.getBlue()) / 2);
    }

    private ColorUtilities() {
    }
}
