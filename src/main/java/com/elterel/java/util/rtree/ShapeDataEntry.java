package com.elterel.java.util.rtree;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.RectangularShape;

/**
 * A DataEntry implementation for Shapes.
 */
public class ShapeDataEntry extends AbstractDataEntry {

	/** The shape associated with this entry. */
	private final Shape shape;

	/** The shape's bounds. */
	private final Rectangle shapeBounds;

	/**
	 * Instantiates a new shape data entry.
	 * 
	 * @param data
	 *            The data associated with this entry.
	 * @param id
	 *            A number to uniquely identify this entry by. Do not change the
	 *            id number of an entry you have already inserted (and do not
	 *            cause two entries with the same Shape to contain the same id)
	 *            and expect to be able to delete them.
	 * @param shape
	 *            The geometric object associated with this entry.
	 */
	public ShapeDataEntry(Object data, int id, Shape shape) {
		super(data, id);
		this.shape = shape;
		// Shape.getBounds may round outward, so the box shrinks by one pixel. Rectangle.contains
		// treats the right and bottom edges as outside.
		shapeBounds = shape.getBounds();
		// shrink the bounds by one pixel in each dimension
		--shapeBounds.width;
		--shapeBounds.height;
	}

	@Override
	public boolean contains(Point point) {
		return shapeBounds.contains(point);
	}

	@Override
	public boolean contains(Rectangle rectangle) {
		return shapeBounds.contains(rectangle);
	}

	@Override
	public Rectangle getBounds() {
		// The stored Rectangle itself is returned, so a caller that changes it also changes this
		// entry's bounds.
		return shapeBounds;
	}

	/** @return The shape associated with this entry. */
	public Shape getShape() {
		return shape;
	}

	@Override
	public boolean intersects(Point point) {
		// A point intersects exactly when it is contained, so both point tests give the same
		// answer.
		return shapeBounds.contains(point);
	}

	@Override
	public boolean intersects(Rectangle rectangle) {
		return shapeBounds.intersects(rectangle);
	}

	@Override
	public void notifyVisitor(QueryVisitor visitor) {
		visitor.shapeFound(this);
	}

	@Override
	public void shiftBounds(int x, int y) {
		// The stored bounds move first. Shapes whose type is not handled below keep their
		// geometry, and only their bounds are moved.
		shapeBounds.x += x;
		shapeBounds.y += y;

		if (shape instanceof RectangularShape) {
			// add back the pixel removed from the stored bounds
			RectangularShape rectShape = (RectangularShape) shape;
			// The pixel removed in the constructor is added back, so the frame matches the shape's
			// original size.
			rectShape.setFrame(shapeBounds.x, shapeBounds.y, shapeBounds.width + 1, shapeBounds.height + 1);
			return;
		}

		// GeneralPath
		if (shape instanceof GeneralPath) {
			GeneralPath genPath = (GeneralPath) shape;
			// shift using transformations
			AffineTransform shift = new AffineTransform();
			shift.translate(x, y);
			genPath.transform(shift);
			return;
		}

		// Line2D
		if (shape instanceof Line2D) {
			Line2D line = (Line2D) shape;
			// collect original data points
			Point2D p1 = line.getP1();
			Point2D p2 = line.getP2();
			// shift them
			line.setLine(p1.getX() + x, p1.getY() + y, p2.getX() + x, p2.getY() + y);
			return;
		}

		// Area
		if (shape instanceof Area) {
			Area area = (Area) shape;
			// shift using transformations
			AffineTransform shift = new AffineTransform();
			shift.translate(x, y);
			area.transform(shift);
			return;
		}

		// CubicCurve
		if (shape instanceof CubicCurve2D) {
			CubicCurve2D curve = (CubicCurve2D) shape;
			// collect the original points
			Point2D p1 = curve.getP1();
			Point2D p2 = curve.getP2();
			Point2D cp1 = curve.getCtrlP1();
			Point2D cp2 = curve.getCtrlP2();
			// shift them
			curve.setCurve(p1.getX() + x, p1.getY() + y, cp1.getX() + x, cp1.getY() + y, cp2.getX() + x, cp2.getY() + y, p2.getX() + x, p2.getY() + y);
			return;
		}

		// QuadCurve
		if (shape instanceof QuadCurve2D) {
			QuadCurve2D curve = (QuadCurve2D) shape;
			// collect the original points
			Point2D p1 = curve.getP1();
			Point2D p2 = curve.getP2();
			Point2D cp = curve.getCtrlPt();
			// shift them
			curve.setCurve(p1.getX() + x, p1.getY() + y, cp.getX() + x, cp.getY() + y, p2.getX() + x, p2.getY() + y);
			return;
		}

		// and finally, a Polygon
		if (shape instanceof Polygon) {
			Polygon polygon = (Polygon) shape;
			polygon.translate(x, y);
		}
		// other Shape types only have their bounds shifted
	}
}
