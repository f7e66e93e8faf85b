/*
 * A ValueChange that also records an int position, for a change to one element of a list-like
 * property; the index is stored as given and never checked against any range.
 */
package com.elterel.java.util.properties;

public class IndexedValueChangeChange extends ValueChange
{

	private final int index;

	public IndexedValueChangeChange(Object propertyKey, int index, Object oldValue, Object newValue)
	{
		super(propertyKey, oldValue, newValue);
		this.index = index;
	}

	public IndexedValueChangeChange(Object propertyKey, int index, Object oldValue, Object newValue, boolean isValueAdjusting)
	{
		super(propertyKey, oldValue, newValue, isValueAdjusting);
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

}
