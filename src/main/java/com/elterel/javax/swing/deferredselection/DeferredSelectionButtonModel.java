package com.elterel.javax.swing.deferredselection;

import javax.swing.ButtonModel;

/**
 * A {@link DeferredSelectionButtonModel} instance plays the same role as the
 * {@link ButtonModel} instance for a {@link javax.swing.AbstractButton}
 * instance. The distinction is that this kind of model can defer the selection
 * change to a moderator. Such a moderator can either grant or deny the
 * selection change.
 * <p>
 * A {@link DeferredSelectionButtonModel} instance requires a
 * {@link DeferredSelectionModerator} instance to work, this instance will
 * actually perform the selection state change if permitted.
 *
 */
public interface DeferredSelectionButtonModel extends ButtonModel, DeferredSelectionTarget {

}
