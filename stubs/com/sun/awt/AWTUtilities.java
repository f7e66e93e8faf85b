/*
 * Stand-in for com.sun.awt.AWTUtilities, which JDK 17 no longer has. Only the three methods the
 * overlay calls, done through the public Window API; an effect the screen does not support is
 * left out so that the window still opens.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {

    private AWTUtilities() {
    }

    public static void setWindowOpaque(Window window, boolean opaque) {
        if (opaque) {
            window.setBackground(new Color(window.getBackground() == null ? 0xFFFFFF
                    : window.getBackground().getRGB() & 0xFFFFFF));
        } else if (supports(window, GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT)) {
            window.setBackground(new Color(0, 0, 0, 0));
        }
    }

    public static void setWindowOpacity(Window window, float opacity) {
        if (opacity >= 1.0f || supports(window, GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
            window.setOpacity(opacity);
        }
    }

    public static void setWindowShape(Window window, Shape shape) {
        if (supports(window, GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT)) {
            window.setShape(shape);
        }
    }

    /**
     * Unsupported effects are skipped silently here, whereas the JDK class throws
     * UnsupportedOperationException.
     */
    private static boolean supports(Window window, GraphicsDevice.WindowTranslucency kind) {
        return window.getGraphicsConfiguration().getDevice().isWindowTranslucencySupported(kind);
    }
}
