/*
 * Coalesces mouse move and drag events so the wrapped listener gets at most one timed motion event
 * per motion horizon, keeping only the latest of a run of same-typed events. Incoming events go to
 * MotionHandler. It schedules itself on the Swing event queue and fires once the horizon since its
 * last timed delivery has passed. A switch between move and drag delivers the held event at once,
 * so the order of the two types is kept.
 */
package com.elterel.java.awt.event;

import com.elterel.javax.swing.SwingUtilitiesEx;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Throttles sequences of mouse motions.
 * 
 */
public class MouseMotionEventThrottle implements MouseMotionListener {

	private static long defaultMotionHorizon = 35;

	public static final long DEFAULT_MOTION_HORIZON;

	static {
		try {
			// A missing or malformed property leaves the 35 ms default in place.
			defaultMotionHorizon = Long.parseLong(System.getProperty("MouseMotionEventThrottle.defaultMotionHorizon"));
		} catch (Exception e) {
		}
		DEFAULT_MOTION_HORIZON = defaultMotionHorizon;
	}

	private final MouseMotionListener motionListener;

	private final long motionHorizon;

	private final MotionHandler motionHandler;

	public MouseMotionEventThrottle(MouseMotionListener motionListener) {
		this(motionListener, DEFAULT_MOTION_HORIZON);
	}

	public MouseMotionEventThrottle(MouseMotionListener motionListener,
			long motionHorizon) {
		this.motionListener = motionListener;
		this.motionHorizon = motionHorizon;

		this.motionHandler = new MotionHandler(this);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		motionHandler.processMotionEvent(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		motionHandler.processMotionEvent(e);
	}

	private void fireMouseDragged(MouseEvent e) {
		motionListener.mouseDragged(e);
	}

	private void fireMouseMoved(MouseEvent e) {
		motionListener.mouseMoved(e);
	}

	private class MotionHandler implements Runnable {

		private final MouseMotionEventThrottle mouseEventThrottle;

		private MouseEvent event;
		private long fireReferenceTime;

		public MotionHandler(MouseMotionEventThrottle mouseEventThrottle) {
			this.mouseEventThrottle = mouseEventThrottle;
		}

		public synchronized void processMotionEvent(MouseEvent event) {
			// A null event means no run is pending, so one is scheduled. Otherwise the pending run
			// will deliver whatever event is held when it fires.
			if (this.event == null) {
				this.event = event;

				SwingUtilities.invokeLater(this);
			} else if (this.event.getID() == event.getID()) {
				// only keep the very last event if they are of the same type
				this.event = event;
			} else {
				// This immediate delivery does not update fireReferenceTime, so it does not push
				// back the next timed delivery.
				fireEvent(this.event);
				this.event = event;
			}
		}

		@Override
		public synchronized void run() {
			// This is a monotonic millisecond clock. For example, with a 35 ms horizon, a last
			// delivery at 1000 and a current time of 1010 make the handler re-run after 25 ms.
			long milliTime = System.nanoTime() / 1000000;
			long diff = milliTime - fireReferenceTime;

			if (diff < mouseEventThrottle.motionHorizon) {
				SwingUtilitiesEx.invokeLater(this,
						mouseEventThrottle.motionHorizon - diff);
			} else {
				fireEvent(event);
				fireReferenceTime = milliTime;
				event = null;
			}
		}

		private void fireEvent(MouseEvent event) {
			// Events with any other ID are dropped without being delivered.
			if (event.getID() == MouseEvent.MOUSE_DRAGGED) {
				mouseEventThrottle.fireMouseDragged(event);
			} else if (event.getID() == MouseEvent.MOUSE_MOVED) {
				mouseEventThrottle.fireMouseMoved(event);
			}
		}

	}

}
