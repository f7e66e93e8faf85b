/*
 * Declares accessors for a foundation Units and a double scalar factor.
 */
package com.elterel.commons.measurement;

public interface ProductUnits {

	Units getFoundationUnits();

	double getScalarFactor();
}
