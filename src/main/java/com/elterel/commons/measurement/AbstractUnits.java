package com.elterel.commons.measurement;

/**
 * Units of the same name but a different dimension are unequal, while hashCode uses only the name,
 * which stays consistent with equals.
 */
public abstract class AbstractUnits implements Units {
	/**
	 * Equality is determined by name and compatibility.
	 *
	 * @param o an object
	 * @return true if other Object is semantically equivalent to this object
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o instanceof Units) {
			Units that = (Units) o;
			// Both the name and the dimension expression have to match.
			return this.getName().equals(that.getName()) && this.isCompatible(that);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public final boolean isCompatible(Units u) {
		// Dimension expressions compare as multisets, so token order does not matter.
		return this.getDimensionExpression().equals(u.getDimensionExpression());
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append('[');
		b.append(getClass().getName());
		b.append(" name=");
		b.append(getName());
		b.append(" abbreviation=");
		b.append(getAbbreviation());
		b.append(" symbol=");
		b.append(getSymbol());
		b.append(']');
		return b.toString();
	}
}
