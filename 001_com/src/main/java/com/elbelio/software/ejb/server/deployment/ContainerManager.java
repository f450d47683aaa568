package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.service.Service;

import java.rmi.RemoteException;

/**
 * A remote service that creates and deletes EJB applications; the methods throw RemoteException
 * because calls may cross process boundaries.
 */
public interface ContainerManager extends Service {

    /**
     * Shuts down this container manager.
     */
    public void shutdown() throws RemoteException;

    /**
     * Creates an application.
     *
     * @param appId      the logical name this application has for purposes of 
     *                   deployment
     * @param args       the args for this application
     * @param user       the name of the user who deployed this application
     * @param deployFlag the deploy flag
     * @param option     reserved for options
     * @param opt        <code>String</code> containing the options
     * @return the created EJBApplication
     */
    public EJBApplication createApplication(String   appId,
                                            String   args,
                                            String   user,
					    int      deployFlag,
					    int      option,
                                            String   opt) 
        throws RemoteException;
    
    /**
     * Deletes the application.
     *
     * @param applicationName is the name of the application
     * @param reserved        not used
     * @return true if the delete succeeded
     */
    public boolean deleteApplication(String applicationName, int reserved)
        throws RemoteException;
    
}
