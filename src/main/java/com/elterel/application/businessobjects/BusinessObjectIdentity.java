package com.elterel.application.businessobjects;

import com.elterel.commons.identity.Identity;
import com.elterel.commons.identity.UniqueIdentity;

public abstract class BusinessObjectIdentity implements Identity {

	private final Identity delegate;

	private final String objectName;

	private final Class objectClass;

	public BusinessObjectIdentity(String name, Class interfaceClass) {
		this.objectName = name;
		this.objectClass = interfaceClass;
		this.delegate = UniqueIdentity.newUniqueIdentity(interfaceClass);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Implements Identity
	//

	public String getName() {
		return objectName;
	}

	public boolean equals(Identity id) {
		if (id instanceof BusinessObjectIdentity) {
			BusinessObjectIdentity that = (BusinessObjectIdentity) id;
			return this.delegate.equals(that.delegate);
		}
		return false;
	}

	public int compareTo(Identity id) {
		if (id instanceof BusinessObjectIdentity) {
			BusinessObjectIdentity that = (BusinessObjectIdentity) id;
			return this.delegate.compareTo(that.delegate);
		}
		// Against a different kind of Identity, the runtime class names decide the order.
		return this.getClass().getName().compareTo(id.getClass().getName());
	}

	public int hashCode() {
		return delegate.hashCode();
	}

	protected abstract BusinessObjectProxy createProxy();

	/**
	 * Package-private; the registry uses it only to name the interface in its error message.
	 */
	Class getInterfaceClass() {
		return objectClass;
	}

}
