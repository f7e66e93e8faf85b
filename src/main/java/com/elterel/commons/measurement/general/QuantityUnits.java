/*
 * Counting units in the amount-of-substance dimension, each scaled by a fixed count against a
 * common base: a mole 6.02214e23, a score 20, a dozen 12 and a baker's dozen 13.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.ConversionFunction;
import com.elterel.commons.measurement.DefaultBaseUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.si.SIUnitsDimensions;

/**
 * Definitive list of units for the Quantities dimension, derived from Moles 
 */
public interface QuantityUnits {

	public static final Units mole = new DefaultBaseUnits(SIUnitsDimensions.AMOUNT_OF_SUBSTANCE, new ConversionFunction(6.02214e23), "mole" , "mol", "mol");
	/**
	 * Conversions pass through the common base, so 2 score (40) become 40 / 12 ≈ 3.33 dozen, and 3
	 * baker's dozens (39) become 3.25 dozen.
	 */
	public static final Units score = new DefaultBaseUnits(SIUnitsDimensions.AMOUNT_OF_SUBSTANCE, new ConversionFunction(20.0), "score" , "score", "score");
	public static final Units dozen = new DefaultBaseUnits(SIUnitsDimensions.AMOUNT_OF_SUBSTANCE, new ConversionFunction(12.0), "dozen" , "dozen", "dz");
	public static final Units bakersdozen = new DefaultBaseUnits(SIUnitsDimensions.AMOUNT_OF_SUBSTANCE, new ConversionFunction(13.0), "bakers dozen" , "bakers dozen", "bdz");

}
