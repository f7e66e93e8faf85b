/*
 * Event delivered to ValueChangeListener callbacks, holding one or more ValueChange records under
 * a single source.
 */
package com.elterel.java.util.properties;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject
{

	private final ValueChange[] changes;

	public ValueChangeEvent(Object source, ValueChange[] changes)
	{
		super(source);
		this.changes = changes;
	}

	public ValueChange getChange(int index)
	{
		return changes[index];
	}

	/**
	 * Searches in array order; the first change whose key equals the argument wins, otherwise
	 * null.
	 */
	public ValueChange getChange(Object propertyKey)
	{
		for (int i = 0; i < changes.length; i++)
		{
			if (changes[i].getPropertyKey().equals(propertyKey))
			{
				return changes[i];
			}
		}
		return null;
	}

	public int getChangeCount()
	{
		return changes.length;
	}

	public ValueChange[] getChanges()
	{
		return getChanges(null);
	}

	public ValueChange[] getChanges(ValueChange[] changes)
	{
		// Reuses the caller's array when long enough; otherwise a new array is made, e.g. a
		// length-1 array with 3 changes yields a fresh length-3 array.
		if (changes == null || changes.length < this.changes.length)
		{
			changes = new ValueChange[this.changes.length];
		}
		System.arraycopy(this.changes, 0, changes, 0, this.changes.length);

		return changes;
	}

	public boolean hasChange(Object propertyKey)
	{
		if (getChange(propertyKey) != null)
		{
			return true;
		}
		return false;
	}
}
