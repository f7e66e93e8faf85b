/*
 * Checks two kinds of button group. In a plain group, selecting one button clears the other and
 * the selected button cannot be turned off. In a group built with a true flag, clicking the
 * selected button clears the selection to none, and a button that is removed no longer takes part
 * in the group.
 */
package com.elterel.javax.swing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.junit.Test;

public class ButtonGroupTest {

    @Test
    public void onlyAFlaggedGroupLetsTheSelectedButtonGo() {
        ButtonGroup radios = new ButtonGroup();
        JRadioButton a = new JRadioButton("a");
        JRadioButton b = new JRadioButton("b");
        radios.add(a);
        radios.add(b);
        a.setSelected(true);
        b.setSelected(true);
        // Selecting b cleared a, so at most one button is selected at a time.
        assertFalse(a.isSelected());
        // A plain group keeps its selection.
        b.setSelected(false);
        assertTrue(b.isSelected());

        ButtonGroup pins = new ButtonGroup(true);
        JToggleButton pin = new JToggleButton("pin");
        JToggleButton other = new JToggleButton("other");
        pins.add(pin);
        pins.add(other);
        pin.doClick();
        other.doClick();
        assertFalse(pin.isSelected());
        other.doClick();
        // Clicking the selected button deselects it and leaves the group with no selection.
        assertFalse(other.isSelected());
        assertNull(pins.getSelection());
        pins.remove(other);
        // pin is now alone in the group, and a click selects it.
        pin.doClick();
        assertTrue(pin.isSelected());
    }
}
