package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;

/**
 * Joins the remote service and remote property operations into one interface, adding ping and
 * uptime.
 */
public interface ServiceOperations extends RemoteServiceOperations, RemotePropertiesOperations
{

    /**
     * Pings the service.
     *
     * @throws RemoteException, if a remote error occurred.
     */
    public long ping() throws RemoteException;

    /**
     * Obtains the amount of time that the service has been up.
     */
    public double uptime() throws RemoteException;

}
