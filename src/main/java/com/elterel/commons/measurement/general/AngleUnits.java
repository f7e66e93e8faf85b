/*
 * Angle units built on radians, defined as meters over meters, so angles carry no net dimension.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.DefaultDerivedUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.util.UnitsFactory;

/**
 * Definitive list of units for the Angle dimension.
 */
public interface AngleUnits {

	public static final Units radians     = new DefaultDerivedUnits(new Units[] { LengthUnits.meters, LengthUnits.meters }, new int[] { 1, -1 }, "radians", "rad", "rad");

	/**
	 * Factors are radians per unit: π/180 per degree, π/10800 per arcminute and π/648000 per
	 * arcsecond, so 60 arcminutes equal one degree.
	 */
	public static final Units degrees     = UnitsFactory.deriveScalarMultipleUnits(radians, Math.PI / 180, "degrees", "deg", "\u00B0");
	public static final Units arcminutes  = UnitsFactory.deriveScalarMultipleUnits(radians, 0.0002908882086657216, "arcminutes", "min", "'");
	public static final Units arcseconds  = UnitsFactory.deriveScalarMultipleUnits(radians, 4.84813681109536e-06, "arcseconds", "sec", "\"");
}
