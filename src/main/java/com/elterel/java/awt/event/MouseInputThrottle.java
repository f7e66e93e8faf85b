/*
 * Splits a MouseInputListener's callbacks between two throttles that wrap the same listener.
 * Button, enter and exit events go to a MouseEventThrottle, which synthesizes clicks. Move and
 * drag events go to a MouseMotionEventThrottle, which coalesces them. The two throttles keep
 * separate state and timing.
 */
package com.elterel.java.awt.event;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

public class MouseInputThrottle implements MouseInputListener {

	/**
	 * These re-export the defaults fixed when the underlying throttle classes read their system
	 * properties.
	 */
	public static final long DEFAULT_CLICK_HORIZON = MouseEventThrottle.DEFAULT_CLICK_HORIZON;

	public static final int DEFAULT_CLICK_RADIUS = MouseEventThrottle.DEFAULT_CLICK_RADIUS;

	public static final long DEFAULT_MOTION_HORIZON = MouseMotionEventThrottle.DEFAULT_MOTION_HORIZON;

	private final MouseEventThrottle mouseEventThrottle;

	private final MouseMotionEventThrottle motionEventThrottle;

	public MouseInputThrottle(MouseInputListener inputListener) {
		mouseEventThrottle = new MouseEventThrottle(inputListener);
		motionEventThrottle = new MouseMotionEventThrottle(inputListener);
	}

	public MouseInputThrottle(MouseInputListener inputListener, int clickRadius,
			long clickHorizon, long motionHorizon) {
		mouseEventThrottle = new MouseEventThrottle(inputListener, clickRadius,
				clickHorizon);
		motionEventThrottle = new MouseMotionEventThrottle(inputListener,
				motionHorizon);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The click throttle discards this event, so the listener's clicks come only from
		// press/release pairs.
		mouseEventThrottle.mouseClicked(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		motionEventThrottle.mouseDragged(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		mouseEventThrottle.mouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		mouseEventThrottle.mouseExited(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		motionEventThrottle.mouseMoved(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		mouseEventThrottle.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		mouseEventThrottle.mouseReleased(e);
	}

}
