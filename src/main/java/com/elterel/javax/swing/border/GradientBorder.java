package com.elterel.javax.swing.border;

import com.elterel.java.awt.InsetsUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A simple border that is filled in with a gradient. It is specified with the
 * desired thickness of the border and colors for its inside and outside
 * borders.
 */
public class GradientBorder extends AbstractBorder {

    /**
     * The x-axis and y-axis insets defining the extents of the border.
     */
    private final Insets borderInsets;

    /**
     * The color at the interior edge of each gradient. When null, the
     * component's background color is used.
     */
    private final Color innerColor;

    /**
     * The color at the outer edge of each gradient. When null, the parent's
     * background (or this component's background if it has no parent) is used.
     */
    private final Color outerColor;

    /**
     * Creates a new GradientBorder with given insets. The background colors
     * are drawn from the component this border is applied to.
     *
     * @param top    the width of this border at the top
     * @param left   the width of this border to the left
     * @param bottom the width of this border at the bottom
     * @param right  the width of this border to the right
     */
    public GradientBorder(int top, int left, int bottom, int right) {
        this(top, left, bottom, right, null, null);
    }

    /**
     * Creates a new GradientBorder with given widths and colors. The border
     * expands inwards from its component. Each gradient fades from the inner
     * color to the outer color as it expands from the component.
     *
     * @param top        the width of this border at the top
     * @param left       the width of this border to the left
     * @param bottom     the width of this border at the bottom
     * @param right      the width of this border to the right
     * @param innerColor the color applied to where components will be placed
     * @param outerColor the color applied to the corresponding outer edge of
     *                   this border
     */
    public GradientBorder(
            int top, int left, int bottom, int right,
            Color innerColor, Color outerColor) {
        super();
        this.borderInsets = new Insets(top, left, bottom, right);
        this.innerColor = innerColor;
        this.outerColor = outerColor;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, null);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // A fresh Insets is built or the caller's is overwritten on every call, so the stored
        // borderInsets is never handed out and cannot be changed from outside.
        return InsetsUtilities.setInsets(
                insets,
                borderInsets.top, borderInsets.left,
                borderInsets.bottom, borderInsets.right);
    }

    /**
     * The border reports itself opaque even though the corner areas between strips are never
     * filled.
     */
    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        // Both colors are resolved on every paint, so a null color tracks later background changes
        // of the component or its parent instead of being fixed at construction.
        Color inner = determineInnerColor(c);
        Color outer = determineOuterColor(c);
        Graphics2D g2 = (Graphics2D)g;

        // Each side is drawn only when its inset is positive; a zero or negative inset would give
        // GradientPaint two equal points or an inverted rectangle.
        if(borderInsets.top > 0) {
            paintTopGradient(g2, x, y, w, h, inner, outer);
        }

        if(borderInsets.left > 0) {
            paintLeftGradient(g2, x, y, w, h, inner, outer);
        }

        if(borderInsets.bottom > 0) {
            paintBottomGradient(g2, x, y, w, h, inner, outer);
        }

        if(borderInsets.right > 0) {
            paintRightGradient(g2, x, y, w, h, inner, outer);
        }
    }

    /**
     * Computes the real inner color by choosing the component's background
     * color when this border's inner color is null.
     *
     * @param c the component this border is applied to
     *
     * @return the real inner color
     */
    private Color determineInnerColor(Component c) {
        if(innerColor == null) {
            return c.getBackground();
        }

        return innerColor;
    }

    /**
     * Computes the real outer color by choosing the parent component's
     * background color when this border's outer color is null. When there is
     * no parent component, the component's background color is used.
     *
     * @param c the component this border is applied to
     *
     * @return the real outer color
     */
    private Color determineOuterColor(Component c) {
        Component parent = c.getParent();

        // Without a parent the outer color falls back to the component's own background, so an
        // unset outer color blends the gradient to a flat fill.
        if(parent == null) {
            return outerColor == null ? c.getBackground() : outerColor;
        }

        return outerColor == null ? parent.getBackground() : outerColor;
    }

    /**
     * Paints the gradient that fills the border at its bottom edge.
     */
    private void paintBottomGradient(
            Graphics2D g2, int x, int y, int w, int h,
            Color inner, Color outer) {
        int gradientX = x + borderInsets.left;
        int gradientY = y + h - borderInsets.bottom;
        int gradientW = w - borderInsets.left - borderInsets.right;
        int gradientH = borderInsets.bottom;

        // At the bottom the inner color sits at the top of the strip and the outer color at the
        // component's bottom edge, which mirrors the top gradient.
        GradientPaint paint = new GradientPaint(
                gradientX, gradientY, inner,
                gradientX, gradientY + gradientH, outer, true);

        g2.setPaint(paint);
        g2.fillRect(gradientX, gradientY, gradientW, gradientH);
    }

    /**
     * Paints the gradient that fills the border at its left edge.
     */
    private void paintLeftGradient(
            Graphics2D g2, int x, int y, int w, int h,
            Color inner, Color outer) {
        // Left and right strips span only the height between the top and bottom insets, so with h
        // 50, top 4 and bottom 6 the strip is 40 tall starting at y + 4.
        int gradientX = x;
        int gradientY = y + borderInsets.top;
        int gradientW = borderInsets.left;
        int gradientH = h - borderInsets.top - borderInsets.bottom;

        GradientPaint paint = new GradientPaint(
                gradientX, gradientY, outer,
                gradientX + gradientW, gradientY, inner, true);

        g2.setPaint(paint);
        g2.fillRect(gradientX, gradientY, gradientW, gradientH);
    }

    /**
     * Paints the gradient that fills the border at its right edge.
     */
    private void paintRightGradient(
            Graphics2D g2, int x, int y, int w, int h,
            Color inner, Color outer) {
        int gradientX = x + w - borderInsets.right;
        int gradientY = y + borderInsets.top;
        int gradientW = borderInsets.right;
        int gradientH = h - borderInsets.top - borderInsets.bottom;

        // On the right the inner color is at the content side and the outer color at the
        // component's right edge, which mirrors the left gradient.
        GradientPaint paint = new GradientPaint(
                gradientX, gradientY, inner,
                gradientX + gradientW, gradientY, outer, true);

        g2.setPaint(paint);
        g2.fillRect(gradientX, gradientY, gradientW, gradientH);
    }

    /**
     * Paints the gradient that fills the border at its top edge.
     */
    private void paintTopGradient(
            Graphics2D g2, int x, int y, int w, int h,
            Color inner, Color outer) {
        // Top and bottom strips span only the width between the left and right insets, so corners
        // are never painted and stay whatever lies beneath. With w 100, left 5 and right 10 the
        // strip is 85 wide starting at x + 5.
        int gradientX = x + borderInsets.left;
        int gradientY = y;
        int gradientW = w - borderInsets.left - borderInsets.right;
        int gradientH = borderInsets.top;

        // The gradient runs vertically from the outer edge at the top down to the inner color
        // where the content starts; the cyclic flag has no visible effect because the fill never
        // extends past the two points.
        GradientPaint paint = new GradientPaint(
                gradientX, gradientY, outer,
                gradientX, gradientY + gradientH, inner, true);

        g2.setPaint(paint);
        g2.fillRect(gradientX, gradientY, gradientW, gradientH);
    }
}
