package com.elterel.commons.measurement;

/**
 * The prefix factor multiplies the slope, and the labels are simple concatenations of the prefix
 * and the unit's own labels.
 */
public class DefaultPrefixedUnits extends DefaultScalarMultipleUnits {

	/**
	 * Constructs ProductUnits from an existing Units instance and UnitsPrefix. The resulting
	 * units are scaled by the unit factor of the prefix and are named/labeled by putting the
	 * name, abbreviation and symbol prefixes in front of the name, abbreviation and symbol
	 * of the units provided, respectively.
	 *
	 * @param units  units instance to base resulting units off of
	 * @param prefix units prefix to scale and label the resulting units with
	 */
	public DefaultPrefixedUnits(Units units, UnitsPrefix prefix) {
		super(units,
				prefix.getUnitFactor(),
				prefix.getNamePrefix() + units.getName(),
				prefix.getAbbreviationPrefix() + units.getAbbreviation(),
				prefix.getSymbolPrefix() + units.getSymbol());
	}
}
