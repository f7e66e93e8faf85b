package com.elterel.commons.patterns.factory;

/**
 * An interface for creating objects.
 * @param <T>
 *        The generic type of this factory.
 */
public interface Factory<T> {

	/**
	 * Create and return an object.
	 *
	 * @return A new object.
	 */
	T create();

}
