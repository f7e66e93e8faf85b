package com.elterel.application.platform;

import com.elterel.application.ApplicationDelegate;
import com.elterel.application.ApplicationObserver;
import com.elterel.application.display.DisplayManager;
import com.elterel.application.service.ServiceManager;
import com.elterel.application.service.ServiceRegistry;

/**
 * Platform is an application delegate that creates the service manager and
 * the display manager and drives them through the application lifecycle.
 */
public abstract class Platform implements ApplicationDelegate
{
    private ServiceManager serviceManager;
    private DisplayManager displayManager;

    /**
     * The display manager is created after the services are registered but before they are
     * initiated.
     */
    public void initiate(ApplicationObserver observer) throws Throwable
    {
        // Initialize service manager.
        serviceManager = createServiceManager();
        registerServices(serviceManager);
        displayManager = createDisplayManager();

        // Announce launch to services.
        serviceManager.initiateServices(observer);
    }

    public void activate(ApplicationObserver observer) throws Throwable
    {
        serviceManager.activateServices(observer);
        // The display starts only after every service reports active, and deactivate stops it
        // first, in the reverse order.
        displayManager.startDisplayManager(observer);
    }

    public void deactivate(ApplicationObserver observer) throws Throwable
    {
        displayManager.stopDisplayManager(observer);
        serviceManager.deactivateServices(observer);
    }

    public void terminate(ApplicationObserver observer) throws Throwable
    {
        // Tell services to shutdown.
        serviceManager.terminateServices(observer);
        // Disposed after the services end but before they are deregistered, so the services still
        // exist while it is disposed.
        disposeDisplayManager(displayManager);
        displayManager = null;

        deregisterServices(serviceManager);
        disposeServiceManager(serviceManager);
        serviceManager = null;
    }

    protected abstract ServiceManager createServiceManager();

    protected abstract DisplayManager createDisplayManager();

    protected abstract void disposeServiceManager(ServiceManager serviceManager);

    protected abstract void disposeDisplayManager(DisplayManager displayManager);

    /**
     * Register services in this delegate.
     *
     * @param serviceRegistry the service register for the application
     */
    protected abstract void registerServices(ServiceRegistry serviceRegistry);

    /**
     * Deregister all services in this delegate.
     *
     * @param serviceRegistry the service register for the application
     */
    protected abstract void deregisterServices(ServiceRegistry serviceRegistry);
}
