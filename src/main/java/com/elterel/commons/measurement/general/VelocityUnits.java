/*
 * Defines four shared velocity unit constants, each built by UnitsFactory as a ratio of a
 * LengthUnits length over a TimeUnits time; only knots passes its own name, abbreviation and
 * symbol strings.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.util.UnitsFactory;

public interface VelocityUnits 
{
  public static final Units knots = 
    UnitsFactory.deriveRatioUnits(LengthUnits.nauticalMiles,TimeUnits.hours,"knot","kt","kt");
  
  public static final Units milesperhour = 
      UnitsFactory.deriveRatioUnits(LengthUnits.miles,TimeUnits.hours);  

  
  public static final Units meterspersecond =
      UnitsFactory.deriveRatioUnits(LengthUnits.meters,TimeUnits.seconds); 
  public static final Units feetpersecond =
      UnitsFactory.deriveRatioUnits(LengthUnits.feet,TimeUnits.seconds); 
  
}
