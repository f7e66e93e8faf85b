/*
 * Stores a grid of values as one flat row-major array of a chosen element type, together with row
 * and column axis models. Reads and writes of rectangular blocks move data between that array and
 * a caller array laid out with an offset and a row stride. They copy row by row unless the block
 * spans whole rows in a packed layout. Every access checks bounds first, and each write notifies
 * listeners of the changed block.
 */
package com.elterel.commons.modeling.grid;

import com.elterel.commons.modeling.axis.AxisModel;

import java.lang.reflect.Array;

public class DefaultGridModel extends AbstractGridModel
	{


	private final AxisModel rowAxis, columnAxis;
	
	/**
	 * Flat array of rows * columns elements of valueType; cell (r, c) sits at r * columns + c.
	 */
	private final Object gridValues;
	
	private final Class valueType;
	
	private final int rows, columns;
	
	public DefaultGridModel(AxisModel rowAxis, AxisModel columnAxis,
			int rows, int columns, Class valueType)
		{
		this(rowAxis, columnAxis, rows, columns, valueType, null);
		}

	public DefaultGridModel(AxisModel rowAxis, AxisModel columnAxis,
			int rows, int columns, Class valueType, Object gridValues)
		{
		// Passing columns as the stride treats the initial array as packed row-major.
		this(rowAxis, columnAxis, rows, columns, valueType, gridValues, 0, columns);
		}

	public DefaultGridModel(AxisModel rowAxis, AxisModel columnAxis,
			int rows, int columns, Class valueType, Object gridValues,
			int gridOffset, int gridColumns)
		{
		this.rowAxis     = rowAxis;
		this.columnAxis  = columnAxis;
		this.valueType   = valueType;
		// Allocated fresh, so initial values are copied in rather than shared with the caller.
		this.gridValues  = Array.newInstance(valueType, rows * columns);
		this.rows        = rows;
		this.columns     = columns;
	
		// Without initial values the grid keeps the array defaults
		if (gridValues != null)
			{
			setGridValues(gridValues, gridOffset, gridColumns);
			}
		}

	public int getColumns()
		{
		return columns;
		}

	public AxisModel getColumnAxis()
		{
		return columnAxis;
		}

	public Object getGridValue(int row, int col)
		{
		checkBounds(row, col, 1, 1);
		return Array.get(gridValues, getGridIndex(row, col));
		}

	public Object getGridValues(int row, int col, int rows, int cols,
			Object gridValues, int offset, int colStride)
		{
		checkBounds(row, col, rows, cols);
	
		if (gridValues == null)
			{
			// With null, an array large enough for rows * cols at offset and colStride is
			// allocated, and offset and colStride still apply to it.
			gridValues = Array.newInstance(valueType,
					Math.max(rows * cols, offset + (rows - 1) * colStride + cols));
			}
	
		// A single bulk copy only works when the block starts at column 0, spans every column and
		// the caller's rows are packed; otherwise each row is copied separately.
		if (col != 0 || cols != columns || colStride != columns)
			{
			// In a 3x4 grid, reading rows 1..2 and columns 1..2 with offset 0 and stride 2 copies
			// grid indices 5-6 and 9-10 to caller indices 0-1 and 2-3.
			for (int i = 0, outIndex = offset, inIndex = getGridIndex(row, col) ; i < rows ; i++)
				{
			
				System.arraycopy(this.gridValues, getGridIndex(i + row, col), gridValues, outIndex, cols);
			
				outIndex += colStride;
				inIndex  += columns;
				}
			}
		else
			{
			// Whole rows are contiguous in both arrays here, so rows * cols elements from the
			// first row's start form one run.
			System.arraycopy(this.gridValues, row * columns, gridValues, offset, rows * cols);
			}
	
		return gridValues;
		}

	public int getRows()
		{
		return rows;
		}

	public AxisModel getRowAxis()
		{
		return rowAxis;
		}

	public Class getValueType()
		{
		return valueType;
		}

	public void setGridValue(int row, int col, Object value)
		{
	
		checkBounds(row, col, 1, 1);
	
		Array.set(gridValues, getGridIndex(row, col), value);
	
		// Listeners hear about the single changed cell only after it is written.
		fireGridValuesChanged(row, col, 1, 1);
		}

	public void setGridValues(int row, int col, int rows, int cols,
			Object gridValues, int offset, int colStride)
		{
		checkBounds(row, col, rows, cols);
	
		// Same choice of layout as when reading, with the copy direction reversed; inIndex moves
		// through the grid one row per step.
		if (col != 0 || cols != columns || colStride != columns)
			{
		
			for (int i = row, inIndex = getGridIndex(row, col), outIndex = offset ; i < row + rows ; i++)
				{
			
				System.arraycopy(gridValues, outIndex, this.gridValues, inIndex, cols);
			
				outIndex += colStride;
				inIndex  += columns;
				}
			}
	
		else
			{
			System.arraycopy(gridValues, offset, this.gridValues, row * columns, rows * cols);  
			}
	
		// Listeners are notified once for the whole block, after every row has been written.
		fireGridValuesChanged(row, col, rows, cols);
		}

	protected void checkBounds(int row, int col, int rows, int cols)
		{
		// Rejects a block whose top-left corner is negative or whose far edge passes the grid's
		// row or column count.
		if (row < 0 || row + rows > this.rows ||
					col < 0 || col + cols > columns)
			{
			throw new ArrayIndexOutOfBoundsException("row " + row +
						" col " + col + " out of bounds " +
						" rows= " + rows + " cols=" + columns);
			}
		}

	/**
	 * Row-major index; callers check bounds before using it.
	 */
	protected int getGridIndex(int row, int col)
		{
		return row * columns + col;
		}

	}
