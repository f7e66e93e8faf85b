/*
 * Asks for RaidRifts login details, then uploads a compressed file and its encounter descriptors
 * on a worker thread while a modeless progress dialog is shown. The last username is read from
 * RiftConfig to prefill the form and written back when OK is pressed. Success or failure is
 * reported with a message, and the source file is deleted on every path: success, error, or a
 * cancelled login.
 */
package com.elterel.rift.raidrifts;

import com.elterel.javax.swing.SwingUtilitiesEx;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.javax.swing.layout.CompactGridLayout;
import com.elterel.rift.platform.RiftConfig;
import com.elterel.rift.platform.session.RiftEncounterDescriptor;
import com.elterel.rift.util.RiftUtilities;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class RaidRiftsUploadPane extends JPanel {
	
	public static void showUploadPane(Component dialogParent) {
		JOptionPane.showMessageDialog(dialogParent, "Not implemented!");
	}
	
	/**
	 * Takes ownership of srcFile, which is deleted whether the user cancels or the upload finishes
	 * or fails.
	 */
	public static void showUploadPane(Component dialogParent, final File srcFile, final Collection<RaidRiftsEncounterDescriptor> descriptors) {
		final JTextField usernameField = new JTextField(20);
		final JPasswordField passwordField = new JPasswordField(14);
		// The username is saved before the upload starts, so it is kept even if the upload later
		// fails.
		final String prevUsername = RiftConfig.getProperty("RaidRifts.username");
		usernameField.setText(prevUsername);
		JPanel credentialsPanel = new JPanel(new CompactGridLayout(2, 2, 5, 5));
		credentialsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		credentialsPanel.add(new JLabel("Username:"));
		credentialsPanel.add(usernameField);
		credentialsPanel.add(new JLabel("Password:"));
		credentialsPanel.add(passwordField);
		
		String dialogText = "RaidRifts.com Login";
		int option = JOptionPane.showConfirmDialog(dialogParent, credentialsPanel, dialogText, JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.OK_OPTION) {
			final String username = usernameField.getText();
			final String password = String.valueOf(passwordField.getPassword());
			RiftConfig.setProperty("RaidRifts.username", username);
				
			final JLabel progressLabel = new JLabel("Initializing...");
			final JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
			JPanel panel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, BoxLayout.ANCHOR_START, BoxLayout.ANCHOR_CENTER, 5));
			panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			panel.add(progressLabel);
			panel.add(progressBar);
			final JDialog frame = new JDialog(SwingUtilitiesEx.getFrameForComponent(dialogParent), "Uploading...");
			frame.setModalityType(Dialog.ModalityType.MODELESS);
			frame.setAlwaysOnTop(true);
			frame.getContentPane().add(panel);
			frame.pack();
			SwingUtilitiesEx.centerWindow(frame);
			frame.setVisible(true);
			
			// Same pattern as compression: both callbacks set the label text, and stopped closes
			// the dialog.
			final UpdateValuesHelper updateValuesHelper = new UpdateValuesHelper(progressLabel, progressBar) {
				@Override
				public void started(String text) {
					updateText(text);
				}

				@Override
				public void stopped(String text) {
					updateText(text);
					frame.dispose();
				}
			};
				
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// After a normal return, the success message is shown without this code
						// disposing the dialog; closing it is left to the helper's stopped
						// callback.
						RaidRiftsUtility.uploadEncounters(username, password, srcFile, descriptors, updateValuesHelper);
						String message = "Upload complete! Check your Raid Rifts control panel for processing status.";
						RiftUtilities.showMessage("Success!", message, JOptionPane.INFORMATION_MESSAGE);
					} catch (Exception e) {
						e.printStackTrace();
						frame.dispose();
						RiftUtilities.showMessage("Error", "Error uploading compressed file.", JOptionPane.ERROR_MESSAGE);
					}
					// Placed after the try/catch, since the catch does not return, so the file is
					// removed after both success and failure.
					srcFile.delete();
				}
			}).start();
		} else {
			// Cancelling the login still deletes the compressed file, so it does not outlive the
			// dialog.
			srcFile.delete();
		}
	}
		
	
	@SuppressWarnings("unused")
	private RaidRiftsUploadPane(Collection<RiftEncounterDescriptor> desciptorList) {
	}
}
