/*
 * Filter that passes an event when it holds a change for at least one of a fixed set of property
 * keys.
 */
package com.elterel.java.util.properties;

import com.elterel.java.util.Collections2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ValueChangeKeyFilter implements ValueChangeFilter
{

	private final Set propertyKeys;

	public ValueChangeKeyFilter(Object propertyKey)
	{
		if (propertyKey == null)
		{
			throw new IllegalArgumentException("Key cannot be null");
		}
		propertyKeys = Collections2.newSingleElementSet(propertyKey);
	}

	public ValueChangeKeyFilter(Collection propertyKeys)
	{
		if (propertyKeys == null)
		{
			throw new IllegalArgumentException("Keys cannot be null");
		}

		// Copied into a set, so later edits to the caller's collection do not affect the filter
		// and duplicate keys collapse.
		this.propertyKeys = new HashSet(propertyKeys);
	}

	@Override
	public boolean accepts(ValueChangeEvent event)
	{
		// An empty key set accepts no event.
		for (Iterator iterator = propertyKeys.iterator(); iterator.hasNext();)
		{
			Object propertyKey = iterator.next();
			if (event.hasChange(propertyKey))
			{
				return true;
			}
		}
		return false;
	}

	// filters on the same keys are equal, so listeners added by key can be removed by key
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o instanceof ValueChangeKeyFilter)
		{
			return propertyKeys.equals(((ValueChangeKeyFilter) o).propertyKeys);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Hash follows equals, both resting on the key set alone.
		return propertyKeys.hashCode();
	}

}
