/*
 * Binary prefixes for data units, each factor a power of 1024 rather than 1000: KILO is 1024, MEGA
 * 1024² = 1,048,576, GIGA 1024³ and TERA 1024⁴.
 */
package com.elterel.commons.measurement.data;

import com.elterel.commons.measurement.UnitsPrefix;

public enum DataUnitsPrefixs implements UnitsPrefix {

	TERA    (1.099511627776e12, "tera", "T", "T"),
	GIGA    (1.073741824e9, "giga", "G", "G"),
	MEGA    (1.048576e6, "mega", "M", "M"),
	KILO    (1024.0, "kilo", "k", "k");


	private double unitMultiplier;
	private String namePrefix;
	private String abbreviationPrefix;
	private String symbolPrefix;

	/**
	 * Arguments run name, abbreviation, then symbol, unlike the getter order in UnitsPrefix; every
	 * constant passes the same string for both of the last two.
	 */
	DataUnitsPrefixs(double unitMultiplier, String namePrefix, String abbreviationPrefix, String symbolPrefix) {
		this.unitMultiplier = unitMultiplier;
		this.namePrefix = namePrefix;
		this.abbreviationPrefix = abbreviationPrefix;
		this.symbolPrefix = symbolPrefix;
	}

	public double getUnitFactor() {
		return this.unitMultiplier;
	}

	@Override
	public String getNamePrefix() {
		return this.namePrefix;
	}

	@Override
	public String getSymbolPrefix() {
		return this.symbolPrefix;
	}

	@Override
	public String getAbbreviationPrefix() {
		return abbreviationPrefix;
	}

}
