/*
 * Builds per-row background colors for a RiftTable. Content kinds listed in createColorVector take
 * each row's stored color from the model's RowMetadata, and every other kind takes evenly spaced
 * hues from a three-channel color wheel. The overlay/invert flag selects a darker variant in both
 * paths.
 */
package com.elterel.rift.ui.table;

import com.elterel.commons.azimuth.AngleMath;

import java.awt.Color;
import java.util.Vector;

public class RiftTableUtilities {


	/**
	 * Before inversion, each wheel channel stays in 128..255, and a channel at least ANGLE_RANGE
	 * from its peak sits at the minimum.
	 */
	private static final int MIN_WHEEL_VALUE = 128;
	private static final int MAX_WHEEL_VALUE = 255;
	private static final int WHEEL_VALUE_RANGE = MAX_WHEEL_VALUE - MIN_WHEEL_VALUE;

	private static final double ANGLE_RANGE = Math.PI;

	private RiftTableUtilities() { }

	/**
	 * Both branches yield one color fewer than the row count, because row 0 is left out.
	 */
	public static Vector<Color> createColorVector(RiftTable table, boolean overlay) {
		RiftTableModel model = (RiftTableModel) table.getModel();
		switch (model.getTableContent()) {
			case GROUP_OVERVIEW:
			case GROUP_DAMAGE_IN:
			case GROUP_DAMAGE_OUT:
			case GROUP_HEALING_IN:
			case GROUP_HEALING_OUT:
			case SINGLE_DAMAGE_OUT_BY_TARGET:
			case SINGLE_HEALING_OUT_BY_TARGET:
			case SINGLE_DAMAGE_IN_BY_CASTER:
			case SINGLE_HEALING_IN_BY_CASTER:
			case SPELL_DATA_BY_CASTER:
			case SPELL_DATA_BY_TARGET:
				return createClassColors(table, overlay);
			default:
				return createColorWheel(table.getRowCount() - 1, overlay);
		}
	}

	public static Vector<Color> createClassColors(RiftTable table, boolean overlay) {
		RiftTableModel model = (RiftTableModel) table.getModel();
		RowMetadata rowMetadata = model.getRowMetadata();
		int rowCount = model.getRowCount();
		Vector<Color> colors = new Vector<Color>(rowCount - 1);
		// Each view row from 1 on is mapped through the sorter to its model row before its id is
		// looked up.
		for (int i = 1; i < rowCount; i++) {
			int modelIndex = table.convertRowIndexToModel(i);
			String rowId = model.getRowId(modelIndex);
			Color rowColor = rowMetadata.getRowColor(rowId);
			// A row with no id or no stored color falls back to cyan.
			if (rowColor == null) {
				rowColor = Color.cyan;
			}
			colors.add(getWashedOutColor(rowColor, overlay));
		}
		return colors;
	}

	public static Color getWashedOutColor(Color c, boolean overlay) {
		int colorBase = 128;
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();
		// Overlay scales each channel to 60% with integer division, so 255 becomes 153 and 100
		// becomes 60.
		if (overlay) {
			r = r * 3 / 5;
			g = g * 3 / 5;
			b = b * 3 / 5;
		}
		else {
			// Otherwise 0..255 is lifted into 128..255: 0 becomes 128, 255 stays 255, and 100
			// becomes 100+128-50=178.
			r = r + colorBase - r * colorBase / 255;
			g = g + colorBase - g * colorBase / 255;
			b = b + colorBase - b * colorBase / 255;
		}
		return new Color(r, g, b);
	}

	/**
	 * Alpha is taken in 0..1, so 0.5 gives round(127.5)=128; values outside that range make the
	 * Color constructor throw.
	 */
	public static Color getAlphaColor(Color c, float alpha) {
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();
		return new Color(r, g, b, Math.round(255 * alpha));
	}

	public static Vector<Color> createColorWheel(int count, boolean invert) {
		Vector<Color> colors = new Vector<Color>();

		double redPeak = Math.toRadians(0);
		double greenPeak = Math.toRadians(120);
		double bluePeak = Math.toRadians(240);

		for (int i = 0; i < count; i++) {
			// Hues are spaced evenly around the full circle, and a count of 0 or less skips the
			// loop and returns an empty list.
			double angle = i * 2 * Math.PI / count;
			int r = getWheelValue(angle, redPeak, invert);
			int g = getWheelValue(angle, greenPeak, invert);
			int b = getWheelValue(angle, bluePeak, invert);
			colors.add(new Color(r, g, b));
		}
		return colors;
	}

	private static int getWheelValue(double angle, double colorPeakAngle, boolean invert) {
		int wheelValueDistance = 0;
		double angleDistance = Math.abs(AngleMath.angleDistance(colorPeakAngle, angle, true));
		// A distance of 0 gives 128+127=255, and π/3 gives 128+round(127·2/3)=213; invert then
		// maps 255 to 0 and 128 to 127.
		if (AngleMath.compareAngles(angleDistance, ANGLE_RANGE, true) < 0) {
			double anglePercent = 1 - (angleDistance / ANGLE_RANGE);
			wheelValueDistance = (int) Math.round(anglePercent * WHEEL_VALUE_RANGE);
		}
		int wheelValue = MIN_WHEEL_VALUE + wheelValueDistance;
		if (invert) {
			return MAX_WHEEL_VALUE - wheelValue;
		}
		return wheelValue;
	}
}
