/*
 * Adapts a wrapped NumericAxisModel so that axis values carry units. The plain double accessors
 * are forwarded to the wrapped model unchanged. The *AsMeasurement variants,
 * getMeasurementForLocation and getValue wrap the same numbers in a new Measurement of the stored
 * units. Measurement inputs are first converted into those units with convertTo, so the wrapped
 * model only sees numbers in them.
 */
package com.elterel.commons.measurement.axis;

import com.elterel.commons.measurement.Measurement;
import com.elterel.commons.measurement.Units;
import com.elterel.commons.modeling.axis.NumericAxisModel;

/**
 * Models a measurement axis by delegating to a numeric axis model whose values
 * are expressed in the given units.
 */
public class MeasurementsAxisModel extends NumericAxisModel {

	private final NumericAxisModel axisModel;
	/**
	 * Units in which the wrapped model's numbers are read: Measurement inputs are converted into
	 * them, and outputs are labelled with them.
	 */
	private final Units units;
	
	/**
	 * Constructs a measurement axis model.
	 * @param axisModel axis model.
	 * @param units the units of the measurements.
	 */
	public MeasurementsAxisModel(NumericAxisModel axisModel, Units units) {
		super();
		this.axisModel = axisModel;
		this.units = units;
	}

	public double getEndingValue() {
		return this.axisModel.getEndingValue();
	}

	public Measurement getEndingValueAsMeasurement() {
		return new Measurement(this.axisModel.getEndingValue(), this.units);
	}

	public double getLocation(Object value, double length) {
		// A Measurement in another compatible unit, such as kilometers on a meters axis, is
		// converted first. convertTo returns the same object when units already match, reuses its
		// cached conversion on repeat calls, and throws IllegalArgumentException for incompatible
		// units.
		if(value instanceof Measurement) {
			Measurement measurement = (Measurement)value;
			measurement = measurement.convertTo(this.units);
			return getLocationForValue(measurement.doubleValue(), length);
		} else {
			// Non-Measurement values go to the inherited NumericAxisModel implementation, not to
			// the wrapped model.
			return super.getLocation(value, length);
		}
	}

	public double getMaximumValue() {
		return this.axisModel.getMaximumValue();
	}

	public Measurement getMaximumValueAsMeasurement() {
		return new Measurement(this.axisModel.getMaximumValue(), this.units);
	}

	public double getMinimumValue() {
		return this.axisModel.getMinimumValue();
	}

	public Measurement getMinimumValueAsMeasurement() {
		return new Measurement(this.axisModel.getMinimumValue(), this.units);
	}

	public double getLocationForValue(double value, double length) {
		return this.axisModel.getLocationForValue(value, length);
	}
	
	public double getLocationForValue(Measurement value, double length) {
		value = value.convertTo(this.units);
		return this.axisModel.getLocationForValue(value.doubleValue(), length);
	}

	public double getValueForLocation(double location, double length) {
		return this.axisModel.getValueForLocation(location, length);
	}

	public Measurement getMeasurementForLocation(double location, double length) {
		return new Measurement(this.axisModel.getValueForLocation(location, length), this.units);
	}
	
	public double getStartingValue() {
		return this.axisModel.getStartingValue();
	}

	public Measurement getStartingValueAsMeasurement() {
		return new Measurement(this.axisModel.getStartingValue(), this.units);
	}

	@Override
	public Object getValue(double location, double length) {
		// Returns a Measurement rather than a boxed double, so callers of the generic API also
		// receive the units.
		return new Measurement(this.axisModel.getValueForLocation(location, length), this.units);
	}
}
