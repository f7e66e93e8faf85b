package com.elterel.commons.modeling.pointer;

import com.elterel.commons.measurement.Measurement;
import com.elterel.commons.measurement.general.AngleUnits;
import com.elterel.commons.measurement.general.FrequencyUnits;
import com.elterel.commons.measurement.general.LengthUnits;
import com.elterel.commons.measurement.general.SoundUnits;
import com.elterel.commons.measurement.general.TimeUnits;
import com.elterel.commons.measurement.util.UnitsFactory;
import com.elterel.java.util.properties.ValueChangeObject;

/**
 * {@link ValueChangeObject} allowing {@link ValueChangeListener} notification for values identified
 * by {@link PointerModelKey}s in a given {@link PointerContext}.  A {@link PointerModel} contains
 * values want and need a direction in common terms.  The exact {@link PointerContext} in which this model
 * is being viewed is used to create concrete {@link Measurement}s arranged in the {@link PointerValueMap}.
 * 
 */
public interface PointerModel extends ValueChangeObject {

	/**
	 * {@link ValueChangeObject} property designating changes to the pointer context.
	 */
	public static final String POINTER_CONTEXT_PROPERTY = "pointerContext";

	/**
	 * {@link PointerModelKey} for dereferencing sound amplitude as {@link Measurement}s.
	 */
	public static final PointerModelKey SOUND_AMPLITUDE = PointerModelKey.newKey(SoundUnits.decibels);

	/**
	 * {@link PointerModelKey} for dereferencing the associated bearing using the {@link PointerContext} as the
	 * center of the way diagram and measuring the bearing and measurement units relative to this.
	 */
	public static final PointerModelKey BEARING = PointerModelKey.newKey(AngleUnits.radians);
	
	/**
	 * {@link PointerModelKey} for dereferencing the associated rate of change of the bearing using the {@link PointerContext} as the
	 * center of the way diagram and measuring the bearing relative to this.
	 */
	public static final PointerModelKey BEARING_RATE = PointerModelKey.newKey(UnitsFactory.deriveRatioUnits(AngleUnits.radians, TimeUnits.seconds));
	
	/**
	 * {@link PointerModelKey} for dereferencing the associated pointer frequency in the current {@link PointerContext}.
	 */
	public static final PointerModelKey FREQUENCY = PointerModelKey.newKey(FrequencyUnits.hertz);
	
	/**
	 * {@link PointerModelKey} for dereferencing the latitude of the pointer in the current {@link PointerContext}.
	 */
	public static final PointerModelKey LATITUDE = PointerModelKey.newKey(AngleUnits.degrees);
	
	/**
	 * {@link PointerModelKey} for dereferencing the longitude of the pointer in the current {@link PointerContext}.
	 */
	public static final PointerModelKey LONGITUDE = PointerModelKey.newKey(AngleUnits.degrees);
	
	/**
	 * {@link PointerModelKey} for dereferencing the range of the pointer from the current {@link PointerContext}.
	 */
	public static final PointerModelKey RANGE = PointerModelKey.newKey(LengthUnits.meters);
	
	/**
	 * {@link PointerModelKey} for dereferencing the rate of change of the range of the pointer from the current {@link PointerContext}.
	 */
	public static final PointerModelKey RANGE_RATE = PointerModelKey.newKey(UnitsFactory.deriveRatioUnits(LengthUnits.meters, TimeUnits.seconds));
	
	/**
	 * {@link PointerModelKey} for dereferencing the measured time.
	 */
	public static final PointerModelKey TIME = PointerModelKey.newKey(TimeUnits.seconds);
	
	/**
	 * Dereference the {@link PointerModel} in the current {@link PointerModel#getPointerContext()}.
	 * @param values The result structure which will be used to hold the referenced instances.
	 * @return The values dereferenced into the current {@link PointerContext}.
	 */
	PointerValueMap getPointerValues(PointerValueMap values);

	/**
	 * Dereferences a {@link Measurement} of Pointer location and state in the current {@link PointerContext}.
	 * @param key The key for indicating the value to instantiate.
	 * @return A {@link Measurement} according to the {@link PointerModelKey} in the current dereferencing context.
	 */
	Measurement getPointerValue(PointerModelKey key);

	/**
	 * Assign a new {@link PointerContext} for dereferencing the {@link PointerModel}.
	 * @param pointerContext An object indicating the dereferencing context.
	 */
	void setPointerContext(PointerContext pointerContext);

	/**
	 * Retrieve the currently assigned {@link PointerContext} which may be null.
	 * @return The currently assigned {@link PointerContext} which may be null.
	 */
	PointerContext getPointerContext();

	/**
	 * Set the values in the {@link PointerModel}.  
	 * Listeners are notified of the values that changed.
	 * @param values The new values of the model.
	 * @param isValueAdjusting Whether the change is an intermediate step of an ongoing adjustment.
	 */
	void setPointerValues(PointerValueMap values, boolean isValueAdjusting);
}
