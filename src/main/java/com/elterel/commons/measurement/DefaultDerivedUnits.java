/*
 * Represents a product of units raised to integer powers, such as meter^1 second^-2. The
 * constructor keeps each pair with a nonzero exponent and multiplies their slopes into one
 * conversion function. When no name, abbreviation or symbol is given, each is built from the parts
 * on first request and then cached. The dimension expression repeats each part's dimension once
 * per unit of exponent, and flips it for negative exponents.
 */
package com.elterel.commons.measurement;

import com.elterel.commons.measurement.text.UnitFormatSymbols;
import com.elterel.commons.measurement.util.UnitsFactory;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DefaultDerivedUnits extends AbstractUnits implements DerivedUnits {

	//nested classes
	private static class UnitContainer {
		private final Units units;
		private final int exponent;
		public UnitContainer(Units units, int exponent) {
			this.units = units;
			this.exponent = exponent;
		}
	}
	//fields
	private UnitContainer[] elements;

	/**
	 * Always has intercept 0, whatever the parts' intercepts; only their slopes enter it.
	 */
	private final ConversionFunction conversionFunction;
	private String name;
	private String abbreviation;
	private String symbol;

	//constructors
	public DefaultDerivedUnits(Units[] units) {
		this(units, null);
	}

	public DefaultDerivedUnits(Units[] units, int[] exponents) {
		this(units, exponents, null, null, null);
	}

	public DefaultDerivedUnits(Units[] units,
							   int[] exponents,
							   String name,
							   String abbreviation,
							   String symbol) {
		super();
		// A null exponents array gives every unit power 1.
		if (exponents == null) {
			exponents = new int[units.length];
			Arrays.fill(exponents, 1);
		}
		if (exponents.length != units.length) {
			throw new IllegalArgumentException("units and exponents arrays not the same length");
		}

		List unitsList = new LinkedList();
		// Worked example: units with slopes 1000 and 3600 and exponents 1 and -1 give 1 * 1000 /
		// 3600, about 0.278.
		double slope = 1;
		// keep units with a non-zero exponent and combine their slopes raised to that exponent
		for (int i = 0; i < units.length; i++) {
			// A zero exponent matches neither branch, so that unit is dropped from elements and
			// from every generated label.
			if (exponents[i] > 0) {
				unitsList.add(new UnitContainer(units[i], exponents[i]));
				for (int j = 0; j < exponents[i]; j++) {
					slope *= units[i].getConversionFunction().getSlope();
				}
			} else if (exponents[i] < 0) {
				unitsList.add(new UnitContainer(units[i], exponents[i]));
				for (int j = 0; j < Math.abs(exponents[i]); j++) {
					slope /= units[i].getConversionFunction().getSlope();
				}
			}
		}
		this.conversionFunction = new ConversionFunction(slope);

		// copy the kept entries into a single array once at the end
		this.elements = new UnitContainer[unitsList.size()];
		this.elements = (UnitContainer[]) unitsList.toArray(this.elements);

		this.name = name;
		this.abbreviation = abbreviation;
		this.symbol = symbol;
	}

	//methods
	@Override
	public String getAbbreviation() {
		// A null abbreviation given to the constructor is replaced here by generated text, which
		// later calls reuse.
		if (this.abbreviation == null) {
			StringBuffer buff = new StringBuffer();
			UnitFormatSymbols symbols = UnitFormatSymbols.getDefaultSymbols();
			for (int i = 0; i < elements.length; i++) {
				Units units = elements[i].units;
				//first item
				if (buff.length() == 0) {
					buff.append(units.getAbbreviation());
				} else {
					buff.append(symbols.getUnitSpacerAbbreviation());
					buff.append(units.getAbbreviation());
				}
				// Power 1 prints no exponent; a part with power -2 becomes its abbreviation, then
				// the exponent symbol, then -2.
				if (elements[i].exponent != 1) {
					buff.append(symbols.getExponentAbbreviation());
					buff.append(elements[i].exponent);
				}
			}
			this.abbreviation = buff.toString();
		}
		return this.abbreviation;
	}

	@Override
	public DimensionExpression getDimensionExpression() {
		DimensionExpression expression = new DimensionExpression();
		for (int i = 0; i < elements.length; i++) {
			int exponent = Math.abs(elements[i].exponent);
			for (int j = 0; j < exponent; j++) {
				// Asked for afresh on each pass because flipSigns changes tokens in place. With
				// parts such as DefaultBaseUnits, which build new tokens on each call, one flip
				// cannot undo another. For example, meter^1 second^-2 gives one positive token for
				// meter and two negative tokens for second.
				DimensionExpression exp = elements[i].units.getDimensionExpression();
				if (elements[i].exponent < 0) {
					exp.flipSigns();
				}
				expression.addExpression(exp);
			}
		}
		return expression;
	}

	@Override
	public ConversionFunction getConversionFunction() {
		return conversionFunction;
	}

	@Override
	public String getName() {
		if (this.name == null) {
			StringBuffer buff = new StringBuffer();
			UnitFormatSymbols symbols = UnitFormatSymbols.getDefaultSymbols();
			for (int i = 0; i < elements.length; i++) {
				Units units = elements[i].units;
				//first item
				if (buff.length() == 0) {
					buff.append(units.getName());
				} else {
					buff.append(symbols.getUnitSpacer());
					buff.append(units.getName());
				}
				if (elements[i].exponent != 1) {
					buff.append(symbols.getExponent());
					buff.append(elements[i].exponent);
				}
			}
			this.name = buff.toString();
		}
		return this.name;
	}

	@Override
	public String getSymbol() {
		// Uses the abbreviation spacer and exponent symbols, so it differs from the abbreviation
		// only in each part's symbol text.
		if (symbol == null) {
			StringBuffer buff = new StringBuffer();
			UnitFormatSymbols symbols = UnitFormatSymbols.getDefaultSymbols();
			for (int i = 0; i < elements.length; i++) {
				Units units = elements[i].units;
				//first item
				if (buff.length() == 0) {
					buff.append(units.getSymbol());
				} else {
					buff.append(symbols.getUnitSpacerAbbreviation());
					buff.append(units.getSymbol());
				}
				if (elements[i].exponent != 1) {
					buff.append(symbols.getExponentAbbreviation());
					buff.append(elements[i].exponent);
				}
			}
			symbol = buff.toString();
		}
		return symbol;
	}

	/**
	 * Returns a new List of the element units, each raised to its exponent.
	 */
	@Override
	public List getElements() {
		// Builds a new list on each call, so changes to it never reach elements. Each entry comes
		// from UnitsFactory.deriveExponentialUnits, including parts with power 1.
		List elementsList = new LinkedList();
		for (int i = 0; i < elements.length; i++) {
			UnitContainer container = elements[i];
			elementsList.add(UnitsFactory.deriveExponentialUnits(container.units, container.exponent));
		}
		return elementsList;
	}
}
