/*
 * Record of one property change, with all fields final: the key, the old and new values, and an
 * adjusting flag that the three-argument constructor sets to false. No value is checked, so keys
 * and values may be null.
 */
package com.elterel.java.util.properties;

public class ValueChange
{

	private final boolean isValueAdjusting;
	private final Object newValue;
	private final Object oldValue;
	private final Object propertyKey;

	public ValueChange(Object propertyKey, Object oldValue, Object newValue)
	{
		this(propertyKey, oldValue, newValue, false);
	}

	public ValueChange(Object propertyKey, Object oldValue, Object newValue, boolean isValueAdjusting)
	{
		this.propertyKey = propertyKey;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.isValueAdjusting = isValueAdjusting;
	}

	public Object getNewValue()
	{
		return newValue;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Object getPropertyKey()
	{
		return propertyKey;
	}

	public boolean isValueAdjusting()
	{
		return isValueAdjusting;
	}

}
