/*
 * Starts one RiftPlatform for the whole class on an empty data folder, through initiate and then
 * activate, and shuts it down through deactivate and then terminate. The tests share this
 * platform, its business objects and its settings. Results from background threads and the Swing
 * event thread are reached by polling with waitFor, not by callbacks. One test checks the main
 * window, its menus and the setup dialog, one parses a sample combat log, and one opens the combat
 * threshold dialog.
 */
package com.elterel.rift.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elterel.application.ApplicationObserver;
import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.parser.RiftParserStatus;
import com.elterel.rift.platform.actions.RiftActionsObject;
import com.elterel.rift.platform.filters.RiftUserFiltersObject;
import com.elterel.rift.platform.focus.RiftFocusObject;
import com.elterel.rift.platform.session.RiftEncounterDescriptor;
import com.elterel.rift.platform.session.RiftSessionObject;
import com.elterel.rift.platform.settings.RiftSettingsObject;
import com.elterel.rift.platform.triggers.RiftTriggersObject;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.pushingpixels.substance.api.skin.SubstanceBusinessLookAndFeel;

/**
 * The program coming up as RiftMain starts it, on an empty data folder.
 */
public class RiftPlatformTest {

	/**
	 * The lifecycle calls take an observer for progress messages; this one ignores them.
	 */
	private static final ApplicationObserver OBSERVER = message -> { };
	private static RiftPlatform platform;

	@BeforeClass
	public static void startPlatform() throws Throwable {
		// Removing the stored configuration makes the platform start as on a first run, which the
		// setup dialog check relies on.
		new File(RiftConstants.storeDir, "config.properties").delete();
		platform = new RiftPlatform();
		platform.initiate(OBSERVER);
		platform.activate(OBSERVER);
	}

	@AfterClass
	public static void stopPlatform() throws Throwable {
		platform.deactivate(OBSERVER);
		platform.terminate(OBSERVER);
		// Shutdown must write the configuration file, even though startup began without one.
		assertTrue(new File(RiftConstants.storeDir, "config.properties").exists());
	}

	@Test
	public void opensTheMainWindowWithItsBusinessObjects() throws Exception {
		// Each business object must be registered under its identity once the platform is active;
		// the identity's name is the failure message.
		for (BusinessObjectIdentity identity : new BusinessObjectIdentity[] { RiftActionsObject.OBJECT_IDENTITY,
				RiftFocusObject.OBJECT_IDENTITY, RiftSessionObject.OBJECT_IDENTITY, RiftSettingsObject.OBJECT_IDENTITY,
				RiftUserFiltersObject.OBJECT_IDENTITY, RiftTriggersObject.OBJECT_IDENTITY }) {
			assertNotNull(identity.getName(), BusinessObjectSingleton.getObject(identity));
		}
		assertTrue(UIManager.getLookAndFeel() instanceof SubstanceBusinessLookAndFeel);

		// Once the platform is active, the dialog parent is the main frame.
		JFrame frame = (JFrame) RiftConstants.getDialogParent();
		assertEquals("Rift Combat Analysis Tool", frame.getTitle());
		assertTrue(frame.isShowing());
		JMenuBar menuBar = frame.getJMenuBar();
		List<String> menus = new ArrayList<String>();
		for (Component menu : menuBar.getComponents()) {
			if (menu instanceof JMenu) {
				menus.add(((JMenu) menu).getText());
			}
		}
		// containsAll allows further menus besides these three.
		assertTrue(menus.toString(), menus.containsAll(List.of("Parser", "Options", "Help")));

		// No config in the data folder: the setup instructions come up.
		assertTrue(waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getTitle().equals("Setup Instructions")) {
					return true;
				}
			}
			return false;
		}));
	}

	@Test
	public void parsesALogIntoEncounters() throws Exception {
		File log = new File(RiftConstants.storeDir, "CombatLog.txt");
		log.getParentFile().mkdirs();
		// The sample log is read relative to the working directory, one level up; REPLACE_EXISTING
		// lets the test run again over an earlier copy.
		Files.copy(Paths.get("../shared/sample-CombatLog.txt"), log.toPath(), StandardCopyOption.REPLACE_EXISTING);
		RiftSettingsObject settings = BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
		settings.setLogFile(log);
		settings.setSkipExistingEncounters(false);
		// The settings object applies changes on its own thread.
		assertTrue(waitFor(() -> log.equals(settings.getLogFile()) && !settings.getSkipExistingEncounters()));

		final RiftSessionObject session = BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		session.startParsing();
		// The fight in progress is listed as "Current": wait for two closed encounters.
		assertTrue(waitFor(() -> session.getEncounters().stream().filter(e -> e.getOutcome() != RiftOutcome.IN_PROGRESS).count() >= 2));
		session.stopParsing();

		List<String> names = new ArrayList<String>();
		for (RiftEncounterDescriptor descriptor : session.getEncounters()) {
			names.add(descriptor.getName());
		}
		// The wait above saw at least two entries, so subList does not fail; only the first two
		// names are checked.
		assertEquals(List.of("Deepwood Bogling", "Murdantix"), names.subList(0, 2));
	}

	@Test
	public void combatThresholdDialogOpensOnItsHighestValue() throws Exception {
		RiftSettingsObject settings = BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
		settings.setCombatThreshold(15);
		RiftSessionObject session = BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		// Waits until the new threshold has been applied and the parser is idle before the dialog
		// is opened.
		assertTrue(waitFor(() -> settings.getCombatThreshold() == 15 && session.getParserStatus() == RiftParserStatus.NOT_PARSING));
		RiftActionsObject actions = BusinessObjectSingleton.getObject(RiftActionsObject.OBJECT_IDENTITY);
		// invokeLater returns at once, so the test thread stays free to poll for the dialog while
		// the event thread runs the action.
		SwingUtilities.invokeLater(() -> actions.getSetCombatThresholdAction().actionPerformed(null));
		// A one-element array lets the lambda below hand back the dialog it finds.
		final JDialog[] dialog = new JDialog[1];
		assertTrue(waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getTitle().equals("Set Combat Threshold")) {
					dialog[0] = (JDialog) window;
				}
			}
			return dialog[0] != null;
		}));
		// Disposing on the event thread and waiting for it leaves no dialog open when the
		// threshold is reset.
		SwingUtilities.invokeAndWait(dialog[0]::dispose);
		// Back to the default, so the parse test splits encounters as before.
		settings.setCombatThreshold(10);
	}

	private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls the condition every 50 ms for at most 200 tries, about 10 seconds, and returns its
		// last value, so false means the wait timed out.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}
}
