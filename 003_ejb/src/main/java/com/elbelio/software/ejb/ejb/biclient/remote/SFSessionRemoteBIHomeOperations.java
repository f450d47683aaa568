package com.elbelio.software.ejb.ejb.biclient.remote;

/**
 * The operations interface for SFSessionRemoteBIHome.
 */
public interface SFSessionRemoteBIHomeOperations {
	/**
	 * Operations interface; the stub casts a colocated servant to this type for direct calls.
	 */
	public java.lang.Object create() throws java.rmi.RemoteException;
}
