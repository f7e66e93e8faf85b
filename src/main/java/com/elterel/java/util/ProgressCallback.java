package com.elterel.java.util;

/**
 * Basic interface callback to provide progress update information
 * 
 */
public interface ProgressCallback {
	/**
	 * Argument meaning comes from callers; nothing here checks that minimum does not exceed
	 * maximum.
	 */
	public void progressUpdate(int minimum, int maximum);

	public void progressComplete();
}
