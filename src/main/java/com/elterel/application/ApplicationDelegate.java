/*
 * Callbacks that the lifecycle thread calls in the order initiate, activate, deactivate,
 * terminate; any Throwable is caught and logged.
 */
package com.elterel.application;

public interface ApplicationDelegate {

	void initiate(ApplicationObserver observer) throws Throwable;

	void activate(ApplicationObserver observer) throws Throwable;

	void deactivate(ApplicationObserver observer) throws Throwable;

	void terminate(ApplicationObserver observer) throws Throwable;

}
