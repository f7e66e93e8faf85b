/*
 * Shows an Integer column of one cache value minus another, with both keys formatted from the row
 * id.
 */
package com.elterel.rift.ui.table.column;

import com.elterel.rift.ui.table.RiftColumnDirection;
import com.elterel.rift.ui.table.RiftColumnType;
import com.elterel.rift.ui.table.RiftEncounterStatistics;

import java.util.Collection;

public class RiftSubtractionColumn extends AbstractRiftValueColumn {

	/**
	 * These are key format strings filled with the row id, not values.
	 */
	private final String lhs;
	private final String rhs;

	public RiftSubtractionColumn(RiftColumnType columnType, RiftColumnDirection columnDirection, RiftEncounterStatistics valueCache, String name, String lhs, String rhs) {
		super(columnType, columnDirection, valueCache, name, Integer.class);
		this.lhs = lhs;
		this.rhs = rhs;
	}

	@Override public Object getColumnValue(String rowId) {
		int lhsValue = valueCache.getValue(String.format(lhs, rowId));
		int rhsValue = valueCache.getValue(String.format(rhs, rowId));
		return lhsValue - rhsValue;
	}

	/**
	 * The total is the sum of the per-row differences, so rows 10-4 and 3-5 give 6+(-2)=4, and an
	 * empty collection gives 0.
	 */
	@Override
	public Object getColumnTotal(Collection<String> rowIds) {
		int sum = 0;
		for (String rowId : rowIds) {
			int lhsValue = valueCache.getValue(String.format(lhs, rowId));
			int rhsValue = valueCache.getValue(String.format(rhs, rowId));
			sum += lhsValue - rhsValue;
		}
		return sum;
	}
}
