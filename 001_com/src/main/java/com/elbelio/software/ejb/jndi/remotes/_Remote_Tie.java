/*
 * RMI-IIOP tie that forwards _get_object to the Remote implementation installed with setTarget.
 * Both setTarget and orb must be set first: getObject uses the delegate, and thisObject and
 * deactivate look up RootPOA through the ORB.
 */
package com.elbelio.software.ejb.jndi.remotes;

public class _Remote_Tie
 extends RemotePOA
 implements javax.rmi.CORBA.Tie {

	private com.elbelio.software.ejb.jndi.remotes.Remote _delegate;

	private org.omg.CORBA.ORB _orb;

	public java.lang.Object getObject() throws java.rmi.RemoteException {
		return _delegate.getObject();
    }

	// Needed for javax.rmi.CORBA.Tie
	public java.rmi.Remote getTarget(){
		return _delegate;
	}

	public org.omg.CORBA.ORB orb(){
		return _orb;
	}

	public void orb(org.omg.CORBA.ORB p1){
		_orb=p1;
	}

	public void setTarget(java.rmi.Remote _target) {
		// A target that is not a Remote from this package causes a ClassCastException.
		_delegate = (com.elbelio.software.ejb.jndi.remotes.Remote)_target;
	}

	public org.omg.CORBA.Object thisObject(){
		org.omg.CORBA.Object result = null;
		try {
			result = org.omg.PortableServer.POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
		} catch (Exception e) {
			// Any exception, including one from a null ORB, results in null.
			return null;
		}
		return result;
	}

	public void deactivate(){
		try {
			org.omg.PortableServer.POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).deactivate_object( _default_POA().servant_to_id( this ) );
		} catch(Exception e) {}
	}

}
