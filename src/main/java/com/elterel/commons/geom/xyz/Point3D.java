package com.elterel.commons.geom.xyz;

/**
 * A location in (x, y, z) coordinate space; the storage of the coordinates is left to the
 * subclass.
 */
public abstract class Point3D {

	public abstract double getX();

	public abstract double getY();

	public abstract double getZ();

	/**
	 * Moves the point in place. Holders of the same instance see the change.
	 */
	public abstract void setLocation(double x, double y, double z);

	/**
	 * The <code>Double</code> class defines a point specified in <code>double</code>
	 * precision.
	 */
	public static final class Double
			extends Point3D {

		/**
		 * The X coordinate.
		 */
		public double x;

		/**
		 * The Y coordinate.
		 */
		public double y;

		/**
		 * The Z coordinate.
		 */
		public double z;

		/**
		 * The fields are public, so setLocation is not the only way the point can change.
		 */
		public Double(double x, double y, double z) {
			super();
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public double getX() {
			return x;
		}

		public double getY() {
			return y;
		}

		public double getZ() {
			return z;
		}

		public void setLocation(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}
}
