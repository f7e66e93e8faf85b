package com.elterel.javax.swing.boundedrange;

import com.elterel.java.lang.Math2;
import com.elterel.java.util.event.DefaultListenerList;
import com.elterel.java.util.event.ListenerList;

import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The default implementation of the <code>TwoValueBoundedRangeModel</code> interface.
 */
public class DefaultTwoValueBoundedRangeModel implements TwoValueBoundedRangeModel {
    /**
     * The range property representing first value.
     */
    private int firstValue = 0;

    /**
     * Container for change listeners that are notified when the
     * range changes.
     */
    private ListenerList changeListeners = null;

    /**
     * The range property representing the maximum range value supported.
     */
    private int maximum = 0;

    /**
     * The range property representing the maximum range extent supported.
     */
    private int maximumExtent = 0;

    /**
     * The range property representing the minimum range value supported.
     */
    private int minimum = 0;

    /**
     * The range property representing the minimum range extent supported.
     */
    private int minimumExtent = 0;

    /**
     * The range property representing second value.
     */
    private int secondValue = 0;

    /**
     * The range property representing whether the first value is
     * adjusting.
     */
    private boolean valueIsAdjusting = false;

    /**
     * Create a new <code>DefaultTwoValueBoundedRangeModel</code>. Initialize the
     * range property with default values. The default values for
     * <code>firstValue</code> and <code>secondValue</code> are 0. The default values
     * for <code>minimumExtent</code> and <code>maximumExtent</code> are 0 and
     * <code>Integer.MAX_VALUE</code>.
     * The default values for <code>minimum</code> and <code>maximum</code>
     * are 0 and 100.
     */
    public DefaultTwoValueBoundedRangeModel() {
        this(0, 0, 0, 100);
    }

    /**
     * Create a new <code>DefaultTwoValueBoundedRangeModel</code> with the specified
     * <code>firstValue</code>, <code>secondValue</code>, <code>minimum</code>
     * and <code>maximum</code> values. The
     * <code>minimumExtent</code> is 0 and the <code>maximumExtent</code> is
     * <code>Integer.MAX_VALUE</code>.
     *
     * @param firstValue   The first value of the model.
     * @param secondValue  The second value of the model.
     * @param minimum      The minimum value of the model.
     * @param maximum      The maximum value of the model.
     */
    public DefaultTwoValueBoundedRangeModel(
            final int firstValue, final int secondValue, final int minimum,
            final int maximum) {
        this(firstValue, secondValue, 0, Integer.MAX_VALUE, minimum, maximum);
    }

    /**
     * Create a new <code>DefaultTwoValueBoundedRangeModel</code> with the specified
     * <code>firstValue</code>, <code>secondValue</code>, <code>minimumExtent</code>,
     * <code>maximumExtent</code>, <code>minimum</code> and <code>maximum</code>
     * values. The values are taken as given.
     *
     * @param firstValue   The first value of the model.
     * @param secondValue  The second value of the model.
     * @param minimumExtent  The minimum extent of the model.
     * @param maximumExtent  The maximum extent of the model.
     * @param minimum      The minimum value of the model.
     * @param maximum      The maximum value of the model.
     *
     * @exception IllegalArgumentException Thrown if the properties could
     *      not be configured.
     *
     */
    public DefaultTwoValueBoundedRangeModel(
            final int firstValue, final int secondValue,
            final int minimumExtent, final int maximumExtent,
            final int minimum, final int maximum) {
        // configureProperties always returns true and already stores the values, so the exception
        // branch is never reached and no range check happens at construction; inconsistent values
        // such as first above second are kept as given.
        if (configureProperties(
            firstValue, secondValue, minimumExtent, maximumExtent,
                    minimum, maximum)) {
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.minimumExtent = minimumExtent;
            this.maximumExtent = maximumExtent;
            this.minimum = minimum;
            this.maximum = maximum;
            valueIsAdjusting = false;

            // The listener list is created only here, so every method that fires or registers
            // listeners relies on construction having finished.
            changeListeners = new DefaultListenerList<ChangeListener>();
        } else {
            throw new IllegalArgumentException("invalid range properties");
        }
    }

    @Override
    public void addChangeListener(final ChangeListener l) {
        changeListeners.add(l);
    }

    @Override
    public int getExtent() {
        // Extent is derived from the two values rather than stored, so every setter that moves one
        // value changes the extent implicitly.
        return secondValue - firstValue;
    }

    @Override
    public int getFirstValue() {
        return firstValue;
    }

    @Override
    public int getMaximum() {
        return maximum;
    }

    @Override
    public int getMaximumExtent() {
        return maximumExtent;
    }

    @Override
    public int getMinimum() {
        return minimum;
    }

    @Override
    public int getMinimumExtent() {
        return minimumExtent;
    }

    @Override
    public int getSecondValue() {
        return secondValue;
    }

    @Override
    public int getValue() {
        return getFirstValue();
    }

    @Override
    public boolean getValueIsAdjusting() {
        return valueIsAdjusting;
    }

    @Override
    public void removeChangeListener(final ChangeListener l) {
        changeListeners.remove(l);
    }

    @Override
    public void setExtent(final int newExtent) {
        setSecondValue(firstValue + newExtent);
    }

    @Override
    public void setFirstValue(int n) {
        n = Math2.clamp(n, minimum, maximum);

        if (firstValue != n) {
            boolean change = false;
            int newMinimumExtent = 0;

            // When the new first value passes the second, the current extent is kept and the pair
            // is shifted; otherwise the second value stays put and the gap narrows, clamped to the
            // allowed extents.
            if (n > secondValue) {
                newMinimumExtent = clampExtent(secondValue - firstValue);
            } else {
                newMinimumExtent = clampExtent(secondValue - n);
            }

            int tmpFirstValue;
            int tmpSecondValue;

            // If the shifted pair would pass maximum it is pinned against maximum instead. With
            // maximum 100, n 95 and extent 10, the result is first 90 and second 100.
            if (n + newMinimumExtent <= maximum) {
                tmpFirstValue = n;
                tmpSecondValue = n + newMinimumExtent;
            } else {
                tmpFirstValue = maximum - newMinimumExtent;
                tmpSecondValue = maximum;
            }

            if ((firstValue != tmpFirstValue)
                || (secondValue != tmpSecondValue)) {
                firstValue = tmpFirstValue;
                secondValue = tmpSecondValue;
                change = true;
            }

            if (change) {
                fireStateChanged();
            }
        }
    }

    @Override
    public void setMaximum(final int n) {
        if (maximum != n) {
            // A maximum below the current minimum collapses the whole model to that single value.
            if (n < minimum) {
                minimum = n;
                firstValue = n;
                secondValue = n;
            } else {
                int extent = getExtent();

                if (firstValue + extent > n) {
                    // Shrinking maximum below the pair's end moves the pair down to keep its
                    // extent, but never below minimum.
                    firstValue = Math.max(minimum, n - extent);
                    secondValue = n;
                }
            }

            maximum = n;
            fireStateChanged();
        }
    }

    @Override
    public void setMaximumExtent(final int n) {
        if (maximumExtent != n) {
            boolean change = false;

            // Lowering the maximum extent pulls the minimum extent down with it, so minimumExtent
            // never exceeds maximumExtent after this call.
            if (minimumExtent > n) {
                minimumExtent = n;
            }

            final int extent = getExtent();

            if (extent > n) {
                secondValue = firstValue + n;
                change = true;
            }

            // The listeners are notified only when the values moved, not when only the extent
            // limits changed.
            maximumExtent = n;

            if (change) {
                fireStateChanged();
            }
        }
    }

    @Override
    public void setMinimum(final int n) {
        if (minimum != n) {
            if (n > maximum) {
                maximum = n;
                firstValue = n;
                secondValue = n;
            } else {
                final int extent = getExtent();

                // Raising minimum past the first value pushes the first value up and keeps the
                // extent, cut off at maximum.
                if (firstValue < n) {
                    firstValue = n;
                    secondValue = Math.min(firstValue + extent, maximum);
                }
            }

            minimum = n;
            fireStateChanged();
        }
    }

    @Override
    public void setMinimumExtent(final int n) {
        if (minimumExtent != n) {
            boolean change = false;

            if (maximumExtent < n) {
                maximumExtent = n;
            }

            final int extent = getExtent();

            if (extent < n) {
                secondValue = firstValue + n;

                // When the widened pair would pass maximum it is pinned to maximum and the first
                // value moved down, but not below minimum.
                if (secondValue > maximum) {
                    secondValue = maximum;
                    firstValue = Math.max(minimum, maximum - n);
                }

                change = true;
            }

            minimumExtent = n;

            if (change) {
                fireStateChanged();
            }
        }
    }

    @Override
    public void setRangeProperties(final int n, final int extent, final int min,
        final int max, final boolean isAdjusting) {
        // The single value overload keeps the current extent limits and treats extent as the
        // distance to the second value.
        setRangeProperties(n, n + extent, minimumExtent, maximumExtent,
            min, max, isAdjusting);
    }

    @Override
    public void setRangeProperties(
            final int firstValue, final int secondValue,
            int minimumExtent, int maximumExtent,
            final int minimum, final int maximum,
            final boolean valueIsAdjusting) {
        int tmpFirstValue = 0;
        int tmpSecondValue = 0;
        int tmpMinimum = 0;
        int tmpMaximum = 0;
        boolean changed = false;

        if (maximumExtent < 0) {
            // The maximum extent can never be negative
            maximumExtent = 0;
        }

        if (maximumExtent < minimumExtent) {
            // The maximum extent cannot be smaller than the minimum extent
            minimumExtent = maximumExtent;
        }

        // An inverted minimum and maximum collapses every value to maximum rather than being
        // rejected.
        if (minimum > maximum) {
            tmpFirstValue = maximum;
            tmpSecondValue = maximum;
            tmpMinimum = maximum;
            tmpMaximum = maximum;
        } else {
            tmpMinimum = minimum;
            tmpMaximum = maximum;
            tmpFirstValue = Math2.clamp(firstValue, minimum, maximum);
            tmpSecondValue = Math2.clamp(secondValue, minimum, maximum);

            // The second value must not be below the first value.
            if (tmpSecondValue < tmpFirstValue) {
                tmpSecondValue = tmpFirstValue;
            }

            int extent = tmpSecondValue - tmpFirstValue;

            if (extent > maximumExtent) {
                // If the extent is larger than maximum extent we make the extent
                // maximum extent
                tmpSecondValue = tmpFirstValue + maximumExtent;
            } else if (extent < minimumExtent) {
                // If the extent is smaller than minimum extent we make the extent
                // minimum extent
                tmpSecondValue = tmpFirstValue + minimumExtent;

                if (tmpSecondValue > maximum) {
                    tmpSecondValue = maximum;
                    // The clamp uses minimum as the lower bound, so with minimum 50, maximum 60
                    // and minimumExtent 20 the first value becomes 50.
                    tmpFirstValue = Math.max(minimum, maximum - minimumExtent);
                }
            }
        }

        if ((this.firstValue != tmpFirstValue)
                || (this.secondValue != tmpSecondValue)
                || (this.minimumExtent != minimumExtent)
                || (this.maximumExtent != maximumExtent)
                || (this.minimum != tmpMinimum) || (this.maximum != tmpMaximum)) {
            this.firstValue = tmpFirstValue;
            this.secondValue = tmpSecondValue;
            this.minimumExtent = minimumExtent;
            this.maximumExtent = maximumExtent;
            this.minimum = tmpMinimum;
            this.maximum = tmpMaximum;
            changed = true;
        }

        // A change to the adjusting flag alone also fires a single event, together with any value
        // change.
        if (this.valueIsAdjusting != valueIsAdjusting) {
            this.valueIsAdjusting = valueIsAdjusting;
            changed = true;
        }

        if (changed) {
            fireStateChanged();
        }
    }

    @Override
    public void setSecondValue(int n) {
        n = Math2.clamp(n, minimum, maximum);

        if (secondValue != n) {
            boolean change = false;
            int newMaximumExtent;

            // A second value below the first keeps the current extent and shifts the pair
            // downward; otherwise the first value stays put and the gap is clamped.
            if (n < firstValue) {
                newMaximumExtent = clampExtent(secondValue - firstValue);
            } else {
                newMaximumExtent = clampExtent(n - firstValue);
            }

            int tmpFirstValue;
            int tmpSecondValue;

            // If the shifted pair would start below minimum it is pinned at minimum and the second
            // value becomes minimum plus the extent.
            if (n - newMaximumExtent >= minimum) {
                tmpFirstValue = n - newMaximumExtent;
                tmpSecondValue = n;
            } else {
                tmpFirstValue = minimum;
                tmpSecondValue = minimum + newMaximumExtent;
            }

            if ((firstValue != tmpFirstValue)
                || (secondValue != tmpSecondValue)) {
                firstValue = tmpFirstValue;
                secondValue = tmpSecondValue;
                change = true;
            }

            if (change) {
                fireStateChanged();
            }
        }
    }

    @Override
    public void setValue(final int n) {
        setFirstValue(n);
    }

    @Override
    public void setValueIsAdjusting(final boolean b) {
        if (valueIsAdjusting != b) {
            valueIsAdjusting = b;
            fireStateChanged();
        }
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();

        result
        .append("firstValue=").append(getFirstValue()).append(", ")
        .append("secondValue=").append(getSecondValue()).append(", ")
        .append("extent=").append(getExtent()).append(", ")
        .append("min=").append(getMinimum()).append(", ")
        .append("max=").append(getMaximum()).append(", ")
        .append("minimumExtent=").append(getMinimumExtent()).append(", ")
        .append("maximumExtent=").append(getMaximumExtent()).append(", ")
        .append("adj=").append(getValueIsAdjusting());

        return new StringBuilder()
            .append(getClass().getName()).append("[").append(result)
            .append("]").toString();
    }

    /**
     * Clamp extent between minimum and maximum extents.
     *
     * @param extent An extent.
     *
     * @return The calculated extent.
     */
    private int clampExtent(final int extent) {

        // A negative minimum extent is treated as 0, and the maximum extent never exceeds the full
        // span maximum − minimum.
        int minExtent = Math.max(minimumExtent, 0);
        int maxExtent = Math.min(maximumExtent, maximum - minimum);

        return Math2.clamp(extent, minExtent, maxExtent);

    }

    /**
     * Stores the given properties as they are, without validation.
     *
     * @param aFirstValue   Attempted firstValue.
     * @param aSecondValue  Attempted secondValue.
     * @param aMinimumExtent  Attempted minimumExtent.
     * @param aMaximumExtent  Attempted maximumExtent.
     * @param newMinimum    Attempted minimum.
     * @param newMaximum    Attempted maximum.
     * @return always true.
     */
    private boolean configureProperties(
        final int aFirstValue, final int aSecondValue,
        final int aMinimumExtent, final int aMaximumExtent,
        final int newMinimum, final int newMaximum
    ) {
        this.firstValue = aFirstValue;
        this.secondValue = aSecondValue;
        this.minimumExtent = aMinimumExtent;
        this.maximumExtent = aMaximumExtent;
        this.minimum = newMinimum;
        this.maximum = newMaximum;
        return true;
    }

    /**
     * Notify listeners <code>stateChanged</code> event.
     */
    private void fireStateChanged() {
        // No event object is created when no listener is registered; all listeners receive the
        // same event instance, in enumeration order.
        if (changeListeners.size() > 0) {
            // Only create change event if there are listeners.
            final ChangeEvent e = new ChangeEvent(this);

            final Enumeration listeners = changeListeners.enumerate();

            while (listeners.hasMoreElements()) {
                final ChangeListener changeListener =
                        (ChangeListener) listeners.nextElement();

                changeListener.stateChanged(e);
            }
        }
    }
}
