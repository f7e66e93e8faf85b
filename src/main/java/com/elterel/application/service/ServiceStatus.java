package com.elterel.application.service;

/**
 * ServiceStatus indicates the possible states a service can be in
 * during its lifecycle.
 */
public enum ServiceStatus
{
    /**
     * The service has not been initialized, or it has been terminated.
     */
    DEAD,

    /**
     * The service has been initialized, but has not been activated.
     */
    INITIALIZED,

    /**
     * The service is in an active state.
     */
    ACTIVE,

    /**
     * The service has been deactivated.
     */
    INACTIVE,

    /**
     * A lifecycle operation of the service has failed.
     */
    ERROR
}
