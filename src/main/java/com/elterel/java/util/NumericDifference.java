/*
 * Subtracts two Number arguments as doubles, giving o2 minus o1 as a Double, or its absolute value
 * from absoluteDifference; e.g. difference(5, 3) is -2.0.
 */
package com.elterel.java.util;

/**
 * Implementation of Difference for Number objects.
 * 
 * 
 */
public class NumericDifference implements Difference {

	/**
	 * {@inheritDoc}
	 */
	public Object absoluteDifference(Object o1, Object o2) {
		Number n1 = (Number) o1;
		Number n2 = (Number) o2;

		return new Double(Math.abs(n2.doubleValue() - n1.doubleValue()));
	}

	/**
	 * {@inheritDoc}
	 */
	public Object difference(Object o1, Object o2) {
		Number n1 = (Number) o1;
		Number n2 = (Number) o2;

		return new Double(n2.doubleValue() - n1.doubleValue());
	}
}
