/*
 * Wraps a long as an Identity that equals only another LongIdentity holding the same value;
 * ordering against other Identity types falls back to class names.
 */
package com.elterel.commons.identity;

/**
 * equals(Object) and hashCode are defined by value, so hash lookups match equal identities.
 */
public final class LongIdentity implements Identity {

	//fields
	private final long id;
	//constructors
	public LongIdentity(long id) {
		super();
		this.id = id;
	}

	//methods
	public boolean equals(Identity id) {
		if (this == id) {
			return true;
		} else if (id instanceof LongIdentity) {
			LongIdentity that = (LongIdentity) id;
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
		// Folds the high 32 bits into the low 32: id 5 hashes to 5, and id 1L<<32 hashes to 1.
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public int compareTo(Identity o) {
		if (o instanceof LongIdentity) {
			LongIdentity that = (LongIdentity)o;
			// Compares directly instead of casting a difference to int, which would lose the sign
			// for values far apart.
			if (this.id > that.id) return 1;
			if (this.id < that.id) return -1;
			return 0;
		} else {
			return this.getClass().getName().compareTo(o.getClass().getName());
		}
	}
}
