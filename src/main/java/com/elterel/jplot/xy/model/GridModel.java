/*
 * Contract for a byte grid of fixed width and height. It covers reads and writes of one cell, a
 * rectangle or the whole grid, direct access to the stored array, and listeners for data changes.
 */
package com.elterel.jplot.xy.model;

import com.elterel.jplot.xy.model.event.GridDataListener;

public interface GridModel {
	public void addGridDataListener(GridDataListener l);

	public byte[] getGridData(byte[] data);

	public byte getGridData(int x, int y);

	public byte[] getGridData(int x, int y, int width, int height, byte[] data);

	public int getGridHeight();

	public int getGridWidth();

	public byte[] getRawGridData();

	public void removeGridDataListener(GridDataListener l);

	public void setGridData(byte[] gridData);

	public void setGridData(int x, int y, byte gridData);

	public void setGridData(int x, int y, int width, int height, byte[] gridData);
}// end com.elterel.jplot.xy.model.GridModel interface
