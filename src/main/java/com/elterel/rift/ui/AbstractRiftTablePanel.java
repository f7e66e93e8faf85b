package com.elterel.rift.ui;

import com.elterel.rift.platform.session.RiftEncounterDescriptor;
import com.elterel.rift.ui.table.RiftTableModel;

import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Displays raw combat data in a table format.
 * 
 */
public abstract class AbstractRiftTablePanel extends JPanel
{
	/**
	 * Toggles the merge pets state
	 * @param state indicates whether pets are merged with their owners
	 */
	public abstract void setMergePetsToggled(boolean state);
	
	/**
	 * Configures the displayed table panel
	 * @param id the id that identifies the displayed data 
	 * @param tableModel the table model that provides the data to display
	 */
	public abstract void configure(String id, RiftTableModel tableModel);
	
	/**
	 * Sets a list of completed combat encounters for display navigation
	 * @param encounterList a list of descriptors of completed combat encounters 
	 */
	public abstract void setEncounterList(Collection<RiftEncounterDescriptor> encounterList);
	
	/**
	 * Sets if the panel should represent 'boss only' encounters
	 * @param state the 'boss only' state
	 */
	public abstract void setBossOnly(boolean state);
	
	/**
	 * Sets the status icon of the panel
	 * @param statusIcon the status icon
	 */
	public abstract void setStatusIcon(Icon statusIcon);
}
