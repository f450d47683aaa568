/*
 * Home interface through which clients obtain the proxy bean's remote interface via create.
 */
package com.elbelio.software.was.sfo.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of Proxy SLSB
 */
public interface SFOServerSLSBProxyHome extends EJBHome {
    public SFOServerSLSBProxy create() 
        throws RemoteException, CreateException;
}
