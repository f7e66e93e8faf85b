/*
 * Builds the main window: a menu bar plus a RiftMainPanel as its content. Menu items read and
 * write settings held in shared business objects and in RiftConfig. The skip-existing-encounters
 * check box is kept in step with the settings object in both directions: an item listener writes
 * the setting, and a property change listener writes the check box. Each look-and-feel entry
 * switches the look and feel, stores the choice in the config, and refreshes every open window.
 */
package com.elterel.rift.ui;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.rift.platform.RiftConfig;
import com.elterel.rift.platform.RiftConstants;
import com.elterel.rift.platform.actions.RiftActionsObject;
import com.elterel.rift.platform.settings.RiftSettingsObject;
import com.elterel.rift.raidrifts.RaidRiftsCompressPane;
import com.elterel.rift.util.RiftUtilities;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main frame used to display rift-related data.
 * 
 */
public class RiftFrame extends JFrame
{	
	/**
	 * Frame Constructor
	 * @param title the desired frame title
	 * @param graphicsConfiguration the configuration of the frame screen
	 */
	public RiftFrame(String title, GraphicsConfiguration graphicsConfiguration)
	{
		super(title, graphicsConfiguration);
		
		this.setJMenuBar(createMenu());
		this.getContentPane().add(createContent());
	}
	
	private Component createContent()
	{
		return new RiftMainPanel();
	}
	
	private JMenuBar createMenu()
	{
		// Both objects come from the shared registry by identity; the casts assume objects of
		// these types are registered under these keys before the frame is built.
		final RiftActionsObject actionsObject = (RiftActionsObject) BusinessObjectSingleton.getObject(RiftActionsObject.OBJECT_IDENTITY);
		final RiftSettingsObject settingsObject = (RiftSettingsObject) BusinessObjectSingleton.getObject(RiftSettingsObject.OBJECT_IDENTITY);
		
		// Skip existing combat encounter button
		final JCheckBoxMenuItem skipEncountersButton = new JCheckBoxMenuItem("Skip Existing Encounters", settingsObject.getSkipExistingEncounters());
		final PropertyChangeListener skipExistingEncountersListener = new SkipExistingEncountersUpdateListener(skipEncountersButton); 
		
		// A reference to the listener is also kept on the check box as a client property under
		// skipEncountersKey.
		skipEncountersButton.putClientProperty("skipEncountersKey", skipExistingEncountersListener);
		skipEncountersButton.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// SELECTED maps to true and DESELECTED to false.
				boolean skipExistingEncounters = (e.getStateChange() == ItemEvent.SELECTED) ? true : false;
				settingsObject.setSkipExistingEncounters(skipExistingEncounters);
			}
		});
		// A toggle writes the setting, and the setting's change event sets the same state back on
		// the check box. Swing's default button model ignores setting an unchanged selection, so
		// the echo fires no second item event and the two listeners do not loop.
		settingsObject.addPropertyChangeListener("RiftSettingsObject.skipExistingEncounters", skipExistingEncountersListener);
		
		// Start combat parsing on startup button
		boolean parsingStartup = RiftConfig.getBoolean("startup.parsing", false);
		// The initial state comes from the config key, falling back to false when the key is
		// unset.
		final JCheckBoxMenuItem startupParsingButton = new JCheckBoxMenuItem("Start Parsing on Startup", parsingStartup);
		startupParsingButton.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean enabled = (e.getStateChange() == ItemEvent.SELECTED) ? true : false;

				// The value is stored as the text true or false under the same key read above, so
				// the choice sets the check state on the next start.
				RiftConfig.setProperty("startup.parsing", Boolean.toString(enabled));
			}
		});
		
		// Start combat overlay on startup
		boolean overlayStartup = RiftConfig.getBoolean("startup.overlay", false);
		final JCheckBoxMenuItem startupOverlayButton = new JCheckBoxMenuItem("Show Overlay on Startup", overlayStartup);
		startupOverlayButton.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				boolean enabled = (e.getStateChange() == ItemEvent.SELECTED) ? true : false;

				RiftConfig.setProperty("startup.overlay", Boolean.toString(enabled));
			}
		});
		
		// Create parser menu
		JMenu parserMenu = new JMenu("Parser");
		// Adding shared Action objects makes each menu item follow that action's name and enabled
		// state.
		parserMenu.add(actionsObject.getStartParsingAction());
		parserMenu.add(actionsObject.getStopParsingAction());
		
		parserMenu.add(skipEncountersButton);
		parserMenu.add(startupParsingButton);
		parserMenu.add(startupOverlayButton);
		
		// Create raid rifts menu
		JMenu rrMenu = new JMenu("Raid Rifts");
		rrMenu.add(new AbstractAction("Upload...")
		{
			public void actionPerformed(ActionEvent e)
			{
				RaidRiftsCompressPane.showCompressionPane(RiftConstants.getDialogParent());
			}
		});
		
		// Create look-and-feel menu
		JMenu lafMenu = new JMenu("Appearance");
		// There is one entry per installed look and feel, labelled with its display name and
		// carrying its class name.
		for (UIManager.LookAndFeelInfo lookAndFeelInfo : UIManager.getInstalledLookAndFeels())
		{
			lafMenu.add(new LookAndFeelAction(lookAndFeelInfo.getName(), lookAndFeelInfo.getClassName()));
		}
		
		// Create options menu
		JMenu optionsMenu = new JMenu("Options");
		optionsMenu.add(lafMenu);
		optionsMenu.add(actionsObject.getSetLogFileAction());
		optionsMenu.add(actionsObject.getSetUpdateIntervalAction());
		optionsMenu.add(actionsObject.getSetCombatThresholdAction());
		optionsMenu.add(actionsObject.getChooseLanguageAction());
		
		// Create help menu
		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(new AbstractAction("Setup...")
		{
			public void actionPerformed(ActionEvent e)
			{
				RiftUtilities.showSetupInstructionsPanel(false);
			}
		});
		helpMenu.add(new AbstractAction("Website...")
			{
				public void actionPerformed(ActionEvent e)
				{
					RiftUtilities.navigateToUrl("http://rift-parser.example/forums/");
				}
			});
		helpMenu.add(new AbstractAction("Email...")
			{
				public void actionPerformed(ActionEvent e)
				{
					RiftUtilities.startEmail("support@rift-parser.example");
				}
			});
		helpMenu.add(actionsObject.getAboutAction());
			
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(parserMenu);
		menuBar.add(optionsMenu);
		menuBar.add(rrMenu);
		menuBar.add(helpMenu);
		
		return menuBar;
	}
	
	private static class LookAndFeelAction extends AbstractAction
	{
		private final String className;
		
		public LookAndFeelAction(String name, String className)
		{
			super(name);
			
			this.className = className;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			try
			{
			    // If this throws (for example, an unknown or unsupported class), the config is not
			    // updated, no windows are refreshed, and the exception is only printed.
			    UIManager.setLookAndFeel(className);
			    
			    // Store the look and feel in the configuration
				RiftConfig.setProperty("laf.name", className);
				
				// Window.getWindows lists every window the application owns, including dialogs and
				// hidden ones, so each one's components are rebuilt with the new look.
				Window[] windows = Window.getWindows();
				
				for (Window window : windows)
				{
					if (window != null)
					{
						SwingUtilities.updateComponentTreeUI(window);
					}
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * This is an inner class that only copies a property's new value into the check box it was
	 * built with.
	 */
	private final class SkipExistingEncountersUpdateListener implements PropertyChangeListener
	{
		private final JCheckBoxMenuItem skipEncountersButton;
		
		private SkipExistingEncountersUpdateListener(JCheckBoxMenuItem skipEncountersButton)
		{
			this.skipEncountersButton = skipEncountersButton;
		}
		
		public void propertyChange(PropertyChangeEvent evt)
		{
			// The event's new value is the setting's new boolean state, which is unboxed into the
			// check box selection.
			Boolean value = (Boolean) evt.getNewValue();
			skipEncountersButton.setSelected(value);
		}
	}
}
