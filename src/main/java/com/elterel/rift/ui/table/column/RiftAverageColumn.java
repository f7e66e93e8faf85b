/*
 * Shows a Double column of numerator divided by denominator, where both are cache values found
 * through per-row key formats. A zero denominator yields 0.0 instead of a division.
 */
package com.elterel.rift.ui.table.column;

import com.elterel.rift.ui.table.RiftColumnDirection;
import com.elterel.rift.ui.table.RiftColumnType;
import com.elterel.rift.ui.table.RiftEncounterStatistics;

import java.util.Collection;

public class RiftAverageColumn extends AbstractRiftValueColumn {

	private final String numeratorFormat;
	private final String denominatorFormat;

	public RiftAverageColumn(RiftColumnType columnType, RiftColumnDirection columnDirection, RiftEncounterStatistics valueCache, String name, String numeratorFormat, String denominatorFormat) {
		super(columnType, columnDirection, valueCache, name, Double.class);
		this.numeratorFormat = numeratorFormat;
		this.denominatorFormat = denominatorFormat;
	}

	@Override
	public Object getColumnValue(String rowId) {
		String denominatorKey = String.format(denominatorFormat, rowId);
		double den = valueCache.getValue(denominatorKey);
		// The denominator is checked before the numerator key is built, so a zero denominator
		// returns before the numerator is read.
		if (com.elterel.java.lang.Math2.equals(den, 0.0)) {
			return 0d;
		}
		String numeratorKey = String.format(numeratorFormat, rowId);
		double num = valueCache.getValue(numeratorKey);
		return num / den;
	}

	/**
	 * The total is the ratio of summed values, not the mean of row ratios: rows 10/2 and 30/8 give
	 * 40/10=4, not the mean of 5 and 3.75.
	 */
	@Override
	public Object getColumnTotal(Collection<String> rowIds) {
		double den = 0;
		for (String rowId : rowIds) {
			String denominatorKey = String.format(denominatorFormat, rowId);
			den += valueCache.getValue(denominatorKey);
		}
		if (com.elterel.java.lang.Math2.equals(den, 0.0)) {
			return 0d;
		}
		double num = 0;
		for (String rowId : rowIds) {
			String numeratorKey = String.format(numeratorFormat, rowId);
			num += valueCache.getValue(numeratorKey);
		}
		return num / den;
	}
}
