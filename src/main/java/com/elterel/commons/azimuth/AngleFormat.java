package com.elterel.commons.azimuth;

import com.elterel.commons.measurement.general.AngleUnits;
import com.elterel.commons.measurement.text.MeasurementFormat;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;

/**
 * Formats angles in degrees. The radian methods convert with Math.toDegrees first.
 */
public class AngleFormat extends MeasurementFormat
{
  public AngleFormat()
  {
    this(FormatType.SYMBOL);
  }

  public AngleFormat(final FormatType formatType)
  {
    // The pattern "000" pads to at least three integer digits and shows no fraction. 7 becomes
    // "007" and 45.6 becomes "046".
    super(new DecimalFormat("000"), AngleUnits.degrees, formatType);
  }

  /**
   * Creates a format for angles in degrees using the given value format.
   *
   * @param valueFormat The number format used for values
   * @param formatType The format type passed on to the measurement format
   */
  public AngleFormat(final NumberFormat valueFormat,
                     final FormatType formatType)
  {
    super(valueFormat, AngleUnits.degrees, formatType);
  }

  /**
   * Creates a format for angles in degrees using the given value format pattern.
   *
   * @param valueFormat The number format pattern used for values
   * @param formatType The format type passed on to the measurement format
   */
  public AngleFormat(final String valueFormat,
                     final FormatType formatType)
  {
    super(valueFormat, AngleUnits.degrees, formatType);
  }

  public String formatDegreeAngle(final double valueInDegrees)
  {
    return super.format(valueInDegrees);
  }

  /**
   * π/2 radians becomes 90 degrees, shown as "090" with the default pattern.
   */
  public String formatRadianAngle(final double valueInRadians)
  {
    return super.format(Math.toDegrees(valueInRadians));
  }

  public StringBuffer formatDegreeAngle(final double valueInDegrees,
                                        final StringBuffer toAppendTo,
                                        final FieldPosition pos)
  {
    // The value is passed on as degrees, the unit this format was built with.
    return formatMeasurement(valueInDegrees, toAppendTo, pos);
  }

  public StringBuffer formatRadianAngle(final double valueInRadians,
                                        final StringBuffer toAppendTo,
                                        final FieldPosition pos)
  {
    return formatMeasurement(Math.toDegrees(valueInRadians), toAppendTo, pos);
  }
}
