package com.elbelio.software.ejb.jndi.remotes;

import java.rmi.RemoteException;

/**
 * Operations of a remotely accessible wrapper of an object
 * registered in a namespace.
 */
public interface RemoteOperations {
    
  /**
   * Returns the wrapped object.
   * @return the wrapped object
   */
  Object getObject() throws RemoteException;
}
