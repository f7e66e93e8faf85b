/*
 * Defines how the table reads a column's name, cell class, per-row value, total over rows, type
 * and direction.
 */
package com.elterel.rift.ui.table.column;

import com.elterel.rift.ui.table.RiftColumnDirection;
import com.elterel.rift.ui.table.RiftColumnType;

import java.util.Collection;

public interface RiftColumn {

	public String getColumnName();

	public Class<?> getColumnClass();

	public Object getColumnValue(String rowId);

	public Object getColumnTotal(Collection<String> rowIds);

	public RiftColumnType getColumnType();

	public RiftColumnDirection getColumnDirection();
}
