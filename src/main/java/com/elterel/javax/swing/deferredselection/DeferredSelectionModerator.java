package com.elterel.javax.swing.deferredselection;

/**
 * The {@link DeferredSelectionModerator} is an interface that defines how the
 * selection state of a {@link DeferredSelectionTarget} is controlled
 * externally. The target requests a selection change from the moderator, which
 * can then ignore or grant that change.
 * 
 */
public interface DeferredSelectionModerator {

    /**
     * <p>
     * Requests a selection state change for the given model.  
     * </p>
     * 
     * @param model
     *            the model to set selection state to.
     * @param selected
     *            the new selection state value.
     */
    public void requestSelectionChange(DeferredSelectionTarget model, boolean selected);
}
