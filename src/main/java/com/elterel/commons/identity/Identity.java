package com.elterel.commons.identity;

/**
 * An Identity implementation is meant to define all aspects necessary for
 * its consumers to use it as an aggregate form of value(s) to distinguish
 * one thing from another.  Thus as part of this implementation comes an
 * embedded understanding of how to compare two items for equality.
 * <p/>
 * It is up to the implementation to decide which of its values take part
 * in the comparison and to provide any ancillary methods for accessing them.
 */
public interface Identity extends Comparable<Identity> {

	/**
	 * Compares the the supplied identity to this object and return true only if its contents are
	 * equivalent in "nature" to this object.
	 *
	 * @param id an identity
	 * @return true of the two objects are semantically equivalent with regard to contents
	 */
	public boolean equals(Identity id);
}
