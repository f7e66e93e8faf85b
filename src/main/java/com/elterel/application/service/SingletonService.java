package com.elterel.application.service;

import com.elterel.commons.identity.Identity;
import com.elterel.commons.patterns.singleton.Singleton;
import com.elterel.java.util.logging.DefaultLogger;
import com.elterel.java.util.logging.Logger;

/**
 * SingletonService is the base class for a service object that provides a
 * singleton. It manages the installation and deinstallation of the singleton
 * object under the identity supplied to the service.
 * <p>
 * A single object is instantiated and assembled by the singleton service during
 * initialization, and then held until termination occurs.
 * <p>
 * Instantiation and assembly are separated so that instantiation occurs first
 * followed by assembly.
 */
public abstract class SingletonService<Instance> extends AbstractService
{
    private final Identity identity;

    private Instance object;

    public SingletonService(Identity identity, String name)
    {
        super(name);

        this.identity = identity;
    }

    protected boolean initiate()
    {
        // Initiate the object.
        try {
            // Any exception from create, assemble or publish is logged and turned into a false
            // result, giving ERROR status; the exception itself is not logged.
            object = createObject();

            // Continue instantiation by assembling the instance.
            assembleObject(object);

            // Register the instance for lookup by other threads.
            Singleton.setSingleton(identity, object);

            return true;
        } catch (Exception e) {
            getLogger().error("Error initiating service: " + getName());
        }

        return false;
    }

    protected boolean activate()
    {
        return true;
    }

    protected boolean deactivate()
    {
        return true;
    }

    /**
     * Unpublished before disassembly, so no other thread can look up an object that is being torn
     * down.
     */
    protected boolean terminate()
    {
        // Remove this object from the environment.
        Singleton.unsetSingleton(identity);

        // Terminate the object.
        try {
            // Continue finalization by disassembling the instance.
            disassembleObject(object);

            object = null;

            return true;
        } catch (Exception e) {
            getLogger().error("Error terminating service: " + getName());
        }

        return false;
    }

    /**
     * Sets the properties of the object, establishing its ready state that would
     * be valid during the active lifecycle. After the method is invoked,
     * the object in the singleton container will be key-accessible. This method
     * is invoked after {@code #createObject()}.
     *
     * @param theObject the newly instantiated (but unprepared) singleton object
     */
    protected abstract void assembleObject(Instance theObject);

    protected abstract Instance createObject();

    /**
     * Resets the properties of the object. The object is no longer
     * key-accessible in the singleton container when this method is invoked.
     *
     * @param theObject the assembled singleton object
     */
    protected abstract void disassembleObject(Instance theObject);

    /**
     * Returns the instance created by this singleton service.
     *
     * @return the instance created by this singleton service
     */
    protected Instance getInstance()
    {
        return object;
    }

    protected Logger getLogger()
    {
        return DefaultLogger.getDefaultLogger();
    }
}
