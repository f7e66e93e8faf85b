/*
 * Static helpers that read and write rectangles of a row-major byte grid, where cell (x, y) sits
 * at index y*gridWidth+x. Each accessor first runs one of the check overloads. It then copies row
 * by row, or in a single arraycopy when whole rows are involved.
 */
package com.elterel.jplot.xy.model;

public final class DefaultGridUtilities {
	/**
	 * Every failed coordinate check throws one of these same two instances.
	 */
	private static final IllegalArgumentException xCoordinateException = new IllegalArgumentException(
			"x-cordinate out of bounds");
	private static final IllegalArgumentException yCoordinateException = new IllegalArgumentException(
			"y-cordinate out of bounds");

	public static final void check(byte[] data, int gridWidth, int gridHeight) {
		// A null array skips the size check. Otherwise the array must hold at least
		// gridWidth*gridHeight bytes, for example 12 for a 4 by 3 grid.
		if (data == null)
			return;
		if (gridWidth * gridHeight > data.length)
			throw new IllegalArgumentException("data is too small");
	}// end check() method

	public static final void check(byte[] data, int x, int y, int w, int h,
			int gridWidth, int gridHeight) {
		// Also returns without checking when data is null. Otherwise the rectangle from x to x+w
		// and from y to y+h must lie inside the grid.
		if (data == null)
			return;
		if (x < 0 || x + w > gridWidth)
			throw xCoordinateException;
		if (y < 0 || y + h > gridHeight)
			throw yCoordinateException;
	}// end check() method

	public static final void check(int x, int y, int gridWidth, int gridHeight) {
		// x is tested first, so a point that is out of bounds on both axes reports the x error.
		if ((x >= 0 & x < gridWidth)) {
			if (y >= 0 & y < gridHeight)
				return;
			throw yCoordinateException;
		}// end if
		throw xCoordinateException;
	}// end check() method

	public static final byte[] getGridData(byte[] fromData, byte[] toData) {
		// Reuses toData when it is large enough, otherwise allocates an array the size of
		// fromData, and returns whichever array was filled.
		if (toData == null || toData.length < fromData.length)
			toData = new byte[fromData.length];
		System.arraycopy(fromData, 0, toData, 0, fromData.length);
		return (toData);
	}// end getGridData() method

	public static final byte[] getGridData(byte[] srcData, byte[] destData,
			int x, int y, int width, int height, int gridWidth, int gridHeight) {
		check(destData, x, y, width, height, gridWidth, gridHeight);
		if (destData == null)
			destData = new byte[width * height];
		// A rectangle that covers only part of each row is copied one row at a time. With x 0 and
		// full width the rows are contiguous, so for example y 2, width 4 and height 3 copies 12
		// bytes starting at index 8.
		if (x != 0 || width != gridWidth)
			for (int line = 0, toOffset = 0; line < height; line++, toOffset += width)
				System.arraycopy(srcData, getGridIndex(x, line + y, gridWidth,
						gridHeight), destData, toOffset, width);
		else
			System
					.arraycopy(srcData, y * gridWidth, destData, 0, width
							* height);
		return (destData);
	}// end getGridData() method

	public static final byte getGridData(byte[] srcData, int x, int y,
			int gridWidth, int gridHeight) {
		check(x, y, gridWidth, gridHeight);
		return (srcData[getGridIndex(x, y, gridWidth, gridHeight)]);
	}// end getGridData() method

	public static final int getGridIndex(int x, int y, int gridWidth,
			int gridHeight) {
		// For example, gridWidth 4 and (1, 2) give 2*4+1 = 9; gridHeight is not used.
		return (y * gridWidth + x);
	}

	public static final void setGridData(byte srcData, byte[] destData, int x,
			int y, int gridWidth, int gridHeight) {
		check(x, y, gridWidth, gridHeight);
		destData[getGridIndex(x, y, gridWidth, gridHeight)] = srcData;
	}// end setGridData() method

	public static final void setGridData(byte[] srcData, byte[] destData,
			int gridWidth, int gridHeight) {
		check(srcData, gridWidth, gridHeight);
		System.arraycopy(srcData, 0, destData, 0, destData.length);
	}// end setGridData() method

	public static final void setGridData(byte[] srcData, byte[] destData,
			int x, int y, int width, int height, int gridWidth, int gridHeight) {
		check(srcData, x, y, width, height, gridWidth, gridHeight);
		if (x != 0 || width != gridWidth)
			for (int line = y, valueOffset = 0; line < y + height; line++, valueOffset += width)
				System.arraycopy(srcData, valueOffset, destData, getGridIndex(
						x, line, gridWidth, gridHeight), width);
		else
			System.arraycopy(srcData, 0, destData, y * width, width * height);
	}// end setGridData() method

	private DefaultGridUtilities() {
	}
}// end com.elterel.jplot.xy.model.DefaultGridUtilities class
