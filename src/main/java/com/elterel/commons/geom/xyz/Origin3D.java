/*
 * Extends Origin with two Point3D mappings, each taking a point plus the model origin point and
 * the view size.
 */
package com.elterel.commons.geom.xyz;

import com.elterel.commons.geom.Origin;

public interface Origin3D extends Origin {

	public Point3D transformModelToView(
			Point3D modelPoint,
			Point3D modelOriginPoint,
			Dimension3D viewSize);

	public Point3D transformViewToModel(
			Point3D viewPoint,
			Dimension3D viewSize,
			Point3D modelOriginPoint);

}
