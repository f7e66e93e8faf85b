/*
 * Holds the grid data listeners of a GridModel and tells them which rectangle changed. Subclasses
 * store the data and call a fire method after each write. A single Vector, locked on itself,
 * guards adding, removing and firing, so listeners run while that lock is held.
 */
package com.elterel.jplot.xy.model;

import com.elterel.jplot.xy.model.event.GridDataEvent;
import com.elterel.jplot.xy.model.event.GridDataListener;

import java.util.Vector;

public abstract class AbstractGridModel implements GridModel {
	private final Vector gridPlotListeners = new Vector();

	public void addGridDataListener(GridDataListener l) {
		synchronized (gridPlotListeners) {
			gridPlotListeners.add(l);
		}// end synchronized monitor section
	}// end addGridDataListener() method

	protected void fireGridDataChanged() {
		// Covers the whole grid: origin (0, 0), spanning getGridWidth() by getGridHeight().
		fireGridDataChanged(0, 0, getGridWidth(), getGridHeight());
	}

	protected void fireGridDataChanged(int x, int y) {
		fireGridDataChanged(x, y, 1, 1);
	}

	protected void fireGridDataChanged(int x, int y, int width, int height) {
		synchronized (gridPlotListeners) {
			GridDataEvent evt = null;
			// The event is built only when there is a listener, and every listener receives that
			// one instance.
			if (gridPlotListeners.size() > 0)
				evt = new GridDataEvent(this, x, y, width, height);
			for (int i = 0; i < gridPlotListeners.size(); i++)
				((GridDataListener) gridPlotListeners.get(i)).gridDataChanged(evt);
		}// end synchronized monitor section
	}// end fireGridDataChanged() method

	public void removeGridDataListener(GridDataListener l) {
		synchronized (gridPlotListeners) {
			gridPlotListeners.remove(l);
		}// end synchronized monitor section
	}// end removeGridDataListener() method
}// end com.elterel.jplot.xy.model.AbstractGridModel class
