package com.elterel.java.awt;

import java.awt.Component;
import java.awt.DisplayMode;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

/**
 * A collection of utility methods for use with the AWT.
 */
public class GraphicsUtilities {

  // Utility Methods

  /**
   * Get the default {@link GraphicsConfiguration}.
   *
   * @return The default {@link GraphicsConfiguration}.
   */
  public static GraphicsConfiguration getDefaultGraphicsConfiguration() {
    return getDefaultScreenDevice().getDefaultConfiguration();
  }

  /**
   * Get the default screen device.
   *
   * @return The default screen device.
   */
  public static GraphicsDevice getDefaultScreenDevice() {
    // This asks for the local environment every time and keeps nothing cached.
    return GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getDefaultScreenDevice();
  }

  /**
   * Get the display mode of the default screen device.
   *
   * @return The display mode of the default screen device.
   */
  public static DisplayMode getDisplayMode() {
    return getDefaultScreenDevice().getDisplayMode();
  }

  /**
   * Return {@link GraphicsConfiguration} associated with the specified
   * component, or the default one if the component has none.
   *
   * @param c
   *          A {@link Component}.
   *
   * @return The specified {@link Component}'s {@link GraphicsConfiguration}.
   */
  public static GraphicsConfiguration getGraphicsConfiguration(Component c) {
    // A null component is rejected at once instead of falling back to the default configuration.
    if (c == null) {
      throw new IllegalArgumentException("c cannot be null");
    } else {
      // A component that is not yet displayable can return null here, so the default screen
      // configuration is used in that case.
      GraphicsConfiguration gc = c.getGraphicsConfiguration();
      if (gc == null) {
        gc = getDefaultGraphicsConfiguration();
      }
      return gc;
    }
  }

  /**
   * Check if the default screen device supports display changes using
   * {@link GraphicsDevice#setDisplayMode(DisplayMode)}.
   *
   * @return {@code true} if display changing is supported; {@code false}
   *         otherwise.
   */
  public static boolean isDisplayChangeSupported() {
    // This reports only on the default screen device. Other screens are not checked.
    return getDefaultScreenDevice().isDisplayChangeSupported();
  }

  /**
   * Check if the default screen device supports full screen exclusive mode.
   *
   * @return {@code true} if full screen exclusive mode is supported;
   *         {@code false} otherwise.
   */
  public static boolean isFullScreenExclusiveModeSupported() {
    return getDefaultScreenDevice().isFullScreenSupported();
  }

  /**
   * Constructor.
   */
  private GraphicsUtilities() {
    // unused
  }
}
