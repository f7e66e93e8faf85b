package com.elterel.application.display;

import com.elterel.application.ApplicationObserver;
import com.elterel.commons.identity.Identity;
import com.elterel.commons.identity.UniqueIdentity;

/**
 * DisplayManager components are responsible for coordinating
 * the graphical user interface of the application. They are responsible for
 * opening the interface in order to display the main interface of the
 * application.
 *
 * DisplayManager components can be identified by the identity
 * {@code SINGLETON_IDENTITY}.
 */
public interface DisplayManager
{
    /**
     * One identity shared by every implementation, as the key under which the display manager is
     * looked up.
     */
    static final Identity SINGLETON_IDENTITY = UniqueIdentity.newUniqueIdentity(DisplayManager.class);

    /**
     * Starts the display manager and subsequent display components, as required.
     *
     * @param observer application observer for tracking this operation
     */
    public void startDisplayManager(ApplicationObserver observer) throws Exception;

    /**
     * Stops the display manager and subsequent display components, as required.
     *
     * @param observer application observer for tracking this operation
     */
    public void stopDisplayManager(ApplicationObserver observer) throws Exception;
}
