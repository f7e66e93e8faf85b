/*
 * Declares a prefix's numeric unit factor and its name, symbol and abbreviation prefix strings.
 */
package com.elterel.commons.measurement;

public interface UnitsPrefix {
	public double getUnitFactor();
	public String getNamePrefix();
	public String getSymbolPrefix();
	public String getAbbreviationPrefix();
}
