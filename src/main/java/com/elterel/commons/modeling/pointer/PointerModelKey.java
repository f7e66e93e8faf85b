package com.elterel.commons.modeling.pointer;

import com.elterel.commons.measurement.Units;

/**
 * A key used to dereference physical location data in {@link PointerModel}s.
 * The {@link #equals} and {@link #hashCode} of this class rely on {@link Object#equals} and {@link Object#hashCode}.
 * This key should only be obtained by calling {@link #newKey}.
 * 
 */
public final class PointerModelKey {
	
	/**
	 * Static and unsynchronized, so keys are expected to be made in static initializers such as
	 * the constants in PointerModel.
	 */
	private static int keyCounter = 0;

	/**
	 * Create a new key with the associated definition unit.
	 * @param defaultUnits The default assigned units in a static context.
	 * @return A new {@link PointerModelKey} which has is distinct " != " from any other key.
	 * @throws IllegalStateException If more than 64 {@link PointerModelKey}s have been assigned.
	 */
	public static PointerModelKey newKey(Units defaultUnits) {
		// The limit of 64 matches the fixed entry array in PointerValueMap, which indexes by this
		// number; raising one needs raising the other.
		if (keyCounter < 64) return new PointerModelKey(keyCounter++, defaultUnits);
		throw new IllegalStateException("All keys are in use.");
	}
	
	
	/**
	 * Ranges from 0 to 63 and is used directly as an array index in PointerValueMap.
	 */
	private final int privatekey;
	private final Units valueUnits;
	
	/**
	 * Called only from {@link #newKey}.
	 * @param privateKey The key assigned.
	 * @param valueUnits The default units of the {@link PointerModelKey}.
	 */
	private PointerModelKey(int privateKey, Units valueUnits) {
		super();
		this.privatekey = privateKey;
		this.valueUnits = valueUnits;
	}
	
	/**
	 * Retrieve the default units of values under this key.
	 * @return The default units of values under this key given no other context assigning units.
	 */
	public Units getValueUnits() {
		return valueUnits;
	}
	
	/**
	 * Retrieve the key as a unique integer.
	 * @return The key as a unique integer.
	 */
	public int getKey() {
		return privatekey;
	}
	
}
