/*
 * Server-side tie extending DeploymentCallBackPOA that forwards each callback and the errorMessage
 * accessors to the DeploymentCallBack set through setTarget. The ORB stored by orb(ORB) is used to
 * reach the root POA, so it must be set before deactivate or thisObject.
 */
package com.sun.enterprise.tools.deployment.backend;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _DeploymentCallBack_Tie extends DeploymentCallBackPOA implements Tie {
  private DeploymentCallBack _delegate;

  private ORB _orb;

  /**
   * Removes this tie from the root POA by its object id; any failure, including an unset ORB, is
   * ignored.
   */
  @Override
public void deactivate() {
    try {
      POA rootPOA = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
      byte[] objectId = _default_POA().servant_to_id(this);
      rootPOA.deactivate_object(objectId);
    } catch (Exception ex) {
    }
  }

  @Override
public void doCallBack(String msg) throws java.rmi.RemoteException {
    _delegate.doCallBack(msg);
  }

  @Override
public void doneEjb() throws java.rmi.RemoteException {
    _delegate.doneEjb();
  }

  @Override
public void doneTransferring() throws java.rmi.RemoteException {
    _delegate.doneTransferring();
  }

  @Override
public void doneWebComponent() throws java.rmi.RemoteException {
    _delegate.doneWebComponent();
  }

  @Override
public String getErrorMessage() throws java.rmi.RemoteException {
    return _delegate.getErrorMessage();
  }
  
  @Override
public void setErrorMessage(java.lang.String errmsg) throws java.rmi.RemoteException {
    _delegate.setErrorMessage(errmsg);
  }

  @Override
public Remote getTarget() {
    return _delegate;
  }

  @Override
public org.omg.CORBA.ORB orb() {
    return _orb;
  }

  @Override
public void orb(org.omg.CORBA.ORB orb) {
    _orb = (ORB) orb;
  }

  @Override
public void setTarget(Remote target) {
    _delegate = (DeploymentCallBack) target;
  }

  /**
   * Returns null instead of throwing when the root POA cannot supply a reference.
   */
  public org.omg.CORBA.Object thisObject() {
    org.omg.CORBA.Object ref = null;
    try {
      ref = POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
      return ref;
    } catch (Exception ex) {
    }
    return null;
  }
}
