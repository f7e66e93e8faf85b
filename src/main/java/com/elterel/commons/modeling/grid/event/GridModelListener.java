package com.elterel.commons.modeling.grid.event;

import java.util.EventListener;

/**
 * {@link EventListener} for changes in a {@link GridModel}.
 * 
 * @see GridModelEvent
 */
public interface GridModelListener extends EventListener {
	/**
	 * GridModel change event handler.
	 * @param e The {@link GridModelEvent} emitted from the {@link GridModel}.
	 */
	void gridValuesChanged(GridModelEvent e);
}
