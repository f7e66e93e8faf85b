package com.elterel.java.util.logging;

/**
 * An abstraction of logging levels.  Implementations define the level value returned by <code>getLevel</code>,
 * which loggers use to compare levels.
 */
public abstract class Level {

//---- Methods --------------------------------------------------------------------------------------------------------

    /**
     * Comparable by loggers based on level value.
     *
     * @return the corresponding level token for this <code>Level</code>.
     */
    public abstract int getLevel();


    /**
     * Two levels are considered equal if their levels are equal.
     *
     * @param o the object to compare 'this' object with.
     *
     * @return true if the levels are equal and false otherwise.
     *
     * @see #getLevel
     */
    public boolean equals(Object o) {
        // Only the numeric value counts, so levels of different Level subclasses with the same
        // number are equal.
        if (o instanceof Level) {
            Level level = (Level)o;
            if (getLevel() == level.getLevel()) {
                return true;
            }
            return false;
        }
        else {
            return false;
        }
    }


    /**
     * Returns the level integer as the hash code.
     *
     * @return the level integer.
     *
     * @see #getLevel
     */
    public int hashCode() {
        // Equal levels share the same number, so using it as the hash keeps hashCode consistent
        // with equals.
        return getLevel();
    }

}
