/*
 * Opens RiftFrame windows after RiftPlatform.initiate and tests the table controller behind the
 * main panel. Its language must follow the language pack set in RiftSettingsObject, and copying
 * from an empty, unsorted table must show an error message. Swing state is touched only through
 * onEdt or invokeLater, and asynchronous results are awaited by short sleeps.
 */
package com.elterel.rift.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.rift.platform.RiftPlatform;
import com.elterel.rift.platform.settings.RiftSettingsObject;
import com.elterel.rift.util.Language;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class AbstractRiftTableControllerTest {
	@BeforeClass
	public static void startPlatform() throws Throwable {
		// Only initiate is called; the platform is not activated for these tests.
		new RiftPlatform().initiate(message -> {});
	}

	/** Opens a RiftFrame as the program does and returns the controller of its main panel. */
	private static AbstractRiftTableController openFrame() throws Exception {
		return onEdt(() -> {
			RiftFrame frame = new RiftFrame("Rift", null);
			frame.setSize(800, 600);
			frame.setVisible(true);
			Component panel = frame.getContentPane().getComponent(0);
			// The controller is read from the panel's client property under this key.
			return (AbstractRiftTableController)((RiftMainPanel)panel).getClientProperty("AbstractComponentController.clientKey");
		});
	}

	private static <T> T onEdt(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		// invokeAndWait runs the task to its end; get then returns the callable's result or throws
		// what it threw, wrapped in an ExecutionException.
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	@Test
	public void tablesFollowTheChosenLanguage() throws Exception {
		AbstractRiftTableController controller = openFrame();
		RiftSettingsObject settings = BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
		settings.setLanguagePack("German");
		// Reads the field on the event thread up to 50 times, 100 ms apart.
		for (int i = 0; i < 50 && onEdt(() -> controller.language) != Language.GERMAN; i++) {
			Thread.sleep(100);
		}
		assertEquals(Language.GERMAN, onEdt(() -> controller.language));
		// A panel opened later starts in the stored language.
		assertEquals(Language.GERMAN, openFrame().language);
	}

	@Test
	public void copyWithNoSortedColumnIsRejected() throws Exception {
		Container frame = SwingUtilities.getWindowAncestor(openFrame().getComponent());
		// No encounter is loaded, so the table is empty and unsorted.
		SwingUtilities.invokeLater(() -> findButton(frame, "Copy to Clipboard").doClick());
		JDialog dialog = null;
		for (int i = 0; i < 50 && dialog == null; i++) {
			Thread.sleep(100);
			// Keeps the last showing dialog in the window list; the title is not checked.
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					dialog = (JDialog)window;
				}
			}
		}
		assertNotNull(dialog);
		// The option pane is the first component of the dialog's content pane.
		JOptionPane pane = (JOptionPane)dialog.getContentPane().getComponent(0);
		assertEquals("This column cannot be copied!", pane.getMessage());
		SwingUtilities.invokeLater(dialog::dispose);
	}

	private static AbstractButton findButton(Container container, String text) {
		for (Component child : container.getComponents()) {
			// Depth first: a button with matching text is returned, any other container is
			// searched inside, and the first match wins; null means none was found.
			AbstractButton found = child instanceof AbstractButton && text.equals(((AbstractButton)child).getText())
					? (AbstractButton)child : child instanceof Container ? findButton((Container)child, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
