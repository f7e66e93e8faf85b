package com.elterel.javax.swing.chooser;

import com.elterel.javax.swing.layout.BoxLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * This class is designed to work with a Chooser object and display
 * it as a grouping of ButtonChooser style components.  If the Chooser
 * is null, this object will not display anything.
 */
public class JButtonChooser extends JPanel implements ButtonChooserComponent {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final String ITEM_PROPERTY = "JButtonChooser.item";

    private AbstractButton[] buttons;
    private int buttonType;
    private Chooser chooser;
    private AbstractButton deselectionButton;
    private int deselectionStyle;
    private ActionListener itemActionListener;
    /**
     * Starts at Integer.MIN_VALUE so the first setOrientation call always differs from it and
     * installs the layout, even for HORIZONTAL (0).
     */
    private int orientation = Integer.MIN_VALUE;

    /**
     * @param buttonType        the buttonType of chooser used to create the buttons.
     *                          Possible values are TOGGLE_BUTTONS, RADIO_BUTTONS, or
     *                          CHECK_BOXES.
     * @param deselectionStyle  the deselectionStyle to use.  Possible values are
     *                          DESELECTION_BUTTON or DESELECTION_IN_PLACE.
     * @param chooser           the Chooser to manage.
     */
    public JButtonChooser(int buttonType, int deselectionStyle, Chooser chooser) {
        this(buttonType, deselectionStyle, HORIZONTAL, chooser);
    }

    /**
     * @param buttonType        the buttonType of chooser used to create the buttons.
     *                          Possible values are TOGGLE_BUTTONS, RADIO_BUTTONS, or
     *                          CHECK_BOXES.
     * @param deselectionStyle  the deselectionStyle to use.  Possible values are
     *                          DESELECTION_BUTTON or DESELECTION_IN_PLACE.
     * @param orientation       the orientation to use.  Possible values are
     *                          HORIZONTAL, or VERTICAL.
     * @param chooser           the Chooser to manage.
     */
    public JButtonChooser(int buttonType, int deselectionStyle,
                          int orientation, Chooser chooser) {
        // Type and deselection style are checked before setChooser, because setChooser rebuilds
        // the buttons and createButton needs a valid buttonType.
        setButtonType(buttonType);
        setDeselectionStyle(deselectionStyle);
        setOrientation(orientation);
        setChooser(chooser);
    }

    /**
     * @return the type of buttons used by the display.  One of
     * TOGGLE_BUTTONS, RADIO_BUTTONS, or CHECK_BOXES.
     */
    public int getButtonType() {
        return buttonType;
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
     * @return the deselection style
     */
    public int getDeselectionStyle() {
        return deselectionStyle;
    }

    /**
     * @return the way the button is oriented during display
     */
    public int getOrientation() {
        return orientation;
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
            for (int i = 0; (buttons != null) && (i < buttons.length); i++) {
                // The same listener instance is returned every time, so removeActionListener here
                // detaches exactly what rebuildComponent attached earlier.
                buttons[i].removeActionListener(getItemActionListener());
                // Clearing the item reference stops a removed button from holding on to a Chooser
                // value.
                buttons[i].putClientProperty(ITEM_PROPERTY, null);
                remove(buttons[i]);
            }

            if (deselectionButton != null) {
                remove(deselectionButton);
                deselectionButton.removeActionListener(getItemActionListener());
                deselectionButton.putClientProperty(ITEM_PROPERTY, null);
                deselectionButton = null;
            }

            // rebuild all the required components
            boolean hasDeselectionButton = (getDeselectionStyle() == DESELECTION_BUTTON) && (chooser.isDeselectionAllowed());

            // With an empty item array no item buttons are made; the deselection button, if any,
            // is still added after them.
            Object[] values = chooser.getItems();

            buttons = new AbstractButton[values.length];
            for (int i = 0; i < values.length; i++) {
                buttons[i] = createButton();
                buttons[i].addActionListener(getItemActionListener());
                buttons[i].putClientProperty(ITEM_PROPERTY, values[i]);
                buttons[i].setText(chooser.getDisplayString(values[i]));
                buttons[i].setEnabled(chooser.isItemEnabled(values[i]));
                buttons[i].setSelected(chooser.isSelectedItem(values[i]));
                add(buttons[i]);
            }

            // The deselection button goes last here, after the item buttons, while the menu
            // choosers put it first.
            if (hasDeselectionButton) {
                deselectionButton = createButton();
                deselectionButton.addActionListener(getItemActionListener());
                // A null item property marks this button as the deselection entry, so the shared
                // listener and Chooser treat it as the null item.
                deselectionButton.putClientProperty(ITEM_PROPERTY, null);
                deselectionButton.setText(chooser.getDisplayString(null));
                deselectionButton.setSelected(chooser.isSelectedItem(null));
                add(deselectionButton);
            }

            // Layout and repaint are only requested when the panel is displayable; otherwise they
            // happen when it is first shown.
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
            for (int i = 0; i < buttons.length; i++) {
                Object value = buttons[i].getClientProperty(ITEM_PROPERTY);
                buttons[i].setText(chooser.getDisplayString(value));
                buttons[i].setEnabled(chooser.isItemEnabled(value));
                buttons[i].setSelected(chooser.isSelectedItem(value));
            }

            // Only the selection is refreshed here; the deselection button keeps its text and
            // enabled state from the last rebuild.
            if ((getDeselectionStyle() == DESELECTION_BUTTON) && (deselectionButton != null)) {
                deselectionButton.setSelected(chooser.isSelectedItem(null));
            }
        }
    }

    /**
     * @see com.elterel.javax.swing.chooser.ChooserComponent#setChooser(com.elterel.javax.swing.chooser.Chooser)
     */
    @Override
    public void setChooser(Chooser chooser) {
        // Detaches from the old Chooser before attaching to the new one, so a component is
        // registered with at most one Chooser at a time.
        if (this.chooser != chooser) {
            if (this.chooser != null) {
                this.chooser.removeChooserComponent(this);
            }
            this.chooser = chooser;
            if (this.chooser != null) {
                this.chooser.addChooserComponent(this);
            }
            // A null Chooser leaves the old buttons in place, since rebuildComponent does nothing
            // without a Chooser.
            rebuildComponent();
        }
    }

    /**
     * Sets the way the buttons display is oriented.
     *
     * @param orientation one of HORIZONTAL, or VERTICAL
     */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            ensureOrientation(orientation);
            this.orientation = orientation;
            // The chooser's orientation constant is passed straight to BoxLayout, with the other
            // two arguments as given.
            setLayout(new BoxLayout(orientation, BoxLayout.ANCHOR_START, BoxLayout.FILL_ALL));
            if (isDisplayable()) {
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Creates a new AbstractButton type based on the buttonType.
     */
    private AbstractButton createButton() {
        switch (buttonType) {
            case TOGGLE_BUTTONS:
                return new JToggleButton();
            case RADIO_BUTTONS:
                return new JRadioButton();
            case CHECK_BOXES:
                return new JCheckBox();
            default:
                // Reached only if buttonType skipped ensureType; the private setter always
                // validates it first.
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
     * Ensure the orientation style is valid.  Otherwise,
     * throw an exception.
     *
     * @param orientation one of HORIZONTAL, or VERTICAL
     */
    private void ensureOrientation(int orientation) {
        switch (orientation) {
            case HORIZONTAL:
                return;
            case VERTICAL:
                return;
            default:
                throw new IllegalArgumentException("orientation must be " +
                        "one of HORIZONTAL, or VERTICAL");
        }
    }

    /**
     * Ensure the type is valid.  Otherwise,
     * throw an exception.
     *
     * @param type one of TOGGLE_BUTTONS, RADIO_BUTTONS or CHECK_BOXES
     */
    private void ensureType(int type) {
        switch (type) {
            case TOGGLE_BUTTONS:
                return;
            case RADIO_BUTTONS:
                return;
            case CHECK_BOXES:
                return;
            default:
                throw new IllegalArgumentException("buttonType " +
                        "must be one of TOGGLE_BUTTONS, RADIO_BUTTONS, " +
                        "or CHECK_BOXES");
        }
    }

    /**
     * Gets the single ActionListener implementation used
     * by JButtonChooser to handle events from its items.
     */
    private ActionListener getItemActionListener() {
        if (itemActionListener == null) {
            itemActionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    if (chooser == null) {
                        return;
                    }
                    AbstractButton item = (AbstractButton) ae.getSource();
                    Object oldValue = item.getClientProperty(ITEM_PROPERTY);
                    // Clicking an already selected item either clears the selection or puts the
                    // button back to selected, so a toggle click can't leave the display out of
                    // step with the Chooser.
                    if (chooser.isSelectedItem(oldValue)) {
                        // DESELECTION_ITEM is in-place deselection: clicking the selected item
                        // again chooses null, but only when the Chooser allows deselection.
                        if (chooser.isDeselectionAllowed() && getDeselectionStyle() == DESELECTION_ITEM) {
                            chooser.setSelectedItem(JButtonChooser.this, null);
                        } else {
                            item.setSelected(true);
                        }
                    } else {
                        chooser.setSelectedItem(JButtonChooser.this, oldValue);
                    }
                }
            };
        }

        return itemActionListener;
    }

    /**
     * Sets the type of button to use in the display.
     *
     * @param buttonType one of TOGGLE_BUTTONS, RADIO_BUTTONS, or CHECK_BOXES
     */
    private void setButtonType(int buttonType) {
        // The field starts at 0, which is not a valid type, so the first call always goes through
        // validation.
        if (this.buttonType != buttonType) {
            ensureType(buttonType);
            this.buttonType = buttonType;
        }
    }

    /**
     * Sets how the null selection item should be handled as either
     * a button or an "in-place" deselection.
     *
     * @param deselectionStyle one of DESELECTION_BUTTON, DESELECTION_IN_PLACE
     */
    private void setDeselectionStyle(int deselectionStyle) {
        // The field starts at 0, which is not a valid style, so the first call always goes through
        // validation.
        if (this.deselectionStyle != deselectionStyle) {
            ensureDeselectionStyle(deselectionStyle);
            this.deselectionStyle = deselectionStyle;
        }
    }
}
