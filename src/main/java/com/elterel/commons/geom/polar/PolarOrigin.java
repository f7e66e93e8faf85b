package com.elterel.commons.geom.polar;

import com.elterel.commons.geom.Origin;
import com.elterel.commons.geom.xy.Dimension2D;
import com.elterel.commons.geom.xy.Point2D;

/**
 * An interface to the geometry of an origin that uses polar coordinates to describe the source
 * space.
 */
public interface PolarOrigin extends Origin {

    /**
     * Transforms a polar point in this origin's source space to a point in the destination space
     * using cartesian coordinates.
     * <p>
     * This function will only return valid points if the maximum range of the point being
     * transformed is less than or equal to the maximum range of the origin.
     * 
     * @param p the polar point to transform.
     * @param dst the destination point to update(set the result in); may be null.
     * @param size the maximum size of the destination space.
     * @return updates or returns a new Point2D object that contains the transformed point.
     */
    public Point2D transformModelToView(PolarPoint p, Point2D dst, Dimension2D size);

    /**
     * Transforms a cartesian point in the destination view space to a point in the source.
     * <p>
     * This function will only return a valid point if the distances that result from the
     * transformation are less than or equal to the range of the source.
     * 
     * @param p the cartesian point to transform.
     * @param size the maximum size of the destination space.
     * @param src the source point to use for the transformation.
     * @return a Point2D object that contains the transformed point.
     */
    public Point2D transformViewToModel(Point2D p, Dimension2D size, PolarPoint src);

    /** Returns true if the y-axis is flipped such that it extends downward. */
    public boolean isInverted();
}
