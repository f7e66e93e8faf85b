/*
 * Models an angle as a measurement with a value and angle units. Angles come from the constants,
 * the degree and radian factories or the constructors. Reads in another unit go through convertTo
 * and return its double value, so each read builds a new converted instance.
 */
package com.elterel.commons.azimuth;

import com.elterel.commons.measurement.Measurement;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.measurement.general.AngleUnits;

public class Angle extends Measurement implements Cloneable
{
  /**
   * NaN marks an unknown angle, and NaN never compares equal, so test for it with Double.isNaN
   * rather than equality.
   */
  public static final Angle DEGREES_UNKNOWN = new Angle(Double.NaN, AngleUnits.degrees);
  public static final Angle DEGREES_0       = new Angle(0.0d, AngleUnits.degrees);
  public static final Angle DEGREES_90      = new Angle(90.0d, AngleUnits.degrees);
  public static final Angle DEGREES_180     = new Angle(180.0d, AngleUnits.degrees);
  /** 270 is equivalent to -90, depending on the azimuth convention used */
  public static final Angle DEGREES_270     = new Angle(270.0d, AngleUnits.degrees);

  public static final Angle RADIANS_UNKNOWN = new Angle(Double.NaN, AngleUnits.radians);
  public static final Angle RADIANS_0 = new Angle(0.0d, AngleUnits.radians);
  /**
   * Radian constants match the degree ones, so RADIANS_90 holds π/2, about 1.5708.
   */
  public static final Angle RADIANS_90 = new Angle(Math.PI/2.0d, AngleUnits.radians);
  public static final Angle RADIANS_180 = new Angle(Math.PI, AngleUnits.radians);
  /** 270 is equivalent to -90, depending on the azimuth convention used */
  public static final Angle RADIANS_270 = new Angle(3.0d * Math.PI/2.0d, AngleUnits.radians);

  public static Angle angleFromDegrees(double angleInDegrees)
  {
    return new Angle(angleInDegrees, AngleUnits.degrees);
  }

  public static Angle angleFromRadians(double angleInRadians)
  {
    return new Angle(angleInRadians, AngleUnits.radians);
  }

  public Angle()
  {
    // The no-argument angle is zero radians.
    this(0.0, AngleUnits.radians);
  }

  public Angle(final double value, final Units units)
  {
    super(value, units);
  }

  public Angle convertTo(final Units units) throws IllegalArgumentException
  {
    // The base result is cast back to Angle, so a non-Angle result would throw ClassCastException.
    return (Angle)super.convertTo(units);
  }

  public double valueInDegrees()
  {
    return valueInUnits(AngleUnits.degrees);
  }

  public double valueInRadians()
  {
    return valueInUnits(AngleUnits.radians);
  }

  public double valueInUnits(final Units units)
  {
    // Converting DEGREES_180 to radians gives π, about 3.14159.
    return convertTo(units).doubleValue();
  }

  protected Measurement newInstance(final double value, final Units units)
  {
    // Returns an Angle for the given value and units, so instances built here can be cast to
    // Angle.
    return new Angle(value, units);
  }
}
