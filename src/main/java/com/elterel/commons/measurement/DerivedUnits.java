package com.elterel.commons.measurement;

import java.util.List;

/**
 * Each element is a units instance raised to an integer exponent.
 */
public interface DerivedUnits extends Units {

	//methods
	/**
	 * Returns a List of the element units.  Each element in the list is a units
	 * instance paired with an exponent (which can be 1) for example as
	 * in {meters^1} and {seconds^-2}.
	 */
	public List getElements();
}
