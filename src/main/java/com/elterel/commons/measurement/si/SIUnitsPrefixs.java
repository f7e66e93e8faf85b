/*
 * Lists twenty decimal prefixes as UnitsPrefix constants. Each holds a power-of-ten factor plus
 * name, abbreviation and symbol strings, set once by the constructor and exposed through getters.
 */
package com.elterel.commons.measurement.si;

import com.elterel.commons.measurement.UnitsPrefix;

public enum SIUnitsPrefixs implements UnitsPrefix
{
  /**
   * Constants run from the largest factor to the smallest. Abbreviation and symbol are the same
   * string in every entry, and MICRO alone uses a non-ASCII character for them.
   */
  YOTTA (1e24d,"yotta","Y","Y"),
  ZETTA (1e21d,"zetta","Z","Z"),
  EXA   (1e18d,"exa","E","E"),
  PETA  (1e15d,"peta","P","P"),
  TERA  (1e12d,"tera","T","T"),
  GIGA  (1e09d,"giga","G","G"),
  MEGA  (1e06d,"mega","M","M"),
  KILO  (1e03d,"kilo","k","k"),
  HECTO (1e02d,"hecto","h","h"),
  DEKA  (1e01d,"deka","da","da"),
  DECI  (1e-01d,"deci","d","d"),
  CENTI (1e-02d,"centi","c","c"),
  MILLI (1e-03d,"milli","m","m"),
  MICRO (1e-06d,"micro","\u00b5","\u00b5"),
  NANO  (1e-09d,"nano","n","n"),
  PICO  (1e-12d,"pico","p","p"),
  FEMTO (1e-15d,"femto","f","f"),
  ATTO  (1e-18d,"atto","a","a"),
  ZEPTO (1e-21d,"zepto","z","z"),
  YOCTO (1e-24d,"yocto","y","y");
  
  private double unitMultiplier;
  private String namePrefix;
  private String abbreviationPrefix;
  private String symbolPrefix;
  
  private SIUnitsPrefixs(double unitMultiplier,
                         String namePrefix,
                         String abbreviationPrefix,
                         String symbolPrefix) 
  {
    this.unitMultiplier = unitMultiplier;
    this.namePrefix = namePrefix;
    this.abbreviationPrefix = abbreviationPrefix;
    this.symbolPrefix = symbolPrefix;
  }
  
  /**
   * Returns the factor as a double, so KILO yields 1000.0 and MILLI 0.001; factors below one, such
   * as 1e-01, are not exact in binary.
   */
  public double getUnitFactor()
  {
    return unitMultiplier;
  }

  public String getNamePrefix() 
  {
    return namePrefix;
  }

  public String getSymbolPrefix() 
  {
    return symbolPrefix;
  }

  public String getAbbreviationPrefix() 
  {
    return abbreviationPrefix;
  }
  
}
