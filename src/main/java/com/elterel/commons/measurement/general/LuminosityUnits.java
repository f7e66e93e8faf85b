package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.DefaultBaseUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.si.SIUnitsDimensions;

/**
 * Definitive list of units for the Luminosity dimension, derived from SI Base units.
 */
public interface LuminosityUnits {

	/**
	 * Candelas carry no conversion function, so they are the base units of luminous intensity.
	 */
	public static final Units candelas = new DefaultBaseUnits(SIUnitsDimensions.LUMINOUS_INTENSITY, "candela", "cd" ,"cd");

}
