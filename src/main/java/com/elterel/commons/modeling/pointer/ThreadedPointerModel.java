/*
 * Extends DefaultPointerModel so that value updates run on one background worker while reads and
 * context changes take a shared lock. Each setPointerValues call copies the caller's map and
 * queues the update. Because the executor has one thread and a FIFO queue, updates are applied and
 * reported in the order submitted, and the inherited setPointerValues, which fires the change
 * events, runs on that worker thread.
 */
package com.elterel.commons.modeling.pointer;

import com.elterel.commons.measurement.Measurement;
import com.elterel.java.util.concurrent.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadedPointerModel extends DefaultPointerModel {

	private final Executor dispatch;
	private final Object valuesLock = new Object();

	public ThreadedPointerModel() {
		super();
		// One worker with a queue of no set capacity; allowCoreThreadTimeOut lets it end after 60
		// idle seconds, and the next submission starts a new one.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("ThreadedPointerModel", true));
		executor.allowCoreThreadTimeOut(true);
		this.dispatch = executor;
	}

	public Measurement getPointerValue(PointerModelKey key) {
		synchronized(valuesLock) {
			return super.getPointerValue(key);
		}
	}

	public PointerValueMap getPointerValues(PointerValueMap values) {
		synchronized(valuesLock) {
			return super.getPointerValues(values);
		}
	}

	/**
	 * Returns before the values are applied, so an immediate read can still see the old values;
	 * the caller's map is copied first, so the caller may change it right away.
	 */
	public void setPointerValues(final PointerValueMap values, final boolean isValueAdjusting) {
		final PointerValueMap copy = new PointerValueMap();
		copy.putAll(values);
		dispatch.execute(new Runnable() {
			public void run() {
				ThreadedPointerModel.super.setPointerValues(copy, isValueAdjusting);
			}
		});
	}

	public PointerContext getPointerContext() {
		synchronized(valuesLock) {
			return super.getPointerContext();
		}
	}

	public void setPointerContext(PointerContext pointerContext) {
		synchronized(valuesLock) {
			super.setPointerContext(pointerContext);
		}
	}
}
