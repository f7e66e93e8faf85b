package com.elterel.application.service;

/**
 * Service objects manage a background task of arbitrary type in the
 * application and follow the lifecycle initiate, activate, deactivate and
 * terminate.
 */
public interface Service
{

    /**
     * Provides a name for the service.
     *
     * @return the name of the service
     */
    String getName();

    /**
     * Provides the current status of the service.
     *
     * @return the current status of the service
     */
    ServiceStatus getStatus();

    /**
     * Initializes this service. This allows the service to establish
     * resources and prepare the service to be activated.
     */
    void initiateService();

    /**
     * Activates this service. This allows the service to actually perform
     * its tasks until it is deactivated.
     */
    void activateService();

    /**
     * Deactivates this service. This allows the service to stop its tasks so
     * it can be activated again.
     */
    void deactivateService();

    /**
     * Terminates this service so that it can be discarded. The service should
     * release any resources it had acquired during {@code initiateService()}
     * or {@code activateService()}.
     */
    void terminateService();
}
