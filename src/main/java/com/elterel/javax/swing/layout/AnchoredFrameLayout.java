package com.elterel.javax.swing.layout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * <p>
 * This layout combines features of Java's standard border and grid layouts in a
 * single layout. It mainly tries to resize the children to use the desired and
 * allowed space in one, two or four corners of the panel.
 * </p>
 * 
 * <p>
 * It allows you to quickly define once where a component should be located
 * inside the grid layout's rectangle, which dimensions are filled when the
 * panel is bigger than usual and which ones are aligned to the hgap or vgap.
 * </p>
 * 
 */
public class AnchoredFrameLayout extends FrameLayout {
	
	/**
	 * <p>
	 * Sets the component to be fill its whole available horizontal space.
	 * </p>
	 */
	public static final int FILL_HORIZONTAL = 1000;
	
	/**
	 * <p>
	 * Sets the component to be fill its whole available vertical space.
	 * </p>
	 */
	public static final int FILL_VERTICAL = 1001;
	
	/**
	 * <p>
	 * Instructs the component to be fill both its horizontal and vertical
	 * space. This is the default setting of the layout.
	 * </p>
	 */
	public static final int FILL_BOTH = 1002;
	
	/**
	 * <p>
	 * Instructs the component to not take space greater than its preferred
	 * dimensions either at the horizontal or vertical spaces. Thus leaving it
	 * either in one, two or in the corners of the panel.
	 * </p>
	 */
	public static final int FILL_OFF = 1003;
	
	/**
	 * <p>
	 * Specifies that the components should be horizontally and vertically
	 * centered.
	 * </p>
	 */
	public static final int ANCHOR_CENTER = 0;
	
	/**
	 * <p>
	 * Specifies that the components should be horizontally centered and aligned
	 * at the top of the area in which they are displayed.
	 * </p>
	 */
	public static final int ANCHOR_NORTH = 1;
	
	/**
	 * <p>
	 * Specifies that the components should be aligned at the top right of the
	 * area in which they are displayed.
	 * </p>
	 */
	public static final int ANCHOR_NORTH_EAST = 2;
	
	/**
	 * <p>
	 * Specifies that the components should be vertically centered and aligned
	 * at the right of the area in which they are displayed.
	 * </p>
	 */
	public static final int ANCHOR_EAST = 3;
	
	/**
	 * <p>
	 * Specifies that the components should be aligned at the bottom right of
	 * the area in which they are displayed.
	 * </p>
	 */
	public static final int ANCHOR_SOUTH_EAST = 4;
	
	/**
	 * <p>
	 * Specifies that the components should be horizontally centered and aligned
	 * at the bottom of the area in which they are displayed.
	 * </p>
	 */
	public static final int ANCHOR_SOUTH = 5;
	
	/**
	 * <p>
	 * Specifies that the components should be aligned at the bottom left of
	 * the area in which they are displayed.
	 * </p>
	 */
	public static final int ANCHOR_SOUTH_WEST = 6;

	/**
	 * <p>
	 * Specifies that the components should be vertically centered and aligned
	 * at the left of the area in which they are displayed.
	 * </p>
	 */
	public static final int ANCHOR_WEST = 7;
	
	/**
	 * <p>
	 * Specifies that the components should be aligned at the top left of the
	 * area in which they are displayed.
	 * </p>
	 */
	public static final int ANCHOR_NORTH_WEST = 8;
	
	/**
	 * <p>
	 * Flag used by the anchoring to determine the direction of the expansion.
	 * </p>
	 * 
	 * <p>
	 * Default is {@link #ANCHOR_CENTER}.
	 * </p>
	 */
	protected int anchorPoint;
	
	/**
	 * <p>
	 * Flag used by the anchoring to determine how the component should adjust
	 * to a bigger available space.
	 * </p>
	 * 
	 * <p>
	 * Default is {@link #FILL_BOTH}.
	 * </p>
	 */
	protected int fillConstraints;
	
	/**
	 * <p>
	 * Creates a new instance of the AnchoredFrameLayout with horizontal and
	 * vertical gaps of zero.
	 * </p>
	 */
	public AnchoredFrameLayout() {
		this(0, 0);
	}

	/**
	 * <p>
	 * Creates a new instance of the AnchoredFrameLayout.
	 * </p>
	 * 
	 * @param hgap
	 *            the horizontal gap variable
	 * @param vgap
	 *            the vertical gap variable
	 */
	public AnchoredFrameLayout(int hgap, int vgap) {
		this(hgap, vgap, FILL_BOTH);
	}
	
	/**
	 * <p>
	 * Creates a new instance of the AnchoredFrameLayout, which positions itself
	 * according to one to four anchors to resize the child components to fill
	 * the whole panel if needed or allowed.
	 * </p>
	 * 
	 * @param hgap
	 *            the horizontal gap variable
	 * @param vgap
	 *            the vertical gap variable
	 * @param fillConstraints
	 *            dictates how the component should behave when there is more
	 *            space available than its preferred dimensions require
	 */
	public AnchoredFrameLayout(int hgap, int vgap, int fillConstraints) {
		this(hgap, vgap, fillConstraints, ANCHOR_CENTER);
	}

	/**
	 * <p>
	 * Creates a new instance of the AnchoredFrameLayout, which positions itself
	 * according to the given anchor point and resized the child possibly
	 * according to the given fill constraints.
	 * </p>
	 * 
	 * @param hgap
	 *            the horizontal gap variable
	 * @param vgap
	 *            the vertical gap variable
	 * @param fillConstraints
	 *            dictates how the component should behave when there is more
	 *            space available than its preferred dimensions require
	 * @param anchorPoint
	 *            determines the fixed point of the child on the panel; the
	 *            point to which the component is anchored to
	 */
	public AnchoredFrameLayout(int hgap, int vgap, int fillConstraints,
			int anchorPoint) {
		super(hgap, vgap);

		this.fillConstraints = fillConstraints;
		this.anchorPoint = anchorPoint;
	}
	
	/**
	 * <p>
	 * Calculates the full available area of the container in which the managed
	 * component can be placed. Resizes it if needed according to the anchors.
	 * This method will also take care of applying the fit constraints, however
	 * not the preferred width and height requirements of the child components.
	 * </p>
	 * 
	 * <p>
	 * Subclasses overwriting this method must either fully preserve the
	 * original behaviour or can modify specific functionality. Changes must be
	 * carefully tested however, not only the method itself must provide the
	 * desired outcome but also all the methods that use it must not crash
	 * afterwards.
	 * </p>
	 * 
	 * @param target
	 *            the container that needs to be laid out
	 * 
	 * @return the size (top, left, bottom, right) of the whole available
	 *         rectangle for the child component to place itself
	 */
	@Override
	protected Insets calculateInsets(Container target) {
		// The rectangle starts as the whole inner area of the target and is only ever narrowed,
		// never widened, by the two passes below.
		Insets insets = target.getInsets();
		int top = insets.top;
		int bottom = target.getHeight() - insets.bottom;
		int left = insets.left;
		int right = target.getWidth() - insets.right;
		
		// The preferred size is measured from the whole target, so it includes its insets; the
		// comparisons below are made against the full width and height, not the inner area.
		Dimension prefDim = preferredLayoutSize(target);
		
		// With FILL_BOTH or FILL_HORIZONTAL the width is left untouched, so the child spans the
		// whole inner width.
		if (prefDim.width < target.getWidth() && 
				(fillConstraints == FILL_VERTICAL || fillConstraints == FILL_OFF)) {
			// Example: target width 300, preferred width 200 gives a difference of 100, which is
			// split 50 and 50 for centred anchors or given entirely to one side for the others.
			int difference = target.getWidth() - prefDim.width;
			
			switch (anchorPoint) {
			case ANCHOR_CENTER:
			case ANCHOR_NORTH:
			case ANCHOR_SOUTH:
				// With an odd difference each side loses half rounded down, so the rectangle keeps
				// one extra pixel; a difference of 101 removes 50 from each side.
				left += difference/2;
				right -= difference/2;
				break;
			case ANCHOR_EAST:
			case ANCHOR_NORTH_EAST:
			case ANCHOR_SOUTH_EAST:
				left += difference;
				break;
			case ANCHOR_WEST:
			case ANCHOR_NORTH_WEST:
			case ANCHOR_SOUTH_WEST:
				// The west cases fall through into default, which only breaks, so the result is
				// the same as an explicit break.
				right -= difference;
			// An anchor value outside 0 to 8 leaves the width unchanged.
			default:
				break;
			}
		}
		
		// With FILL_BOTH or FILL_VERTICAL the height is left untouched, so the child spans the
		// whole inner height.
		if (prefDim.height < target.getHeight() && 
				(fillConstraints == FILL_HORIZONTAL || fillConstraints == FILL_OFF)) {
			int difference = target.getHeight() - prefDim.height;
			
			switch (anchorPoint) {
			case ANCHOR_CENTER:
			case ANCHOR_EAST:
			case ANCHOR_WEST:
				// Centred, east and west anchors keep the child vertically centred by trimming
				// half the surplus from the top and half from the bottom.
				top += difference/2;
				bottom -= difference/2;
				break;
			case ANCHOR_NORTH:
			case ANCHOR_NORTH_EAST:
			case ANCHOR_NORTH_WEST:
				bottom -= difference;
				break;
			case ANCHOR_SOUTH_EAST:
			case ANCHOR_SOUTH:
			case ANCHOR_SOUTH_WEST:
				// The south cases fall through into default, which only breaks.
				top += difference;
			default:
				break;
			}
		}
		
		// These Insets hold edge coordinates, not border widths: bottom and right are absolute
		// positions measured from the target's origin.
		return new Insets(top, left, bottom, right);
	}

}
