package com.elterel.commons.patterns.singleton;

import com.elterel.commons.identity.Identity;
import com.elterel.commons.identity.IdentityRegistry;
import com.elterel.commons.patterns.factory.Factory;

/**
 * {@code Singleton} is an utility class for dealing with objects that
 * contractually must only ever have one instance. Singleton instances are
 * stored in a registry keyed by {@link Identity}, remaining agnostic of the
 * singleton's nature as an individual container.
 */
public final class Singleton {

    // Members

    /**
     * Registry of singleton instances.
     */
    private static final IdentityRegistry REGISTRY;

    // Static Initializer

    /*
     * Perform static initialization.
     */
    static {
        /*
         * Initialize registry.
         */
        REGISTRY = new IdentityRegistry();
    }

    // Constructors

    /**
     * Constructor.
     */
    private Singleton() {
        // Singleton cannot be instantiated.
    }

    // Utility Methods

    /**
     * Get the singleton matching the specified {@link Identity}.
     *
     * @param identity
     *            The identity of the singleton object.
     * @return The singleton object.
     * @param <T>
     *            The object type.
     */
    public static <T> T getSingleton(final Identity identity) {
        // The cast is unchecked, so a caller that asks for the wrong type only fails later, at the
        // point where the result is assigned or used.
        return (T) REGISTRY.getObject(identity);
    }

    /**
     * Check if the registry has a singleton for the specified {@link Identity}
     * .
     *
     * @param identity
     *            The identity of the singleton object.
     * @return {@code true} if the registry has a singleton with the
     *         specified {@link Identity}; {@code false} otherwise.
     * @param <T>
     *            The object type.
     */
    public static <T> boolean hasSingleton(final Identity identity) {
        // The type parameter plays no part in this check; only the identity is passed on to the
        // registry.
        return REGISTRY.hasObject(identity);
    }

    /**
     * Set the specified {@link Identity}'s singleton factory.
     *
     * @param identity
     *            An {@link Identity}.
     * @param identityFactory
     *            The {@link Identity} singleton factory.
     * @param <T>
     *            The type of this singleton.
     */
    public static <T> void setSingletonFactory(final Identity identity,
            final Factory<T> identityFactory) {
        // The factory is registered with the shared static registry, and the registry decides when
        // it gets called.
        REGISTRY.addObjectFactory(identity, identityFactory);
    }

    /**
     * Set the specified {@link Identity}'s singleton to the specified object.
     *
     * @param identity
     *            An {@link Identity}.
     * @param singleton
     *            The {@link Identity} singleton.
     * @param <T>
     *            The type of this singleton.
     */
    public static <T> void setSingleton(final Identity identity, final T singleton) {
        // All callers share the one registry, so a later call for the same identity goes to the
        // same store.
        REGISTRY.addObject(identity, singleton);
    }

    /**
     * Unsets the specified {@link Identity}'s singleton.
     *
     * @param identity
     *            An {@link Identity}.
     */
    public static void unsetSingleton(final Identity identity) {
        // This affects every caller of this class, because the registry is static and shared.
        REGISTRY.removeObject(identity);
    }

}
