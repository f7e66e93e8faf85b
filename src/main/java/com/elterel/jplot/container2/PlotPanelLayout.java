/*
 * Lays out a JPlotPanel as nested bands around a grid of plots: panel insets outermost, then an
 * optional control component on each side, then an optional auxiliary JPlotPanel on each side,
 * then a rows-by-cols grid whose cells hold JPlot or JPlotPanel children. Side components are
 * registered under string keys and grid cells under an Integer row-major index; each cell is
 * wrapped in an Insettable that reports a preferred viewport size and the insets around it.
 * Derived sizes are built lazily by revalidateCaches and dropped by invalidateCaches whenever
 * registrations or layout properties change: the visible rows and columns, band thicknesses,
 * per-row and per-column maximum insets, and total viewport insets. layoutContainer gives every
 * cell the same viewport size, lines viewports up across rows, columns and aux panels, and reports
 * the resulting viewport sizes back to the panel.
 */
package com.elterel.jplot.container2;

import com.elterel.jplot.JPlot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Arrays;

public class PlotPanelLayout implements LayoutManager2 {

    /**
     * Keys for the single control component each side can hold, placed outermost just inside the
     * panel insets; adding again under the same key overwrites the stored reference.
     */
    public static final String NORTH_CONTROL = "northControl";
    public static final String SOUTH_CONTROL = "southControl";
    public static final String EAST_CONTROL = "eastControl";
    public static final String WEST_CONTROL = "westControl";

    /**
     * Keys for the auxiliary JPlotPanel on each side, placed between the control band and the
     * grid; setComponent casts to JPlotPanel, so any other component type throws
     * ClassCastException.
     */
    public static final String NORTH_AUX_PANEL = "northAuxPanel";
    public static final String SOUTH_AUX_PANEL = "southAuxPanel";
    public static final String EAST_AUX_PANEL = "eastAuxPanel";
    public static final String WEST_AUX_PANEL = "westAuxPanel";

    /**
     * True only between revalidateCaches and the next invalidateCaches; while false, the array and
     * insets caches below are null.
     */
    protected boolean cachesValid;
    /**
     * 1 caps the used height at the preferred height, 2 caps the width, 3 caps both; any other
     * value lets the layout use the whole panel.
     */
    protected int fillConstraint;
    protected int vgap;
    protected int hgap;
    protected int rows;
    protected int cols;

    protected Component eastComponent;
    protected Component westComponent;
    protected Component northComponent;
    protected Component southComponent;

    protected JPlotPanel eastPlotPanel;
    protected JPlotPanel westPlotPanel;
    protected JPlotPanel northPlotPanel;
    protected JPlotPanel southPlotPanel;

    /**
     * Ascending real row and column indices that hold at least one visible cell, so empty rows and
     * columns take no space. Every per-row and per-column array below is indexed by position in
     * these, not by real index.
     */
    protected int[] virtualRows;
    protected int[] virtualCols;

    /**
     * Band thickness for each control component: its preferred height or width plus the gap, or 0
     * when the side is empty.
     */
    protected int northComponentReservedHeight;
    protected int southComponentReservedHeight;
    protected int eastComponentReservedWidth;
    protected int westComponentReservedWidth;

    /**
     * Band thickness for each aux panel, computed the same way as the control bands.
     */
    protected int northPanelReservedHeight;
    protected int southPanelReservedHeight;
    protected int eastPanelReservedWidth;
    protected int westPanelReservedWidth;

    /**
     * When set, that control component spans only between the grid's outer viewport edges instead
     * of the whole plot area. These flags are read only at layout time, so the setters need no
     * cache reset; a change shows on the next layout.
     */
    protected boolean northComponentSnapsToViewport;
    protected boolean southComponentSnapsToViewport;
    protected boolean eastComponentSnapsToViewport;
    protected boolean westComponentSnapsToViewport;

    /**
     * Largest preferred viewport width per visible column and height per visible row; only the
     * preferred size uses them, because layoutGrid splits space evenly.
     */
    protected int[] colWidths;
    protected int[] rowHeights;

    /**
     * Largest inset any cell in a row or column needs on each side, widened at the outer edges by
     * the aux panels; sharing them keeps every viewport in a column at the same x and every
     * viewport in a row at the same y.
     */
    protected int[] colLeftInsets;
    protected int[] colRightInsets;
    protected int[] rowTopInsets;
    protected int[] rowBottomInsets;

    /**
     * Distance from each panel edge to the grid's outer viewport edge, as produced by
     * calculateViewportInsets.
     */
    protected Insets viewportInsetsCache;

    /**
     * Grid cells in row-major order, length rows*cols, null where a cell is empty.
     */
    protected Insettable[] insettables;

    /**
     * setLayoutProperties must run first so the cell array exists before any component is
     * registered.
     */
    public PlotPanelLayout(int rows, int cols, int hgap, int vgap, int fillConstraint) {
        setLayoutProperties(rows, cols, hgap, vgap);
        setFillConstraint(fillConstraint);
        cachesValid = false;
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // Registration only records the component; the cached sizes are dropped so the next layout
        // or size query rebuilds them.
        setComponent(comp, constraints);
        invalidateCaches();
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // String names take the same path, so a name must be one of the eight side keys; grid
        // cells can only be added with an Integer constraint.
        addLayoutComponent(comp, name);
    }

    public int getColumns() {
        return cols;
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5F;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5F;
    }

    public int getRows() {
        return rows;
    }

    @Override
    public void invalidateLayout(Container target) {
        invalidateCaches();
    }

    @Override
    public void layoutContainer(Container target) {
        // Runs under the AWT tree lock, the lock the component hierarchy uses for layout work.
        synchronized (target.getTreeLock()) {
            if (!areCachesValid()) {
                revalidateCaches(target);
            }
            
            // The target must be a JPlotPanel, or the cast throws; the grid and aux steps report
            // viewport sizes back to it.
            JPlotPanel panel = (JPlotPanel) target;
            int availableWidth = panel.getWidth();
            int availableHeight = panel.getHeight();
            // Example: with fillConstraint 1, a 600-pixel-high panel whose preferred height is 450
            // is laid out in 450 pixels from the top, and the bottom 150 stay empty.
            Dimension prefDim = preferredLayoutSize(panel);
            if (fillConstraint == 1) {
                availableHeight = Math.min(prefDim.height, panel.getHeight());
            } else if (fillConstraint == 2) {
                availableWidth = Math.min(prefDim.width, panel.getWidth());
            } else if (fillConstraint == 3) {
                availableWidth = Math.min(prefDim.width, panel.getWidth());
                availableHeight = Math.min(prefDim.height, panel.getHeight());
            }
            
            Insets panelInsets = panel.getInsets();
            
            // From here the sizes are inside the panel insets; positions add the insets back as
            // offsets.
            availableWidth -= (panelInsets.left + panelInsets.right);
            availableHeight -= (panelInsets.top + panelInsets.bottom);

            // The plot area is what remains inside the control bands; the aux panels and the grid
            // share it.
            int plotAreaX = panelInsets.left + westComponentReservedWidth;
            int plotAreaY = panelInsets.top + northComponentReservedHeight;
            int plotAreaWidth = availableWidth - (westComponentReservedWidth + eastComponentReservedWidth);
            int plotAreaHeight = availableHeight - (northComponentReservedHeight + southComponentReservedHeight);
            
            // The viewport area is the plot area minus the aux bands, and the grid fills it.
            int viewportAreaX = plotAreaX + westPanelReservedWidth;
            int viewportAreaY = plotAreaY + northPanelReservedHeight;
            int viewportAreaWidth = plotAreaWidth - (westPanelReservedWidth + eastPanelReservedWidth);
            int viewportAreaHeight = plotAreaHeight - (northPanelReservedHeight + southPanelReservedHeight);
            
            // Each of the three steps reads the caches and the rectangles computed above, not each
            // other's results.
            layoutGrid(panel, viewportAreaX, viewportAreaY, viewportAreaWidth, viewportAreaHeight);
            layoutAuxComponents(panel, plotAreaX, plotAreaY, plotAreaWidth, plotAreaHeight, viewportAreaX, viewportAreaY, viewportAreaWidth, viewportAreaHeight, panelInsets);
            layoutControlComponents(panel, plotAreaX, plotAreaY, plotAreaWidth, plotAreaHeight, availableWidth, availableHeight, panelInsets);
        }
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        // No upper bound, and no lower one below: the container may be sized freely.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return new Dimension(0, 0);
    }
    
    @Override
    public Dimension preferredLayoutSize(Container target) {
        // The preferred size is the grid viewport size plus the viewport insets, which already
        // include the panel insets and the control and aux bands.
        synchronized (target.getTreeLock()) {
            // Example: a preferred viewport 244 wide with left and right viewport insets of 39 and
            // 25 gives a preferred width of 308.
            Dimension dim = getPreferredViewportSize(target);
            Insets reservedInsets = getViewportInsets(target, new Insets(0, 0, 0, 0));
            dim.width += (reservedInsets.left + reservedInsets.right);
            dim.height += (reservedInsets.top + reservedInsets.bottom);
            return dim;
        }
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // Maps the component back to its side key or cell index; an unregistered component yields
        // null, and setComponent then throws IllegalArgumentException.
        Object constraints = getComponentConstraints(comp);
        // Passing null clears the matching field, or the grid slot, since createInsettable returns
        // null for null.
        setComponent(null, constraints);
        invalidateCaches();
    }

    public void setEastComponentSnapsToViewport(boolean eastComponentSnapsToViewport) {
        this.eastComponentSnapsToViewport = eastComponentSnapsToViewport;
    }

    public void setFillConstraint(int fillConstraint) {
        // Only a real change drops the caches; setting the same value does nothing.
        if (this.fillConstraint != fillConstraint) {
            this.fillConstraint = fillConstraint;
            invalidateCaches();
        }
    }

    /**
     * Replaces the cell array with an empty one of rows*cols, so every grid cell registered
     * earlier is dropped and must be added again; side components are kept.
     */
    public void setLayoutProperties(int rows, int cols, int hgap, int vgap) {
        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
        this.insettables = new Insettable[rows * cols];
        invalidateCaches();
    }

    public void setNorthComponentSnapsToViewport(boolean northComponentSnapsToViewport) {
        this.northComponentSnapsToViewport = northComponentSnapsToViewport;
    }

    public void setSouthComponentSnapsToViewport(boolean southComponentSnapsToViewport) {
        this.southComponentSnapsToViewport = southComponentSnapsToViewport;
    }

    public void setWestComponentSnapsToViewport(boolean westComponentSnapsToViewport) {
        this.westComponentSnapsToViewport = westComponentSnapsToViewport;
    }

    /**
     * Synchronized on this layout, as are invalidateCaches and revalidateCaches, so the flag and
     * the caches it guards are read and written under one monitor.
     */
    protected synchronized boolean areCachesValid() {
        return cachesValid;
    }

    protected void calculateGridDimensions(Container target) {
        // iCache is reused as the output for each insets call; every result is read before the
        // next call overwrites it.
        Insets iCache = new Insets(0, 0, 0, 0);
        
        // Every non-null cell in a kept row and column contributes, and each slot ends as the
        // largest value any of those cells needs; this relies on the arrays arriving zeroed from
        // revalidateCaches.
        for (int row = 0; row < virtualRows.length; row++) {
            for (int col = 0; col < virtualCols.length; col++) {
                Insettable insettable = getVirtualInsettable(row, col);
                if (insettable != null) {
                    Dimension prefPlotSize = insettable.getPreferredViewportSize();
                    Insets insets = insettable.getViewportInsets(iCache);

                    colWidths[col] = Math.max(colWidths[col], prefPlotSize.width);
                    rowHeights[row] = Math.max(rowHeights[row], prefPlotSize.height);

                    rowTopInsets[row] = Math.max(rowTopInsets[row], insets.top);
                    rowBottomInsets[row] = Math.max(rowBottomInsets[row], insets.bottom);
                    colLeftInsets[col] = Math.max(colLeftInsets[col], insets.left);
                    colRightInsets[col] = Math.max(colRightInsets[col], insets.right);
                }
            }
        }

        // North and south aux panels stretch across all columns, so their own left and right
        // viewport insets widen only the first column's left inset and the last column's right
        // inset; west and east do the same for the first and last rows. The grid edge then leaves
        // room for an aux panel's insets, and both viewports can start at the same coordinate. The
        // check skips an empty grid, where index 0 would be out of range.
        if (virtualCols.length > 0 && virtualRows.length > 0) {
            if (northPlotPanel != null) {
                Insets insets = northPlotPanel.getPlotPanelLayout().getViewportInsets(northPlotPanel, iCache);
                colLeftInsets[0] = Math.max(colLeftInsets[0], insets.left);
                colRightInsets[virtualCols.length - 1] = Math.max(colRightInsets[virtualCols.length - 1], insets.right);
            }
            if (southPlotPanel != null) {
                Insets insets = southPlotPanel.getPlotPanelLayout().getViewportInsets(southPlotPanel, iCache);
                colLeftInsets[0] = Math.max(colLeftInsets[0], insets.left);
                colRightInsets[virtualCols.length - 1] = Math.max(colRightInsets[virtualCols.length - 1], insets.right);
            }
            if (westPlotPanel != null) {
                Insets insets = westPlotPanel.getPlotPanelLayout().getViewportInsets(westPlotPanel, iCache);
                rowTopInsets[0] = Math.max(rowTopInsets[0], insets.top);
                rowBottomInsets[virtualRows.length - 1] = Math.max(rowBottomInsets[virtualRows.length - 1], insets.bottom);
            }
            if (eastPlotPanel != null) {
                Insets insets = eastPlotPanel.getPlotPanelLayout().getViewportInsets(eastPlotPanel, iCache);
                rowTopInsets[0] = Math.max(rowTopInsets[0], insets.top);
                rowBottomInsets[virtualRows.length - 1] = Math.max(rowBottomInsets[virtualRows.length - 1], insets.bottom);
            }
        }
    }

    /**
     * Per side, sums the panel inset, the control band, the aux band and the outer row or column
     * inset. Example: top inset 2, a north control 20 high with vgap 5 (band 25), no north aux
     * panel and a first-row top inset of 12 give top = 39. For an empty grid, index -1 hits the
     * getter's bounds check and adds 0.
     */
    protected Insets calculateViewportInsets(Container target) {
        Insets insets = target.getInsets();
        int top = insets.top + northComponentReservedHeight + northPanelReservedHeight + getRowTopInset(0);
        int bottom = insets.bottom + southComponentReservedHeight + southPanelReservedHeight + getRowBottomInset(virtualRows.length - 1);
        int left = insets.left + westComponentReservedWidth + westPanelReservedWidth + getColumnLeftInset(0);
        int right = insets.right + eastComponentReservedWidth + eastPanelReservedWidth + getColumnRightInset(virtualCols.length - 1);
        return new Insets(top, left, bottom, right);
    }

    /**
     * Counts each row and column once, the first time a visible cell is seen in it, then collects
     * the marked indices in ascending order. Example: with three rows where only rows 0 and 2 hold
     * a visible cell, virtualRows becomes {0, 2}.
     */
    protected void calculateVirtualGrid() {
        boolean[] rowExists = new boolean[rows];
        boolean[] colExists = new boolean[cols];
        int virtualRowCount = 0;
        int virtualColCount = 0;
        int virtualIndex;
        
        Arrays.fill(rowExists, false);
        Arrays.fill(colExists, false);
        
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                Insettable insettable = getInsettable(row, col);
                if (insettable != null && insettable.getComponent().isVisible()) {
                    if (!rowExists[row]) {
                        virtualRowCount++;
                        rowExists[row] = true;
                    }
                    if (!colExists[col]) {
                        virtualColCount++;
                        colExists[col] = true;
                    }
                }
            }
        }
        
        virtualIndex = 0;
        virtualRows = new int[virtualRowCount];
        for (int row = 0; row < rows; row++) {
            if (rowExists[row]) {
                virtualRows[virtualIndex++] = row;
            }
        }
        
        virtualIndex = 0;
        virtualCols = new int[virtualColCount];
        for (int col = 0; col < cols; col++) {
            if (colExists[col]) {
                virtualCols[virtualIndex++] = col;
            }
        }
    }

    /**
     * A grid cell must be a JPlotPanel or a JPlot, each wrapped in its own Insettable; null maps
     * to null so a removal clears the slot, and any other type is rejected with
     * IllegalArgumentException.
     */
    protected Insettable createInsettable(Component c) {
        if (c == null) {
            return null;
        } else if (c instanceof JPlotPanel) {
            return new PlotPanelInsettable((JPlotPanel) c);
        } else if (c instanceof JPlot) {
            return new PlotInsettable((JPlot) c);
        } else {
            throw new IllegalArgumentException("Unable to create Insettable for: " + c);
        }        
    }

    /**
     * These four inset getters are bounds-checked, so callers can pass 0 or length - 1 on an empty
     * grid and get 0 instead of an exception.
     */
    protected int getColumnLeftInset(int col) {
        if (col >= 0 && col < colLeftInsets.length) {
            return colLeftInsets[col];
        } else {
            return 0;
        }
    }

    protected int getColumnRightInset(int col) {
        if (col >= 0 && col < colRightInsets.length) {
            return colRightInsets[col];
        } else {
            return 0;
        }
    }

    /**
     * Returns the component stored under a side key; Integer cell indices and unknown keys give
     * null.
     */
    protected Component getComponent(Object constraints) {
        if (NORTH_CONTROL.equals(constraints)) {
            return northComponent;
        } else if (SOUTH_CONTROL.equals(constraints)) {
            return southComponent;
        } else if (EAST_CONTROL.equals(constraints)) {
            return eastComponent;
        } else if (WEST_CONTROL.equals(constraints)) {
            return westComponent;
        } else if (NORTH_AUX_PANEL.equals(constraints)) {
            return northPlotPanel;
        } else if (SOUTH_AUX_PANEL.equals(constraints)) {
            return southPlotPanel;
        } else if (EAST_AUX_PANEL.equals(constraints)) {
            return eastPlotPanel;
        } else if (WEST_AUX_PANEL.equals(constraints)) {
            return westPlotPanel;
        } else {
            return null;
        }
    }

    /**
     * Side slots are matched by identity first; otherwise the grid scan returns the cell's
     * row-major index boxed as an Integer, the form setComponent accepts.
     */
    protected Object getComponentConstraints(Component c) {
        if (northComponent == c) {
            return NORTH_CONTROL;
        } else if (southComponent == c) {
            return SOUTH_CONTROL;
        } else if (eastComponent == c) {
            return EAST_CONTROL;
        } else if (westComponent == c) {
            return WEST_CONTROL;
        } else if (northPlotPanel == c) {
            return NORTH_AUX_PANEL;
        } else if (southPlotPanel == c) {
            return SOUTH_AUX_PANEL;
        } else if (eastPlotPanel == c) {
            return EAST_AUX_PANEL;
        } else if (westPlotPanel == c) {
            return WEST_AUX_PANEL;
        } else {
            for (int i = 0; i < insettables.length; i++) {
                Insettable insettable = insettables[i];
                if (insettable != null && insettable.getComponent() == c) {
                    return new Integer(i);
                }
            }
            return null;
        }
    }

    /**
     * Row-major: with cols = 3, row 1 and column 2 map to 5. There is no range check, so an index
     * past rows*cols throws on array access.
     */
    protected int getIndex(int row, int column) {
        return (row * cols) + column;
    }

    protected Insettable getInsettable(int row, int column) {
        return insettables[getIndex(row, column)];
    }

    /**
     * Each column adds its preferred viewport width plus its own left and right insets; the two
     * outermost insets are then taken back out because the viewport insets already count them, and
     * one hgap goes between each pair of columns. Example: widths 100 and 120, left insets 10 and
     * 15, right insets 5 and 8, hgap 4: 115 + 143 = 258, minus 10 and 8 is 240, plus 4 gives 244.
     * Rows work the same way with vgap.
     */
    protected Dimension getPreferredViewportSize(Container target) {
        if (!areCachesValid()) {
            revalidateCaches(target);
        }
        
        int width = 0;
        for (int i = 0; i < virtualCols.length; i++) {
            width += colWidths[i] + getColumnLeftInset(i) + getColumnRightInset(i);
        }
        width -= getColumnLeftInset(0) + getColumnRightInset(virtualCols.length - 1);
        width += (virtualCols.length - 1) * hgap;
        
        int height = 0;
        for (int i = 0; i < virtualRows.length; i++) {
            height += rowHeights[i] + getRowTopInset(i) + getRowBottomInset(i);
        }
        height -= getRowTopInset(0) + getRowBottomInset(virtualRows.length - 1);
        height += (virtualRows.length - 1) * vgap;
        return new Dimension(width, height);
    }

    protected int getReservedHeight(Component c) {
        // The gap is counted in, so a band also separates its component from whatever lies inward;
        // null gives 0, so an empty side takes no room.
        return (c == null) ? 0 : c.getPreferredSize().height + vgap;
    }

    protected int getReservedWidth(Component c) {
        return (c == null) ? 0 : c.getPreferredSize().width + hgap;
    }

    protected int getRowBottomInset(int row) {
        if (row >= 0 && row < rowBottomInsets.length) {
            return rowBottomInsets[row];
        } else {
            return 0;
        }
    }

    protected int getRowTopInset(int row) {
        if (row >= 0 && row < rowTopInsets.length) {
            return rowTopInsets[row];
        } else {
            return 0;
        }
    }


    /**
     * Copies the cached values into the caller's Insets instead of returning the cache object, and
     * returns that same argument.
     */
    protected Insets getViewportInsets(Container target, Insets insets) {
        if (!areCachesValid()) {
            revalidateCaches(target);
        }
        
        insets.set(viewportInsetsCache.top, viewportInsetsCache.left, viewportInsetsCache.bottom, viewportInsetsCache.right);
        return insets;
    }

    /**
     * Maps virtual positions to real ones; with virtualRows {0, 2}, virtual row 1 reads real row
     * 2.
     */
    protected Insettable getVirtualInsettable(int row, int column) {
        return getInsettable(virtualRows[row], virtualCols[column]);
    }

    protected synchronized void invalidateCaches() {
        // The derived arrays are nulled too, so any reader has to pass a validity check before
        // using them, as layoutContainer, getPreferredViewportSize and getViewportInsets do.
        cachesValid = false;
        virtualRows = null;
        virtualCols = null;
        colWidths = null;
        rowHeights = null;
        colLeftInsets = null;
        colRightInsets = null;
        rowTopInsets = null;
        rowBottomInsets = null;
        viewportInsetsCache = null;
    }

    /**
     * Each aux panel present gets its preferred thickness across the band and the full
     * viewport-area length along it, then is shifted so its own viewport starts exactly where the
     * grid's outer viewport does.
     */
    protected void layoutAuxComponents(JPlotPanel panel, 
                                       int plotAreaX, int plotAreaY, int plotAreaWidth, int plotAreaHeight,
                                       int viewportAreaX, int viewportAreaY, int viewportAreaWidth, int viewportAreaHeight,
                                       Insets panelInsets) {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        Insets prefInsetsCache = new Insets(0, 0, 0, 0);
        
        if (northPlotPanel != null) {
            prefInsetsCache = northPlotPanel.getPlotPanelLayout().getViewportInsets(panel, prefInsetsCache);
            x = viewportAreaX;
            y = plotAreaY;
            width = viewportAreaWidth;
            height = northPlotPanel.getPreferredSize().height;
            // The shift is the grid's first-column left inset minus the aux panel's own left
            // inset. Example: column inset 30, own inset 18, viewportAreaX 50: the bounds start at
            // 62, so the aux viewport starts at 62 + 18 = 80, the same x as the grid's first
            // viewport (50 + 30).
            Insets componentInsets = new Insets(0, getColumnLeftInset(0) - prefInsetsCache.left, 0, getColumnRightInset(virtualCols.length - 1) - prefInsetsCache.right);
            northPlotPanel.setBounds(x + componentInsets.left,
                                     y + componentInsets.top,
                                     width - (componentInsets.left + componentInsets.right),
                                     height - (componentInsets.top + componentInsets.bottom));
            // Works out to the viewport-area width minus the grid's outer column insets, so the
            // aux viewport spans the grid's viewports and the gaps between them.
            int viewportWidth = width - (componentInsets.left + componentInsets.right + prefInsetsCache.left + prefInsetsCache.right);
            int viewportHeight = height - (componentInsets.top + componentInsets.bottom + prefInsetsCache.top + prefInsetsCache.bottom);
            panel.setNorthViewportSize(viewportWidth, viewportHeight);
        }

        if (southPlotPanel != null) {
            prefInsetsCache = southPlotPanel.getPlotPanelLayout().getViewportInsets(panel, prefInsetsCache);
            height = southPlotPanel.getPreferredSize().height;
            x = viewportAreaX;
            // Bottom-aligned in the plot area; the vgap included in its band falls between it and
            // the grid.
            y = plotAreaY + plotAreaHeight - height;
            width = viewportAreaWidth;
            Insets componentInsets = new Insets(0, getColumnLeftInset(0) - prefInsetsCache.left, 0, getColumnRightInset(virtualCols.length - 1) - prefInsetsCache.right);
            southPlotPanel.setBounds(x + componentInsets.left,
                                     y + componentInsets.top,
                                     width - (componentInsets.left + componentInsets.right),
                                     height - (componentInsets.top + componentInsets.bottom));
            int viewportWidth = width - (componentInsets.left + componentInsets.right + prefInsetsCache.left + prefInsetsCache.right);
            int viewportHeight = height - (componentInsets.top + componentInsets.bottom + prefInsetsCache.top + prefInsetsCache.bottom);
            panel.setSouthViewportSize(viewportWidth, viewportHeight);
        }

        if (westPlotPanel != null) {
            prefInsetsCache = westPlotPanel.getPlotPanelLayout().getViewportInsets(panel, prefInsetsCache);
            x = plotAreaX;
            y = viewportAreaY;
            width = westPlotPanel.getPreferredSize().width;
            height = viewportAreaHeight;
            prefInsetsCache = westPlotPanel.getPlotPanelLayout().getViewportInsets(panel, prefInsetsCache);
            // West and east apply the same alignment vertically, using the first row's top inset
            // and the last row's bottom inset.
            Insets componentInsets = new Insets(getRowTopInset(0) - prefInsetsCache.top, 0, getRowBottomInset(virtualRows.length - 1) - prefInsetsCache.bottom, 0);
            westPlotPanel.setBounds(x + componentInsets.left,
                                    y + componentInsets.top,
                                    width - (componentInsets.left + componentInsets.right),
                                    height - (componentInsets.top + componentInsets.bottom));
            int viewportWidth = width - (componentInsets.left + componentInsets.right + prefInsetsCache.left + prefInsetsCache.right);
            int viewportHeight = height - (componentInsets.top + componentInsets.bottom + prefInsetsCache.top + prefInsetsCache.bottom);
            panel.setWestViewportSize(viewportWidth, viewportHeight);
        }

        if (eastPlotPanel != null) {
            prefInsetsCache = eastPlotPanel.getPlotPanelLayout().getViewportInsets(panel, prefInsetsCache);
            width = eastPlotPanel.getPreferredSize().width;
            // Right-aligned in the plot area.
            x = plotAreaX + plotAreaWidth - width;
            y = viewportAreaY;
            height = viewportAreaHeight;
            Insets componentInsets = new Insets(getRowTopInset(0) - prefInsetsCache.top, 0, getRowBottomInset(virtualRows.length - 1) - prefInsetsCache.bottom, 0);
            eastPlotPanel.setBounds(x + componentInsets.left,
                                    y + componentInsets.top,
                                    width - (componentInsets.left + componentInsets.right),
                                    height - (componentInsets.top + componentInsets.bottom));
            int viewportWidth = width - (componentInsets.left + componentInsets.right + prefInsetsCache.left + prefInsetsCache.right);
            int viewportHeight = height - (componentInsets.top + componentInsets.bottom + prefInsetsCache.top + prefInsetsCache.bottom);
            panel.setEastViewportSize(viewportWidth, viewportHeight);
        }
        
    }

    protected void layoutControlComponents(JPlotPanel panel, 
                                           int plotAreaX, int plotAreaY, int plotAreaWidth, int plotAreaHeight,
                                           int availableWidth, int availableHeight, Insets panelInsets) {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        Insets viewportInsets = getViewportInsets(panel, new Insets(0, 0, 0, 0));
        // availableWidth already excludes the panel insets while viewportInsets include them, so
        // adding them back leaves the used width minus the viewport insets: the span between the
        // grid's outer viewport edges. Example: a used width of 400 with viewport insets 60 and 40
        // puts a snapped north control at x = 60 with width 300.
        int vWidth = availableWidth - (viewportInsets.left + viewportInsets.right) + panelInsets.left + panelInsets.right;
        int hHeight = availableHeight - (viewportInsets.top + viewportInsets.bottom) + panelInsets.top + panelInsets.bottom;
        if (northComponent != null) {
            x = northComponentSnapsToViewport ? viewportInsets.left : plotAreaX;
            // Each control sits at its outer edge just inside the panel insets; the south and east
            // ones start one gap past the plot area, the gap their band already counted.
            y = panelInsets.top;
            width = northComponentSnapsToViewport ? vWidth : plotAreaWidth;
            height = northComponent.getPreferredSize().height;
            northComponent.setBounds(x, y, width, height);
        }
        if (southComponent != null) {
            x = southComponentSnapsToViewport ? viewportInsets.left : plotAreaX;
            y = plotAreaY + plotAreaHeight + vgap;
            width = southComponentSnapsToViewport ? vWidth : plotAreaWidth;
            height = southComponent.getPreferredSize().height;
            southComponent.setBounds(x, y, width, height);
        }
        if (westComponent != null) {
            x = panelInsets.left;
            y = westComponentSnapsToViewport ? viewportInsets.top : plotAreaY;
            width = westComponent.getPreferredSize().width;
            height = westComponentSnapsToViewport ? hHeight : plotAreaHeight;
            westComponent.setBounds(x, y, width, height);
        }
        if (eastComponent != null) {
            x = plotAreaX + plotAreaWidth + hgap;
            y = eastComponentSnapsToViewport ? viewportInsets.top : plotAreaY;
            width = eastComponent.getPreferredSize().width;
            height = eastComponentSnapsToViewport ? hHeight : plotAreaHeight;
            eastComponent.setBounds(x, y, width, height);
        }
    }

    protected void layoutGrid(JPlotPanel panel, int viewportAreaX, int viewportAreaY, int viewportAreaWidth, int viewportAreaHeight) {
        if (virtualCols.length > 0 && virtualRows.length > 0) {
            Dimension maxViewportSize = panel.getMaximumCenterViewportSize();
            
            // Every column gets the same viewport width: the area minus the gaps and all column
            // insets, split evenly, with any remainder of the integer division left unused, then
            // capped by the panel's maximum centre viewport size. Example: 500 wide, 2 columns,
            // hgap 10, left insets {30, 5}, right insets {5, 20}: 500 - 10 - 60 = 430, so 215
            // each.
            int colWidth = viewportAreaWidth - (hgap * (virtualCols.length - 1));
            for (int col = 0; col < virtualCols.length; col++) {
                colWidth -= getColumnLeftInset(col) + getColumnRightInset(col);
            }
            colWidth /= virtualCols.length;
            colWidth = Math.min(colWidth, maxViewportSize.width);
            
            // Row heights are split the same way, using vgap and the row insets.
            int rowHeight = viewportAreaHeight - (vgap * (virtualRows.length - 1));
            for (int row = 0; row < virtualRows.length; row++) {
                rowHeight -= getRowTopInset(row) + getRowBottomInset(row);
            }
            rowHeight /= virtualRows.length;
            rowHeight = Math.min(rowHeight, maxViewportSize.height);

            Insets prefInsetsCache = new Insets(0, 0, 0, 0);
            int x = viewportAreaX;
            int y = viewportAreaY;
            int width = 0;
            int height = 0;

            for (int row = 0; row < virtualRows.length; row++) {
                x = viewportAreaX;
                height = rowHeight + getRowTopInset(row) + getRowBottomInset(row);
                for (int col = 0; col < virtualCols.length; col++) {
                    // A slot is the shared viewport size plus that column's insets; in the example
                    // the columns are 250 and 240 wide and 260 apart, filling the 500 exactly.
                    width = colWidth + getColumnLeftInset(col) + getColumnRightInset(col);
                    Insettable insettable = getVirtualInsettable(row, col);
                    if (insettable != null) {
                        prefInsetsCache = insettable.getViewportInsets(prefInsetsCache);
                        // Each cell is inset by how far the shared row or column inset exceeds its
                        // own, so its component keeps exactly its own insets around the shared
                        // viewport, and all viewports in a column share one x.
                        Insets componentInsets = new Insets(getRowTopInset(row) - prefInsetsCache.top, 
                                                            getColumnLeftInset(col) - prefInsetsCache.left, 
                                                            getRowBottomInset(row) - prefInsetsCache.bottom, 
                                                            getColumnRightInset(col) - prefInsetsCache.right);
                        insettable.getComponent().setBounds(x + componentInsets.left,
                                                            y + componentInsets.top,
                                                            width - (componentInsets.left + componentInsets.right),
                                                            height - (componentInsets.top + componentInsets.bottom));
                    }
                    // Empty slots still advance x (and each row advances y), keeping later cells
                    // in their own columns.
                    x += width + hgap;
                }
                y += height + vgap;
            }
            // Reported only for a non-empty grid; with no visible cells the panel's centre
            // viewport size is not set here.
            panel.setCenterViewportSize(colWidth, rowHeight);
        } 
    }

    protected synchronized void revalidateCaches(Container target) {
        // The order is required: the virtual grid fixes the array lengths, the arrays are
        // allocated zeroed for calculateGridDimensions to take maxima into, and the viewport
        // insets read those maxima, so the flag is set only at the end.
        calculateVirtualGrid();
        northComponentReservedHeight = getReservedHeight(northComponent);
        southComponentReservedHeight = getReservedHeight(southComponent);
        eastComponentReservedWidth = getReservedWidth(eastComponent);
        westComponentReservedWidth = getReservedWidth(westComponent);
        
        northPanelReservedHeight = getReservedHeight(northPlotPanel);
        southPanelReservedHeight = getReservedHeight(southPlotPanel);
        eastPanelReservedWidth = getReservedWidth(eastPlotPanel);
        westPanelReservedWidth = getReservedWidth(westPlotPanel);
        
        colWidths = new int[virtualCols.length];
        rowHeights = new int[virtualRows.length];

        colLeftInsets = new int[virtualCols.length];
        colRightInsets = new int[virtualCols.length];
        rowTopInsets = new int[virtualRows.length];
        rowBottomInsets = new int[virtualRows.length];
        calculateGridDimensions(target);
        
        viewportInsetsCache = calculateViewportInsets(target);
        cachesValid = true;
    }

    /**
     * Each key stores into one field, overwriting what was there; an Integer stores a wrapped cell
     * at that row-major index, and any other constraint throws IllegalArgumentException.
     */
    protected void setComponent(Component c, Object constraints) {
        if (NORTH_CONTROL.equals(constraints)) {
            northComponent = c;
        } else if (SOUTH_CONTROL.equals(constraints)) {
            southComponent = c;
        } else if (EAST_CONTROL.equals(constraints)) {
            eastComponent = c;
        } else if (WEST_CONTROL.equals(constraints)) {
            westComponent = c;
        } else if (NORTH_AUX_PANEL.equals(constraints)) {
            northPlotPanel = (JPlotPanel) c;
        } else if (SOUTH_AUX_PANEL.equals(constraints)) {
            southPlotPanel = (JPlotPanel) c;
        } else if (EAST_AUX_PANEL.equals(constraints)) {
            eastPlotPanel = (JPlotPanel) c;
        } else if (WEST_AUX_PANEL.equals(constraints)) {
            westPlotPanel = (JPlotPanel) c;
        } else if (constraints instanceof Integer) {
            int index = ((Integer) constraints).intValue();
            Insettable insettable = createInsettable(c);
            insettables[index] = insettable;
        } else {
            throw new IllegalArgumentException("Unknown constraints: " + constraints);
        }
    }
    
}
