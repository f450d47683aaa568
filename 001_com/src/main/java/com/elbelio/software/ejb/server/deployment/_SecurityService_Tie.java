/*
 * Exposes a SecurityService implementation as a CORBA servant. The inherited SecurityServicePOA
 * skeleton dispatches incoming requests to these methods, and each forwards its arguments
 * unchanged to the delegate and returns the delegate's result. setTarget must install the
 * delegate, and orb must install the ORB, before requests arrive or before deactivate and
 * thisObject run, because both fields start out null. Most operations come in pairs, one with a
 * trailing CommandInfo, and each form goes to the matching delegate overload.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _SecurityService_Tie extends SecurityServicePOA
	implements javax.rmi.CORBA.Tie {

  /**
   * Every forwarded call goes to this object. It is null until setTarget runs, so a request that
   * arrives earlier ends in a NullPointerException.
   */
  private SecurityService _delegate;

  /**
   * deactivate and thisObject use this ORB to look up the root POA. It is set only through
   * orb(ORB).
   */
  private ORB _orb;

  /**
   * Any RemoteException or runtime exception thrown by the delegate passes unchanged out of this
   * method and of every other forwarding method.
   */
  public void addRole(String _param0)
    throws java.rmi.RemoteException{
    _delegate.addRole(_param0);
  }

  public void addRole(String _param0,com.elbelio.software.ejb.tools.CommandInfo _param1)
    throws java.rmi.RemoteException{
    _delegate.addRole(_param0,_param1);
  }

  public void addRoleWithUsers(String _param0,java.util.Vector _param1)
    throws java.rmi.RemoteException{
    _delegate.addRoleWithUsers(_param0,_param1);
  }

  public void addRoleWithUsers(String _param0,java.util.Vector _param1,com.elbelio.software.ejb.tools.CommandInfo _param2)
    throws java.rmi.RemoteException{
    _delegate.addRoleWithUsers(_param0,_param1,_param2);
  }

  public void addUserToPasswordFile(String _param0,String _param1)
    throws java.rmi.RemoteException{
    _delegate.addUserToPasswordFile(_param0,_param1);
  }

  public void addUserToPasswordFile(String _param0,String _param1,com.elbelio.software.ejb.tools.CommandInfo _param2)
    throws java.rmi.RemoteException{
    _delegate.addUserToPasswordFile(_param0,_param1,_param2);
  }

  public void addUserToRole(String _param0,String _param1)
    throws java.rmi.RemoteException{
    _delegate.addUserToRole(_param0,_param1);
  }

  public void addUserToRole(String _param0,String _param1,com.elbelio.software.ejb.tools.CommandInfo _param2)
    throws java.rmi.RemoteException{
    _delegate.addUserToRole(_param0,_param1,_param2);
  }

  public void changePasswordForUser(String _param0,String _param1)
    throws java.rmi.RemoteException{
    _delegate.changePasswordForUser(_param0,_param1);
  }

  public void changePasswordForUser(String _param0,String _param1,com.elbelio.software.ejb.tools.CommandInfo _param2)
    throws java.rmi.RemoteException{
    _delegate.changePasswordForUser(_param0,_param1,_param2);
  }

  /**
   * Takes this servant's object id from the default POA and passes it to the root POA's
   * deactivate_object. Any exception on the way, such as one caused by an unset ORB, is caught and
   * discarded, so the method always returns normally.
   */
  public void deactivate() {
    try {
      POA _poa = POAHelper.narrow(
        _orb.resolve_initial_references("RootPOA"));
      _poa.deactivate_object(_default_POA().servant_to_id(this));
    } catch( Exception ignored ) {}
  }

  public void deleteRole(String _param0)
    throws java.rmi.RemoteException{
    _delegate.deleteRole(_param0);
  }

  public void deleteRole(String _param0,com.elbelio.software.ejb.tools.CommandInfo _param1)
    throws java.rmi.RemoteException{
    _delegate.deleteRole(_param0,_param1);
  }

  public void deleteUser(String _param0)
    throws java.rmi.RemoteException{
    _delegate.deleteUser(_param0);
  }

  public void deleteUser(String _param0,com.elbelio.software.ejb.tools.CommandInfo _param1)
    throws java.rmi.RemoteException{
    _delegate.deleteUser(_param0,_param1);
  }

  public void deleteUserFromPasswordFile(String _param0)
    throws java.rmi.RemoteException{
    _delegate.deleteUserFromPasswordFile(_param0);
  }

  public void deleteUserFromPasswordFile(String _param0,com.elbelio.software.ejb.tools.CommandInfo _param1)
    throws java.rmi.RemoteException{
    _delegate.deleteUserFromPasswordFile(_param0,_param1);
  }

  public void deleteUserFromRole(String _param0,String _param1)
    throws java.rmi.RemoteException{
    _delegate.deleteUserFromRole(_param0,_param1);
  }

  public void deleteUserFromRole(String _param0,String _param1,com.elbelio.software.ejb.tools.CommandInfo _param2)
    throws java.rmi.RemoteException{
    _delegate.deleteUserFromRole(_param0,_param1,_param2);
  }

  /**
   * Returns whatever the delegate returns, including null. This operation and getUsers are the
   * only ones here with no CommandInfo form.
   */
  public String getPasswordForUser(String _param0)
    throws java.rmi.RemoteException{
    return _delegate.getPasswordForUser(_param0);
  }

  public java.util.Hashtable getRoles()
    throws java.rmi.RemoteException{
    return _delegate.getRoles();
  }

  public java.util.Hashtable getRoles(com.elbelio.software.ejb.tools.CommandInfo _param0)
    throws java.rmi.RemoteException{
    return _delegate.getRoles(_param0);
  }

  public java.util.Vector getRolesForUser(String _param0)
    throws java.rmi.RemoteException{
    return _delegate.getRolesForUser(_param0);
  }

  public java.util.Vector getRolesForUser(String _param0,com.elbelio.software.ejb.tools.CommandInfo _param1)
    throws java.rmi.RemoteException{
    return _delegate.getRolesForUser(_param0,_param1);
  }

  /**
   * Returns the delegate itself: the reference last given to setTarget, or null before that.
   */
  public java.rmi.Remote getTarget() {
    return _delegate;
  }

  public java.util.Hashtable getUsers()
    throws java.rmi.RemoteException{
    return _delegate.getUsers();
  }

  public java.util.Vector getUsersForRole(String _param0)
    throws java.rmi.RemoteException{
    return _delegate.getUsersForRole(_param0);
  }

  public java.util.Vector getUsersForRole(String _param0,com.elbelio.software.ejb.tools.CommandInfo _param1)
    throws java.rmi.RemoteException{
    return _delegate.getUsersForRole(_param0,_param1);
  }

  public java.util.Hashtable getUsersFromPasswordFile()
    throws java.rmi.RemoteException{
    return _delegate.getUsersFromPasswordFile();
  }

  public java.util.Hashtable getUsersFromPasswordFile(com.elbelio.software.ejb.tools.CommandInfo _param0)
    throws java.rmi.RemoteException{
    return _delegate.getUsersFromPasswordFile(_param0);
  }

  public boolean isUserInRole(String _param0,String _param1)
    throws java.rmi.RemoteException{
    return _delegate.isUserInRole(_param0,_param1);
  }

  public boolean isUserInRole(String _param0,String _param1,com.elbelio.software.ejb.tools.CommandInfo _param2)
    throws java.rmi.RemoteException{
    return _delegate.isUserInRole(_param0,_param1,_param2);
  }

  public ORB orb() {
    return _orb;
  }

  /**
   * Call this before deactivate or thisObject, because both resolve the root POA through this ORB.
   */
  public void orb(ORB orb) {
    _orb = orb;
  }

  /**
   * If the target is not a SecurityService, the cast throws ClassCastException and the previous
   * delegate stays in place.
   */
  public void setTarget(java.rmi.Remote target) {
    _delegate = (SecurityService)target;
  }

  /**
   * Asks the root POA for this servant's object reference. Any failure, such as a missing ORB,
   * returns null instead of throwing.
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
