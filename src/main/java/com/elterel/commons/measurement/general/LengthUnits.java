/*
 * Length units in the SI length dimension. Meters is the base, four SI-prefixed variants scale it,
 * and the rest are separate base-unit entries whose conversion factor gives meters per unit.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.ConversionFunction;
import com.elterel.commons.measurement.DefaultBaseUnits;
import com.elterel.commons.measurement.DefaultPrefixedUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.si.SIUnitsDimensions;
import com.elterel.commons.measurement.si.SIUnitsPrefixs;

/**
 * Definitive list of units for the Length dimension, derived from SI base
 * units.
 */
public interface LengthUnits {

	public static final Units meters       = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, "meter", "m", "m");
	public static final Units kilometers   = new DefaultPrefixedUnits(meters, SIUnitsPrefixs.KILO);
	public static final Units millimeters  = new DefaultPrefixedUnits(meters, SIUnitsPrefixs.MILLI);
	public static final Units nanometers   = new DefaultPrefixedUnits(meters, SIUnitsPrefixs.NANO);
	public static final Units centimeters  = new DefaultPrefixedUnits(meters, SIUnitsPrefixs.CENTI);

	/**
	 * Factors follow the international inch of 0.0254 m: a foot is 12 inches (0.3048), a yard 3
	 * feet (0.9144), a fathom 6 feet (1.8288) and a hand 4 inches (0.1016).
	 */
	public static final Units angstroms    = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(1e-10), "angstrom", "angs", "angs");
	/**
	 * Symbols are not unique across these interfaces: the inch uses the same double quote as
	 * arcseconds, and the foot uses the same apostrophe as arcminutes.
	 */
	public static final Units inches       = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(0.0254), "inch", "in", "\"");
	public static final Units feet         = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(0.3048), "foot", "ft", "'");
	public static final Units yards        = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(0.9144), "yard"  , "yd", "yd");
	/**
	 * A mile is 5280 feet (1609.344 m) and a furlong an eighth of that (201.168 m); a league here
	 * is three nautical miles, 3 × 1852 = 5556 m.
	 */
	public static final Units miles        = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(1609.344), "mile", "mi", "mi");
	public static final Units furlongs     = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(201.168), "furlong", "fur", "fur");
	public static final Units fathoms      = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(1.8288), "fathom", "fath", "fm");
	public static final Units nauticalMiles= new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(1852.0), "nautical mile", "nm", "nm");
	public static final Units lightyears   = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(9.4605284e15), "light year", "ly", "ly");
	public static final Units hands        = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(0.1016), "hand", "h", "h");
	public static final Units leagues      = new DefaultBaseUnits(SIUnitsDimensions.LENGTH, new ConversionFunction(5556.0), "league", "leag", "lg");
}
