package com.elterel.java.util.rtree;

/**
 * Can be used to extract information from a tree via a spatial
 * querying method.
 */
public interface QueryVisitor {
    /**
     * Called whenever a point satisfies query criteria.
     * @param pnt Data entry whose point matches query criteria.
     */
    public abstract void pointFound(final PointDataEntry pnt);

    /**
     * Called whenever a shape satisfies query criteria.
     * @param shape Data entry whose shape matches query criteria.
     */
    public abstract void shapeFound(final ShapeDataEntry shape);

    /**
     * Called whenever a tree node satisfies query criteria in relation
     * to algorithm traversal.
     * @param node Tree node encountered in traversal.
     */
    public abstract void visitNode(final Node node);
}
