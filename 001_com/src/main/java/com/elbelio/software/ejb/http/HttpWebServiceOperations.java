/*
 * Declares the remote operations of the HTTP web service on top of ServiceOperations. They cover
 * reading and changing the port and document directory, exposing the bind address, servlet
 * reloader and servlet deployer, and starting and stopping the HTTP and web container services.
 * One operation checks whether a host may use the internal HTTP service. Every method can throw
 * RemoteException. HttpWebServicePOA implements this interface and routes incoming requests to
 * these methods by a fixed index.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.service.ServiceOperations;
import com.sun.web.server.HttpServiceIllegalStateException;
import com.sun.web.server.ServletDeployer;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;

public interface HttpWebServiceOperations
    extends ServiceOperations
{

    public abstract int getPort()
        throws RemoteException;

    public abstract void setPort(int i)
        throws RemoteException;

    public abstract InetAddress getHttpBindAddress()
        throws RemoteException;

    public abstract ServletReloader getServletReloader()
        throws RemoteException;

    public abstract String getDocumentDir()
        throws RemoteException;

    public abstract void setDocumentDir(String s)
        throws RemoteException;

    public abstract ServletDeployer getServletDeployer()
        throws RemoteException;

    public abstract void stopHttpService()
        throws RemoteException;

    public abstract void stopWebContainerService()
        throws RemoteException, Exception;

    /**
     * Through the skeleton, HttpServiceIllegalStateException reaches the caller as a declared user
     * exception.
     */
    public abstract boolean isPermittedHostForHttpInternalService(InetAddress inetaddress)
        throws HttpServiceIllegalStateException, RemoteException;

    public abstract void startHttpService()
        throws IOException, RemoteException;

    public abstract void startWebContainerService()
        throws RemoteException, Exception;
}
