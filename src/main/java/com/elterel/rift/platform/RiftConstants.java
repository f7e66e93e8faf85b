/*
 * Holds application-wide values fixed when the class loads, chiefly the storage directory and a
 * per-run session identifier. It also keeps the component that dialogs should use as their parent,
 * which the display manager sets once the main frame exists.
 */
package com.elterel.rift.platform;

import java.awt.Component;
import java.io.File;

public class RiftConstants {

    /**
     * Null until the main frame is created, and settable only from within this package.
     */
    private static Component dialogParent;

    public static Component getDialogParent() {
        return dialogParent;
    }

    static void setDialogParent(final Component dialogParent) {
        RiftConstants.dialogParent = dialogParent;
    }

    public static final String title = "Rift Combat Analysis Tool";
    public static final String version = "1.5.7";
    public static String author = "Jorvan Kessel";
    public static final File storeDir = createStoreDirectory();
    /**
     * The class load time in milliseconds as text, so it differs on each run.
     */
    public static final String sessionId = Long.toString(System.currentTimeMillis());
    public static final int rollingSeconds = 10;

    /**
     * When the rcpt.dir system property is set it replaces the default folder under the user's
     * home directory.
     */
    private static File createStoreDirectory() {
        final String dirProperty = System.getProperty("rcpt.dir");
        if (dirProperty == null) {
            return new File(System.getProperty("user.home"), ".riftCombatAnalysis");
        } else {
            return new File(dirProperty);
        }
    }

    private RiftConstants() {
        // Prevent instantiation
    }
}
