package com.elterel.commons.measurement.util;

import com.elterel.commons.measurement.DefaultDerivedUnits;
import com.elterel.commons.measurement.DefaultPrefixedUnits;
import com.elterel.commons.measurement.DefaultScalarMultipleUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.UnitsPrefix;
import com.elterel.commons.measurement.text.UnitFormatSymbols;

/**
 * Static helpers that build derived, prefixed and scalar-multiple Units from existing Units; it
 * holds no state and is never instantiated.
 */
public final class UnitsFactory
	{

	
	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private UnitsFactory()
		{
		
		}	
	

	/**
	 * Utility method for deriving the area units for a given length units.
	 */
	public static final Units deriveAreaUnits(Units lengthUnits)
		{
		// The name, abbreviation and symbol are each the default square prefix followed by the
		// matching part of lengthUnits, and the exponent is 2.
		return deriveExponentialUnits(lengthUnits, 2,
                UnitFormatSymbols.getDefaultSymbols().getSquarePrefix() + lengthUnits.getName(),
                UnitFormatSymbols.getDefaultSymbols().getSquarePrefixAbbreviation() + lengthUnits.getAbbreviation(),
                UnitFormatSymbols.getDefaultSymbols().getSquarePrefixSymbol() + lengthUnits.getSymbol());
		}
		
	
	
	/**
	 * Utility method for deriving a Units object used for measuring volume 
	 * given a units object for measuring length.
	 * 
	 */
	public static final Units deriveVolumeUnits(Units lengthUnits)
		{
		// Same as deriveAreaUnits but with exponent 3 and the default cubic prefixes.
		return deriveExponentialUnits(lengthUnits, 3,
                UnitFormatSymbols.getDefaultSymbols().getCubicPrefix() + lengthUnits.getName(),
                UnitFormatSymbols.getDefaultSymbols().getCubicPrefixAbbreviation() + lengthUnits.getAbbreviation(),
                UnitFormatSymbols.getDefaultSymbols().getCubicPrefixSymbol() + lengthUnits.getSymbol());
		}


	/**
	 * Utility method for deriving a Units object to represent the
	 * reciprocal of a given Units object.
	 * 
	 * @param units  The units object to take the reciprocal of
	 * @return a Units object representing the reciprocal of the units parameter
	 */
	public static final Units deriveReciprocalUnits(Units units)
		{
		// Passes null for name, abbreviation and symbol, leaving DefaultDerivedUnits to handle the
		// missing labels.
		return deriveReciprocalUnits(units, null, null, null);
		}


	/**
	 * Utility method for deriving a Units object to represent the
	 * reciprocal of a given Units object.  The name,
	 * abbreviation, and symbol to use for the new units is specified
	 * as parameters to this method.
	 * 
	 * @param units  The units object to take the reciprocal of
	 * @param name  The scientific notation name of the reciprocal of the given units.
	 * @param abbreviation  The shortened name of the reciprocal of the given units.
	 * @param symbol  The symbols used to represent the reciprocal of the given units.
	 * @return a Units object representing the reciprocal of the units parameter
	 */
	public static final Units deriveReciprocalUnits(Units units, String name, String abbreviation, String symbol)
		{
		// A reciprocal is a single component raised to the power -1.
		return new DefaultDerivedUnits(new Units[] { units }, new int[] { -1 }, name, abbreviation, symbol);
		}


	/**
	 * Utility method for creating a units object by deriving it from a
	 * given units object.  The units created by this method represent
	 * the given units raised to an exponent.
	 * @param units  The units object to take the exponential of
	 * @param exp  The exponent that you want to raise the given units object to.
	 * @return a Units object representing units raised to an exponent.
	 */
	public static final Units deriveExponentialUnits(Units units, int exp)
		{
		// Passes null for name, abbreviation and symbol.
		return deriveExponentialUnits(units, exp, null, null, null);
		}


	/**
	 * Utility method for creating a units object by deriving it from a
	 * given units object.  The units created by this method represent
	 * the given units raised to an exponent.  The name,
	 * abbreviation, and symbol to use for the new units is specified
	 * as parameters to this method.
	 * 
	 * @param units  The units object to take the exponential of
	 * @param exp  The exponent that you want to raise the given units object to.
	 * @param name  The scientific notation name of the exponential of the given units.
	 * @param abbreviation  The shortened name of the exponential of the given units.
	 * @param symbol  The symbols used to represent the exponential of the given units.
	 * @return a Units object representing units raised to an exponent.
	 */
	public static final Units deriveExponentialUnits(Units units, int exp, String name, String abbreviation, String symbol)
		{
		// The component array and the exponent array are parallel, each holding one entry here.
		return new DefaultDerivedUnits(new Units[] { units }, new int[] { exp }, name, abbreviation, symbol);
		}


	/**
	 * Utility method for creating a units object by deriving it from a
	 * a ratio given two component units.  The units created by this method 
	 * represent the ratio of two given units.
	 * 
	 * @param  numUnits  The numerator of the ratio.
	 * @param  denUnits  The demoninator of the ratio.  
	 * @return a Units object representing the ratio of numUnits and denUnits
	 */
	public static final Units deriveRatioUnits(Units numUnits, Units denUnits)
		{
		// Passes null for name, abbreviation and symbol.
		return deriveRatioUnits(numUnits, denUnits, null, null, null);
		}


	/**
	 * Utility method for creating a units object by deriving it from a
	 * a ratio given two component units.  The units created by this method 
	 * represent the ratio of two given units.  The name,
	 * abbreviation, and symbol to use for the new units is specified
	 * as parameters to this method.
	 * 
	 * @param  numUnits  The numerator of the ratio.
	 * @param  denUnits  The demoninator of the ratio.  
	 * @param  name  The name to use for the resulting units object.
	 * @param  abbreviation  The abbreviation to use for the resulting units object.
	 * @param  symbol  The symbol to use for the resulting units object.
	 * @return a Units object representing the ratio of numUnits and denUnits
	 */
	public static final Units deriveRatioUnits(Units numUnits, Units denUnits, String name, String abbreviation, String symbol)
		{
		// The numerator has exponent 1 and the denominator exponent -1, in matching array
		// positions; swapping the order inverts the ratio.
		return new DefaultDerivedUnits(new Units[] { numUnits, denUnits }, new int[] {  1, -1 }, name, abbreviation, symbol);
		}


	/**
	 * Utility method for creating a units object by deriving it from a
	 * given units object and a prefix to add.
	 * 
	 * @param units  The units object to add a  prefix to.
	 * @param prefix  The prefix to add to the given units object.
	 * @return a new Units object that is the prefixed version of the given units object.
	 */
	public static final Units derivePrefixedUnits(Units units, UnitsPrefix prefix)
		{
		return new DefaultPrefixedUnits(units, prefix);
		}


	/**
	 * Utility method for creating a units object by deriving it from a
	 * given units object and a scalar to multiple the units by.
	 * 
	 * @param units  The units object to derive new units from.
	 * @param scalarMultiple  The scalar muliple of the given units.
	 * @return a new Units object representing the scalar multiple of the given units.
	 */
	public static final Units deriveScalarMultipleUnits(Units units, double scalarMultiple)
		{
		// Passes null for name, abbreviation and symbol.
		return deriveScalarMultipleUnits(units, scalarMultiple, null, null, null);
		}


	/**
	 * Utility method for creating a units object by deriving it from a
	 * given units object and a scalar to multiple the units by.   The
	 * name, abbreviation, and symbol to use for the new units is
	 * specified as parameters to this method.
	 * 
	 * @param units  The units object to derive new units from.
	 * @param scalarMultiple  The scalar muliple of the given units.
	 * @param name  The name to use for the resulting units object.
	 * @param abbreviation  The abbreviation to use for the resulting units object.
	 * @param symbol  The symbol to use for the resulting units object.
	 * @return a new Units object representing the scalar multiple of the given units.
	 */
	public static final Units deriveScalarMultipleUnits(Units units, double scalarMultiple, String name, String abbreviation, String symbol)
		{
		return new DefaultScalarMultipleUnits(units, scalarMultiple, name, abbreviation, symbol);
		}

	}
