package com.elterel.java.util.logging;

/**
 * An abstraction of a named logger.
 */
public abstract class Logger {

//---- Variables ------------------------------------------------------------------------------------------------------

    /**
     * The name of this <code>Logger</code>.
     */
    private final String name;


//---- Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Initializes this <code>Logger</code> with the name provided.
     *
     * @param name the name of this <code>Logger</code>.
     */
    public Logger(String name) {
        // The name is not checked and may be null.
        this.name = name;
    }


//---- Accessors ------------------------------------------------------------------------------------------------------

    /**
     * Returns the name of this <code>Logger</code>.
     *
     * @return the name of this <code>Logger</code>.
     */
    public String getName() {
        return name;
    }


//---- Methods --------------------------------------------------------------------------------------------------------

    abstract public void close();


    /**
     * Logs a message with level debug.
     *
     * @param message the message to write to the log.
     */
    abstract public void debug(String message);


    /**
     * Logs a message with level debug, followed by the stack trace of the throwable.
     *
     * @param message the message to write to the log.
     * @param t       a throwable instance to print with the message.
     */
    abstract public void debug(String message, Throwable t);


    /**
     * Logs a message with level warning.
     * Warnings are used to communicate to developers that
     * there has been some misbehavior
     * but there is no notable disruption in the application.
     *
     * @param message the message to write to the log.
     */
    abstract public void warn(String message);


    /**
     * Logs a message as a warning and includes a throwable stack trace as part of the log.
     * Warnings are used to communicate to developers that
     * there has been some misbehavior
     * but there is no notable disruption in the application.
     *
     * @param message the message to write to the log.
     * @param t       a throwable instance to print with the message.
     */
    abstract public void warn(String message, Throwable t);


    /**
     * Logs a message with level info.
     *
     * @param message the message to write to the log.
     */
    abstract public void info(String message);


    /**
     * Logs a message and any throwable stack trace information with level info.
     *
     * @param message the message to write to the log.
     * @param t a throwable instance to print with the message.
     */
    abstract public void info(String message, Throwable t);


    /**
     * Logs a message with level error.
     * Errors should be logged for any issue that points to disruption in the application
     * functionality.
     *
     * @param message the message to write to the log.
     */
    abstract public void error(String message);


    /**
     * Logs a message with level error and any throwable stack trace information.
     * Errors should be logged for any issue that points to disruption in the application
     * functionality.
     *
     * @param message the message to write to the log.
     * @param t a throwable instance to print with the message.
     */
    abstract public void error(String message, Throwable t);


    /**
     * Logs a message with level fatal.
     * Fatal messages should be used for final pleas
     * before application and/or JVM termination.
     *
     * @param message the message to write to the log.
     */
    abstract public void fatal(String message);


    /**
     * Logs a message to the underlying logger with level fatal.
     * Fatal messages should be used for final pleas
     * before application and/or JVM termination.
     *
     * @param message the message to write to the log.
     * @param t a throwable instance to print with the message.
     */
    abstract public void fatal(String message, Throwable t);


    /**
     * Returns the level being logged from the underlying logger.
     *
     * @return the current level.
     */
    abstract public Level getLevel();


    /**
     * These accessors expose the implementation's own Level objects so callers can pass them to
     * setLevel.
     */
    abstract public Level getDebug();
    abstract public Level getInfo();
    abstract public Level getWarn();
    abstract public Level getError();
    abstract public Level getFatal();


    /**
     * Returns whether debug is enabled.
     * This method should be used for guarding the logic
     * required to evaluate and construct debug messages.
     *
     * @return true if debug messages can be generated and false otherwise.
     */
    abstract public boolean isDebugEnabled();


    /**
     * Returns whether fatal is enabled.
     * This method should be used for guarding the logic
     * required to evaluate and construct fatal messages.
     *
     * @return true if fatal messages can be generated and false otherwise.
     */
    abstract public boolean isFatalEnabled();


    /**
     * Returns whether info is enabled.
     * This method should be used for guarding the logic
     * required to evaluate and construct info messages.
     *
     * @return true if info messages can be generated and false otherwise.
     */
    abstract public boolean isInfoEnabled();


    /**
     * Returns whether warn is enabled.
     * This method should be used for guarding the logic
     * required to evaluate and construct warn messages.
     *
     * @return true if warn messages can be generated and false otherwise.
     */
    abstract public boolean isWarnEnabled();


    /**
     * Returns whether error is enabled.
     * This method should be used for guarding the logic
     * required to evaluate and construct error messages.
     *
     * @return true if error messages can be generated and false otherwise.
     */
    abstract public boolean isErrorEnabled();


    /**
     * Sets the level on which messages will be logged.
     *
     * @param level the level to log on.
     */
    abstract public void setLevel(Level level);

}
