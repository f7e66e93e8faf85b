/*
 * Lays out up to seventeen child slots around a centre component, pulling the inner ends of each
 * border strip inward by the centre's own insets when the centre is Insettable. getViewportInsets
 * reports the total margin a centre view loses to the parent insets, strips, gaps and centre
 * insets. layoutContainer places the children using the same sums. Both methods read slot sizes
 * from getPreferredSizes and the centre margins from getCenterInsets, so the reported insets match
 * where the strips are actually drawn.
 */
package com.elterel.jplot.layout;

import com.elterel.javax.swing.layout.CornerLayout;
import com.elterel.jplot.Insettable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Allows nodes to be laid out in traditional northwest, northeast, etc.
 * compass points, taking the insets of an insettable centre component
 * into account.
 *
 */
public class InsettableCornerLayout extends CornerLayout implements InsettableLayoutManager {

	public InsettableCornerLayout() {
		super();
	}

	public InsettableCornerLayout(int hgap, int vgap) {
		super(hgap, vgap);
	}

	@Override
	public Insets getViewportInsets(Container parent, Insets insets) {
		Dimension[] centerOut = this.getPreferredSizes();
        Insets centerIn = this.getCenterInsets();
        int hgap = this.getHorizontalGap();
        int vgap = this.getVerticalGap();
        
        // A null argument starts from zero. Otherwise the caller's object is added to in place and
        // returned, so any values it already holds stay in the total.
        if(insets == null) {
        	insets = new Insets(0,0,0,0);
        }

		// Parent insets come first, so the result is measured from the parent's outer edge rather
		// than from its content area.
		Insets parentInsets = parent.getInsets();
		insets.left += parentInsets.left;
		insets.right += parentInsets.right;
		insets.top += parentInsets.top;
		insets.bottom += parentInsets.bottom;

		int westWidth = this.getWestWidth(centerOut);
		int eastWidth = getEastWidth(centerOut);
		int northHeight = getNorthHeight(centerOut);
		int southHeight = getSouthHeight(centerOut);

		// The left inset grows by the west strip width plus the centre's own left inset, with one gap
		// added only when a west strip exists. For example, west 40, centre left 10 and hgap 5
		// add 55.
		insets.left += westWidth + centerIn.left;
		if (westWidth > 0) {
			insets.left += hgap;
		}

		insets.right += eastWidth + centerIn.right;
		if (eastWidth > 0) {
			insets.right += hgap;
		}

		insets.top += northHeight + centerIn.top;
		if (northHeight > 0) {
			insets.top += vgap;
		}

		insets.bottom += southHeight + centerIn.bottom;
		if (southHeight > 0) {
			insets.bottom += vgap;
		}
		
		return insets;
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets centerIn = this.getCenterInsets();
		Dimension[] centerOut = this.getPreferredSizes();

		int hgap = this.getHorizontalGap();
		int vgap = this.getVerticalGap();
		int x1=0,x2=0,y1=0,y2=0;

		int width = parent.getWidth();
		int height = parent.getHeight();

		Insets insets = parent.getInsets();

		int north = getNorthHeight(centerOut);
		int south = getSouthHeight(centerOut);
		int west = getWestWidth(centerOut);
		int east = getEastWidth(centerOut);

		// north
		x1 = insets.left;
		y1 = insets.top;

		Component component = null;
		// Slot 8 is the north-west corner, sized to the west strip width and north strip height.
		// The north strip items that follow begin past it, past the centre's left inset and past
		// one gap. For example, parent left 0, west 40, centre left 10 and hgap 5 give x1 = 55.
		if ((component = this.getChild(8)) != null) {
			component.setBounds(x1, y1, west, north);
		}
		x1 += west;
		x1 += centerIn.left;
		if (west > 0) {
			x1 += hgap;
		}

		// Slot 7 keeps its preferred width at the left end. Slot 6 is taken off the right end, and
		// slot 4 then fills whatever lies between x1 and x2.
		if ((component = this.getChild(7)) != null) {
			component.setBounds(x1, y1, centerOut[7].width, north);
			x1 += centerOut[7].width;
			x1 += hgap;
		}

		x2 = width - insets.right;
		if ((component = this.getChild(5)) != null) {
			component.setBounds(x2 - east, y1, east, north);
		}
		x2 -= east;
		x2 -= centerIn.right;
		if (east > 0) {
			x2 -= hgap;
		}

		if ((component = this.getChild(6)) != null) {
			// x2 is reduced before setBounds because the item is placed leftward from the current
			// right edge.
			x2 -= centerOut[6].width;
			component.setBounds(x2, y1, centerOut[6].width, north);
			x2 -= hgap;
		}

		if ((component = this.getChild(4)) != null) {
			component.setBounds(x1, y1, x2 - x1, north);
		}

		// SOUTH
		x1 = insets.left;
		y2 = height - insets.bottom;

		if ((component = this.getChild(13)) != null) {
			component.setBounds(x1, y2 - south, west, south);
		}
		x1 += west;
		x1 += centerIn.left;
		if (west > 0) {
			x1 += hgap;
		}

		if ((component = this.getChild(12)) != null) {
			component.setBounds(x1, y2 - south, centerOut[12].width,
					south);
			x1 += centerOut[12].width;
			x1 += hgap;
		}

		x2 = width - insets.right;
		if ((component = this.getChild(10)) != null) {
			component.setBounds(x2 - east, y2 - south, east, south);
		}
		x2 -= east;
		x2 -= centerIn.right;
		if (east > 0) {
			x2 -= hgap;
		}

		if ((component = this.getChild(11)) != null) {
			x2 -= centerOut[11].width;
			component.setBounds(x2, y2 - south, centerOut[11].width,
					south);
			x2 -= hgap;
		}

		if ((component = this.getChild(9)) != null) {
			component.setBounds(x1, y2 - south, x2 - x1, south);
		}

		// VERT WEST
		x1 = insets.left;
		// The west column starts below the north strip, the centre's top inset and one gap. Slot
		// 15 goes at the top, slot 16 at the bottom, and slot 14 stretches between them.
		y1 = insets.top;
		y1 += north;
		y1 += centerIn.top;
		if (north > 0) {
			y1 += vgap;
		}

		if ((component = this.getChild(15)) != null) {
			component.setBounds(x1, y1, west, centerOut[15].height);
			y1 += centerOut[15].height;
			y1 += vgap;
		}

		y2 = height - insets.bottom - south;
		y2 -= centerIn.bottom;
		if (south > 0) {
			y2 -= vgap;
		}

		if ((component = this.getChild(16)) != null) {
			y2 -= centerOut[16].height;
			component.setBounds(x1, y2, west, centerOut[16].height);
			y2 -= vgap;
		}

		if ((component = this.getChild(14)) != null) {
			component.setBounds(x1, y1, west, y2 - y1);
		}

		// VERT EAST
		x2 = width - insets.right - east;
		y1 = insets.top;
		y1 += north;
		y1 += centerIn.top;
		if (north > 0) {
			y1 += vgap;
		}

		if ((component = this.getChild(2)) != null) {
			component.setBounds(x2, y1, east, centerOut[2].height);
			y1 += centerOut[2].height;
			y1 += vgap;
		}

		y2 = height - insets.bottom - south;
		y2 -= centerIn.bottom;
		if (south > 0) {
			y2 -= vgap;
		}

		if ((component = this.getChild(3)) != null) {
			y2 -= centerOut[3].height;
			component.setBounds(x2, y2, east, centerOut[3].height);
			y2 -= vgap;
		}

		if ((component = this.getChild(1)) != null) {
			component.setBounds(x2, y1, east, y2 - y1);
		}

		// CENTRE
		if ((component = this.getChild(0)) != null) {
			x1 = insets.left + west;
			if (west > 0) {
				x1 += hgap;
			}
			x2 = width - insets.right - east;
			if (east > 0) {
				x2 -= hgap;
			}
			y1 = insets.top + north;
			if (north > 0) {
				y1 += vgap;
			}
			y2 = height - insets.bottom - south;
			if (south > 0) {
				y2 -= vgap;
			}
			component.setBounds(x1, y1, x2 - x1, y2 - y1);
		}
	}
	
    private Insets getCenterInsets() {
    	Component center = this.getChild(0);
        // Zero insets are used when there is no centre child or it is not Insettable. Otherwise,
        // whatever the centre's getViewportInsets returns replaces them.
        Insets centerInsets = new Insets(0,0,0,0);
        if(center instanceof Insettable) {
            Insettable insettable = (Insettable)center;
            centerInsets = insettable.getViewportInsets(centerInsets);
        }
        
        return centerInsets;
    }

}
