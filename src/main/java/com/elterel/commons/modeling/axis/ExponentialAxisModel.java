/*
 * Maps values to locations exponentially between a starting and an ending value, using a base
 * chosen so that the whole value span covers the given length. The two mapping methods compute the
 * same base and invert each other, apart from rounding in the value-to-location direction.
 */
package com.elterel.commons.modeling.axis;

import com.elterel.java.lang.Math2;

public class ExponentialAxisModel extends NumericAxisModel
	{

	private double endingValue;
	
	private double startingValue;
	
	
	public ExponentialAxisModel(double startingValue, double endingValue)
		{
		setAxisValues(startingValue, endingValue);
		}
	
	
	public double getEndingValue()
		{
		return endingValue;
		}
	
	
	public double getMaximumValue()
		{
		return endingValue;
		}
	
	
	public double getMinimumValue()
		{
		return startingValue;
		}
	
	
	public double getLocationForValue(double value, double unitLength)
		{
		// The base b satisfies b^(end - start) = unitLength; with start 0, end 2 and length 100, b
		// is 10, so value 1 maps to round(10 - 1) = 9.
		double selectedBase = Math.pow(unitLength, 1.0d / (endingValue - startingValue));
		return (int)Math.round(Math.pow(selectedBase, value - startingValue) - 1);
		}
	
	
	public double getValueForLocation(double location, double unitLength)
		{
		double selectedBase = Math.pow(unitLength, 1.0d / (endingValue - startingValue));
		// Inverts the mapping: the value is startingValue plus the log of (location + 1) in the chosen base.
		return Math2.log(selectedBase, location + 1) + startingValue;
		}
	
	
	public double getStartingValue()
		{
		return startingValue;
		}
	
	
	public void setAxisValues(double startingValue, double endingValue)
		{
		this.startingValue = startingValue;
		this.endingValue   = endingValue;
		}

	}
