package com.elterel.commons.measurement;

/**
 * Foundation units of a system of units of measurement, each belonging to a
 * single dimension.
 */
public interface BaseUnits extends Units {

	/**
	 * Returns the dimension of these BaseUnits.
	 *
	 * @return the dimension of these BaseUnits.
	 */
	public UnitsDimension getDimension();
}
