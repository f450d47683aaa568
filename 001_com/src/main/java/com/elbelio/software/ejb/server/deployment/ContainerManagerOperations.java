package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.service.ServiceOperations;

import java.rmi.RemoteException;

/**
 * The operations of the container manager.
 */
public interface ContainerManagerOperations extends ServiceOperations {
    
    /**
     * Create an EJBApplication
     * 
     * @param applicationId   the application ID
     * @param applicationArgs the application arguments
     * @param user            the user name
     * @param deployFlags     the deploy flags
     * @param options         the options
     * @param optionsSpec     the options specification
     * @return  An EJBApplication
     * @throws RemoteException
     */
    public EJBApplication createApplication
    (String applicationId, String applicationArgs, String user, int deployFlags,
     int options, String optionsSpec)
        throws RemoteException;
    
    /**
     * Delete an EJBApplication
     * 
     * @param applicationId The application ID for the application that is to be deleted
     * @param reserved Not used
     * @return  true on success, else false.
     * @throws RemoteException
     */
    public boolean deleteApplication(String applicationId, int reserved)
	throws RemoteException;
    
    /**
     * Shutdown the EJB Container
     */
    public void shutdown() throws RemoteException;
}
