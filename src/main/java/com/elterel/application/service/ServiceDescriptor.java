/*
 * Holds a service's identity, name and status as given to the constructor; the fields are final
 * and have no setters, so a later status change of the service is not reflected here.
 */
package com.elterel.application.service;

import com.elterel.commons.identity.Identity;

/**
 * ServiceDescriptor encapsulates important status data associated with each
 * service.
 */
public class ServiceDescriptor
{
    private final Identity identity;
    private final String name;
    private final ServiceStatus serviceStatus;

    public ServiceDescriptor(Identity identity, String name, ServiceStatus serviceStatus)
    {
        this.identity = identity;
        this.name = name;
        this.serviceStatus = serviceStatus;
    }

    public Identity getIdentity()
    {
        return identity;
    }

    public String getName()
    {
        return name;
    }

    public ServiceStatus getServiceStatus()
    {
        return serviceStatus;
    }
}
