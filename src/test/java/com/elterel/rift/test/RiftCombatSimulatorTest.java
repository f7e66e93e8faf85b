/*
 * Runs RiftCombatSimulator on a two-line source file and checks that the first line is already in
 * the configured combat log while the simulator pauses before the second.
 */
package com.elterel.rift.test;

import static org.junit.Assert.assertEquals;

import com.elterel.rift.platform.RiftConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RiftCombatSimulatorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachLineReachesTheLogBeforeThePause() throws Exception {
		File src = folder.newFile("source.txt");
		File log = folder.newFile("CombatLog.txt");
		Files.write(src.toPath(), Arrays.asList("00:00:01: first", "00:00:03: second"));
		// The simulator writes to the log file named by this setting, so the setting is made
		// before the simulator is built.
		RiftConfig.setProperty("RiftSettingsObject.logFile", log.getPath());

		final JPanel[] panel = new JPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			// On the event thread, builds the simulator, selects the first source file in its list
			// and clicks the first button of the button panel.
			panel[0] = (JPanel)new RiftCombatSimulator(new File[] { src }).getContentPane();
			((JList)((JScrollPane)panel[0].getComponent(0)).getViewport().getView()).setSelectedIndex(0);
			((JButton)((JPanel)panel[0].getComponent(1)).getComponent(0)).doClick();
		});
		// The simulator pauses 2 s before the second line; the first must be in the log meanwhile.
		List<String> lines = Files.readAllLines(log.toPath());
		// Polls for at most about 1.5 seconds, shorter than the 2 second pause, so the second line
		// cannot have been written yet.
		for (int i = 0; i < 15 && lines.isEmpty(); i++) {
			Thread.sleep(100);
			lines = Files.readAllLines(log.toPath());
		}
		assertEquals(Arrays.asList("00:00:01: first"), lines);
		// Once the check is done, clicks the second button of the same panel.
		SwingUtilities.invokeAndWait(() -> ((JButton)((JPanel)panel[0].getComponent(1)).getComponent(1)).doClick());
	}
}
