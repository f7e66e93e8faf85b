package com.elterel.javax.swing.optionmenu;

import javax.swing.MutableComboBoxModel;

/** MutableComboBoxModel whose items can be individually enabled or disabled.
 */
public interface OptionMenuModel extends MutableComboBoxModel {
	/**
	 * Returns -1 for an item that is not in the model, as the combo box model does.
	 */
	public int getIndexOf(Object item);
	public boolean isEnabled(int index);
	public boolean isEnabled(Object item);
	public void setElementEnabled(int index, boolean enabled);
	public void setElementEnabled(Object item, boolean enabled);
}
