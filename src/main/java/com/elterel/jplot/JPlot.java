package com.elterel.jplot;

import com.elterel.java.awt.GraphicsUtilities;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.decorator.JDecorator;
import com.elterel.jplot.dnd.PlotTransferHandler;
import com.elterel.jplot.dnd.PlotTransferHandlerDelegate;
import com.elterel.jplot.dnd.PlotTransferHandlerFactory;
import com.elterel.jplot.plaf.PlotUI;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;

/**
 * Provides the base functionality of Plot implementations.
 *
 */
public abstract class JPlot extends JComponent implements Plot {
    /**
     * Layer values set list order: addInputHandlerWrapper places higher values earlier in their
     * list. Handlers and decorators with higher layers therefore get mouse events first, and
     * decorators with higher layers are painted first, so later-placed ones draw over them.
     */
    public static final int LAYER_BOTTOM = Integer.MIN_VALUE;
    public static final int LAYER_DEFAULT = 0;
    public static final int LAYER_TOP = Integer.MAX_VALUE;
    /**
     * LAYER1 through LAYER9 increase in value, so each lies above the one before it. LAYER5
     * evaluates to 0, the same value as LAYER_DEFAULT.
     */
    public static final int LAYER1 = -1717986916;
    public static final int LAYER2 = -1288490187;
    public static final int LAYER3 = -858993458;
    public static final int LAYER4 = -429496729;
    public static final int LAYER5 = (int)(LAYER_TOP * 0.0);
    public static final int LAYER6 = 429496729;
    public static final int LAYER7 = 858993458;
    public static final int LAYER8 = 1288490187;
    public static final int LAYER9 = 1717986916;

    /**
     * Turns a point local to the decorator into viewport-local coordinates by subtracting the
     * offset between the viewport origin and the decorator origin. The passed Point is changed in
     * place and returned. Example: viewport at (40,10) and decorator at (0,110) turn (5,5) into
     * (5-40, 5+100) = (-35,105).
     */
    public static Point convertPoint(JDecorator source, JPlot dest, Point sourcePoint) {
        Rectangle viewportBounds = dest.getViewportBounds();
        Rectangle decBounds = dest.getDecoratorBounds(source);
        sourcePoint.x -= (viewportBounds.x - decBounds.x);
        sourcePoint.y -= (viewportBounds.y - decBounds.y);

        return sourcePoint;
    }

    /**
     * Inverse of the method above: it adds the viewport-to-decorator offset, so with the same
     * bounds (-35,105) returns to (5,5). The argument is changed in place.
     */
    public static Point convertPoint(JPlot source, JDecorator dest, Point sourcePoint) {
        Rectangle viewportBounds = source.getViewportBounds();
        Rectangle decBounds = source.getDecoratorBounds(dest);
        sourcePoint.x += (viewportBounds.x - decBounds.x);
        sourcePoint.y += (viewportBounds.y - decBounds.y);

        return sourcePoint;
    }

    /**
     * X-only form of the decorator-to-viewport conversion. The argument is not modified.
     */
    public static int convertX(JDecorator source, JPlot dest, int sourceX) {
        Rectangle viewportBounds = dest.getViewportBounds();
        Rectangle decBounds = dest.getDecoratorBounds(source);

        return sourceX - (viewportBounds.x - decBounds.x);
    }

    /**
     * X-only form of the viewport-to-decorator conversion. It adds the offset that
     * convertX(JDecorator, JPlot, int) subtracts.
     */
    public static int convertX(JPlot source, JDecorator dest, int sourceX) {
        Rectangle viewportBounds = source.getViewportBounds();
        Rectangle decBounds = source.getDecoratorBounds(dest);

        return sourceX + (viewportBounds.x - decBounds.x);
    }

    /**
     * Y-only form of the decorator-to-viewport conversion. Example: viewport y 10 and decorator y
     * 110 give sourceY + 100.
     */
    public static int convertY(JDecorator source, JPlot dest, int sourceY) {
        Rectangle viewportBounds = dest.getViewportBounds();
        Rectangle decBounds = dest.getDecoratorBounds(source);

        return sourceY - (viewportBounds.y - decBounds.y);
    }

    /**
     * Y-only form of the viewport-to-decorator conversion. It reverses convertY(JDecorator, JPlot,
     * int) for the same plot and decorator.
     */
    public static int convertY(JPlot source, JDecorator dest, int sourceY) {
        Rectangle viewportBounds = source.getViewportBounds();
        Rectangle decBounds = source.getDecoratorBounds(dest);

        return sourceY + (viewportBounds.y - decBounds.y);
    }

    /**
     * Both sizes are raised to at least 1, because a compatible image cannot be made with zero or
     * negative dimensions. A 0x0 request yields a 1x1 image. OPAQUE images carry no alpha, which
     * suits layers that cover every pixel.
     */
    public static final BufferedImage createOpaqueImage(Component c, int width, int height) {
        GraphicsConfiguration gc = GraphicsUtilities.getGraphicsConfiguration(c);
        return gc.createCompatibleImage(Math.max(1, width), Math.max(1, height), Transparency.OPAQUE);
    }

    /**
     * BITMASK pixels are either fully opaque or fully transparent. Clearing such an image with the
     * TRANSPARENT color therefore leaves see-through pixels where nothing is painted, so layers
     * drawn earlier show through.
     */
    public static final BufferedImage createTransparentImage(Component c, int width, int height) {
        GraphicsConfiguration gc = GraphicsUtilities.getGraphicsConfiguration(c);
        return gc.createCompatibleImage(Math.max(1, width), Math.max(1, height), Transparency.BITMASK);
    }

    /**
     * Reads the single owner kept by the shared static manager. The result is null when no plot
     * viewport holds the pointer.
     */
    public static final JPlot getFocusOwner() {
        return focusManager.getFocusOwner();
    }

    /**
     * The answer is computed once and cached in a static Boolean. It is true only when the os.name
     * system property equals "Linux", ignoring case; every other value, including "Windows XP",
     * yields false.
     */
    public static final boolean isDefaultContentBufferingEnabled() {
        if (defaultContentBufferingEnabled == null) {
            String os = System.getProperty("os.name");
            boolean value = false;
            if (os.equalsIgnoreCase("Windows XP")) {
                value = false;
            } else if (os.equalsIgnoreCase("Linux")) {
                value = true;
            } else {
                value = false;
            }

            defaultContentBufferingEnabled = value;
        }

        return defaultContentBufferingEnabled.booleanValue();
    }

    /**
     * Allocates the opaque, component-sized images used as the final component image and as the
     * page-flipping scratch image. Sizes are clamped to at least 1 as in createOpaqueImage.
     */
    private static final BufferedImage createComponentImage(Component c, int width, int height) {
        GraphicsConfiguration gc = GraphicsUtilities.getGraphicsConfiguration(c);
        return gc.createCompatibleImage(Math.max(1, width), Math.max(1, height), Transparency.OPAQUE);
    }

    /**
     * Shared dummy value for eligibleMouseAdapterReceivers, where only the presence of a key
     * matters.
     */
    protected static final Object PLACEHOLDER = new Object();

    protected JCursor cursor;

    /**
     * Holds the cursor and decorators whose bounds contained the pointer on the last press. Drag
     * and release events go only to these, wherever the pointer has moved, and the map is cleared
     * at the end of each release.
     */
    protected Map eligibleMouseAdapterReceivers = new HashMap();
    /**
     * The three lists hold wrappers that carry a layer value and are kept sorted by descending
     * layer. Dispatch and painting both walk them from index 0.
     */
    protected Vector inputHandlers;
    protected Vector overlays;
    protected JPopupMenu popupMenu;
    protected Vector underlays;
    /**
     * True while the current cursor has been installed on this plot. installCursor and
     * uninstallCursor use it so that install and uninstall calls stay paired across showing
     * changes and cursor swaps.
     */
    private boolean registeredTarget = false;
    private static Boolean defaultContentBufferingEnabled = null;

    /**
     * One manager for every JPlot in the process, so at most one plot's viewport owns the pointer
     * focus at any time.
     */
    private static final PlotViewportFocusOwnerManager focusManager = new PlotViewportFocusOwnerManager();
    /**
     * Fully transparent color used as the clear color, so clearRect on a buffered decorator or
     * non-opaque plot image erases to alpha 0 instead of to a solid background.
     */
    private static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    /**
     * Count of presses not yet matched by a release. While it is non-zero on this plot or on the
     * current focus owner, checkViewportFocus leaves focus unchanged, so a drag keeps focus on the
     * plot where it began.
     */
    private int buttonPressCount;
    /**
     * Final composed image that paintComponent copies to screen. It is read and replaced under the
     * tree lock.
     */
    private BufferedImage componentImage;
    private BufferedImage componentTempImage; // extra image used for page flipping component drawing
    private ComponentWorker componentWorker; // collects dirty regions and drives the component rendering
    private BufferedImage contentImage; // image into which all content is rendered first when content buffering is enabled
    /**
     * Cursor layout bounds in component coordinates, recomputed by layoutCursor. They are zero
     * when there is no cursor.
     */
    private Rectangle cursorBounds;
    private Color cursorColor;
    /**
     * Maps each laid-out decorator to its bounds in component coordinates, filled by
     * layoutDecorator and emptied per decorator by uninstallDecorator.
     */
    private Map decoratorBounds;
    private Color decoratorColor;
    /**
     * Offscreen images for buffered decorators, each sized to that decorator's layout bounds.
     */
    private Map decoratorImages;
    /**
     * Scratch Insets passed to the cursor in paintComponent, so painting allocates no new Insets.
     */
    private Insets insetsCache;
    private RepaintRunnable paintRunnable;
    private BufferedImage plotImage;
    private PlotModel plotModel;
    private PlotTransferHandler plotTransferHandler;
    /**
     * Component-coordinate location of the last popup trigger, recorded just before the popup menu
     * is shown.
     */
    private Point popupLocation;
    private Insets preferredViewportInsets;
    private Dimension preferredViewportSize;
    /**
     * Viewport rectangle in component coordinates. Its origin is the left and top viewport insets.
     */
    private Rectangle viewportBounds;
    private Color viewportFill;

    /**
     * Collections and scratch objects are created before calculatePreferredSize runs, because that
     * call walks the decorator lists and reads preferredViewportInsets. enableEvents makes the
     * process*Event overrides receive mouse, motion and hierarchy events even when no listeners
     * are registered. updateUI installs PlotUI last, once the component state is in place.
     */
    public JPlot() {
        inputHandlers = new Vector(5);
        overlays = new Vector(5);
        underlays = new Vector(5);
        decoratorImages = new HashMap();
        viewportBounds = new Rectangle();
        preferredViewportInsets = new Insets(0, 0, 0, 0);
        decoratorBounds = new HashMap();
        cursorBounds = new Rectangle();
        componentWorker = new DefaultComponentWorker(this);
        paintRunnable = new RepaintRunnable();
        insetsCache = new Insets(0, 0, 0, 0);
        buttonPressCount = 0;

        setPreferredSize(calculatePreferredSize());

        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.HIERARCHY_EVENT_MASK);

        PlotTransferHandlerFactory pthFactory = PlotTransferHandlerFactory.getFactory();
        setPlotTransferHandler(pthFactory.createPlotTransferHandler(this));

        updateUI();
    }

    public void addInputHandler(InputHandler inputHandler) {
        addInputHandler(inputHandler, LAYER_DEFAULT);
    }

    /**
     * The insertion runs under the AWT tree lock, the same lock that guards rendering and
     * decorator changes, so lists are not changed while a frame is being composed.
     */
    public void addInputHandler(InputHandler inputHandler, int layer) {
        synchronized (getTreeLock()) {
            if (!inputHandlers.contains(inputHandler)) {
                addInputHandlerWrapper(inputHandlers, new InputHandlerWrapper(inputHandler, layer));
            }
        }
    }

    public void addOverlay(JDecorator overlay) {
        addOverlay(overlay, LAYER_DEFAULT);
    }

    /**
     * Installs the decorator right away, then relays out the component because its insets may grow
     * the viewport margins, and marks everything dirty so the next render redraws all layers.
     */
    public void addOverlay(JDecorator overlay, int layer) {
        synchronized (getTreeLock()) {
            if (!overlays.contains(overlay)) {
                addInputHandlerWrapper(overlays, new DecoratorWrapper(overlay, layer));
                installDecorator(overlay);
                revalidateAll();
                repaintAll();
            }
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        super.addPropertyChangeListener(propertyName, listener);
    }

    public void addUnderlay(JDecorator underlay) {
        addUnderlay(underlay, LAYER_DEFAULT);
    }

    /**
     * Same as addOverlay, but the decorator goes into the underlay list, which is painted before
     * the viewport and receives mouse events after the overlays.
     */
    public void addUnderlay(JDecorator underlay, int layer) {
        synchronized (getTreeLock()) {
            if (!underlays.contains(underlay)) {
                addInputHandlerWrapper(underlays, new DecoratorWrapper(underlay, layer));
                installDecorator(underlay);
                revalidateAll();
                repaintAll();
            }
        }
    }

    public void deregisterTransferHandlerDelegate(PlotTransferHandlerDelegate delegate) {
        getPlotTransferHandler().deregisterTransferHandlerDelegate(delegate);
    }

    public Component getComponent() {
        return this;
    }

    public Rectangle getCursorBounds() {
        return getCursorBounds(null);
    }

    /**
     * Copies into the supplied rectangle when one is given, so callers such as the mouse dispatch
     * methods can reuse one Rectangle for every hit test. Otherwise it returns a new copy; the
     * internal rectangle is never handed out.
     */
    public Rectangle getCursorBounds(Rectangle cursorBounds) {
        if (cursorBounds == null) {
            cursorBounds = new Rectangle(this.cursorBounds);
        }
        else {
            cursorBounds.setFrame(this.cursorBounds);
        }

        return cursorBounds;
    }

    /**
     * A null cursor color falls back to the component foreground at the time of the call, so it
     * follows later foreground changes.
     */
    public Color getCursorColor() {
        if (cursorColor == null) {
            return getForeground();
        }
        else {
            return cursorColor;
        }
    }

    public Rectangle getDecoratorBounds(JDecorator decorator) {
        return getDecoratorBounds(decorator, null);
    }

    /**
     * Returns a zero rectangle at (0,0) for a decorator that has never been laid out or has been
     * removed. Otherwise it copies the stored component-coordinate bounds, into layoutBounds when
     * supplied.
     */
    public Rectangle getDecoratorBounds(JDecorator decorator, Rectangle layoutBounds) {
        Rectangle decBounds = (Rectangle) decoratorBounds.get(decorator);
        if (decBounds == null) {
            if (layoutBounds == null) {
                layoutBounds = new Rectangle();
            }
            else {
                layoutBounds.setFrame(0, 0, 0, 0);
            }
        }
        else {
            if (layoutBounds == null) {
                layoutBounds = new Rectangle(decBounds);
            }
            else {
                layoutBounds.setFrame(decBounds);
            }
        }

        return layoutBounds;
    }

    /**
     * Fallback color for decorators whose own decorator color is null. It is used both when
     * painting directly and when painting into a decorator buffer.
     */
    public Color getDecoratorColor() {
        if (decoratorColor == null) {
            return getForeground();
        }
        else {
            return decoratorColor;
        }
    }

    /**
     * Both maximums are unbounded here. Nothing in this class reads them.
     */
    public int getMaximumViewportHeight() {
        return Integer.MAX_VALUE;
    }

    public int getMaximumViewportWidth() {
        return Integer.MAX_VALUE;
    }

    public JCursor getPlotCursor() {
        return cursor;
    }

    public PlotTransferHandler getPlotTransferHandler() {
        return plotTransferHandler;
    }

    public Point getPopupLocation() {
        return popupLocation;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public Insets getPreferredViewportInsets() {
        return preferredViewportInsets;
    }

    public Dimension getPreferredViewportSize() {
        return preferredViewportSize;
    }

    public Rectangle getViewportBounds() {
        return getViewportBounds(null);
    }

    /**
     * Like getCursorBounds, this writes into the caller's rectangle when one is given so repeated
     * hit tests need no allocation.
     */
    public Rectangle getViewportBounds(Rectangle viewportBounds) {
        if (viewportBounds == null) {
            viewportBounds = new Rectangle(this.viewportBounds);
        }
        else {
            viewportBounds.setFrame(this.viewportBounds);
        }

        return viewportBounds;
    }

    /**
     * The getter always yields a color, but paintPlotContents reads the field directly, so the
     * viewport shape is filled only when a fill has been set explicitly.
     */
    public Color getViewportFill() {
        if (viewportFill == null) {
            return getBackground();
        }
        else {
            return viewportFill;
        }
    }

    public int getViewportHeight() {
        return viewportBounds.height;
    }

    /**
     * Each call builds the insets afresh from the preferred insets, the cursor and every
     * decorator; nothing is cached.
     */
    public Insets getViewportInsets() {
        return getViewportInsets(new Insets(0, 0, 0, 0));
    }

    public Insets getViewportInsets(Insets insets) {
        return calculateViewportInsets(insets);
    }

    public abstract Shape getViewportShape();

    public int getViewportWidth() {
        return viewportBounds.width;
    }

    public int getViewportX() {
        return viewportBounds.x;
    }

    public int getViewportY() {
        return viewportBounds.y;
    }

    public void initiateDataTransfer(MouseEvent event, PlotTransferHandlerDelegate delegate) {
        getPlotTransferHandler().initiateDataTransfer(this, event, delegate);
    }

    public void initiateDataTransfer(MouseEvent event, PlotTransferHandlerDelegate delegate, Cursor cursor) {
        getPlotTransferHandler().initiateDataTransfer(this, event, delegate, cursor);
    }

    /**
     * Tells Swing that children do not overlap this component's painting, so it need not paint
     * siblings beneath it.
     */
    public boolean isOptimizedDrawingEnabled() {
        return true;
    }

    public void registerTransferHandlerDelegate(PlotTransferHandlerDelegate delegate) {
        getPlotTransferHandler().registerTransferHandlerDelegate(delegate);
    }

    /**
     * Handlers are only unlinked from the list. Unlike decorators they have no uninstall step, and
     * no relayout or repaint follows.
     */
    public void removeAllInputHandlers() {
        synchronized (getTreeLock()) {
            if (!inputHandlers.isEmpty()) {
                while (!inputHandlers.isEmpty()) {
                    inputHandlers.remove(0);
                }
            }
        }
    }

    /**
     * Each overlay is uninstalled as it is removed, which also drops its buffer, dirty region and
     * bounds. The single relayout and repaint run only if at least one overlay was present.
     */
    public void removeAllOverlays() {
        synchronized (getTreeLock()) {
            if (!overlays.isEmpty()) {
                while (!overlays.isEmpty()) {
                    JDecorator overlay = ((DecoratorWrapper) overlays.remove(0)).getDecorator();
                    uninstallDecorator(overlay);
                }

                revalidateAll();
                repaintAll();
            }
        }
    }

    public void removeAllUnderlays() {
        synchronized (getTreeLock()) {
            if (!underlays.isEmpty()) {
                while (!underlays.isEmpty()) {
                    JDecorator underlay = ((DecoratorWrapper) underlays.remove(0)).getDecorator();
                    uninstallDecorator(underlay);
                }

                revalidateAll();
                repaintAll();
            }
        }
    }

    /**
     * Finds the wrapper through InputHandlerWrapper.equals, which matches a bare handler by
     * identity, so callers pass the handler they added rather than its wrapper.
     */
    public void removeInputHandler(InputHandler inputHandler) {
        synchronized (getTreeLock()) {
            removeInputHandler(inputHandlers, inputHandler);
        }
    }

    /**
     * Uninstall, relayout and repaint happen only when the decorator was actually in the list;
     * removing an unknown overlay changes nothing.
     */
    public void removeOverlay(JDecorator overlay) {
        synchronized (getTreeLock()) {
            if (removeInputHandler(overlays, overlay)) {
                uninstallDecorator(overlay);
                revalidateAll();
                repaintAll();
            }
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        super.removePropertyChangeListener(propertyName, listener);
    }

    public void removeUnderlay(JDecorator underlay) {
        synchronized (getTreeLock()) {
            if (removeInputHandler(underlays, underlay)) {
                uninstallDecorator(underlay);
                revalidateAll();
                repaintAll();
            }
        }
    }

    /**
     * Every Swing repaint request for this component is redirected into the coalescing
     * RepaintRunnable. The delay argument is ignored, and requests made while the component is not
     * showing are dropped.
     */
    public void repaint(long tm, int x, int y, int w, int h) {
        paintRunnable.queueRunnable(x, y, w, h);
    }

    /**
     * Marking the worker completely dirty makes the next repaintDirtyRegions call redraw every
     * buffered layer and recompose the whole component image.
     */
    public void repaintAll() {
        componentWorker.markCompletelyDirty();
    }

    /**
     * The cursor is drawn in paintComponent on top of the component image, not into it. Repainting
     * it therefore only needs a screen repaint of the component, with no image re-rendering.
     */
    public void repaintCursor() {
        repaint(0, 0, 0, getWidth(), getHeight());
    }

    /**
     * Dirty regions for decorators are in decorator-local coordinates. Translating the bounds by
     * their own negative origin gives (0,0,width,height), the whole decorator. Example: bounds
     * (0,110,300,40) become (0,0,300,40).
     */
    public void repaintDecorator(JDecorator decorator) {
        Rectangle objectClip = getDecoratorBounds(decorator);
        objectClip.translate(-objectClip.x, -objectClip.y);
        repaintDecorator(decorator, objectClip.x, objectClip.y, objectClip.width, objectClip.height);
    }

    public void repaintDecorator(JDecorator decorator, int x, int y, int width, int height) {
        componentWorker.addDirtyRegion(decorator, x, y, width, height);
    }

    /**
     * Dirty regions for the plot are viewport-local, so the whole plot is (0,0) to the viewport
     * size. repaintRegions later shifts them by the viewport origin.
     */
    public void repaintPlot() {
        repaintPlot(0, 0, getViewportWidth(), getViewportHeight());
    }

    public void repaintPlot(int x, int y, int width, int height) {
        componentWorker.addDirtyRegion(this, x, y, width, height);
    }

    /**
     * The decorator argument is not used: any decorator change relays out and repaints everything,
     * because one decorator's insets can move the viewport and every other layer.
     */
    public void revalidateDecorator(JDecorator decorator) {
        revalidateAll();
        repaintAll();
    }

    /**
     * Moving without resizing does nothing extra. A size change relays out the viewport,
     * decorators and cursor for the new size and marks everything dirty, since every offscreen
     * image must be rebuilt at the new size.
     */
    public void setBounds(int x, int y, int w, int h) {
        int oldW = getWidth();
        int oldH = getHeight();
        super.setBounds(x, y, w, h);
        if ((oldW != w) || (oldH != h)) {
            layoutComponents();
            repaintAll();
        }
    }

    public void setCursorColor(Color cursorColor) {
        this.cursorColor = cursorColor;
    }

    public void setDecoratorColor(Color decoratorColor) {
        this.decoratorColor = decoratorColor;
    }

    /**
     * The old cursor is uninstalled before the field changes, so uninstallCursor acts on the
     * cursor it installed. The new one is installed only if the plot is showing; otherwise
     * activatePlot installs it later. Relayout follows because cursor insets feed the viewport
     * insets.
     */
    public void setPlotCursor(JCursor cursor) {
        if (this.cursor != cursor) {
            synchronized (getTreeLock()) {
                uninstallCursor();
                this.cursor = cursor;
                installCursor();
            }
            revalidateAll();
            repaintAll();
        }
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /**
     * Values are copied into this component's own Insets, so later changes to the caller's object
     * have no effect. Null resets all four sides to 0.
     */
    public void setPreferredViewportInsets(Insets preferredViewportInsets) {
        if (preferredViewportInsets == null) {
            this.preferredViewportInsets.set(0, 0, 0, 0);
        }
        else {
            this.preferredViewportInsets.top = preferredViewportInsets.top;
            this.preferredViewportInsets.bottom = preferredViewportInsets.bottom;
            this.preferredViewportInsets.left = preferredViewportInsets.left;
            this.preferredViewportInsets.right = preferredViewportInsets.right;
        }

        revalidateAll();
        repaintAll();
    }

    /**
     * The Dimension is kept by reference, and null means only the insets count toward the
     * preferred size.
     */
    public void setPreferredViewportSize(Dimension preferredViewportSize) {
        this.preferredViewportSize = preferredViewportSize;
        revalidateAll();
        repaintAll();
    }

    public void setViewportFill(Color viewportFill) {
        this.viewportFill = viewportFill;
    }

    /**
     * Goes straight to paint. paintComponent copies an opaque component image over the whole area,
     * so no background clear is needed first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void updateUI() {
        setUI(new PlotUI());
    }

    /**
     * Runs only when the worker holds any dirty state. The offscreen buffers are refreshed under
     * the tree lock, either in full or per region. The resulting clip is then limited to the
     * component, composed into the component image and passed to the coalescing repaint. Example:
     * a clip (280,0,50,20) on a 300-pixel-wide component becomes (280,0,20,20).
     */
    void repaintDirtyRegions() {
        if (componentWorker.isCompletelyClean() == false) {
            Rectangle clipRect = null;
            synchronized (getTreeLock()) {
                if (componentWorker.isCompletelyDirty()) {
                    clipRect = repaintCompletely();
                }
                else {
                    clipRect = repaintRegions();
                }
            }

            if (clipRect != null) {
                clipRect = SwingUtilities.computeIntersection(0, 0, getWidth(), getHeight(), clipRect);
                paintImages(clipRect);
                repaint(0, clipRect.x, clipRect.y, clipRect.width, clipRect.height);

                clipRect = null;
            }
        }
    }

    /**
     * Called when the component becomes showing. The cursor install waits until now because
     * installCursor skips it while the plot is hidden, and the full repaint rebuilds images
     * released by deactivatePlot.
     */
    protected void activatePlot() {
        installCursor();
        componentWorker.startWorker();
        repaintAll();
    }

    /**
     * Inserts before the first entry with a strictly lower layer and appends if there is none, so
     * equal layers keep the order they were added in. Example: layers [5,0] plus a new 0 give
     * [5,0,0]; adding 3 then gives [5,3,0,0].
     */
    protected void addInputHandlerWrapper(Vector vector, InputHandlerWrapper handler) {
        boolean placed = false;
        for (int i = 0; ((!placed) && (i < vector.size())); i++) {
            if (handler.compareTo(vector.get(i)) > 0) {
                vector.add(i, handler);
                placed = true;
            }
        }

        if (!placed) {
            vector.add(handler);
        }
    }

    /**
     * Focus moves only while no button is held on this plot or on the current owner. It goes to
     * this plot when the pointer is inside its viewport and is cleared when the pointer leaves
     * while this plot owns it. A pointer outside the viewport on a non-owner plot changes nothing.
     */
    protected void checkViewportFocus(MouseEvent e) {
        boolean thisPlotValid = (buttonPressCount == 0);
        boolean thatPlotValid = (focusManager.getFocusOwner() == null ? true : (focusManager.getFocusOwner().buttonPressCount == 0));

        if (thisPlotValid && thatPlotValid) {
            boolean shouldHaveFocus = getViewportBounds().contains(e.getPoint());
            boolean hasFocus = (getFocusOwner() == this);
            if (shouldHaveFocus != hasFocus) {
                if (shouldHaveFocus) {
                    focusManager.setFocusOwner(this);
                }
                else {
                    focusManager.setFocusOwner(null);
                }
            }
        }
    }

    /**
     * Stops rendering and drops the component, scratch, content and decorator images while hidden.
     * The revalidate*Image methods recreate them on demand when the plot shows again.
     */
    protected void deactivatePlot() {
        uninstallCursor();
        componentWorker.stopWorker();
        synchronized (getTreeLock()) {
            componentImage = null;
            componentTempImage = null;
            contentImage = null;
            decoratorImages.clear();
        }
    }

    /**
     * Returns an image matching the decorator's current layout size. When the size has changed, a
     * new blank image replaces the old one and its content is lost until the decorator is
     * repainted.
     */
    protected BufferedImage getDecoratorImage(JDecorator decorator) {
        return revalidateDecoratorImage(decorator);
    }

    /**
     * Returns a viewport-sized buffer, opaque or transparent according to isPlotOpaque. It is
     * reallocated, blank, whenever the viewport size changes.
     */
    protected BufferedImage getPlotImage() {
        return revalidatePlotImage();
    }

    protected final PlotModel getPlotModel() {
        return plotModel;
    }

    /**
     * Hook called by setPlotModel after the new model is stored. It does nothing by default.
     */
    protected void installModel(PlotModel model) {
    }

    protected boolean isAntialiased() {
        return true;
    }

    protected abstract boolean isBuffered();

    protected boolean isContentBufferingEnabled() {
        return isDefaultContentBufferingEnabled();
    }

    protected boolean isPageFlippingEnabled() {
        return true;
    }

    protected abstract boolean isPlotOpaque();

    /**
     * Records the component-coordinate location before showing the menu at the event point.
     * Returning true makes the caller treat the event as consumed, so no other receiver sees it.
     */
    protected boolean maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupLocation = e.getPoint();
            popupMenu.show(this, e.getX(), e.getY());

            return true;
        }

        return false;
    }

    /**
     * The component image is copied under the tree lock, because the render path swaps and draws
     * into it under the same lock. The cursor is then drawn on a graphics context that starts at
     * the viewport origin minus the cursor insets and spans the viewport plus those insets, so it
     * can reach into the margins. Toolkit sync flushes the drawing to screen.
     */
    protected void paintComponent(Graphics g) {
        synchronized (getTreeLock()) {
            g.drawImage(getComponentImage(), 0, 0, null);
        }

        if (cursor != null) {
            Insets insets = cursor.getViewportInsets(this, insetsCache);
            Graphics cursorGraphics = g.create(viewportBounds.x - insets.left,
                                               viewportBounds.y - insets.top,
                                               viewportBounds.width + insets.left + insets.right,
                                               viewportBounds.height + insets.top + insets.bottom);
            Color cursorColor = cursor.getCursorColor();
            if (cursorColor == null) {
                cursorColor = getCursorColor();
            }
            cursorGraphics.setColor(cursorColor);
            cursor.paintCursor(cursorGraphics, this);
            cursorGraphics.dispose();
        }

        Toolkit.getDefaultToolkit().sync();
    }

    protected abstract void paintPlot(Graphics g);

    /**
     * Tests only the SHOWING_CHANGED bit of the change flags, so other hierarchy changes neither
     * start nor stop rendering. The event is then passed on to the superclass and its listeners.
     */
    protected void processHierarchyEvent(HierarchyEvent e) {
        if (e.getSource() == this) {
            boolean showingChanged = (HierarchyEvent.SHOWING_CHANGED == (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED));

            if (showingChanged) {
                if (isShowing()) {
                    activatePlot();
                }
                else {
                    deactivatePlot();
                }
            }
        }

        super.processHierarchyEvent(e);
    }

    /**
     * The pointer is hit-tested against each receiver's bounds in component coordinates. The event
     * is then shifted into that receiver's local space and shifted back afterwards, so later
     * receivers see the original coordinates. The first receiver that returns true stops the
     * chain. Popup, cursor and input handlers come first, then visible overlays, then visible
     * underlays, each in list order.
     */
    protected void processMouseClicked(MouseEvent e) {
        Rectangle layoutBounds = null;
        boolean consumed = false;

        // popup menu
        if (popupMenu != null) {
            layoutBounds = getViewportBounds(layoutBounds);
            if (layoutBounds.contains(e.getX(), e.getY())) {
                consumed = maybeShowPopup(e);
            }
        }

        // cursor
        if ((cursor != null) && (!consumed)) {
            layoutBounds = getCursorBounds(layoutBounds);
            if (layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = cursor.mouseClicked(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // input handlers
        if (!consumed && inputHandlers.size() > 0) {
            layoutBounds = getViewportBounds(layoutBounds);
            if (layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                for (int i = 0; !consumed && i < inputHandlers.size(); i++) {
                    InputHandler inputHandler = (InputHandler) inputHandlers.get(i);
                    consumed = inputHandler.mouseClicked(this, e);
                }
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // overlay decorators
        for (int i = 0; !consumed && i < overlays.size(); i++) {
            JDecorator overlay = ((DecoratorWrapper) overlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(overlay, layoutBounds);
            if (overlay.isVisible() && layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = overlay.mouseClicked(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // underlay decorators
        for (int i = 0; !consumed && i < underlays.size(); i++) {
            JDecorator underlay = ((DecoratorWrapper) underlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(underlay, layoutBounds);
            if (underlay.isVisible() && layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = underlay.mouseClicked(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }
    }

    /**
     * Drags reach the cursor and decorators only if they were hit by the press that started the
     * drag, whatever the pointer's position now. Input handlers get every drag in viewport
     * coordinates with no hit test, so a drag can continue outside the viewport.
     */
    protected void processMouseDragged(MouseEvent e) {
        checkViewportFocus(e);

        Rectangle layoutBounds = null;
        boolean consumed = false;
        // cursor
        if (!consumed && cursor != null) {
            layoutBounds = getCursorBounds(layoutBounds);
            if (eligibleMouseAdapterReceivers.containsKey(cursor)) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = cursor.mouseDragged(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // input handlers
        if (!consumed && inputHandlers.size() > 0) {
            layoutBounds = getViewportBounds(layoutBounds);
            e.translatePoint(-layoutBounds.x, -layoutBounds.y);
            for (int i = 0; !consumed && i < inputHandlers.size(); i++) {
                InputHandler inputHandler = (InputHandler) inputHandlers.get(i);
                consumed = inputHandler.mouseDragged(this, e);
            }
            e.translatePoint(layoutBounds.x, layoutBounds.y);
        }

        // overlay decorators
        for (int i = 0; !consumed && i < overlays.size(); i++) {
            JDecorator overlay = ((DecoratorWrapper) overlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(overlay, layoutBounds);
            if (overlay.isVisible() && eligibleMouseAdapterReceivers.containsKey(overlay)) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = overlay.mouseDragged(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // underlay decorators
        for (int i = 0; !consumed && i < underlays.size(); i++) {
            JDecorator underlay = ((DecoratorWrapper) underlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(underlay, layoutBounds);
            if (underlay.isVisible() && eligibleMouseAdapterReceivers.containsKey(underlay)) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = underlay.mouseDragged(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }
    }

    protected void processMouseEntered(MouseEvent e) {
        checkViewportFocus(e);
    }

    /**
     * Routes each mouse event by ID to its handler before calling the superclass, so registered
     * listeners are still notified.
     */
    protected void processMouseEvent(MouseEvent e) {
        switch (e.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                processMouseClicked(e);
                break;
            case MouseEvent.MOUSE_ENTERED:
                processMouseEntered(e);
                break;
            case MouseEvent.MOUSE_EXITED:
                processMouseExited(e);
                break;
            case MouseEvent.MOUSE_PRESSED:
                processMousePressed(e);
                break;
            case MouseEvent.MOUSE_RELEASED:
                processMouseReleased(e);
                break;
            default:
                break;
        }

        super.processMouseEvent(e);
    }

    protected void processMouseExited(MouseEvent e) {
        checkViewportFocus(e);
    }

    /**
     * Sends drag and move events to their handlers; the superclass call then notifies motion
     * listeners.
     */
    protected void processMouseMotionEvent(MouseEvent e) {
        switch (e.getID()) {
            case MouseEvent.MOUSE_DRAGGED:
                processMouseDragged(e);
                break;
            case MouseEvent.MOUSE_MOVED:
                processMouseMoved(e);
                break;
            default:
                break;
        }

        super.processMouseMotionEvent(e);
    }

    /**
     * All receivers are hit-tested against their current bounds, as for clicks. There is no popup
     * step and nothing is added to the eligible set.
     */
    protected void processMouseMoved(MouseEvent e) {
        checkViewportFocus(e);

        Rectangle layoutBounds = null;
        boolean consumed = false;
        // cursor
        if (!consumed && cursor != null) {
            layoutBounds = getCursorBounds(layoutBounds);
            if (layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = cursor.mouseMoved(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // input handlers
        if (!consumed && inputHandlers.size() > 0) {
            layoutBounds = getViewportBounds(layoutBounds);
            if (layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                for (int i = 0; !consumed && i < inputHandlers.size(); i++) {
                    InputHandler inputHandler = (InputHandler) inputHandlers.get(i);
                    consumed = inputHandler.mouseMoved(this, e);
                }
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // overlay decorators
        for (int i = 0; !consumed && i < overlays.size(); i++) {
            JDecorator overlay = ((DecoratorWrapper) overlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(overlay, layoutBounds);
            if (overlay.isVisible() && layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = overlay.mouseMoved(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // underlay decorators
        for (int i = 0; !consumed && i < underlays.size(); i++) {
            JDecorator underlay = ((DecoratorWrapper) underlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(underlay, layoutBounds);
            if (underlay.isVisible() && layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = underlay.mouseMoved(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }
    }

    /**
     * The press count rises before dispatch. Any cursor or decorator whose bounds contain the
     * pointer is added to the eligible set even if it does not consume the press, so it will still
     * receive the drags and the release.
     */
    protected void processMousePressed(MouseEvent e) {
        buttonPressCount++;

        Rectangle layoutBounds = null;
        boolean consumed = false;

        // popup menu
        if (popupMenu != null) {
            layoutBounds = getViewportBounds(layoutBounds);
            if (layoutBounds.contains(e.getX(), e.getY())) {
                consumed = maybeShowPopup(e);
            }
        }

        // cursor
        if ((cursor != null) && (!consumed)) {
            layoutBounds = getCursorBounds(layoutBounds);
            if (layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = cursor.mousePressed(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
                eligibleMouseAdapterReceivers.put(cursor, PLACEHOLDER);
            }
        }

        // input handlers
        if (!consumed && inputHandlers.size() > 0) {
            layoutBounds = getViewportBounds(layoutBounds);
            if (layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                for (int i = 0; !consumed && i < inputHandlers.size(); i++) {
                    InputHandler inputHandler = (InputHandler) inputHandlers.get(i);
                    consumed = inputHandler.mousePressed(this, e);
                }
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // overlay decorators
        for (int i = 0; !consumed && i < overlays.size(); i++) {
            JDecorator overlay = ((DecoratorWrapper) overlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(overlay, layoutBounds);
            if (overlay.isVisible() && layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = overlay.mousePressed(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
                eligibleMouseAdapterReceivers.put(overlay, PLACEHOLDER);
            }
        }

        // underlay decorators
        for (int i = 0; !consumed && i < underlays.size(); i++) {
            JDecorator underlay = ((DecoratorWrapper) underlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(underlay, layoutBounds);
            if (underlay.isVisible() && layoutBounds.contains(e.getX(), e.getY())) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = underlay.mousePressed(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
                eligibleMouseAdapterReceivers.put(underlay, PLACEHOLDER);
            }
        }
    }

    /**
     * The count drops before the focus check, so a release can hand focus to another plot. The
     * popup check here runs without a viewport hit test, unlike press and click. Input handlers
     * always get the release, and the eligible set is cleared last whether or not anything
     * consumed it.
     */
    protected void processMouseReleased(MouseEvent e) {
        buttonPressCount--;

        checkViewportFocus(e);

        Rectangle layoutBounds = null;
        boolean consumed = false;

        // popup menu
        if (popupMenu != null) {
            layoutBounds = getViewportBounds(layoutBounds);
            consumed = maybeShowPopup(e);
        }

        // cursor
        if ((cursor != null) && (!consumed)) {
            layoutBounds = getCursorBounds(layoutBounds);
            if (eligibleMouseAdapterReceivers.containsKey(cursor)) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = cursor.mouseReleased(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // input handlers
        if (!consumed && inputHandlers.size() > 0) {
            layoutBounds = getViewportBounds(layoutBounds);
            e.translatePoint(-layoutBounds.x, -layoutBounds.y);
            for (int i = 0; !consumed && i < inputHandlers.size(); i++) {
                InputHandler inputHandler = (InputHandler) inputHandlers.get(i);
                consumed = inputHandler.mouseReleased(this, e);
            }
            e.translatePoint(layoutBounds.x, layoutBounds.y);
        }

        // overlay decorators
        for (int i = 0; !consumed && i < overlays.size(); i++) {
            JDecorator overlay = ((DecoratorWrapper) overlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(overlay, layoutBounds);
            if (overlay.isVisible() && eligibleMouseAdapterReceivers.containsKey(overlay)) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = overlay.mouseReleased(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        // underlay decorators
        for (int i = 0; !consumed && i < underlays.size(); i++) {
            JDecorator underlay = ((DecoratorWrapper) underlays.get(i)).getDecorator();
            layoutBounds = getDecoratorBounds(underlay, layoutBounds);

            if (underlay.isVisible() && eligibleMouseAdapterReceivers.containsKey(underlay)) {
                e.translatePoint(-layoutBounds.x, -layoutBounds.y);
                consumed = underlay.mouseReleased(this, e);
                e.translatePoint(layoutBounds.x, layoutBounds.y);
            }
        }

        eligibleMouseAdapterReceivers.clear();
    }

    /**
     * Gaining focus cannot be consumed: the cursor, every input handler and every visible
     * decorator are notified in turn.
     */
    protected void processViewportFocusGained() {
        if (cursor != null) {
            cursor.viewportFocusGained(this);
        }

        if (inputHandlers.size() > 0) {
            for (int i = 0; i < inputHandlers.size(); i++) {
                InputHandler inputHandler = (InputHandler) inputHandlers.get(i);
                inputHandler.viewportFocusGained(this);
            }
        }

        for (int i = 0; i < overlays.size(); i++) {
            JDecorator overlay = ((DecoratorWrapper) overlays.get(i)).getDecorator();
            if (overlay.isVisible()) {
                overlay.viewportFocusGained(this);
            }
        }

        for (int i = 0; i < underlays.size(); i++) {
            JDecorator underlay = ((DecoratorWrapper) underlays.get(i)).getDecorator();
            if (underlay.isVisible()) {
                underlay.viewportFocusGained(this);
            }
        }
    }

    /**
     * Same order as focus gain: the cursor, then all input handlers, then visible overlays and
     * underlays.
     */
    protected void processViewportFocusLost() {
        if (cursor != null) {
            cursor.viewportFocusLost(this);
        }

        if (inputHandlers.size() > 0) {
            for (int i = 0; i < inputHandlers.size(); i++) {
                InputHandler inputHandler = (InputHandler) inputHandlers.get(i);
                inputHandler.viewportFocusLost(this);
            }
        }

        for (int i = 0; i < overlays.size(); i++) {
            JDecorator overlay = ((DecoratorWrapper) overlays.get(i)).getDecorator();
            if (overlay.isVisible()) {
                overlay.viewportFocusLost(this);
            }
        }

        for (int i = 0; i < underlays.size(); i++) {
            JDecorator underlay = ((DecoratorWrapper) underlays.get(i)).getDecorator();
            if (underlay.isVisible()) {
                underlay.viewportFocusLost(this);
            }
        }
    }

    /**
     * Removes only the first matching entry and reports whether one was found. The wrapper's
     * equals is called with the handler, so a bare handler matches its wrapper.
     */
    protected boolean removeInputHandler(Vector vector, InputHandler handler) {
        for (int i = 0; i < vector.size(); i++) {
            if (vector.get(i).equals(handler)) {
                vector.remove(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Lays out components before recomputing the preferred size; both depend on the current
     * insets.
     */
    protected void revalidateAll() {
        layoutComponents();
        setPreferredSize(calculatePreferredSize());
    }

    /**
     * The old model is uninstalled before the new one is installed, and neither hook runs for
     * null. Layout, full repaint and the Swing revalidate and repaint then run, and the
     * "plotModel" property change is fired last.
     */
    protected final void setPlotModel(PlotModel plotModel) {
        if (this.plotModel != plotModel) {
            PlotModel old = this.plotModel;

            if (this.plotModel != null) {
                uninstallModel(this.plotModel);
            }

            this.plotModel = plotModel;

            if (this.plotModel != null) {
                installModel(this.plotModel);
            }

            revalidateAll();
            repaintAll();
            revalidate();
            repaint();

            firePropertyChange("plotModel", old, plotModel);
        }
    }

    /**
     * A handler that is also a Swing TransferHandler is installed as the component's transfer
     * handler. Otherwise a TransferHandler with a null property name is installed instead.
     */
    protected final void setPlotTransferHandler(PlotTransferHandler plotTransferHandler) {
        if (this.plotTransferHandler != plotTransferHandler) {
            this.plotTransferHandler = plotTransferHandler;
            if (plotTransferHandler instanceof TransferHandler) {
                setTransferHandler((TransferHandler)plotTransferHandler);
            }
            else {
                setTransferHandler(new TransferHandler(null));
            }
        }
    }

    /**
     * Bounds are in component coordinates. Decorator and cursor layout read them, so they must be
     * set before either runs.
     */
    protected void setViewportBounds(int x, int y, int w, int h) {
        viewportBounds.setFrame(x, y, w, h);
    }

    protected void uninstallModel(PlotModel model) {
    }

    /**
     * Sums the current viewport insets and, when set, the preferred viewport size. Example: insets
     * left 40, right 20, top 10, bottom 30 with a 200x100 viewport give 260x140; with no viewport
     * size, 60x40.
     */
    private Dimension calculatePreferredSize() {
        int prefW = 0;
        int prefH = 0;

        Insets viewportInsets = getViewportInsets();
        prefW += viewportInsets.left + viewportInsets.right;
        prefH += viewportInsets.top + viewportInsets.bottom;

        if (preferredViewportSize != null) {
            prefW += preferredViewportSize.width;
            prefH += preferredViewportSize.height;
        }

        return new Dimension(prefW, prefH);
    }

    /**
     * Each side is the maximum, not the sum, of the preferred insets, the cursor insets and every
     * decorator's insets. Example: preferred left 10, cursor left 25 and an underlay left 5 give
     * left 25. A null Insets from any contributor is skipped.
     */
    private Insets calculateViewportInsets(Insets viewportInsets) {
        if (viewportInsets == null) {
            viewportInsets = new Insets(0, 0, 0, 0);
        }
        else {
            viewportInsets.set(0, 0, 0, 0);
        }

        // One fresh scratch Insets is passed to every contributor. Each result is folded into the
        // maximum before the next call, so reusing it across calls loses nothing.
        Insets insetsCache = new Insets(0, 0, 0, 0);
        viewportInsets.top = Math.max(viewportInsets.top, preferredViewportInsets.top);
        viewportInsets.bottom = Math.max(viewportInsets.bottom, preferredViewportInsets.bottom);
        viewportInsets.left = Math.max(viewportInsets.left, preferredViewportInsets.left);
        viewportInsets.right = Math.max(viewportInsets.right, preferredViewportInsets.right);

        if (cursor != null) {
            Insets cursorInsets = cursor.getViewportInsets(this, insetsCache);

            if (cursorInsets != null) {
                viewportInsets.top = Math.max(viewportInsets.top, cursorInsets.top);
                viewportInsets.bottom = Math.max(viewportInsets.bottom, cursorInsets.bottom);
                viewportInsets.left = Math.max(viewportInsets.left, cursorInsets.left);
                viewportInsets.right = Math.max(viewportInsets.right, cursorInsets.right);
            }
        }

        for (int i = 0; i < underlays.size(); i++) {
            Insets underlayInsets = ((DecoratorWrapper) underlays.get(i)).getDecorator().getViewportInsets(this, insetsCache);

            if (underlayInsets != null) {
                viewportInsets.top = Math.max(viewportInsets.top, underlayInsets.top);
                viewportInsets.bottom = Math.max(viewportInsets.bottom, underlayInsets.bottom);
                viewportInsets.left = Math.max(viewportInsets.left, underlayInsets.left);
                viewportInsets.right = Math.max(viewportInsets.right, underlayInsets.right);
            }
        }

        for (int i = 0; i < overlays.size(); i++) {
            Insets overlayInsets = ((DecoratorWrapper) overlays.get(i)).getDecorator().getViewportInsets(this, insetsCache);

            if (overlayInsets != null) {
                viewportInsets.top = Math.max(viewportInsets.top, overlayInsets.top);
                viewportInsets.bottom = Math.max(viewportInsets.bottom, overlayInsets.bottom);
                viewportInsets.left = Math.max(viewportInsets.left, overlayInsets.left);
                viewportInsets.right = Math.max(viewportInsets.right, overlayInsets.right);
            }
        }

        return viewportInsets;
    }

    private Rectangle ensureNonNullBounds(Rectangle bounds) {
        if (bounds == null) {
            bounds = new Rectangle();
        }

        return bounds;
    }

    private BufferedImage getComponentImage() {
        return revalidateComponentImage();
    }

    private BufferedImage getComponentTempImage() {
        return revalidateComponentTempImage();
    }

    /**
     * Indexes follow list order, highest layer first.
     */
    private JDecorator getOverlay(int index) {
        return ((DecoratorWrapper) overlays.get(index)).getDecorator();
    }

    private int getOverlayCount() {
        return overlays.size();
    }

    private JDecorator getUnderlay(int index) {
        return ((DecoratorWrapper) underlays.get(index)).getDecorator();
    }

    private int getUnderlayCount() {
        return underlays.size();
    }

    /**
     * Installs only while showing and only once per cursor. A cursor set while hidden is therefore
     * installed later, by activatePlot.
     */
    private void installCursor() {
        if (cursor != null) {
            if (isShowing()) {
                if (!registeredTarget) {
                    cursor.install(this);
                    registeredTarget = true;
                }
            }
        }
    }

    /**
     * Decorators are installed as soon as they are added, whether or not the plot is showing.
     */
    private void installDecorator(JDecorator decorator) {
        decorator.install(this);
    }

    /**
     * The viewport is placed first, because every decorator and the cursor compute their bounds
     * from it. Underlays, overlays and the cursor follow.
     */
    private void layoutComponents() {
        Insets viewportInsets = getViewportInsets();
        int width = getWidth();
        int height = getHeight();

        layoutViewport(viewportInsets, width, height);

        for (int i = 0; i < underlays.size(); i++) {
            layoutDecorator(((DecoratorWrapper) underlays.get(i)).getDecorator(), getViewportX(), getViewportY(), getViewportWidth(), getViewportHeight());
        }

        for (int i = 0; i < overlays.size(); i++) {
            layoutDecorator(((DecoratorWrapper) overlays.get(i)).getDecorator(), getViewportX(), getViewportY(), getViewportWidth(), getViewportHeight());
        }

        layoutCursor(cursor, getViewportX(), getViewportY(), getViewportWidth(), getViewportHeight());
    }

    /**
     * The cursor may fill in the passed rectangle or return another one; either way the result
     * becomes the new cursor bounds.
     */
    private void layoutCursor(JCursor cursor, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        if (cursor != null) {
            cursorBounds = ensureNonNullBounds(cursorBounds);
            cursorBounds = cursor.getLayoutBounds(this, viewportX, viewportY, viewportWidth, viewportHeight, cursorBounds);
        }
        else {
            cursorBounds.setFrame(0, 0, 0, 0);
        }
    }

    /**
     * The stored rectangle is reused when present and handed to the decorator to fill. Whatever it
     * returns is stored as its bounds.
     */
    private void layoutDecorator(JDecorator decorator, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        Rectangle decBounds = (Rectangle) decoratorBounds.get(decorator);

        decBounds = ensureNonNullBounds(decBounds);
        decBounds = decorator.getLayoutBounds(this, viewportX, viewportY, viewportWidth, viewportHeight, decBounds);

        decoratorBounds.put(decorator, decBounds);
    }

    /**
     * Sizes below zero are clamped to 0. Example: a 300-pixel width with left 40 and right 20
     * insets gives 240; a 50-pixel width gives 0.
     */
    private void layoutViewport(Insets insets, int componentWidth, int componentHeight) {
        int viewportWidth = Math.max(0, componentWidth - (insets.left + insets.right));
        int viewportHeight = Math.max(0, componentHeight - (insets.top + insets.bottom));

        setViewportBounds(insets.left, insets.top, viewportWidth, viewportHeight);
    }

    /**
     * With page flipping, the full composition is drawn into the scratch image outside the lock,
     * and only the clipped copy into the component image takes the tree lock. paintComponent
     * therefore never copies a half-drawn frame, and the lock is held only briefly. Without page
     * flipping, composition draws straight into the component image under the lock.
     */
    private void paintImages(Rectangle clipRect) {
        if (isPageFlippingEnabled()) {
            BufferedImage tempImage = getComponentTempImage();
            Graphics2D tempGraphics = (Graphics2D) tempImage.getGraphics();
            tempGraphics.setClip(clipRect);
            paintPlotContents(tempGraphics);
            tempGraphics.dispose();

            synchronized (getTreeLock()) {
                Graphics componentImageGraphics = getComponentImage().getGraphics();
                componentImageGraphics.setClip(clipRect);
                componentImageGraphics.drawImage(tempImage, 0, 0, null);
                componentImageGraphics.dispose();
            }
        }
        else {
            synchronized (getTreeLock()) {
                Graphics2D componentGraphics = (Graphics2D) getComponentImage().getGraphics();
                componentGraphics.setClip(clipRect);
                paintPlotContents(componentGraphics);
                componentGraphics.dispose();
            }
        }
    }

    /**
     * Each visible overlay gets a graphics context translated and clipped to its layout bounds.
     * Buffered overlays are copied from their offscreen image; the others paint directly with
     * their own color, or with the plot's decorator color when theirs is null.
     */
    private void paintOverlays(Graphics g) {
        Rectangle layoutBounds = null;
        for (int i = 0; i < overlays.size(); i++) {
            JDecorator overlay = ((DecoratorWrapper) overlays.get(i)).getDecorator();
            if (overlay.isVisible()) {
                layoutBounds = getDecoratorBounds(overlay, layoutBounds);
                Graphics overlayGraphics = g.create(layoutBounds.x, layoutBounds.y, layoutBounds.width, layoutBounds.height);
                overlayGraphics.setFont(overlay.getFont());

                if (overlay.isBuffered()) {
                    overlayGraphics.drawImage(getDecoratorImage(overlay), 0, 0, null);
                }
                else {
                    Color overlayColor = overlay.getDecoratorColor();
                    if (overlayColor == null) {
                        overlayColor = getDecoratorColor();
                    }
                    overlayGraphics.setColor(overlayColor);
                    overlay.paintDecorator(overlayGraphics, this);
                }

                overlayGraphics.dispose();
            }
        }
    }

    /**
     * The clip set by paintImages limits all drawing here. With content buffering, layers are
     * drawn into the content image under the same clip and then copied over. Either way the order
     * is background, optional viewport fill, underlays, viewport, overlays, so overlays end up on
     * top.
     */
    private void paintPlotContents(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setColor(getForeground());

        if (isContentBufferingEnabled()) {
            BufferedImage contentImage = revalidateContentImage();
            Graphics2D contentGraphics = contentImage.createGraphics();
            Rectangle clip = g2.getClipBounds();
            contentGraphics.setClip(clip);
            contentGraphics.setColor(getBackground());
            contentGraphics.fillRect(0, 0, getWidth(), getHeight());

            if (viewportFill != null) {
                contentGraphics.setColor(getViewportFill());
                contentGraphics.fill(getViewportShape());
            }

            contentGraphics.setColor(getForeground());
            paintUnderlays(contentGraphics);
            paintViewport(contentGraphics);
            paintOverlays(contentGraphics);

            contentGraphics.dispose();
            g2.drawImage(contentImage, 0, 0, null);
        }
        else {
            if (viewportFill != null) {
                g2.setColor(getViewportFill());
                g2.fill(getViewportShape());
            }

            paintUnderlays(g2);
            paintViewport(g2);
            paintOverlays(g2);
        }
    }

    /**
     * Mirror of paintOverlays for the underlay list, drawn before the viewport so the plot covers
     * them where they overlap.
     */
    private void paintUnderlays(Graphics g) {
        Rectangle layoutBounds = null;
        for (int i = 0; i < underlays.size(); i++) {
            JDecorator decorator = ((DecoratorWrapper) underlays.get(i)).getDecorator();

            if (decorator.isVisible()) {
                layoutBounds = getDecoratorBounds(decorator, layoutBounds);
                Graphics decoratorGraphics = g.create(layoutBounds.x, layoutBounds.y, layoutBounds.width, layoutBounds.height);
                decoratorGraphics.setFont(decorator.getFont());

                if (decorator.isBuffered()) {
                    decoratorGraphics.drawImage(getDecoratorImage(decorator), 0, 0, null);
                }
                else {
                    Color decoratorColor = decorator.getDecoratorColor();
                    if (decoratorColor == null) {
                        decoratorColor = getDecoratorColor();
                    }
                    decoratorGraphics.setColor(decoratorColor);
                    decorator.paintDecorator(decoratorGraphics, this);
                }

                decoratorGraphics.dispose();
            }
        }
    }

    /**
     * The plot draws in viewport-local coordinates. A buffered plot is copied from its image,
     * refreshed earlier by repaintCompletely or repaintRegions; an unbuffered plot paints directly
     * during composition.
     */
    private void paintViewport(Graphics g) {
        Graphics viewportGraphics = g.create(viewportBounds.x, viewportBounds.y, viewportBounds.width, viewportBounds.height);

        if (isBuffered()) {
            viewportGraphics.drawImage(getPlotImage(), 0, 0, null);
        }
        else {
            paintPlot(viewportGraphics);
        }

        viewportGraphics.dispose();
    }

    /**
     * The worker is marked clean before redrawing, so regions marked dirty while this runs are
     * kept for the next pass. Only buffered layers are redrawn here; unbuffered ones paint during
     * composition. The whole component is returned as the clip.
     */
    private Rectangle repaintCompletely() {
        Rectangle clipRect = new Rectangle(0, 0, getWidth(), getHeight());
        componentWorker.markCompletelyClean();

        if (isBuffered()) {
            repaintPlotWithOffscreenBuffer();
        }

        for (int i = 0; i < getUnderlayCount(); i++) {
            JDecorator underlay = getUnderlay(i);
            if (underlay.isBuffered()) {
                repaintDecoratorWithOffscreenBuffer(underlay);
            }
        }

        for (int i = 0; i < getOverlayCount(); i++) {
            JDecorator overlay = getOverlay(i);
            if (overlay.isBuffered()) {
                repaintDecoratorWithOffscreenBuffer(overlay);
            }
        }

        return clipRect;
    }

    private void repaintDecoratorWithOffscreenBuffer(JDecorator decorator) {
        BufferedImage decoratorImage = getDecoratorImage(decorator);
        repaintDecoratorWithOffscreenBuffer(decorator, 0, 0, decoratorImage.getWidth(), decoratorImage.getHeight());
    }

    /**
     * The region is cleared to full transparency first, so an invisible buffered decorator ends up
     * as an empty image. The decorator paints in its own local coordinates, and the clip confines
     * changes to the region.
     */
    private void repaintDecoratorWithOffscreenBuffer(JDecorator decorator, int x, int y, int width, int height) {
        BufferedImage decoratorImage = getDecoratorImage(decorator);
        Graphics2D decoratorGraphics = decoratorImage.createGraphics();
        decoratorGraphics.setClip(x, y, width, height);

        decoratorGraphics.setBackground(TRANSPARENT);
        decoratorGraphics.clearRect(x, y, width, height);
        decoratorGraphics.setFont(decorator.getFont());

        if (decorator.isVisible()) {
            Color decoratorColor = decorator.getDecoratorColor();
            if (decoratorColor == null) {
                decoratorColor = getDecoratorColor();
            }
            decoratorGraphics.setColor(decoratorColor);
            decorator.paintDecorator(decoratorGraphics, this);
        }

        decoratorGraphics.dispose();
    }

    private void repaintDecoratorWithOffscreenBuffer(JDecorator decorator, Rectangle clipRect) {
        repaintDecoratorWithOffscreenBuffer(decorator, clipRect.x, clipRect.y, clipRect.width, clipRect.height);
    }

    private void repaintPlotWithOffscreenBuffer() {
        BufferedImage plotImage = getPlotImage();
        repaintPlotWithOffscreenBuffer(0, 0, plotImage.getWidth(), plotImage.getHeight());
    }

    /**
     * The clip limits the full-image clearRect and the plot's painting to the dirty region. A
     * non-opaque plot clears to transparent; an opaque one clears to the graphics context's
     * default background.
     */
    private void repaintPlotWithOffscreenBuffer(int x, int y, int width, int height) {
        BufferedImage plotImage = getPlotImage();

        Graphics2D plotGraphics = plotImage.createGraphics();
        plotGraphics.setClip(x, y, width, height);

        if (!isPlotOpaque()) {
            plotGraphics.setBackground(TRANSPARENT);
        }

        plotGraphics.clearRect(0, 0, plotImage.getWidth(), plotImage.getHeight());
        paintPlot(plotGraphics);
        plotGraphics.dispose();
    }

    private void repaintPlotWithOffscreenBuffer(Rectangle clipRect) {
        repaintPlotWithOffscreenBuffer(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
    }

    /**
     * Each dirty region is removed from the worker, and its buffer is redrawn in local
     * coordinates. The region is then shifted into component coordinates, clipped to the layer's
     * bounds and added to the union. Example: viewport (40,10,200,100) and dirty (190,90,30,30)
     * become (230,100,30,30), clipped to (230,100,10,10). Null means nothing was dirty.
     */
    private Rectangle repaintRegions() {
        Rectangle clipRect = null;

        Rectangle dirtyRegion = null;
        Rectangle layoutBounds = null;
        dirtyRegion = componentWorker.removeDirtyRegion(this);

        if (dirtyRegion != null) {
            if (isBuffered()) {
                repaintPlotWithOffscreenBuffer(dirtyRegion);
            }

            layoutBounds = getViewportBounds(layoutBounds);

            dirtyRegion.translate(layoutBounds.x, layoutBounds.y);
            dirtyRegion = SwingUtilities.computeIntersection(layoutBounds.x,
                                                             layoutBounds.y,
                                                             layoutBounds.width,
                                                             layoutBounds.height,
                                                             dirtyRegion);

            clipRect = new Rectangle(dirtyRegion);
        }

        for (int i = 0; i < getUnderlayCount(); i++) {
            JDecorator decorator = getUnderlay(i);
            dirtyRegion = componentWorker.removeDirtyRegion(decorator);

            if (dirtyRegion != null) {
                if (decorator.isBuffered()) {
                    repaintDecoratorWithOffscreenBuffer(decorator, dirtyRegion);
                }

                layoutBounds = getDecoratorBounds(decorator, layoutBounds);
                dirtyRegion.translate(layoutBounds.x, layoutBounds.y);
                dirtyRegion = SwingUtilities.computeIntersection(layoutBounds.x,
                                                                 layoutBounds.y,
                                                                 layoutBounds.width,
                                                                 layoutBounds.height,
                                                                 dirtyRegion);

                if (clipRect == null) {
                    clipRect = new Rectangle(dirtyRegion);
                }
                else {
                    clipRect = SwingUtilities.computeUnion(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height, clipRect);
                }
            }
        }

        for (int i = 0; i < getOverlayCount(); i++) {
            JDecorator overlay = getOverlay(i);
            dirtyRegion = componentWorker.removeDirtyRegion(overlay);

            if (dirtyRegion != null) {
                if (overlay.isBuffered()) {
                    repaintDecoratorWithOffscreenBuffer(overlay, dirtyRegion);
                }

                layoutBounds = getDecoratorBounds(overlay, layoutBounds);
                dirtyRegion.translate(layoutBounds.x, layoutBounds.y);
                dirtyRegion = SwingUtilities.computeIntersection(layoutBounds.x,
                                                                 layoutBounds.y,
                                                                 layoutBounds.width,
                                                                 layoutBounds.height,
                                                                 dirtyRegion);

                if (clipRect == null) {
                    clipRect = new Rectangle(dirtyRegion);
                }
                else {
                    clipRect = SwingUtilities.computeUnion(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height, clipRect);
                }
            }
        }

        return clipRect;
    }

    /**
     * The component and scratch images are rebuilt only when missing or when their size differs
     * from the component's, so resizing discards the previous content.
     */
    private BufferedImage revalidateComponentImage() {
        if ((componentImage == null) ||
            (componentImage.getWidth(null) != getWidth()) ||
            (componentImage.getHeight(null) != getHeight())) {
            componentImage = createComponentImage(this, getWidth(), getHeight());
        }

        return componentImage;
    }

    private BufferedImage revalidateComponentTempImage() {
        if ((componentTempImage == null) ||
            (componentTempImage.getWidth(null) != getWidth()) ||
            (componentTempImage.getHeight(null) != getHeight())) {
            componentTempImage = createComponentImage(this, getWidth(), getHeight());
        }

        return componentTempImage;
    }

    private BufferedImage revalidateContentImage() {
        if ((contentImage == null) ||
            (contentImage.getWidth(null) != getWidth()) ||
            (contentImage.getHeight(null) != getHeight())) {
            contentImage = createOpaqueImage(this, getWidth(), getHeight());
        }

        return contentImage;
    }

    /**
     * Looks up the decorator's cached image and compares it with the current layout bounds,
     * replacing it with a blank transparent image on mismatch.
     */
    private BufferedImage revalidateDecoratorImage(JDecorator decorator) {
        BufferedImage decoratorImage = (BufferedImage) decoratorImages.get(decorator);
        Rectangle layoutBounds = getDecoratorBounds(decorator);

        if ((decoratorImage == null) ||
            (decoratorImage.getWidth(null) != layoutBounds.width) ||
            (decoratorImage.getHeight(null) != layoutBounds.height)) {
            decoratorImage = createTransparentImage(this, layoutBounds.width, layoutBounds.height);
            decoratorImages.put(decorator, decoratorImage);
        }

        return decoratorImage;
    }

    /**
     * The opaque or transparent choice is made only when the image is (re)created. Changing
     * isPlotOpaque alone does not swap an existing image.
     */
    private BufferedImage revalidatePlotImage() {
        if ((plotImage == null) ||
            (plotImage.getWidth(null) != getViewportWidth()) ||
            (plotImage.getHeight(null) != getViewportHeight())) {
            if (isPlotOpaque()) {
                plotImage = createOpaqueImage(this, getViewportWidth(), getViewportHeight());
            }
            else {
                plotImage = createTransparentImage(this, getViewportWidth(), getViewportHeight());
            }
        }

        return plotImage;
    }

    /**
     * Uninstalls only a cursor that installCursor registered, so cursors set while the plot was
     * hidden are not uninstalled twice or without an install.
     */
    private void uninstallCursor() {
        if (cursor != null) {
            if (registeredTarget) {
                cursor.uninstall(this);
                registeredTarget = false;
            }
        }
    }

    /**
     * Besides the decorator's own uninstall, this drops its buffer, any pending dirty region and
     * its stored bounds, so no state keyed by the removed decorator remains.
     */
    private void uninstallDecorator(JDecorator decorator) {
        decorator.uninstall(this);
        if (decorator.isBuffered()) {
            decoratorImages.remove(decorator);
        }
        componentWorker.removeDirtyRegion(decorator);
        decoratorBounds.remove(decorator);
    }

    /**
     * Lets decorators share the layer ordering and lookup of input handlers; a JDecorator is
     * passed where an InputHandler is expected.
     */
    private static class DecoratorWrapper extends InputHandlerWrapper {
        public DecoratorWrapper(JDecorator handler, int position) {
            super(handler, position);
        }

        public JDecorator getDecorator() {
            return (JDecorator) getHandler();
        }
    }

    /**
     * Pairs a handler with its layer. compareTo orders by layer alone, and the mouse and focus
     * methods delegate unchanged to the wrapped handler.
     */
    private static class InputHandlerWrapper implements InputHandler, Comparable {
        private InputHandler handler;
        private int position;

        public InputHandlerWrapper(InputHandler handler, int position) {
            this.handler = handler;
            this.position = position;
        }

        public int compareTo(Object o) {
            InputHandlerWrapper that = (InputHandlerWrapper) o;
            if (this.position < that.position) {
                return -1;
            }
            else if (this.position > that.position) {
                return 1;
            }
            else {
                return 0;
            }
        }

        /**
         * Two wrappers are equal when they hold the same handler instance and layer. A bare
         * InputHandler equals the wrapper that holds it, which lets removeInputHandler find
         * wrappers by handler.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            else {
                if (o instanceof InputHandlerWrapper) {
                    InputHandlerWrapper that = (InputHandlerWrapper) o;
                    return (this.handler == that.handler && this.position == that.position);
                }
                else if (o instanceof InputHandler) {
                    return (this.handler == o);
                }
                else if (o == null) {
                    return false;
                }

                return false;
            }
        }

        public InputHandler getHandler() {
            return handler;
        }

        public int getPosition() {
            return position;
        }

        public boolean mouseClicked(JPlot source, MouseEvent e) {
            return handler.mouseClicked(source, e);
        }

        public boolean mouseDragged(JPlot source, MouseEvent e) {
            return handler.mouseDragged(source, e);
        }

        public boolean mouseMoved(JPlot source, MouseEvent e) {
            return handler.mouseMoved(source, e);
        }

        public boolean mousePressed(JPlot source, MouseEvent e) {
            return handler.mousePressed(source, e);
        }

        public boolean mouseReleased(JPlot source, MouseEvent e) {
            return handler.mouseReleased(source, e);
        }

        /**
         * Shows the wrapper's hash code and layer, for example "[12345:0]".
         */
        public String toString() {
            return new StringBuilder("[").append(hashCode()).append(":").append(position).append("]").toString();
        }

        public void viewportFocusGained(JPlot source) {
            handler.viewportFocusGained(source);
        }

        public void viewportFocusLost(JPlot source) {
            handler.viewportFocusLost(source);
        }
    }

    /**
     * Each MouseInputAdapter callback is forwarded to the matching process method of the component
     * that fired the event, which is cast to JPlot.
     */
    private static final class MouseHandler extends MouseInputAdapter {
        public void mouseClicked(MouseEvent e) {
            ((JPlot) e.getComponent()).processMouseClicked(e);
        }

        public void mouseDragged(MouseEvent e) {
            ((JPlot) e.getComponent()).processMouseDragged(e);
        }

        public void mouseEntered(MouseEvent e) {
            ((JPlot) e.getComponent()).processMouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
            ((JPlot) e.getComponent()).processMouseExited(e);
        }

        public void mouseMoved(MouseEvent e) {
            ((JPlot) e.getComponent()).processMouseMoved(e);
        }

        public void mousePressed(MouseEvent e) {
            ((JPlot) e.getComponent()).processMousePressed(e);
        }

        public void mouseReleased(MouseEvent e) {
            ((JPlot) e.getComponent()).processMouseReleased(e);
        }
    }

    /**
     * setFocusOwner is a no-op when the owner is unchanged. Otherwise the previous owner is told
     * it lost focus before the new owner is stored and told it gained focus.
     */
    private static class PlotViewportFocusOwnerManager {
        private JPlot focusOwner = null;

        public JPlot getFocusOwner() {
            return focusOwner;
        }

        private void setFocusOwner(JPlot focusOwner) {
            if (this.focusOwner != focusOwner) {
                if (this.focusOwner != null) {
                    this.focusOwner.processViewportFocusLost();
                }

                this.focusOwner = focusOwner;

                if (this.focusOwner != null) {
                    this.focusOwner.processViewportFocusGained();
                }
            }
        }
    }

    /**
     * Coalesces repaint requests into one rectangle and paints it synchronously on the event
     * thread. Only one run is queued at a time; every request made before it runs widens the same
     * union.
     */
    private class RepaintRunnable implements Runnable {
        private Object dirtyLock = new Object();
        private Rectangle dirtyRegion;
        private boolean queued = false;

        /**
         * Example: requests (0,0,10,10) and (50,50,10,10) before the run become one region
         * (0,0,60,60).
         */
        public void queueRunnable(int x, int y, int w, int h) {
            if (isShowing()) {
                synchronized (dirtyLock) {
                    if (dirtyRegion == null) {
                        dirtyRegion = new Rectangle(x, y, w, h);
                    }
                    else {
                        dirtyRegion = SwingUtilities.computeUnion(x, y, w, h, dirtyRegion);
                    }
                }

                if (!queued) {
                    queued = true;
                    SwingUtilities.invokeLater(this);
                }
            }
        }

        /**
         * The queued flag is cleared before painting, so a request arriving during the paint
         * schedules another run instead of being lost.
         */
        public void run() {
            queued = false;
            synchronized (dirtyLock) {
                if (dirtyRegion != null) {
                    paintImmediately(dirtyRegion);
                }
                dirtyRegion = null;
            }
        }
    }
}
