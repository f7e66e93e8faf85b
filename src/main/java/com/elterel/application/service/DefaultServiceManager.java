/*
 * Runs each lifecycle phase for all registered services in parallel: one task per service goes to
 * a cached thread pool, and the calling thread then blocks in LifecycleHelper until a shared
 * counter reaches the registry size when bringing services up, or zero when taking them down. The
 * initiated and activated flags record the current phase, so registerService and deregisterService
 * can bring a single service up or down in the caller's thread and adjust the same counters.
 * Phases are expected in the order initiate, activate, deactivate, terminate.
 */
package com.elterel.application.service;

import com.elterel.application.ApplicationObserver;
import com.elterel.commons.identity.Identity;
import com.elterel.commons.identity.IdentityRegistry;
import com.elterel.java.util.logging.DefaultLogger;
import com.elterel.java.util.logging.Logger;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Default implementation of a ServiceManager. The lifecycle operations on all
 * services run in parallel on a thread pool, and the methods only return once
 * every registered service has completed the operation.
 * <p>
 * Services are registered in this container by using the
 * {@link com.elterel.commons.identity.Identity} object as the identifying key,
 * so more than one instance of any service class can exist simultaneously in
 * the application. Each service can be manipulated independently.
 */
public class DefaultServiceManager implements ServiceManager
{
    private final ExecutorService executorService;
    private final IdentityRegistry<Identity, Service> serviceRegistry;
    private final LifecycleHelper lifecycleHelper;

    /**
     * Set only after the matching wait returns, and cleared before the down-phase tasks are
     * submitted.
     */
    private boolean initiated;
    private boolean activated;

    /**
     * Creates a new service container.
     */
    public DefaultServiceManager()
    {
        // A cached pool creates threads as needed, so all tasks of a phase can run at once however
        // many services are registered.
        executorService = Executors.newCachedThreadPool();
        serviceRegistry = new IdentityRegistry<Identity, Service>();

        // Requires initialized service registry.
        lifecycleHelper = new LifecycleHelper(serviceRegistry, createLogger());
    }


    public void registerService(Identity identity, Service service)
    {
        serviceRegistry.addObject(identity, service);

        // A service added late is brought up to the manager's current phase. The initiated and
        // activated flags are set and cleared by the lifecycle methods below.
        if (initiated) {
            // Runs synchronously here, unlike the pooled bulk operations, and increments the
            // counter so that the later decrement for this service from deactivateServices or
            // terminateServices is balanced.
            service.initiateService();
            lifecycleHelper.serviceInitiated();
            if (activated) {
                service.activateService();
                lifecycleHelper.serviceActivated();
            }
        }
    }

    public void deregisterService(Identity identity)
    {
        Service service = serviceRegistry.removeObject(identity);

        // Mirrors the bulk order, deactivating before terminating, and decrements the counters so
        // they match the smaller registry.
        if (activated) {
            service.deactivateService();
            lifecycleHelper.serviceDeactivated();
        }

        if (initiated) {
            service.terminateService();
            lifecycleHelper.serviceTerminated();
        }
    }

    public ServiceDescriptor getServiceDescriptor(Identity identifier)
    {
        Service service = serviceRegistry.getObject(identifier);

        // The descriptor copies the status at this moment; a pool task may change it right after.
        return new ServiceDescriptor(identifier, service.getName(), service.getStatus());
    }

    public Collection<Identity> getServiceIdentities()
    {
        return serviceRegistry.getIdentifiers();
    }

    public void initiateServices(ApplicationObserver observer)
    {
        // Submits one task per service without waiting for it; with an empty registry,
        // waitInitiated sees 0 of 0 and returns at once.
        for (Identity id : serviceRegistry.getIdentifiers()) {

            final Service service = serviceRegistry.getObject(id);

            initiateService(service, observer);
        }

        // Example: with three services, the third finished task raises initializedCount to 3,
        // equal to the registry size, which wakes this wait.
        lifecycleHelper.waitInitiated();
        initiated = true;
    }

    public void activateServices(ApplicationObserver observer)
    {
        for (Identity id : serviceRegistry.getIdentifiers()) {

            Service service = serviceRegistry.getObject(id);

            activateService(service, observer);
        }

        lifecycleHelper.waitActivated();
        activated = true;
    }

    public void deactivateServices(ApplicationObserver observer)
    {
        // Cleared before tasks are submitted so that a registerService call during the teardown
        // does not activate the new service.
        activated = false;
        for (Identity id : serviceRegistry.getIdentifiers()) {
            Service service = serviceRegistry.getObject(id);

            deactivateService(service, observer);
        }

        lifecycleHelper.waitDeactivated();
    }

    public void terminateServices(ApplicationObserver observer)
    {
        // Cleared first for the same reason as activated in deactivateServices.
        initiated = false;
        for (Identity key : serviceRegistry.getIdentifiers()) {
            Service service = serviceRegistry.getObject(key);

            terminateService(service, observer);
        }

        lifecycleHelper.waitTerminated();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized.
     */
    protected Logger createLogger()
    {
        return DefaultLogger.getDefaultLogger();
    }

    private void initiateService(final Service service, final ApplicationObserver observer)
    {
        executorService.execute(new Runnable() {
            public void run() {
                try {
                    // Runs on a pool thread, so the observer receives messages from several
                    // services concurrently; only the order of one service's two messages is
                    // fixed.
                    String name = service.getName();

                    // Pass status down.
                    observer.applicationStatusChanged("Initializing " + name);

                    service.initiateService();

                    // Pass status in order.
                    observer.applicationStatusChanged("Initialized " + name);
                } finally {
                    // Counted even when the service ended in ERROR or its hook threw.
                    lifecycleHelper.serviceInitiated();
                }
            }
        });
    }

    private void activateService(final Service service, final ApplicationObserver observer)
    {
        executorService.execute(new Runnable() {
            public void run() {
                try {
                    String name = service.getName();

                    // Pass status down.
                    observer.applicationStatusChanged("Starting " + name);

                    service.activateService();

                    // Pass status in order.
                    observer.applicationStatusChanged("Started " + name);
                } finally {
                    // As in initiateService, the count is made even if the hook or the observer
                    // throws, so waitActivated still reaches the registry size.
                    lifecycleHelper.serviceActivated();
                }
            }
        });
    }

    private void deactivateService(final Service service, final ApplicationObserver observer)
    {
        executorService.execute(new Runnable() {
            public void run() {
                try {
                    String name = service.getName();

                    // Pass status down.
                    observer.applicationStatusChanged("Stopping " + name);

                    service.deactivateService();

                    // Pass status in order.
                    observer.applicationStatusChanged("Stopped " + name);
                } finally {
                    lifecycleHelper.serviceDeactivated();
                }
            }
        });
    }

    private void terminateService(final Service service, final ApplicationObserver observer)
    {
        executorService.execute(new Runnable() {
            public void run() {
                try {
                    String name = service.getName();

                    // Pass status down.
                    observer.applicationStatusChanged("Finalizing " + name);
                    service.terminateService();

                    // Pass status in order.
                    observer.applicationStatusChanged("Finalized " + name);
                } finally {
                    lifecycleHelper.serviceTerminated();
                }
            }
        });
    }

    /**
     * Counts completed lifecycle operations and lets callers wait until all
     * registered services have completed one.
     */
    private static class LifecycleHelper
    {
        private final IdentityRegistry<Identity, Service> serviceRegistry;
        private final Logger logger;

        /**
         * initializedCount rises with each finished initiate and falls with each finished
         * terminate; activeCount does the same for activate and deactivate.
         */
        private int initializedCount;
        private int activeCount;

        public LifecycleHelper(IdentityRegistry<Identity, Service> serviceRegistry, Logger logger)
        {
            this.serviceRegistry = serviceRegistry;
            this.logger = logger;
            this.initializedCount = 0;
            this.activeCount = 0;
        }

        public synchronized void waitInitiated()
        {
            // The target size is read on every pass, and wait releases the monitor so pool threads
            // can enter the counting methods.
            while (initializedCount < serviceRegistry.getIdentifiers().size()) {
                try {
                    wait();
                } catch (InterruptedException exception) {
                    // An interrupt is logged and the loop waits again, so this method returns only
                    // once the count is reached; throwing InterruptedException clears the thread's
                    // interrupt flag.
                    logger.error("Thread error while waiting for services initialization.", exception);
                }
            }
        }

        public synchronized void waitActivated()
        {
            while (activeCount < serviceRegistry.getIdentifiers().size()) {
                try {
                    wait();
                } catch (InterruptedException exception) {
                    logger.error("Thread error while waiting for services activation.", exception);
                }
            }
        }

        public synchronized void waitDeactivated()
        {
            // Down phases count back to zero rather than to the registry size: with three active
            // services, each deactivation lowers activeCount to 2, 1, 0, and the last one wakes
            // this wait.
            while (activeCount > 0) {
                try {
                    wait();
                } catch (InterruptedException exception) {
                    logger.error("Thread error while waiting for services deactivation.", exception);
                }
            }
        }

        public synchronized void waitTerminated()
        {
            while (initializedCount > 0) {
                try {
                    wait();
                } catch (InterruptedException exception) {
                    logger.error("Thread error while waiting for services finalization.", exception);
                }
            }
        }

        public synchronized void serviceInitiated()
        {
            initializedCount++;
            // Notifies only when the count equals the size exactly, that is, on the task that
            // completes the phase.
            if (initializedCount == serviceRegistry.getIdentifiers().size()) {
                notifyAll();
            }
        }

        public synchronized void serviceActivated()
        {
            activeCount++;
            if (activeCount == serviceRegistry.getIdentifiers().size()) {
                notifyAll();
            }
        }

        public synchronized void serviceDeactivated()
        {
            activeCount--;
            if (activeCount == 0) {
                notifyAll();
            }
        }

        public synchronized void serviceTerminated()
        {
            initializedCount--;
            if (initializedCount == 0) {
                notifyAll();
            }
        }
    }
}
