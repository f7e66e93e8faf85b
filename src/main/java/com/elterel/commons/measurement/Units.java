package com.elterel.commons.measurement;

import java.io.Serializable;

/**
 * The interface <code>Units</code> defines a model for measurable units.
 */
public interface Units extends Serializable {

	String getSymbol();

	public String getName();

	public String getAbbreviation();

	/**
	 * Indicates if the unit can be converted to the specified unit.
	 * @param unit the unit which this unit is tested to be convertible to.
	 * @return true if this unit can be converted to the specified unit.
	 */
	boolean isCompatible(Units unit);

	DimensionExpression getDimensionExpression();

	ConversionFunction getConversionFunction();

}
