package com.elterel.java.util.logging;

import com.elterel.java.util.logging.printstream.PrintStreamLogger;

/**
 * Maintains the instance of default <code>Logger</code>.
 *
 */
public class DefaultLogger {

//---- Variables ------------------------------------------------------------------------------------------------------

    /**
     * The instance to use for default logging.
     */
    private static final DefaultLogger instance = new DefaultLogger();

    /**
     * The default logger.
     */
    private Logger logger = null;


//---- Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Initializes this <code>DefaultLogger</code>.
     */
    private DefaultLogger() {//empty 
    }


//---- Accessors ------------------------------------------------------------------------------------------------------

    /**
     * Defines the default logger.
     *
     * @param logger <code>Logger</code> to use.
     *
     * @throws IllegalStateException in case a logger is already defined.
     */
    public static void setDefaultLogger(Logger logger) {
        // The lock makes the check-and-set atomic, so only the first of two concurrent callers
        // succeeds.
        synchronized (instance) {
            // Once getDefaultLogger has created its fallback logger, this throws, so the default
            // must be set before any logging happens.
            if (instance.logger != null) throw new IllegalStateException("A logger is already defined.");
            // A null logger is accepted and leaves the slot empty, so a later call can still set
            // one.
            instance.logger = logger;
        }
    }


    /**
     * Returns the default logger.  If no logger was defined before a <code>PrintStreamLogger</code> writing to
     * <code>System.out</code> is created and used as the default logger.
     *
     * @return the default logger.
     */
    public static Logger getDefaultLogger() {
        synchronized (instance) {
            // if no logger was defined before default to a printstream (to System.out) logger
            if (instance.logger == null) instance.logger = new PrintStreamLogger(DefaultLogger.class.getSimpleName(), System.out);
            return instance.logger;
        }
    }


//---- Methods --------------------------------------------------------------------------------------------------------

    public static void debug(String message) {
        // Each static call resolves the logger anew, so messages always go to the logger current
        // at that moment.
        getDefaultLogger().debug(message);
    }


    public static void debug(String message, Throwable t) {
        getDefaultLogger().debug(message, t);
    }


    public static void error(String message) {
        getDefaultLogger().error(message);
    }


    public static void error(String message, Throwable t) {
        getDefaultLogger().error(message, t);
    }


    public static void fatal(String message) {
        getDefaultLogger().fatal(message);
    }


    public static void fatal(String message, Throwable t) {
        getDefaultLogger().fatal(message, t);
    }


    public static void info(String message) {
        getDefaultLogger().info(message);
    }


    public static void info(String message, Throwable t) {
        getDefaultLogger().info(message, t);
    }


    public static boolean isDebugEnabled() {
        return getDefaultLogger().isDebugEnabled();
    }


    public static boolean isErrorEnabled() {
        return getDefaultLogger().isErrorEnabled();
    }


    public static boolean isFatalEnabled() {
        return getDefaultLogger().isFatalEnabled();
    }


    public static boolean isInfoEnabled() {
        return getDefaultLogger().isInfoEnabled();
    }


    public static boolean isWarnEnabled() {
        return getDefaultLogger().isWarnEnabled();
    }


    public static void setLevel(Level level) {
        getDefaultLogger().setLevel(level);
    }


    public static void warn(String message) {
        getDefaultLogger().warn(message);
    }


    public static void warn(String message, Throwable t) {
        getDefaultLogger().warn(message, t);
    }

}
