/*
 * Gates debug printing; since debug is false, debugComponentWorker returns false for every index.
 */
package com.elterel.jplot;

/**
 * Debugging constants.
 *
 */
public abstract class DebugHelper {

    public static final boolean debug = false;

    public static final boolean debugComponentWorker(int worker) {
        return(debug && (false | worker == -1 | worker == 0));
    }
}
