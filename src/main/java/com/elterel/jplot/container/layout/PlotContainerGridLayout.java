package com.elterel.jplot.container.layout;

import com.elterel.jplot.layout.InsettableGridLayout;

import java.awt.Component;
import java.awt.Container;

/**
 * {@link InsettableGridLayout} which implements {@link PlotContainerLayoutManager}.
 */
public class PlotContainerGridLayout extends InsettableGridLayout
        implements PlotContainerLayoutManager {
    private final int capacity;

    public PlotContainerGridLayout(int rows, int cols) {
        super(rows, cols);
        // Capacity is rows times columns, for example 3 by 4 gives 12. It is kept separate from
        // any later change to the grid's rows or columns.
        this.capacity = rows * cols;
    }

    public PlotContainerGridLayout(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
        this.capacity = rows * cols;
    } // constructor


    /**
     * Retrieves the maximum capacity for a defined grid of r rows and c columns; this is equal to
     * the product r*c.
     *
     * @return maximum defined capacity
     */
    @Override
    public int getCapacity() {
        return capacity;
    } // method

    @Override
    public Component getComponent(Container parent, int index) {
        // The parent argument is ignored; the component is looked up by index in this layout's own
        // component list.
        return this.getComponent(index);
    } // method

} // class
