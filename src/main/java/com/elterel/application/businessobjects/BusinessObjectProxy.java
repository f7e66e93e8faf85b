package com.elterel.application.businessobjects;

import com.elterel.java.util.Equality;
import com.elterel.java.util.IterableListProxy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BusinessObjectProxy<O extends IBusinessObject> implements IBusinessObject {

	/**
	 * One listener instance is kept, so uninstallListeners removes exactly the object that
	 * installListeners added.
	 */
	private final BusinessObjectProxy<O>.InternalPropertyChangeListener internalPropertyChangeListener;

	private final PropertyChangeListener globalListeners;
	private final Map<String, PropertyChangeListener> keyListenerMap;

	protected final Logger log;

	protected O delegate;

	@SuppressWarnings("unchecked")
	public BusinessObjectProxy() {
		internalPropertyChangeListener = new InternalPropertyChangeListener();
		globalListeners = IterableListProxy.createProxy(PropertyChangeListener.class, new IterableListProxy(true));
		keyListenerMap = new HashMap<String, PropertyChangeListener>();
		delegate = null;
		// createLogger is called from this constructor, so an override runs before subclass fields
		// are initialized.
		log = createLogger();
	}

	/**
	 * Compares references, so passing the current delegate again does nothing. The old delegate is
	 * unhooked before the swap, so its events stop reaching the proxy, and the new one is hooked
	 * after handleDelegateChange has run.
	 */
	public final void setDelegate(O delegate) {
		if (this.delegate != delegate) {
			if (this.delegate != null) {
				uninstallListeners(this.delegate);
			}
			O oldDelegate = this.delegate;
			this.delegate = delegate;
			handleDelegateChange(oldDelegate, this.delegate);
			if (this.delegate != null) {
				installListeners(this.delegate);
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Implements IBusinessObject
	//

	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		IterableListProxy.addObject(this.globalListeners, listener);
	}

	/**
	 * The per-property list is created the first time a name is registered, as in BusinessObject.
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

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		PropertyChangeListener keyListener = this.keyListenerMap.get(propertyName);
		if (keyListener != null) {
			IterableListProxy.removeObject(keyListener, listener);
		}
	}

	/**
	 * Events sent on carry the proxy as their source, and old and new values that are equal are
	 * dropped as in BusinessObject.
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

	/**
	 * Empty by default. Subclasses can use it to react when the delegate is replaced or cleared;
	 * either argument may be null.
	 */
	protected void handleDelegateChange(O oldDelegate, O newDelegate) {
	}

	protected void installListeners(O delegate) {
		delegate.addPropertyChangeListener(internalPropertyChangeListener);
	}

	protected void uninstallListeners(O delegate) {
		delegate.removePropertyChangeListener(internalPropertyChangeListener);
	}

	/**
	 * Only logs a warning, with a new IllegalStateException for the stack trace; it does not
	 * throw.
	 */
	protected void handleNullDelegateInvocation() {
		log.log(Level.WARNING, "Invoking a mutation method when the delegate is null.", new IllegalStateException(
				"delegate is null"));
	}

	protected Logger createLogger() {
		return Logger.getLogger(getClass().getName());
	}

	private class InternalPropertyChangeListener implements PropertyChangeListener {

		/**
		 * Passes on the delegate's property name and values, which also rewrites the event source
		 * to this proxy.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
		}

	}

}
