/*
 * Maps identities both to business objects and to their proxies. getObject creates one proxy per
 * identity on first request and wires it to any object already set, while setObject and
 * unsetObject rewire a proxy that already exists. A caller can therefore get a proxy before its
 * object exists and see it filled in later. All public methods lock the registry.
 */
package com.elterel.application.businessobjects;

import java.util.HashMap;
import java.util.Map;

public class BusinessObjectRegistry {

	private final Map<BusinessObjectIdentity, BusinessObject> objects;
	private final Map<BusinessObjectIdentity, BusinessObjectProxy> proxies;

	public BusinessObjectRegistry() {
		objects = new HashMap<BusinessObjectIdentity, BusinessObject>();
		proxies = new HashMap<BusinessObjectIdentity, BusinessObjectProxy>();
	}

	/**
	 * If getObject comes before setObject for an identity, it returns a proxy with a null
	 * delegate; the later setObject gives that same proxy its object through updateProxy.
	 */
	public synchronized <O extends IBusinessObject> O getObject(BusinessObjectIdentity objectIdentity) {
		BusinessObjectProxy proxy = proxies.get(objectIdentity);
		if (proxy == null) {
			proxy = objectIdentity.createProxy();
			BusinessObject object = objects.get(objectIdentity);
			if (object != null) {
				proxy.setDelegate(object);
			}
			proxies.put(objectIdentity, proxy);
		}
		if (proxy == null) {
			throw new IllegalStateException("Proxy is still null: " + objectIdentity.getInterfaceClass().getName());
		}
		return (O) proxy;
	}

	public synchronized void setObject(BusinessObjectIdentity identity, BusinessObject object) {
		objects.put(identity, object);
		updateProxy(identity, object);
	}

	/**
	 * Deactivates the object, which also shuts down its executor, before clearing the proxy's
	 * delegate. An identity that was never set is ignored, and the proxy stays mapped for any
	 * later setObject.
	 */
	public synchronized void unsetObject(BusinessObjectIdentity identity) {
		BusinessObject object = objects.remove(identity);
		if (object != null) {
			object.setActive(false);
			updateProxy(identity, null);
		}
	}

	/**
	 * With no proxy yet there is nothing to update; a later getObject picks up the object from the
	 * objects map.
	 */
	protected synchronized void updateProxy(BusinessObjectIdentity objectIdentity, BusinessObject object) {
		BusinessObjectProxy proxy = proxies.get(objectIdentity);
		if (proxy != null) {
			proxy.setDelegate(object);
		}
	}

}
