/*
 * Server-side tie that forwards incoming getEJBService calls to the EJBServiceFactory given
 * through setTarget. It keeps the ORB supplied by orb(ORB). thisObject and deactivate look up
 * RootPOA through that ORB, so it must be set first. Both methods swallow failures, and thisObject
 * then returns null.
 */
package com.elbelio.software.ejb.server.deployment;

import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _EJBServiceFactory_Tie extends EJBServiceFactoryPOA implements
		javax.rmi.CORBA.Tie {

	private EJBServiceFactory _delegate;

	private ORB _orb;

	public EJBService getEJBService(InetAddress addr, String module)
			throws RemoteException {
		return _delegate.getEJBService(addr, module);
	}

	public Remote getTarget() {
		return _delegate;
	}

	public ORB orb() {
		return _orb;
	}

	public void orb(ORB orb_param) {
		_orb = orb_param;
	}

	public void setTarget(Remote target) {
		_delegate = (EJBServiceFactory) target;
	}

	public org.omg.CORBA.Object thisObject() {
		try {
			return POAHelper.narrow(_orb
					.resolve_initial_references("RootPOA"))
					.servant_to_reference(this);
		} catch (Exception e) {
		}
		return null;
	}

	public void deactivate() {
		try {
			POA poa = POAHelper.narrow(_orb
					.resolve_initial_references("RootPOA"));
			// The object id comes from the default POA, but the deactivation goes through RootPOA.
			poa.deactivate_object(_default_POA().servant_to_id(this));
		} catch (Exception e) {
		}
	}

}
