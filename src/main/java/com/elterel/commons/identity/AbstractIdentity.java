package com.elterel.commons.identity;

/**
 * Provides a final equals(Object) that delegates to equals(Identity), so that
 * subclasses cannot break the consistency between the two.
 * <p/>
 * Subclasses are expected to provide fields and override only certain (mostly abstract)
 * methods of this class.
 */
public abstract class AbstractIdentity
                 implements Identity {

    /**
     * Final so that equals(Object) always agrees with equals(Identity). Any Identity, not only a
     * subclass, reaches the typed overload.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof Identity) {
            Identity that = (Identity) obj;
            // Resolves to the abstract equals(Identity) because the static type is Identity.
            return this.equals(that);
        } else {
            return false;
        }
    }
}
