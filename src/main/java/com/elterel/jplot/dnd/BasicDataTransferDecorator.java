package com.elterel.jplot.dnd;

import com.elterel.jplot.JPlot;
import com.elterel.jplot.decorator.JDecorator;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;

/**
 * This class represents a classic Look&Feel-ish
 * implementation of a JPlot data transfer decorator.      The
 * look and feel specific data transfer decorators will typically
 * derive from BasicDataTransferDecorator.
 *
 *
 */
public abstract class BasicDataTransferDecorator extends JDecorator {
    /** Indicates that no type of data transfer action is supported. */
    public static final int NONE = 0;

    /**
     * Indicates that copying the data transferred from the drag source
     * to the drop target is one of the supported data transfer types.
     */
    public static final int COPY = 1;

    /**
     * Indicates that moving the data transferred from the drag source to
     * the drop target is one of the supported data transfer types.
     */
    public static final int MOVE = 2;

    /**
     * Indicates that copying the data transferred from the drag source
     * to the drop target, or removing the data from the drag source and
     * inserting it into the drop target are both supported data transfer
     * types.    This is for convenience.    The equivalent is:    COPY_OR_MOVE == (COPY | MOVE).
     */
    public static final int COPY_OR_MOVE = COPY | MOVE;

    /**
     * Each decorator owns one delegate for its whole life, so the same instance is registered on
     * install and removed on uninstall; a new instance per call would leave the old one
     * registered.
     */
    private final TransferHandlerDelegate delegate = new TransferHandlerDelegate(this);

    /**
     * Registers the delegate after the base install, so the plot's transfer handler can offer this
     * decorator's flavors for drops and route its drags.
     */
    public void install(JPlot target) {
        super.install(target);
        target.registerTransferHandlerDelegate(delegate);
    }

    /**
     * Mouse events go straight to the delegate, whose return value says whether lower z-order
     * planes may still see the event.
     */
    public boolean mouseClicked(JPlot source, MouseEvent e) {
        return delegate.mouseClicked(source, e);
    }

    /**
     * The delegate starts a transfer here once the press recorded in mousePressed has moved beyond
     * the minimum drag distance.
     */
    public boolean mouseDragged(JPlot source, MouseEvent e) {
        return delegate.mouseDragged(source, e);
    }

    public boolean mouseMoved(JPlot source, MouseEvent e) {
        return delegate.mouseMoved(source, e);
    }

    /**
     * A press only arms a drag when isDataTransferSourceEvent accepts it; otherwise false is
     * returned and the event passes on.
     */
    public boolean mousePressed(JPlot source, MouseEvent e) {
        return delegate.mousePressed(source, e);
    }

    public boolean mouseReleased(JPlot source, MouseEvent e) {
        return delegate.mouseReleased(source, e);
    }

    /**
     * Deregistration must use the same delegate instance given at install, since the handler
     * removes it by equality.
     */
    public void uninstall(JPlot target) {
        super.uninstall(target);
        target.deregisterTransferHandlerDelegate(delegate);
    }

    /**
     * Performs an actual creation of the Transferable data object
     * to represent the items being transferred from the component.
     * The subclass can choose whether to allow data transfer to
     * occur by returning null to cancel the transfer or return a valid
     * Transferable object to initiate the transfer.
     * @param source The source of this data transfer request.
     * @return A <code>Transferable</code> instance or null if the
     * 		       subclass wish to cancel the transfer operation.
     */
    protected abstract Transferable createTransferable(JPlot source);

    /**
     * The "source" component has finished exporting its data to the
     * transfer object.    This allows the "destination" component to
     * start fetching the data.
     * @param source The source of this data previously transferred
     * into the data transfer.
     * @param data The transferable data object.
     * @param action The action that was used (e.g. COPY, MOVE, etc.).
     */
    protected abstract void exportDone(JPlot source,
                                       Transferable data,
                                       int action);

    /**
     * Provides a <code>Cursor</code> to be used during data transfer
     * operations.   Return null if you won't be supporting this(i.e.
     * defaulting to the normal system cursors used for data transfer
     * operations).    Typically, you would perform a null-effect operation:
     * <pre>
     *     public Cursor getDragCursor(JPlot source) {
     *         return null;    // Use the system default(s).
     *     }
     * </pre>
     * @param source The source of this data transfer.    You can use this
     *               cursor generation logic based on properties of the
     *               source.    You could also do that based on your own
     *               cached instance field values.
     * @return The <code>Cursor</code> instance to use for this drag
     * 		       (or null if you want to use the defaults).
     */
    protected Cursor getDragCursor(JPlot source) {
        // Null keeps the default drag cursors chosen by the handler from the drop action.
        return null;
    }

    /**
     * Imports the data within the Transferable context into the
     * <code>JPlot</code>.
     * @param source The source of this data transfer.
     * @param t The transferable context object containing all
     * 			the appropriate data flavors to import.
     * @param viewportPoint The <code>Point</code> at which the
     * 			drop occured (relative to the viewport).
     * @return true to indicate the data was successfully transferred
     * 			into the plot ; false to indicate that no data transfer
     * 			occured.
     */
    protected abstract boolean importData(JPlot source,
                                          Transferable t,
                                          Point viewportPoint);

    /**
     * Returns 'true' if the event received from mouse pressed is part of a
     * drag operation.
     * @param source The plot from which the data transfer operation
     * 			should start.
     * @param mousePressed The MouseEvent received from mouse pressed.
     * @return Boolean value indicating whether we have seen an event
     * 			in a higher plane-z-order <code>PlotLayer</code>
     * 			first.     In this way, we can prevent this
     * 			<code>BasicDataTransferDecorator</code>
     * 			from interpreting events that have already been consumed
     * 			by an <code>PlotLayer</code>.
     */
    protected abstract boolean isDataTransferSourceEvent(JPlot source,
                                                         MouseEvent mousePressed);

    /**
     * Returns true if this <code>BasicDataTransferDecorator</code> supports
     * any of the given <code>DataFlavor</code> lists.
     * @param flavors A list of <code>DataFlavor</code>'s to examine.
     * @return Boolean indicating whether this
     * 			<code>BasicDataTransferDecorator</code> will work with
     * 			any of the given <code>DataFlavor</code> lists.
     */
    protected abstract boolean supportsFlavors(DataFlavor[] flavors);

    /**
     * Adapter from the delegate contract to this decorator's protected hooks; it is static and
     * holds the decorator explicitly, so every call lands on the owning decorator.
     */
    private static class TransferHandlerDelegate extends BasicPlotTransferHandlerDelegate {
        private final BasicDataTransferDecorator decorator;

        public TransferHandlerDelegate(final BasicDataTransferDecorator decorator) {
            this.decorator = decorator;
        }

        /**
         * May return null, which lets the subclass cancel the transfer before it starts.
         */
        public Transferable createTransferable(JPlot plot) {
            return decorator.createTransferable(plot);
        }

        public void exportDone(JPlot source, Transferable data, int action) {
            decorator.exportDone(source, data, action);
        }

        public boolean supportsFlavors(DataFlavor[] flavors) {
            return decorator.supportsFlavors(flavors);
        }

        protected Cursor getDragCursor(JPlot source) {
            return decorator.getDragCursor(source);
        }

        protected boolean importData(JPlot source, Transferable t, Point viewportPoint) {
            return decorator.importData(source, t, viewportPoint);
        }

        protected boolean isDataTransferSourceEvent(JPlot source, MouseEvent mousePressed) {
            return decorator.isDataTransferSourceEvent(source, mousePressed);
        }
    }
}
