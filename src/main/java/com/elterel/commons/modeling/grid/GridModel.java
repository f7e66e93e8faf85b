/*
 * Describes a two-dimensional grid of values of a single element type, with axis models for the
 * rows and the columns and registration for listeners that receive change notices. Values move in
 * and out one cell at a time or as rectangular blocks through a caller array. A block is addressed
 * by an offset and a column stride, the distance between the starts of consecutive rows.
 */
package com.elterel.commons.modeling.grid;

import com.elterel.commons.modeling.axis.AxisModel;
import com.elterel.commons.modeling.grid.event.GridModelListener;

public interface GridModel
	{


	public void addGridModelListener(GridModelListener l);
	
	public Object getGridValues(Object values);
	
	public Object getGridValues(Object values, int offset, int colStride);
	
	public Object getGridValue(int row, int col);
	
	public Object getGridValues(int row, int col, int rows, int cols, Object values);
	
	public Object getGridValues(int row, int col, int rows, int cols,
			Object values, int offset, int colStride);
	
	public int getRows();
	
	public int getColumns();
	
	public Class getValueType();
	
	public void removeGridModelListener(GridModelListener l);
	
	public void setGridValues(Object values);
	
	public void setGridValues(Object values, int offset, int colStride);
	
	public void setGridValue(int row, int col, Object value);
	
	public void setGridValues(int row, int col, int rows, int cols, Object values);
	
	public void setGridValues(int row, int col, int rows, int cols,
			Object values, int offset, int colStride);

	public AxisModel getRowAxis();

	public AxisModel getColumnAxis();
	
	}
