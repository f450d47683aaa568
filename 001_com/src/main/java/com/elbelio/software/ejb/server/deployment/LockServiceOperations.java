/*
 * Lists the same five lock operations as LockService, without the constants and without extending
 * java.rmi.Remote. LockServicePOA implements it and dispatches incoming calls to it.
 */
package com.elbelio.software.ejb.server.deployment;

public interface LockServiceOperations {
  public void releaseLock(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.tools.CommandInfo getLockedCommandInfo(int a0) throws java.rmi.RemoteException;
  public void releaseLock(java.lang.String a0, int a1) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.tools.CommandInfo createPrivilegeLock(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
  public com.elbelio.software.ejb.tools.CommandInfo createLock(com.elbelio.software.ejb.tools.CommandInfo a0, int a1, boolean a2, boolean a3) throws java.rmi.RemoteException;
}
