package com.elterel.jplot.xy.model.event;

import java.util.EventListener;

/**
 * An interface for receiving events indicating changes to the Z data set of a
 * {@link com.elterel.jplot.xy.model.GridModel}.
 */
public interface GridDataListener extends EventListener
{

    /**
     * The Z data set of a {@link com.elterel.jplot.xy.model.GridModel} has
     * changed.
     * 
     * @param e the change (<code>null</code> not permitted).
     */
    void gridDataChanged(GridDataEvent e);

}
