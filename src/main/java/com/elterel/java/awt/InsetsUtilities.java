package com.elterel.java.awt;

import java.awt.Insets;

/**
 * Utility class for {@link Insets} operations.
 */
public final class InsetsUtilities {

    // Utility Methods

    /**
     * Add Insets a and b and returns the resulting {@link Insets}.
     *
     * @param a
     *            An {@link Insets}.
     * @param b
     *            An {@link Insets}.
     * @return The value of a + b.
     */
    public static Insets addInsets(Insets a, Insets b) {
        // A fresh zero Insets holds the result, so neither argument is changed.
        return addInsets(a, b, createZeroInsets());
    }

    /**
     * Add {@link Insets} a and b and stores the sum in the result
     * {@link Insets}, or in a new one if the result is {@code null}.
     *
     * @param a
     *            An {@link Insets}.
     * @param b
     *            An {@link Insets}.
     * @param result
     *            The {@link Insets} to store the result.
     * @return The value of a + b as an {@link Insets}.
     */
    public static Insets addInsets(Insets a, Insets b, Insets result) {

        // A null argument counts as all-zero sides, so addInsets(null, b) returns a copy of b's
        // values.
        if (a == null) {
            a = createZeroInsets();
        }
        if (b == null) {
            b = createZeroInsets();
        }

        // The result object may be a or b itself. Every field is read before setInsets writes, so
        // adding in place is correct.
        return setInsets(result, a.top + b.top, a.left + b.left, a.bottom
                + b.bottom, a.right + b.right);
    }

    /**
     * Create an {@link Insets} with all equal margins.
     *
     * @param margin
     *            The target margin.
     * @return An {@link Insets} with all equal margins.
     */
    public static Insets createEqualInsets(int margin) {
        return new Insets(margin, margin, margin, margin);
    }

    /**
     * Create a zero {@link Insets} with all sides set to zero.
     *
     * @return A zero {@link Insets}.
     */
    public static Insets createZeroInsets() {
        return createEqualInsets(0);
    }

    /**
     * Set an {@link Insets}'s sides. This will set the sides of the specified
     * {@link Insets} object or, if {@code null} is passed in, create a new
     * {@link Insets} with the specified sides.
     *
     * @param insets
     *            An {@link Insets}.
     * @param top
     *            An {@link Insets} {@code top} value.
     * @param left
     *            An {@link Insets} {@code left} value.
     * @param bottom
     *            An {@link Insets} {@code bottom} value.
     * @param right
     *            An {@link Insets} {@code right} value.
     * @return An {@link Insets} with the specified sides.
     */
    public static Insets setInsets(Insets insets, int top, int left,
            int bottom, int right) {
        // With null, a new Insets is returned. Otherwise the given object is changed and returned,
        // and anyone holding it sees the new values.
        if (insets == null) {
            return new Insets(top, left, bottom, right);
        } else {
            insets.top = top;
            insets.left = left;
            insets.bottom = bottom;
            insets.right = right;
            return insets;
        }
    }

    /**
     * This constructor has been made private to disallow instances of
     * {@link InsetsUtilities} from being instantiated.
     */
    private InsetsUtilities() {
        // All class members are static so disallow instantiation.
    }
}
