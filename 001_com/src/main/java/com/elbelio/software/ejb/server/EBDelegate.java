/*
 * Declares the calls a delegate makes around an invocation on a MultiEBBaseImpl: setup before,
 * exception handling and synchronization after, plus instance lookup and removal.
 */
package com.elbelio.software.ejb.server;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.RemoveException;

public interface EBDelegate {
  public void __preinvoke(MultiEBBaseImpl base, int tran, boolean is_b) throws Throwable;
  public Exception __postinvoke(MultiEBBaseImpl base, Throwable ex, boolean is_b);
  public void __postinvokeSync(MultiEBBaseImpl base, Exception ex, boolean is_b);

  public Object __getInstance(MultiEBBaseImpl base) throws NoSuchObjectException;
  public void __removeBean(MultiEBBaseImpl base) throws RemoteException, RemoveException;
}
