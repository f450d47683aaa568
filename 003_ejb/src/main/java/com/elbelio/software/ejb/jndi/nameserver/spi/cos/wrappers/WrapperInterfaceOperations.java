/*
 * Plain operations interface that the stub casts a local servant to when it calls getObj directly.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers;

import java.rmi.RemoteException;

public interface WrapperInterfaceOperations {

    public Object getObj() throws RemoteException;

}
