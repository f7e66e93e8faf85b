/*
 * Writes log output to a file named after the logger, reusing PrintStreamLogger's level filtering
 * and formatting, with one stream serving both standard and error messages. A static helper opens
 * the file stream before the superclass constructor runs and falls back to System.out if the file
 * cannot be created or opened. close flushes and closes the stream kept in fileStream, unless it
 * is System.out, before the superclass flushes and drops its own references.
 */
package com.elterel.java.util.logging.file;

import com.elterel.java.util.logging.Level;
import com.elterel.java.util.logging.printstream.PrintStreamLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class FileLogger extends PrintStreamLogger {
	//*************************************************************************
	// Private Methods
	//*************************************************************************
	private static final PrintStream createStdStream(String filename, boolean append) {
		try {
			File file = new File(filename);
			if( !file.exists() ) {
				file.createNewFile();
			}
			return new PrintStream(new FileOutputStream(filename, append));
		} catch( IOException e ) {
			System.err.println("Error creating log file filename: " + e.getMessage());
			return System.out;
		}
	}
	
	/**
	 * Example: logger name "app" gives "app.log", resolved against the working directory.
	 */
	private static final String getFileName(String loggerName) {
		return loggerName + ".log";
	}

	//*************************************************************************
	// Instance Variables
	//*************************************************************************
    private PrintStream fileStream;


	//*************************************************************************
	// Public Methods
	//*************************************************************************
	public FileLogger(String name, Level level, boolean append) {
		// The superclass call must come first, so the stream is built by a static method; only
		// this constructor keeps the stream in fileStream for close.
		super(name, level, createStdStream(getFileName(name),append));
		fileStream = getStandardPrintStream();
	}
	
	public FileLogger(String name, Level level, boolean flush, boolean append ) {
		super(name, level, createStdStream(getFileName(name),append), flush);
	}
	
	public FileLogger(String name, boolean append) {
		super(name, createStdStream(getFileName(name),append));
	}

	public FileLogger(String name, boolean flush, boolean append ) {
		super(name, createStdStream(getFileName(name),append),flush);
	}

	/* (non-Javadoc)
	 * @see com.elterel.java.util.logging.printstream.PrintStreamLogger#close()
	 */
	@Override
	public void close() {
		if( fileStream != null ) {
			fileStream.flush();
			// This check keeps the System.out fallback from createStdStream open for the rest of
			// the program.
			if( fileStream != System.out ) {
				fileStream.close();
			}
		}
		fileStream = null;
		super.close();
	}
}
