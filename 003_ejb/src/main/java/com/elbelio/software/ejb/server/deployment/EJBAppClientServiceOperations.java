/*
 * Declares the single getSecurityService operation, added on top of the shared service operations,
 * for implementations to provide.
 */
package com.elbelio.software.ejb.server.deployment;

public interface EJBAppClientServiceOperations extends com.elbelio.software.ejb.service.ServiceOperations 
{
    public com.elbelio.software.ejb.server.deployment.SecurityService getSecurityService()
        throws java.rmi.RemoteException;
} // interface EJBAppClientServiceOperations
