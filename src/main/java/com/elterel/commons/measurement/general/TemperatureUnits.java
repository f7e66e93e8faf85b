/*
 * Temperature scales in one dimension with celsius as the reference, the others given a factor and
 * an offset against it.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.ConversionFunction;
import com.elterel.commons.measurement.DefaultBaseUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.si.SIUnitsDimensions;

/**
 * Definitive list of units for the Temperature dimension, derived from SI base units.
 */
public interface TemperatureUnits {

	public static final Units celsius     = new DefaultBaseUnits(SIUnitsDimensions.THERMODYNAMIC_TEMPERATURE, "degrees celsius", "celsius", "\u00B0C");
	/**
	 * Kelvin uses factor 1 and offset −273.15, so 273.15 K maps to 0 °C; fahrenheit uses 5/9 and
	 * −160/9, so 212 °F maps to 212 × 5/9 − 160/9 = 100 °C.
	 */
	public static final Units kelvin      = new DefaultBaseUnits(SIUnitsDimensions.THERMODYNAMIC_TEMPERATURE, new ConversionFunction(1.0, -273.15), "degrees kelvin", "kelvin", "\u00B0K");
	public static final Units fahrenheit  = new DefaultBaseUnits(SIUnitsDimensions.THERMODYNAMIC_TEMPERATURE, new ConversionFunction(0.5555555555555556, -17.77777777777778), "degrees fahrenheit", "fahrenheit", "\u00B0F");

}
