package com.elterel.commons.measurement;

/**
 * The dimension is the wrapped units' dimension, and only the slope is scaled.
 */
public class DefaultScalarMultipleUnits extends AbstractUnits implements ProductUnits {

	private final ConversionFunction conversionFunction;
	private final Units units;
	private final double scalarFactor;
	private final String abbreviation;
	private final String name;
	private final String symbol;

	/**
	 * Constructs ProductUnits from an existing Units instance, a scalar, and labels.
	 *
	 * @param units        units instance to base resulting units off of
	 * @param scalarFactor scalar factor applied to the slope of the units' conversion function
	 * @param name         name of this particular instance
	 * @param abbreviation abbreviation of this particular instance
	 * @param symbol       symbol of this particular instance
	 */
	public DefaultScalarMultipleUnits(Units units,
									  double scalarFactor,
									  String name,
									  String abbreviation,
									  String symbol) {
		super();
		this.units = units;
		this.scalarFactor = scalarFactor;
		this.abbreviation = abbreviation;
		this.name = name;
		this.symbol = symbol;
		// The slope is scaled and the intercept kept as is. For example, slope 1 times factor 1000
		// gives 1000 with the same intercept.
		this.conversionFunction = new ConversionFunction(units.getConversionFunction().getSlope() * scalarFactor, units.getConversionFunction().getIntercept());
	}

	//methods
	@Override
	public Units getFoundationUnits() {
		return this.units;
	}

	@Override
	public String getAbbreviation() {
		return this.abbreviation;
	}

	@Override
	public DimensionExpression getDimensionExpression() {
		return this.units.getDimensionExpression();
	}

	@Override
	public ConversionFunction getConversionFunction() {
		return this.conversionFunction;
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
	public double getScalarFactor() {
		return this.scalarFactor;
	}
}
