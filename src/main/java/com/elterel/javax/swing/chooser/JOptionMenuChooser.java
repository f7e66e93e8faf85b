package com.elterel.javax.swing.chooser;

import com.elterel.javax.swing.JOptionMenu;
import com.elterel.javax.swing.optionmenu.DefaultOptionMenuModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is designed to work with a Chooser object and display
 * it as an option menu.  If the Chooser is null, this object will
 * not display anything.
 */
public class JOptionMenuChooser extends JOptionMenu
        implements ChooserComponent {
    private Chooser chooser;
    private ActionListener itemActionListener;

    /**
     * Creates the JOptionMenu component.
     */
    public JOptionMenuChooser(Chooser chooser) {
        // Adds the listener first and attaches the Chooser afterwards; setSelectedItem inside
        // the rebuild removes and re-adds the listener, so it stays attached once.
        addActionListener(getItemActionListener());
        setChooser(chooser);
    }

    /**
     * @see com.elterel.javax.swing.chooser.ChooserComponent#getChooser()
     */
    @Override
    public Chooser getChooser() {
        return chooser;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * Rebuilds all the required sub-components for proper display
     * based on the underlying Chooser settings.
     *
     * @see com.elterel.javax.swing.chooser.ChooserComponent#rebuildComponent()
     */
    @Override
    public void rebuildComponent() {
        if (chooser != null) {
            int itemCount = chooser.getItemCount();
            int itemOffset = 0;
            // When deselection is allowed the model gets one extra slot, at index 0, for the null
            // entry.
            if (chooser.isDeselectionAllowed()) {
                itemCount++;
                itemOffset = 1;
            }

            // Example: with 3 items and deselection allowed, the array has length 4 and the items
            // are shifted to indices 1..3.
            Object[] items = chooser.getItems(new Object[itemCount]);

            // the first slot is reserved for the null (deselection) item
            if (itemOffset > 0) {
                // Moves the filled items up by one so index 0 can hold null; this relies on
                // getItems filling the array from the start.
                System.arraycopy(items, 0, items, itemOffset, items.length - itemOffset);
                items[0] = null;
            }

            setModel(new DefaultOptionMenuModel(items));
            setItemRenderer(chooser.getRenderer());
            // Starts at itemOffset so the null entry keeps its default enabled state.
            for (int i = itemOffset; i < items.length; i++) {
                setItemEnabled(items[i], chooser.isItemEnabled(items[i]));
            }
            setSelectedItem(chooser.getSelectedItem());
        }
    }

    /**
     * Refreshes all the required sub-components for proper display
     * based on the underlying Chooser settings.
     *
     * @see com.elterel.javax.swing.chooser.ChooserComponent#refreshComponent()
     */
    @Override
    public void refreshComponent() {
        // Unlike rebuildComponent this has no null check, so it needs a Chooser to be set.
        setItemRenderer(chooser.getRenderer());

        int itemOffset = 0;
        if (chooser.isDeselectionAllowed()) {
            itemOffset = 1;
        }

        // Skips index 0 when that slot holds the null deselection entry.
        for (int i = itemOffset; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            setItemEnabled(i, chooser.isItemEnabled(item));
        }

        setSelectedItem(chooser.getSelectedItem());
    }

    /**
     * @see com.elterel.javax.swing.chooser.ChooserComponent#setChooser(com.elterel.javax.swing.chooser.Chooser)
     */
    @Override
    public void setChooser(Chooser chooser) {
        if (this.chooser != chooser) {
            if (this.chooser != null) {
                this.chooser.removeChooserComponent(this);
            }
            this.chooser = chooser;
            if (this.chooser != null) {
                this.chooser.addChooserComponent(this);
            }
            rebuildComponent();
        }
    }

    /**
     * Selects the given item without notifying the Chooser; the item
     * listener is removed during the call and added again afterwards.
     *
     * @param item the Object to be selected
     */
    @Override
    public void setSelectedItem(Object item) {
        // Removing the listener stops selection changes made from code from being sent back to the
        // Chooser as if the user had chosen them.
        removeActionListener(getItemActionListener());
        super.setSelectedItem(item);
        addActionListener(getItemActionListener());
    }

    /**
     * Gets the single ActionListener implementation used
     * by JOptionMenuChooser to handle events from its items.
     */
    private ActionListener getItemActionListener() {
        if (itemActionListener == null) {
            itemActionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Reads the option menu's current selection, which by the time the action
                    // fires is the newly chosen item.
                    Object oldValue = getSelectedItem();
                    if (chooser != null) {
                        chooser.setSelectedItem(JOptionMenuChooser.this, oldValue);
                    }
                }
            };
        }

        return itemActionListener;
    }
}
