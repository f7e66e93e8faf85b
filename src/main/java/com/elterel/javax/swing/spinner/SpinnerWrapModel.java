/*
 * Number spinner model whose next and previous values wrap around at the bounds instead of
 * stopping there. Both requests call incrValue with a direction of 1 or -1. incrValue adds one
 * step, folds the result back into range and returns a value of the same Number type as the
 * current value. Floating and integral values use different wrap formulas.
 */
package com.elterel.javax.swing.spinner;

import javax.swing.SpinnerNumberModel;

/** Spinner model that wraps values when they overflow.
 */
public class SpinnerWrapModel extends SpinnerNumberModel {
	/** @see javax.swing.SpinnerNumberModel#SpinnerNumberModel(double,double,double,double) */
	public SpinnerWrapModel(double value, double minimum, double maximum, double stepSize) {
		super(value,minimum,maximum,stepSize);
	}
	/** @see javax.swing.SpinnerNumberModel#SpinnerNumberModel(int,int,int,int) */
	public SpinnerWrapModel(int value, int minimum, int maximum, int stepSize) {
		super(value,minimum,maximum,stepSize);
	}
	public Object getNextValue() {
		return incrValue(1);
	}
	public Object getPreviousValue() {
		return incrValue(-1);
	}
	/** Increment the value by one step on this model, wrapping if necessary.
	 * <p> It "conceptually multiplies" the step size by the magnitude of the direction.
	 */
	private Number incrValue(int dir) {
		Number newValue;
		final Number value = getNumber();
		final Number stepSize = getStepSize();
		final Number minimum = (Number)getMinimum();
		final Number maximum = (Number)getMaximum();
		if (value instanceof Float || value instanceof Double) {
			double v = value.doubleValue() + (stepSize.doubleValue() * dir);
			// Overshoot below the minimum wraps down from the maximum. With min 0, max 10, value 1
			// and step 3 going down, v is -2 and becomes 10 - 2 % 10 = 8.
			if (v < minimum.doubleValue())
				v = maximum.doubleValue() - (minimum.doubleValue() - v) % (maximum.doubleValue() - minimum.doubleValue());
			else if (v >= maximum.doubleValue())
				v = minimum.doubleValue() + (v % maximum.doubleValue());
			if (value instanceof Double)
				newValue = new Double(v);
			else
				newValue = new Float((float)v);
		} else {
			long v = value.longValue() + (stepSize.longValue() * dir);
			// Integral bounds are inclusive, so the range length is max - min + 1. With min 1, max
			// 5, value 1 and step 2 going down, v is -1 and becomes 5 - (1 + 1 - 1) % 5 = 4.
			if (v < minimum.longValue())
				v = maximum.longValue() - (minimum.longValue() - v - 1) % (maximum.longValue() - minimum.longValue() + 1);
			else if (v > maximum.longValue())
				v = minimum.longValue() + (v - maximum.longValue() - 1) % (maximum.longValue() - minimum.longValue() + 1);
			// The arithmetic is done in long and then narrowed back to the current value's type.
			// Any integral type not listed is returned as a Byte.
			if (value instanceof Long)
				newValue = new Long(v);
			else if (value instanceof Integer)
				newValue = new Integer((int)v);
			else if (value instanceof Short)
				newValue = new Short((short)v);
			else
				newValue = new Byte((byte)v);
		}
		return newValue;
	}
}
