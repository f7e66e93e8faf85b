/*
 * A Swing component that paints one Icon inside its bounds at a chosen horizontal and vertical
 * position. Its preferred and minimum size are the icon's size plus the border insets, unless a
 * preferred size was set explicitly. Alignment values are checked against the class constants in
 * the constructor and in setAlignment, which both single-axis setters call. That method repaints
 * only when a value changes, and setIcon revalidates only when the icon's dimensions change.
 */
package com.elterel.javax.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;

public class JIcon extends JComponent {
    /**
     * Centers the icon (default).
     */
    public static final int CENTER = 0;
    /**
     * Aligns the icon at the top of the component.
     */
    public static final int TOP = 1;
    /**
     * Aligns the icon to the left of the component.
     */
    public static final int LEFT = 2;
    /**
     * Aligns the icon at the bottom of the component.
     */
    public static final int BOTTOM = 3;
    /**
     * Aligns the icon to the right of the component.
     */
    public static final int RIGHT = 4;
    private static final int DEFAULT_HORIZONTAL_ALIGNMENT = CENTER;
    private static final int DEFAULT_VERTICAL_ALIGNMENT = CENTER;
    
    /** This property defines the horizontal alignment. */
    private int horizontalAlignment;
    /** This property defines the icon to paint when rendering the icon
     * per the horizontal and vertical alignment. */
    private Icon icon;
    /**  The insets for calculating icon x and y. */
    private Insets insetsCache;
    /** This property defines the vertical alignment. */
    private int verticalAlignment;
    
    public JIcon() {
        this((Icon) null);
    }
    
    public JIcon(Icon icon) {
        this(icon, DEFAULT_HORIZONTAL_ALIGNMENT,
                DEFAULT_VERTICAL_ALIGNMENT);
    }
    
    /**
     * Both values are checked before any field is assigned, so an invalid value throws
     * IllegalArgumentException from the constructor.
     */
    public JIcon(Icon icon, int horizontalAlignment,
            int verticalAlignment) {
        ensureHorizontalAlignment(horizontalAlignment);
        ensureVerticalAlignment(verticalAlignment);
        this.icon = icon;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }
    
    public JIcon(int horizontalAlignment, int verticalAlignment) {
        this((Icon) null, horizontalAlignment, verticalAlignment);
    }
    
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }
    
    public Icon getIcon() {
        return icon;
    }
    
    /**
     * The minimum is the preferred size, so layout managers that honour minimums keep the whole
     * icon and its insets visible.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        // Example: a 16x16 icon inside 2-pixel insets on every side gives 20x20; with no icon only
        // the insets count, here 4x4.
        Insets insets = getInsets();
        int prefWidth = insets.left + insets.right;
        int prefHeight = insets.top + insets.bottom;
        if (icon != null) {
            prefWidth += icon.getIconWidth();
            prefHeight += icon.getIconHeight();
        }
        return new Dimension(prefWidth, prefHeight);
    }
    
    public int getVerticalAlignment() {
        return verticalAlignment;
    }
    
    /**
     * Returning true tells Swing that no children of this component overlap, so it can paint them
     * without overlap checks.
     */
    public boolean isOptimizedDrawingEnabled() {
        return true;
    }
    
    public void setAlignment(int horizontalAlignment, int verticalAlignment) {
        ensureHorizontalAlignment(horizontalAlignment);
        ensureVerticalAlignment(verticalAlignment);
        // An unchanged pair returns without a repaint.
        if (this.horizontalAlignment != horizontalAlignment
                || this.verticalAlignment != verticalAlignment) {
            this.horizontalAlignment = horizontalAlignment;
            this.verticalAlignment = verticalAlignment;
            repaint();
        }
    }
    
    /**
     * The current vertical value is passed through, so validation and the repaint check stay in
     * one place.
     */
    public void setHorizontalAlignment(int horizontalAlignment) {
        setAlignment(horizontalAlignment, verticalAlignment);
    }
    
    public void setIcon(Icon icon) {
        // Reference comparison: setting the same icon object again does nothing.
        if (this.icon != icon) {
            int oldW = 0;
            int oldH = 0;
            int newW = 0;
            int newH = 0;
            if (this.icon != null) {
                oldW = this.icon.getIconWidth();
                oldH = this.icon.getIconHeight();
            }
            this.icon = icon;
            if (this.icon != null) {
                newW = this.icon.getIconWidth();
                newH = this.icon.getIconHeight();
            }
            // Example: replacing a 16x16 icon with another 16x16 icon only repaints; replacing it
            // with a 24x24 icon or with null also revalidates, so the parent lays out again.
            if (oldW != newW || newH != oldH) {
                revalidate();
            }
            repaint();
        }
    }
    
    public void setVerticalAlignment(int verticalAlignment) {
        setAlignment(horizontalAlignment, verticalAlignment);
    }
    
    protected void paintComponent(Graphics g) {
        if (icon != null) {
            // Reusing the cached Insets object saves an allocation on each paint; the first call,
            // with null, creates it.
            insetsCache = getInsets(insetsCache);
            int x = 0;
            int y = 0;
            switch (horizontalAlignment) {
            case CENTER:
                // Centering ignores insets: a width of 40 and a 16-pixel icon give x = 12 whatever
                // the border is. With RIGHT, a right inset of 2 gives x = 40 - 2 - 16 = 22.
                x = (getWidth() - icon.getIconWidth()) / 2;
                break;
            case LEFT:
                x = insetsCache.left;
                break;
            case RIGHT:
                x = getWidth() - insetsCache.right - icon.getIconWidth();
                break;
            }
            switch (verticalAlignment) {
            case CENTER:
                // Vertical centering also ignores insets, in the same way as the horizontal case.
                y = (getHeight() - icon.getIconHeight()) / 2;
                break;
            case TOP:
                y = insetsCache.top;
                break;
            case BOTTOM:
                y = getHeight() - insetsCache.bottom - icon.getIconHeight();
                break;
            }
            icon.paintIcon(this, g, x, y);
        }
    }
    
    /**
     * The constants share one number range, so LEFT and RIGHT pass only here and TOP and BOTTOM
     * pass only in the vertical check; CENTER passes both.
     */
    private void ensureHorizontalAlignment(int horizontalAlignment) {
        switch (horizontalAlignment) {
        case LEFT:
        case CENTER:
        case RIGHT:
            return;
        }
        throw new IllegalArgumentException(
                "horizontalAlignment must be one of LEFT, RIGHT, or CENTER");
    }
    
    private void ensureVerticalAlignment(int verticalAlignment) {
        switch (verticalAlignment) {
        case TOP:
        case CENTER:
        case BOTTOM:
            return;
        }
        throw new IllegalArgumentException(
                "verticalAlignment must be one of TOP, BOTTOM, or CENTER");
    }
}
