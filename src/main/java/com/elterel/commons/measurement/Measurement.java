package com.elterel.commons.measurement;

import com.elterel.java.lang.Math2;
import com.elterel.java.util.Equality;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for representing a measure of a <code>Units</code>.
 * <code>Measurement</code> objects are immutable. A <code>Measurement</code>
 * holds a <code>Units</code>, a value of that <code>Units</code>, and a cache
 * of <code>Measurement</code> objects for that value expressed in all other
 * compatible <code>Units</code>. Different <code>Measurement</code> classes
 * should be implemented by selecting specific dimensions and concrete
 * <code>Units</code> implementions for those dimensions.
 */
public class Measurement extends Number implements Comparable, Cloneable  {

	/**
	 * The value of the this measurement in its <code>Units</code>.
	 */
	private final double value;

	/**
	 * The <code>Units</code> of this <code>Measurement</code>.
	 */
	private final Units   units;

	/**
	 * A cache of measure for the value of this measure in alternative
	 * <code>Units</code>. Designed to minimize recalculation of values for
	 * <code>Measurement</code> objects frequently converted to alternative
	 * <code>Units</code>. Because this variable is mutable, it is not
	 * returned by any getter and all usage should be confined to the
	 * implementation of the <code>convertTo</code> method.
	 */
	private Map<Units, Measurement>  conversionMap;


	/**
	 * Constructs a <code>Measurement</code> object from a value and a
	 * <code>Units</code>.
	 *
	 * @param value
	 *            the value of this <code>Measure</code>.
	 * @param units
	 *            the <code>Units</code> of this <code>Measure</code>.
	 */
	public Measurement(double value, Units units) {
		this.value = value;
		this.units = units;
		this.conversionMap = null;
	}


	/**
	 * Compares this <code>Measure</code> with another <code>Object</code> for
	 * equality. A <code>Measure</code> can be compared just to another
	 * <code>Measure</code>. The values of the two <code>Measurements</code> are
	 * converted to a common <code>Units</code> and then compared to the default
	 * epsilon.
	 *
	 * @param o
	 *            The object to compare.
	 * @see java.lang.Object#equals(java.lang.Object)
	 * @return <code>true</code> if the elements are equal; <code>false</code>
	 *         otherwise.
	 */
	public boolean equals(Object o) {
		if (o instanceof Measurement) {
			Measurement that = (Measurement) o;
			return this.equals(that);
		}
		return false;
	}

	public boolean equals(Measurement m) {
		return this.equals(m, 1e-06);
	}

	/**
	 * Equality here is approximate: values are compared within epsilon after converting m into
	 * this object's units, and incompatible units give false rather than an exception. hashCode is
	 * not overridden, so equal measurements need not hash alike.
	 */
	public boolean equals(Measurement m, double epsilon) {
		if (this == m) {
			return true;
		}

		if(this.units.isCompatible(m.units)) {
			// The conversion step is skipped when the units are already equal, so a same-unit
			// comparison costs no conversion or cache lookup.
			if(Equality.equals(units, m.units) == false) {
				m = m.convertTo(units);
			}

			return Math2.equals(value, m.value, epsilon);
		} else {
			return false;
		}
	}

	/**
	 * Returns the result of comparing this <code>Measurement</code> to another
	 * object. <code>Measurement</code> objects can be compared to just other
	 * <code>Measurement</code> objects.
	 *
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o) {
		if (o instanceof Measurement) {
			Measurement that = (Measurement) o;
			return this.compareTo(that);
		}
		throw new ClassCastException("Not comparing to another Measure");
	}

	/**
	 * Incompatible units throw IllegalArgumentException here, unlike equals, which returns false
	 * for them.
	 */
	public int compareTo(Measurement m) throws IllegalArgumentException {
		return compareTo(m, 1e-06);
	}

	/**
	 * The argument is converted into this object's units, so the sign of the result follows this
	 * object's frame; 1e-06 is the default tolerance passed by the shorter overloads.
	 */
	public int compareTo(Measurement m, double epsilon) throws IllegalArgumentException {
		if(m.units.isCompatible(this.units)) {
			if(Equality.equals(this.units, m.units) == false) {
				m = m.convertTo(this.units);
			}
			return Math2.compare(this.value, m.value, epsilon);
		} else {
			throw new IllegalArgumentException("Units are incompatible");
		}
	}

	/**
	 * Conversion goes through the base units: the value is mapped to base by the source units,
	 * then out of base by the target units. For example, 2 feet becomes 0.6096 m in base, then 24
	 * inches. The same units return this object itself, not a copy.
	 */
	public Measurement convertTo(Units units) throws IllegalArgumentException {
		if(units.equals(this.units)) {
			return this;
		} else if(units.isCompatible(this.units)) {		
			// Both conversion values are computed outside the lock, so a cache hit still pays for
			// the arithmetic and the lock covers only the map.
			double baseValue = this.units.getConversionFunction().convertToBase(value);
			double convertedValue = units.getConversionFunction().convertToValue(baseValue);
			// The lock guards the lazily created map, which is the only mutable state, so that
			// concurrent callers see one map and one cached instance per target unit.
			synchronized(this) {
				if(this.conversionMap == null) {
					this.conversionMap = new HashMap<>();
				}
				Measurement conversion = this.conversionMap.get(units);
				if(conversion == null) {
					// newInstance keeps the subclass type of cached conversions when a subclass
					// overrides it.
					conversion = this.newInstance(convertedValue, units);
					this.conversionMap.put(units, conversion);
				}
				return conversion;
			}
		} else {
			throw new IllegalArgumentException("Units are incompatible");
		}
	}

	/**
	 * Constructs a new instance of <code>Measurement</code> of the same type
	 * with the specified value and <code>Units</code>. Subclasses of
	 * <code>Measurement</code> must override this method if they wish their
	 * instances to be constructed with this method.
	 *
	 * @param value
	 *            the value of the new <code>Measurement</code>.
	 * @param units
	 *            the <code>Units</code> of the new <code>Measurement</code>.
	 * @return the new measure.
	 */
	protected Measurement newInstance(double value, Units units) {
		return new Measurement(value, units);
	}

	/**
	 * Creates and returns a copy of this <code>Measurement</code>.
	 *
	 * @see java.lang.Object#clone()
	 * @return a clone of this <code>Measurement</code> instance.
	 */
	public Object clone() {
		// A clone is a fresh instance with the same value and units; its conversion cache starts
		// empty.
		return newInstance(value, units);
	}

	// Implementation of java.lang.Number
	public double doubleValue() {
		return value;
	}
	public float floatValue() {
		return (float) value;
	}
	public int intValue() {
		// The integral views truncate toward zero, so 2.9 gives 2 and -2.9 gives -2.
		return (int) value;
	}
	public long longValue() {
		return (long) value;
	}


	/**
	 * Returns this <code>Measurement</code> units.
	 *
	 * @return this <code>Measurement</code>'s <code>Units</code>.
	 */
	public Units getUnits() {
		return units;
	}

	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("[").append(this.getClass().getName())
		.append(" value=").append(Double.toString(value))
		.append(" units=").append(units.getName())
		.append("]");
		return sb.toString();
	}
}
