/*
 * Holds the labels, dimension and conversion function of one base unit; the four-argument
 * constructor uses the identity conversion, with slope 1 and intercept 0.
 */
package com.elterel.commons.measurement;

public class DefaultBaseUnits extends AbstractUnits implements BaseUnits {

	private final ConversionFunction conversionFunction;
	private final String name;
	private final String symbol;
	private final String abbreviation;
	private final UnitsDimension dimension;

	public DefaultBaseUnits(UnitsDimension dimension,
							String name,
							String abbreviation,
							String symbol) {
		this(dimension, new ConversionFunction(), name, abbreviation, symbol);
	}

	public DefaultBaseUnits(UnitsDimension dimension,
							ConversionFunction conversionFunction,
							String name,
							String abbreviation,
							String symbol) {
		this.dimension = dimension;
		this.conversionFunction = conversionFunction;
		this.name = name;
		this.abbreviation = abbreviation;
		this.symbol = symbol;
	}

	@Override
	public UnitsDimension getDimension() {
		return this.dimension;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getSymbol() {
		return this.symbol;
	}

	@Override
	public String getAbbreviation() {
		return this.abbreviation;
	}

	@Override
	public DimensionExpression getDimensionExpression() {
		// Builds a new one-token expression on each call, so callers such as DefaultDerivedUnits
		// can flip its signs without changing what later calls return. Two base units with the
		// same dimension thus pass AbstractUnits.isCompatible.
		return new DimensionExpression(new DimensionExpression.Token(getDimension()));
	}

	@Override
	public ConversionFunction getConversionFunction() {
		return this.conversionFunction;
	}
}
