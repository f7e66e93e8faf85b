/*
 * Defines four shared volume unit constants, each derived by UnitsFactory from a single
 * LengthUnits length; the call takes only the length, so the factory supplies each unit's naming.
 */
package com.elterel.commons.measurement.general;

import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.util.UnitsFactory;

public interface VolumeUnits 
{
  public static final Units cubicmeters = 
    UnitsFactory.deriveVolumeUnits(LengthUnits.meters);
  
  public static final Units cubiccentimeters = 
      UnitsFactory.deriveVolumeUnits(LengthUnits.centimeters);  

  public static final Units cubicfoots = 
      UnitsFactory.deriveVolumeUnits(LengthUnits.feet);  
  
  public static final Units cubicyards = 
      UnitsFactory.deriveVolumeUnits(LengthUnits.yards);  
  
}
