package com.elterel.jplot.dnd;

import com.elterel.jplot.JPlot;

import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * This class is designed to make it much easier for subclasses to
 * implement <code>JPlot</code> Drag & Drop (D&D)-like
 * functionality in a engine-independent manner.
 *
 */
public abstract class BasicPlotTransferHandlerDelegate implements PlotTransferHandlerDelegate {

    /**
     * Holds the armed press until the drag threshold is crossed or the button is released; null
     * means no drag is pending.
     */
    private MouseEvent firstEvent = null;
    /**
     * Unlike firstEvent, this is not cleared on drag start or release, so subclasses can still
     * read the originating press during and after the transfer.
     */
    private MouseEvent sourceEvent;

    /**
     * Imports the given data into the plot at the current mouse pointer
     * location, converted to viewport coordinates.
     *
     * @param plot The <code>JPlot</code> receiving the data.
     * @param t The Transferable object holding information on what is
     * 		being dropped upon the plot.
     * @return True if the data is imported successfully; false to indicate
     * 			that no data was imported.
     */
    public final boolean importData(JPlot plot, Transferable t) {
        // The drop point is taken from the live pointer position rather than from an event, then
        // mapped to viewport coordinates before the subclass sees it.
        final Point p = convertScreenPointToViewportPoint(
                plot,
                MouseInfo.getPointerInfo().getLocation());
        return importData(plot, t, p);
    }

    /**
     * Invoked when the mouse button has been clicked (pressed
     * and released) on the <code>PlotPane</code>.
     * @param e The mouse event for click.
     * @return Boolean flag to indicate the plane z-order, in case this is
     *			a <code>DataTransferDecorator</code>.
     * 			A value of 'false' will allow higher
     * 			z-order planes to interpret this event.
     * 			'true' will prevent this event from being interpreted
     * 			by lower z-order planes.
     */
    public boolean mouseClicked(JPlot source, MouseEvent e) {
        // Clicks never start a transfer, so they are always left to other planes.
        return false;
    }

    /**
     * Invoked when a mouse button is pressed on the <code>PlotPane</code>
     * and then dragged.	This will start the data transfer
     * operation, if a drag operation is determined from this mouse
     * pressed event.
     * @param e The mouse event for the button press.
     * @return Boolean flag to indicate the plane z-order, in case this is
     *			a <code>DataTransferDecorator</code>.
     * 			A value of 'false' will allow higher
     * 			z-order planes to interpret this event.
     * 			'true' will prevent this event from being interpreted
     * 			by lower z-order planes.
     */
    public boolean mouseDragged(JPlot source, MouseEvent e) {

        // Only a press accepted in mousePressed arms this check; drags without one are passed on
        // with false.
        if (firstEvent != null) {
            final int dx = Math.abs(e.getX()-firstEvent.getX());
            final int dy = Math.abs(e.getY()-firstEvent.getY());
            //A shift beyond the minimum drag distance marks the
            //beginning of a drag.
            final int minDragDistance = getMinDragDistance();
            // Strictly greater than the threshold on either axis: with the default 5, a move of 5
            // pixels does not start a drag but 6 in x or y does.
            if ((dx > minDragDistance) || (dy > minDragDistance)) {
                //If the mouse has moved far enough, we
                //initiate the drag.
                firstEvent = null;
                initiateDataTransfer(e);
            }
            // Once armed, drag events are consumed even below the threshold so lower planes do not
            // act on the pending gesture.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Invoked when the mouse has moved on the <code>PlotPane</code>.
     * @param e The mouse event for the move.
     * @return Boolean flag to indicate the plane z-order, in case this is
     *			a <code>DataTransferDecorator</code>.
     * 			A value of 'false' will allow higher
     * 			z-order planes to interpret this event.
     * 			'true' will prevent this event from being interpreted
     * 			by lower z-order planes.
     */
    public boolean mouseMoved(JPlot source, MouseEvent e) {
        return false;
    }

    /**
     * Invoked when the mouse has been pressed on the <code>PlotPane</code>.
     * <p/>
     * This prepares this class to operate in a subsequent drag operation
     * if the mouse movement thus implies a valid drag operation requested
     * by the user.   This method simply records the first MouseEvent for
     * later drag use when the user intends to initiate a drag.
     * @param e The mouse event for the button press.
     * @return Boolean flag to indicate the plane z-order, in case this is
     *			a <code>DataTransferDecorator</code>.
     * 			A value of 'false' will allow higher
     * 			z-order planes to interpret this event.
     * 			'true' will prevent this event from being interpreted
     * 			by lower z-order planes.
     */
    public boolean mousePressed(JPlot source, MouseEvent e) {
        // Both fields record the same press; firstEvent tracks the threshold and sourceEvent stays
        // available to subclasses.
        if (isDataTransferSourceEvent(source, e)) {
            firstEvent = e;
            sourceEvent = e;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Invoked when a mouse button has been released on the
     * <code>PlotPane</code>.
     * @param e The mouse event for the release.
     * @return Boolean flag to indicate the plane z-order, in case this is
     *			a <code>DataTransferDecorator</code>.
     * 			A value of 'false' will allow higher
     * 			z-order planes to interpret this event.
     * 			'true' will prevent this event from being interpreted
     * 			by lower z-order planes.
     */
    public boolean mouseReleased(JPlot source, MouseEvent e) {
        // Releasing the button disarms any pending drag that never crossed the threshold; the
        // event itself is never consumed.
        firstEvent = null;
        return false;
    }

    /**
     * Converts a point specified in <b>screen</b> coordinates into
     * <b>viewport</b> coordinates.
     * @param point The point, in screen coordinates, to be converted.
     * @return The provided point converted to viewport coordinates.
     */
    protected Point convertScreenPointToViewportPoint(JPlot source,
                                                      Point point) {
        // The point is modified in place and returned, so callers should pass a point they do not
        // need afterwards.
        SwingUtilities.convertPointFromScreen(point, source);
        // Subtracting the viewport origin: a component point of (120, 80) with the viewport at
        // (20, 10) becomes (100, 70).
        point.x -= source.getViewportX();
        point.y -= source.getViewportY();
        return point;
    }

    /**
     * Provides the mouse pressed event which started the current
     * data transfer operation.
     *
     * @return The recorded source <code>MouseEvent</code>.
     */
    protected MouseEvent getDataTransferSourceEvent() {
        return sourceEvent;
    }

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
        return null;
    }

    /**
     * Provides the minimum drag distance in pixels which must be dragged
     * before an actual data transfer can happen.   This can be overriden
     * to a more appropriate value depending upon mouse sensitivity.
     *
     * @return It is a lower limit, so every distance EXCLUDING this value
     *  would initiate a data transfer...
     */
    protected int getMinDragDistance() {
        // Pixels; a drag must exceed this value on some axis, not merely reach it.
        return 5;
    }

    /**
     * Imports the data within the Transferable context into the
     * <code>JPlot</code>.
     *
     * @param source     The source of this data transfer.
     * @param t = The transferable context object containing all
     * 			the appropriate data flavors to import.
     * @param viewportPoint = The <code>Point</code> at which the
     * 			drop occured (relative to the viewport).
     * @return true to indicate the data was successfully transferred
     * 			into the plot ; false to indicate that no data transfer
     * 			occured.
     */
    protected abstract boolean importData(JPlot source, Transferable t,
                                          Point viewportPoint);

    /**
     * Initiates the data transfer operation based on the given
     * drag gesture.
     * @param e - The mouse event which triggered the data transfer operation.
     */
    protected void initiateDataTransfer(MouseEvent e) {
        // Assumes the event source is a JPlot, which holds for events delivered through the
        // decorator's mouse methods.
        final JPlot plot = (JPlot)e.getSource();
        final Cursor cursor = getDragCursor(plot);
        // A null cursor selects the overload without a cursor so the handler falls back to its
        // defaults.
        if (cursor == null) {
            plot.initiateDataTransfer(e, this);
        } else {
            plot.initiateDataTransfer(e, this, cursor);
        }
    }

    /**
     * Returns 'true' if this mouse pressed event is part of a drag operation.
     * @param mousePressed The MouseEvent received from mouse pressed.
     * @return Boolean value indicating whether this event will start a drag.
     */
    protected abstract boolean isDataTransferSourceEvent(JPlot source,
                                                         MouseEvent mousePressed);
}
