/*
 * Writes log lines to a pair of PrintStreams, sending debug, info and warn to the standard stream
 * and error and fatal to the error stream, each line led by a level tag. Every public logging call
 * first checks its enabled method, which compares the current level's value with a threshold from
 * 100 to 500, then funnels into one of two protected print methods that subclasses override to
 * decorate the message. Constructors without a level start at fatal (500); close flushes both
 * streams and drops them, after which print writes nothing.
 */
package com.elterel.java.util.logging.printstream;

import com.elterel.java.util.logging.Level;
import com.elterel.java.util.logging.Logger;

import java.io.PrintStream;

public class PrintStreamLogger extends Logger {
	//*************************************************************************
	// Instance Variables
	//*************************************************************************
	private PrintStream std, err;
	/**
	 * A category is enabled when this value is at least the category's own, e.g. a level of 300
	 * enables debug, info and warn (100, 200, 300) but not error (400) or fatal (500).
	 */
	private Level level;
	/**
	 * When true each print flushes the stream after writing, so lines appear at once at the cost
	 * of a flush per message.
	 */
	private final boolean flush;
	
	//*************************************************************************
	// Static Constants
	//*************************************************************************
	private static final Level debug = new Level(){
		public int getLevel() {
			return 100;
		}		
	};
	/**
	 * Each tag is padded to seven characters so messages line up across levels.
	 */
	private static final String DEBUG = "DEBUG: ";

	private static final Level info = new Level(){
		public int getLevel() {
			return 200;
		}		
	};	
	private static final String INFO =  "INFO:  ";

	private static final Level warn = new Level(){
		public int getLevel() {
			return 300;
		}		
	};
	private static final String WARN =  "WARN:  ";

	private static final Level error = new Level(){
		public int getLevel() {
			return 400;
		}		
	};	
	private static final String ERROR = "ERROR: ";
	
	private static final Level fatal = new Level(){
		public int getLevel() {
			return 500;
		}		
	};	
	private static final String FATAL = "FATAL: ";	

	//*************************************************************************
	// Public Methods
	//*************************************************************************
	public PrintStreamLogger(String name, Level level, PrintStream std) {
		this(name, level, std, std, true);
	}
	
	public PrintStreamLogger(String name, Level level, PrintStream std, boolean flush) {
		this(name, level, std, std, flush);
	}

	public PrintStreamLogger(String name, Level level, PrintStream std, PrintStream err) {
		this(name, level, std, err, true);
	}
	
	/**
	 * All other constructors end here; when they are given one stream it serves as both standard
	 * and error stream, and flush defaults to true.
	 */
	public PrintStreamLogger(String name, Level level, PrintStream std, PrintStream err, boolean flush) {
		super(name);
		this.level = level;
		this.std = std;
		this.err = err;
		this.flush = flush;
	}
	
	public PrintStreamLogger(String name, PrintStream std) {
		// The default level is fatal, whose value 500 passes every enabled check, so all five
		// categories are printed.
		this(name, fatal, std, std, true);
	}
	
	public PrintStreamLogger(String name, PrintStream std, boolean flush) {
		this(name, fatal, std, std, flush);
	}

	public PrintStreamLogger(String name, PrintStream std, PrintStream err) {
		this(name, fatal, std, err, true);
	}
	
	public PrintStreamLogger(String name, PrintStream std, PrintStream err, boolean flush) {
		this(name, fatal, std, err, flush);
	}	
	
	@Override
	public void debug(String message) {
		if( isDebugEnabled() ) {
			print(std, DEBUG, message);
		}
	}

	@Override
	public void debug(String message, Throwable e) {
		if( isDebugEnabled() ) {
			print(std, DEBUG, message, e);
		}
	}
	
	@Override
	public void error(String message) {
		if( isErrorEnabled() ) {
			print(err, ERROR, message);
		}
	}

	@Override
	public void error(String message, Throwable e) {
		if( isErrorEnabled() ) {
			print(err, ERROR, message, e);
		}
	}
	
	@Override
	public void fatal(String message) {
		if( isFatalEnabled() ) {
			print(err, FATAL, message);
		}
	}

	@Override
	public void fatal(String message, Throwable e) {
		if( isFatalEnabled() ) {
			print(err, FATAL, message, e);
		}
	}	

	@Override
	public Level getDebug() {
		return debug;
	}

	@Override
	public Level getError() {
		return error;
	}
	
	@Override
	public Level getFatal() {
		return fatal;
	}	

	@Override
	public Level getInfo() {
		return info;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public Level getWarn() {
		return warn;
	}

	@Override
	public void info(String message) {
		if( isInfoEnabled() ) {
			print(std, INFO, message);
		}
	}

	@Override
	public void info(String message, Throwable e) {
		if( isInfoEnabled() ) {
			print(std, INFO, message, e);
		}
	}

	@Override
	public boolean isDebugEnabled() {
		if( level.getLevel() >= debug.getLevel() ) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isErrorEnabled() {
		if( level.getLevel() >= error.getLevel() ) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isFatalEnabled() {
		if( level.getLevel() >= fatal.getLevel() ) {
			return true;
		}
		return false;
	}	

	@Override
	public boolean isInfoEnabled() {
		if( level.getLevel() >= info.getLevel() ) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isWarnEnabled() {
		if( level.getLevel() >= warn.getLevel() ) {
			return true;
		}
		return false;
	}

	@Override
	public void setLevel(Level level) {
		this.level = level;
	}

	@Override
	public void warn(String message) {
		if( isWarnEnabled() ) {
			print(std, WARN, message);
		}
	}

	@Override
	public void warn(String message, Throwable e) {
		if( isWarnEnabled() ) {
			print(std, WARN, message, e);
		}
	}

	@Override
	public void close() {
		// Streams are flushed but not closed here; FileLogger closes its own file stream before
		// calling this.
		if( std != null ) {
			std.flush();
		}
		if( err != null ) {
			err.flush();
		}
		std = err = null;
	}
	
	/**
	 * Synchronising on the stream keeps the tag and message together when several threads or
	 * loggers share it; a null stream, as after close, makes the call do nothing.
	 */
	protected void print( PrintStream s, String level, String message ) {		
		if( s != null ) {
			synchronized(s) {
				s.print(level);
				s.println(message);
				if( flush ) {
					s.flush();
				}
			}			
		}
	}
	
	protected void print( PrintStream s, String level, String message, Throwable e ) {
		if( s != null ) {
			synchronized(s) {
				s.print(level);
				s.println(message);
				// The stack trace is written inside the same lock right after the message line, so
				// other writers on this stream cannot split them.
				e.printStackTrace(s);
				if( flush ) {
					s.flush();
				}
			}			
		}		
	}
	
	/**
	 * Gives subclasses the stream chosen at construction, or null after close; FileLogger reads it
	 * to close the file later.
	 */
	protected PrintStream getStandardPrintStream() {
		return std;
	}
	
	protected PrintStream getErrorPrintStream() {
		return err;
	}
}
