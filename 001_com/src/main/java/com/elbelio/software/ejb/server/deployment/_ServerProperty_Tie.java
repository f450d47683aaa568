/*
 * Server-side servant for ServerProperty. The inherited ServerPropertyPOA skeleton dispatches
 * getPropertyValue here, and the call is forwarded to the delegate installed by setTarget, whose
 * result is returned unchanged.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _ServerProperty_Tie extends ServerPropertyPOA
	implements javax.rmi.CORBA.Tie {

  private ServerProperty _delegate;

  private ORB _orb;

  /**
   * Any failure, including one caused by an ORB that was never set, is caught, and the method
   * returns without an exception.
   */
  public void deactivate() {
    try {
      POA _poa = POAHelper.narrow(
        _orb.resolve_initial_references("RootPOA"));
      _poa.deactivate_object(_default_POA().servant_to_id(this));
    } catch( Exception ignored ) {}
  }

  public String getPropertyValue(String _param0)
    throws java.rmi.RemoteException{
    return _delegate.getPropertyValue(_param0);
  }

  public java.rmi.Remote getTarget() {
    return _delegate;
  }

  public ORB orb() {
    return _orb;
  }

  public void orb(ORB orb) {
    _orb = orb;
  }

  public void setTarget(java.rmi.Remote target) {
    _delegate = (ServerProperty)target;
  }

  /**
   * Returns null instead of throwing when either the root POA lookup or the reference lookup
   * fails.
   */
  public org.omg.CORBA.Object thisObject() {
    try {
      return POAHelper.narrow(
        _orb.resolve_initial_references("RootPOA"))
        .servant_to_reference(this);
    } catch( Exception e ) { 
      return null;
    }
  }

}
