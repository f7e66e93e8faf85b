package com.elterel.javax.swing.boundedrange;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeListener;

/**
 * This interface is copy of <code>BoundedRangeModel</code> adapted
 * to support two values instead of one.
 */
public interface TwoValueBoundedRangeModel extends BoundedRangeModel {
    /**
     * These BoundedRangeModel members are redeclared so the two value contract can be read in one
     * place; the single value methods map onto the first value and the extent.
     */
    @Override
    void addChangeListener(ChangeListener l);

    /**
     * Return the first value, which normally determines the position
     * of the scroll knob.
     *
     * @return The first value.
     */
    int getFirstValue();

    @Override
    int getMaximum();

    /**
     * Return maximum extent. Normally maximum extent is set to
     * Integer.MAX_VALUE.
     *
     * @return Maximum extent.
     */
    int getMaximumExtent();

    @Override
    int getMinimum();

    /**
     * Return minimum extent. Minimum extent is normally 0.
     *
     * @return Minimum extent.
     */
    int getMinimumExtent();

    /**
     * Return the second value, which normally determines the position
     * of the scroll knob.
     *
     * @return The second value.
     */
    int getSecondValue();

    @Override
    boolean getValueIsAdjusting();

    @Override
    void removeChangeListener(ChangeListener l);

    /**
     * Set the first value.
     *
     * @param n The first value.
     */
    void setFirstValue(int n);

    @Override
    void setMaximum(int n);

    /**
     * Set maximum extent.
     *
     * @param n Maximum extent.
     */
    void setMaximumExtent(int n);

    @Override
    void setMinimum(int n);

    /**
     * Set minimum extent.
     *
     * @param n Minimum extent.
     */
    void setMinimumExtent(int n);

    /**
     * This method changes several properties at once.
     *
     * @param value  An new first value.
     *
     * @param secondValue A new second value.
     *
     * @param minimumExtent A new minimum extent.
     *
     * @param maximumExtent A new maximum extent.
     *
     * @param newMinimum A new minimum value.
     *
     * @param newMaximum The new maximum value.
     *
     * @param adjusting  A new valueIsAdjusting value.
     *
     * @see #setFirstValue
     * @see #setSecondValue
     * @see #setMinimumExtent
     * @see #setMaximumExtent
     * @see #setMinimum
     * @see #setMaximum
     * @see #setValueIsAdjusting
     *
     */
     void setRangeProperties(int value, int secondValue, int minimumExtent,
        int maximumExtent, int newMinimum, int newMaximum, boolean adjusting);

   /**
     * Set the second value.
     *
     * @param n The second value.
     */
    void setSecondValue(int n);

    @Override
    void setValueIsAdjusting(boolean b);
}
