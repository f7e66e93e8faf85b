/*
 * Static access point to one process-wide BusinessObjectRegistry, so services and callers share
 * the same objects and proxies; the private constructor keeps it from being created.
 */
package com.elterel.application.businessobjects;

public class BusinessObjectSingleton {

	private static final BusinessObjectRegistry REGISTRY = new BusinessObjectRegistry();

	public static <O extends IBusinessObject> O getObject(BusinessObjectIdentity objectIdentity) {
		// The explicit type argument passes the caller's expected interface type through to the
		// registry's cast.
		return REGISTRY.<O> getObject(objectIdentity);
	}

	public static void setObject(BusinessObjectIdentity identity, BusinessObject object) {
		REGISTRY.setObject(identity, object);
	}

	public static void unsetObject(BusinessObjectIdentity identity) {
		REGISTRY.unsetObject(identity);
	}

	private BusinessObjectSingleton() {
	}

}
