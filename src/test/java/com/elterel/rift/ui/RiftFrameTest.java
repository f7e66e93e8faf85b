package com.elterel.rift.ui;

import static org.junit.Assert.assertEquals;

import com.elterel.rift.platform.RiftPlatform;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RiftFrameTest {
	@Test
	public void menuBarReachesRaidRiftsUpload() throws Throwable {
		new RiftPlatform().initiate(message -> {});
		final JMenuBar[] menuBar = new JMenuBar[1];
		SwingUtilities.invokeAndWait(() -> menuBar[0] = new RiftFrame("Rift", null).getJMenuBar());

		String[] menus = { "Parser", "Options", "Raid Rifts", "Help" };
		assertEquals(menus.length, menuBar[0].getMenuCount());
		for (int i = 0; i < menus.length; i++) {
			assertEquals(menus[i], menuBar[0].getMenu(i).getText());
		}
		assertEquals("Upload...", menuBar[0].getMenu(2).getItem(0).getText());
	}
}
