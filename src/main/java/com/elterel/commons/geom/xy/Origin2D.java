package com.elterel.commons.geom.xy;

import com.elterel.commons.geom.Origin;

/**
 * An interface to the geometry of an origin that uses cartesian coordinates (x, y) to describe the
 * source space.
 */
public interface Origin2D extends Origin {

    /**
     * Transforms a cartesian point in this origin's source space to a point in the destination
     * space using cartesian coordinates. Think of it as transforming a point using the current
     * origin.
     * <p>
     * This function will only return valid points if the maximum range of the point being
     * transformed is less than or equal to the maximum range of the origin.
     * 
     * @param src the source point which is to be transformed.
     * @param dst the destination point which should receive the result of the transformation, or
     *        null if a new point object is to be allocated.
     * @param size the size of the destination space.
     * 
     * @return the new point or null if the point is out of range.
     */
    public Point2D transformModelToView(Point2D src, Point2D dst, Dimension2D size);

    /**
     * Transforms a cartesian point in the destination view space to a point in this origin's
     * source(model) space using cartesian coordinates. Think of it as transforming a point using
     * the current transform.
     * <p>
     * This function will only return a valid transformed point if the distances that result from
     * the transformation are less than or equal to the range of the source.
     * 
     * @param p the point which is to be transformed.
     * @param size the size of the destination space.
     * @param dst the destination point which should receive the result of the transformation, or
     *        null if a new point object is to be allocated.
     * 
     * @return the new point or null if the point is out of range.
     */
    public Point2D transformViewToModel(Point2D p, Dimension2D size, Point2D dst);

    /** Returns true if the y-axis is flipped such that it extends downward. */
    public boolean isInverted();
}
