/*
 * Mechanical units derived from kilograms, meters and seconds with exponent arrays: newton
 * kg·m·s⁻², pascal kg·m⁻¹·s⁻² and joule kg·m²·s⁻².
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.DefaultDerivedUnits;
import com.elterel.commons.measurement.Units;

/**
 * Definitive list of units for the Force dimension, derived from SI base units.
 */ 
public interface ForceUnits {

	public static final Units newtons   = new DefaultDerivedUnits(new Units[] { MassUnits.kilograms,   LengthUnits.meters, TimeUnits.seconds }, new int[] { 1,  1, -2 }, "newton", "newton", "N");
	public static final Units pascals   = new DefaultDerivedUnits(new Units[] { MassUnits.kilograms,   LengthUnits.meters, TimeUnits.seconds }, new int[] { 1, -1, -2 }, "pascal", "pascal", "Pa");
	/**
	 * Each exponent array pairs position by position with its units array, so exponents must stay
	 * in kilograms, meters, seconds order.
	 */
	public static final Units joules    = new DefaultDerivedUnits(new Units[] { MassUnits.kilograms,   LengthUnits.meters, TimeUnits.seconds }, new int[] { 1,  2, -2 }, "joule",  "joule",  "J");

}
