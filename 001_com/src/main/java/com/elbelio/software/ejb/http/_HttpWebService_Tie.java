/*
 * Exposes an HttpWebService over RMI-IIOP as a POA servant: each remote operation is passed
 * straight to _delegate, which setTarget sets. orb(ORB) stores the ORB that deactivate and
 * thisObject use to resolve the RootPOA. setTarget must be called before any remote method, and
 * the ORB must be set before deactivate or thisObject. Exceptions thrown by the delegate reach the
 * caller unchanged.
 */
package com.elbelio.software.ejb.http;

import org.omg.CORBA.ORB;

/****************************************************************************
 *
 *
 * This code was generated using RMI-IIOP stub compiler.
 * Name: com.elbelio.software.ejb.http.HttpWebService
 *
 * The tie code is an implementation of the idef2java
 * POA Inheritance model.
 *
 ***************************************************************************/

public class _HttpWebService_Tie extends HttpWebServicePOA implements javax.rmi.CORBA.Tie {

// Fields

	private HttpWebService _delegate;
	/**
	 * Set through orb(ORB); while it is null, deactivate silently does nothing and thisObject
	 * returns null, because their catch blocks absorb the NullPointerException.
	 */
	private ORB _orb;

// Remote Interface Methods

	public void addPropertyChangeListener(String name, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
		// Each remote method calls the delegate with no checks, so calling it before setTarget
		// throws NullPointerException.
		_delegate.addPropertyChangeListener(name, listener);
	}

	public void addServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
		_delegate.addServiceChangeListener(listener);
	}

	public void addServiceChangeListener(String name, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
		_delegate.addServiceChangeListener(name, listener);
	}

	public void deactivate() {
		try {
			// The object id comes from _default_POA() and is then deactivated on the RootPOA. Any
			// exception, such as the servant not being active, is swallowed.
			org.omg.PortableServer.POA _poa = org.omg.PortableServer.POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
			_poa.deactivate_object(_default_POA().servant_to_id(this));
		}
		catch (java.lang.Exception ex) {}
	}

	public String getDocumentDir() throws java.rmi.RemoteException {
		return _delegate.getDocumentDir();
	}

	public java.net.InetAddress getHttpBindAddress() throws java.rmi.RemoteException {
		return _delegate.getHttpBindAddress();
	}

	public int getPort() throws java.rmi.RemoteException {
		return _delegate.getPort();
	}

	public java.util.HashMap getProperties() throws java.rmi.RemoteException {
		return _delegate.getProperties();
	}

	public Object getProperty(String name) throws java.rmi.RemoteException {
		return _delegate.getProperty(name);
	}

	public com.sun.web.server.ServletDeployer getServletDeployer() throws java.rmi.RemoteException {
		return _delegate.getServletDeployer();
	}

	public com.elbelio.software.ejb.http.ServletReloader getServletReloader() throws java.rmi.RemoteException {
		return _delegate.getServletReloader();
	}

	public java.rmi.Remote getTarget() {
		// Returns the object given to setTarget, or null if none was given.
		return _delegate;
	}

	public boolean isPermittedHostForHttpInternalService(java.net.InetAddress address) throws java.rmi.RemoteException, com.sun.web.server.HttpServiceIllegalStateException {
		return _delegate.isPermittedHostForHttpInternalService(address);
	}

	public ORB orb() {
		return _orb;
	}

	public void orb(ORB orb) {
		_orb = orb;
	}

	public long ping() throws java.rmi.RemoteException {
		return _delegate.ping();
	}

	public void removePropertyChangeListener(String name, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
		_delegate.removePropertyChangeListener(name, listener);
	}

	public void removeServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
		_delegate.removeServiceChangeListener(listener);
	}

	public void removeServiceChangeListener(String name, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException {
		_delegate.removeServiceChangeListener(name, listener);
	}

	public void setDocumentDir(String docroot) throws java.rmi.RemoteException {
		_delegate.setDocumentDir(docroot);
	}

	public void setPort(int port) throws java.rmi.RemoteException {
		_delegate.setPort(port);
	}

	public void setProperties(java.util.HashMap properties) throws java.rmi.RemoteException {
		_delegate.setProperties(properties);
	}

	public void setProperty(String name, Object value) throws java.rmi.RemoteException {
		_delegate.setProperty(name, value);
	}

	public void setTarget(java.rmi.Remote target) {
		// A target that is not an HttpWebService causes a ClassCastException here.
		_delegate = (HttpWebService) target;
	}

	public void startHttpService() throws java.rmi.RemoteException, java.io.IOException {
		_delegate.startHttpService();
	}

	/**
	 * Any Exception from the delegate's start is passed through unchanged.
	 */
	public void startWebContainerService() throws java.rmi.RemoteException, java.lang.Exception {
		_delegate.startWebContainerService();
	}

	public void stopHttpService() throws java.rmi.RemoteException {
		_delegate.stopHttpService();
	}

	public void stopWebContainerService() throws java.rmi.RemoteException, java.lang.Exception {
		_delegate.stopWebContainerService();
	}

	public org.omg.CORBA.Object thisObject() {
		try {
			org.omg.PortableServer.POA _poa = org.omg.PortableServer.POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
			// Returns the servant's reference from the RootPOA; any failure makes the method
			// return null instead of throwing.
			return _poa.servant_to_reference(this);
		}
		catch (java.lang.Exception ex) {}
		return null;
	}

	public double uptime() throws java.rmi.RemoteException {
		return _delegate.uptime();
	}

}
