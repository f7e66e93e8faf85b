package com.elterel.javax.swing.chooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

public class JPopupMenuChooser extends JPopupMenu
        implements ButtonChooserComponent {

    private static final String ITEM_PROPERTY = "JPopupMenuChooser.item";

    private Chooser chooser;
    private JMenuItem deselectionMenuItem;
    private int deselectionStyle;
    private ActionListener itemActionListener;
    private int itemType;
    private JMenuItem[] menuItems;

    /**
     * Creates an unlabeled JPopupMenu which displays its items
     * in a related Chooser component.
     *
     * @param itemType         the type of items used by the display.  Possible values are
     *                         RADIO_BUTTONS, or CHECK_BOXES.
     * @param deselectionStyle how items should display the null
     *                         Object selection when deselection is allowed. Possible values are
     *                         DESELECTION_BUTTON, or DESELECTION_IN_PLACE
     * @param chooser          the Chooser responsible for maintaining
     *                         and displaying the available items.
     */
    public JPopupMenuChooser(int itemType, int deselectionStyle,
                             Chooser chooser) {
        // The type and style are checked before setChooser, because setChooser builds the items
        // with createMenuItem.
        setItemType(itemType);
        setDeselectionStyle(deselectionStyle);
        setChooser(chooser);
    }

    /**
     * Creates a labeled JPopupMenu which displays its items
     * in a related Chooser component.
     *
     * @param label            the String to display for the JPopupMenu.
     * @param itemType         the type of items used by the display.  Possible values are
     *                         RADIO_BUTTONS, or CHECK_BOXES.
     * @param deselectionStyle how items should display the null
     *                         Object selection when deselection is allowed. Possible values are
     *                         DESELECTION_BUTTON, or DESELECTION_IN_PLACE
     * @param chooser          the Chooser responsible for maintaining
     *                         and displaying the available items.
     */
    public JPopupMenuChooser(String label, int itemType, int deselectionStyle,
                             Chooser chooser) {
        super(label);
        setItemType(itemType);
        setDeselectionStyle(deselectionStyle);
        setChooser(chooser);
    }

    /**
     * Returns the Chooser that provides the items.
     */
    @Override
    public Chooser getChooser() {
        return chooser;
    }

    @Override
    public Component getComponent() {
        // Returns whatever JPopupMenu.getComponent gives, not necessarily this popup.
        return super.getComponent();
    }

    /**
     * @return the deselection style
     */
    public int getDeselectionStyle() {
        return deselectionStyle;
    }

    /**
     * @return the type of menuItems used by the display.  One of
     * RADIO_BUTTONS or CHECK_BOXES.
     */
    public int getItemType() {
        return itemType;
    }

    /**
     * Rebuilds all the required sub-components for proper display
     * based on the underlying Chooser settings.
     */
    @Override
    public void rebuildComponent() {
        if (chooser != null) {
            // remove all the components used to display
            for (int i = 0; (menuItems != null) && (i < menuItems.length); i++) {
                menuItems[i].removeActionListener(getItemActionListener());
                menuItems[i].putClientProperty(ITEM_PROPERTY, null);
                remove(menuItems[i]);
            }

            if (deselectionMenuItem != null) {
                remove(deselectionMenuItem);
                deselectionMenuItem.removeActionListener(getItemActionListener());
                deselectionMenuItem.putClientProperty(ITEM_PROPERTY, null);
                deselectionMenuItem = null;
            }

            // rebuild all the required components
            boolean hasDeselectionButton = (getDeselectionStyle() == DESELECTION_BUTTON) && (chooser.isDeselectionAllowed());

            // The deselection item is added first, so it comes before the items in the popup.
            if (hasDeselectionButton) {
                deselectionMenuItem = createMenuItem();
                deselectionMenuItem.addActionListener(getItemActionListener());
                deselectionMenuItem.putClientProperty(ITEM_PROPERTY, null);
                deselectionMenuItem.setText(chooser.getDisplayString(null));
                deselectionMenuItem.setSelected(chooser.isSelectedItem(null));
                add(deselectionMenuItem);
            }

            // An empty item array leaves only the optional deselection item in the popup.
            Object[] values = chooser.getItems();
            menuItems = new JMenuItem[values.length];
            for (int i = 0; i < values.length; i++) {
                menuItems[i] = createMenuItem();
                menuItems[i].addActionListener(getItemActionListener());
                menuItems[i].putClientProperty(ITEM_PROPERTY, values[i]);
                menuItems[i].setText(chooser.getDisplayString(values[i]));
                menuItems[i].setEnabled(chooser.isItemEnabled(values[i]));
                menuItems[i].setSelected(chooser.isSelectedItem(values[i]));
                add(menuItems[i]);
            }

            if (isDisplayable()) {
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Refreshes all the required sub-components for proper display
     * based on the underlying Chooser settings.
     */
    @Override
    public void refreshComponent() {
        if (chooser != null) {
            // update all the components used to display
            for (int i = 0; i < menuItems.length; i++) {
                Object value = menuItems[i].getClientProperty(ITEM_PROPERTY);
                menuItems[i].setText(chooser.getDisplayString(value));
                menuItems[i].setEnabled(chooser.isItemEnabled(value));
                menuItems[i].setSelected(chooser.isSelectedItem(value));
            }

            // Only the selection of the deselection item is updated; its text stays as set at
            // rebuild.
            if ((getDeselectionStyle() == DESELECTION_BUTTON) && (deselectionMenuItem != null)) {
                deselectionMenuItem.setSelected(chooser.isSelectedItem(null));
            }
        }
    }

    /**
     * Synchronizes itself with a Chooser.
     */
    @Override
    public void setChooser(Chooser chooser) {
        // Unregisters from the previous Chooser before registering with the new one, so refresh
        // calls come from only one source.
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
     * Makes a menu item for itemType: RADIO_BUTTONS gives a radio item, CHECK_BOXES a check box item.
     */
    private JMenuItem createMenuItem() {
        switch (itemType) {
            case RADIO_BUTTONS:
                return new JRadioButtonMenuItem();
            case CHECK_BOXES:
                return new JCheckBoxMenuItem();
            default:
                // Reached only if itemType was never validated; setItemType always runs ensureType
                // first.
                throw new RuntimeException("It is impossible to get to this code!");
        }
    }

    /**
     * Accepts only DESELECTION_BUTTON (a separate deselection item) or DESELECTION_ITEM
     * (in-place); any other value throws.
     */
    private void ensureDeselectionStyle(int deselectionStyle) {
        switch (deselectionStyle) {
            case DESELECTION_BUTTON:
                return;
            case DESELECTION_ITEM:
                return;
            default:
                throw new IllegalArgumentException("deselectionStyle " +
                        "must be one of DESELECTION_BUTTON or " +
                        "DESELECTION_IN_PLACE");
        }
    }

    /**
     * Ensure the type is valid.  Otherwise, throw an exception.
     *
     * @param type one of RADIO_BUTTONS or CHECK_BOXES
     */
    private void ensureType(int type) {
        switch (type) {
            case RADIO_BUTTONS:
                return;
            case CHECK_BOXES:
                return;
            default:
                throw new IllegalArgumentException("itemType " +
                        "must be one of RADIO_BUTTONS or CHECK_BOXES");
        }
    }

    /**
     * Gets the single ActionListener implementation used
     * by JPopupMenuChooser to handle events from its items.
     */
    private ActionListener getItemActionListener() {
        if (itemActionListener == null) {
            itemActionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    if (chooser == null) {
                        return;
                    }
                    final AbstractButton item = (AbstractButton) ae.getSource();

                    // apply the selection after the current event has been processed
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Object oldValue = item.getClientProperty(ITEM_PROPERTY);
                            // The toggle is then restored from the Chooser, so a refused selection
                            // or a click on the selected item keeps the display in step with it.
                            chooser.setSelectedItem(JPopupMenuChooser.this, oldValue);
                            item.setSelected(chooser.isSelectedItem(oldValue));
                        }
                    });
                }
            };
        }

        return itemActionListener;
    }

    /**
     * Sets how the null selection item should be handled as either
     * an item or an "in-place" deselection.
     *
     * @param deselectionStyle one of DESELECTION_BUTTON, DESELECTION_IN_PLACE
     */
    private void setDeselectionStyle(int deselectionStyle) {
        if (this.deselectionStyle != deselectionStyle) {
            ensureDeselectionStyle(deselectionStyle);
            this.deselectionStyle = deselectionStyle;
        }
    }

    /**
     * Sets the type of item to use in the display.
     *
     * @param type one of RADIO_BUTTONS, CHECK_BOXES
     */
    private void setItemType(int type) {
        // itemType starts at 0, which is invalid, so the first call always goes through
        // validation.
        if (this.itemType != type) {
            ensureType(type);
            this.itemType = type;
        }
    }
}
