/*
 * Holds application settings in one static Properties table that is read from and written to a
 * config.properties file in the store directory. loadConfig fills the table if the file exists,
 * callers read and write single keys through the synchronized accessors, and storeConfig writes
 * the whole table back, creating the directory first. The typed getters parse the stored string
 * and fall back to the given default when the key is absent or, for numbers, cannot be parsed.
 */
package com.elterel.rift.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class RiftConfig {

    public static final String LAF_KEY = "laf.name";
    public static final String STARTUP_PARSING = "startup.parsing";
    public static final String STARTUP_OVERLAY = "startup.overlay";

    /**
     * Resolved once when the class loads, so the directory comes from RiftConstants at that
     * moment; a later change to the rcpt.dir system property does not move the file.
     */
    private static final File CONFIG_FILE = new File(RiftConstants.storeDir, "config.properties");
    /**
     * Shared by all static methods; getProperty and setProperty lock on it so reads and writes
     * from different threads take turns.
     */
    private static final Properties PROPERTIES = new Properties();

    /**
     * Lets callers detect a first run, before any settings have been stored.
     */
    public static boolean configExists() {
        return CONFIG_FILE.exists();
    }

    /**
     * A missing file is not an error and the table keeps whatever it already holds; read or parse
     * failures are printed and swallowed, so startup continues with defaults.
     */
    public static void loadConfig() {
        if (CONFIG_FILE.exists()) {
            try {
                final FileInputStream fis = new FileInputStream(CONFIG_FILE);
                PROPERTIES.load(fis);
                fis.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void storeConfig() {
        try {
            // On a first run the store directory may not exist yet, and mkdirs creates it along
            // with any missing parents.
            CONFIG_FILE.getParentFile().mkdirs();

            final FileOutputStream fos = new FileOutputStream(CONFIG_FILE);
            // The header comment written into the file is the current time in milliseconds.
            PROPERTIES.store(fos, Long.toString(System.currentTimeMillis()));
            fos.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static String getProperty(final String key) {
        return getProperty(key, null);
    }

    /**
     * Returns defaultValue when the key is not present, so a null default gives null.
     */
    public static String getProperty(final String key, final String defaultValue) {
        synchronized (PROPERTIES) {
            return PROPERTIES.getProperty(key, defaultValue);
        }
    }

    public static void setProperty(final String key, final String value) {
        synchronized (PROPERTIES) {
            PROPERTIES.setProperty(key, value);
        }
    }

    /**
     * A stored "12" returns 12, while "12.5" or "abc" makes parseInt throw NumberFormatException,
     * which is printed before the default is returned.
     */
    public static int getInt(final String key, final int defaultValue) {
        final String valueString = getProperty(key, null);
        if (valueString != null) {
            try {
                return Integer.parseInt(valueString);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    public static long getLong(final String key, final long defaultValue) {
        final String valueString = getProperty(key, null);
        if (valueString != null) {
            try {
                return Long.parseLong(valueString);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    public static float getFloat(final String key, final float defaultValue) {
        final String valueString = getProperty(key, null);
        if (valueString != null) {
            try {
                return Float.parseFloat(valueString);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    public static double getDouble(final String key, final double defaultValue) {
        final String valueString = getProperty(key, null);
        if (valueString != null) {
            try {
                return Double.parseDouble(valueString);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    /**
     * The default applies only when the key is absent, because parseBoolean turns any stored text
     * other than "true", ignoring case, into false.
     */
    public static boolean getBoolean(final String key, final boolean defaultValue) {
        final String valueString = getProperty(key, null);
        if (valueString != null) {
            try {
                return Boolean.parseBoolean(valueString);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    private RiftConfig() {
        // Prevent instantiation
    }
}
