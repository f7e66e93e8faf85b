/*
 * Paints a left chevron at the icon's left edge and a right chevron 10 pixels further on, pointing
 * apart across the full 20-pixel width.
 */
package com.elterel.javax.swing.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class HorizontalLinkIcon extends BasicArrowIcon implements Icon {
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		drawLeftArrow(g, c.getForeground(), x, y + 3);
		drawRightArrow(g, c.getForeground(), x + 10, y + 3);
	}

}
