/*
 * Wraps an int as an Identity. Two instances are equal only when both are IntegerIdentity with the
 * same value, and hashCode is that value itself.
 */
package com.elterel.commons.identity;

/**
 * equals(Object) and hashCode are defined by value, so hash collections and registry keys match
 * equal identities.
 */
public final class IntegerIdentity implements Identity {

	//fields
	private final int id;
	//constructors
	public IntegerIdentity(int id) {
		super();
		this.id = id;
	}

	//methods
	public boolean equals(Identity id) {
		if (this == id) {
			return true;
		} else if (id instanceof IntegerIdentity) {
			IntegerIdentity that = (IntegerIdentity) id;
			if (that.id == this.id) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Identity && equals((Identity) o);
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public int compareTo(Identity o) {
		if (o instanceof IntegerIdentity) {
			IntegerIdentity that = (IntegerIdentity)o;
			return Integer.compare(this.id, that.id);
		} else {
			// Identities of different types are ordered by class name. An IntegerIdentity
			// therefore sorts before a LongIdentity, because 'I' comes before 'L' at the first
			// letter where the names differ.
			return this.getClass().getName().compareTo(o.getClass().getName());
		}
	}
}
