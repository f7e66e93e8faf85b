/*
 * Joins the inset-aware and index-based layout contracts into one type for plot containers.
 */
package com.elterel.jplot.container.layout;

import com.elterel.javax.swing.layout.IndexableLayoutManager;
import com.elterel.jplot.layout.InsettableLayoutManager;

public interface PlotContainerLayoutManager extends InsettableLayoutManager, IndexableLayoutManager {
}
