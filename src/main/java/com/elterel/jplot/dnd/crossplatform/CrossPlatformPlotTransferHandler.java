/*
 * Lets a plot take part in drag and drop through pluggable delegates. Registered delegates decide
 * which data flavors they import. One source delegate is held from the start of an outgoing drag
 * until it finishes. The manager singleton drives the drag and calls back into this handler:
 * createTransferable when the drag starts, canImport while the pointer moves over plots,
 * importData on the target, and exportDone at the end.
 */
package com.elterel.jplot.dnd.crossplatform;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.dnd.PlotTransferHandler;
import com.elterel.jplot.dnd.PlotTransferHandlerDelegate;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A cross-platform implementation of <code>PlotTransferHandler</code>.
 */
public class CrossPlatformPlotTransferHandler implements PlotTransferHandler {
    /**
     * Delegates in registration order, guarded by synchronizing on the list itself. Lookups scan
     * from first to last, so the earliest registered delegate that supports the flavors wins.
     */
    private final List delegates = new LinkedList();
    /**
     * Non-null only from initiateDataTransfer until exportDone, and it doubles as the flag for a
     * transfer in progress from this handler.
     */
    private PlotTransferHandlerDelegate sourceDelegate = null;

    public void deregisterTransferHandlerDelegate(
            PlotTransferHandlerDelegate delegate) {
        synchronized (delegates) {
            delegates.remove(delegate);
        }
    }

    public void initiateDataTransfer(JPlot plot, MouseEvent event,
            PlotTransferHandlerDelegate sourceDelegate) {
        // A null cursor makes the manager fall back to its default move cursor.
        initiateDataTransfer(plot, event, sourceDelegate, null);
    }

    public void initiateDataTransfer(JPlot plot, MouseEvent event,
            PlotTransferHandlerDelegate sourceDelegate, Cursor cursor) {
        // Only one outgoing transfer per handler: a second start before exportDone has run throws
        // instead of replacing the delegate.
        if (this.sourceDelegate == null) {
            this.sourceDelegate = sourceDelegate;
            // The delegate must be stored before this call, because the manager immediately calls
            // createTransferable, which reads it.
            CrossPlatformPlotTransferManager.getInstance().initiateDataTransfer(plot, cursor);
        }
        else {
            throw new IllegalStateException("Data Transfer already in progress...");
        }
    }

    public void registerTransferHandlerDelegate(
            PlotTransferHandlerDelegate delegate) {
        synchronized (delegates) {
            delegates.add(delegate);
        }
    }

    protected boolean canImport(JComponent comp, DataFlavor[] flavors) {
        // The manager calls this with the dragged data's flavors to decide whether this plot is a
        // valid drop target.
        if (getDelegateForFlavors(flavors) != null) {
            return true;
        }
        return false;
    }

    protected Transferable createTransferable(JPlot c) {
        // Precondition: only valid between initiateDataTransfer and exportDone, while
        // sourceDelegate is set.
        return sourceDelegate.createTransferable(c);
    }

    protected void exportDone(JPlot plot, Transferable data, int action) {
        sourceDelegate.exportDone(plot, data, action);
        // Clearing the delegate ends the transfer so that initiateDataTransfer may be called
        // again.
        sourceDelegate = null;
    }

    protected PlotTransferHandlerDelegate getDelegateForFlavors(DataFlavor[] flavors) {
        synchronized (delegates) {
            for (Iterator iter = delegates.iterator(); iter.hasNext();) {
                PlotTransferHandlerDelegate delegate = (PlotTransferHandlerDelegate) iter.next();
                if (delegate.supportsFlavors(flavors)) {
                    return delegate;
                }
            }
        }
        return null;
    }

    protected boolean importData(JPlot plot, Transferable t) {
        boolean imported = false;
        // The delegate is chosen by the flavors the transferable offers. When no delegate matches,
        // the method returns false and nothing is imported.
        PlotTransferHandlerDelegate delegate = getDelegateForFlavors(t.getTransferDataFlavors());
        if (delegate != null) {
            imported = delegate.importData(plot, t);
        }
        return imported;
    }
}
