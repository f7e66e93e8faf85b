/*
 * Represents a product of dimensions as a flat list of tokens, each a dimension with sign +1 or
 * -1. A squared dimension is two tokens, and tokens are never combined, so D^(+1) and D^(-1) do
 * not cancel. Equality ignores token order and compares the two lists as multisets. Tokens are
 * mutable, and the copy constructor and addExpression share them rather than copy them. flipSigns
 * on one expression therefore also changes every expression holding those same tokens.
 */
package com.elterel.commons.measurement;

import com.elterel.java.util.Equality;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DimensionExpression {

	//fields
	private final LinkedList expression;

	public enum TokenSign {
		POSITIVE {
			@Override
			public String toString() {
				return "+1";
			}
		},
		NEGATIVE {
			@Override
			public String toString() {
				return "-1";
			}
		};

		/**
		 * Prohibit construction outside of this type.
		 */
		private TokenSign() {
		}
	}

	//constructors
	public DimensionExpression() {
		super();
		this.expression = new LinkedList();
	}

	public DimensionExpression(DimensionExpression expression) {
		super();
		this.expression = new LinkedList(expression.expression);
	}

	public DimensionExpression(Token token) {
		super();
		this.expression = new LinkedList();
		addToken(token);
	}

	//methods
	public void addExpression(DimensionExpression expression) {
		this.expression.addAll(expression.expression);
	}

	public void addToken(Token token) {
		this.expression.add(token);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o instanceof DimensionExpression) {
			DimensionExpression that = (DimensionExpression) o;
			// identical number of elements
			if (this.getNumTokens() == that.getNumTokens()) {
				List thisElements = new LinkedList(this.expression);
				Iterator thatIter = that.getTokenIterator();
				// every iterator element of that is in this
				while (thatIter.hasNext()) {
					// Each match is removed from the copy, so duplicates must appear equally
					// often: D*D equals D*D but not D*E, and D*E equals E*D.
					if (false == thisElements.remove(thatIter.next())) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public int getNumTokens() {
		return this.expression.size();
	}

	/**
	 * The iterator runs over the live list, so its remove changes this expression.
	 */
	public Iterator getTokenIterator() {
		return this.expression.iterator();
	}

	public void flipSigns() {
		Iterator iterator = this.expression.iterator();
		while (iterator.hasNext()) {
			Token token = (Token) iterator.next();
			token.flipSign();
		}
	}

	/**
	 * Joins tokens with '*', giving text such as D^(+1)*E^(-1), where D and E are the dimensions'
	 * own strings.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		Iterator iterator = this.expression.iterator();
		while (iterator.hasNext()) {
			if (buffer.length() > 0) {
				buffer.append('*');
			}
			Token token = (Token) iterator.next();
			buffer.append(token.toString());
		}
		return buffer.toString();
	}

	//inner class
	public static class Token {
		private final UnitsDimension dimension;
		/**
		 * Not final because flipSign toggles it in place.
		 */
		private TokenSign sign;

		public Token(UnitsDimension dimension) {
			this(dimension, TokenSign.POSITIVE);
		}

		public Token(UnitsDimension dimension, TokenSign sign) {
			super();
			this.dimension = dimension;
			this.sign = sign;
		}

		/**
		 * Equal when both dimension and sign match, each compared through Equality.equals.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			} else if (o instanceof Token) {
				Token that = (Token) o;
				if (Equality.equals(that.getdimension(),this.getdimension()) && Equality.equals(that.getSign(),this.getSign())) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		public void flipSign() {
			if (this.sign == TokenSign.POSITIVE) {
				this.sign = TokenSign.NEGATIVE;
			} else {
				this.sign = TokenSign.POSITIVE;
			}
		}

		public UnitsDimension getdimension() {
			return this.dimension;
		}

		public TokenSign getSign() {
			return this.sign;
		}

		@Override
		public String toString() {
			StringBuffer b = new StringBuffer();
			b.append(this.dimension.toString());
			b.append('^');
			b.append('(');
			b.append(this.sign.toString());
			b.append(')');
			return b.toString();
		}
	}
}
