package com.elterel.application.businessobjects;

import java.beans.PropertyChangeListener;

/**
 * Common type of every business object: a source of property changes, for all properties or for
 * one property name.
 */
public interface IBusinessObject {

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * A listener is removed only from what it was added to: for all properties or for the given
	 * property name.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

}
