/*
 * GridModel that holds a fixed-size grid of bytes in one row-major array of gridWidth*gridHeight
 * cells. It hands every read and write to DefaultGridUtilities for bounds checks and copying. Each
 * setter writes first and then fires a change for exactly the rectangle it wrote, so listeners see
 * the new values.
 */
package com.elterel.jplot.xy.model;

public class DefaultGridModel extends AbstractGridModel {
	private final byte[] gridData;
	private final int gridHeight;
	private final int gridWidth;

	public DefaultGridModel(int gridWidth, int gridHeight) {
		this(gridWidth, gridHeight, null);
	}// end constructor

	public DefaultGridModel(int gridWidth, int gridHeight, byte[] data) {
		// The array starts zero-filled. When data is given, its first data.length bytes are copied
		// in, so a shorter array leaves the rest as zero and a longer one throws
		// ArrayIndexOutOfBoundsException.
		gridData = new byte[gridWidth * gridHeight];
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
		if (data != null)
			System.arraycopy(data, 0, gridData, 0, data.length);
	}// end constructor

	public byte[] getGridData(byte[] data) {
		return DefaultGridUtilities.getGridData(gridData, data);
	}// end getGridData() method

	public byte getGridData(int x, int y) {
		return DefaultGridUtilities.getGridData(gridData, x, y, gridWidth,
				gridHeight);
	}// end getGridData() method

	public byte[] getGridData(int x, int y, int width, int height, byte[] data) {
		return DefaultGridUtilities.getGridData(gridData, data, x, y, width,
				height, gridWidth, gridHeight);
	}// end getGridData() method

	public int getGridHeight() {
		return gridHeight;
	}

	public int getGridWidth() {
		return gridWidth;
	}

	/**
	 * Returns the backing array itself; writes made through it fire no change event.
	 */
	public byte[] getRawGridData() {
		return (gridData);
	}

	public void setGridData(byte[] gridData) {
		DefaultGridUtilities.setGridData(gridData, this.gridData, gridWidth,
				gridHeight);
		fireGridDataChanged();
	}// end setGridData() method

	public void setGridData(int x, int y, byte gridData) {
		DefaultGridUtilities.setGridData(gridData, this.gridData, x, y,
				gridWidth, gridHeight);
		fireGridDataChanged(x, y);
	}// end setGridData() method

	public void setGridData(int x, int y, int width, int height, byte[] gridData) {
		DefaultGridUtilities.setGridData(gridData, this.gridData, x, y, width,
				height, gridWidth, gridHeight);
		fireGridDataChanged(x, y, width, height);
	}// end setGridData() method
}// end com.elterel.jplot.xy.model.DefaultGridModel class
