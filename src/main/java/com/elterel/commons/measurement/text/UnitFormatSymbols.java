/*
 * Holds the fixed strings used to build unit text in name, abbreviation and symbol styles: cubic
 * and square prefixes, ratio words, spacers between units, exponent markers, and spacers between a
 * value and its unit. getDefaultSymbols creates one shared instance on its first call and returns
 * that instance afterward. All fields are final and set by the no-argument constructor, so every
 * instance carries the same values.
 */
package com.elterel.commons.measurement.text;

public class UnitFormatSymbols
{
  private static UnitFormatSymbols defaultSymbols = null;
  public static final UnitFormatSymbols getDefaultSymbols()
  {
    if (defaultSymbols == null)
      defaultSymbols = new UnitFormatSymbols();
    return defaultSymbols;
  }
  
  private final String cubicPrefix;
  private final String cubicPrefixAbbreviation;
  private final String cubicPrefixSymbol;
  private final String squarePrefix;
  private final String squarePrefixAbbreviation;
  private final String squarePrefixSymbol;
  private final String ratioPrefix;
  private final String ratioPrefixAbbreviation;
  private final String ratioPrefixSymbol;
  private final String unitSpacer;
  private final String unitSpacerAbbreviation;
  private final String unitSpacerSymbol;
  private final String exponent;
  private final String exponentAbbreviation;
  private final String exponentSymbol;
  private final String valueSpacer;
  private final String valueSpacerAbbreviation;
  private final String valueSpacerSymbol;
  
  public UnitFormatSymbols()
  {
    // Name and abbreviation prefixes have spaces on both sides, while the symbol forms have only a
    // leading space, so text that follows a symbol prefix attaches directly.
    this.cubicPrefix = " cubic ";
    this.cubicPrefixAbbreviation = " cu. ";
    this.cubicPrefixSymbol = " cu";
    
    this.squarePrefix = " square ";
    this.squarePrefixAbbreviation = " sq. ";
    this.squarePrefixSymbol = " sq";
    
    // Ratio strings have no surrounding spaces, unlike the cubic and square prefixes.
    this.ratioPrefix = "per";
    this.ratioPrefixAbbreviation = "per";
    this.ratioPrefixSymbol = "/";
            
    this.unitSpacer = " ";
    this.unitSpacerAbbreviation = " ";
    this.unitSpacerSymbol = " ";
    
    // The symbol value spacer is empty, so MeasurementFormat's SYMBOL output puts the unit right
    // after the number, as in 10.00 with no gap, while names and abbreviations get one space.
    this.valueSpacer = " ";
    this.valueSpacerAbbreviation = " ";
    this.valueSpacerSymbol = "";
    
    // All three exponent forms use the same caret.
    this.exponent = "^";
    this.exponentAbbreviation = "^";
    this.exponentSymbol = "^";
  }

  public String getCubicPrefix() {
    return cubicPrefix;
  }

  public String getCubicPrefixAbbreviation() {
    return cubicPrefixAbbreviation;
  }

  public String getCubicPrefixSymbol() {
    return cubicPrefixSymbol;
  }

  public String getSquarePrefix() {
    return squarePrefix;
  }

  public String getSquarePrefixAbbreviation() {
    return squarePrefixAbbreviation;
  }

  public String getSquarePrefixSymbol() {
    return squarePrefixSymbol;
  }

  public String getRatioPrefix() {
    return ratioPrefix;
  }

  public String getRatioPrefixAbbreviation() {
    return ratioPrefixAbbreviation;
  }

  public String getRatioPrefixSymbol() {
    return ratioPrefixSymbol;
  }

  public String getUnitSpacer() {
    return unitSpacer;
  }

  public String getUnitSpacerAbbreviation() {
    return unitSpacerAbbreviation;
  }

  public String getUnitSpacerSymbol() {
    return unitSpacerSymbol;
  }

  public String getExponent() {
    return exponent;
  }

  public String getExponentAbbreviation() {
    return exponentAbbreviation;
  }

  public String getExponentSymbol() {
    return exponentSymbol;
  }

  public String getValueSpacer() {
    return valueSpacer;
  }

  public String getValueSpacerAbbreviation() {
    return valueSpacerAbbreviation;
  }

  public String getValueSpacerSymbol() {
    return valueSpacerSymbol;
  }
  
}
