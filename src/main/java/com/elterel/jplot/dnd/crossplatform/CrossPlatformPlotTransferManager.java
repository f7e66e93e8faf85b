/*
 * Runs a drag between plots without platform drag and drop support. Once a drag starts, the
 * manager listens for drag and release events on the source plot. It shows the glass pane of every
 * frame so the cursor is the same everywhere, and it finds the plot under the pointer by walking
 * each frame's component tree. While dragging, the cursor switches between the source cursor and
 * an invalid cursor, depending on whether the target plot's handler can import. On release it
 * either imports into the target and reports MOVE or NONE to the source handler, or it cancels
 * with NONE. The single shared instance holds the state of at most one transfer at a time.
 */
package com.elterel.jplot.dnd.crossplatform;

import com.elterel.jplot.JPlot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import javax.imageio.ImageIO;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;

/**
 * This class manages the whole drag and drop process using a glassPane.
 */
public class CrossPlatformPlotTransferManager {
    /**
     * Lazily set to the platform default cursor and then reused.
     */
    private static Cursor defaultMoveCursor;
    /** A Frame comparator. Frames with an owner are greater than ownerless ones, and owned frames are greater than their owners. */
    private static Comparator FRAME_COMPARATOR = new Comparator() {
        // Arrays.sort puts smaller frames first, so ownerless frames come before owned ones, and
        // owners come before the frames they own. For example, with ownerless A and B owned by A,
        // the hasOwner flags differ and B sorts after A. Unrelated frames compare as 0 and keep
        // their Frame.getFrames order, because object sorting is stable.
        public int compare(Object o1, Object o2) {
            Frame f1 = (Frame) o1;
            Frame f2 = (Frame) o2;
            boolean hasOwner1 = f1.getOwner() != null;
            boolean hasOwner2 = f2.getOwner() != null;
            if (hasOwner1 == hasOwner2) {
                if (isAncestorOwner(f1, f2)) {
                    return 1;
                }
                else if (isAncestorOwner(f2, f1)) {
                    return -1;
                }
                else {
                    return 0;
                }
            }
            else if (hasOwner1) {
                return 1;
            }
            else {
                return -1;
            }
        }
        // Walks the owner chain upward from child. It is true when parent appears anywhere on that
        // chain, not only as the direct owner.
        private boolean isAncestorOwner(Window child, Window parent) {
            Window owner = child.getOwner();
            while (owner != null) {
                if (parent == owner) {
                    return true;
                }
                else {
                    owner = owner.getOwner();
                }
            }
            return false;
        }
    };
    /**
     * Created on first use by getInstance.
     */
    private static CrossPlatformPlotTransferManager instance;
    /**
     * Built lazily from the stop.gif resource beside this class. It stays null when reading fails,
     * so a later call tries again.
     */
    private static Cursor invalidCursor;
    /**
     * Snapshot of the frames, sorted by FRAME_COMPARATOR, taken when the glass panes are
     * installed; null outside a transfer.
     */
    private Frame[] framesCache;
    private final PointerListener pointerListener = new PointerListener();
    private Cursor sourceCursor;
    private CrossPlatformPlotTransferHandler sourceHandler;
    private JPlot sourcePlot = null;
    private Transferable sourceTransferable;

    private class PointerListener extends MouseInputAdapter {
        public void mouseDragged(MouseEvent e) {
            processMouseDragged(e);
        }
        public void mouseReleased(MouseEvent e) {
            processMouseReleased(e);
        }
    }

    public static CrossPlatformPlotTransferManager getInstance() {
        // The class lock makes concurrent first calls share one instance.
        synchronized (CrossPlatformPlotTransferManager.class) {
            if (instance == null) {
                instance = new CrossPlatformPlotTransferManager();
            }
            return instance;
        }
    }

    private static Cursor getDefaultMoveCursor() {
        if (defaultMoveCursor == null) {
            defaultMoveCursor = Cursor.getDefaultCursor();
        }
        return defaultMoveCursor;
    }

    private static Cursor getInvalidCursor() {
        if (invalidCursor == null) {
            try {
                Image image = ImageIO.read(CrossPlatformPlotTransferManager.class.getResource("stop.gif"));
                int width = image.getWidth(null);
                int height = image.getHeight(null);
                // The hotspot sits at the image centre by integer division: a 16 by 16 image gives
                // (8, 8), and a width of 15 gives x = 7.
                int midX = width / 2;
                int midY = height / 2;
                invalidCursor = Toolkit.getDefaultToolkit().createCustomCursor(image,
                                                                           new Point(midX, midY), "Invalid");
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return invalidCursor;
    }
    /**
     * Private Constructor.
     */
    private CrossPlatformPlotTransferManager() {
        sourceHandler = null;
        sourceTransferable = null;
        framesCache = null;
    }

    public synchronized void initiateDataTransfer(JPlot sourcePlot, Cursor sourceCursor) {
        // A non-null sourceHandler means a transfer is already running, so this call is ignored
        // without any error.
        if (sourceHandler == null) {
            if (sourceCursor == null) {
                sourceCursor = getDefaultMoveCursor();
            }
            this.sourcePlot = sourcePlot;
            this.sourceCursor = sourceCursor;
            // The cast requires the source plot to use the cross-platform handler.
            sourceHandler = (CrossPlatformPlotTransferHandler) sourcePlot.getPlotTransferHandler();
            // The transferable is created once and reused for every validity check during the drag
            // and for the final import.
            sourceTransferable = sourceHandler.createTransferable(sourcePlot);
            // Swing sends drag and release events to the component that got the press, so the
            // source plot's listeners see the whole drag.
            sourcePlot.addMouseListener(pointerListener);
            sourcePlot.addMouseMotionListener(pointerListener);
            installGlassPanes(sourceCursor);
        }
    }

    private void cancelDataTransfer() {
        sourcePlot.removeMouseListener(pointerListener);
        sourcePlot.removeMouseMotionListener(pointerListener);
        uninstallGlassPanes();
        sourceHandler.exportDone(sourcePlot, sourceTransferable, TransferHandler.NONE);
        sourcePlot = null;
        sourceHandler = null;
        sourceTransferable = null;
    }

    private Component getDeepestComponentAt(Component parent, int x, int y, Component glassPane) {
        // Coordinates are relative to parent. The method returns null when the point lies outside
        // parent, and parent itself when no visible child contains the point. For example, a child
        // at (10, 20) receives (15, 25) as (5, 15).
        if (!parent.contains(x, y)) {
            return null;
        }
        else {
            if (parent instanceof Container) {
                Component[] components = ((Container) parent).getComponents();
                for (Component c : components) {
                    // The glass pane is visible and covers the whole frame during a transfer, so
                    // it is skipped to reach the plots underneath.
                    if (c != null && c.isVisible() && c != glassPane) {
                        Point loc = c.getLocation();
                        if (c instanceof Container) {
                            c = getDeepestComponentAt(c, x - loc.x, y - loc.y, glassPane);
                        }
                        else {
                            // For a non-container, getComponentAt returns the component itself
                            // when the point is inside it, and null otherwise.
                            c = c.getComponentAt(x - loc.x, y - loc.y);
                        }
                        if (c != null && c.isVisible()) {
                            return c;
                        }
                    }
                }
                return parent;
            }
            else {
                return parent;
            }
        }
    }

    private JPlot getPlotAt(JPlot sourcePlot, Point location) {
        // The point is converted to screen coordinates in place. Each frame then gets its own copy
        // in frame coordinates.
        SwingUtilities.convertPointToScreen(location, sourcePlot);
        // Frames are searched in sorted order, and the first one whose deepest component at the
        // point is itself a JPlot wins.
        for (Frame frame : framesCache) {
            Component glassPane = null;
            if (frame instanceof RootPaneContainer) {
                glassPane = ((RootPaneContainer) frame).getGlassPane();
            }
            Point framePoint = new Point(location);
            SwingUtilities.convertPointFromScreen(framePoint, frame);
            Component c = getDeepestComponentAt(frame, framePoint.x, framePoint.y, glassPane);
            if (c instanceof JPlot) {
                return (JPlot) c;
            }
        }
        return null;
    }

    private void installGlassPanes(Cursor cursor) {
        // The snapshot is reused by setCursor and uninstallGlassPanes, so frames opened later in
        // the drag get no glass pane.
        framesCache = Frame.getFrames();
        Arrays.sort(framesCache, FRAME_COMPARATOR);
        for (Frame element : framesCache) {
            if (element instanceof RootPaneContainer) {
                Component glassPane = ((RootPaneContainer) element).getGlassPane();
                glassPane.setCursor(cursor);
                // A visible glass pane makes its cursor show across the whole frame.
                glassPane.setVisible(true);
            }
        }
    }

    private boolean isDropPlotValid(JPlot plot) {
        CrossPlatformPlotTransferHandler handler = (CrossPlatformPlotTransferHandler) plot.getPlotTransferHandler();
        // The target's own handler decides. The source plot can also qualify if its handler
        // accepts the flavors.
        return handler.canImport(plot, sourceTransferable.getTransferDataFlavors());
    }

    private void processMouseDragged(MouseEvent e) {
        Cursor cursor = sourceCursor;
        JPlot destPlot = getPlotAt(sourcePlot, e.getPoint());
        // The invalid cursor shows when no plot is under the pointer or when that plot refuses the
        // flavors.
        if (destPlot == null || !isDropPlotValid(destPlot)) {
            cursor = getInvalidCursor();
        }
        setCursor(cursor);
    }

    private void processMouseReleased(MouseEvent e) {
        JPlot destPlot = getPlotAt(sourcePlot, e.getPoint());
        // A release outside any plot cancels. A release over any plot goes to stopDataTransfer,
        // where the target's importData makes the final decision.
        if (destPlot == null) {
            cancelDataTransfer();
        }
        else {
            stopDataTransfer(destPlot);
        }
    }

    private void setCursor(Cursor cursor) {
        for (Frame element : framesCache) {
            if (element instanceof RootPaneContainer) {
                Component glassPane = ((RootPaneContainer) element).getGlassPane();
                glassPane.setCursor(cursor);
            }
        }
    }

    private synchronized void stopDataTransfer(JPlot destPlot) {
        // Teardown happens before the import: the listeners are removed and the glass panes
        // hidden. Only then does the target import, and exportDone receives MOVE only when
        // importData returned true.
        sourcePlot.removeMouseListener(pointerListener);
        sourcePlot.removeMouseMotionListener(pointerListener);
        uninstallGlassPanes();
        CrossPlatformPlotTransferHandler destHandler = (CrossPlatformPlotTransferHandler) destPlot.getPlotTransferHandler();
        boolean success = destHandler.importData(destPlot, sourceTransferable);
        sourceHandler.exportDone(sourcePlot, sourceTransferable, success ? TransferHandler.MOVE : TransferHandler.NONE);
        // Clearing sourceHandler lets initiateDataTransfer accept the next transfer.
        sourcePlot = null;
        sourceHandler = null;
        sourceTransferable = null;
    }

    private void uninstallGlassPanes() {
        for (Frame element : framesCache) {
            if (element instanceof RootPaneContainer) {
                Component glassPane = ((RootPaneContainer) element).getGlassPane();
                // Each glass pane gets the default cursor back and is hidden, and then the frame
                // snapshot is dropped.
                glassPane.setCursor(Cursor.getDefaultCursor());
                glassPane.setVisible(false);
            }
        }
        framesCache = null;
    }
}
