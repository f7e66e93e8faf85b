package com.elterel.jplot.container.format;

import com.elterel.jplot.container.layout.PlotContainerLayoutManager;

import java.awt.Container;

/** Defines a format for organizing elements within a container, and how to layout the container. */
public interface PlotContainerFormat {
    /**
     * Gets maximum number of elements possible within the container.
     *
     * @return maximum number of elements possible
     */
    int getElementCapacity();

    /**
     * Gets a layout manager to organize elements within the container.
     *
     * @param plotContainer container to contain the elements
     */
    PlotContainerLayoutManager getLayoutManager(Container plotContainer);
}
