/*
 * Maps values to locations on a logarithmic scale, with the starting value at location 0 and the
 * ending value at axisLength - 1. Value-to-location rounds to a whole location, while the reverse
 * returns a continuous value.
 */
package com.elterel.commons.modeling.axis;

import com.elterel.java.lang.Math2;

public class LogarithmicAxisModel extends NumericAxisModel
	{


	private double endingValue;
	
	private double startingValue;
	
	
	public LogarithmicAxisModel(double startingValue, double endingValue)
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

	public double getLocationForValue(double axisValue, double axisLength)
		{
		// The fraction of the span is log base (end / start) of value / start; with start 1, end
		// 100 and length 101, value 10 gives 100 * 0.5 = 50.
		double scale = (axisLength - 1) * Math2.log(endingValue / startingValue, axisValue / startingValue);
		return (int)Math.round(scale);
		}

	public double getValueForLocation(double location, double axisLength)
		{
		double scale = location / (axisLength - 1);
		return startingValue * Math.pow(endingValue / startingValue, scale);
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
