package com.elterel.javax.swing.deferredselection;

/**
 * The {@link DeferredSelectionTarget} interface defines a model whose
 * selection state can be set by a moderator instance. The moderator may set the
 * selection state for that target according to different conditions.
 */
public interface DeferredSelectionTarget {

    /**
     * <p>
     * Sets the selection state to the given value. The way the selection state
     * is set is left to the concrete class actually implementing the interface.
     * </p>
     * 
     * @param selected
     *            the new selection state.
     */
    public void setSelectedDeferred(boolean selected);
}
