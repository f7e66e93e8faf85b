/*
 * Turns raw press and release events into synthesized click events and forwards everything else to
 * the wrapped listener. A release counts as a click only when the press started with no buttons
 * held, used the same button, and stayed within the click radius and time horizon. Each click is
 * reported to MultiClickHandler, which fires mouseClicked with a running count. A pending run on
 * the Swing event queue closes the sequence once the horizon passes with no newer related click.
 */
package com.elterel.java.awt.event;

import com.elterel.java.lang.Math2;
import com.elterel.javax.swing.SwingUtilitiesEx;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

/**
 * Throttles mouse events.
 * 
 */
public class MouseEventThrottle implements MouseListener {

	private static long defaultClickHorizon = 250;
	private static int defaultClickRadius = 7;

	public static final long DEFAULT_CLICK_HORIZON;

	public static final int DEFAULT_CLICK_RADIUS;

	static {
		// When a property is missing, getProperty returns null and the parse throws. A malformed
		// value throws as well. In both cases the exception is swallowed and the 250 ms / 7
		// defaults are kept.
		try {
			defaultClickHorizon = Long.parseLong(
					System.getProperty("MouseEventThrottle.defaultClickHorizon")
					);
		} catch (Exception e) {
		}
		try {
			defaultClickRadius = Integer.parseInt(
					System.getProperty("MouseEventThrottle.defaultClickRadius")
					);
		} catch (Exception e) {
		}
		// The values are fixed once, at class initialization, so later changes to the system
		// properties have no effect.
		DEFAULT_CLICK_HORIZON = defaultClickHorizon;
		DEFAULT_CLICK_RADIUS = defaultClickRadius;
	}

	private final MouseListener mouseListener;

	private final MultiClickHandler multiClickHandler;

	private final int clickRadius;

	private final long clickHorizon;

	private int buttonsPressed;

	/**
	 * This is set false when a second button goes down during a press, and stays false until a
	 * press arrives with no buttons held.
	 */
	private boolean canClick;

	private int pressButton;

	private long pressTime;

	private int pressX;

	private int pressY;

	private boolean pressPopupTrigger;

	public MouseEventThrottle(MouseListener mouseListener) {
		this(mouseListener, DEFAULT_CLICK_RADIUS, DEFAULT_CLICK_HORIZON);
	}

	public MouseEventThrottle(MouseListener mouseListener, int clickRadius,
			long clickHorizon) {
		this.mouseListener = mouseListener;
		this.clickRadius = clickRadius;
		this.clickHorizon = clickHorizon;
		multiClickHandler = new MultiClickHandler(this);
	}

	public long getClickHorizon() {
		return clickHorizon;
	}

	public int getClickRadius() {
		return clickRadius;
	}

	/**
	 * Platform click events are dropped; clicks are synthesized from press/release pairs in
	 * mouseReleased instead.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// do nothing
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		fireMouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		fireMouseExited(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Only a press that starts with no buttons held records the reference time, button,
		// position and popup flag.
		if (buttonsPressed == 0) {
			pressTime = e.getWhen();
			pressButton = e.getButton();
			pressX = e.getX();
			pressY = e.getY();
			pressPopupTrigger = e.isPopupTrigger();

			canClick = true;
		} else {
			canClick = false;
		}

		buttonsPressed++;

		fireMousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// For example, with the default 250 ms horizon, a release 300 ms after the press is not a
		// click even if the mouse never moved.
		if (canClick && e.getButton() == pressButton
				&& e.getWhen() - pressTime <= clickHorizon
				&& Math2.distance(e.getX(), e.getY(), pressX, pressY) <= clickRadius) {
			multiClickHandler.processClick(e);
		}

		// This is decremented whether or not a click was found, so the count returns to zero once
		// every held button is released.
		buttonsPressed--;

		fireMouseReleased(e);
	}

	/**
	 * The synthesized event carries the current time rather than the release time. It is a popup
	 * trigger if either the recorded press or the source event was one.
	 */
	private MouseEvent cloneClickEvent(MouseEvent source, int clickCount) {
		return new MouseEvent(source.getComponent(), MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), source.getModifiers(),
				source.getX(), source.getY(), clickCount,
				pressPopupTrigger || source.isPopupTrigger());
	}

	private void fireMouseClicked(MouseEvent source, int clickCount) {
		mouseListener.mouseClicked(cloneClickEvent(source, clickCount));
	}

	private void fireMouseEntered(MouseEvent e) {
		mouseListener.mouseEntered(e);
	}

	private void fireMouseExited(MouseEvent e) {
		mouseListener.mouseExited(e);
	}

	/**
	 * The end of a sequence is reported only to listeners that implement MouseListener2; other
	 * listeners get just the per-click events.
	 */
	private void fireMouseMultiClicked(MouseEvent source, int clickCount) {
		if (mouseListener instanceof MouseListener2) {
			((MouseListener2) mouseListener)
					.mouseClickSequence(cloneClickEvent(source, clickCount));
		}
	}

	private void fireMousePressed(MouseEvent e) {
		mouseListener.mousePressed(e);
	}

	private void fireMouseReleased(MouseEvent e) {
		mouseListener.mouseReleased(e);
	}

	/**
	 * While click is non-null, a run is pending on the event queue, so an unrelated click only
	 * needs to flush the old sequence and restart the count.
	 */
	private class MultiClickHandler implements Runnable {

		private final MouseEventThrottle mouseEventThrottle;
		private MouseEvent click;
		private int clickCount;

		public MultiClickHandler(MouseEventThrottle mouseEventThrottle) {
			this.mouseEventThrottle = mouseEventThrottle;
			clickCount = 0;
		}

		public synchronized void processClick(MouseEvent click) {
			if (this.click == null) {
				this.click = click;
				clickCount = 1;
				mouseEventThrottle.fireMouseClicked(click, clickCount);
				SwingUtilities.invokeLater(this);
			} else if (eventsRelated(this.click, click)) {
				this.click = click;
				clickCount++;
				mouseEventThrottle.fireMouseClicked(click, clickCount);
			} else {
				mouseEventThrottle.fireMouseMultiClicked(this.click, clickCount);
				this.click = click;
				clickCount = 1;
				mouseEventThrottle.fireMouseClicked(click, clickCount);
			}
		}

		@Override
		public synchronized void run() {
			// event timestamps are wall-clock milliseconds
			long milliTime = System.currentTimeMillis();
			long diff = milliTime - click.getWhen();

			// For example, with a 250 ms horizon, a last click stamped 1000 and a current time of
			// 1100 give a diff of 100, so the handler re-runs after 150 ms. The sequence ends only
			// after a full horizon passes with no newer click.
			if (diff < mouseEventThrottle.clickHorizon) {
				SwingUtilitiesEx.invokeLater(this,
						mouseEventThrottle.clickHorizon - diff);
			} else {
				mouseEventThrottle.fireMouseMultiClicked(click, clickCount);
				click = null;
				clickCount = 0;
			}
		}

		private boolean eventsRelated(MouseEvent a, MouseEvent b) {
			// With a 250 ms horizon, clicks up to 499 ms apart can still join the same sequence.
			if (a.getButton() == b.getButton()
					&& Math2.distance(a.getX(), a.getY(), b.getX(), b.getY()) <= mouseEventThrottle.clickRadius
					&& a.getModifiers() == b.getModifiers()
					&& Math.abs(b.getWhen() - a.getWhen()) < 2 * mouseEventThrottle.clickHorizon) {
				return true;
			}

			return false;
		}

	}

}
