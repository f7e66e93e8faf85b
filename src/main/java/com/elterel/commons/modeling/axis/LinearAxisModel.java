/*
 * Maps values to locations along a straight line, with the starting value at location 0 and the
 * ending value at location unitLength - 1. Both directions share one slope, which is cached for
 * the last length used.
 */
package com.elterel.commons.modeling.axis;

public class LinearAxisModel extends NumericAxisModel
	{

	/**
	 * Length the cached slope was computed for; -1 makes the next getSlope call recompute.
	 */
	private double lastLength  = -1;
	
	private double endingValue, startingValue, slopeCache = 0;
	
	
	public LinearAxisModel(double startingValue, double endingValue)
		{
		this.startingValue = startingValue;
		this.endingValue   = endingValue;
		}
	
	
	public double getEndingValue()
		{
		return endingValue;
		}
	
	
	public double getMaximumValue()
		{
		return Math.max(getStartingValue(), getEndingValue());
		}
	
	
	public double getMinimumValue()
		{
		return Math.min(getStartingValue(), getEndingValue());
		}
	
	
	public double getLocationForValue(double value, double unitLength)
		{
		return (value - getStartingValue()) / getSlope(unitLength);
		}
	
	
	public double getValueForLocation(double location, double unitLength)
		{
		return getStartingValue() + (getSlope(unitLength) * location);
		}
	
	
	/**
	 * With start 0, end 50 and length 11 the slope is 50 / 10 = 5 value units per location step.
	 */
	public double getSlope(double unitLength)
		{
		unitLength -= 1;
		
		if (lastLength != unitLength)
			{
			lastLength  = unitLength;
			slopeCache  = (getEndingValue() - getStartingValue()) / unitLength;
			}
		
		return slopeCache;
		}
	
	
	public double getStartingValue()
		{
		return startingValue;
		}
	
	
	public void setAxisValues(double startingValue, double endingValue)
		{
		// Resets the cache key so the next getSlope call uses the new values instead of the old
		// slope.
		lastLength         = -1;
		this.startingValue = startingValue;
		this.endingValue   = endingValue;
		}

	}
