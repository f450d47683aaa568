/*
 * Home interface whose create returns the extended remote interface, so clients also get
 * getSFOServerInfo. Creation can fail with CreateException.
 */
package com.elbelio.software.was.sfo.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * SFOApplicationSFSBProxyのRMI用EJBホームインタフェースです．
 */
public interface SFOApplicationSFSBProxyHome extends EJBHome {
    SFOApplicationSFSBProxyEx create()
                       throws RemoteException, CreateException;
}
