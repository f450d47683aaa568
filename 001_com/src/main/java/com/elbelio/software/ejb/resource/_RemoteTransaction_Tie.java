/*
 * Server-side servant that the ORB dispatches incoming calls to. Each of the five remote
 * operations is forwarded unchanged to the target installed with setTarget, so setTarget must run
 * before any call arrives. The ORB passed to orb(ORB) is used to find the root POA when producing
 * a reference or deactivating.
 */
package com.elbelio.software.ejb.resource;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _RemoteTransaction_Tie extends RemoteTransactionPOA implements Tie {
   private RemoteTransaction _delegate;
   private ORB _orb;

   public org.omg.CORBA.Object thisObject() {
      POA rootPoa;
      try {
         // Any failure while looking up the POA or producing the reference yields null instead of
         // an exception.
         rootPoa = POAHelper.narrow(this._orb.resolve_initial_references("RootPOA"));
         return rootPoa.servant_to_reference(this);
      } catch (Exception e) {
         return null;
      }
   }

   public void deactivate() {
      POA rootPoa;
      try {
         rootPoa = POAHelper.narrow(this._orb.resolve_initial_references("RootPOA"));
         byte[] objectId = this._default_POA().servant_to_id(this);
         rootPoa.deactivate_object(objectId);
      } catch (Exception e) {
      }

   }

   public ORB orb() {
      return this._orb;
   }

   public void orb(ORB orb) {
      this._orb = orb;
   }

   public void setTarget(Remote remote) {
      // The cast throws ClassCastException unless the target implements RemoteTransaction.
      this._delegate = (RemoteTransaction)remote;
   }

   public Remote getTarget() {
      return this._delegate;
   }

   public void commitRemote() throws RemoteException {
      this._delegate.commitRemote();
   }

   public String getIDRemote() throws RemoteException {
      return this._delegate.getIDRemote();
   }

   public int getStatusRemote() throws RemoteException {
      return this._delegate.getStatusRemote();
   }

   public void rollbackRemote() throws RemoteException {
      this._delegate.rollbackRemote();
   }

   public void setRollbackOnlyRemote() throws RemoteException {
      this._delegate.setRollbackOnlyRemote();
   }
}
