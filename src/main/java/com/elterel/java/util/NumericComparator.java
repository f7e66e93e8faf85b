/*
 * Orders Number objects by their double values, passing the stored epsilon to Math2.compare so
 * that values within that tolerance count as equal.
 */
package com.elterel.java.util;

import java.util.Comparator;

import com.elterel.java.lang.Math2;

/**
 * Default numeric comparator, uses an epsilon to determine equality.
 * 
 */
public class NumericComparator implements Comparator {
	private final double epsilon;

	public NumericComparator() {
		// The default tolerance is one millionth.
		this(1e-06);
	}

	public NumericComparator(double epsilon) {
		this.epsilon = epsilon;
	}

	public int compare(Object o1, Object o2) {
		Number n1 = (Number) o1;
		Number n2 = (Number) o2;

		return Math2.compare(n1.doubleValue(), n2.doubleValue(), epsilon);
	}
}
