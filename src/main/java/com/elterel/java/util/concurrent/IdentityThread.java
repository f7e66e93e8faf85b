package com.elterel.java.util.concurrent;

import com.elterel.commons.identity.Identity;

/**
 * Represents threads which have identity objects associated with them.
 */
public interface IdentityThread {

    // ----------------
    // Non-static Member Methods
    // ----------------

    /**
     * @return The identity object associated with this {@link Thread}.
     */
    public Identity getIdentity();
}
