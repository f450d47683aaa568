/*
 * RMI-IIOP tie that serves _get_obj by forwarding to the WrapperInterface implementation set
 * through setTarget. Call setTarget and orb before use, because getObj dereferences the delegate
 * and thisObject and deactivate resolve RootPOA through the stored ORB.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers;

public class _WrapperInterface_Tie
 extends WrapperInterfacePOA
 implements javax.rmi.CORBA.Tie {

	private com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface _delegate;

	private org.omg.CORBA.ORB _orb;

	public java.lang.Object getObj() throws java.rmi.RemoteException {
		return _delegate.getObj();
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
		// Throws ClassCastException if the target does not implement WrapperInterface.
		_delegate = (com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface)_target;
	}

	public org.omg.CORBA.Object thisObject(){
		org.omg.CORBA.Object result = null;
		try {
			// Any failure here, including a null ORB, returns null instead of throwing.
			result = org.omg.PortableServer.POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
		} catch (Exception e) {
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
