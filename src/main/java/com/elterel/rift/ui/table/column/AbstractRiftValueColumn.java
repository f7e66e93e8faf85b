/*
 * Holds the metadata shared by numeric columns: type, direction, display name and cell class. It
 * also holds the statistics cache that subclasses query. Subclasses build cache keys by passing a
 * row id through String.format with their format strings, for example "%s" patterns filled with
 * "row7".
 */
package com.elterel.rift.ui.table.column;

import com.elterel.rift.ui.table.RiftColumnDirection;
import com.elterel.rift.ui.table.RiftColumnType;
import com.elterel.rift.ui.table.RiftEncounterStatistics;

public abstract class AbstractRiftValueColumn implements RiftColumn {

	private final RiftColumnType columnType;
	private final RiftColumnDirection columnDirection;
	/**
	 * Protected so that subclasses can read values by formatted key in their value and total
	 * methods.
	 */
	protected final RiftEncounterStatistics valueCache;
	private final String name;
	private final Class<?> clazz;

	public AbstractRiftValueColumn(RiftColumnType columnType, RiftColumnDirection columnDirection, RiftEncounterStatistics valueCache, String name, Class<?> clazz) {
		this.columnType = columnType;
		this.columnDirection = columnDirection;
		this.valueCache = valueCache;
		this.name = name;
		this.clazz = clazz;
	}

	@Override
	public RiftColumnType getColumnType() {
		return columnType;
	}

	@Override
	public RiftColumnDirection getColumnDirection() {
		return columnDirection;
	}

	@Override
	public String getColumnName() {
		return name;
	}

	@Override
	public Class<?> getColumnClass() {
		return clazz;
	}
}
