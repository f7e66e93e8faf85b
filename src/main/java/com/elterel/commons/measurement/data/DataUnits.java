/*
 * Defines byte and bit units for data quantities, both in the single DATA_QUANTITY dimension.
 * Larger units apply the binary prefixes of DataUnitsPrefixs through UnitsFactory, so a kilobyte
 * is 1024 bytes and a kilobit is 1024 bits.
 */
package com.elterel.commons.measurement.data;

import com.elterel.commons.measurement.ConversionFunction;
import com.elterel.commons.measurement.DefaultBaseUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.util.UnitsFactory;

/**
 * Definitive list of units for the measurement of data: bits and bytes, with
 * binary kilo, mega, giga and tera prefixes.
 */
public interface DataUnits {

	public static final Units bytes      = new DefaultBaseUnits(DataUnitsDimensions.DATA_QUANTITY, "byte", "B", "B");
	/**
	 * Each prefixed unit reads bytes, and interface fields initialize in textual order, so bytes
	 * must stay declared before them.
	 */
	public static final Units kilobytes  = UnitsFactory.derivePrefixedUnits(bytes, DataUnitsPrefixs.KILO);
	public static final Units megabytes  = UnitsFactory.derivePrefixedUnits(bytes, DataUnitsPrefixs.MEGA);
	public static final Units gigabytes  = UnitsFactory.derivePrefixedUnits(bytes, DataUnitsPrefixs.GIGA);
	public static final Units terabytes  = UnitsFactory.derivePrefixedUnits(bytes, DataUnitsPrefixs.TERA);

	/**
	 * Bits join the bytes dimension with a factor of 0.125, one bit being an eighth of a byte, so
	 * eight bits correspond to one byte.
	 */
	public static final Units bits       = new DefaultBaseUnits(DataUnitsDimensions.DATA_QUANTITY, new ConversionFunction(0.125), "bit", "bit", "b");
	public static final Units kilobits   = UnitsFactory.derivePrefixedUnits(bits, DataUnitsPrefixs.KILO);
	public static final Units megabits   = UnitsFactory.derivePrefixedUnits(bits, DataUnitsPrefixs.MEGA);
	public static final Units gigabits   = UnitsFactory.derivePrefixedUnits(bits, DataUnitsPrefixs.GIGA);
	public static final Units terabits   = UnitsFactory.derivePrefixedUnits(bits, DataUnitsPrefixs.TERA);
}
