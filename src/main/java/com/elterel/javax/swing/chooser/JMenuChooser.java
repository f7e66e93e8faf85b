package com.elterel.javax.swing.chooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * This class is designed to work with a Chooser object and display
 * it as a grouping of ButtonChooser style components.  If the Chooser
 * is null, this object will not display anything.
 */
public class JMenuChooser extends JMenu implements ButtonChooserComponent {
    private static final String ITEM_PROPERTY = "JMenuChooser.item";

    private JMenuItem[] menuItems;
    private int itemType;
    private Chooser chooser;
    private JMenuItem deselectionMenuItem;
    private int deselectionStyle;
    private ActionListener itemActionListener;

    public JMenuChooser(String name, int itemType, int deselectionStyle, Chooser chooser) {
        super(name);
        // The item type must be set before setChooser, because setChooser rebuilds the items and
        // createMenuItem depends on itemType.
        setItemType(itemType);
        setDeselectionStyle(deselectionStyle);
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
        // Returns whatever JMenu.getComponent gives, not the JMenuChooser itself.
        return super.getComponent();
    }

    /**
     * @return the deselection style
     */
    public int getDeselectionStyle() {
        return deselectionStyle;
    }

    /**
     * @return the type of menu items used by the display.  One of
     * RADIO_BUTTONS or CHECK_BOXES.
     */
    public int getItemType() {
        return itemType;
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

            // The deselection item is added before the item entries, so it comes first in the
            // menu.
            if (hasDeselectionButton) {
                deselectionMenuItem = createMenuItem();
                deselectionMenuItem.addActionListener(getItemActionListener());
                deselectionMenuItem.putClientProperty(ITEM_PROPERTY, null);
                deselectionMenuItem.setText(chooser.getDisplayString(null));
                deselectionMenuItem.setSelected(chooser.isSelectedItem(null));
                add(deselectionMenuItem);
            }

            // With an empty item array only the deselection item, if there is one, stays in the
            // menu.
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
     *
     * @see com.elterel.javax.swing.chooser.ChooserComponent#refreshComponent()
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

            if ((getDeselectionStyle() == DESELECTION_BUTTON) && (deselectionMenuItem != null)) {
                deselectionMenuItem.setSelected(chooser.isSelectedItem(null));
            }
        }
    }

    /**
     * @see com.elterel.javax.swing.chooser.ChooserComponent#setChooser(com.elterel.javax.swing.chooser.Chooser)
     */
    @Override
    public void setChooser(Chooser chooser) {
        // Moves the registration from the old Chooser to the new one before rebuilding; a null
        // Chooser leaves the current items shown.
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
     * Creates a new JMenuItem type based on the itemType.
     */
    private JMenuItem createMenuItem() {
        switch (itemType) {
            case RADIO_BUTTONS:
                return new JRadioButtonMenuItem();
            case CHECK_BOXES:
                return new JCheckBoxMenuItem();
            default:
                // Reached only if itemType skipped ensureType, which the private setter always
                // runs first.
                throw new RuntimeException("It is impossible to get to this code!");
        }
    }

    /**
     * Ensure the deselectionStyle is valid.  Otherwise,
     * throw an exception.
     *
     * @param deselectionStyle one of DESELECTION_BUTTON,
     *                         DESELECTION_IN_PLACE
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
     * Ensure the type is valid.  Otherwise,
     * throw an exception.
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
                        "must be one of " +
                        "RADIO_BUTTONS or CHECK_BOXES");
        }
    }

    /**
     * Gets the single ActionListener implementation used
     * by JMenuChooser to handle events from its items.
     */
    private ActionListener getItemActionListener() {
        if (itemActionListener == null) {
            itemActionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    final AbstractButton item = (AbstractButton) ae.getSource();

                    // apply the selection after the current event has been processed
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Object oldValue = item.getClientProperty(ITEM_PROPERTY);
                            // The toggle is then restored from the Chooser, so a refused selection
                            // or a click on the selected item keeps the display in step with it.
                            if (chooser != null) {
                                chooser.setSelectedItem(JMenuChooser.this, oldValue);
                                item.setSelected(chooser.isSelectedItem(oldValue));
                            }
                        }
                    });
                }
            };
        }

        return itemActionListener;
    }

    /**
     * Sets how the null selection item should be handled as either
     * a button or an "in-place" deselection.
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
     * Sets the type of button to use in the display.
     *
     * @param type one of RADIO_BUTTONS, CHECK_BOXES
     */
    private void setItemType(int type) {
        if (this.itemType != type) {
            ensureType(type);
            this.itemType = type;
        }
    }
}
