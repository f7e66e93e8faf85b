package com.elterel.java.util.logging;

/**
 * Creates <code>Logger</code> instances on demand based on a name.
 */
public interface LoggerFactory {

    /**
     * Loggers calls this with the registry name and stores whatever is returned, so a null return
     * would be cached as no logger.
     */
    public Logger createLogger(String name);

}
