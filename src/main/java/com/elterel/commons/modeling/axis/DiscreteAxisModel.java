/*
 * Maps a fixed list of primitive numbers onto evenly spaced positions along an axis. Each public
 * constructor hands its array to the private one, which copies it into a new array of the same
 * primitive type, and every lookup reads an element back as a double by index. Value-to-location
 * needs an exact match with a stored value, while location-to-value divides the location by the
 * spacing of one index and reads that element.
 */
package com.elterel.commons.modeling.axis;

import com.elterel.java.lang.Math2;

import java.lang.reflect.Array;

public class DiscreteAxisModel extends NumericAxisModel
	{

	private final int numValues;
	
	/**
	 * Primitive array of the component type named by the constructor, filled by System.arraycopy,
	 * so later changes to the caller's array do not show here.
	 */
	private final Object values;
	
	public DiscreteAxisModel(byte[] values)
		{
		this(values, byte.class);
		}
	
	
	public DiscreteAxisModel(double[] values)
		{
		this(values, double.class);
		}
	
	
	public DiscreteAxisModel(float[] values)
		{
		this(values, float.class);
		}
	
	
	public DiscreteAxisModel(int[] values)
		{
		this(values, int.class);
		}
	
	
	public DiscreteAxisModel(long[] values)
		{
		this(values, long.class);
		}
	

	public DiscreteAxisModel(short[] values)
		{
		this(values, short.class);
		}
	
	
	private DiscreteAxisModel(Object values, Class compType)
		{
		this.numValues = Array.getLength(values);
		this.values    = Array.newInstance(compType, numValues);
	
		System.arraycopy(values, 0, this.values, 0, numValues);
		}
	
	
	/**
	 * The location is treated as an index: it goes through Math2 rounding and clamping to
	 * 0..numValues-1 before the array read.
	 */
	public double getDiscreteValue(double location)
		{
		int locInt = Math2.roundDoubleToInt(location);
		
		locInt = Math2.clamp(locInt, 0, numValues - 1);
		
		return Array.getDouble(values, locInt);
		}
	
	
	public double getEndingValue()
		{
		return getDiscreteValue(numValues - 1);
		}
	
	
	public double getMaximumValue()
		{
		// Starts at -Double.MAX_VALUE so the first element replaces it; with no values that
		// starting number is what comes back.
		double maxValue = -Double.MAX_VALUE;
		
		for (int i = 0 ; i < numValues ; maxValue = Math.max(maxValue, getDiscreteValue(i++)));
		
		return maxValue;
		}
	
	
	public double getMinimumValue()
		{
		double minValue = Double.MAX_VALUE;
		
		for (int i = 0 ; i < numValues ; minValue = Math.min(minValue, getDiscreteValue(i++)));
		
		return minValue;
		}
	
	
	/**
	 * Linear search for an exact == match; with duplicate values the first matching index wins,
	 * and no match throws IllegalValueException.
	 */
	public double getLocationForValue(double axisValue, double axisLength)
		{
		for (int i = 0 ; i < numValues ; i++)
			{
			if (axisValue == getDiscreteValue(i))
				{
				return getScaledLocation(i, axisLength);
				}
			}
		
		throw new IllegalValueException(axisValue);
		}
	
	
	public double getValueForLocation(double location, double axisLength)
		{
		// Divides by the spacing of one index, (axisLength - 1) / numValues, so with 5 values on a
		// length of 101 a location of 40 gives index 2.0.
		double scaledLocation = location / getScaledLocation(1, axisLength);
	
		// Locations whose index falls outside [0, numValues) throw IllegalLocationException
		// instead of reaching the array.
		if (0 <= scaledLocation && scaledLocation < numValues)
			{
			return getDiscreteValue(scaledLocation);
			}
		
		throw new IllegalLocationException(location);
		}
	
	
	public double getStartingValue()
		{
		return getDiscreteValue(0);
		}

	
	public double[] getValues()
		{
		return getValues(new double[numValues]);
		}

	
	/**
	 * Fills the caller's array from index 0, so it must hold at least numValues elements.
	 */
	public double[] getValues(double[] values)
		{  
		for (int i = 0 ; i < numValues ; i++)
			{
			values[i] = getDiscreteValue(i);
			}

		return values;
		}

	
	/**
	 * Spacing is (axisLength - 1) / numValues per index, so index numValues - 1 lands one spacing
	 * short of axisLength - 1.
	 */
	private double getScaledLocation(double location, double axisLength)
		{
		axisLength -= 1;
		
		double scale = axisLength / numValues;
		return scale * location;
		}
	
	}
