/*
 * Looks up a row's icon and color by row id in two maps supplied at construction, and returns null
 * for a null id or an absent key.
 */
package com.elterel.rift.ui.table;

import java.awt.Color;
import java.util.Map;

import javax.swing.Icon;

public class RowMetadata {

	private final Map<String, Icon> iconMap;
	private final Map<String, Color> colorMap;

	public RowMetadata(Map<String, Icon> iconMap, Map<String, Color> colorMap) {
		this.iconMap = iconMap;
		this.colorMap = colorMap;
	}

	public Icon getRowIcon(String rowId) {
		if (rowId == null) {
			return null;
		}
		return iconMap.get(rowId);
	}

	public Color getRowColor(String rowId) {
		if (rowId == null) {
			return null;
		}
		return colorMap.get(rowId);
	}
}
