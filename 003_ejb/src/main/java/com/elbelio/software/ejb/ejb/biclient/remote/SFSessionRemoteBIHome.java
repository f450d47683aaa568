/*
 * Remote home interface: create returns a plain Object and may throw EJBException or
 * RemoteException.
 */
package com.elbelio.software.ejb.ejb.biclient.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.EJBException;

public interface SFSessionRemoteBIHome extends Remote {
    Object create() throws EJBException , RemoteException ;
}
