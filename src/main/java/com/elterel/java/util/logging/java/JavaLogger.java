/*
 * Adapts the library's Logger API onto a java.util.logging.Logger delegate, mapping debug, info,
 * warn, error and fatal to CONFIG, INFO, WARNING, SEVERE and a custom level one hundred above
 * SEVERE. Each logging method forwards the message to the delegate, and the Throwable variants
 * send a second record holding the formatted stack trace. The enabled checks ask the delegate
 * directly, while getLevel returns a value mapped from the delegate's effective level in the
 * constructor and replaced only by setLevel. After close the delegate is dropped, so every later
 * logging call does nothing and every enabled check returns false.
 */
package com.elterel.java.util.logging.java;

import com.elterel.java.util.logging.Level;
import com.elterel.java.util.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class JavaLogger extends Logger {
	//*************************************************************************
	// Private Methods
	//*************************************************************************
	private static String createStackTrace(Throwable t) {
		StringBuffer buffer = new StringBuffer();

		buffer.append(t.getClass().getName());
		buffer.append(": ");
		buffer.append(t.getLocalizedMessage());
		buffer.append("\n");

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		t.printStackTrace(new PrintStream(bos));

		buffer.append(bos.toString());
		return buffer.toString();
	}

	//*************************************************************************
	// Private Classes
	//*************************************************************************
	private static class JavaLoggingLevel extends java.util.logging.Level {
		/**
		 * java.util.logging.Level's constructor is protected, so this subclass is what lets the
		 * adapter create the fatal level and custom levels from a name and value.
		 */
		public JavaLoggingLevel(String name, int level) {
			super(name, level);
		}
	}

	//*************************************************************************
	// Instance Variables
	//*************************************************************************
	private java.util.logging.Logger delegate;
	/**
	 * Level reported by getLevel; set from the delegate at construction and by setLevel, and not
	 * refreshed when the delegate's level is changed directly.
	 */
	private Level level;

	
	//*************************************************************************
	// Public Constants
	//*************************************************************************
	/** The logging level to use for debugging.  Maps to {@link java.util.logging.Level#CONFIG} */
	public static final Level DEBUG = new Level() {
		public int getLevel() {
			// With the standard values CONFIG is 700, INFO 800, WARNING 900 and SEVERE 1000.
			return java.util.logging.Level.CONFIG.intValue();
		}
	};

	/** The logging level to use for expected errors.  Maps to {@link java.util.logging.Level#SEVERE} */
	public static final Level ERROR = new Level() {
		public int getLevel() {
			return java.util.logging.Level.SEVERE.intValue();
		}
	};
	
	/** The logging level to use for serious errors.  Maps to {@link java.util.logging.Level#SEVERE}+100 */
	public static final Level FATAL = new Level() {
		public int getLevel() {
			// SEVERE is 1000, so this is 1100; FATAL_LEVEL is built from this value and must stay
			// declared after these constants, because static fields initialise in textual order
			// and an earlier FATAL_LEVEL would see FATAL as null.
			return java.util.logging.Level.SEVERE.intValue()+100;
		}		
	};

	/** The logging level to use for general information.  Maps to {@link java.util.logging.Level#INFO} */
	public static final Level INFO = new Level() {
		public int getLevel() {
			return java.util.logging.Level.INFO.intValue();
		}
	};

	/** The logging level to use for unexpected errors.  Maps to {@link java.util.logging.Level#WARNING} */
	public static final Level WARN = new Level() {
		public int getLevel() {
			return java.util.logging.Level.WARNING.intValue();
		}
	};

	//*************************************************************************
	// Static Variables
	//*************************************************************************
	private static final java.util.logging.Level FATAL_LEVEL = new JavaLoggingLevel("Fatal", FATAL.getLevel());
	
	//*************************************************************************
	// Public Methods
	//*************************************************************************	
	public JavaLogger( String name, java.util.logging.Logger delegate ) {
		// Reads the delegate's level, taking the nearest ancestor's level when the delegate
		// inherits its level from a parent.
		super(name);
		this.delegate = delegate;
		
		// Walks up the parent chain until a logger with an explicit level is found; if none has
		// one, INFO is assumed.
		java.util.logging.Level found = delegate.getLevel();
		for( java.util.logging.Logger p = delegate.getParent(); found == null && p != null; p = p.getParent() ) {
			found = p.getLevel();
		}
		final java.util.logging.Level l = (found != null) ? found : java.util.logging.Level.INFO;
		
		// A delegate level equal to FATAL_LEVEL maps to FATAL; anything unmatched, say a level of
		// value 750, becomes an anonymous Level returning 750.
		if( l.equals(java.util.logging.Level.CONFIG) ) {
			level = DEBUG;
		} else if( l.equals(java.util.logging.Level.INFO) ) {
			level = INFO;
		} else if( l.equals(java.util.logging.Level.WARNING) ) {
			level = WARN;
		} else if( l.equals(java.util.logging.Level.SEVERE) ) {
			level = ERROR;
		} else if( l.equals(FATAL_LEVEL) ) {
			level = FATAL;
		} else { // Custom level
			level = new Level(){
				public int getLevel() {
					return l.intValue();
				}
			};
		}
	}
	
	@Override
	public void debug(String message) {
		if( delegate != null ) {
			delegate.config(message);
		}
	}

	@Override
	public void debug(String message, Throwable t) {
		if( delegate != null ) {
			delegate.config(message);
			delegate.config(createStackTrace(t));
		}
	}

	@Override
	public void error(String message) {
		if( delegate != null ) {
			delegate.severe(message);
		}
	}

	@Override
	public void error(String message, Throwable t) {
		if( delegate != null ) {
			delegate.severe(message);
			delegate.severe(createStackTrace(t));
		}
	}
	
	@Override
	public void fatal(String message) {
		if( delegate != null ) {
			// Goes through log(Level, String) because java.util.logging has no convenience method
			// for a custom level.
			delegate.log(FATAL_LEVEL, message);
		}
	}

	@Override
	public void fatal(String message, Throwable t) {
		if( delegate != null ) {
			delegate.log(FATAL_LEVEL, message);
			delegate.log(FATAL_LEVEL, createStackTrace(t));
		}
	}	

	@Override
	public Level getDebug() {
		return DEBUG;
	}

	@Override
	public Level getError() {
		return ERROR;
	}
	
	@Override
	public Level getFatal() {
		return FATAL;
	}	

	@Override
	public Level getInfo() {
		return INFO;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public Level getWarn() {
		return WARN;
	}

	@Override
	public void info(String message) {
		if( delegate != null ) {
			delegate.info(message);
		}
	}

	@Override
	public void info(String message, Throwable t) {
		if( delegate != null ) {
			delegate.info(message);
			delegate.info(createStackTrace(t));
		}
	}

	@Override
	public boolean isDebugEnabled() {
		if( delegate != null ) {
			// Uses isLoggable so the answer follows the delegate's current and inherited settings,
			// not the cached level field.
			return delegate.isLoggable(java.util.logging.Level.CONFIG);
		}
		return false;
	}

	@Override
	public boolean isErrorEnabled() {
		if( delegate != null ) {
			return delegate.isLoggable(java.util.logging.Level.SEVERE);
		}
		return false;
	}
	
	@Override
	public boolean isFatalEnabled() {
		if( delegate != null ) {
			return delegate.isLoggable(FATAL_LEVEL);
		}
		return false;
	}	

	@Override
	public boolean isInfoEnabled() {
		if( delegate != null ) {
			return delegate.isLoggable(java.util.logging.Level.INFO);
		}
		return false;
	}

	@Override
	public boolean isWarnEnabled() {
		if( delegate != null ) {
			return delegate.isLoggable(java.util.logging.Level.WARNING);
		}
		return false;
	}

	@Override
	public void setLevel(Level level) {
		// The cached level is updated even after close, so getLevel reflects the last call whether
		// or not a delegate remains.
		this.level = level;
		if( delegate != null ) {
			// The five constants are matched with equals; any other Level gets a new
			// JavaLoggingLevel named from its value, e.g. a value of 750 yields a level named
			// "CUSTOM-750" at 750.
			if( level.equals(DEBUG) ) {
				delegate.setLevel(java.util.logging.Level.CONFIG);
			} else if( level.equals(INFO) ) {
				delegate.setLevel(java.util.logging.Level.INFO);
			} else if( level.equals(WARN) ) {
				delegate.setLevel(java.util.logging.Level.WARNING);
			} else if( level.equals(ERROR) ) {
				delegate.setLevel(java.util.logging.Level.SEVERE);
			} else if( level.equals(FATAL) ) {
				delegate.setLevel(FATAL_LEVEL);
			} else {
				delegate.setLevel( new JavaLoggingLevel("CUSTOM-" + Integer.toString(level.getLevel()), level.getLevel()));
			}
		}
	}

	@Override
	public void warn(String message) {
		if( delegate != null ) {
			delegate.warning(message);
		}
	}

	@Override
	public void warn(String message, Throwable t) {
		if( delegate != null ) {
			delegate.warning(message);
			delegate.warning(createStackTrace(t));
		}
	}

	@Override
	public void close() {
		// Only drops the reference; the java.util.logging logger and its handlers are left
		// untouched.
		delegate = null;
	}
}
