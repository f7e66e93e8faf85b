/*
 * Lets the user choose which of the current session's supported encounters to pack, then builds
 * the compressed upload on a worker thread and passes the result to the upload pane.
 * showCompressionPane collects the descriptors whose isRrSupported is true and shows this panel
 * inside a confirm dialog. The chosen ids then go to showCompressionProgress. That method opens a
 * modeless progress dialog and hands an UpdateValuesHelper tied to the dialog's label and bar to
 * RaidRiftsUtility.createEncountersUpload. The dialog closes through the helper's stopped
 * callback, or directly when the worker catches an exception.
 */
package com.elterel.rift.raidrifts;

import com.elterel.application.businessobjects.BusinessObjectSingleton;
import com.elterel.java.util.Pair;
import com.elterel.javax.swing.SwingUtilitiesEx;
import com.elterel.javax.swing.layout.BoxLayout;
import com.elterel.rift.data.RiftOutcome;
import com.elterel.rift.platform.session.RiftEncounterDescriptor;
import com.elterel.rift.platform.session.RiftSessionObject;
import com.elterel.rift.util.RiftUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class RaidRiftsCompressPane extends JPanel {
	
	/**
	 * Ends quietly on Cancel. It shows a message and stops if the session has no supported
	 * encounters, or if OK is pressed with nothing selected, so the progress step only ever gets a
	 * non-empty id collection.
	 */
	public static void showCompressionPane(final Component dialogParent) {
		Collection<RiftEncounterDescriptor> desciptorList = new LinkedList<RiftEncounterDescriptor>();
		
		RiftSessionObject sessionObject = (RiftSessionObject) BusinessObjectSingleton.getObject(RiftSessionObject.OBJECT_IDENTITY);
		for (RiftEncounterDescriptor descriptor : sessionObject.getEncounters()) {
			if (descriptor.isRrSupported()) {
				desciptorList.add(descriptor);
			}
		}
		
		if (desciptorList.isEmpty()) {
			JOptionPane.showMessageDialog(dialogParent, "There are no raid encounters to upload!");
		} else {		
			RaidRiftsCompressPane compressPane = new RaidRiftsCompressPane(desciptorList);
			String title = "Compress and Zip";
			int option = JOptionPane.showConfirmDialog(dialogParent, compressPane, title, JOptionPane.OK_CANCEL_OPTION);
			if (option == JOptionPane.OK_OPTION) {
				Collection<Long> selectedIds = compressPane.getSelectedIds();
				if (selectedIds.isEmpty()) {
					JOptionPane.showMessageDialog(dialogParent, "No encounters were selected. Aborting.");
				} else {
					showCompressionProgress(dialogParent, selectedIds);
				}
			}
		}
	}

	/**
	 * The dialog is built and shown before the thread starts, so the helper already has a visible
	 * label and bar when the utility reports progress. On success this method never disposes the
	 * dialog itself; only the helper's stopped callback does.
	 */
	private static void showCompressionProgress(final Component dialogParent, final Collection<Long> encounterIds) {
		final JLabel progressLabel = new JLabel("Initializing...");
		final JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
		JPanel panel = new JPanel(new BoxLayout(BoxLayout.VERTICAL, BoxLayout.ANCHOR_START, BoxLayout.ANCHOR_CENTER, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(progressLabel);
		panel.add(progressBar);
		
		final JDialog frame = new JDialog(SwingUtilitiesEx.getFrameForComponent(dialogParent), "Compressing...");
		frame.setModalityType(Dialog.ModalityType.MODELESS);
		frame.setAlwaysOnTop(true);
		frame.getContentPane().add(panel);
		frame.pack();
		SwingUtilitiesEx.centerWindow(frame);
		frame.setVisible(true);

		// Both callbacks update the label text, and stopped also closes the progress dialog. The
		// anonymous subclass captures frame, so each call gets its own dialog.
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
					// The pair's first element is the compressed file and its second is the
					// encounter descriptors written into it. Both are passed unchanged to the
					// upload pane, which takes over the file.
					final Pair<File, Collection<RaidRiftsEncounterDescriptor>> pair = RaidRiftsUtility.createEncountersUpload(encounterIds, updateValuesHelper);
					
					// The upload pane builds and shows Swing dialogs, so it is started on the
					// event dispatch thread rather than on this worker thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							RaidRiftsUploadPane.showUploadPane(dialogParent, pair.getFirst(), pair.getSecond());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					frame.dispose();
					RiftUtilities.showMessage("Error", "Error creating compressed file.", JOptionPane.ERROR_MESSAGE);
				}
			}
		}).start();
	}
	
	/**
	 * Rows are the RiftEncounterDescriptor objects themselves, and getSelectedIds casts them back.
	 * EncounterRenderer turns each one into display text.
	 */
	private final JList listComponent;
	private final JButton selectAllButton;
	private final JButton selectNoneButton;
	
	/**
	 * Only reached from showCompressionPane with a non-empty collection. That keeps the range
	 * 0..size-1 valid, and with it every row starts selected.
	 */
	private RaidRiftsCompressPane(final Collection<RiftEncounterDescriptor> desciptorList) {
		listComponent = new JList(desciptorList.toArray());
		listComponent.setCellRenderer(new EncounterRenderer());
		listComponent.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		listComponent.setSelectionInterval(0, desciptorList.size() - 1);
		listComponent.setVisibleRowCount(20);
		
		selectAllButton = new JButton(new AbstractAction("Select All") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The list's contents are fixed at construction, so the size of the captured
				// collection still matches the row count.
				listComponent.setSelectionInterval(0, desciptorList.size() - 1);
			}
		});
		selectNoneButton = new JButton(new AbstractAction("Select None") {
			@Override
			public void actionPerformed(ActionEvent e) {
				listComponent.clearSelection();
			}
		});
		JPanel controlPanel = new JPanel(new BoxLayout(BoxLayout.HORIZONTAL, 5));
		controlPanel.add(selectAllButton);
		controlPanel.add(selectNoneButton);
		
		setLayout(new BorderLayout(0, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(new JScrollPane(listComponent), BorderLayout.CENTER);
		add(controlPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Returns a new list of ids in row order, or an empty list when nothing is selected. Each
	 * selected value is cast back to the descriptor type given to the constructor.
	 */
	public Collection<Long> getSelectedIds() {
		Collection<Long> encounterIdList = new LinkedList<Long>();
		
		Object[] selected = listComponent.getSelectedValues();
		for (Object object : selected) {
			RiftEncounterDescriptor descriptor = (RiftEncounterDescriptor) object;
			encounterIdList.add(descriptor.getId());
		}
		
		return encounterIdList;
	}

    private static class EncounterRenderer extends DefaultListCellRenderer {
        @Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            RiftEncounterDescriptor encounter = (RiftEncounterDescriptor) value;
        	String name = encounter.getName();
        	// The duration is split into minutes and seconds for an mm:ss label. For example, 125
        	// gives 2 and 5, which prints as "Name (02:05)". Values of 6000 or more print minutes
        	// with more than two digits.
        	long duration = encounter.getDuration();
        	long minutes = duration / 60;
        	long seconds = duration % 60;
            // A negative id shows only the name, with no time.
            if (encounter.getId() < 0) {
            	value = name;
            } else {
                value = String.format("%s (%02d:%02d)", name, minutes, seconds);
            }
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Emphasized rows are bold and coloured by outcome: dark green for SUCCESS, red for
            // FAILURE, black for anything else. All other rows are italic dark gray.
            boolean emphasized = encounter.isEmphasized();
            if (emphasized) {
            	component.setFont(list.getFont().deriveFont(Font.BOLD));
            	component.setForeground(Color.black);
            	RiftOutcome outcome = encounter.getOutcome();
            	if (RiftOutcome.SUCCESS.equals(outcome)) {
            		component.setForeground(Color.green.darker().darker());
            	} else if (RiftOutcome.FAILURE.equals(outcome)) {
            		component.setForeground(Color.red.darker());
            	} else {
            		component.setForeground(Color.black);
            	}
            } else {
            	component.setFont(list.getFont().deriveFont(Font.ITALIC));
            	component.setForeground(Color.darkGray);
            }
            
            return component;
        }
    }
}
