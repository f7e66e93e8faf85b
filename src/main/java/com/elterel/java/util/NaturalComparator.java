package com.elterel.java.util;

import java.util.Comparator;

/**
 * 
 * A Comparator that relies on Java's natural ordering
 * 
 */
public class NaturalComparator implements Comparator {
	@SuppressWarnings("unchecked")
	public int compare(Object o1, Object o2) {
		// Throws ClassCastException unless o1 is Comparable; o2's type is checked only by
		// compareTo.
		return ((Comparable) o1).compareTo(o2);
	}
}
