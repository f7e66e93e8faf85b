/*
 * Time units in the SI time dimension. Seconds is the base, three SI-prefixed units scale it down,
 * and the rest are base-unit entries whose factor gives seconds per unit.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.ConversionFunction;
import com.elterel.commons.measurement.DefaultBaseUnits;
import com.elterel.commons.measurement.DefaultPrefixedUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.si.SIUnitsDimensions;
import com.elterel.commons.measurement.si.SIUnitsPrefixs;

/**
 * Definitive list of units for the Time dimension, derived from the SI base units.
 */
public interface TimeUnits {

	public static final Units seconds         = new DefaultBaseUnits(SIUnitsDimensions.TIME, "second","sec","s");
	public static final Units milliseconds   = new DefaultPrefixedUnits(seconds, SIUnitsPrefixs.MILLI);
	public static final Units microseconds   = new DefaultPrefixedUnits(seconds, SIUnitsPrefixs.MICRO);
	public static final Units nanoseconds   = new DefaultPrefixedUnits(seconds, SIUnitsPrefixs.NANO);

	/**
	 * The minute's symbol m repeats the meter's symbol, and its abbreviation min repeats the
	 * arcminute's, so neither identifies a unit on its own.
	 */
	public static final Units minutes        = new DefaultBaseUnits(SIUnitsDimensions.TIME, new ConversionFunction(60.0), "minute", "min", "m");
	/**
	 * Factors build up from 60 s per minute: an hour is 3600 s, a day 86,400, a week 604,800 and a
	 * fortnight 1,209,600, so 90 minutes convert to 5400 s, or 1.5 hours.
	 */
	public static final Units hours          = new DefaultBaseUnits(SIUnitsDimensions.TIME, new ConversionFunction(3600.0), "hour", "hr", "h");
	public static final Units days           = new DefaultBaseUnits(SIUnitsDimensions.TIME, new ConversionFunction(3600.0*24), "day", "dy", "d");
	public static final Units weeks          = new DefaultBaseUnits(SIUnitsDimensions.TIME, new ConversionFunction(3600.0*24*7), "week", "wk", "wk");
	public static final Units fortnights     = new DefaultBaseUnits(SIUnitsDimensions.TIME, new ConversionFunction(3600.0*24*14), "fortnight", "frtnt", "frtnt");
	/**
	 * A year is 31,556,926 s, about 365.2422 days of 86,400 s; decades, centuries and millennia
	 * are exact multiples of 10, 100 and 1000 of that year.
	 */
	public static final Units years          = new DefaultBaseUnits(SIUnitsDimensions.TIME, new ConversionFunction(3.1556926e7), "year", "yr", "yr");
	public static final Units decades        = new DefaultBaseUnits(SIUnitsDimensions.TIME, new ConversionFunction(3.1556926e8), "decade", "dec", "dec");
	public static final Units centuries      = new DefaultBaseUnits(SIUnitsDimensions.TIME, new ConversionFunction(3.1556926e9), "century", "cen", "cen");
	public static final Units millennia      = new DefaultBaseUnits(SIUnitsDimensions.TIME, new ConversionFunction(3.1556926e10), "millennium", "mil", "mil");
}
