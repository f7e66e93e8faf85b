package com.elterel.java.util;

/**
 * An immutable pair of values.
 *
 * @param <A> The type of the first value.
 * @param <B> The type of the second value.
 */
public class Pair<A, B> {

    // ----------------
    // Constructors
    // ----------------

    /**
     * @param first  The first value.
     * @param second The second value, which may be null.
     */
    public Pair(A first, B second) {
        // The fields are final, but the values are not copied, so a mutable value can still
        // change.
        this.first = first;
        this.second = second;
    }

    // ----------------
    // Non-static Member Methods
    // ----------------

    public A getFirst() {
        return this.first;
    }

    public B getSecond() {
        return this.second;
    }

    // ----------------
    // Member Variables
    // ----------------
    public final A first;
    public final B second;
}
