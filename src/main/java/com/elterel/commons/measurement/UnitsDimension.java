/*
 * Declares one accessor that returns the BaseUnits serving as a dimension's fundamental units.
 */
package com.elterel.commons.measurement;

public interface UnitsDimension {
	BaseUnits getFundamentalUnits();	
}
