/*
 * Holds a linear map from a unit value to a base value, base = slope * value + intercept, together
 * with its inverse. With slope 1000 and intercept 0, the value 2 converts to 2000 and back to 2.
 */
package com.elterel.commons.measurement;

public class ConversionFunction {

	//fields
	private final double slope;
	private final double intercept;

	//constructors
	public ConversionFunction() {
		this(1.0);
	}

	public ConversionFunction(double slope) {
		this(slope, 0);
	}

	public ConversionFunction(double slope, double intercept) {
		this.slope = slope;
		this.intercept = intercept;
	}

	//methods
	public final double getSlope() {
		return this.slope;
	}

	public final double getIntercept() {
		return this.intercept;
	}

	public final double convertToBase(double unitValue) {
		return this.slope * unitValue + this.intercept;
	}

	public final double convertToValue(double baseValue) {
		return (baseValue - this.intercept) / this.slope;
	}
}
