/*
 * Drives DefaultServiceManager through its lifecycle calls, using anonymous services whose hooks
 * all succeed or whose initiate throws. Each test checks little beyond finishing, so the
 * five-second timeouts turn a lifecycle call that blocks into a failure.
 */
package com.elterel.application.service;

import static org.junit.Assert.assertEquals;

import com.elterel.application.ApplicationObserver;
import com.elterel.commons.identity.StringIdentity;

import org.junit.Test;

public class DefaultServiceManagerTest {

    /**
     * Ignores every message, so the tests depend on no observer output.
     */
    private static final ApplicationObserver OBSERVER = message -> { };

    private static AbstractService service(String name, final boolean failing) {
        return new AbstractService(name) {
            protected boolean initiate() {
                if (failing) {
                    throw new IllegalStateException("initiate failed");
                }
                return true;
            }

            protected boolean activate() {
                return true;
            }

            protected boolean deactivate() {
                return true;
            }

            protected boolean terminate() {
                return true;
            }
        };
    }

    @Test(timeout = 5000)
    public void aThrowingServiceDoesNotHangTheStart() {
        DefaultServiceManager manager = new DefaultServiceManager();
        manager.registerService(new StringIdentity("failing"), service("failing", true));
        manager.initiateServices(OBSERVER);
        manager.activateServices(OBSERVER);
        manager.deactivateServices(OBSERVER);
        manager.terminateServices(OBSERVER);
    }

    @Test(timeout = 5000)
    public void stopsAfterAnActiveServiceIsDeregistered() {
        DefaultServiceManager manager = new DefaultServiceManager();
        StringIdentity identity = new StringIdentity("removed");
        AbstractService removed = service("removed", false);
        manager.registerService(identity, removed);
        // A second service stays registered, so the later deactivate and terminate calls still
        // have a service to act on.
        manager.registerService(new StringIdentity("kept"), service("kept", false));
        manager.initiateServices(OBSERVER);
        manager.activateServices(OBSERVER);

        manager.deregisterService(identity);
        // Deregistering an active service is expected to bring it to DEAD at once, without a
        // separate deactivate or terminate call.
        assertEquals(ServiceStatus.DEAD, removed.getStatus());
        manager.deactivateServices(OBSERVER);
        manager.terminateServices(OBSERVER);
    }
}
