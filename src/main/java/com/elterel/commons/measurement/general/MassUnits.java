package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.DefaultBaseUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.si.SIUnitsDimensions;
import com.elterel.commons.measurement.si.SIUnitsPrefixs;
import com.elterel.commons.measurement.util.UnitsFactory;

/**
 * Definitive list of units for the Mass dimension, derived from the SI base units.
 */
public interface MassUnits {

	/**
	 * Grams, not kilograms, are the base units here, so kilograms convert with a factor of 1000.
	 */
	public static final Units grams        = new DefaultBaseUnits(SIUnitsDimensions.MASS, "gram", "g", "g");
	public static final Units kilograms    = UnitsFactory.derivePrefixedUnits(grams, SIUnitsPrefixs.KILO);
	public static final Units milligrams   = UnitsFactory.derivePrefixedUnits(grams, SIUnitsPrefixs.MILLI);
	
}
