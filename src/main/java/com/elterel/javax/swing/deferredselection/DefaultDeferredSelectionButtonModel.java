package com.elterel.javax.swing.deferredselection;

import javax.swing.DefaultButtonModel;

/**
 * The {@link DefaultDeferredSelectionButtonModel} class specifies the state of
 * a select-able button. Its
 * {@link DefaultDeferredSelectionButtonModel#setSelected(boolean)} method does
 * not change the selection state itself but requests the change from a
 * {@link DeferredSelectionModerator} instance, passing this model as the
 * {@link DeferredSelectionTarget}.
 * <p>
 * The moderator decides whether the new state is applied; if so, it calls
 * {@link DeferredSelectionTarget#setSelectedDeferred(boolean)}, which actually
 * alters the model state.
 */
public class DefaultDeferredSelectionButtonModel extends DefaultButtonModel implements
        DeferredSelectionButtonModel {

    /**
     * The selection moderator instance.
     */
    private final DeferredSelectionModerator moderator;

    /**
     * <p>
     * Constructs the {@link DefaultDeferredSelectionButtonModel} instance.
     * </p>
     *
     * @param moderator
     *            the deferred selection moderator instance.
     */
    public DefaultDeferredSelectionButtonModel(DeferredSelectionModerator moderator) {
        this.moderator = moderator;
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection is routed to the moderator; the state changes only if the moderator calls
        // setSelectedDeferred back, so a moderator that ignores the request leaves the state as it
        // is.
        this.moderator.requestSelectionChange(this, selected);
    }

    @Override
    public void setSelectedDeferred(boolean selected) {
        // Goes straight to the inherited setter, which changes the state and fires the usual
        // change events; calling setSelected here would loop back to the moderator.
        super.setSelected(selected);
    }
}
