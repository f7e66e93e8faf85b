/*
 * Records the outcome of each lifecycle step as a status: each public method calls its subclass
 * hook, and a true result sets INITIALIZED, ACTIVE, INACTIVE or DEAD, while false sets ERROR.
 */
package com.elterel.application.service;

/**
 * Abstract base class for any service object.
 */
public abstract class AbstractService implements Service
{
    private final String name;
    /**
     * Starts as DEAD and changes only through the four lifecycle methods; if a hook throws, the
     * exception leaves the method before the assignment, so the previous status remains.
     */
    private ServiceStatus status;

    public AbstractService(String name)
    {
        this.name = name;
        status = ServiceStatus.DEAD;
    }

    public String getName()
    {
        return name;
    }

    public ServiceStatus getStatus()
    {
        return status;
    }

    public void initiateService()
    {
        if (this.initiate())
            status = ServiceStatus.INITIALIZED;
        else
            status = ServiceStatus.ERROR;
    }

    public void activateService()
    {
        if (this.activate())
            status = ServiceStatus.ACTIVE;
        else
            status = ServiceStatus.ERROR;
    }

    public void deactivateService()
    {
        if (this.deactivate())
            status = ServiceStatus.INACTIVE;
        else
            status = ServiceStatus.ERROR;
    }

    public void terminateService()
    {
        if (this.terminate())
            status = ServiceStatus.DEAD;
        else
            status = ServiceStatus.ERROR;
    }

    protected abstract boolean initiate();

    protected abstract boolean activate();

    protected abstract boolean deactivate();

    protected abstract boolean terminate();
}
