/*
 * Narrows the axis mapping to numbers by unboxing any Number to a double on the way in and boxing
 * the result as a Double on the way out. The double-based mapping and the range queries are left
 * to subclasses.
 */
package com.elterel.commons.modeling.axis;

public abstract class NumericAxisModel extends AxisModel
	{

	
	public abstract double getEndingValue();

	
	/**
	 * A value that is not a Number throws ClassCastException.
	 */
	public double getLocation(Object value, double unitLength)
		{
		return getLocationForValue(((Number)value).doubleValue(), unitLength);
		}
	
	public abstract double getMaximumValue();
	
	public abstract double getMinimumValue();
	
	public abstract double getLocationForValue(double value, double unitLength);
  
	public abstract double getValueForLocation(double location, double unitLength);
	
	public abstract double getStartingValue();

	
	public Object getValue(double location, double unitLength)
		{
		return new Double(getValueForLocation(location, unitLength));
		}
	
	}
