/*
 * Receives each lifecycle status message as plain text from the lifecycle thread.
 */
package com.elterel.application;

public interface ApplicationObserver {

	void applicationStatusChanged(String message);

}
