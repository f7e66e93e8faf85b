package com.elterel.java.util.logging;

import com.elterel.java.util.logging.console.SystemConsoleLoggerFactory;

import java.util.HashMap;

/**
 * A convenience class that allows you to open loggers via Loggers.getLogger(name). Use
 * Loggers.setDefaultFactory(LoggerFactory) to set a LoggerFactory instance. The default is a
 * SystemConsoleLoggerFactory.
 */
public class Loggers {

//---- Variables ------------------------------------------------------------------------------------------------------

    /**
     * The name of the exception log.
     */
    public static final String exceptionLogName = "ExceptionsLog";


    /**
     * Returns the exception logger.
     *
     * @return the exception logger.
     */
    public static final Logger getExceptionLogger() {
        // The exception log is created on first use through the current default factory.
        return getLogger(exceptionLogName);
    }


    /**
     * The default logger factory.
     */
    private static LoggerFactory defaultFactory = new SystemConsoleLoggerFactory();

    /**
     * The registry of all the open Loggers.
     */
    private static HashMap registry = new HashMap();


    /**
     * Sets the default logger factory.  A null factory resets it to a <code>SystemConsoleLoggerFactory</code>.
     *
     * @param defaultFactory the default logger factory.
     */
    public static void setDefaultFactory(LoggerFactory defaultFactory) {
        if (defaultFactory == null) {
            // This assigns the parameter, which then replaces the static field, so null resets the
            // default rather than storing null.
            defaultFactory = new SystemConsoleLoggerFactory();
        }
        Loggers.defaultFactory = defaultFactory;
    }


    /**
     * Returns the default factory.
     *
     * @return the default factory.
     */
    public static LoggerFactory getDefaultFactory() {
        return defaultFactory;
    }


    /**
     * Opens and returns a logger based on name and factory, closing any logger previously open under that name.
     * This is the logger returned if you call getLogger(name).
     *
     * @param name the name of the logger.
     * @param factory the factory used to create the logger.
     *
     * @return the logger opened.
     */
    public static Logger openLogger(String name, LoggerFactory factory) {
        // Any previous logger under the name is closed before the new one is created, so holders
        // of the old instance keep a closed logger.
        Logger oldLogger = (Logger)registry.remove(name);
        if (oldLogger != null) {
            oldLogger.close();
        }
        // If createLogger throws, the old logger has already been closed and removed, leaving no
        // entry for the name.
        Logger newLogger = factory.createLogger(name);
        registry.put(name, newLogger);
        return newLogger;
    }


    /**
     * Opens and returns a logger based on name and the default factory.
     *
     * @param name the name of the logger.
     *
     * @return the logger opened.
     */
    public static Logger openLogger(String name) {
        return openLogger(name, defaultFactory);
    }


    /**
     * Closes the logger with this name and removes it from the registry.
     *
     * @param name the name of the logger to close.
     */
    public static void closeLogger(String name) {
        Logger oldLogger = (Logger)registry.remove(name);
        if (oldLogger != null) {
            oldLogger.close();
        }
    }


    /**
     * Returns the logger with the specified name. If the logger with that name
     * does not exist then the logger will be created the first time it is requested.
     *
     * @param name the name of the logger.
     *
     * @return the logger with the specified name.
     */
    public static Logger getLogger(String name) {
        Logger logger = (Logger)registry.get(name);
        // A missing name is opened once and cached; a null stored by a factory makes every call
        // open again.
        if (logger == null) {
            logger = openLogger(name);
        }
        return logger;
    }

}
