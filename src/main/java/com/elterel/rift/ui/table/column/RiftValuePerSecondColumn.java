/*
 * Shows an Integer column of numerator divided by denominator, rounded to the nearest whole
 * number. Float division is used so that the result rounds instead of truncating.
 */
package com.elterel.rift.ui.table.column;

import com.elterel.rift.ui.table.RiftColumnDirection;
import com.elterel.rift.ui.table.RiftColumnType;
import com.elterel.rift.ui.table.RiftEncounterStatistics;

import java.util.Collection;

public class RiftValuePerSecondColumn extends AbstractRiftValueColumn {

	private final String numeratorFormat;
	private final String denominatorFormat;

	public RiftValuePerSecondColumn(RiftColumnType columnType, RiftColumnDirection columnDirection, RiftEncounterStatistics valueCache, String name, String numeratorFormat, String denominatorFormat) {
		super(columnType, columnDirection, valueCache, name, Integer.class);
		this.numeratorFormat = numeratorFormat;
		this.denominatorFormat = denominatorFormat;
	}

	@Override 
	public Object getColumnValue(String rowId) {
		String denominatorKey = String.format(denominatorFormat, rowId);
		int den = valueCache.getValue(denominatorKey);
		if (den == 0) {
			return 0;
		}
		String numeratorKey = String.format(numeratorFormat, rowId);
		float num = valueCache.getValue(numeratorKey);
		// Math.round on a float returns an int, which matches the Integer column class; for
		// example 1000/3 becomes 333.
		return Math.round(num / den);
	}

	@Override
	public Object getColumnTotal(Collection<String> rowIds) {
		// Rows with a zero denominator are skipped, and the rates are summed unrounded before one
		// final rounding: 1000/3 and 500/3 give 333.33+166.67, so 500.
		float value = 0;
		for (String rowId : rowIds) {
			String denominatorKey = String.format(denominatorFormat, rowId);
			int den = valueCache.getValue(denominatorKey);
			if (den == 0) {
				continue;
			}
			String numeratorKey = String.format(numeratorFormat, rowId);
			float num = valueCache.getValue(numeratorKey);
			value += num / den;
		}
		return Math.round(value);
	}
}
