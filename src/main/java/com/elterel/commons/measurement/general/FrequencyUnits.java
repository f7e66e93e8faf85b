/*
 * Frequency units: hertz is the reciprocal of seconds, and the other three attach SI kilo, mega
 * and milli prefixes to hertz.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.DefaultPrefixedUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.si.SIUnitsPrefixs;
import com.elterel.commons.measurement.util.UnitsFactory;

/**
 * Definitive list of units for the frequency dimension, derived from the SI
 * units.
 */
public interface FrequencyUnits {

	public static final Units hertz        = UnitsFactory.deriveReciprocalUnits(TimeUnits.seconds, "hertz", "Hz", "Hz");
	/**
	 * Built with the DefaultPrefixedUnits constructor directly, so a kilohertz is 1000 hertz and a
	 * millihertz one thousandth of a hertz.
	 */
	public static final Units kilohertz     = new DefaultPrefixedUnits(hertz, SIUnitsPrefixs.KILO);
	public static final Units megahertz     = new DefaultPrefixedUnits(hertz, SIUnitsPrefixs.MEGA);
	public static final Units millihertz    = new DefaultPrefixedUnits(hertz, SIUnitsPrefixs.MILLI);
}
