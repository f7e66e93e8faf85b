/*
 * Hosts the game overlay: a borderless, always-on-top, rounded window showing a duration label, a
 * scrolling table and a menu bar, with every menu choice passed to a RiftGameOverlayController.
 * The window is built only in showOverlay and torn down in hideOverlay; the `frame` field is what
 * tells the two states apart. Window position, lock state and opacity are read from and written
 * back to RiftConfig, and the saved position is tied to the bounds of the screen device it was
 * last on. Encounter lists reach the menu through a timer-driven helper that builds the menu on
 * the Swing event thread.
 */
package com.elterel.rift.ui;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.java.awt.event.MouseEventThrottle;
import com.elterel.java.util.concurrent.ReliableTimer;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.rift.platform.RiftConfig;
import com.elterel.rift.platform.actions.RiftActionsObject;
import com.elterel.rift.platform.session.RiftEncounterDescriptor;
import com.elterel.rift.ui.table.RiftTable;
import com.elterel.rift.ui.table.RiftTableContent;
import com.elterel.rift.ui.table.RiftTableModel;
import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableModel;

public class RiftGameOverlay extends AbstractRiftTablePanel {
	/**
	 * Opacity settings keep an enabled flag and a percentage that is divided by 100 before use, so
	 * a stored 75 becomes an opacity of 0.75f.
	 */
	private static final String OVERLAY_OPACITY_VALUE = "Overlay.opacity";
	private static final String OVERLAY_OPACITY_ENABLED = "Overlay.opacityEnabled";
	/**
	 * The id and bounds of the screen device the overlay last sat on, so showOverlay can tell
	 * whether the saved position still belongs to the same screen layout.
	 */
	private static final String GC_ID_KEY = "overlay.gc.id";
	private static final String GC_X_KEY = "overlay.gc.x";
	private static final String GC_Y_KEY = "overlay.gc.y";
	private static final String GC_W_KEY = "overlay.gc.w";
	private static final String GC_H_KEY = "overlay.gc.h";
	/**
	 * Last overlay position in absolute screen coordinates, not relative to the device origin.
	 */
	private static final String OVERLAY_X_KEY = "overlay.loc.x";
	private static final String OVERLAY_Y_KEY = "overlay.loc.y";
	private static final String OVERLAY_LOCKED_KEY = "overlay.locked";

	private final RiftGameOverlayController controller = new RiftGameOverlayController();
	
	private final RiftTable table;
	
	private final JCheckBoxMenuItem bossOnlyButton;
	private final JCheckBoxMenuItem mergePetsButton;
	private final JCheckBoxMenuItem skipEncountersButton;
	private final JCheckBoxMenuItem overayLockedButton;

	private final JMenu encounterMenu;
	
	private final HideOnCloseListener hideOnCloseListener;
	private final MenuBuilderHelper menuHelper;
	
	private final JLabel durationLabel;

	/**
	 * Data rows shown by the table; the table is always asked for one more visible row than this.
	 */
	private int rowCount;	
	/**
	 * Null while the overlay is hidden; isOverlayShowing and setRowCount use this to decide
	 * whether a window exists.
	 */
	private JWindow frame;
	/**
	 * Read by DragListener on each press; while true, presses are ignored, so dragging cannot move
	 * the window.
	 */
	private boolean overlayLocked;
	private boolean lockToGc;
	
	public RiftGameOverlay() {
		controller.setComponent(this);
		hideOnCloseListener = new HideOnCloseListener();
		rowCount = 5;
		frame = null;
		lockToGc = false;
		
		table = new RiftTable(true);
		table.setVisibleRowCount(rowCount + 1);
		table.addMouseListener(new MouseEventThrottle(new ClickListener()));
		
		bossOnlyButton = new JCheckBoxMenuItem("Bosses Only");
		bossOnlyButton.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				controller.setBossOnly(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		
		mergePetsButton = new JCheckBoxMenuItem("Merge Pets");
		mergePetsButton.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				controller.setPetsMerged(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		
		skipEncountersButton = new JCheckBoxMenuItem("Skip Existing Encounters");
		skipEncountersButton.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				controller.setSkipExistingEncounters(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		
		// The lock defaults to on when nothing is stored, and every toggle is written straight
		// back to the config.
		overlayLocked = RiftConfig.getBoolean(OVERLAY_LOCKED_KEY, true);
		overayLockedButton = new JCheckBoxMenuItem("Lock Position", overlayLocked);
		overayLockedButton.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				overlayLocked = e.getStateChange() == ItemEvent.SELECTED;
				RiftConfig.setProperty(OVERLAY_LOCKED_KEY, Boolean.toString(overlayLocked));
			}
		});

		durationLabel = new JLabel("00:00", JLabel.CENTER);
		durationLabel.setFont(durationLabel.getFont().deriveFont(Font.BOLD));
		
		encounterMenu = new JMenu("Choose Encounter");
		
		menuHelper = new MenuBuilderHelper();
		
		JMenu navMenu = new JMenu("Choose Table");		
		// Navigation entries pass a null parameter id, so they ask the controller for a table with
		// no row-specific argument.
		for (RiftTableContent tableContent : RiftTableContent.getGroupTables()) {
			navMenu.add(new TableContentAction(tableContent, null));
		}
		
		JMenu rowCountMenu = new JMenu("Row Count");
		rowCountMenu.add(new RowCountAction(5));
		rowCountMenu.add(new RowCountAction(10));
		rowCountMenu.add(new RowCountAction(15));
		rowCountMenu.add(new RowCountAction(20));
		
		RiftActionsObject actionsObject = (RiftActionsObject) BusinessObjectSingleton.getObject(RiftActionsObject.OBJECT_IDENTITY);
		
		JMenu settingMenu = new JMenu("Settings");
		settingMenu.add(rowCountMenu);
		settingMenu.add(bossOnlyButton);
		settingMenu.add(mergePetsButton);
		settingMenu.add(overayLockedButton);
		settingMenu.add(new OpacityAction("Opacity"));
		
		JMenu actionsMenu = new JMenu("Overlay Control");
		actionsMenu.add(encounterMenu);
		actionsMenu.add(navMenu);
		actionsMenu.add(settingMenu);
		actionsMenu.addSeparator();
		actionsMenu.add(new AbstractAction("Copy to Clipboard") {
			@Override
			public void actionPerformed(ActionEvent e) {
				controller.copyTableToClipboard(table);
			}
		});
		actionsMenu.addSeparator();
		actionsMenu.add(actionsObject.getStartParsingAction());
		actionsMenu.add(actionsObject.getStopParsingAction());
		actionsMenu.add(skipEncountersButton);
		actionsMenu.addSeparator();
		actionsMenu.add(new AbstractAction("Close Overlay") {
			@Override
			public void actionPerformed(ActionEvent e) {
				hideOverlay();
			}
		});
		
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(actionsMenu);
		
		// Filling the whole panel with its background colour keeps the menu strip the same dark
		// grey as the overlay instead of using the look-and-feel's default painting.
		JPanel menuPanel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, 3)) {
			@Override
			protected void paintComponent(Graphics g) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		}; 
		menuPanel.add(menuBar);
		
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		setLayout(new BorderLayout(0, 5));
		add(durationLabel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(menuPanel, BorderLayout.SOUTH);
		
		Color bgColor = Color.darkGray;
		Color fgColor = Color.lightGray;
		setBackground(bgColor);
		setForeground(fgColor);
		menuPanel.setBackground(bgColor);
		menuPanel.setForeground(fgColor);
		durationLabel.setBackground(bgColor);
		durationLabel.setForeground(fgColor);
	}
	
	public void toggleOverlay() {
		if (isOverlayShowing()) {
			hideOverlay();
		} else {
			showOverlay();
		}
	}

	/**
	 * Paints only a flat fill of the background colour, so the dark grey set in the constructor
	 * covers the rounded window right to its edges.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());		
	}
	
	/**
	 * Builds the window on the saved screen device at its saved position, then applies the stored
	 * opacity and a rounded shape; if a window already exists, it is hidden instead, so repeated
	 * calls alternate.
	 */
	public void showOverlay() {
		if (frame == null) {
			GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
			
			// find the saved GraphicsDevice by its id
			GraphicsDevice device = null;
			// Only the device id is stored; if no current screen device has that id, the default
			// device is used and its id replaces the stored one.
			String property = RiftConfig.getProperty(GC_ID_KEY);
			if (property != null) {
				for (GraphicsDevice screenDevice : gEnv.getScreenDevices()) {
					if (screenDevice.getIDstring().equals(property)) {
						device = screenDevice;
						break;
					}
				}
			}
			
			// no saved device or it is no longer present; fall back to the default screen device
			if (device == null) {
				device = gEnv.getDefaultScreenDevice();
				RiftConfig.setProperty(GC_ID_KEY, device.getIDstring());
			}

			GraphicsConfiguration gc = device.getDefaultConfiguration();
			Rectangle gcBounds = gc.getBounds();
			
			// read previous LOC for GC
			int overlayX = 0;
			int overlayY = 0;
			// With nothing stored, each getInt default equals the current bounds, so the
			// exact-match branch runs and the overlay opens at the default position (0, 0).
			int gcX = RiftConfig.getInt(GC_X_KEY, gcBounds.x);
			int gcY = RiftConfig.getInt(GC_Y_KEY, gcBounds.y);
			int gcW = RiftConfig.getInt(GC_W_KEY, gcBounds.width);
			// The saved position is trusted only when the device has the same width and height as
			// when it was saved; a different origin is handled by shifting the position by the
			// difference.
			int gcH = RiftConfig.getInt(GC_H_KEY, gcBounds.height);
			
			// check that the GC has the same WxH as the previous LOC
			if (gcW == gcBounds.width && gcH == gcBounds.height) {
				// at least same dimension, now get prev location, which is absolute screen coords
				int prevX = RiftConfig.getInt(OVERLAY_X_KEY, 0);
				int prevY = RiftConfig.getInt(OVERLAY_Y_KEY, 0);
				
				// now get the current GC bounds and compare against previous
				if (gcX == gcBounds.x && gcY == gcBounds.y) {
					// exact match, previous loc is valid
					overlayX = prevX;
					overlayY = prevY;
				} else {
					// update properties; keep same dimension -- translate overlay
					overlayX = prevX - gcX + gcBounds.x; // prev + offset
					overlayY = prevY - gcY + gcBounds.y; // prev + offset
					// Example: saved device origin (1920, 0), overlay at (2000, 100); if the
					// same-sized device now starts at (0, 0), the overlay goes to (80, 100).
					// Saving the new origin and position makes the next show take the exact-match
					// branch.
					RiftConfig.setProperty(OVERLAY_X_KEY, Integer.toString(overlayX));
					RiftConfig.setProperty(OVERLAY_Y_KEY, Integer.toString(overlayY));
					RiftConfig.setProperty(GC_X_KEY, Integer.toString(gcBounds.x));
					RiftConfig.setProperty(GC_Y_KEY, Integer.toString(gcBounds.y));
				}
			} else {
				// The device size changed, so the saved geometry is replaced with the current
				// bounds and the stored overlay position is reset to (0, 0), which is also where
				// the window is placed.
				RiftConfig.setProperty(GC_X_KEY, Integer.toString(gcBounds.x));
				RiftConfig.setProperty(GC_Y_KEY, Integer.toString(gcBounds.y));
				RiftConfig.setProperty(GC_W_KEY, Integer.toString(gcBounds.width));
				RiftConfig.setProperty(GC_H_KEY, Integer.toString(gcBounds.height));
				RiftConfig.setProperty(OVERLAY_X_KEY, Integer.toString(overlayX));
				RiftConfig.setProperty(OVERLAY_Y_KEY, Integer.toString(overlayY));
			}
			
			// Width is pinned at 200 pixels while height comes from the content, so changing the
			// row count changes only the height.
			frame = new JWindow(gc) {
				@Override
				public Dimension getPreferredSize() {
					Dimension preferredSize = super.getPreferredSize();
					preferredSize.width = 200;
					return preferredSize;
				}
			};
			// Packing after the panel is added sizes the window from the table's visible row count
			// and the menu strip.
			frame.getContentPane().add(this);
			frame.pack();
			frame.setAlwaysOnTop(true);
			frame.addWindowListener(hideOnCloseListener);
			frame.setLocation(overlayX, overlayY);

			MouseInputAdapter inputAdapter = new DragListener();
			frame.addMouseListener(inputAdapter);
			frame.addMouseMotionListener(inputAdapter);
			
			// set the shape to a rounded rectangle
			Dimension preferredSize = frame.getPreferredSize();
			// The shape is computed once from the size at build time with 20-pixel corner arcs;
			// any change that alters the size needs the window rebuilt, as setRowCount and
			// configure do.
			RoundRectangle2D shape = new RoundRectangle2D.Double(0, 0, preferredSize.width, preferredSize.height, 20.0, 20.0);
			
			// When opacity is enabled, the window is marked non-opaque before the translucency is
			// applied; when disabled, it is set fully opaque at 1.0f before being marked opaque
			// again.
			boolean opacityEnabled = RiftConfig.getBoolean(OVERLAY_OPACITY_ENABLED, false);
			int opacityValue = RiftConfig.getInt(OVERLAY_OPACITY_VALUE, 100);
			if (opacityEnabled) {
				AWTUtilities.setWindowOpaque(frame, false);
				AWTUtilities.setWindowOpacity(frame, opacityValue / 100.0f);
			} else {
				AWTUtilities.setWindowOpacity(frame, 1.0f);
				AWTUtilities.setWindowOpaque(frame, true);
			}
			AWTUtilities.setWindowShape(frame, shape);
			
			frame.setVisible(true);
		} else {
			hideOverlay();
		}
	}
	
	/**
	 * Removing the window listener before disposing keeps windowClosed from calling back into this
	 * method, and detaching the panel lets showOverlay place it in the next window it builds.
	 */
	public void hideOverlay() {
		if (frame != null) {
			frame.removeWindowListener(hideOnCloseListener);
			frame.setVisible(false);
			frame.getContentPane().remove(this);
			frame.dispose();
			frame = null;
		}
	}

	/**
	 * Reports whether a window exists, not whether it is currently visible on screen.
	 */
	public boolean isOverlayShowing() {
		if (frame != null) {
			return true;
		}

		return false;
	}
	
	/**
	 * setSelected fires the item listener when the state actually changes, which passes the value
	 * on to controller.setPetsMerged; setBossOnly and setSkipExistingEncounters behave the same
	 * way.
	 */
	@Override
	public void setMergePetsToggled(boolean petsMerged) {
		mergePetsButton.setSelected(petsMerged);
	}
	
	@Override
	public void setBossOnly(boolean onlyBosses) {
		bossOnlyButton.setSelected(onlyBosses);
	}
	
	/**
	 * A model counts as a different type when its table content differs from the current model's,
	 * or when the current model is not a RiftTableModel at all.
	 */
	@Override
	public void configure(String tableName, final RiftTableModel tableModel) {		
		boolean modelTypeChanged = false;
		final TableModel model = table.getModel();
		if (model instanceof RiftTableModel) {
			final RiftTableModel prevModel = (RiftTableModel) model;
			modelTypeChanged = !prevModel.getTableContent().equals(tableModel.getTableContent());
		} else {
			modelTypeChanged = true;
		}

		// A visible overlay is rebuilt so that pack and the rounded shape match the new model;
		// otherwise the model is simply swapped.
		if (modelTypeChanged && isOverlayShowing()) {
			hideOverlay();
			table.setModel(tableModel);
			showOverlay();
		} else {
			table.setModel(tableModel);			
		}
	}

	@Override
	public void setEncounterList(Collection<RiftEncounterDescriptor> encounters) {
		menuHelper.setEncounters(encounters);	
	}

	/**
	 * Treats duration as whole seconds: 125 becomes "02:05", and 6000 becomes "100:00" because
	 * %02d only pads and never truncates.
	 */
	public void setEncounterDuration(long duration) {
		long minutes = duration / 60;
		long seconds = duration % 60;
		String timeString = String.format("%02d:%02d", minutes, seconds);
		durationLabel.setText(timeString);
	}

	@Override
	public void setStatusIcon(Icon icon) {
		durationLabel.setIcon(icon);
	}

	public void setSkipExistingEncounters(boolean skipExisting) {
		skipEncountersButton.setSelected(skipExisting);
	}
	
	/**
	 * Picking the current count does nothing; a new count rebuilds a visible window, because its
	 * size and shape were fixed when it was built.
	 */
	private void setRowCount(int rowCount) {
		if (this.rowCount != rowCount) {
			this.rowCount = rowCount;
			table.setVisibleRowCount(rowCount + 1);
			if (frame != null) {
				hideOverlay();
				showOverlay();
			}
		}
	}
	
	/**
	 * Shows a dialog whose controls change the window's opacity as they are moved, and then either
	 * saves the choice or restores the stored values.
	 */
	private void configureOpactity() {
		// get the current values, if available
		boolean opacityEnabled = RiftConfig.getBoolean(OVERLAY_OPACITY_ENABLED, false);
		// percentage, defaults to 100
		int opacityValue = RiftConfig.getInt(OVERLAY_OPACITY_VALUE, 100);
		
		final JCheckBox checkBox = new JCheckBox("Opacity Enabled", opacityEnabled);
		// JSlider arguments are (orientation, min, max, value), so the range is 40 to 100. A stored
		// percentage below 40 makes the constructor throw.
		final JSlider slider = new JSlider(JSlider.HORIZONTAL, 40, 100, opacityValue);
		// The slider starts out disabled unless opacity is enabled, and the checkbox listener
		// keeps the two in step.
		slider.setEnabled(opacityEnabled);
		
		// add listeners
		slider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				AWTUtilities.setWindowOpacity(frame, slider.getValue() / 100.0f);
			}
		});
		checkBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean enabled = e.getStateChange() == ItemEvent.SELECTED;
				slider.setEnabled(enabled);
				if (enabled) {
					AWTUtilities.setWindowOpaque(frame, false);
					AWTUtilities.setWindowOpacity(frame, slider.getValue() / 100.0f);
				} else {
					AWTUtilities.setWindowOpacity(frame, 1.0f);
					AWTUtilities.setWindowOpaque(frame, true);
				}
			}
		});
		
		JPanel panel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, 5));
		panel.add(checkBox);
		panel.add(slider);

		String title = "Configure Opacity";
		int option = JOptionPane.showConfirmDialog(RiftGameOverlay.this, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Only OK writes the settings; until then the changes live only on the window.
		if (option == JOptionPane.OK_OPTION) {
			// update the config settings
			RiftConfig.setProperty(OVERLAY_OPACITY_ENABLED, Boolean.toString(checkBox.isSelected()));
			RiftConfig.setProperty(OVERLAY_OPACITY_VALUE, Integer.toString(slider.getValue()));
		} else {
			// Cancel puts the window back to the values read when the dialog opened, undoing any
			// live changes.
			if (opacityEnabled) {
				AWTUtilities.setWindowOpaque(frame, false);
				AWTUtilities.setWindowOpacity(frame, opacityValue / 100.0f);
			} else {
				AWTUtilities.setWindowOpacity(frame, 1.0f);
				AWTUtilities.setWindowOpaque(frame, true);
			}
		}
	}

	/**
	 * Replaces the whole menu with one item per descriptor, labelled with its name and duration in
	 * minutes and seconds; it runs on the event thread via MenuBuilderHelper.
	 */
	private void buildEncounterList(Collection<RiftEncounterDescriptor> encounters) {
		encounterMenu.removeAll();
		int count = 0;
		for (RiftEncounterDescriptor descriptor : encounters) {
			String name = descriptor.getName();
			
			long duration = descriptor.getDuration();
			long minutes = duration / 60;
			long seconds = duration % 60;			
			String text = String.format("%s (%02d:%02d)", name, minutes, seconds);

			JMenuItem menuItem = new JMenuItem(new EncounterAction(text, descriptor.getId()));
			encounterMenu.add(menuItem);

			// The menu is capped at ten entries, so only the first ten descriptors of the
			// collection get an item.
			if (++count == 10) {
				break;
			}
		}
	}

	/**
	 * rowAtPoint returns -1 for a point below the last row, in which case no popup is requested.
	 */
	private void processPopupRequest(int x, int y) {
		Point point = new Point(x, y);
		int row = table.rowAtPoint(point);
		if (row >= 0) {
			// Converts the view row to a model row, so the row id still matches when the view
			// order differs from the model order.
			row = table.convertRowIndexToModel(row);
			TableModel model = table.getModel();
			if (model instanceof RiftTableModel) {
				RiftTableModel riftTableModel = (RiftTableModel) model;
				String rowId = riftTableModel.getRowId(row);
				RiftTableContent tableContent = riftTableModel.getTableContent();
				controller.showTablePopupRequested(table, x, y, rowId, tableContent);
			}
		}		
	}
	
	/**
	 * Closing or disposing the window by any route goes through hideOverlay, so the `frame` field
	 * is cleared.
	 */
	private final class HideOnCloseListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			hideOverlay();
		}
		
		@Override
		public void windowClosed(WindowEvent e) {
			hideOverlay();
		}
	}
	
	/**
	 * Collects the newest encounter collection and builds the menu from it when the timer calls
	 * run.
	 */
	private final class MenuBuilderHelper implements Runnable {
		/**
		 * The timer is given this helper and the value 2500, and run is what it calls back.
		 */
		private final ReliableTimer timer = new ReliableTimer(this, 2500);
		private Collection<RiftEncounterDescriptor> encounters = null;
		
		/**
		 * Each call replaces the stored collection and restarts the timer, so run uses only the
		 * latest collection.
		 */
		public void setEncounters(Collection<RiftEncounterDescriptor> encounters) {
			this.encounters = encounters;
			timer.restart();
			timer.start();
		}

		@Override
		public void run() {
			timer.stop();
			// make a copy because we need to reverse the list AND make it in a stable state for the duration
			// also decouple from graphics thread as much as possible
			Vector<RiftEncounterDescriptor> encounterVector = new Vector<RiftEncounterDescriptor>(encounters);
			// Example: descriptors e1 to e15 become e15 to e1, and because buildEncounterList
			// stops at ten, the menu lists e15 down to e6.
			Collections.reverse(encounterVector);
			// Menu components are changed only on the Swing event thread, while the copy and
			// reverse happen on the timer's thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					buildEncounterList(encounterVector);
				}
			});
		}
	}

	/**
	 * Moves the borderless window with the left mouse button and stores its final position and
	 * screen device in the config.
	 */
	private final class DragListener extends MouseInputAdapter {
		private Point startLocation;
		private Point offset;
		
		public DragListener() {
			startLocation = null;
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			// Remembers where inside the window the press landed. Example: a press at (2050, 130)
			// with the window at (2000, 100) gives an offset of (50, 30).
			if (!overlayLocked && SwingUtilities.isLeftMouseButton(e)) {
				startLocation = e.getLocationOnScreen();
				Point locationOnScreen = frame.getLocationOnScreen();
				offset = new Point(startLocation.x-locationOnScreen.x, startLocation.y-locationOnScreen.y);
			}
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			// Saves position and device on every left release, even when the overlay is locked,
			// and clears the drag state so the next drag needs a new press.
			if (SwingUtilities.isLeftMouseButton(e)) {
				GraphicsConfiguration gc = getGraphicsConfiguration();
				Rectangle bounds = gc.getBounds();
				Point point = frame.getLocationOnScreen();
				RiftConfig.setProperty(GC_ID_KEY, gc.getDevice().getIDstring());
				RiftConfig.setProperty(GC_X_KEY, Integer.toString(bounds.x));
				RiftConfig.setProperty(GC_Y_KEY, Integer.toString(bounds.y));
				RiftConfig.setProperty(GC_W_KEY, Integer.toString(bounds.width));
				RiftConfig.setProperty(GC_H_KEY, Integer.toString(bounds.height));
				RiftConfig.setProperty(OVERLAY_X_KEY, Integer.toString(point.x));
				RiftConfig.setProperty(OVERLAY_Y_KEY, Integer.toString(point.y));
				startLocation = null;
				offset = null;
			}
		}
		
		@Override
		public void mouseDragged(MouseEvent e) {
			// Keeps the pointer at the same spot inside the window: with offset (50, 30), dragging
			// to (2300, 400) moves the window to (2250, 370). Without a press while unlocked,
			// startLocation stays null and nothing moves.
			if (startLocation != null && offset != null && SwingUtilities.isLeftMouseButton(e)) {
				Point locationOnScreen = e.getLocationOnScreen();
				int newX = locationOnScreen.x - offset.x;
				int newY = locationOnScreen.y - offset.y;

				if (lockToGc) {
					Rectangle gcBounds = frame.getGraphicsConfiguration().getBounds();
					Dimension frameSize = frame.getSize();
					int minX = gcBounds.x;
					int minY = gcBounds.y;
					int maxX = gcBounds.x + gcBounds.width - frameSize.width;
					int maxY = gcBounds.y + gcBounds.height - frameSize.height;
					
					newX = Math.max(minX, Math.min(newX, maxX));
					newY = Math.max(minY, Math.min(newY, maxY));
				}

				frame.setLocation(newX, newY);
			}
		}
	}
	
	/**
	 * Asks for a row popup only when the click event is the platform's popup trigger.
	 */
	private class ClickListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.isPopupTrigger()) {
				processPopupRequest(e.getX(), e.getY());
			}
		}
	}
	
	private class OpacityAction extends AbstractAction {
		private OpacityAction(String name) {
			super(name);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			configureOpactity();
		}
	}

	/**
	 * Each menu entry asks the controller for one table content together with an optional
	 * parameter id.
	 */
	private class TableContentAction extends AbstractAction {
		private final RiftTableContent tableContent;
		private final String parameterId;
		
		public TableContentAction(RiftTableContent tableContent, String parameterId) {
			super(tableContent.getLabel());
			this.tableContent = tableContent;
			this.parameterId = parameterId;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.showTableRequested(tableContent, parameterId);
		}		
	}
	
	/**
	 * Asks the controller to switch to the encounter whose id was captured when the menu was
	 * built.
	 */
	private class EncounterAction extends AbstractAction {
		private final long encounterId;
		
		public EncounterAction(String text, long encounterId) {
			super(text);
			this.encounterId = encounterId;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.encounterChangeRequested(encounterId);
		}		
	}

	/**
	 * One menu entry per fixed row count; the label is the count itself.
	 */
	private class RowCountAction extends AbstractAction {
		private final int rowCount;
		
		public RowCountAction(int rowCount) {
			super(Integer.toString(rowCount));
			this.rowCount = rowCount;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			setRowCount(rowCount);
		}		
	}
}
