package com.elterel.java.util;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

public class RequestThreadingHelper {

	/**
	 * Threads are created as needed and reused; the pool is never shut down here.
	 */
	public static final Executor POOL_EXECUTOR = Executors.newCachedThreadPool();

	public static final Executor SWING_EXECUTOR = new Executor() {
		public void execute(Runnable command) {
			// Commands run later on the Swing event dispatch thread, in submission order.
			SwingUtilities.invokeLater(command);
		}
	};

	public static final UncaughtExceptionHandler DEFAULT_EXCEPTION_HANDLER = new UncaughtExceptionHandler() {

		public void uncaughtException(Thread t, Throwable e) {
			// Hands the error to the thread's own handler; if that handler is this object, the
			// call recurses until the stack overflows.
			t.getUncaughtExceptionHandler().uncaughtException(t, e);
		}
	};

	/**
	 * Helper utility that takes care of making a request of type T on the EDT, and giving it to a result Result<T> on a
	 * pooled thread. This is useful if the request has to read the contents of a Swing widget, but the handling of the
	 * result should not block the EDT. Handles all exceptions properly. By "a Result", we mean "a single Result", and
	 * not the generic type "Result".
	 */
	public static final RequestThreadingHelper SWING_REQUEST_HELPER = new RequestThreadingHelper(SWING_EXECUTOR, POOL_EXECUTOR);

	/**
	 * Helper utility that takes care of making a request of type T, and giving it to a result Result<T> on the EDT. This
	 * is useful if it is desired to reduce the "blocking" of the EDT for large amounts of processing that will update
	 * the contents of a Swing widget. Handles all exceptions properly. By "a Result", we mean "a single Result", and not
	 * the generic type "Result".
	 */
	public static final RequestThreadingHelper SWING_RESULT_HELPER = new RequestThreadingHelper(POOL_EXECUTOR, SWING_EXECUTOR);

	private final Executor requestExecutor;
	private final Executor resultExecutor;

	/**
	 * Not volatile or synchronized, so a change may not be seen by tasks already running on other
	 * threads.
	 */
	private UncaughtExceptionHandler exceptionHandler;

	public RequestThreadingHelper(Executor requestExecutor, Executor resultExecutor) {
		this(requestExecutor, resultExecutor, DEFAULT_EXCEPTION_HANDLER);
	}

	public RequestThreadingHelper(Executor requestExecutor, Executor resultExecutor, UncaughtExceptionHandler exceptionHandler) {
		this.requestExecutor = requestExecutor;
		this.resultExecutor = resultExecutor;
		this.exceptionHandler = exceptionHandler;
	}

	public void setExceptionHandler(UncaughtExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public <T> void performRequest(RequestResult<T> requestResult) {
		// One object serves as both request and result.
		performRequest(requestResult, requestResult);
	}

	public <T> void performRequest(Request<T> request, Result<T> result) {
		// The request runs on requestExecutor, then its result is passed on to resultExecutor.
		requestExecutor.execute(new RequestRunnable<T>(request, result));
	}

	private class RequestRunnable<T> implements Runnable {
		private final Request<T> request;
		private final Result<T> result;

		private RequestRunnable(Request<T> request, Result<T> result) {
			this.request = request;
			this.result = result;
		}

		public void run() {
			try {
				T data = request.performRequest();
				// A null result is still delivered to the Result.
				resultExecutor.execute(new ResultRunnable<T>(data, result));
			} catch (Exception e) {
				// Only Exceptions are caught; Errors propagate to the executing thread.
				exceptionHandler.uncaughtException(Thread.currentThread(), e);
			}
		}
	}

	private class ResultRunnable<T> implements Runnable {
		private final T data;
		private final Result<T> result;

		private ResultRunnable(T data, Result<T> result) {
			this.data = data;
			this.result = result;
		}

		public void run() {
			try {
				result.handleResult(data);
			} catch (Exception e) {
				exceptionHandler.uncaughtException(Thread.currentThread(), e);
			}
		}
	}

	public interface Request<T> {
		public T performRequest();
	}

	public interface Result<T> {
		public void handleResult(T data);
	}

	public interface RequestResult<T> extends Request<T>, Result<T> {
	}
}
