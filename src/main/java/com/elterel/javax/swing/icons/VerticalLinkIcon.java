/*
 * Paints an up chevron at the top edge and a down chevron 10 pixels below it, pointing apart to
 * fill the 20-pixel height.
 */
package com.elterel.javax.swing.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class VerticalLinkIcon extends BasicArrowIcon implements Icon {
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		drawUpArrow(g, c.getForeground(), x + 3, y);
		drawDownArrow(g, c.getForeground(), x + 3, y + 10);
	}

}
