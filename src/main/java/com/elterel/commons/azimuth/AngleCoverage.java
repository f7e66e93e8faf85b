/*
 * Two fixed angular ranges in radians, HALF from 0 to π and FULL from 0 to 2π, each with a display
 * name and a containment test.
 */
package com.elterel.commons.azimuth;

public enum AngleCoverage
{
  HALF("180", 0.0d, Math.PI), FULL("360", 0.0d, 2.0d * Math.PI);

  private String name;
  private double minimumAngle;
  private double maximumAngle;

  private AngleCoverage(final String name,
                        final double minimumAngle,
                        final double maximumAngle)
  {
    this.name = name;
    this.minimumAngle = minimumAngle;
    this.maximumAngle = maximumAngle;
  }

  public String getName()
  {
    return name;
  }

  public String toString()
  {
    return name;
  }

  public double getMinimumAngle()
  {
    return minimumAngle;
  }

  public double getMaximumAngle()
  {
    return maximumAngle;
  }

  public boolean containsAngle(final double angle)
  {
    // A span of at least 2π covers every direction, so FULL always passes, while HALF delegates
    // with bounds 0 to π.
    if (maximumAngle - minimumAngle >= 2.0d * Math.PI)
    {
      return true;
    }
    return AngleMath.containsAngle(angle, minimumAngle, maximumAngle, false);
  }
}
