/*
 * Enumerates seven dimensions as UnitsDimension constants. Each constant overrides
 * getFundamentalUnits to return one unit constant from the general package, cast to BaseUnits, and
 * overrides toString with a short tag such as LEN or TEMP. The cast is checked only when
 * getFundamentalUnits runs, so a referenced constant that is not a BaseUnits instance fails with
 * ClassCastException at that call rather than when the enum loads.
 */
package com.elterel.commons.measurement.si;

import com.elterel.commons.measurement.BaseUnits;
import com.elterel.commons.measurement.UnitsDimension;
import com.elterel.commons.measurement.general.ElectricityUnits;
import com.elterel.commons.measurement.general.LengthUnits;
import com.elterel.commons.measurement.general.LuminosityUnits;
import com.elterel.commons.measurement.general.MassUnits;
import com.elterel.commons.measurement.general.QuantityUnits;
import com.elterel.commons.measurement.general.TemperatureUnits;
import com.elterel.commons.measurement.general.TimeUnits;

public enum SIUnitsDimensions implements UnitsDimension 
{
  LENGTH 
  {
    public BaseUnits getFundamentalUnits() { return (BaseUnits)LengthUnits.meters; }
    // The tags are terse and differ from the constant names, so code that matches on toString must
    // use these strings, not name().
    public String toString() { return "LEN"; }
  },
  
  MASS
  {
    public BaseUnits getFundamentalUnits() { return (BaseUnits)MassUnits.kilograms; }
    public String toString() { return "MASS"; }
  },
  
  TIME
  {
    public BaseUnits getFundamentalUnits() { return (BaseUnits)TimeUnits.seconds; }
    public String toString() { return "TIME"; }
  },
  
  ELECTRIC_CURRENT
  {
    public BaseUnits getFundamentalUnits() { return (BaseUnits)ElectricityUnits.amperes; }
    public String toString() { return "CURR"; }
  },
  
  THERMODYNAMIC_TEMPERATURE
  {
    public BaseUnits getFundamentalUnits() { return (BaseUnits)TemperatureUnits.kelvin; }
    public String toString() { return "TEMP"; }
  },
  
  AMOUNT_OF_SUBSTANCE
  {
    public BaseUnits getFundamentalUnits() { return (BaseUnits)QuantityUnits.mole; }
    public String toString() { return "AMT"; }
  },
  
  LUMINOUS_INTENSITY
  {
    public BaseUnits getFundamentalUnits() { return (BaseUnits)LuminosityUnits.candelas; }
    public String toString() { return "LUM"; }
  }
  
}
