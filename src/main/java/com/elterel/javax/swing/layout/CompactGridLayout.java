package com.elterel.javax.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * <p>
 * The compact grid lines up all components on a grid as well. However it does
 * not size its rows and columns equally but for each one its maximum
 * preferable component size. Thus resulting in a much smaller grid that needs
 * less space because it does not align all cells by height or width.
 * </p>
 * 
 * <p>
 * The row heights and column widths can also be set externally, leaving the
 * others to be sized by their biggest child.
 * </p>
 * 
 */
public class CompactGridLayout implements LayoutManager2 {

	/**
	 * <p>
	 * Constant flag to be used in the constructor which indicates that no
	 * expansion should take place and that the components will just keep
	 * their preferable sizes.
	 * </p>
	 */
	public static final int EXPAND_NONE = Integer.MIN_VALUE;
	
	/**
	 * <p>
	 * Constant flag to be used in the constructor. Order all components to
	 * share the extra space in a such a way that they are still proportionally
	 * to one-another.
	 * </p>
	 */
	public static final int EXPAND_ALL = Integer.MAX_VALUE;

	/**
	 * The number of rows in the grid.
	 */
	private final int rows;

	/**
	 * The number of columns in the grid.
	 */
	private final int columns;

	/**
	 * The horizontal gap between the columns.
	 */
	private final int hGap;

	/**
	 * The vertical gap between the rows.
	 */
	private final int vGap;
	
	/**
	 * <p>
	 * Index of the row to be expanded at maximum in a huge layout.
	 * </p>
	 * 
	 * <p>
	 * Possible values:
	 * </p>
	 * 
	 * <ul>
	 * <li>{@link Integer#MIN_VALUE}: stands for no expansion to be taken place
	 * at all (as default)</li>
	 * <li>positive value: index of the row to fill alone</li>
	 * <li>{@link Integer#MAX_VALUE}: stands for that every row will be resized
	 * according to their sizes</li>
	 * </ul>
	 */
	private final int expandedRow;

	/**
	 * <p>
	 * Index of the column to be expanded at maximum in a huge layout.
	 * </p>
	 * 
	 * <p>
	 * Possible values:
	 * </p>
	 * 
	 * <ul>
	 * <li>{@link Integer#MIN_VALUE}: stands for no expansion to be taken place
	 * at all (as default)</li>
	 * <li>positive value: index of the column to fill alone</li>
	 * <li>{@link Integer#MAX_VALUE}: stands for that every column will be
	 * resized according to their sizes</li>
	 * </ul>
	 */
	private final int expandedCol;

	/**
	 * <p>
	 * The array of external row heights. If set, then the managed components
	 * will be placed within the height corresponding to the components on the
	 * same row.
	 * </p>
	 */
	private int[] externalRowHeights;
	
	/**
	 * <p>
	 * The array of external column widths. If set, then the managed components
	 * will be placed within the width corresponding to the components on the
	 * same column.
	 * </p>
	 */
	private int[] externalColumnWidths;

	/**
	 * <p>
	 * Creates a new grid layout with the given rows and columns and horizontal
	 * as well as vertical gaps which will be set inbetween them. At least one
	 * of the dimensions must be positive.
	 * </p>
	 * 
	 * @param rows
	 *            the number of rows in the grid
	 * @param columns
	 *            the number of columns in the grid
	 * @param hGap
	 *            the horizontal gap variable
	 * @param vGap
	 *            the vertical gap variable
	 */
	public CompactGridLayout(int rows, int columns, int hGap, int vGap) {
		// EXPAND_NONE on both axes keeps every row and column at its computed size, so a larger
		// container leaves empty space.
		this(rows, columns, hGap, vGap, EXPAND_NONE, EXPAND_NONE);
	}

	/**
	 * <p>
	 * Creates a new grid layout with the given rows and columns and horizontal
	 * as well as vertical gaps which will be set inbetween them. At least one
	 * of the dimensions must be positive.
	 * </p>
	 * 
	 * @param rows
	 *            the number of rows in the grid
	 * @param columns
	 *            the number of columns in the grid
	 * @param hGap
	 *            the horizontal gap variable
	 * @param vGap
	 *            the vertical gap variable
	 * @param expandedRow
	 *            sets the row which receives the extra vertical space; possible
	 *            values
	 *            <ul>
	 *            <li>positive values directly determine the row to be
	 *            expanded</li>
	 *            <li>{@link #EXPAND_ALL} - expands all rows, sharing the extra
	 *            space in proportion to their heights</li>
	 *            <li>{@link #EXPAND_NONE} - no row is expanded</li>
	 *            </ul>
	 * @param expandedCol
	 *            sets the column which receives the extra horizontal space;
	 *            possible values
	 *            <ul>
	 *            <li>positive values directly determine the column to be
	 *            expanded</li>
	 *            <li>{@link #EXPAND_ALL} - expands all columns, sharing the
	 *            extra space in proportion to their widths</li>
	 *            <li>{@link #EXPAND_NONE} - no column is expanded</li>
	 *            </ul>
	 * 
	 * @see #EXPAND_ALL
	 * @see #EXPAND_NONE
	 */
	public CompactGridLayout(int rows, int columns, int hGap, int vGap,
			int expandedRow, int expandedCol) {
		this.rows = rows;
		this.columns = columns;

		this.hGap = hGap;
		this.vGap = vGap;
		
		this.expandedRow = expandedRow;
		this.expandedCol = expandedCol;

		// This check runs after the fields are assigned, but a layout with neither dimension
		// positive is rejected before it can be used; rows and columns are counted from the
		// positive dimension in getRowCount and getColumnCount.
		if (rows <= 0 && columns <= 0) {
			throw new IllegalStateException("Must define at least one "
					+ "dimension - rows: " + rows + ", columns: " + columns);
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Do nothing
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Do nothing
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// Do nothing
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		final int rows = getRowCount(parent);
		final int cols = getColumnCount(parent);

		final int[] rowHeights = new int[rows];
		final int[] colWidths = new int[cols];

		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				final int index = r * cols + c;

				// Cells past the last component stay empty and leave their row height or column
				// width at zero.
				if (index < parent.getComponentCount()) {
					final Component component = parent.getComponent(index);
					final Dimension size = component.getPreferredSize();

					if (externalColumnWidths == null) {
						colWidths[c] = Math.max(colWidths[c], size.width);
					} else {
						// This check only runs for cells that hold a component, so an empty
						// container never checks the external array length.
						if (colWidths.length != externalColumnWidths.length) {
							throw new IllegalStateException("Column widths do "
									+ "not match");
						}
						
						// An external width replaces the measured one completely, even when it is
						// smaller than the component's preferred width.
						colWidths[c] = externalColumnWidths[c];
					}
					
					if (externalRowHeights == null) {
						rowHeights[r] = Math.max(rowHeights[r], size.height);
					} else {
						if (rowHeights.length != externalRowHeights.length) {
							throw new IllegalStateException("Row lengths do "
									+ "not match");
						}
						
						rowHeights[r] = externalRowHeights[r];
					}
				}
			}
		}

		final Dimension dimension = new Dimension();
		final Insets insets = parent.getInsets();

		for (int width : colWidths) {
			dimension.width += width;
		}
		// n columns are separated by n - 1 gaps; with zero columns this subtracts one gap.
		dimension.width += hGap * (cols - 1);
		dimension.width += insets.left + insets.right;

		for (int rowHeight : rowHeights) {
			dimension.height += rowHeight;
		}
		dimension.height += vGap * (rows - 1);
		dimension.height += insets.top + insets.bottom;

		return dimension;
	}
	
	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
	
	@Override
	public void invalidateLayout(Container target) {
		// nothing
	}

	@Override
	public void layoutContainer(Container parent) {
		final int rows = getRowCount(parent);
		final int cols = getColumnCount(parent);

		final int[] rowHeights = new int[rows];
		final int[] colWidths = new int[cols];

		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				final int index = r * cols + c;

				if (index < parent.getComponentCount()) {
					final Component component = parent.getComponent(index);
					final Dimension size = component.getPreferredSize();

					if (externalColumnWidths == null) {
						colWidths[c] = Math.max(colWidths[c], size.width);
					} else {
						if (colWidths.length != externalColumnWidths.length) {
							throw new IllegalStateException("Column widths do "
									+ "not match");
						}
						
						colWidths[c] = externalColumnWidths[c];
					}
					
					if (externalRowHeights == null) {
						rowHeights[r] = Math.max(rowHeights[r], size.height);
					} else {
						if (rowHeights.length != externalRowHeights.length) {
							throw new IllegalStateException("Row lengths do "
									+ "not match");
						}
						
						rowHeights[r] = externalRowHeights[r];
					}
				}
			}
		}

		// This repeats the sizing pass from preferredLayoutSize; the two must stay in step, or the
		// reported and actual layouts will differ.
		final Insets insets = parent.getInsets();
		
		// Both axes are sized before any bounds are set, because each cell's position depends on
		// the finished sizes of the rows and columns before it.
		utilizeExtraSpace(parent.getWidth() - insets.left - insets.right, 
				colWidths, hGap, expandedCol);

		utilizeExtraSpace(parent.getHeight() - insets.top - insets.bottom, 
				rowHeights, vGap, expandedRow);
		
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				final int index = r * cols + c;

				if (index < parent.getComponentCount()) {
					// Each cell is positioned from scratch by summing the sizes before it, which
					// is O(cols) per cell but keeps the arithmetic free of running totals.
					final int x = insets.left + getSum(colWidths, c, hGap);
					final int y = insets.top + getSum(rowHeights, r, vGap);

					final Component component = parent.getComponent(index);
					component.setBounds(x, y, colWidths[c], rowHeights[r]);
				}
			}
		}
	}
	
	/**
	 * Unlike layoutContainer, these getters always measure preferred sizes and ignore any external
	 * heights or widths.
	 */
	protected int[] getRowHeights(final Container parent) {
		final int rows = getRowCount(parent);
		final int cols = getColumnCount(parent);

		final int[] rowHeights = new int[rows];

		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				final int index = r * cols + c;

				if (index < parent.getComponentCount()) {
					final Component component = parent.getComponent(index);
					final Dimension size = component.getPreferredSize();

					rowHeights[r] = Math.max(rowHeights[r], size.height);
				}
			}
		}

		return rowHeights;
	}
	
	protected int[] getColumnWidths(final Container parent) {
		final int rows = getRowCount(parent);
		final int cols = getColumnCount(parent);

		final int[] colWidths = new int[cols];

		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				final int index = r * cols + c;

				if (index < parent.getComponentCount()) {
					final Component component = parent.getComponent(index);
					final Dimension size = component.getPreferredSize();

					colWidths[c] = Math.max(colWidths[c], size.width);
				}
			}
		}

		return colWidths;
	}

	protected boolean setRowHeights(final Container parent,
			final int[] rowHeights) {
		// Passing the same array back is treated as no change, even if it was edited in place.
		if (externalRowHeights == rowHeights) {
			return false;
		} else if (rowHeights == null) {
			externalRowHeights = null;
			return true;
		} else if (externalRowHeights == null) {
			// The array is cloned, so later edits by the caller do not reach the layout until it
			// is set again.
			externalRowHeights = rowHeights.clone();
			return true;
		} else if (externalRowHeights.length == rowHeights.length) {
			boolean changed = false;
			
			for (int i = 0; i < rowHeights.length; i++) {
				if (externalRowHeights[i] != rowHeights[i]) {
					externalRowHeights[i] = rowHeights[i];
					changed = true;
				}
			}
			
			// The return value tells the caller whether a revalidation is needed.
			return changed;
		} else {
			externalRowHeights = rowHeights.clone();
			return true;
		}
	}
	
	protected boolean setColumnWidths(final Container parent,
			final int[] columnWidths) {
		if (externalColumnWidths == columnWidths) {
			return false;
		} else if (columnWidths == null) {
			externalColumnWidths = null;
			return true;
		} else if (externalColumnWidths == null) {
			externalColumnWidths = columnWidths.clone();
			return true;
		} else if (externalColumnWidths.length == columnWidths.length) {
			boolean changed = false;
			
			for (int i = 0; i < columnWidths.length; i++) {
				if (externalColumnWidths[i] != columnWidths[i]) {
					externalColumnWidths[i] = columnWidths[i];
					changed = true;
				}
			}
			
			return changed;
		} else {
			externalColumnWidths = columnWidths.clone();
			return true;
		}
	}

	private int getSum(int[] values, int index, int spacer) {
		int sum = 0;

		for (int i = 0; i < index; i++) {
			sum += values[i];
		}
		
		// Example: widths {50, 80, 30} with gap 5 and index 2 give 50 + 80 + 2 * 5 = 140 as the
		// offset of the third column.
		sum += index * spacer;

		return sum;
	}

	private void utilizeExtraSpace(int dimension, int[] values, int spacer,
			int expandedIndex) {
		// The extra space may be negative when the container is smaller than preferred, and is
		// then taken away the same way.
		final int extra = calculateExtraSpace(dimension, values, spacer);

		if (expandedIndex == EXPAND_ALL) {
			// If every size is zero the total is zero, the proportions become NaN and round to 0,
			// and all the extra goes to the first element through the leftover step.
			final int total = getSum(values, values.length, 0);

			int added = 0;
			int biggestIndex = 0;
			
			for (int i = 0; i < values.length; i++) {
				final float proportion = (float) values[i] / total;
				// Example: sizes {100, 50} with 30 extra give 20 and 10; rounding each share
				// separately can leave a pixel or two over or short, which the leftover step
				// settles.
				final int toAdd = Math.round(extra * proportion);
				values[i] += toAdd;
				added += toAdd;
				
				// The comparison uses the values after they have grown, and ties keep the earlier
				// index.
				if (values[i] > values[biggestIndex]) {
					biggestIndex = i;
				}
			}
			
			if (values.length > 0) {
				// Add the leftover pixels to the element with the biggest size
				values[biggestIndex] += extra - added;
			}
		} else if (expandedIndex != EXPAND_NONE && expandedIndex < values.length) {
			// Any other value is used directly as an index; an index beyond the current row or
			// column count receives nothing.
			values[expandedIndex] += extra;
		}
	}

	private int calculateExtraSpace(int dimension, int[] values, int spacer) {
		int size = 0;

		for (int value : values) {
			size += value;
		}
		// n values are separated by n - 1 spacers.
		size += spacer * (values.length - 1);

		return dimension - size;
	}

	private int getRowCount(Container parent) {
		if (rows > 0) {
			return rows;
		} else {
			// round up so that a partially filled last row is laid out too
			return (parent.getComponentCount() + columns - 1) / columns;
		}
	}

	private int getColumnCount(Container parent) {
		if (columns > 0) {
			return columns;
		} else {
			// round up so that a partially filled last column is laid out too
			return (parent.getComponentCount() + rows - 1) / rows;
		}
	}

}
