/*
 * Supplies loggers through the LoggerFactory interface, each a new SystemConsoleLogger writing to
 * System.out and System.err.
 */
package com.elterel.java.util.logging.console;

import com.elterel.java.util.logging.Logger;
import com.elterel.java.util.logging.LoggerFactory;

public class SystemConsoleLoggerFactory implements LoggerFactory {
	public Logger createLogger(String name) {
		return new SystemConsoleLogger(name);
	}
}
