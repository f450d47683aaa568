/*
 * Adapts a RemoteFileReader implementation to the POA dispatcher. setTarget stores the delegate,
 * and each operation that RemoteFileReaderPOA._invoke calls is forwarded to it unchanged. The ORB
 * given through orb(ORB) is what deactivate and thisObject use to resolve the root POA, so both
 * setters must be called before requests arrive or those methods are used.
 */
package com.sun.enterprise.log;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Standardized interface to server log file. Remote interface for accessing
 * server log files.
 */
public class _RemoteFileReader_Tie extends RemoteFileReaderPOA implements Tie {

  /**
   * Null until setTarget is called; any forwarded call before then throws NullPointerException.
   */
  private com.sun.enterprise.log.RemoteFileReader _delegate;
  private ORB _orb;
  public _RemoteFileReader_Tie() {
  }
  public void close() throws RemoteException, IOException {
    _delegate.close();
  }
  public void deactivate() {
    try {
      // Any failure here, including an unset ORB, is swallowed, so the call returns silently.
      POA poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
      // Finds this servant's id in its default POA and deactivates it there.
      poa.deactivate_object(_default_POA().servant_to_id(this));
    } catch (Exception ex) {
    }
  }
  public long getFilePointer() throws RemoteException, IOException {
    return _delegate.getFilePointer();
  }
  public String getName() throws RemoteException {
    return _delegate.getName();
  }
  public Remote getTarget() {
    return _delegate;
  }
  public long length() throws RemoteException, IOException {
    return _delegate.length();
  }
  public void open() throws RemoteException, LogNotFoundException {
    _delegate.open();
  }
  public ORB orb() {
    return _orb;
  }
  public void orb(ORB orb) {
    _orb = orb;
  }
  public byte[] read(int arg1) throws RemoteException, IOException {
    return _delegate.read(arg1);
  }
  public String readLine() throws RemoteException, IOException {
    return _delegate.readLine();
  }
  public String readLine(int arg1) throws RemoteException, IOException {
    return _delegate.readLine(arg1);
  }
  public void seek(long arg1) throws RemoteException, IOException {
    _delegate.seek(arg1);
  }
  public void setTarget(Remote target) {
    // Throws ClassCastException if the target is not a RemoteFileReader.
    _delegate = (com.sun.enterprise.log.RemoteFileReader) target;
  }
  public org.omg.CORBA.Object thisObject() {
    try {
      // Returns a reference for this servant from the root POA, or null if resolving or converting
      // fails.
      POA poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
      return poa.servant_to_reference(this);
    } catch (Exception ex) {
    }
    return null;
  }
}
