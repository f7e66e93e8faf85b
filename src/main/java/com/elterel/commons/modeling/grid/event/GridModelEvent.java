package com.elterel.commons.modeling.grid.event;

import com.elterel.commons.modeling.grid.GridModel;

import java.util.EventObject;

/**
 * {@link java.util.EventObject} for dispatching changes in a {@link GridModel}.
 * 
 */
public class GridModelEvent extends EventObject {
	/** The number of rows changed in the update. */
	protected int rows;
	/** The number of cols changed in the update. */
	protected int cols;
	/** The top left row changed in the update. */
	protected int row;
	/** The top left col changed in the update. */
	protected int col;

	/**
	 * Creates a new {@link GridModelEvent}.
	 * @param source The {@link GridModel} from where the event originated
	 * @param row The top left row changed in the update.
	 * @param col The top left col changed in the update.
	 * @param rows The number of rows changed in the update.
	 * @param cols The number of cols changed in the update.
	 */
	public GridModelEvent(GridModel source, int row, int col, int rows, int cols) {
		super(source);
		// No bounds are checked here, so a zero or negative row or column count is passed on to
		// listeners as given.
		this.row = row; this.col = col; this.rows = rows; this.cols = cols;
	}

	/**
	 * The {@link GridModel} from where the event originated
	 * @return The {@link GridModel} from where the event originated
	 */
	public GridModel getGridModel() {
		// The cast holds because the only constructor takes a GridModel as the source.
		return (GridModel) getSource();
	}

	/**
	 * @return Returns the number of rows changed in the update.
	 */
	public int getNumRows() {
		return rows;
	}

	/**
	 * @return Returns the number of columns changed in the update.
	 */
	public int getNumColumns() {
		return cols;
	}

	/**
	 * @return Returns the top row changed in the update.
	 */
	public int getRow() {
		return row;
	}

	/**
	 * @return Returns the left column changed in the update.
	 */
	public int getColumn() {
		return col;
	}
}
