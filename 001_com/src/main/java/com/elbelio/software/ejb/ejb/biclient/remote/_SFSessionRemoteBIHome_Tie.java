package com.elbelio.software.ejb.ejb.biclient.remote;

import javax.rmi.CORBA.Tie;

/**
 * Tie for the SFSessionRemoteBIHome remote home interface.
 */
public class _SFSessionRemoteBIHome_Tie extends SFSessionRemoteBIHomePOA implements Tie {
    /** the reference to the delegate object. */
    private SFSessionRemoteBIHome _delegate;

    /** the reference to the orb. */
    private org.omg.CORBA.ORB _orb;

    /**
 * CORBA create method
 * @return the created object
 * @throws java.rmi.RemoteException if the delegate throws a RemoteException
 */
public Object create() throws java.rmi.RemoteException {
    // This throws NullPointerException until setTarget has been called.
    return _delegate.create();
}

/**
 * Deactivates this servant.
 */
public void deactivate() {
    try {
        org.omg.PortableServer.POA poa = org.omg.PortableServer.POAHelper.narrow(_orb
                .resolve_initial_references("RootPOA"));
        // The id comes from the servant's default POA, while deactivation goes through the root
        // POA, which returns the same object only when the servant is registered with the root
        // POA.
        poa.deactivate_object(_default_POA().servant_to_id(this));
    } catch (Exception e) {
        // Any failure here, including an unset ORB, is silently ignored, so the servant may still
        // be active afterwards.
        return;
    }
}

  /**
   * Get the reference to the delegate object.
   * @return the delegate object
   */
  public java.rmi.Remote getTarget() {
      return _delegate;
  }

  /**
   * Get the reference to the orb.
   * @return the orb
   */
  public org.omg.CORBA.ORB orb() {
      return _orb;
  }

  /**
   * Set the reference to the orb.
   * @param orb the orb
   */
  public void orb(org.omg.CORBA.ORB orb) {
      _orb = orb;
  }

  /**
   * Set the reference to the delegate object.
   * @param delegate the delegate object
   */
  public void setTarget(java.rmi.Remote delegate) {
      // A delegate that does not implement SFSessionRemoteBIHome is rejected with a
      // ClassCastException; null is stored as it is.
      _delegate = (SFSessionRemoteBIHome) delegate;
  }

/**
 * Returns the <code>org.omg.CORBA.Object</code> that represents this delegate object.
 * @return org.omg.CORBA.Object the remote delegate object, or null on failure
 */
public org.omg.CORBA.Object thisObject() {
    try {
        org.omg.PortableServer.POA poa = org.omg.PortableServer.POAHelper.narrow(_orb
                .resolve_initial_references("RootPOA"));
        return poa.servant_to_reference(this);
    } catch (Exception e) {
        // A caller must check for null, since an unset ORB and an unknown servant both end up
        // here.
        return null;
    }

}
} // _SFSessionRemoteBIHome_Tie
