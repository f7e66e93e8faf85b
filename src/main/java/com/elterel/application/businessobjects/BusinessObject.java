/*
 * Base for business objects that keep named property values in a sorted map and send a
 * PropertyChangeEvent to global and per-property listeners when a value really changes. Each
 * instance owns a single-thread executor named after its identity; invokeLater, invokeAndWait and
 * invokeOnDispatch run work on it. setActive drives the subclass's activate and deactivate, and
 * deactivation also shuts the executor down.
 */
package com.elterel.application.businessobjects;

import com.elterel.commons.identity.Identity;
import com.elterel.java.util.Equality;
import com.elterel.java.util.IterableListProxy;
import com.elterel.java.util.concurrent.IdentityThreadExecutor;
import com.elterel.java.util.concurrent.IdentityThreadFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class BusinessObject implements IBusinessObject {

	private boolean active;

	private final PropertyChangeListener globalListeners;
	private final Map<String, PropertyChangeListener> keyListenerMap;

	private final Map<String, Object> valueMap;

	private final IdentityThreadExecutor executor;

	public BusinessObject() {
		active = false;
		globalListeners = IterableListProxy.createProxy(PropertyChangeListener.class);
		keyListenerMap = new HashMap<String, PropertyChangeListener>();
		valueMap = new TreeMap<String, Object>();
		// getIdentity is called here, before subclass field initializers run, so a subclass must
		// return an identity that does not depend on its own instance fields.
		executor = IdentityThreadExecutor.newSingleThreadExecutor(
				new IdentityThreadFactory(getIdentity(), getIdentity().getName()));
	}

	// //////////////////////////////////////////////////////////////////////////
	// Implements IBusinessObject
	//

	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		IterableListProxy.addObject(this.globalListeners, listener);
	}

	/**
	 * A listener list for a property is created the first time someone registers for that name,
	 * and later registrations reuse it.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		PropertyChangeListener keyListener = this.keyListenerMap.get(propertyName);
		if (keyListener == null) {
			keyListener = IterableListProxy.createProxy(PropertyChangeListener.class, new IterableListProxy(true));
			this.keyListenerMap.put(propertyName, keyListener);
		}
		IterableListProxy.addObject(keyListener, listener);
	}

	public final void removePropertyChangeListener(PropertyChangeListener listener) {
		IterableListProxy.removeObject(this.globalListeners, listener);
	}

	/**
	 * Does nothing when no listener was ever registered for that property name.
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		PropertyChangeListener keyListener = this.keyListenerMap.get(propertyName);
		if (keyListener != null) {
			IterableListProxy.removeObject(keyListener, listener);
		}
	}

	/**
	 * Acts only on a real change, so two calls to setActive(true) run activate once. Going
	 * inactive calls deactivate and then shuts down the executor.
	 */
	public final void setActive(boolean active) {
		if (this.active != active) {
			if (active) {
				activate();
				this.active = true;
			} else {
				deactivate();
				this.active = false;
				executor.shutdown();
			}
		}
	}

	protected void setValue(String key, Object value) {
		setValue(key, value, true);
	}

	/**
	 * put returns the previous value, or null for a new key. Setting "count" to 5 when it already
	 * holds 5 stores the value but fires nothing, because firePropertyChange drops equal values.
	 * Listeners run while this object's lock is held.
	 */
	protected synchronized void setValue(String key, Object value, boolean firePropertyChangeEvent) {
		Object oldValue = valueMap.put(key, value);
		if (firePropertyChangeEvent) {
			firePropertyChange(key, oldValue, value);
		}
	}

	protected synchronized Object getValue(String key) {
		return valueMap.get(key);
	}

	protected void invokeLater(Runnable r) {
		executor.invokeLater(r);
	}

	protected void invokeAndWait(Runnable r) throws InterruptedException{
		executor.invokeAndWait(r);
	}

	protected void invokeOnDispatch(Runnable r) {
		executor.invokeOnDispatch(r);
	}

	protected boolean isDispatchThread() {
		return executor.isDispatchThread();
	}
	
	/**
	 * Global listeners are notified first, then those registered for this property name.
	 */
	protected final void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (!Equality.equals(oldValue, newValue)) {
			PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
			this.globalListeners.propertyChange(event);
			PropertyChangeListener keyListener = this.keyListenerMap.get(propertyName);
			if (keyListener != null) {
				keyListener.propertyChange(event);
			}
		}
	}

	protected abstract void activate();

	protected abstract void deactivate();

	/**
	 * The default is no dependencies. BusinessObjectService checks each identity returned here
	 * with Singleton.hasSingleton before it activates any object.
	 */
	protected Collection<Identity> getSingletonDependencies() {
		return Collections.EMPTY_LIST;
	}

	protected abstract BusinessObjectIdentity getIdentity();

}
