/*
 * Builds a RiftFrame on the event thread and checks that its menu bar holds Parser, Options, Raid
 * Rifts and Help in that order, with Upload... as the first Raid Rifts item.
 */
package com.elterel.rift.ui;

import static org.junit.Assert.assertEquals;

import com.elterel.rift.platform.RiftPlatform;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RiftFrameTest {
	@Test
	public void menuBarReachesRaidRiftsUpload() throws Throwable {
		new RiftPlatform().initiate(message -> {});
		final JMenuBar[] menuBar = new JMenuBar[1];
		SwingUtilities.invokeAndWait(() -> menuBar[0] = new RiftFrame("Rift", null).getJMenuBar());

		// The look and feel may add a search field after the menus.
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < menuBar[0].getMenuCount(); i++) {
			// getMenu gives null for a bar component that is not a JMenu, so such components are
			// skipped.
			if (menuBar[0].getMenu(i) != null) {
				menus.add(menuBar[0].getMenu(i).getText());
			}
		}
		assertEquals(List.of("Parser", "Options", "Raid Rifts", "Help"), menus);
		assertEquals("Upload...", menuBar[0].getMenu(2).getItem(0).getText());
	}
}
