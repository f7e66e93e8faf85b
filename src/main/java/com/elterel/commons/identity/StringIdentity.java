/*
 * Wraps a String as an Identity that equals only another StringIdentity with an equal string,
 * ordered by String.compareTo against its own kind.
 */
package com.elterel.commons.identity;

import java.util.Objects;

public final class StringIdentity implements Identity {

	//fields
	private final String id;

	//constructors
	public StringIdentity(String id) {
		super();
		this.id = id;
	}

	//methods
	public String getId() {
		return this.id;
	}

	public boolean equals(Identity id) {
		if (this == id) {
			return true;
		} else if (id instanceof StringIdentity) {
			StringIdentity that = (StringIdentity) id;
			return that.id.equals(this.id);
		} else {
			return false;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Identity && equals((Identity) obj);
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for a null id, while equals and compareTo call methods on id
		// and throw when it is null.
		return Objects.hashCode(this.id);
	}

	@Override
	public int compareTo(Identity id) {
		if (this == id) {
			return 0;
		} else if (id instanceof StringIdentity) {
			StringIdentity that = (StringIdentity) id;
			return this.id.compareTo(that.id);
		} else {
			return this.getClass().getName().compareTo(id.getClass().getName());
		}
	}
}
