package com.elbelio.software.ejb.jndi.remotes;

import java.rmi.RemoteException;

/**
 * Remotely accessible wrapper of an object registered
 * in a namespace.
 */
public interface Remote
  extends java.rmi.Remote {
  
  /**
   * Returns the wrapped object.
   */
  java.lang.Object getObject()
    throws RemoteException;
    
  /**
   * Package name.
   *
   */
  String PACKAGE = "com.elbelio.software.ejb.jndi.remotes";
    
  /**
   * Class name.
   *
   */
  String CLASS = "Remote"; 
}
