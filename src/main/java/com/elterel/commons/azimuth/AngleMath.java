package com.elterel.commons.azimuth;

import com.elterel.java.lang.Math2;

/**
 * Static helpers for angles in radians; the class cannot be instantiated.
 */
public final class AngleMath
{
  private AngleMath()
  {}

  /**
   * Compute the difference between the two angles to figure out the
   * distance apart two angles are
   *
   * @param thetaFrom the angle (radians) used in the subtract function
   * @param thetaTo the angle (radians) from which to subtract the first angle
   * @return the difference between the two angles (radians) with any
   *         interpolation done over the boundary of 2*PI -> 0
   */
  public static double angleDistance(double thetaFrom, double thetaTo)
  {
    return angleDistance(thetaFrom, thetaTo, false);
  }

  /**
   * Compute the difference between the two angles to figure out the
   * distance apart two angles are
   *
   * @param thetaFrom the angle (radians) used in the subtract function
   * @param thetaTo the angle (radians) from which to subtract the first angle
   * @param normalized are the angles normalized (already taken into 2*PI space)
   *
   * @return the difference between the two angles
   */
  public static double angleDistance(double thetaFrom, double thetaTo, boolean normalized)
  {
    // With normalized set to true, the inputs are used as given. They must already lie in [0, 2π)
    // for the wrap below to keep the result within half a turn.
    if(!normalized)
    {
      thetaFrom = normalizeAngle(thetaFrom);
      thetaTo = normalizeAngle(thetaTo);
    }

    double diff = thetaTo - thetaFrom;

    // Wraps the raw difference into [-π, π] so the shorter way round is returned. From 350° to 10°
    // the raw difference is -340°, which is returned as +20°.
    if(Math2.compare(diff, -Math.PI) < 0)
      diff += 2.0d * Math.PI;
    else if(Math2.compare(diff, Math.PI) > 0)
      diff -= 2.0d * Math.PI;

    return diff;
  }

  /**
   * Used in comparisons to determine if angles are the same (normalized to be
   * within 2*PI constraints)
   * @param angle1
   * @param angle2
   * @return true if the two angles are the same in the 2*PI space
   */
  public static boolean equalAngles(double angle1, double angle2)
  {
    // Angles are compared modulo 2π, so 0 and 2π count as equal within 1e-6 radians.
    return Math2.modEquals(angle1, angle2, 2.0d * Math.PI, 1.0E-6d /* six decimal places */);
  }

  public static boolean equalAngles(double angle1, double angle2, double epsilon)
  {
    return Math2.modEquals(angle1, angle2, 2.0d * Math.PI, epsilon);
  }

  /**
   * Always returns a value from 0 to 2 * Math.PI
   *
   * @param angle
   * @return the normalized angle (0 &lt;= normalized angle &lt; 2*PI)
   */
  public static final double normalizeAngle(double angle)
  {
    // For example, -π/2 becomes 3π/2.
    return Math2.strictMod(angle, 2.0d * Math.PI);
  }

  /**
   * Compare two angles.
   *
   * @param angle1 the bases angle for the comparison
   * @param angle2 the angle to compare against the baseAngle
   *
   * @return -1 if angle1 < angle2 (angle1 diff angle2 is positive)
   * @return 0 if angle1 == angle2.
   * @return 1 if angle1 > angle2 (angle1 diff angle2 is negative).
   */
  public static int compareAngles(double angle1, double angle2)
  {
    return compareAngles(angle1, angle2, false);
  }

  /**
   * Compare two angles.
   *
   * @param angle1 the bases angle for the comparison
   * @param angle2 the angle to compare against the baseAngle
   * @param normalized if the angles internal to the calculation are normalized
   *
   * @return -1 if angle1 < angle2 (angle1 diff angle2 is positive)
   * @return 0 if angle1 == angle2.
   * @return 1 if angle1 > angle2 (angle1 diff angle2 is negative).
   */
  public static int compareAngles(double angle1, double angle2, boolean normalized)
  {
    // Ordering is by position in [0, 2π), so -π/2 (normalized to 3π/2) compares greater than π.
    if(!normalized)
    {
      angle1 = normalizeAngle(angle1);
      angle2 = normalizeAngle(angle2);
    }

    if(Math2.compare(angle1, angle2) == 0)
      return 0;
    else
      return Math2.compare(angle1, angle2);
  }

  /**
   * Checks to see if angle is contained within the azimuth sweep bounded by
   * leadingAngle and trailingAngle
   *
   * @param angle the angle to be compared to the sweep
   * @param leadingAngle the leading angle
   * @param trailingAngle the trailing angle
   *
   * @return false if this bearing is not within the azimuth sweep
   *         (could be to the left or right)
   */
  public static boolean containsAngle(final double angle,
                                      final double leadingAngle,
                                      final double trailingAngle)
  {
    return containsAngle(angle, leadingAngle, trailingAngle, false);
  }

  /**
   * Checks to see if bearing is contained within the azimuth sweep bounded by
   * leadingAngle and trailingAngle
   *
   * @param angle the angle to be compared to the sweep
   * @param leadingAngle the leading angle
   * @param trailingAngle the trailing angle
   * @param normalized if the angles have been normalized into 2*PI space
   *
   * @return false if this bearing is not within the azimuth sweep
   *         (could be to the left or right)
   */
  public static boolean containsAngle(double angle,
                                      double leadingAngle,
                                      double trailingAngle,
                                      boolean normalized)
  {
    if(normalized == false)
    {
      angle = normalizeAngle(angle);
      leadingAngle = normalizeAngle(leadingAngle);
      trailingAngle = normalizeAngle(trailingAngle);
    }

    // Leading above trailing means the sweep passes through 0. With leading 350° and trailing 10°,
    // 355° and 5° are inside and 180° is not.
    if(compareAngles(leadingAngle, trailingAngle, true) > 0) // if it crosses over the Angle 0 azimuth marker
    {
      if(     (compareAngles(angle, leadingAngle, true) >= 0 &&
               compareAngles(angle, 2.0d * Math.PI, true) <= 0) ||
              (compareAngles(angle, 0.0d, true) >= 0 &&
               compareAngles(angle, trailingAngle, true) <= 0) )
      {
        return true;
      }
      else
        return false;
    }
    else
    {
      // Both bounds are inclusive, so equal bounds contain only that angle.
      if(compareAngles(angle, leadingAngle, true) >= 0 &&
         compareAngles(angle, trailingAngle, true) <= 0)
      {
        return true;
      }
      else
        return false;
    }
  }

  /**
   * Normalizes the sinusoidal azimuth angle to be within the bounds of the
   * amplitude.  Note: all input and values are assumed to be positive (left
   * hand right hand not supported, due to asin being calculated on the
   * input values.
   *
   * @param inputAngle The angle in sinusoidal space (the angle to be corrected)
   * @param maxAmplitude the amplitude of the sin wave
   *  (normally the angle coverage, but this value can be the maximum value
   *  should you want to slow the input angle across the aperture)
   *
   * @return the normalized azimuth angle in the bounds of the aperture size
   */
  public static Angle normalizeSinusoidalAngle(final Angle inputAngle,
                                               final Angle maxAmplitude)
  {
    double inAngle = inputAngle.valueInRadians();
    double outAngle;
    double amp = maxAmplitude.valueInRadians();
    // slowFactor maps amp onto π/2. asin(sin(x)) folds x into [-π/2, π/2], so the result lies in
    // [-amp, amp] and angles past amp reflect back. With amp π/4 the factor is 2, and π/3 returns
    // π/6. An amp of zero yields NaN.
    double slowFactor = (Math.PI/2.0d)/amp;

    outAngle = Math.asin(Math.sin(inAngle * slowFactor))/slowFactor;

    return Angle.angleFromRadians(outAngle);
  }
}
