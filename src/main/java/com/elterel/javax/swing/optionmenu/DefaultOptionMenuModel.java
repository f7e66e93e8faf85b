/*
 * Combo box model that keeps a parallel list of enabled flags, with each flag at the same index as
 * its item. Each add, insert and remove changes the flag list before the item list, so a listener
 * that super notifies can already read the flag for the changed index. New items start with
 * getDefaultEnablement(), which returns true here.
 */
package com.elterel.javax.swing.optionmenu;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/** Default implementation of OptionMenuModel.
 */
public class DefaultOptionMenuModel extends DefaultComboBoxModel implements OptionMenuModel {
	/**
	 * Holds Boolean values, and its size must always match getSize().
	 */
	private final Vector enablement = new Vector();
	public DefaultOptionMenuModel() {
		super();
	}
	public DefaultOptionMenuModel(final Object items[]) {
		super(items);
		for(int i = 0; i < items.length; i++)
			enablement.add(Boolean.valueOf(getDefaultEnablement()));
	}
	public DefaultOptionMenuModel(final Vector items) {
		super(items);
		for(int i = 0; i < items.size(); i++)
			enablement.add(Boolean.valueOf(getDefaultEnablement()));
	}
	public void addElement(final Object anObject) {
		enablement.add(Boolean.valueOf(getDefaultEnablement()));
		super.addElement(anObject);
	}
	public boolean getDefaultEnablement() {
		return true;
	}
	public void insertElementAt(final Object anObject, final int index) {
		enablement.insertElementAt(Boolean.valueOf(getDefaultEnablement()),index);
		super.insertElementAt(anObject,index);
	}
	public boolean isEnabled(final int index) {
		// With three items, isEnabled(3) and isEnabled(-1) both return false without reading the
		// list, so an absent item that getIndexOf reports as -1 counts as disabled.
		return index < 0 || index >= getSize() ? false : ((Boolean)enablement.get(index)).booleanValue();
	}
	public boolean isEnabled(final Object item) {
		return isEnabled(getIndexOf(item));
	}
	public void removeAllElements() {
		enablement.removeAllElements();
		super.removeAllElements();
	}
	public void removeElement(final Object anObject) {
		// An item that is not present gives -1 and is ignored. Removal goes through
		// removeElementAt so that both lists shrink together.
		final int index = getIndexOf(anObject);
		if (index >= 0)
			removeElementAt(index);
	}
	public void removeElementAt(final int index) {
		enablement.remove(index);
		super.removeElementAt(index);
	}
	public void setElementEnabled(final int index, final boolean enabled) {
		// Unlike isEnabled, this does not check the range, so an index such as -1 from an absent
		// item makes Vector.set throw ArrayIndexOutOfBoundsException.
		enablement.set(index, enabled);
	}
	public void setElementEnabled(final Object item, final boolean enabled) {
		setElementEnabled(getIndexOf(item),enabled);
	}
}
