package com.elterel.commons.azimuth;

import com.elterel.commons.modeling.axis.NumericAxisModel;

/**
 * Maps azimuth angles in radians to positions along a numeric axis and back. The mapping uses the
 * coverage (half or full turn) and the spacing (linear or cosine).
 */
public class AngleAxisModel extends NumericAxisModel
{
  private AngleCoverage azimuthCoverage;
  private AngleSpace azimuthSpace;
  private double startingValue;
  private double endingValue;

  private final Object valuesLock = new Object();

  /**
   * Convert an azimuth angle to a location along the axis.
   *
   * @param value The azimuth angle in radians
   * @param azimuthCoverage The angle coverage space being modeled (half or full)
   * @param azimuthSpace The conversion scheme between angle and linear space (linear or cosine)
   * @param locations The number of locations along the axis
   *
   * @return the location represented by the azimuth angle
   */
  public static final double getLocation(final double value,
                                         final AngleCoverage azimuthCoverage,
                                         final AngleSpace azimuthSpace,
                                         final double locations)
  {
    // The first location is 0 and the last is locations - 1, so both ends of the coverage land on
    // a location. With 181 locations, HALF and LINEAR, π/2 maps to round(π/2 * 180 / π) = 90.
    double length = locations - 1;
    final double location;

    if(AngleCoverage.HALF.equals(azimuthCoverage))
    {
      // Cosine spacing puts 0 at location 0, π at the last location and π/2 at the middle. With
      // 101 locations, π/3 gives round(0.5 * 100 * 0.5) = 25. Results are rounded to whole
      // locations, so getValue is only an approximate inverse.
      if(AngleSpace.LINEAR.equals(azimuthSpace))
        location = Math.round(value * length / Math.PI);
      else
        location = Math.round(0.5d * length * (1.0d - Math.cos(value)));
    }
    else if(AngleCoverage.FULL.equals(azimuthCoverage))
    {
      // Only linear spacing is handled for the full turn. With 361 locations, π maps to 180.
      if(AngleSpace.LINEAR.equals(azimuthSpace))
        location = Math.round(value * length / (2.0d * Math.PI));
      else
        throw new UnsupportedOperationException("Full azimuth cosine spacing is " +
                                                "currently not supported ");
    }
    else
      throw new IllegalArgumentException("Unknown azimuth coverage: " + azimuthCoverage);

    return location;
  }

  public static final double getValue(final double location,
                                      final AngleCoverage azimuthCoverage,
                                      final AngleSpace azimuthSpace,
                                      final double locations)
  {
    // With a single location the length is zero, and the divisions below give NaN or infinity.
    double length = locations - 1;
    final double value;
    double temp;

    if(AngleCoverage.HALF.equals(azimuthCoverage))
    {
      if(AngleSpace.LINEAR.equals(azimuthSpace))
        value = location / length * Math.PI;
      else
      {
        // Inverse of the cosine mapping: temp runs from 1 at location 0 to -1 at the last
        // location. A location outside that range puts temp outside [-1, 1], and acos returns NaN.
        temp = (1.0d - (2.0d * location / length));
        value = Math.acos(temp);
      }
    }
    else if(AngleCoverage.FULL.equals(azimuthCoverage))
    {
      if(AngleSpace.LINEAR.equals(azimuthSpace))
        value = location / length * (2.0d * Math.PI);
      else
        throw new UnsupportedOperationException("Full azimuth cosine spacing is " +
                                                "currently not supported ");
    }
    else
      throw new IllegalArgumentException("Unknown azimuth coverage: " + azimuthCoverage);

    return value;
  }


  /**
   * Convert an azimuth angle to a location along the axis, shifted by an
   * offset and wrapped back into the number of locations.
   *
   * @param value The azimuth angle in radians
   * @param azimuthCoverage The angle coverage space being modeled (half or full)
   * @param azimuthSpace The conversion scheme between angle and linear space (linear or cosine)
   * @param locations The number of locations along the axis
   * @param angleOffset the offset added to the computed location
   *
   * @return the location represented by the azimuth angle
   */
  public static final double getLocation(final double value,
                                         final AngleCoverage azimuthCoverage,
                                         final AngleSpace azimuthSpace,
                                         final double locations,
                                         final double angleOffset)
  {
    double location = getLocation(value, azimuthCoverage, azimuthSpace, locations);

    // The offset is added in location units, not radians. With 360 locations, location 350 and
    // offset 20 give 370, which wraps to 10. Only results at or above locations are wrapped.
    if(angleOffset != 0.0d)
    {
      location += angleOffset;

      while(location >= locations)
        location -= locations;
    }

    return location;
  }

  public static final double getValue(final double location,
                                      final AngleCoverage azimuthCoverage,
                                      final AngleSpace azimuthSpace,
                                      final double locations,
                                      final double angleOffset)
  {
    double newSample = location;

    // Undoes the shift in getLocation. With 360 locations, location 10 and offset 20 give -10,
    // which wraps to 350.
    if(angleOffset != 0.0d)
    {
      newSample -= angleOffset;

      while(newSample < 0)
        newSample += locations;
    }

    return getValue(newSample, azimuthCoverage, azimuthSpace, locations);
  }

  /**
   * Midpoint of the coverage: π/2 for HALF, π for FULL.
   */
  private static double chooseDefaultCenter(final AngleCoverage azimuthCoverage)
  {
    return (azimuthCoverage.getMaximumAngle() + azimuthCoverage.getMinimumAngle()) / 2.0d;
  }

  public AngleAxisModel()
  {
    // Defaults to half coverage with cosine spacing.
    this(AngleCoverage.HALF, AngleSpace.COSINE);
  }

  public AngleAxisModel(final AngleCoverage bearingCoverage,
                        final AngleSpace bearingSpace)
  {
    this(bearingCoverage, bearingSpace, chooseDefaultCenter(bearingCoverage));
  }

  public AngleAxisModel(final AngleCoverage bearingCoverage,
                        final AngleSpace bearingSpace,
                        final double centerValue)
  {
    configureAxis(bearingCoverage, bearingSpace, centerValue);
  }


  public AngleCoverage getAzimuthCoverage()
  {
    return azimuthCoverage;
  }

  public AngleSpace getAzimuthSpace()
  {
    return azimuthSpace;
  }

  public double getMaximumValue()
  {
    return azimuthCoverage.getMaximumAngle();
  }

  public double getMinimumValue()
  {
    return azimuthCoverage.getMinimumAngle();
  }

  public double getStartingValue()
  {
    return startingValue;
  }

  public double getEndingValue()
  {
    return endingValue;
  }

  public void setCenterValue(final double centerValue)
  {
    configureAxis(azimuthCoverage, azimuthSpace, centerValue);
  }

  private void configureAxis(final AngleCoverage azimuthCoverage,
                             final AngleSpace azimuthSpace,
                             final double centerValue)
  {
    // All four fields are set together under valuesLock.
    synchronized(valuesLock)
    {
      this.azimuthCoverage = azimuthCoverage;
      this.azimuthSpace = azimuthSpace;
      this.startingValue = this.azimuthCoverage.getMinimumAngle();
      this.endingValue = this.azimuthCoverage.getMaximumAngle();
    }
  }

  /**
   * No offset is applied here, and value is in radians.
   */
  public double getLocationForValue(double value, double locations)
  {
    return getLocation(value, azimuthCoverage, azimuthSpace, locations);
  }

  public double getValueForLocation(double location, double locations)
  {
    return getValue(location, azimuthCoverage, azimuthSpace, locations);
  }
}
