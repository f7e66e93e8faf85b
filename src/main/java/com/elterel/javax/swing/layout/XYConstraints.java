package com.elterel.javax.swing.layout;

/**
 * The absolute bounds of a component in an {@link XYLayout}. A width or height that is not
 * positive stands for the component's preferred value, which XYLayout fills in when the component
 * is added.
 */
public class XYConstraints {
	/**
	 * Public and mutable, because XYLayout writes the preferred size into a non-positive width or
	 * height.
	 */
	public int x;
	public int y;
	public int width;
	public int height;
	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
