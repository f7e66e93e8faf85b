/*
 * Implements the actions object: it owns one instance of each Swing action, builds the modal
 * dialogs those actions open, and writes confirmed choices to the settings object. activate
 * registers it as a session listener and syncs the start and stop actions to the current parser
 * status. Later status events keep those two actions in step, and deactivate unregisters the
 * listener. The settings dialogs look up the session and settings objects through
 * BusinessObjectSingleton at click time and refuse to open while parsing is in progress.
 */
package com.elterel.rift.platform.actions;

import com.elterel.application.businessobjects.BusinessObject;
import com.elterel.application.businessobjects.BusinessObjectIdentity;
import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.javax.swing.layout.CompactGridLayout;
import com.elterel.rift.parser.RiftCombatStatus;
import com.elterel.rift.parser.RiftParserStatus;
import com.elterel.rift.platform.RiftConstants;
import com.elterel.rift.platform.session.RiftSessionObject;
import com.elterel.rift.platform.session.RiftSessionObjectListener;
import com.elterel.rift.platform.settings.RiftSettingsObject;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class RiftActionsObjectImpl extends BusinessObject implements RiftActionsObject, RiftSessionObjectListener {
	/**
	 * Each action is created once and returned by the getters below, so every menu item or button
	 * bound to one shares its enabled state; parserStatusUpdated toggles only the start and stop
	 * actions.
	 */
	private final Action startParsingAction = new StartParsingAction();
	private final Action stopParsingAction = new StopParsingAction();
	private final Action aboutAction = new AboutAction();
	private final Action setLogFileAction = new SetLogFileAction();
	private final Action setCombatThresholdAction = new SetCombatThresholdAction();
	private final Action setUpdateIntervalAction = new SetUpdateIntervalAction();
	private final Action chooseLanguageAction = new ChooseLanguageAction();

	public Action getStartParsingAction() {
		return startParsingAction;
	}

	public Action getStopParsingAction() {
		return stopParsingAction;
	}

	public Action getAboutAction() {
		return aboutAction;
	}

	public Action getSetLogFileAction() {
		return setLogFileAction;
	}

	public Action getSetCombatThresholdAction() {
		return setCombatThresholdAction;
	}

	public Action getSetUpdateIntervalAction() {
		return setUpdateIntervalAction;
	}

	public Action getChooseLanguageAction() {
		return chooseLanguageAction;
	}

	/**
	 * Only parserStatusUpdated changes any state; the other session callbacks leave the actions as
	 * they are.
	 */
	public void combatStatusUpdated(RiftCombatStatus status) {
		// Do nothing.
	}

	public void parserStatusUpdated(RiftParserStatus status) {
		// Exactly one of start and stop is enabled: NOT_PARSING enables start and disables stop,
		// and any other status, null included since equals is called on the constant, does the
		// reverse.
		boolean notParsing = RiftParserStatus.NOT_PARSING.equals(status);
		startParsingAction.setEnabled(notParsing);
		stopParsingAction.setEnabled(!notParsing);
	}

	public void encounterListUpdated(boolean onlyBosses) {
		// Do nothing.
	}

	public void encountersMerged(Collection<Long> encounterList) {
		// Do nothing.
	}

	public void inProgressEncounterUpdated(long encounterId) {
		// Do nothing.
	}

	public void reachedNewData() {
		// Do nothing.
	}

	/**
	 * Registers for session events and then applies the current status at once, so the start and
	 * stop actions are correct before the first event arrives.
	 */
	protected void activate() {
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		sessionObject.addSessionListener(this);
		parserStatusUpdated(sessionObject.getParserStatus());
	}

	/**
	 * Pairs with activate; once the listener is removed, status events no longer toggle the
	 * actions.
	 */
	protected void deactivate() {
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		sessionObject.removeSessionListener(this);
	}

	protected BusinessObjectIdentity getIdentity() {
		return OBJECT_IDENTITY;
	}

	private void startParsing() {
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		sessionObject.startParsing();
	}

	private void stopParsing() {
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		sessionObject.stopParsing();
	}

	/**
	 * Builds three label and value pairs and shows them in a message dialog; nothing is read or
	 * saved.
	 */
	private void about() {
		JPanel panel = new JPanel(new CompactGridLayout(0, 2, 5, 5));
		panel.add(new JLabel("Title:"));
		panel.add(new JLabel("Rift Combat Analysis Tool"));
		panel.add(new JLabel("Version:"));
		panel.add(new JLabel("1.5.7"));
		panel.add(new JLabel("Author:"));
		panel.add(new JLabel(RiftConstants.author));

		JOptionPane.showMessageDialog(RiftConstants.getDialogParent(), panel);
	}

	/**
	 * Edits the log path only while the parser is idle. The text field is read-only, so its
	 * content comes only from the stored setting or from the Browse chooser.
	 */
	private void setLogFile() {
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		RiftParserStatus parserStatus = sessionObject.getParserStatus();

		if (RiftParserStatus.NOT_PARSING.equals(parserStatus)) {
			JTextField textField = new JTextField(40);
			textField.setEditable(false);

			JButton browseButton = new JButton(new AbstractAction("Browse...") {
				public void actionPerformed(ActionEvent e) {
					// Seeds the chooser from the path currently shown; a blank or whitespace-only
					// field leaves tempFile null, and the chooser opens at its default directory.
					File tempFile = null;

					String text = textField.getText();
					if (text != null) {
						text = text.trim();

						if (!text.isEmpty()) {
							tempFile = new File(text);
						}
					}

					JFileChooser fileChooser = new JFileChooser(tempFile);

					fileChooser.setFileFilter(new FileFilter() {
						public String getDescription() {
							return "*.* (All Files)";
						}

						public boolean accept(File f) {
							return true;
						}
					});

					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

					// The constructor treats its argument as a directory, so the parent of the
					// shown path becomes the folder to open in; for example, /logs/CombatLog.txt
					// opens in /logs.
					if (tempFile != null) {
						fileChooser.setCurrentDirectory(tempFile.getParentFile());
					}

					int option = fileChooser.showOpenDialog(RiftConstants.getDialogParent());

					// Cancel leaves the field unchanged; only an approved choice overwrites it
					// with the absolute path.
					if (option == JFileChooser.APPROVE_OPTION) {
						File selectedFile = fileChooser.getSelectedFile();

						if (selectedFile == null) {
							textField.setText(null);
						} else {
							textField.setText(selectedFile.getAbsolutePath());
						}
					}
				}
			});

			// The label, the read-only path field and the Browse button sit left to right, with
			// the field taking the spare width.
			JPanel panel = new JPanel(new BorderLayout(5, 0));
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			panel.add(new JLabel("Combat Log Path:"), BorderLayout.WEST);
			panel.add(textField, BorderLayout.CENTER);
			panel.add(browseButton, BorderLayout.EAST);

			RiftSettingsObject settingsObject = (RiftSettingsObject) BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
			File logFile = settingsObject.getLogFile();

			// Shows the stored path before the dialog opens; a null setting shows an empty field.
			if (logFile == null) {
				textField.setText(null);
			} else {
				textField.setText(logFile.getAbsolutePath());
			}

			int option = JOptionPane.showConfirmDialog(RiftConstants.getDialogParent(), panel, "Set Log File", JOptionPane.OK_CANCEL_OPTION);

			// On OK the trimmed field text becomes the new setting, and an empty field stores
			// null, clearing the log file. Cancel saves nothing.
			if (option == JOptionPane.OK_OPTION) {
				File newFile = null;

				String text = textField.getText();
				if (text != null) {
					text = text.trim();

					if (!text.isEmpty()) {
						newFile = new File(text);
					}
				}

				settingsObject.setLogFile(newFile);
			}
		} else {
			// Reached for any parser status other than NOT_PARSING; the user sees only this error
			// and no setting changes.
			JOptionPane.showMessageDialog(RiftConstants.getDialogParent(), "Unable to perform action while parsing is in progress.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Lets the user pick a combat threshold while the parser is idle; the slider can only return a
	 * value from 1 to 15.
	 */
	private void setCombatThreshold() {
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		RiftParserStatus parserStatus = sessionObject.getParserStatus();

		if (RiftParserStatus.NOT_PARSING.equals(parserStatus)) {
			RiftSettingsObject settingsObject = (RiftSettingsObject) BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
			int value = settingsObject.getCombatThreshold();

			JTextField textField = new JTextField(2);
			textField.setEditable(false);
			textField.setText(Integer.toString(value));

			// Model arguments are value, extent, min, max: with extent 0 the slider reaches 15.
			// A stored 20 is clamped, giving 15.
			JSlider slider = new JSlider(new DefaultBoundedRangeModel(Math.min(value, 15), 0, 1, 15));

			// Keeps the read-only readout in step while the slider moves; the field is for display
			// and is never read back.
			slider.getModel().addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					textField.setText(Integer.toString(slider.getModel().getValue()));
				}
			});

			JPanel readoutPanel = new JPanel(new BorderLayout(5, 0));
			readoutPanel.add(new JLabel("Combat Threshold (seconds):"), BorderLayout.WEST);
			readoutPanel.add(textField, BorderLayout.CENTER);

			// Vertical layout with a 5 pixel gap
			JPanel panel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, 5));
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			panel.add(readoutPanel);
			panel.add(slider);

			int option = JOptionPane.showConfirmDialog(RiftConstants.getDialogParent(), panel, "Set Combat Threshold", JOptionPane.OK_CANCEL_OPTION);

			// OK saves the slider model's value, never the text field; cancel leaves the setting
			// unchanged.
			if (option == JOptionPane.OK_OPTION) {
				settingsObject.setCombatThreshold(slider.getModel().getValue());
			}
		} else {
			JOptionPane.showMessageDialog(RiftConstants.getDialogParent(), "Unable to perform action while parsing is in progress.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Same flow as setCombatThreshold but writes the update interval; for example, a stored 45
	 * opens with the slider at 30.
	 */
	private void setUpdateInterval() {
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		RiftParserStatus parserStatus = sessionObject.getParserStatus();

		if (RiftParserStatus.NOT_PARSING.equals(parserStatus)) {
			RiftSettingsObject settingsObject = (RiftSettingsObject) BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
			int value = settingsObject.getUpdateInterval();

			JTextField textField = new JTextField(2);
			textField.setEditable(false);
			textField.setText(Integer.toString(value));

			// Same layout as the threshold model; with extent 0 the reachable range is 1 to 30.
			JSlider slider = new JSlider(new DefaultBoundedRangeModel(Math.min(value, 30), 0, 1, 30));

			slider.getModel().addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					textField.setText(Integer.toString(slider.getModel().getValue()));
				}
			});

			JPanel readoutPanel = new JPanel(new BorderLayout(5, 0));
			readoutPanel.add(new JLabel("Update Interval (seconds):"), BorderLayout.WEST);
			readoutPanel.add(textField, BorderLayout.CENTER);

			// Vertical layout with a 5 pixel gap
			JPanel panel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, 5));
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			panel.add(readoutPanel);
			panel.add(slider);

			int option = JOptionPane.showConfirmDialog(RiftConstants.getDialogParent(), panel, "Set Update Interval", JOptionPane.OK_CANCEL_OPTION);

			// Saves only on OK, so closing or cancelling the dialog keeps the previous interval.
			if (option == JOptionPane.OK_OPTION) {
				settingsObject.setUpdateInterval(slider.getModel().getValue());
			}
		} else {
			JOptionPane.showMessageDialog(RiftConstants.getDialogParent(), "Unable to perform action while parsing is in progress.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Offers a fixed list of three language names while the parser is idle and stores the chosen
	 * name as the language pack.
	 */
	private void chooseLanguage() {
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		RiftParserStatus parserStatus = sessionObject.getParserStatus();

		if (RiftParserStatus.NOT_PARSING.equals(parserStatus)) {
			RiftSettingsObject settingsObject = (RiftSettingsObject) BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
			String languagePackName = settingsObject.getLanguagePack();
			Collection<String> languagePackList = Arrays.asList("English", "German", "French");

			// A missing setting falls back to English for the initial selection.
			if (languagePackName == null) {
				languagePackName = "English";
			}

			JComboBox comboBox = new JComboBox<>(languagePackList.toArray());
			// The combo box is not editable, so a stored name that is not in the list leaves the
			// first item selected; for example, a stored Spanish opens on English.
			comboBox.setSelectedItem(languagePackName);

			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			panel.add(comboBox, BorderLayout.CENTER);

			int option = JOptionPane.showConfirmDialog(RiftConstants.getDialogParent(), panel, "Choose Language", JOptionPane.OK_CANCEL_OPTION);

			if (option == JOptionPane.OK_OPTION) {
				// The selection is always one of the three list strings, so the cast holds; OK
				// writes the name even when it equals the stored one.
				String languagePack = (String) comboBox.getSelectedItem();
				settingsObject.setLanguagePack(languagePack);
			}
		} else {
			JOptionPane.showMessageDialog(RiftConstants.getDialogParent(), "Unable to perform action while parsing is in progress.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Each inner action supplies only its label through the AbstractAction constructor and calls
	 * the matching private handler of the enclosing instance.
	 */
	private class StartParsingAction extends AbstractAction {
		public StartParsingAction() {
			super("Start Parsing");
		}

		/**
		 * Nothing here checks the status; the start action is guarded only by being disabled
		 * through parserStatusUpdated.
		 */
		public void actionPerformed(ActionEvent e) {
			startParsing();
		}
	}

	private class StopParsingAction extends AbstractAction {
		public StopParsingAction() {
			super("Stop Parsing");
		}

		public void actionPerformed(ActionEvent e) {
			stopParsing();
		}
	}

	private class AboutAction extends AbstractAction {
		public AboutAction() {
			super("About...");
		}

		public void actionPerformed(ActionEvent e) {
			about();
		}
	}

	/**
	 * Labels ending in dots belong to the actions whose handlers open a dialog.
	 */
	private class SetLogFileAction extends AbstractAction {
		public SetLogFileAction() {
			super("Set Log File...");
		}

		public void actionPerformed(ActionEvent e) {
			setLogFile();
		}
	}

	private class SetCombatThresholdAction extends AbstractAction {
		public SetCombatThresholdAction() {
			super("Set Combat Threshold...");
		}

		public void actionPerformed(ActionEvent e) {
			setCombatThreshold();
		}
	}

	private class SetUpdateIntervalAction extends AbstractAction {
		public SetUpdateIntervalAction() {
			super("Set Update Interval...");
		}

		public void actionPerformed(ActionEvent e) {
			setUpdateInterval();
		}
	}

	private class ChooseLanguageAction extends AbstractAction {
		public ChooseLanguageAction() {
			super("Choose Language...");
		}

		/**
		 * The parser-status check happens inside chooseLanguage, not here, because
		 * parserStatusUpdated never disables this action during parsing.
		 */
		public void actionPerformed(ActionEvent e) {
			chooseLanguage();
		}
	}
}
