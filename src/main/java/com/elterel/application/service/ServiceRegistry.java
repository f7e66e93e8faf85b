package com.elterel.application.service;

import com.elterel.commons.identity.Identity;

import java.util.Collection;

/**
 * ServiceRegistry is an object that registers {@link Service} objects under
 * {@link Identity} keys that tag the {@link Service} object for later
 * retrieval.
 */
public interface ServiceRegistry
{
    /**
     * Registers a service under the given identifier.
     *
     * @param serviceIdentifier the identifier under which this service should be stored
     * @param service           the service to be stored
     * @see Service
     * @see ServiceStatus
     */
    void registerService(Identity serviceIdentifier, Service service);

    /**
     * Deregisters the service stored under the given identifier.
     *
     * @param serviceIdentifier the identifier of the service to be deregistered
     */
    void deregisterService(Identity serviceIdentifier);

    /**
     * Returns the identifiers of the registered services.
     *
     * @return the identifiers of the registered services
     */
    Collection<Identity> getServiceIdentities();

    /**
     * Returns a descriptor of the service associated with the supplied service
     * identifier.
     *
     * @param serviceIdentifier the identifier of the service whose descriptor
     *                          should be returned
     * @return a descriptor of the service associated with the supplied service
     * identifier
     */
    ServiceDescriptor getServiceDescriptor(Identity serviceIdentifier);
}
