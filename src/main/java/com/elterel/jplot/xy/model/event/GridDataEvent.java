package com.elterel.jplot.xy.model.event;

import com.elterel.jplot.xy.model.GridModel;

import java.util.EventObject;

/**
 * This is the event which is sent to a {@link GridDataListener}: the rectangle of grid cells
 * whose Z data changed.
 * 
 * @see GridDataListener
 */
public class GridDataEvent extends EventObject {
    /**
     * Cell coordinates: x counts columns and y counts rows. The cells span x to x + width - 1.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    /**
     * @param source the grid model that changed
     * @param x the left column of the changed cells
     * @param y the top row of the changed cells
     * @param width the number of changed columns
     * @param height the number of changed rows
     */
    public GridDataEvent(GridModel source, int x, int y, int width, int height) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public GridModel getGridModel() {
        // The constructor accepts only a GridModel, so this cast cannot fail on a non-null source.
        return (GridModel) getSource();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
