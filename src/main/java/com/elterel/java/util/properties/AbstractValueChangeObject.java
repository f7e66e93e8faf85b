/*
 * Base class that gives subclasses the full ValueChangeObject listener API by forwarding every add
 * and remove call to one private ValueChangeSupport. Subclasses report changes through the
 * protected fire methods, which forward their arguments unchanged, so filtering, listener order
 * and event building all happen in the support object. The event source is fixed at construction.
 */
package com.elterel.java.util.properties;

public abstract class AbstractValueChangeObject implements ValueChangeObject
{

	private final ValueChangeSupport changeSupport;

	public AbstractValueChangeObject()
	{
		this(null);
	}

	public AbstractValueChangeObject(Object eventSource)
	{
		// A null eventSource falls back to this object, so events always name a source; passing
		// another object makes listeners see it instead of this instance, and the choice cannot
		// change later because changeSupport is final.
		changeSupport = new ValueChangeSupport(eventSource == null ? this : eventSource);
	}

	@Override
	public void addValueChangeListener(ValueChangeFilter filter, ValueChangeListener listener)
	{
		changeSupport.addValueChangeListener(filter, listener);
	}

	@Override
	public void addValueChangeListener(ValueChangeListener listener)
	{
		changeSupport.addValueChangeListener(listener);
	}

	@Override
	public void addValueChangeListener(Object key, ValueChangeListener listener)
	{
		changeSupport.addValueChangeListener(key, listener);
	}

	@Override
	public void removeValueChangeListener(ValueChangeFilter filter, ValueChangeListener listener)
	{
		changeSupport.removeValueChangeListener(filter, listener);
	}

	@Override
	public void removeValueChangeListener(ValueChangeListener listener)
	{
		changeSupport.removeValueChangeListener(listener);
	}

	@Override
	public void removeValueChangeListener(Object key, ValueChangeListener listener)
	{
		changeSupport.removeValueChangeListener(key, listener);
	}

	protected void fireIndexedValueChange(Object propertyKey, int index, Object oldValue, Object newValue, boolean valueIsAdjusting)
	{
		changeSupport.fireIndexedValueChange(propertyKey, index, oldValue, newValue, valueIsAdjusting);
	}

	protected void fireIndexedValueChange(Object propertyKey, int index, Object oldValue, Object newValue)
	{
		changeSupport.fireIndexedValueChange(propertyKey, index, oldValue, newValue);
	}

	protected void fireValueChange(ValueChange[] changes)
	{
		changeSupport.fireValueChange(changes);
	}

	protected void fireValueChange(ValueChange change)
	{
		changeSupport.fireValueChange(change);
	}

	protected void fireValueChange(Object propertyKey, Object oldValue, Object newValue, boolean valueIsAdjusting)
	{
		changeSupport.fireValueChange(propertyKey, oldValue, newValue, valueIsAdjusting);
	}

	protected void fireValueChange(Object propertyKey, Object oldValue, Object newValue)
	{
		changeSupport.fireValueChange(propertyKey, oldValue, newValue);
	}

}
