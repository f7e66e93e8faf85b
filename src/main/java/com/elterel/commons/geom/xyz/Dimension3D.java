package com.elterel.commons.geom.xyz;

import com.elterel.java.lang.Math2;

/**
 * Equality compares width, height and depth, and hashCode uses the same three values, so equal
 * sizes hash alike.
 */
public abstract class Dimension3D {

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o instanceof Dimension3D) {
			Dimension3D that = (Dimension3D) o;
			return
					Math2.equals(this.getWidth(), that.getWidth()) &&
							Math2.equals(this.getHeight(), that.getHeight()) &&
							Math2.equals(this.getDepth(), that.getDepth());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		long bits = java.lang.Double.doubleToLongBits(getWidth());
		bits = bits * 31 + java.lang.Double.doubleToLongBits(getHeight());
		bits = bits * 31 + java.lang.Double.doubleToLongBits(getDepth());
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		// Depth is left out of the text.
		return this.getClass().getName() + "[width=" + getWidth() + ", height=" + getHeight() + "]";
	}

	public abstract double getWidth();

	public abstract double getHeight();

	public abstract double getDepth();

	public abstract void setSize(double width, double height, double depth);

	/**
	 * Copies the three values through the abstract setter, so a subclass's own storage is used.
	 */
	public void setSize(Dimension3D size) {
		setSize(size.getWidth(), size.getHeight(), size.getDepth());
	}

	/**
	 * The <code>Double</code> class defines a dimension specified in <code>double</code>
	 * precision.
	 */
	public static final class Double
			extends Dimension3D {

		/**
		 * The width dimension.
		 */
		public double w;

		/**
		 * The height dimension.
		 */
		public double h;

		/**
		 * The depth dimension.
		 */
		public double d;

		/**
		 * Constructs a Dimension3D, setting width, height and depth to 0.
		 */
		public Double() {
			// A zero size in every axis.
			this(0, 0, 0);
		}

		public Double(double w, double h, double d) {
			super();
			this.w = w;
			this.h = h;
			this.d = d;
		}

		/**
		 * Creates an instance of <code>Dimension3D</code> whose width, height and depth
		 * are the same as for the specified dimension.
		 *
		 * @param size the instance of <code>Dimension3D</code> to copy.
		 * @see Dimension3D
		 */
		public Double(Dimension3D size) {
			this(size.getWidth(), size.getHeight(), size.getDepth());
		}

		public double getWidth() {
			return w;
		}

		public double getHeight() {
			return h;
		}

		public double getDepth() {
			return d;
		}

		public void setSize(double w, double h, double d) {
			this.w = w;
			this.h = h;
			this.d = d;
		}
	}
}
