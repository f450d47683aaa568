/*
 * Mirrors EBDelegate for a MultiEBLocalBaseImpl: setup before a call, exception handling and
 * synchronization after, instance lookup, and removal, which declares only RemoveException.
 */
package com.elbelio.software.ejb.server;

import java.rmi.NoSuchObjectException;

import javax.ejb.RemoveException;

public interface EBLocalDelegate {
  public void __preinvoke(MultiEBLocalBaseImpl base, int tran, boolean is_b) throws Throwable;
  public Exception __postinvoke(MultiEBLocalBaseImpl base, Throwable ex, boolean is_b);
  public void __postinvokeSync(MultiEBLocalBaseImpl base, Exception ex, boolean is_b);
  public void __removeBean(MultiEBLocalBaseImpl base) throws RemoveException;
  public Object __getInstance(MultiEBLocalBaseImpl base) throws NoSuchObjectException;
}
