/*
 * Maps the plot transfer handler interface onto Swing's TransferHandler. Registered delegates sit
 * in a list, and an import or import check goes to the first one whose supportsFlavors accepts the
 * offered flavors. A drag starts in initiateDataTransfer, which records the source delegate, adds
 * a drag listener to the default DragSource and calls exportAsDrag with MOVE. Swing then calls
 * createTransferable and exportDone, and both are forwarded to that recorded delegate. exportDone
 * removes the listener and clears the delegate, so another drag can start.
 */
package com.elterel.jplot.dnd.awt;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.dnd.PlotTransferHandler;
import com.elterel.jplot.dnd.PlotTransferHandlerDelegate;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * This class provides an implementation of PlotTransferHandler
 * based on AWT DnD.
 *
 */
public class AWTPlotTransferHandler extends TransferHandler implements PlotTransferHandler {
    /**
     * Accessed only while synchronized on the list itself. Registration order decides which
     * delegate wins when several accept the same flavors.
     */
    private final List delegates = new LinkedList();
    private DragListener dragListener;
    /**
     * Non-null only between initiateDataTransfer and exportDone, so it also serves as the "drag in
     * progress" flag.
     */
    private PlotTransferHandlerDelegate sourceDelegate = null;

    public AWTPlotTransferHandler() {
        super();
        dragListener = null;
    }

    /**
     * True as soon as any registered delegate supports the given flavors.
     */
    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
        if (getDelegateForFlavors(flavors) != null) {
            return true;
        } else {
            return false;
        }
    }

    public void deregisterTransferHandlerDelegate(
            PlotTransferHandlerDelegate delegate) {
        synchronized (delegates) {
            delegates.remove(delegate);
        }
    }

    /**
     * Reports both copy and move as source actions, although drags here are started with MOVE.
     */
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    /**
     * The delegate is chosen from the transferable's own flavors. When none matches, nothing is
     * imported and false is returned. The cast expects comp to be a JPlot.
     */
    public boolean importData(JComponent comp, Transferable t) {
        boolean imported = false;
        final PlotTransferHandlerDelegate delegate =
                getDelegateForFlavors(t.getTransferDataFlavors());
        if (delegate != null) {
            imported = delegate.importData((JPlot)comp, t);
        }
        return imported;
    }

    public void initiateDataTransfer(
            JPlot plot,
            MouseEvent event,
            PlotTransferHandlerDelegate sourceDelegate) {
        // A null cursor makes the drag listener fall back to the DragSource default cursors.
        initiateDataTransfer(plot, event, sourceDelegate, null);
    }

    public void initiateDataTransfer(
            JPlot plot,
            MouseEvent event,
            PlotTransferHandlerDelegate sourceDelegate,
            Cursor cursor) {
        // A second call before exportDone throws IllegalStateException instead of replacing the
        // current source delegate.
        if (this.sourceDelegate == null) {
            //We are initiating a drag operation
            this.sourceDelegate = sourceDelegate;
            dragListener = new DragListener(cursor);
            // The listener is added to the shared default DragSource, so it stays attached until
            // exportDone removes it.
            DragSource.getDefaultDragSource().addDragSourceListener(dragListener);
            DragSource.getDefaultDragSource().addDragSourceMotionListener(dragListener);
            exportAsDrag((JComponent)plot,
                    event, MOVE);
        } else {
            throw new IllegalStateException("Data Transfer already in progress...");
        }
    }

    public void registerTransferHandlerDelegate(
            PlotTransferHandlerDelegate delegate) {
        synchronized (delegates) {
            delegates.add(delegate);
        }
    }

    protected Transferable createTransferable(JComponent c) {
        // Depends on sourceDelegate having been set by initiateDataTransfer.
        return sourceDelegate.createTransferable((JPlot)c);
    }

    protected void exportDone(JComponent c, Transferable data, int action) {
        // The listener is detached before the delegate callback. Clearing sourceDelegate
        // afterwards is what allows the next initiateDataTransfer.
        DragSource.getDefaultDragSource().removeDragSourceListener(dragListener);
        DragSource.getDefaultDragSource().removeDragSourceMotionListener(dragListener);
        sourceDelegate.exportDone((JPlot)c, data, action);
        sourceDelegate = null;
    }

    /**
     * Scans in registration order and returns the first match. Returns null when the list is empty
     * or no delegate accepts the flavors.
     */
    protected PlotTransferHandlerDelegate getDelegateForFlavors(DataFlavor[] flavors) {
        synchronized (delegates) {
            for (final Iterator iter = delegates.iterator(); iter.hasNext();) {
                final PlotTransferHandlerDelegate delegate =
                        (PlotTransferHandlerDelegate)iter.next();
                if (delegate.supportsFlavors(flavors)) {
                    return delegate;
                }
            }
        }
        return null;
    }

    /**
     * Created per drag with that drag's optional custom cursor, and sets the context cursor on
     * each enter, over, exit and action-change event.
     */
    private class DragListener
            implements
            DragSourceListener,
            DragSourceMotionListener {
        private final Cursor cursor;

        public DragListener(Cursor cursor) {
            this.cursor = cursor;
        }

        public void dragDropEnd(DragSourceDropEvent dsde) {
        }

        public void dragEnter(DragSourceDragEvent dsde) {
            updateCurrentCursor(dsde.getDropAction(), dsde.getTargetActions(),
                    GiveMeAccess.ENTER, dsde.getDragSourceContext());
        }

        public void dragExit(DragSourceEvent dse) {
            updateCurrentCursor(DnDConstants.ACTION_NONE, DnDConstants.ACTION_NONE,
                    GiveMeAccess.DEFAULT, dse.getDragSourceContext());
        }

        public void dragMouseMoved(DragSourceDragEvent dsde) {
        }

        public void dragOver(DragSourceDragEvent dsde) {
            updateCurrentCursor(dsde.getDropAction(), dsde.getTargetActions(),
                    GiveMeAccess.ENTER, dsde.getDragSourceContext());
        }

        public void dropActionChanged(DragSourceDragEvent dsde) {
            updateCurrentCursor(dsde.getDropAction(), dsde.getTargetActions(),
                    GiveMeAccess.CHANGED, dsde.getDragSourceContext());
        }

        /**
         * Example: dropOp MOVE (2) with targetAct COPY_OR_MOVE (3) gives ra = 2, so the custom
         * cursor is used if set, else DefaultMoveDrop. On exit both actions are NONE, so ra = 0
         * and DefaultCopyNoDrop is chosen.
         */
        protected synchronized void updateCurrentCursor(int dropOp, int targetAct,
                                                        int status, DragSourceContext context) {
            Cursor c = null;

            // ENTER, OVER and CHANGED keep the target actions. Any other status, including
            // DEFAULT, is treated as a target that accepts nothing.
            switch (status) {
                case GiveMeAccess.ENTER:
                case GiveMeAccess.OVER:
                case GiveMeAccess.CHANGED:
                    break;
                case GiveMeAccess.DEFAULT:
                default:
                    targetAct = DnDConstants.ACTION_NONE;
            }

            final int ra = dropOp & targetAct;

            // No shared action means a no-drop cursor, chosen from dropOp with link checked before
            // move and move before copy. The custom cursor is only shown when a drop is possible.
            if (ra == DnDConstants.ACTION_NONE) {
                if ((dropOp & DnDConstants.ACTION_LINK) == DnDConstants.ACTION_LINK) {
                    c = DragSource.DefaultLinkNoDrop;
                } else if ((dropOp & DnDConstants.ACTION_MOVE) ==
                        DnDConstants.ACTION_MOVE) {
                    c = DragSource.DefaultMoveNoDrop;
                } else {
                    c = DragSource.DefaultCopyNoDrop;
                }
            } else {
                if (cursor != null) {
                    c = cursor;
                } else {
                    if ((ra & DnDConstants.ACTION_LINK) == DnDConstants.ACTION_LINK) {
                        c = DragSource.DefaultLinkDrop;
                    } else if ((ra & DnDConstants.ACTION_MOVE) ==
                            DnDConstants.ACTION_MOVE) {
                        c = DragSource.DefaultMoveDrop;
                    } else {
                        c = DragSource.DefaultCopyDrop;
                    }
                }
            }

            //We have a cursor:
            context.setCursor(c);
        }
    }

    /**
     * Only its int constants are read here, as status codes passed to updateCurrentCursor. The
     * constructor just forwards its arguments to DragSourceContext.
     */
    private static class GiveMeAccess extends DragSourceContext {
        public static final int DEFAULT = 0;
        public static final int ENTER = 1;
        public static final int OVER = 2;
        public static final int CHANGED = 3;

        public GiveMeAccess(
                DragGestureEvent trigger,
                Cursor dragCursor,
                Image dragImage,
                Point offset,
                Transferable t,
                DragSourceListener dsl) {
            super(trigger, dragCursor, dragImage, offset, t, dsl);
        }
    }
}
