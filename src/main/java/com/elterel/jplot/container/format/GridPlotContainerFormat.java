package com.elterel.jplot.container.format;

import com.elterel.jplot.container.layout.PlotContainerGridLayout;
import com.elterel.jplot.container.layout.PlotContainerLayoutManager;

import java.awt.Container;

/**
 * Organizes elements in a grid.
 *
 * @see PlotContainerGridLayout
 */
public class GridPlotContainerFormat implements PlotContainerFormat {
    private final int cols;
    private final int elementCapacity;
    private final int hgap;
    private final int rows;
    private final int vgap;

    /**
     * Constructs GridPlotContainerFormat with one row and one column, and default gaps between
     * columns and rows (zero).
     */
    public GridPlotContainerFormat() {
        // A one-by-one grid holds a single element, with no gaps.
        this(1, 1, 0, 0);
    } // default constructor

    /**
     * Constructs a GridPlotContainerFormat.
     *
     * @param rows number of rows in the grid
     * @param cols number of columns in the grid
     * @param hgap horizontal gap between columns in the grid
     * @param vgap vertical gap between rows in the grid
     */
    public GridPlotContainerFormat(int rows, int cols, int hgap, int vgap) {
        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
        // Capacity is fixed at construction as rows times columns, for example 2 rows by 3 columns
        // gives 6. It is not checked for zero, negative or overflowing values.
        this.elementCapacity = rows * cols;
    } // constructor


    /** @return the number of columns in the grid */
    public int getColumns() {
        return cols;
    } // method

    /**
     * Returns the rows times columns product computed in the constructor, which matches the
     * capacity of the grid layout this format creates.
     */
    @Override
    public int getElementCapacity() {
        return elementCapacity;
    } // method

    /**
     * Gets the horizontal gap between columns in the grid.
     *
     * @return the horizontal gap (in pixels)
     */
    public int getHorizontalGap() {
        return hgap;
    } // method

    /** @return a new PlotContainerGridLayout instance */
    @Override
    public PlotContainerLayoutManager getLayoutManager(Container plotContainer) {
        // Each call builds a fresh layout from the stored rows, columns and gaps, so layouts are
        // never shared between containers. The container argument is not used.
        return new PlotContainerGridLayout(rows, cols, hgap, vgap);
    } // method

    /** @return the number of rows in the grid */
    public int getRows() {
        return rows;
    } // method

    /**
     * Gets the vertical gap between rows in the grid.
     *
     * @return the vertical gap (in pixels)
     */
    public int getVerticalGap() {
        return vgap;
    } // method
} // class
