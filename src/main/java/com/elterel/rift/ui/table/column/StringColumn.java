/*
 * Shows a fixed "Dmg Type" String column whose cells come from a row id to text map, and which
 * returns null for its total.
 */
package com.elterel.rift.ui.table.column;

import com.elterel.rift.ui.table.RiftColumnDirection;
import com.elterel.rift.ui.table.RiftColumnType;

import java.util.Collection;
import java.util.Map;

public class StringColumn implements RiftColumn {

	private final RiftColumnDirection direction;
	private final Map<String, String> textMap;

	public StringColumn(RiftColumnDirection direction, Map<String, String> textMap) {
		this.direction = direction;
		this.textMap = textMap;
	}

	@Override
	public Object getColumnValue(String rowId) {
		// A row id that is absent from the map yields a null cell.
		return textMap.get(rowId);
	}

	@Override
	public RiftColumnType getColumnType() {
		return RiftColumnType.TYPE;
	}

	@Override
	public Object getColumnTotal(Collection<String> rowIds) {
		return null;
	}

	@Override
	public String getColumnName() {
		return "Dmg Type";
	}

	@Override
	public RiftColumnDirection getColumnDirection() {
		return direction;
	}

	@Override
	public Class<?> getColumnClass() {
		return String.class;
	}
}
