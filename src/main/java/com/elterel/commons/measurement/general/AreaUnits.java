/*
 * Area units built by squaring length units, plus acres and hectares scaled from square feet and
 * square meters.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.util.UnitsFactory;

/**
 * Definitive list of units for the Area dimension, derived from length units.
 */
public interface AreaUnits {

	public static final Units squaremeters     = UnitsFactory.deriveAreaUnits(LengthUnits.meters);
	public static final Units squarecentimeters= UnitsFactory.deriveAreaUnits(LengthUnits.centimeters);
	public static final Units squarefeet       = UnitsFactory.deriveAreaUnits(LengthUnits.feet);
	public static final Units squareyards      = UnitsFactory.deriveAreaUnits(LengthUnits.yards);
	/**
	 * One acre is 43,560 square feet and one hectare is 10,000 square meters, that is 100 m × 100
	 * m.
	 */
	public static final Units acres            = UnitsFactory.deriveScalarMultipleUnits(squarefeet, 4.356e4, "acre", "acre", "acre");
	public static final Units hectares         = UnitsFactory.deriveScalarMultipleUnits(squaremeters, 1.0e4, "hectare", "hectare", "hectare");
}
