/*
 * Holds an inclusive range between two Number bounds and tests membership, containment and overlap
 * by comparing the bounds as doubles through Math2.compare; instances never change, so intersect
 * and clone build new ones that share the same bound objects.
 */
package com.elterel.java.util;

import com.elterel.java.lang.Math2;

/**
 * This class is used to check whether a specified number exists within a range, and support
 * basic range comparison
 * 
 */
public class NumberRange {
	private final Number first;
	private final Number last;

	public NumberRange(Number theFirst, Number theLast) {
		first = theFirst;
		last = theLast;
	}

	public NumberRange intersect(NumberRange r) {
		Number rFirst = r.getFirst();
		Number rLast = r.getLast();

		NumberRange retVal;
		boolean containsFirst = contains(rFirst);
		boolean containsLast = contains(rLast);

		if (containsFirst && containsLast) {
			retVal = (NumberRange) r.clone();
		} else if (containsFirst && !containsLast) {
			// E.g. this [0,10] and r [5,20]: 5 is inside and 20 is not, giving [5,10].
			retVal = new NumberRange(rFirst, last);
		} else if (!containsFirst && containsLast) {
			retVal = new NumberRange(first, rLast);
		} else {
			// For ranges with first no greater than last, no end of r inside means r either
			// encloses this range or misses it, so the tests are repeated from r's side.
			containsFirst = r.contains(first);
			containsLast = r.contains(last);

			if (containsFirst && containsLast) {
				retVal = (NumberRange) clone();
			} else if (containsFirst && !containsLast) {
				retVal = new NumberRange(first, rLast);
			} else if (!containsFirst && containsLast) {
				retVal = new NumberRange(rFirst, last);
			} else {
				// Disjoint ranges, e.g. [0,1] and [5,6], give null.
				retVal = null;
			}
		}

		return retVal;
	}

	public Number getFirst() {
		return first;
	}

	public Number getLast() {
		return last;
	}

	public boolean contains(NumberRange r) {
		if (contains(r.getFirst()) && contains(r.getLast())) {
			return true;
		}
		return false;
	}

	public boolean contains(Number value) {
		double doubleValue = value.doubleValue();

		if (Math2.compare(first.doubleValue(), doubleValue) <= 0 && Math2.compare(doubleValue, last.doubleValue()) <= 0) {
			return true;
		}
		return false;
	}

	public Object clone() {
		return new NumberRange(first, last);
	}

	public boolean equals(Object o) {
		boolean retVal = false;

		if (o instanceof NumberRange) {
			NumberRange r = (NumberRange) o;
			// Number.equals also compares types, so an Integer 1 bound differs from a Double 1.0
			// bound.
			if (first.equals(r.getFirst()) && last.equals(r.getLast())) {
				retVal = true;
			}
		}
		return retVal;
	}

	public String toString() {
		return new StringBuilder("NumberRange: [").append(first).append(",").append(last).append("]").toString();
	}
}
