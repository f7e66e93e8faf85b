/*
 * Checks a pane that shows at most one pinned panel beside its content. Each pinned panel is
 * opened and closed by its own toggle button in the button panel. The helper counts a panel as
 * shown when its parent sits inside the content container.
 */
package com.elterel.javax.swing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.Test;

public class JPinPaneTest {

    /**
     * A shown pin is wrapped in a holder whose parent is the content container, so the check looks
     * two levels up.
     */
    private static boolean shown(JPinPane pane, JPanel pin) {
        return pin.getParent() != null && pin.getParent().getParent() == pane.contentPaneContainer;
    }

    @Test
    public void pinButtonsShowAndHidePanels() {
        JPanel content = new JPanel();
        JPinPane pane = new JPinPane(content, JPinPane.RIGHT);
        // The content is placed directly inside the content container.
        assertSame(pane.contentPaneContainer, content.getParent());
        JPanel first = new JPanel();
        JPanel second = new JPanel();
        pane.addPin(first, "First", "first pin");
        pane.addPin(second, "Second", "second pin");
        // The buttons follow the order in which the pins were added.
        AbstractButton firstButton = (AbstractButton) pane.buttonPanel.getComponent(0);
        AbstractButton secondButton = (AbstractButton) pane.buttonPanel.getComponent(1);

        firstButton.doClick();
        assertTrue(shown(pane, first));
        assertSame(first, pane.selectedComponent);

        // Another pin replaces the open one.
        secondButton.doClick();
        assertFalse(shown(pane, first));
        assertFalse(firstButton.isSelected());
        assertTrue(shown(pane, second));

        // Clicking the open pin again closes it and leaves none selected.
        secondButton.doClick();
        assertFalse(secondButton.isSelected());
        assertFalse(shown(pane, second));
        assertNull(pane.selectedComponent);

        pane.setSelectedPin(first);
        // Selecting a pin in code also selects its button.
        assertTrue(firstButton.isSelected());
        pane.removePin(first);
        assertFalse(shown(pane, first));
        // Removing the open pin hides it and clears the selection.
        assertNull(pane.selectedComponent);
    }
}
