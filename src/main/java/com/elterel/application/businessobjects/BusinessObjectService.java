/*
 * Service that creates a set of business objects and takes them through AbstractService's
 * lifecycle. initiate builds and assembles the objects and registers each in
 * BusinessObjectSingleton under its identity. activate first checks every object's singleton
 * dependencies; if one is missing it terminates the whole set. terminate unregisters and
 * disassembles the objects. Each step returns false on an exception instead of throwing.
 */
package com.elterel.application.businessobjects;

import com.elterel.application.service.AbstractService;
import com.elterel.commons.identity.Identity;
import com.elterel.commons.patterns.singleton.Singleton;
import com.elterel.java.util.logging.DefaultLogger;
import com.elterel.java.util.logging.Logger;

import java.util.Collection;
import java.util.Collections;

public abstract class BusinessObjectService extends AbstractService {

	/**
	 * Empty before initiate and after terminate, so activate, deactivate and terminate do nothing
	 * then.
	 */
	private Collection<BusinessObject> objects;

	public BusinessObjectService(String serviceName) {
		super(serviceName);
		objects = Collections.EMPTY_LIST;
	}

	@Override
	public boolean initiate() {
		try {
			objects = createBusinessObjects();
			for (BusinessObject object : objects) {
				assembleBusinessObject(object);
				BusinessObjectSingleton.setObject(object.getIdentity(), object);
			}
			return true;
		} catch (Exception e) {
			getLogger().error("Error initiating service: " + getName());
		}
		return false;
	}

	@Override
	public boolean activate() {
		boolean valid = true;
		{
			// Stops at the first object with a missing dependency.
			for (BusinessObject object : objects) {
				if (!areDependenciesMet(object)) {
					valid = false;
					break;
				}
			}
		}
		if (!valid) {
			// Logs every object of this service, not only the one whose dependency was missing.
			for (BusinessObject object : objects) {
				getLogger().error("Business Object not loaded: " + object.getIdentity().getName());
			}
			// Unregisters and disassembles every object, so none of the set stays registered after
			// a failed activation.
			terminate();
			return valid;
		}
		try {
			// If one activate throws, the objects before it stay activated and the method returns
			// false.
			for (BusinessObject object : objects) {
				object.activate();
			}
		} catch (Exception e) {
			getLogger().error("Error activating service: " + getName());
			valid = false;
		}
		return valid;
	}

	@Override
	public boolean deactivate() {
		try {
			for (BusinessObject object : objects) {
				object.deactivate();
			}
			return true;
		} catch (Exception e) {
			getLogger().error("Error deactivating service: " + getName());
		}
		return false;
	}

	@Override
	public boolean terminate() {
		try {
			// unsetObject calls setActive(false) on each object before it is disassembled.
			for (BusinessObject object : objects) {
				BusinessObjectSingleton.unsetObject(object.getIdentity());
				disassembleBusinessObject(object);
			}
			objects = Collections.EMPTY_LIST;
			return true;
		} catch (Exception e) {
			getLogger().error("Error terminating service: " + getName());
		}
		return false;
	}

	protected abstract Collection<BusinessObject> createBusinessObjects();

	protected abstract void assembleBusinessObject(BusinessObject businessObject);

	protected abstract void disassembleBusinessObject(BusinessObject businessObject);

	protected Logger getLogger() {
		return DefaultLogger.getDefaultLogger();
	}

	private boolean areDependenciesMet(BusinessObject object) {
		for (Identity identity : object.getSingletonDependencies()) {
			if (!Singleton.hasSingleton(identity)) {
				return false;
			}
		}
		// An object with no dependencies always passes.
		return true;
	}

}
