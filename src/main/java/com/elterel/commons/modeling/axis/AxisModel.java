/*
 * Abstract two-way mapping between axis values and positions along an axis of a given length.
 */
package com.elterel.commons.modeling.axis;

public abstract class AxisModel
	{


	public abstract double getLocation(Object value, double unitLength);

	public abstract Object getValue(double location, double unitLength);

	}
