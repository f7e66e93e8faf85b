/*
 * Runs one process-wide application on its own lifecycle thread. A call to run builds an
 * ApplicationLifecycle, which takes the delegate and the registered hooks through initiate and
 * activate, blocks until exit is called, then runs deactivate and terminate and ends the JVM. The
 * static instance's monitor guards the shared lifecycle and exception-handler fields. Call run
 * once and exit only afterwards: a second run throws, because the lifecycle is never reset.
 */
package com.elterel.application;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.concurrent.CountDownLatch;

import com.elterel.java.util.IterableListProxy;
import com.elterel.java.util.logging.DefaultLogger;

public class Application {

	/**
	 * The single instance whose monitor guards lifecycle and exceptionHandler for all the static
	 * methods.
	 */
	private static Application instance = new Application();

	public static final void run(ApplicationDelegate delegate, String[] args) {
		// With no observer given, each status message goes to the default logger at info level.
		run(delegate, args, new ApplicationObserver() {
			
			public void applicationStatusChanged(String message) {
				DefaultLogger.getDefaultLogger().info(message);
			}
			
		});
	}

	public static final void run(ApplicationDelegate delegate, String[] args, ApplicationObserver observer) {
		instance.start(delegate, args, observer);
	}

	/**
	 * Only signals the lifecycle thread to leave its wait and returns at once; cleanup and
	 * System.exit happen later on that thread.
	 */
	public static final void exit() {
		instance.stop();
	}

	/**
	 * Gives a copy, so a caller can change the returned array without touching the stored
	 * arguments.
	 */
	public static String[] getApplicationArguments() {
		synchronized (instance) {
			if (instance.lifecycle == null) {
				throw new IllegalStateException("Application is not running.");
			}
			return instance.lifecycle.getApplicationArguments();
		}
	}

	/**
	 * False before run; after exit it reflects the lifecycle's cleared flag, because the lifecycle
	 * object stays in place.
	 */
	public static boolean isAlive() {
		synchronized (instance) {
			if (instance.lifecycle == null) {
				return false;
			}
			return instance.lifecycle.isAlive();
		}
	}

	/**
	 * Hooks go into the proxy that the lifecycle notifies around each phase; the field is final,
	 * so hooks can be added before run.
	 */
	public static void addApplicationHook(ApplicationHook applicationHook) {
		IterableListProxy.addObject(instance.applicationHooks, applicationHook);
	}

	public static void removeApplicationHook(ApplicationHook applicationHook) {
		IterableListProxy.removeObject(instance.applicationHooks, applicationHook);
	}

	/**
	 * The handler can be set only once. A set after getExceptionHandler has already filled in the
	 * default also throws, because the getter stores that default in the same field.
	 */
	public static void setExceptionHandler(UncaughtExceptionHandler exceptionHandler) {
		synchronized (instance) {
			if (instance.exceptionHandler != null) {
				throw new IllegalStateException("An exception handler is already defined.");
			}
			instance.exceptionHandler = exceptionHandler;
		}
	}
	
	/**
	 * Fills in a default handler on first use; it logs the thread's name and the error.
	 */
	public static UncaughtExceptionHandler getExceptionHandler() {
		synchronized (instance) {
			if (instance.exceptionHandler == null) {
				instance.exceptionHandler = new UncaughtExceptionHandler() {

					public void uncaughtException(Thread t, Throwable e) {
						DefaultLogger.getDefaultLogger().error("Error on thread: " + t.getName(), e);
					}
					
				};
			}
			return instance.exceptionHandler;
		}
	}

	private ApplicationLifecycle lifecycle;

	private final ApplicationHook applicationHooks;

	private UncaughtExceptionHandler exceptionHandler;

	private Application(){
		lifecycle = null;
		applicationHooks = IterableListProxy.createProxy(ApplicationHook.class);
		exceptionHandler = null;
	}

	public synchronized void start(ApplicationDelegate delegate, String[] args, ApplicationObserver observer) {
		if (lifecycle == null) {
			// lifecycle is assigned before the thread starts and is never cleared, which is what
			// makes a second start throw.
			lifecycle = new ApplicationLifecycle(delegate, args, observer);
			lifecycle.start();
		} else {
			throw new IllegalStateException("Application is already running.");
		}
	}

	public synchronized void stop() {
		if (lifecycle == null) {
			throw new IllegalStateException("Application is not running.");
		}
		lifecycle.stop();
	}

	/**
	 * Owns the runtime thread and the alive flag. The flag is guarded by this object's monitor and
	 * tells the thread to stop.
	 */
	static class ApplicationLifecycle implements Runnable {

		private final ApplicationDelegate delegate;

		private String[] args;

		private final ApplicationObserver observer;

		private boolean alive;

		private final Thread runtimeThread;

		/**
		 * Released only after deactivate and terminate finish, so the JVM shutdown hook blocks
		 * until cleanup is done.
		 */
		private final CountDownLatch terminated = new CountDownLatch(1);

		private ApplicationLifecycle(ApplicationDelegate delegate, String[] args, ApplicationObserver observer) {
			this.delegate = delegate;
			// The arguments are copied here and again on each read, so neither the caller's array
			// nor a returned copy can change the stored one.
			this.args = args.clone();
			this.observer = observer;
			delegate = IterableListProxy.createProxy(ApplicationDelegate.class);
			this.runtimeThread = new Thread(this);
		}

		public String[] getApplicationArguments() {
			return this.args.clone();
		}

		public synchronized boolean isAlive() {
			return this.alive;
		}

		/**
		 * alive is set before the thread starts so that initiate, running on the new thread, sees
		 * it as true.
		 */
		private void start() {
			synchronized (this) {
				alive = true;
				runtimeThread.start();
			}
		}

		private void stop() {
			synchronized (this) {
				this.alive = false;
				// Wakes the wait in doRuntime; if stop arrives before that wait begins, doRuntime
				// sees alive cleared and does not wait.
				notify();
			}
		}

		public void run() {

			// The hook makes a JVM shutdown that starts elsewhere go through the same stop path
			// and wait on the latch until cleanup is done.
			Thread systemShutdownHookThread = new Thread(new Runnable() {

				public void run() {
					Application.exit();
					try {
						terminated.await();
					} catch (InterruptedException e) {
						// Restores the interrupt flag, so the hook thread ends with its interrupt
						// status still set.
						Thread.currentThread().interrupt();
					}
				}

			});
			Runtime.getRuntime().addShutdownHook(systemShutdownHookThread);

			// initiate and activate each skip when alive is false, so a failed initiate also skips
			// activate. Deactivate and terminate always run, even after a failed start.
			initiate();
			activate();

			doRuntime();

			deactivate();
			terminate();
			terminated.countDown();

			// Removed before System.exit, which would otherwise run this hook and call exit again
			// during shutdown. If the JVM is already shutting down, the released hook ends it.
			try {
				Runtime.getRuntime().removeShutdownHook(systemShutdownHookThread);
			} catch (IllegalStateException e) {
				return;
			}
			System.exit(0);
		}

		private void initiate() {
			logMessage("Application starting.");
			if (isAlive()) {
				try {
					logMessage("Application initiating.");
					instance.applicationHooks.notifyApplicationInitiating();
					delegate.initiate(observer);
					logMessage("Application initiated.");
					instance.applicationHooks.notifyApplicationInitiated();
				} catch (Throwable t) {
					// Clearing the flag makes the later steps skip activation and report that the
					// start failed.
					alive = false;
					logException("Error during application initiation.", t);
				}
			}
		}

		private void activate() {
			if (isAlive()) {
				try {
					logMessage("Application activating.");
					instance.applicationHooks.notifyApplicationActivating();
					delegate.activate(observer);
					logMessage("Application activated.");
					instance.applicationHooks.notifyApplicationActivated();
				} catch (Throwable t) {
					alive = false;
					logException("Error during application activation.", t);
				}
			}
		}

		/**
		 * Waits in a loop on alive so that a spurious wakeup does not end the run. alive is
		 * cleared after any exception so that isAlive reports false afterwards.
		 */
		private void doRuntime() {
			if (isAlive()) {
				logMessage("Application started.");
				synchronized (this) {
					try {
						while (this.alive) {
							this.wait();
						}
					} catch (Throwable t) {
						logException("Error on application lifecycle thread.", t);
					}
					this.alive = false;
				}
			} else {
				logMessage("Application failed to start.");
			}
		}

		private void deactivate() {
			logMessage("Application stopping.");
			logMessage("Application deactivating.");
			try {
				// Hooks hear deactivating before the delegate runs and deactivated after it; an
				// exception from the delegate skips the deactivated notice.
				instance.applicationHooks.notifyApplicationDeactivating();
				delegate.deactivate(observer);
				logMessage("Application deactivated.");
				instance.applicationHooks.notifyApplicationDeactivated();
			} catch (Throwable t) {
				logException("Error during application deactivation.", t);
			}
		}

		private void terminate() {
			try {
				logMessage("Application terminating.");
				instance.applicationHooks.notifyApplicationTerminating();
				delegate.terminate(observer);
				logMessage("Application terminated.");
				instance.applicationHooks.notifyApplicationTerminated();
			} catch (Throwable t) {
				logException("Error during application termination.", t);
			}
			logMessage("Application stopped.");
		}

		/**
		 * Errors go to the default logger, not the observer, so the observer only ever receives
		 * plain status strings.
		 */
		private void logException(String message, Throwable t) {
			DefaultLogger.getDefaultLogger().error(message, t);
		}

		private void logMessage(String message) {
			this.observer.applicationStatusChanged(message);
		}

	}

}
