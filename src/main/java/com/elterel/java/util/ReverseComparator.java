/*
 * Inverts another Comparator by negating each of its results, so an ascending order becomes
 * descending.
 */
package com.elterel.java.util;

import java.util.Comparator;

public final class ReverseComparator implements Comparator {
	private final Comparator naturalComparator;

	public ReverseComparator(Comparator naturalComparator) {
		this.naturalComparator = naturalComparator;
	}

	public int compare(Object o1, Object o2) {
		return -naturalComparator.compare(o1, o2);
	}
}
