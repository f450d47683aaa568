/*
 * Remote service interface whose one added call returns a SecurityService and may throw
 * RemoteException.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.service.Service;

import java.rmi.RemoteException;

public interface EJBAppClientService extends Service 
{
    SecurityService getSecurityService()
        throws RemoteException;
} // interface EJBAppClientService
