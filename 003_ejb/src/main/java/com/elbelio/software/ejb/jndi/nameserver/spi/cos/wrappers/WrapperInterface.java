/*
 * Remote interface with one call, getObj, that returns an object.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers;

import java.rmi.RemoteException;

public interface WrapperInterface extends java.rmi.Remote {

    public Object getObj() throws RemoteException;

}
