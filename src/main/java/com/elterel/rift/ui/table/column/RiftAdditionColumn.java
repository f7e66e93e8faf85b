/*
 * Shows, as an Integer column, the sum of several cache values per row, one value for each key
 * format.
 */
package com.elterel.rift.ui.table.column;

import com.elterel.rift.ui.table.RiftColumnDirection;
import com.elterel.rift.ui.table.RiftColumnType;
import com.elterel.rift.ui.table.RiftEncounterStatistics;

import java.util.Collection;

public class RiftAdditionColumn extends AbstractRiftValueColumn {

	private final String[] keyFormats;

	public RiftAdditionColumn(RiftColumnType columnType, RiftColumnDirection columnDirection, RiftEncounterStatistics valueCache, String name, String... keyFormats) {
		super(columnType, columnDirection, valueCache, name, Integer.class);
		this.keyFormats = keyFormats;
	}

	/**
	 * An empty format list yields 0.
	 */
	@Override public Object getColumnValue(String rowId) {
		int sum = 0;
		for (int i = 0; i < keyFormats.length; i++) {
			String key = String.format(keyFormats[i], rowId);
			sum += valueCache.getValue(key);
		}
		return sum;
	}

	/**
	 * The total adds every format's value for every row, so it equals the sum of the row values.
	 */
	@Override
	public Object getColumnTotal(Collection<String> rowIds) {
		int sum = 0;
		for (int i = 0; i < keyFormats.length; i++) {
			for (String rowId : rowIds) {
				String key = String.format(keyFormats[i], rowId);
				sum += valueCache.getValue(key);
			}
		}
		return sum;
	}
}
