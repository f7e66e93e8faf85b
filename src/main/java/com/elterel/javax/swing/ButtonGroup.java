package com.elterel.javax.swing;

import javax.swing.ButtonModel;

/**
 * A button group of which at most one button is selected. Built with a true flag, the selected
 * button may also be switched off, leaving no button selected.
 */
public class ButtonGroup extends javax.swing.ButtonGroup {

	private final boolean deselectable;

	public ButtonGroup() {
		this(false);
	}

	public ButtonGroup(boolean deselectable) {
		this.deselectable = deselectable;
	}

	@Override
	public void setSelected(ButtonModel m, boolean b) {
		// Swing's own group ignores a request to deselect its selected button. Here the request
		// clears the selection instead.
		if (deselectable && !b && m == getSelection())
			clearSelection();
		else
			super.setSelected(m, b);
	}
}
