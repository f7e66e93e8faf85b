package com.elterel.application.service;

import com.elterel.application.ApplicationObserver;

/**
 * ServiceManagers are objects that register {@code Service} objects and
 * drive all of them through the {@code Service} lifecycle.
 */
public interface ServiceManager extends ServiceRegistry
{
    /**
     * Initializes all the services registered to this {@code ServiceManager}.
     * <p>
     * Calls to this method should be balanced by a call to
     * {@code terminateServices()}.
     *
     * @param observer the observer of this management operation
     */
    public void initiateServices(ApplicationObserver observer);

    /**
     * Activates all the services registered to this {@code ServiceManager}.
     * This method should only be called after {@code initiateServices()}.
     * <p>
     * Calls to this method should be balanced by a call to
     * {@code deactivateServices()}.
     *
     * @param observer observer of this management operation
     */
    public void activateServices(ApplicationObserver observer);

    /**
     * Deactivates all the services registered to this {@code ServiceManager}.
     *
     * @param observer observer of this management operation
     */
    public void deactivateServices(ApplicationObserver observer);

    /**
     * Terminates all the services registered to this {@code ServiceManager}.
     *
     * @param observer observer of this management operation
     */
    public void terminateServices(ApplicationObserver observer);
}
