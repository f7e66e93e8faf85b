package com.elterel.commons.azimuth;

/**
 * Selects how angles are spread along an axis.
 */
public enum AngleSpace
{
  /**
   * How an angle maps onto axis locations: LINEAR in proportion to the angle, COSINE in
   * proportion to 1 - cos of the angle.
   */
  LINEAR, COSINE
}
