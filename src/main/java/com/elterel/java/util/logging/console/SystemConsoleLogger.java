package com.elterel.java.util.logging.console;

import com.elterel.java.util.logging.Level;
import com.elterel.java.util.logging.printstream.PrintStreamLogger;

import java.io.PrintStream;

/**
 * Console logger that writes debug, info and warn lines to System.out and error and fatal lines to
 * System.err, each tagged with the bracketed logger name.
 */
public class SystemConsoleLogger extends PrintStreamLogger {
	//*************************************************************************
	// Instance Variables
	//*************************************************************************
	private final String prefix;            // bracketed logger name put before each message
	
	//*************************************************************************
	// Public Method
	//*************************************************************************
	/**
	 * Constructs a new <code>SystemConsoleLogger</code> that uses the 
	 * given name when printing out messages.
	 * <p>
	 * The given logger name will be wrapped by '[' and ']' when printing out
	 * messages.
	 * 
	 * @param name the name of the logger
	 */
	public SystemConsoleLogger(String name) {
		// With no level given, the base class starts at its fatal threshold of 500, so every level
		// from debug up is enabled.
		super(name, System.out, System.err);
		// A name of "db" gives the prefix "[db] ", so a message comes out as "INFO:  [db] started"
		// because the base class prints the level tag first.
		prefix = "[" + name + "] ";
	}
	
	/**
	 * Constructs a new <code>SystemConsoleLogger</code> that uses the
	 * given name and logging level when printing out messages.
	 * <p>
	 * The given logger name will be wrapped by '[' and ']' when printing out
	 * messages.
	 * 
	 * @param name the name of the logger
	 * @param level the logging level to use for the logger
	 */
	public SystemConsoleLogger(String name, Level level) {
		super(name, level, System.out, System.err);
		prefix = "[" + name + "] ";
	}

	/* (non-Javadoc)
	 * @see com.elterel.java.util.logging.printstream.PrintStreamLogger#print(java.io.PrintStream, java.lang.String, java.lang.String)
	 */
	@Override
	protected void print(PrintStream s, String level, String message) {
		// Only the message gets the prefix; the level tag is still printed ahead of it.
		super.print(s, level, prefix + message);
	}

	/* (non-Javadoc)
	 * @see com.elterel.java.util.logging.printstream.PrintStreamLogger#print(java.io.PrintStream, java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	@Override
	protected void print(PrintStream s, String level, String message, Throwable e) {
		super.print(s, level, prefix + message, e);
	}
}
