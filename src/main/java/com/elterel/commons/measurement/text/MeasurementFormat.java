/*
 * Formats numbers and Measurement values as text in one fixed unit, and parses that text back into
 * a Measurement. Apart from the NumberFormat fallback for other objects, the format methods end in
 * formatMeasurement. It writes the number with the wrapped NumberFormat, then calls formatUnits to
 * append a spacer from the shared UnitFormatSymbols default and the unit's name, abbreviation or
 * symbol, as the FormatType selects. Measurement inputs are first converted to the configured
 * units; plain doubles and longs are taken as already in them.
 */
package com.elterel.commons.measurement.text;

import com.elterel.commons.measurement.Measurement;
import com.elterel.commons.measurement.Units;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class MeasurementFormat extends NumberFormat 
{
  public enum FormatType
  {
    NAME,
    ABBREVIATION,
    SYMBOL,
    NONE
  }
  
  public static final FormatType NAME = FormatType.NAME;
  public static final FormatType ABBREVIATION = FormatType.ABBREVIATION;
  public static final FormatType SYMBOL = FormatType.SYMBOL;
  public static final FormatType NONE = FormatType.NONE;
  
  private final NumberFormat valueFormat;
  private final FormatType formatType;
  private final Units units;
  
  public MeasurementFormat(Units units)
  {
    // Defaults to one decimal place and the symbol form.
    this(new DecimalFormat("0.0"),units,SYMBOL);
  }
  
  public MeasurementFormat(NumberFormat valueFormat,
                           Units units,
                           FormatType formatType)
  {
    this.valueFormat = valueFormat;
    this.units = units;
    this.formatType = formatType;
  }
  
  public MeasurementFormat(String valueFormat,
                           Units units,
                           FormatType formatType)
  {
    this(new DecimalFormat(valueFormat),units,formatType);
  }

  /**
   * Format a double to produce a measurement string
   */
  public StringBuffer format(double number,StringBuffer toAppendTo,FieldPosition pos)
  {
    return formatMeasurement(number,toAppendTo,pos);
  }

  /**
   * Format a long to produce a measurement string
   */  
  public StringBuffer format(long number,StringBuffer toAppendTo,FieldPosition pos)
  {
    // The long widens to double here, so values beyond 2^53 may lose low digits.
    return formatMeasurement(number,toAppendTo,pos);
  }

  /**
   * Format an Object
   */  
  public StringBuffer format(Object measurement,StringBuffer toAppendTo,FieldPosition pos)
  {
    // A null is rendered like NaN: question marks followed by the unit text.
    if (measurement == null)
      return formatMeasurement(Double.NaN,toAppendTo,pos);
    else if (measurement instanceof Measurement)
    {
      Measurement m = (Measurement)measurement;
      m = m.convertTo(units);
      return formatMeasurement(m.doubleValue(),toAppendTo,pos);
    }
    else
      return super.format(measurement,toAppendTo,pos);
  }
 
  public String format(Measurement measurement)
  {
    // Convert to correct units
    measurement = measurement.convertTo(units);
    return format(measurement.doubleValue());
  }

  public StringBuffer format(Measurement measurement,StringBuffer toAppendTo,FieldPosition pos)
  {
    // Convert to correct units
    measurement = measurement.convertTo(units);
    return formatMeasurement(measurement.doubleValue(),toAppendTo,pos);
  }
  
  public Number parse(String source,ParsePosition parsePosition)
  {
    // Can only parse text with the correct units
    final StringBuffer unitText = formatUnits(new StringBuffer());
    // The unit text is built the same way format appends it, so only input formatted with the same
    // FormatType and units matches.
    if (source.contains(unitText))
    {
      // Parse the value and strip off the Units string
      source.replace(unitText,"");
      // When the number fails to parse, valueFormat returns null and reports the error through
      // parsePosition; this method passes the null on.
      final Number value = valueFormat.parse(source,parsePosition);
      if (value == null)
        return null;
      
      return new Measurement(value.doubleValue(),units);
    }
    else
    {
      // We cannot parse this format
      parsePosition.setErrorIndex(0);
      return null;
    }
  }
    
  protected StringBuffer formatMeasurement(double value,
                                           StringBuffer toAppendTo,
                                           FieldPosition pos)
  {
    if (Double.isNaN(value))
    {
      // Render NaN
      String zeros = valueFormat.format((long)0);
      zeros = zeros.replace('0','?');
      toAppendTo.append(zeros);
    }
    else
    {
      // Let the NumberFormat do it's thing
      toAppendTo = valueFormat.format(value,toAppendTo,pos);
    }
    
    // Units are appended on both branches, so NaN output also ends with the unit text.
    toAppendTo = formatUnits(toAppendTo);
    
    return toAppendTo;
  }
  
  private StringBuffer formatUnits(StringBuffer toAppendTo)
  {
    String spacerText = null;
    String unitsText = null;
    
    // A null formatType would throw NullPointerException at this switch. NONE leaves unitsText
    // null, so nothing is appended.
    switch(formatType)
    {
      case NAME:
        spacerText = UnitFormatSymbols.getDefaultSymbols().getValueSpacer();
        unitsText = units.getName();
        break;
      case ABBREVIATION:
        spacerText = UnitFormatSymbols.getDefaultSymbols().getValueSpacerAbbreviation();
        unitsText = units.getAbbreviation();
        break;
      case SYMBOL:
        spacerText = UnitFormatSymbols.getDefaultSymbols().getValueSpacerSymbol();
        unitsText = units.getSymbol();
        break;
      case NONE:
        break;
    }
  
    if (unitsText != null)
    {
      if (spacerText != null)
        toAppendTo.append(spacerText);
      toAppendTo.append(unitsText);
    }
    
    return toAppendTo;
  }
  
}
