package com.elterel.jplot.container2;

import com.elterel.jplot.InputHandler;
import com.elterel.jplot.JPlot;
import com.elterel.jplot.cursor.JCursor;
import com.elterel.jplot.decorator.JDecorator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Class JPlotPanel manages an array of plots. It optionally provides four
 * auxiliary regions for each plot: north, south, east, and west.
 */
public class JPlotPanel extends JPanel {
    /**
     * The size of the drawable center area changed.
     */
    public static final String CENTER_VIEWPORT_SIZE_PROPERTY = "centerViewportSize";

    /**
     * The size of the drawable east area changed.
     */
    public static final String EAST_VIEWPORT_SIZE_PROPERTY = "eastViewportSize";

    /**
     * Plots expand to fill the whole panel (See setFillConstraint)
     */
    public static final int FILL_BOTH = 0;

    /**
     * Plots expand to fill the panel's width
     */
    public static final int FILL_HORIZONTAL = 1;

    /**
     * Plots expand to fill the panel's height
     */
    public static final int FILL_VERTICAL = 2;

    /**
     * Plots do not expand to fill the panel
     */
    public static final int FILL_NONE = 3;

    /**
     * The size of the drawable north area changed.
     */
    public static final String NORTH_VIEWPORT_SIZE_PROPERTY = "northViewportSize";

    /**
     * The size of the drawable south area changed.
     */
    public static final String SOUTH_VIEWPORT_SIZE_PROPERTY = "southViewportSize";

    /**
     * The size of the drawable west area changed.
     */
    public static final String WEST_VIEWPORT_SIZE_PROPERTY = "westViewportSize";

    /**
     * Shared by every instance and never mutated: getMaximumCenterViewportSize returns a copy, and
     * the zero checks in setMaximumCenterViewportSize cannot change it because both of its fields
     * are already Integer.MAX_VALUE.
     */
    private static final Dimension defaultMaxCenterViewportSize
        = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

    /**
     * The five viewport sizes are final and updated in place by the protected setters, so getters
     * hand out copies rather than these objects.
     */
    private final Dimension centerViewportSize;
    private final Dimension eastViewportSize;
    private Dimension maximumCenterViewportSize = defaultMaxCenterViewportSize;
    private final Dimension northViewportSize;
    /**
     * Listeners registered through this class's overrides go to this private support, which is
     * what the viewport size setters fire on.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private final Dimension southViewportSize;

    private final Dimension westViewportSize;

    /**
     * Create a JPlotPanel.
     * @param rows Number of rows of plots.
     * @param cols Number of columns of plots.
     */
    public JPlotPanel (int rows, int cols) {
        // No gap between plots; plots fill the panel in both directions.
        this(rows, cols, 0, 0);
    }

    /**
     * Create a JPlotPanel.
     * @param rows Number of rows of plots.
     * @param cols Number of columns of plots.
     * @param hgap Horizontal space between plots.
     * @param vgap Vertical space between plots.
     */
    public JPlotPanel(int rows, int cols, int hgap, int vgap) {
        // Defaults to FILL_BOTH, so plots expand to use all free space.
        this(rows, cols, hgap, vgap, FILL_BOTH);
    }

    /**
     * Create a JPlotPanel.
     * @param rows Number of rows of plots.
     * @param cols Number of columns of plots.
     * @param hgap Horizontal space between Plots.
     * @param vgap Vertical space between Plots.
     * @param fillConstraint One of FILL_BOTH, FILL_HORIZONTAL, FILL_VERTICAL
     * or FILL_NONE. This determines which direction, if any, the individual
     * plots expand to fill empty space in the panel.
     */
    public JPlotPanel(int rows, int cols, int hgap, int vgap,
            int fillConstraint) {
        // Rows, columns, gaps and fill rule all live in the layout; this panel keeps no copy of
        // them.
        this(new PlotPanelLayout(rows, cols, hgap, vgap, fillConstraint));
    }

    /**
     * Protected constructor for use by derived classes that provide a
     * customized layout manager.
     */
    protected JPlotPanel(PlotPanelLayout layout) {
        // The layout must be installed before any add call, because addImpl and every getter go
        // through getPlotPanelLayout and cast the layout to PlotPanelLayout.
        super(layout);
        // Start at 0x0 so the first setter call with any non-zero size fires a change event.
        centerViewportSize = new Dimension(0, 0);
        northViewportSize = new Dimension(0, 0);
        southViewportSize = new Dimension(0, 0);
        eastViewportSize = new Dimension(0, 0);
        westViewportSize = new Dimension(0, 0);
    }

    /**
     * Add an InputHandler to all plots in the panel, including any auxiliary
     * plot panels that have been specified.
     * @param inputHandler The InputHandler to be added.
     * @see removeInputHandler
     */
    public void addInputHandler(InputHandler inputHandler) {
        // iterate over plot panel
        int rows = getRows();
        // Every cell in the rows x cols grid is visited, so each cell is expected to hold a plot
        // or panel; an empty cell is handled as in getPlot.
        int cols = getColumns();
        for (int r = 0; r < rows; ++ r) {
            for (int c = 0; c < cols; ++ c) {
                Insettable insettable = getInsettable(r, c);
                // A nested panel in a cell passes the handler on to its own plots through
                // PlotPanelInsettable.
                insettable.addInputHandler(inputHandler);
            }
        }

        // iterate over aux plot panels
        JPlotPanel panels[] = { getPlotPanelLayout().northPlotPanel,
                                getPlotPanelLayout().southPlotPanel,
                                getPlotPanelLayout().eastPlotPanel,
                                getPlotPanelLayout().westPlotPanel };
        // Aux panels are themselves JPlotPanels, so the call recurses into their grids and their
        // own aux panels; unset sides are null and skipped.
        for (JPlotPanel panel : panels) {
            if (panel != null) {
                panel.addInputHandler(inputHandler);
            }
        }
    }


    /**
     * Add an overlay decorator to all plots in the panel, including any
     * auxiliary plot panels that have been specified.
     */
    public void addOverlay(JDecorator decorator) {

        // iterate over plot panel
        int rows = getRows();
        int cols = getColumns();
        for (int r = 0; r < rows; ++ r) {
            for (int c = 0; c < cols; ++ c) {
                // Same grid walk as addInputHandler; nested panels forward the decorator to their
                // own plots.
                Insettable insettable = getInsettable(r, c);
                insettable.addOverlay(decorator);
            }
        }

        // iterate over aux plot panels
        JPlotPanel panels[] = { getPlotPanelLayout().northPlotPanel,
                                getPlotPanelLayout().southPlotPanel,
                                getPlotPanelLayout().eastPlotPanel,
                                getPlotPanelLayout().westPlotPanel };
        // Recurses into each aux panel that is set, skipping null sides.
        for (JPlotPanel panel : panels) {
            if (panel != null) {
                panel.addOverlay(decorator);
            }
        }
    }


    /**
     * Register an object to be informed when property values change.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Overridden so property listeners share the support that fires the viewport size events.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }


    /**
     * Register an object to be informed when a property changes.
     */
    @Override
    public void addPropertyChangeListener
                        (String propertyName, PropertyChangeListener listener) {
        // Named listeners see only the matching event, such as CENTER_VIEWPORT_SIZE_PROPERTY.
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }


    /**
     * Add an underlay to all plots in the panel, including any auxiliary
     * plot panels that have been specified.
     */
    public void addUnderlay(JDecorator decorator) {

        // iterate over plot panel
        int rows = getRows();
        int cols = getColumns();
        for (int r = 0; r < rows; ++ r) {
            for (int c = 0; c < cols; ++ c) {
                // Same grid walk as addOverlay, applied to the underlay.
                Insettable insettable = getInsettable(r, c);
                insettable.addUnderlay(decorator);
            }
        }

        // iterate over aux plot panels
        JPlotPanel panels[] = { getPlotPanelLayout().northPlotPanel,
                                getPlotPanelLayout().southPlotPanel,
                                getPlotPanelLayout().eastPlotPanel,
                                getPlotPanelLayout().westPlotPanel };
        for (JPlotPanel panel : panels) {
            if (panel != null) {
                // Recurses into each aux panel that is set, skipping null sides.
                panel.addUnderlay(decorator);
            }
        }
    }


    /**
     * Return the center viewport insets of this plot panel, as computed by
     * its layout.
     */
    public Insets getCenterViewportInsets() {
        // Starts from all-zero insets, so the result contains only what the layout adds.
        return getCenterViewportInsets(new Insets(0, 0, 0, 0));
    }


    /**
     * Return the center viewport insets of this plot panel, as computed by
     * its layout. Returned Insets are based on the specified insets.
     */
    public Insets getCenterViewportInsets(Insets insets) {
        // The layout computes the insets; the given insets are the base it starts from.
        return getPlotPanelLayout().getViewportInsets(this, insets);
    }


    /**
     * Returns the minimum center viewport size required by all components
     * of this plot panel.
     */
    public Dimension getCenterViewportSize() {
        // A copy, so a caller cannot change the stored size without the change event being fired.
        return new Dimension(centerViewportSize);
    }


    /**
     * Returns the number of columns in the plot panel.
     */
    public int getColumns() {
        return getPlotPanelLayout().getColumns();
    }


    /**
     * Return the component managing the plot panel east space.
     */
    public Component getEastComponent() {
        // The string is the layout constraint key that setEastComponent registers under.
        return getPlotPanelLayout().getComponent("eastControl");
    }


    /**
     * Return the east auxiliary plot panel. May return null.
     */
    public JPlotPanel getEastPlotPanel() {
        // Throws ClassCastException if something other than a JPlotPanel was added under this key.
        return (JPlotPanel) getPlotPanelLayout().getComponent(
                "eastAuxPanel");
    }


    /**
     * Returns the minimum east viewport size required by all components
     * of this plot panel.
     */
    public Dimension getEastViewportSize() {
        // A copy of the in-place field; see getCenterViewportSize.
        return new Dimension(eastViewportSize);
    }


    /**
     * Returns the index which corresponds to this grid location.
     *
     * @param row The row
     * @param col The column
     */
    public int getIndex(int row, int col) {
        return getPlotPanelLayout().getIndex(row, col);
    }


    /**
     * Returns the maximum center viewport size allowed by the creator of this
     * component.
     */
    public Dimension getMaximumCenterViewportSize() {
        // A copy, so callers can never alter the stored value or the shared default.
        return new Dimension(maximumCenterViewportSize);
    }


    /**
     * Return the component managing the plot panel north space.
     */
    public Component getNorthComponent() {
        return getPlotPanelLayout().getComponent("northControl");
    }


    /**
     * Return the north auxiliary plot panel. May return null.
     */
    public JPlotPanel getNorthPlotPanel() {
        return (JPlotPanel) getPlotPanelLayout().getComponent(
                "northAuxPanel");
    }


    /**
     * Returns the minimum north viewport size required by all components
     * of this plot panel.
     */
    public Dimension getNorthViewportSize() {
        return new Dimension(northViewportSize);
    }


    /**
     * Gets the JPlot component at index (row, column).
     * @param row the index of the row
     * @param column the index of the column
     * @throws NullPointerException if there is no component at the specified
     * index.
     */
    public JPlot getPlot(int row, int column) {
        Insettable insettable = getInsettable(row, column);
        // Throws ClassCastException if this cell holds a JPlotPanel; use getPlotPanel for those
        // cells.
        return (JPlot) insettable.getComponent();
    }


    /**
     * Gets the JPlotPanel component at index (row, column).
     * @param row the index of the row
     * @param column the index of the column
     * @throws NullPointerException if there is no component at the specified
     * index.
     */
    public JPlotPanel getPlotPanel(int row, int column) {
        Insettable insettable = getInsettable(row, column);
        // Throws ClassCastException if this cell holds a JPlot; use getPlot for those cells.
        return (JPlotPanel) insettable.getComponent();
    }


    /**
     * Returns the number of rows in the plot panel.
     */
    public int getRows() {
        return getPlotPanelLayout().getRows();
    }


    /**
     * Return the component managing the plot panel south space.
     */
    public Component getSouthComponent() {
        return getPlotPanelLayout().getComponent("southControl");
    }


    /**
     * Return the south auxiliary plot panel. May return null.
     */
    public JPlotPanel getSouthPlotPanel() {
        return (JPlotPanel) getPlotPanelLayout().getComponent(
                "southAuxPanel");
    }


    /**
     * Returns the minimum south viewport size required by all components
     * of this plot panel.
     */
    public Dimension getSouthViewportSize() {
        return new Dimension(southViewportSize);
    }


    /**
     * Return the component managing the plot panel west space.
     */
    public Component getWestComponent() {
        return getPlotPanelLayout().getComponent("westControl");
    }


    /**
     * Return the west auxiliary plot panel. May return null.
     */
    public JPlotPanel getWestPlotPanel() {
        return (JPlotPanel) getPlotPanelLayout().getComponent(
                "westAuxPanel");
    }


    /**
     * Returns the minimum west viewport size required by all components
     * of this plot panel.
     */
    public Dimension getWestViewportSize() {
        return new Dimension(westViewportSize);
    }


    /**
     * Remove an InputHandler from all plots in the panel, including any
     * auxiliary plot panels that have been specified.
     */
    public void removeInputHandler(InputHandler inputHandler) {

        // iterate over plot panel
        int rows = getRows();
        int cols = getColumns();
        for (int r = 0; r < rows; ++ r) {
            for (int c = 0; c < cols; ++ c) {
                Insettable insettable = getInsettable(r, c);
                insettable.removeInputHandler(inputHandler);
            }
        }

        // iterate over aux plot panels
        JPlotPanel panels[] = { getPlotPanelLayout().northPlotPanel,
                                getPlotPanelLayout().southPlotPanel,
                                getPlotPanelLayout().eastPlotPanel,
                                getPlotPanelLayout().westPlotPanel };
        for (JPlotPanel panel : panels) {
            if (panel != null) {
                panel.removeInputHandler(inputHandler);
            }
        }
    }


    /**
     * Remove an overlay decorator from all plots in the panel, including
     * any auxiliary plot panels that have been specified.
     */
    public void removeOverlay(JDecorator decorator) {

        // iterate over plot panel
        int rows = getRows();
        int cols = getColumns();
        for (int r = 0; r < rows; ++ r) {
            for (int c = 0; c < cols; ++ c) {
                Insettable insettable = getInsettable(r, c);
                insettable.removeOverlay(decorator);
            }
        }

        // iterate over aux plot panels
        JPlotPanel panels[] = { getPlotPanelLayout().northPlotPanel,
                                getPlotPanelLayout().southPlotPanel,
                                getPlotPanelLayout().eastPlotPanel,
                                getPlotPanelLayout().westPlotPanel };
        for (JPlotPanel panel : panels) {
            if (panel != null) {
                panel.removeOverlay(decorator);
            }
        }
    }


    /**
     * Remove a listener which was interested in receiving property change
     * events.
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }


    /**
     * Remove a listener which was interested in receiving property change
     * events.
     */
    @Override
    public void removePropertyChangeListener
                        (String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(
                propertyName, listener);
    }


    /**
     * Remove an underlay from all plots in the panel, including any auxiliary
     * plot panels that have been specified.
     */
    public void removeUnderlay(JDecorator decorator) {

        // iterate over plot panel
        int rows = getRows();
        int cols = getColumns();
        for (int r = 0; r < rows; ++ r) {
            for (int c = 0; c < cols; ++ c) {
                Insettable insettable = getInsettable(r, c);
                insettable.removeUnderlay(decorator);
            }
        }

        // iterate over aux plot panels
        JPlotPanel panels[] = { getPlotPanelLayout().northPlotPanel,
                                getPlotPanelLayout().southPlotPanel,
                                getPlotPanelLayout().eastPlotPanel,
                                getPlotPanelLayout().westPlotPanel };
        for (JPlotPanel panel : panels) {
            if (panel != null) {
                panel.removeUnderlay(decorator);
            }
        }
    }


    /**
     * Set the component managing the plot panel east space.
     */
    public void setEastComponent(Component c) {
        // Routed through addImpl, which first removes any component already under this key; a null
        // argument only removes.
        add(c, "eastControl");
    }


    /**
     * Request that the component managing the east space to snap to its
     * viewport. Whether or not this is honored is up to the layout manager.
     */
    public void setEastComponentSnapsToViewport(boolean
            eastComponentSnapsToViewport) {
        // Only records the request in the layout; nothing is laid out until the layout runs.
        getPlotPanelLayout().setEastComponentSnapsToViewport(
                eastComponentSnapsToViewport);
    }


    /**
     * Registers an auxiliary plot panel on the east side of the plot panel,
     * replacing any previous one.
     */
    public void setEastPlotPanel(JPlotPanel c) {
        // A null panel removes the current east aux panel without adding a new one.
        add(c, "eastAuxPanel");
    }


    /**
     * Sets whether plots may expand to fill extra space.
     * @param fillConstraint One of FILL_BOTH, FILL_HORIZONTAL, FILL_VERTICAL,
     * or FILL_NONE.
     */
    public void setFillConstraint(int fillConstraint) {
        // Accepts FILL_BOTH, FILL_HORIZONTAL, FILL_VERTICAL or FILL_NONE.
        getPlotPanelLayout().setFillConstraint(fillConstraint);
    }


    /**
     * Sets the number of rows and columns in this component.
     *
     * @param rows The number of rows
     * @param cols The number of columns
     * @param hgap The horizontal gap between Plots
     * @param vgap The vertical gap between Plots
     */
    public void setLayoutProperties(int rows, int cols, int hgap, int vgap) {
        // Changes the grid on the layout only; components already added stay in place.
        getPlotPanelLayout().setLayoutProperties(rows, cols, hgap, vgap);
    }


    /**
     * Set the maximum center viewport size allowed by the creator of this
     * component. A null size restores the default; a zero width or height
     * means no limit in that direction.
     */
    public void setMaximumCenterViewportSize(Dimension maxSize) {
        // The outer null check has the same effect on both branches: null restores the shared
        // default, and any other size is copied so later changes by the caller have no effect.
        if (this.maximumCenterViewportSize == null) {
            if (maxSize == null) {
                this.maximumCenterViewportSize = defaultMaxCenterViewportSize;
            } else {
                this.maximumCenterViewportSize = new Dimension(maxSize);
            }
        } else {
            if (maxSize == null) {
                this.maximumCenterViewportSize = defaultMaxCenterViewportSize;
            } else {
                maximumCenterViewportSize = new Dimension(maxSize);
            }
        }
        // Zero means no limit in that direction; for example (0, 300) becomes (Integer.MAX_VALUE,
        // 300). The shared default is already at the maximum, so this never changes it.
        if (maximumCenterViewportSize.width == 0) {
            maximumCenterViewportSize.width = Integer.MAX_VALUE;
        }
        if (maximumCenterViewportSize.height == 0) {
            maximumCenterViewportSize.height = Integer.MAX_VALUE;
        }
    }


    /**
     * Set the component managing the plot panel north space.
     */
    public void setNorthComponent(Component c) {
        // Goes through addImpl, which replaces any component already under "northControl".
        add(c, "northControl");
    }


    /**
     * Request that the component managing the north space to snap to its
     * viewport. Whether or not this is honored is up to the layout manager.
     */
    public void setNorthComponentSnapsToViewport(boolean
            northComponentSnapsToViewport) {
        getPlotPanelLayout().setNorthComponentSnapsToViewport(
                northComponentSnapsToViewport);
    }


    /**
     * Registers an auxiliary plot panel on the north side of the plot panel,
     * replacing any previous one.
     */
    public void setNorthPlotPanel(JPlotPanel c) {
        // A null panel removes the current north aux panel.
        add(c, "northAuxPanel");
    }


    /**
     * Set the plot cursor in all plots in the panel, including any auxiliary
     * plot panels that have been specified.
     * @param cursor the cursor to display.
     */
    public void setPlotCursor(JCursor cursor) {

        // iterate over plot panel
        int rows = getRows();
        int cols = getColumns();
        for (int r = 0; r < rows; ++ r) {
            for (int c = 0; c < cols; ++ c) {
                Insettable insettable = getInsettable(r, c);
                // Nested panels in cells pass the cursor on to their own plots.
                insettable.setPlotCursor(cursor);
            }
        }

        // iterate over aux plot panels
        JPlotPanel panels[] = { getPlotPanelLayout().northPlotPanel,
                                getPlotPanelLayout().southPlotPanel,
                                getPlotPanelLayout().eastPlotPanel,
                                getPlotPanelLayout().westPlotPanel };
        for (JPlotPanel panel : panels) {
            if (panel != null) {
                // Each aux panel that is set gets the same cursor, recursively.
                panel.setPlotCursor(cursor);
            }
        }
    }


    /**
     * Set the primary popup menu for this Plot
     * @param menu The JPopupMenu to be used for the plot, or null if no
     * popup menu is desired.
     */
    /*
     * Aux panels do not get the popup menu.
     */
    public void setPopupMenu(JPopupMenu menu) {
        int rows = getRows();
        int cols = getColumns();
        for (int r = 0; r < rows; ++ r) {
            for (int c = 0; c < cols; ++ c) {
                Insettable insettable = getInsettable(r, c);
                // A nested panel in a cell still passes the menu to its own grid cells.
                insettable.setPopupMenu(menu);
            }
        }
    }


    /**
     * Set the component managing the plot panel south space.
     */
    public void setSouthComponent(Component c) {
        // Goes through addImpl, which replaces any component already under "southControl".
        add(c, "southControl");
    }


    /**
     * Request that the component managing the south space to snap to its
     * viewport. Whether or not this is honored is up to the layout manager.
     */
    public void setSouthComponentSnapsToViewport(boolean
            southComponentSnapsToViewport) {
        getPlotPanelLayout().setSouthComponentSnapsToViewport(
                southComponentSnapsToViewport);
    }


    /**
     * Registers an auxiliary plot panel on the south side of the plot panel,
     * replacing any previous one.
     */
    public void setSouthPlotPanel(JPlotPanel c) {
        // A null panel removes the current south aux panel.
        add(c, "southAuxPanel");
    }


    /**
     * Set the component managing the plot panel west space.
     */
    public void setWestComponent(Component c) {
        // Goes through addImpl, which replaces any component already under "westControl".
        add(c, "westControl");
    }


    /**
     * Request that the component managing the west space to snap to its
     * viewport. Whether or not this is honored is up to the layout manager.
     */
    public void setWestComponentSnapsToViewport(boolean
            westComponentSnapsToViewport) {
        getPlotPanelLayout().setWestComponentSnapsToViewport(
                westComponentSnapsToViewport);
    }


    /**
     * Registers an auxiliary plot panel on the west side of the plot panel,
     * replacing any previous one.
     */
    public void setWestPlotPanel(JPlotPanel c) {
        // A null panel removes the current west aux panel.
        add(c, "westAuxPanel");
    }


    /**
     * The location of a component is defined by its constraints. Any
     * component already registered under the same constraints is removed
     * first; a null component only removes.
     * @param comp The component to add.
     * @param constraints The constraints for the location
     * @param index Used only when constraints is null; a negative value
     * selects the first free index.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void addImpl(Component comp, Object constraints, int index) {
        // Look up by constraints first, so each key, or grid index, holds at most one component
        // and a new add replaces the old one.
        Component p = getPlotPanelLayout().getComponent(constraints);
        if (p != null) {
            remove(p);
        }

        // A null component stops here, so add(null, key) only clears that slot.
        if (comp != null) {
            if (constraints == null) {
                if (index < 0) {
                    // Gives the lowest empty grid slot; throws IllegalStateException when every
                    // slot is filled.
                    index = findFreeIndex();
                }                
                // The grid index becomes the constraint, so the layout places the component by
                // index rather than by container order; this is the deprecated constructor the
                // annotation covers.
                constraints = new Integer(index);
            }
            // -1 appends to the container's child list; the on-screen position comes only from the
            // constraints.
            super.addImpl(comp, constraints, -1);
        }
    }


    /**
     * Check for a free index in the plot panel layout.
     */
    protected int findFreeIndex() {
        // Slots are scanned in index order, so plots added without constraints fill the grid from
        // index 0.
        Insettable insettables[] = getPlotPanelLayout().insettables;
        for (int i = 0; i < insettables.length; ++ i) {
            if (insettables[i] == null) {
                return i;
            }
        }
        // Reached only when no slot is null, meaning every grid cell already holds a component.
        throw new IllegalStateException("JPlotPanel is full.");
    }


    protected Insettable getInsettable(int row, int column) {
        // The layout maps each (row, column) cell to its accessor; getPlot and getPlotPanel expect
        // a non-null result.
        return getPlotPanelLayout().getInsettable(row, column);
    }


    /**
     * Get the plot panel layout.
     */
    protected PlotPanelLayout getPlotPanelLayout() {
        // Throws ClassCastException if setLayout replaced the layout with something other than a
        // PlotPanelLayout.
        return(PlotPanelLayout) getLayout();
    }


    /**
     * Set the minimum center viewport size required by all components
     * of this panel.
     */
    protected void setCenterViewportSize(int width, int height) {
        // Fires only on an actual change, so repeated layout passes with the same size stay
        // silent.
        if (this.centerViewportSize.width != width
            || this.centerViewportSize.height != height) {

            // Old and new values are separate copies because the field is changed in place;
            // passing the same object twice would make them equal and PropertyChangeSupport would
            // not fire.
            Dimension oldValue = new Dimension(this.centerViewportSize);

            this.centerViewportSize.width = width;
            this.centerViewportSize.height = height;

            Dimension newValue = new Dimension(this.centerViewportSize);

            // Listeners get copies, so changing the event values cannot touch this panel's state.
            propertyChangeSupport.firePropertyChange(
                    CENTER_VIEWPORT_SIZE_PROPERTY, oldValue, newValue);
        }
    }


    /**
     * Set the minimum east viewport size required by all components
     * of this panel.
     */
    protected void setEastViewportSize(int width, int height) {
        // Same pattern as setCenterViewportSize: fire only on change, with separate old and new
        // copies.
        if (this.eastViewportSize.width != width
            || this.eastViewportSize.height != height) {

            Dimension oldValue = new Dimension(this.eastViewportSize);

            this.eastViewportSize.width = width;
            this.eastViewportSize.height = height;

            Dimension newValue = new Dimension(this.eastViewportSize);

            propertyChangeSupport.firePropertyChange(
                    EAST_VIEWPORT_SIZE_PROPERTY, oldValue, newValue);
        }
    }


    /**
     * Set the minimum north viewport size required by all components
     * of this panel.
     */
    protected void setNorthViewportSize(int width, int height) {
        // Same pattern as setCenterViewportSize: fire only on change, with separate old and new
        // copies.
        if (this.northViewportSize.width != width
            || this.northViewportSize.height != height) {

            Dimension oldValue = new Dimension(this.northViewportSize);

            this.northViewportSize.width = width;
            this.northViewportSize.height = height;

            Dimension newValue = new Dimension(this.northViewportSize);

            propertyChangeSupport.firePropertyChange(
                    NORTH_VIEWPORT_SIZE_PROPERTY, oldValue, newValue);
        }
    }


    /**
     * Set the minimum South viewport size required by all components
     * of this panel.
     */
    protected void setSouthViewportSize(int width, int height) {
        // Same pattern as setCenterViewportSize: fire only on change, with separate old and new
        // copies.
        if (this.southViewportSize.width != width
            || this.southViewportSize.height != height) {

            Dimension oldValue = new Dimension(this.southViewportSize);

            this.southViewportSize.width = width;
            this.southViewportSize.height = height;

            Dimension newValue = new Dimension(this.southViewportSize);

            propertyChangeSupport.firePropertyChange(
                    SOUTH_VIEWPORT_SIZE_PROPERTY, oldValue, newValue);
        }
    }


    /**
     * Set the minimum West viewport size required by all components
     * of this panel.
     */
    protected void setWestViewportSize(int width, int height) {
        // Same pattern as setCenterViewportSize: fire only on change, with separate old and new
        // copies.
        if (this.westViewportSize.width != width
            || this.westViewportSize.height != height) {

            Dimension oldValue = new Dimension(this.westViewportSize);

            this.westViewportSize.width = width;
            this.westViewportSize.height = height;

            Dimension newValue = new Dimension(this.westViewportSize);

            propertyChangeSupport.firePropertyChange(
                    WEST_VIEWPORT_SIZE_PROPERTY, oldValue, newValue);
        }
    }
 }
