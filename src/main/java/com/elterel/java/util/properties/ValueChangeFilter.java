package com.elterel.java.util.properties;

/**
 * Filter for the ValueChangeSupport, test events for whether they should be
 * fired.
 */
public interface ValueChangeFilter
{

	/**
	 * Returns true if the event should be fired.
	 *
	 * @param event the event to test
	 *
	 * @return true if the event passes the filter
	 */
	public boolean accepts(ValueChangeEvent event);

}
