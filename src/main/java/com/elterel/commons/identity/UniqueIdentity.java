/*
 * Wraps another identity and admits each wrapped value only once. The static set records every
 * identity passed to newUniqueIdentity, and a repeat throws IllegalArgumentException. Entries are
 * never removed, so a value used once stays taken. The Class and String overloads share the set
 * through StringIdentity, so passing a class and then its name throws on the second call.
 */
package com.elterel.commons.identity;

import java.util.HashSet;
import java.util.Set;

public final class UniqueIdentity implements Identity {

	//fields
	private static Set<Identity> identities = null;
	private final Identity identity;

	//static
	public static final UniqueIdentity newUniqueIdentity(Class clazz) {
		return newUniqueIdentity(clazz.getName());
	}

	public static final UniqueIdentity newUniqueIdentity(String string) {
		return newUniqueIdentity(new StringIdentity(string));
	}

	public static final UniqueIdentity newUniqueIdentity(Identity identity) {
		synchronized (UniqueIdentity.class) {
			// The set is created on first use inside the class lock, so concurrent first calls
			// cannot both create it.
			if (identities == null) {
				identities = new HashSet<Identity>();
				identities.add(identity);
				return new UniqueIdentity(identity);
			} else {
				// The check uses the wrapped identity's equals(Object) and hashCode, so
				// newUniqueIdentity("x") throws on its second call.
				if (identities.contains(identity)) {
					throw new IllegalArgumentException("identity already exists");
				} else {
					identities.add(identity);
					return new UniqueIdentity(identity);
				}
			}
		}
	}
	//constructors
	private UniqueIdentity(Identity identity) {
		super();
		this.identity = identity;
	}

	//methods
	public boolean equals(Identity id) {
		if (this == id) {
			return true;
		} else if (id instanceof UniqueIdentity) {
			UniqueIdentity that = (UniqueIdentity) id;
			return that.identity.equals(this.identity);
		} else {
			return false;
		}
	}

	@Override
	public int compareTo(Identity id) {
		if (this == id) {
			return 0;
		} else if (id instanceof UniqueIdentity) {
			UniqueIdentity that = (UniqueIdentity) id;
			return this.identity.compareTo(that.identity);
		} else {
			return this.getClass().getName().compareTo(id.getClass().getName());
		}
	}

	public Identity getIdentity() {
		return this.identity;
	}
}
