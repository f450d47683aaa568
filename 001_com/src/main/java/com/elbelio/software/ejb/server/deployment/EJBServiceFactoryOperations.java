package com.elbelio.software.ejb.server.deployment;

/**
 * Operations of the factory that hands out a container's EJBService.
 */
public interface EJBServiceFactoryOperations {

    /**
     * The instance of EJBService of container is obtained from EJBServiceFactory.
     */
    public com.elbelio.software.ejb.server.deployment.EJBService getEJBService(java.net.InetAddress address, java.lang.String name) throws java.rmi.RemoteException;

}
