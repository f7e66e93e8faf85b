/*
 * Checks that a throttle wrapping a mouse listener turns a press and its matching release into one
 * click for that listener. It also checks that the click keeps the popup-trigger flag of the press
 * when the release lacks it.
 */
package com.elterel.java.awt.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Test;

public class MouseEventThrottleTest {
	@Test
	public void clickIsPopupTriggerWhenThePressWas() {
		final List<MouseEvent> clicks = new ArrayList<MouseEvent>();
		MouseEventThrottle throttle = new MouseEventThrottle(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				clicks.add(e);
			}
		});
		JPanel source = new JPanel();
		long now = System.currentTimeMillis();
		// As on X11: the press is the popup trigger, the release is not.
		throttle.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3));
		throttle.mouseReleased(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, now + 50, 0, 10, 10, 1, false, MouseEvent.BUTTON3));
		// Only the press carried the trigger flag, so a click that reports it must have taken the
		// flag from the press.
		assertEquals(1, clicks.size());
		assertTrue(clicks.get(0).isPopupTrigger());
	}
}
