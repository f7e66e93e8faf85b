/*
 * Supplies listener handling and the shorter overloads for reading and writing grid values. Each
 * overload fills in defaults and delegates to the full form with row, column, offset and stride,
 * which subclasses implement. The defaults are offset 0 and a stride equal to the column count,
 * which describes a packed row-major array, and the whole-grid forms cover every row and column.
 * Subclasses report changes through fireGridValuesChanged.
 */
package com.elterel.commons.modeling.grid;

import com.elterel.commons.modeling.grid.event.GridModelEvent;
import com.elterel.commons.modeling.grid.event.GridModelListener;
import com.elterel.java.util.event.DefaultListenerList;
import com.elterel.java.util.event.ListenerList;

import java.util.Enumeration;

public abstract class AbstractGridModel implements GridModel
	{


	/**
	 * Adding, removing and notifying all lock this list, so another thread cannot change the list
	 * during a notification.
	 */
	private final ListenerList gridModelListeners = new DefaultListenerList();

	public void addGridModelListener(GridModelListener l)
		{
		synchronized (gridModelListeners) {
			gridModelListeners.add(l);
		}
		}

	public void removeGridModelListener(GridModelListener l)
		{
		synchronized (gridModelListeners) {
			gridModelListeners.remove(l);
		}
		}

	public Object getGridValues(int row, int col, int rows, int cols, Object values)
		{
		return getGridValues(row, col, rows, cols, values, 0, getColumns());
		}

	public Object getGridValues(Object values)
		{
		return getGridValues(values, 0, getColumns());
		}

	public void setGridValues(int row, int col, int rows, int cols, Object values)
		{
		setGridValues(row, col, rows, cols, values, 0, getColumns());
		}

	public void setGridValues(Object values)
		{
		setGridValues(values, 0, getColumns());
		}

	public Object getGridValues(Object values, int offset, int colStride)
		{
		return getGridValues(0, 0, getRows(), getColumns(), values, offset, colStride);
		}

	public void setGridValues(Object values, int offset, int colStride)
		{
		setGridValues(0, 0, getRows(), getColumns(), values, offset, colStride);
		}

	/**
	 * Builds one event for the changed block only when there are listeners, then calls each
	 * listener in turn while still holding the list lock.
	 */
	protected void fireGridValuesChanged(int row, int col, int rows, int cols)
		{
		synchronized (gridModelListeners) {
			if (gridModelListeners.size() > 0) {
				GridModelEvent evt = new GridModelEvent(this, row, col, rows, cols);
			
				Enumeration listeners = gridModelListeners.enumerate();
			
				while (listeners.hasMoreElements())
					{
					GridModelListener listener = (GridModelListener)listeners.nextElement();
					listener.gridValuesChanged(evt);
					}
			}
		}
		}

	}
