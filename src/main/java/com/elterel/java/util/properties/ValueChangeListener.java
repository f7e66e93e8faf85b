package com.elterel.java.util.properties;

import java.util.EventListener;

/**
 * Receives change events that passed the filter the listener was registered with.
 */
public interface ValueChangeListener extends EventListener
{

	/**
	 * Notification that a value has changed.
	 *
	 * @param event describes the change.
	 */
	public void fireValueChange(ValueChangeEvent event);
}
