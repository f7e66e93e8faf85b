/*
 * Electrical units with the ampere as a base unit in the SI electric-current dimension. The rest
 * are built as products of powers of units above them: watt J/s, coulomb s·A, volt W/A, farad C/V
 * and ohm V/A.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.DefaultBaseUnits;
import com.elterel.commons.measurement.DefaultDerivedUnits;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.si.SIUnitsDimensions;

/**
 * Definitive list of units for the Electricity dimension, derived from SI units and JOULES.
 */
public interface ElectricityUnits {

	public static final Units amperes   = new DefaultBaseUnits(SIUnitsDimensions.ELECTRIC_CURRENT, "ampere", "amp", "A");
	public static final Units watts     = new DefaultDerivedUnits(new Units[] { ForceUnits.joules, TimeUnits.seconds }, new int[] { 1, -1 }, "watt", "watt", "W");
	/**
	 * Later fields read fields declared above them through qualified names, which the compiler
	 * accepts even as forward references, so reordering them would pass null into a constructor
	 * during interface initialization.
	 */
	public static final Units coulombs  = new DefaultDerivedUnits(new Units[] { TimeUnits.seconds, ElectricityUnits.amperes   }, new int[] { 1,  1 }, "coulomb", "coulomb", "C");
	public static final Units volts     = new DefaultDerivedUnits(new Units[] { ElectricityUnits.watts    , ElectricityUnits.amperes   }, new int[] { 1, -1 }, "volt",    "volt",   "V");
	public static final Units farads    = new DefaultDerivedUnits(new Units[] { ElectricityUnits.coulombs , ElectricityUnits.volts    }, new int[] { 1, -1 }, "farad",   "farad",  "F");
	public static final Units ohms      = new DefaultDerivedUnits(new Units[] { ElectricityUnits.volts    , ElectricityUnits.amperes   }, new int[] { 1, -1 }, "ohm",     "ohm",    "ê");
}
