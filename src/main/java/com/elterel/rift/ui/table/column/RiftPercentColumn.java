/*
 * Shows a Double column of numerator over denominator times 100. The inverse option reports the
 * complement, 100 minus that percentage. The total is either the percentage of summed values or
 * the sum of the per-row percentages, chosen at construction.
 */
package com.elterel.rift.ui.table.column;

import com.elterel.rift.ui.table.RiftColumnDirection;
import com.elterel.rift.ui.table.RiftColumnType;
import com.elterel.rift.ui.table.RiftEncounterStatistics;

import java.util.Collection;

public class RiftPercentColumn extends AbstractRiftValueColumn {

	private final String numeratorFormat;
	private final String denominatorFormat;
	private final boolean inverse;
	private final boolean includeTotals;

	public RiftPercentColumn(RiftColumnType columnType, RiftColumnDirection columnDirection, RiftEncounterStatistics valueCache, String name, String numeratorFormat, String denominatorFormat, boolean inverse, boolean includeTotals) {
		super(columnType, columnDirection, valueCache, name, Double.class);
		this.numeratorFormat = numeratorFormat;
		this.denominatorFormat = denominatorFormat;
		this.inverse = inverse;
		this.includeTotals = includeTotals;
	}

	@Override 
	public Object getColumnValue(String rowId) {
		String denominatorKey = String.format(denominatorFormat, rowId);
		double den = valueCache.getValue(denominatorKey);
		if (com.elterel.java.lang.Math2.equals(den, 0.0)) {
			return 0d;
		}
		String numeratorKey = String.format(numeratorFormat, rowId);
		double num = valueCache.getValue(numeratorKey);
		double value = num / den;
		// With num 30 and den 40 the value is 75, and with inverse it is 25.
		if (inverse) {
			value = 1 - value;
		}
		return value * 100;
	}

	@Override
	public Object getColumnTotal(Collection<String> rowIds) {
		// Rows 1/2 and 3/4 give 4/6, about 66.7, here.
		if (includeTotals) {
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
			double value = num / den;
			if (inverse) {
				value = 1 - value;
			}
			return value * 100;
		}
		else {
			// Rows 1/2 and 3/4 give 50+75=125 here, and any row with a zero denominator makes the
			// whole total 0.0.
			double sum = 0;
			for (String rowId : rowIds) {
				String denominatorKey = String.format(denominatorFormat, rowId);
				double den = valueCache.getValue(denominatorKey);
				if (com.elterel.java.lang.Math2.equals(den, 0.0)) {
					return 0d;
				}
				String numeratorKey = String.format(numeratorFormat, rowId);
				double num = valueCache.getValue(numeratorKey);
				double value = num / den;
				if (inverse) {
					value = 1 - value;
				}
				sum += value;
			}
			return sum * 100;
		}
	}
}
