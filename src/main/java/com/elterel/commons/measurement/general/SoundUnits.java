package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.si.SIUnitsPrefixs;
import com.elterel.commons.measurement.util.UnitsFactory;

/**
 * Definitive list of units for the Sound dimension, derived from the ratio of
 * two pressures in pascals.
 */
public interface SoundUnits {

	/**
	 * Bels are built from a ratio of pascals to pascals, which makes them dimensionless; decibels
	 * are a tenth of a bel.
	 */
	public static final Units bels   = UnitsFactory.deriveRatioUnits(ForceUnits.pascals, ForceUnits.pascals, "bels", "bel", "b");
	public static final Units decibels   = UnitsFactory.derivePrefixedUnits(SoundUnits.bels, SIUnitsPrefixs.DECI);
}
