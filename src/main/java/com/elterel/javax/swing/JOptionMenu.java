package com.elterel.javax.swing;

import com.elterel.java.text.DefaultStringRenderer;
import com.elterel.java.text.StringRenderer;
import com.elterel.javax.swing.optionmenu.DefaultOptionMenuModel;
import com.elterel.javax.swing.optionmenu.OptionMenuModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box whose items can be individually disabled; selecting a disabled item through
 * setSelectedIndex or setSelectedItem leaves the selection unchanged.
 */
public class JOptionMenu extends JComboBox {

	private static final StringRenderer DEFAULT_RENDERER = new DefaultStringRenderer("");
	
	private StringRenderer itemRenderer;
	
	/**
	 * Constructs an empty <code>JOptionMenu</code> with an 
	 * instance of {@link DefaultOptionMenuModel}.
	 */	
    public JOptionMenu() {
        this(new DefaultOptionMenuModel());
    }

	/**
	 * Contructs a <code>JOptionMenu</code> that contains
	 * the <code>Object</code> objects in the specified array the
	 * {@link DefaultOptionMenuModel} is used as the data model.
	 */
    public JOptionMenu(final Object[] items) {
        this(new DefaultOptionMenuModel(items));
    }
    
    /**
	 * Constructs a <code>JOptionMenu</code> that contains the
	 * items in the specified <code>OptionMenuModel</code>.
	 */
    public JOptionMenu(final OptionMenuModel model) {
    	super(model);
    	// Clears the combo box's remembered selection right after the model is installed, so the
    	// first selection made through this menu is compared against null.
    	selectedItemReminder = null;
    	this.itemRenderer = DEFAULT_RENDERER;
        // The cell renderer reads itemRenderer, so itemRenderer must be assigned before this line.
        setRenderer(new OptionMenuCellRenderer());
    }

	/**
	 * Contructs a <code>JOptionMenu</code> that contains
	 * the <code>Object</code> objects in the specified <code>Vector</code>
	 * the {@link DefaultOptionMenuModel} is used as the data model.
	 */
    public JOptionMenu(final Vector items) {
        this(new DefaultOptionMenuModel(items));
    }

	/**
	 * @return the item renderer responsible for rendering items.
	 */
	public StringRenderer getItemRenderer() {
		return itemRenderer;
	}
	
	/**
	 * Returns the data model currently used by the <code>JOptionMenu</code>.
	 *
	 * @see #setModel
	 * @return The <code>OptionMenuModel</code> that provides the displayed
	 * list of items
	 */
	public OptionMenuModel getOptionMenuModel() {
		return (OptionMenuModel) super.getModel();
	}

    /**
	 * Returns the position of the item in the <code>JOptionMenu</code>
	 * list, as reported by the data model.
	 * <p>
	 * This method works similar to the <code>indexOf</code>
	 * methods of <code>java.util.List</code>.
	 * @param item the item to be found
	 * @return the position of the item
	 */
	public int indexOfItem(final Object item) {
		return getOptionMenuModel().getIndexOf(item);
	}
	
	/**
	 * Returns true if the item at index is enabled; otherwise false.
	 *   
	 * @param index The index of the <code>Object</code> that was extracted 
	 * from the item list
	 * @return Indicates if the <code>Object</code> at the index is enabled or not.
	 */
	public boolean isItemEnabled(final int index) {
		return getOptionMenuModel().isEnabled(index);
	}	
	
	/**
	 * Returns true if the given item is enabled; otherwise false.
	 * @param item The item in the list whose enablement status is queried
	 * @return Indicates if the item is enabled or not.
	 */
	public boolean isItemEnabled(final Object item) {
		return getOptionMenuModel().isEnabled(item);
	}

	public void setItemEnabled(final int index, final boolean isEnabled) {
		OptionMenuModel model = getOptionMenuModel();
		// Model update and repaint only happen when the state really changes, so repeated calls
		// with the same value do nothing.
		if (model.isEnabled(index) != isEnabled) {
			model.setElementEnabled(index, isEnabled);
			// Only the selected item is drawn in the closed display area, so only a change to that
			// index needs an immediate repaint.
			if (index == getSelectedIndex())
				repaint();
		}
	}
	
	/**
	 * Note: The first occurrence of item will be affected.
	 * @param item The item in the list that should have a new enablement status
	 * @param isEnabled The new enablement status
	 */
	public void setItemEnabled(final Object item, final boolean isEnabled) {
		// If the item is not in the model, indexOfItem returns whatever the model reports for a
		// missing item, and that index is passed on unchecked.
		setItemEnabled(indexOfItem(item), isEnabled);
	}
	
	/**
	 * Sets the renderer responsible for rendering items 
	 * to the given <code>StringRenderer</code>.
	 * 
	 * @param itemRenderer the item renderer responsible for rendering items.
	 */
	public void setItemRenderer(StringRenderer itemRenderer) {
		// A null renderer falls back to the shared default, so itemRenderer is never null.
		if (itemRenderer == null)
			itemRenderer = DEFAULT_RENDERER;
		if (this.itemRenderer != itemRenderer) {
			this.itemRenderer = itemRenderer;
			repaint();
		}
	}
	
	public void setItemsEnabled(final boolean isEnabled) {
		// Item count is read again on every pass, so the loop follows the model's current size.
		for (int i = 0; i < getItemCount(); i++)
			setItemEnabled(i, isEnabled);
	}
	
	/**
	 * Sets the data model that the <code>JOptionMenu</code> uses to obtain 
	 * the list of items, requires that model is a <code>OptionMenuModel</code>.
	 *
	 * @param model the <code>OptionMenuModel</code> that provides the displayed 
	 * list of items
	 * @see #getModel
	 */
    public void setModel(final ComboBoxModel model) {
        // A model that is not an OptionMenuModel fails here with a ClassCastException.
        setModel((OptionMenuModel) model);
    }    
    
	/**
	 * Sets the data model that the <code>JOptionMenu</code> uses to obtain 
	 * the list of items.
	 *
	 * @param model the <code>OptionMenuModel</code> that provides the displayed 
	 * list of items
	 * @see #getOptionMenuModel
	 */
    public void setModel(final OptionMenuModel model) {
    	super.setModel(model);
    }
	
	/**
	 * Selects the item at the given index if that item is enabled.
	 * Otherwise the selected item remains unchanged. 
	 * 
	 * @param index the index of the item to be selected
	 */	
	public void setSelectedIndex(final int index) {
		if (isItemEnabled(index))
			super.setSelectedIndex(index);
	}
	
	/** 
	 * Sets the selected item in the combo box display area to the object in 
	 * the argument. If the object is an enabled <code>Object</code> in the item list 
	 * then it becomes the selected item. Otherwise the selected item 
	 * remains unchanged. 
	 * 
	 * @param anObject the <code>Object</code> to be selected from the item list
	 */
	public void setSelectedItem(final Object anObject) {
		if (isItemEnabled(anObject))
			super.setSelectedItem(anObject);
	}
	
	
	//
	// Private Methods
	//
	
	private String getStringRepresentation(final Object item) {
		return itemRenderer.toString(item);
	}
	
	
	//
	// OptionMenuCellRenderer
	//
	
	private class OptionMenuCellRenderer extends DefaultListCellRenderer {
		
		public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
			// An item is drawn as enabled only when both the list and the item itself are enabled;
			// a disabled item never gets selection colours.
			boolean ready = (list.isEnabled() && isItemEnabled(value));
			if (isSelected && ready) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// Text comes from itemRenderer, not from the value's toString.
			setText(getStringRepresentation(value));
			setEnabled(ready);
			return this;
		}
		
	}
	
}
