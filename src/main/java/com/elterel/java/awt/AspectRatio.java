package com.elterel.java.awt;

import java.awt.Dimension;

import com.elterel.java.lang.Math2;

/**
 * An AspectRatio represents the width to height ratio of a display. Two
 * aspect ratios are considered equal when they reduce to the same proportion.
 */
public class AspectRatio {

  // Members

  /**
   * The standard <b>16:9</b> widescreen aspect ratio display.
   */
  public static final AspectRatio ASPECT_RATIO_16_9;

  /**
   * The widescreen <b>16:10</b> aspect ratio display.
   */
  public static final AspectRatio ASPECT_RATIO_16_10;

  /**
   * The standard <b>4:3</b> aspect ratio display.
   */
  public static final AspectRatio ASPECT_RATIO_4_3;

  /**
   * The <b>5:4</b> aspect ratio display.
   */
  public static final AspectRatio ASPECT_RATIO_5_4;

  /**
   * The standard aspect ratio of any squared display.
   */
  public static final AspectRatio ASPECT_RATIO_1_1;

  // Static Initializer

  /*
   * Perform static initialization to set standard aspect ratios.
   */

  static {
    // These constants are built before any static method can run. The lookup methods below depend
    // on them.
    ASPECT_RATIO_16_9 = new AspectRatio(16, 9);
    ASPECT_RATIO_16_10 = new AspectRatio(16, 10);
    ASPECT_RATIO_4_3 = new AspectRatio(4, 3);
    ASPECT_RATIO_5_4 = new AspectRatio(5, 4);
    ASPECT_RATIO_1_1 = new AspectRatio(1, 1);
  }

  // Utility Methods

  /**
   * Check if specified resolution represents display of 4:3 or 5:4 aspect
   * ratio.
   *
   * @param width
   *          The width of display.
   * @param height
   *          The height of display.
   *
   * @return {@code true} if resolution is of standard aspect ratio.
   */
  public static final boolean isStandard(int width, int height) {
    if (ASPECT_RATIO_4_3.isSupportedResolution(width, height))
      return true;
    else if (ASPECT_RATIO_5_4.isSupportedResolution(width, height))
      return true;
    else
      return false;
  }

  /**
   * Check if specified resolution represents display of 16:9 or 16:10 aspect
   * ratio. Could be used to check for a standard Full HD display, for example.
   *
   * @param width
   *          The width of display (in pixels).
   * @param height
   *          The height of display (in pixels).
   *
   * @return {@code true} if resolution is of widescreen aspect ratio.
   */
  public static final boolean isWidescreen(int width, int height) {
    if (ASPECT_RATIO_16_10.isSupportedResolution(width, height))
      return true;
    else if (ASPECT_RATIO_16_9.isSupportedResolution(width, height))
      return true;
    else
      return false;
  }

  /**
   * Get the aspect ratio of the specified resolution, preferring the
   * predefined standard aspect ratios.
   * 
   * @param width
   *          The width of display (in pixels).
   * @param height
   *          The height of display (in pixels).
   * 
   * @return The aspect ratio of specified resolution.
   */
  public static final AspectRatio getAspectRatio(int width, int height) {

    // Standard aspect ratios.

    if (ASPECT_RATIO_16_10.isSupportedResolution(width, height))
      return ASPECT_RATIO_16_10;
    // Order matters here: 16:10 is tested first, and the first match wins, so a resolution that
    // reduces to one of these always returns the shared constant.
    if (ASPECT_RATIO_16_9.isSupportedResolution(width, height))
      return ASPECT_RATIO_16_9;
    if (ASPECT_RATIO_4_3.isSupportedResolution(width, height))
      return ASPECT_RATIO_4_3;
    if (ASPECT_RATIO_5_4.isSupportedResolution(width, height))
      return ASPECT_RATIO_5_4;
    // Any square resolution, such as 600x600, reduces to 1:1 and returns this constant.
    if (ASPECT_RATIO_1_1.isSupportedResolution(width, height))
      return ASPECT_RATIO_1_1;

    // Custom aspect ratio.

    int gcd = Math2.gcd(width, height);
    // For a ratio with no constant, divide both sides by their gcd, so 2560x1080 becomes 64:27.
    // The result is never 16:9 because that case is handled above.
    width /= gcd;
    height /= gcd;
    return new AspectRatio(width, height);
  }

  /**
   * Scale the specified dimensions to have width of specified target.
   * 
   * @param dimension
   *          The source size to be proportionally scaled.
   * 
   * @param targetWidth
   *          The target size width.
   * 
   * @return A size proportionally scaled to match the specified width.
   */
  public static final Dimension scaleToWidth(Dimension dimension, int targetWidth) {

    int width, height;
    double aspectRatio;

    // Double division is used so that the ratio keeps its fraction. A source height of 0 gives
    // infinity or NaN here.
    aspectRatio = dimension.getWidth() / dimension.getHeight();
    width = targetWidth;
    // For example, a 1920x1080 source scaled to width 1280 gives height 1280 / 1.777... = 720.
    height = Math2.roundDoubleToInt(targetWidth / aspectRatio);

    return new Dimension(width, height);

  }

  /**
   * Scale specified dimensions to have height of specified target.
   * 
   * @param dimension
   *          The source size to be proportionally scaled.
   * 
   * @param targetHeight
   *          The target size height.
   * 
   * @return A size proportionally scaled to match the specified height.
   */
  public static final Dimension scaleToHeight(Dimension dimension, int targetHeight) {

    int width, height;
    double aspectRatio;

    aspectRatio = dimension.getWidth() / dimension.getHeight();
    // For example, a 1920x1080 source scaled to height 720 gives width 720 * 1.777... = 1280.
    width = Math2.roundDoubleToInt(targetHeight * aspectRatio);
    height = targetHeight;

    return new Dimension(width, height);
  }

  // Members

  private final int width;

  private final int height;

  // Constructors

  /**
   * An AspectRatio represents the width to height ratio of display.
   *
   * @param width
   *          The width of display (in pixels).
   * @param height
   *          The height of display (in pixels).
   */
  public AspectRatio(int width, int height) {
    super();
    // The stored values are not reduced. A 32:18 instance keeps 32 and 18, and toString shows
    // those numbers.
    this.width = width;
    this.height = height;
  }

  // Getters/Setters

  /**
   * @return the width
   */
  public int getWidth() {
    return this.width;
  }

  /**
   * @return the height
   */
  public int getHeight() {
    return this.height;
  }

  /**
   * Check if aspect ratios are equivalent. Two aspect ratios are considered
   * equivalent is they match the same proportion resolutions.
   *
   * @param resolution
   *          A target resolution to be checked for equality.
   *
   * @return {@code true} if the two aspect ratios are the same.
   */
  public boolean isSupportedResolution(Dimension resolution) {
    return this.isSupportedResolution(resolution.width, resolution.height);
  }

  /**
   * Check if aspect ratios are equivalent. Two aspect ratios are considered
   * equivalent is they match the same proportion resolutions.
   *
   * @param width
   *          Desired width of display.
   * @param height
   *          Desired height of display.
   *
   * @return {@code true} if the two aspect ratios are the same.
   */
  public boolean isSupportedResolution(int width, int height) {

    // first check quick equality
    if (this.width == width && this.height == height) return true;

    // check aspect ratio equivalence
    int thisGCD, thisWidth, thisHeight;
    int thatGCD, thatWidth, thatHeight;

    // use this AspectRatio's GCD
    thisGCD = Math2.gcd(this.width, this.height);
    // Both sides are reduced by their gcd, so 1920x1080 and 16:9 both become 16:9 before the
    // comparison.
    thisWidth = this.width / thisGCD;
    thisHeight = this.height / thisGCD;

    // use that AspectRatio's GCD
    thatGCD = Math2.gcd(width, height);
    thatWidth = width / thatGCD;
    thatHeight = height / thatGCD;

    // compare reduced ratios
    if (thisWidth == thatWidth && thisHeight == thatHeight) return true;

    return false;
  }

  // Overridden Methods

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {

    if (this == obj) {
      return true;
    } else if (obj instanceof AspectRatio) {
      AspectRatio that = (AspectRatio) obj;
      // Equality means the same reduced proportion, so 32:18 equals 16:9. The hashCode below uses
      // the same reduced proportion.
      return this.isSupportedResolution(that.width, that.height);
    } else {
      return false;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    int gcd = Math2.gcd(this.width, this.height);
    if (gcd == 0) return 0;
    return 31 * (this.width / gcd) + (this.height / gcd);
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // The output uses the stored, unreduced numbers, so two equal ratios can print differently.
    StringBuffer buffer = new StringBuffer();
    buffer.append(AspectRatio.class.getSimpleName()).append(" [");
    buffer.append(this.width).append(':').append(this.height).append(']');
    return buffer.toString();
  }
}
