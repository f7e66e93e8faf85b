/*
 * Serves a version file from a local HTTP server. It checks that RiftUtilities.checkForUpdates
 * shows an Update Available dialog naming the newer version, and that the private version
 * comparison compares numbers part by part.
 */
package com.elterel.rift.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elterel.rift.stubs.VersionServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RiftUtilitiesTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	
	private static HttpServer server;
	
	// versionUrl is read once, when RiftUtilities is loaded, so it is set before any test uses the class.
	@BeforeClass
	public static void startVersionServer() throws Exception
	{
		File file = tmp.newFile("newestversion.ver");
		// Version 1.6.0 is on the first line and a download address on the second.
		Files.write(file.toPath(), "1.6.0\nhttp://localhost/download\n".getBytes("UTF8"));
		// Port 0 lets the server take a free port, which the URL below reads back from its
		// address.
		server = VersionServer.start(0, file);
		System.setProperty("versionUrl", "http://localhost:" + server.getAddress().getPort() + "/newestversion.ver");
	}
	
	@AfterClass
	public static void stopVersionServer()
	{
		server.stop(0);
	}
	
	private static JDialog findUpdateDialog()
	{
		for(Window window : Window.getWindows())
		{
			if(window.isShowing() && window instanceof JDialog && "Update Available".equals(((JDialog) window).getTitle()))
			{
				return (JDialog) window;
			}
		}
		return null;
	}
	
	@Test
	public void newerVersionFileShowsUpdateDialog() throws Exception
	{
		RiftUtilities.checkForUpdates();
		JDialog dialog = null;
		// Polls every 100 ms for at most 100 tries, about 10 seconds.
		for(int i = 0; (dialog == null) && (i < 100); i++)
		{
			Thread.sleep(100);
			dialog = findUpdateDialog();
		}
		final JDialog shown = dialog;
		assertTrue("no Update Available dialog", shown != null);
		JOptionPane pane = (JOptionPane) shown.getContentPane().getComponent(0);
		// The message must name the version read from the file.
		assertTrue(String.valueOf(pane.getMessage()).contains("(v1.6.0)"));
		SwingUtilities.invokeAndWait(shown::dispose);
	}
	
	@Test
	public void versionsCompareByNumberPerPart() throws Exception
	{
		// compareVersions is private, so it is reached by reflection and called with a null target
		// as a static method.
		Method compare = RiftUtilities.class.getDeclaredMethod("compareVersions", String.class, String.class);
		compare.setAccessible(true);
		assertTrue((Integer) compare.invoke(null, "1.5.8", "1.5.7") > 0);
		// As numbers, 10 is greater than 7, though as text "10" sorts before "7".
		assertTrue((Integer) compare.invoke(null, "1.5.10", "1.5.7") > 0);
		// A shorter version counts as greater when its first part is greater.
		assertTrue((Integer) compare.invoke(null, "2", "1.5.7") > 0);
		assertEquals(0, compare.invoke(null, "1.5.7", "1.5.7"));
		// A trailing zero part makes no difference.
		assertEquals(0, compare.invoke(null, "1.5.7.0", "1.5.7"));
		assertTrue((Integer) compare.invoke(null, "1.5.6", "1.5.7") < 0);
		assertTrue((Integer) compare.invoke(null, "1.4.99", "1.5.7") < 0);
	}
}
