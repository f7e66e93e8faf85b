/*
 * Notifications that registered hooks receive before and after each of the four lifecycle phases,
 * sent from the lifecycle thread.
 */
package com.elterel.application;

public interface ApplicationHook {

	void notifyApplicationInitiating();

	void notifyApplicationInitiated();

	void notifyApplicationActivating();

	void notifyApplicationActivated();

	void notifyApplicationDeactivating();

	void notifyApplicationDeactivated();

	void notifyApplicationTerminating();

	void notifyApplicationTerminated();

}
