/*
 * Map-backed property store that notifies listeners when a put actually alters a stored value. The
 * map is a private copy of any map given to the constructor, and both put methods compare old and
 * new values with Equality.equals before firing, so storing an equal value fires nothing.
 */
package com.elterel.java.util.properties;

import com.elterel.java.util.Equality;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ValueChangeModel extends AbstractValueChangeObject
{

	private Map propertyMap;

	public ValueChangeModel()
	{
		this(null, null);
	}

	public ValueChangeModel(Object eventSource)
	{
		this(eventSource, null);
	}

	public ValueChangeModel(Object eventSource, Map propertyMap)
	{
		super(eventSource);
		if (propertyMap == null)
		{
			this.propertyMap = new HashMap();
		} else
		{
			this.propertyMap = new HashMap(propertyMap);
		}
	}

	/**
	 * With null, returns a fresh copy; otherwise copies every stored entry into the caller's map,
	 * overwriting matching keys, and returns that same map.
	 */
	public Map getProperties(Map properties)
	{
		if (properties == null)
		{
			return getPropertyMap();
		}
		properties.putAll(propertyMap);
		return properties;
	}

	public Object getProperty(Object property)
	{
		return propertyMap.get(property);
	}

	public Map getPropertyMap()
	{
		return new HashMap(propertyMap);
	}

	public boolean hasProperty(Object property)
	{
		return propertyMap.containsKey(property);
	}

	/**
	 * Only keys whose value differs produce a change, all sent in one event: putting {a=1, b=2}
	 * when a is already 1 stores b and fires one event holding one ValueChange for b.
	 */
	public void putProperties(Map properties)
	{
		Map changedProperties = new HashMap();

		List changeList = new LinkedList();
		for (Iterator keyIterator = properties.keySet().iterator(); keyIterator.hasNext();)
		{
			Object propertyKey = keyIterator.next();
			Object oldValue = propertyMap.get(propertyKey);

			Object newValue = properties.get(propertyKey);

			if (!Equality.equals(oldValue, newValue))
			{
				if (changeList == null)
				{
					changeList = new LinkedList();
				}

				changeList.add(new ValueChange(propertyKey, oldValue, newValue));
				changedProperties.put(propertyKey, newValue);
			}
		}

		if (changeList.size() > 0)
		{
			ValueChange[] changes = new ValueChange[changeList.size()];
			changeList.toArray(changes);

			// The map is updated before firing so listeners calling getProperty see the new
			// values.
			propertyMap.putAll(changedProperties);
			fireValueChange(changes);
		}
	}

	public void putProperty(Object propertyKey, Object value)
	{
		Object oldValue = propertyMap.get(propertyKey);
		Object newValue = value;
		if (!Equality.equals(oldValue, newValue))
		{
			ValueChange propertyChange = new ValueChange(propertyKey, oldValue, newValue);
			propertyMap.put(propertyKey, value);

			fireValueChange(propertyChange);
		}
	}

	/**
	 * Removal fires no event.
	 */
	public Object removeProperty(Object propertyKey)
	{
		return propertyMap.remove(propertyKey);
	}
}
