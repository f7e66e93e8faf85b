package com.elterel.javax.swing.deferredselection;

import javax.swing.JToggleButton;

/**
 * <p>
 * The {@link DeferredSelectionToggleButtonModel} behaves as the
 * {@link DefaultDeferredSelectionButtonModel} one, except that it relies on the
 * {@link JToggleButton.ToggleButtonModel}.
 * </p>
 * 
 */
public class DeferredSelectionToggleButtonModel extends JToggleButton.ToggleButtonModel implements
        DeferredSelectionButtonModel {

    /**
     * The selection moderator instance.
     */
    private final DeferredSelectionModerator moderator;

    /**
     * <p>
     * Constructs the {@link DeferredSelectionToggleButtonModel} instance.
     * </p>
     * 
     * @param moderator
     *            the deferred selection moderator instance.
     */
    public DeferredSelectionToggleButtonModel(DeferredSelectionModerator moderator) {
        this.moderator = moderator;
    }

    @Override
    public void setSelected(boolean selected) {
        // The toggle model's button group handling also comes through setSelected, so group
        // changes also pass through the moderator.
        this.moderator.requestSelectionChange(this, selected);
    }

    @Override
    public void setSelectedDeferred(boolean selected) {
        // Calls the inherited setter to bypass the moderator, which prevents endless recursion
        // when the moderator grants the change.
        super.setSelected(selected);
    }
}
