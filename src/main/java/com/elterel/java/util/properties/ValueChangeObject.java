package com.elterel.java.util.properties;

/**
 * An object whose values can be watched, either for every change, by key or through a custom
 * filter.
 */
public interface ValueChangeObject
{

	/**
	 * Add a listener for a value change.
	 *
	 * @param filter filters events for the listener
	 * @param listener listens for events
	 */
	public void addValueChangeListener(ValueChangeFilter filter, ValueChangeListener listener);

	/**
	 * Add a listener for a value change.
	 *
	 * @param listener listens for change events
	 */
	public void addValueChangeListener(ValueChangeListener listener);

	/**
	 * Add a listener for a value change
	 *
	 * @param valueKey key of the value to listen for
	 * @param listener listens for change events of that key
	 */
	public void addValueChangeListener(Object valueKey, ValueChangeListener listener);

	/**
	 * Remove a listener for a value change.
	 */
	public void removeValueChangeListener(ValueChangeFilter filter, ValueChangeListener listener);

	/**
	 * Remove a listener for a value change.
	 */
	public void removeValueChangeListener(ValueChangeListener listener);

	/**
	 * Removes a listener that was added with the same key.
	 */
	public void removeValueChangeListener(Object valueKey, ValueChangeListener listener);
}
