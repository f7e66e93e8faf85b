/*
 * Implements every ApplicationHook method as a no-op, so a subclass overrides only the
 * notifications it needs and can still be registered as a full hook.
 */
package com.elterel.application;

public class ApplicationHookAdapter implements ApplicationHook {

	public void notifyApplicationActivated() {
	}

	public void notifyApplicationActivating() {
	}

	public void notifyApplicationDeactivated() {
	}

	public void notifyApplicationDeactivating() {
	}

	public void notifyApplicationInitiated() {
	}

	public void notifyApplicationInitiating() {
	}

	public void notifyApplicationTerminated() {
	}

	public void notifyApplicationTerminating() {
	}

}
