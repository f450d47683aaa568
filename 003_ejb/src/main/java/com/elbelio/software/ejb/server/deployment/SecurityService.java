/*
 * Remote interface for maintaining users, roles and a password file. Queries return Hashtables of
 * roles or users, or Vectors holding one user's roles or one role's users. Mutators add and delete
 * roles, users, memberships and password entries, and change passwords. Most operations come in
 * pairs, the second taking an extra CommandInfo; getUsers and getPasswordForUser have no such
 * variant. Because the interface extends java.rmi.Remote, every method declares RemoteException
 * for transport failures.
 */
package com.elbelio.software.ejb.server.deployment;

public interface SecurityService extends java.rmi.Remote
{
    /**
     * Returns a raw Hashtable, so the key and value types are set by the implementation and
     * callers must cast.
     */
    public java.util.Hashtable getRoles()
        throws java.rmi.RemoteException;
    /**
     * Each CommandInfo overload takes the same arguments as its plain twin plus the CommandInfo,
     * passed last.
     */
    public java.util.Hashtable getRoles(com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    public java.util.Hashtable getUsers()
        throws java.rmi.RemoteException;
    /**
     * A separate query from getUsers, reading users from the password file rather than from the
     * role data.
     */
    public java.util.Hashtable getUsersFromPasswordFile()
        throws java.rmi.RemoteException;
    public java.util.Hashtable getUsersFromPasswordFile(com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    /**
     * Returns a raw Vector of the roles held by usr, so callers cast each element.
     */
    public java.util.Vector getRolesForUser(String usr)
        throws java.rmi.RemoteException;
    public java.util.Vector getRolesForUser(String usr, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    public java.util.Vector getUsersForRole(String role)
        throws java.rmi.RemoteException;
    public java.util.Vector getUsersForRole(String role, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    public void addRole(String role)
        throws java.rmi.RemoteException;
    public void addRole(String role, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    /**
     * Creates the role and sends its whole member list in one remote call instead of one
     * addUserToRole call per user.
     */
    public void addRoleWithUsers(String role, java.util.Vector usersList)
        throws java.rmi.RemoteException;
    public void addRoleWithUsers(String role, java.util.Vector usersList, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    public void deleteRole(String role)
        throws java.rmi.RemoteException;
    public void deleteRole(String role, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    /**
     * Distinct from deleteUserFromPasswordFile; which store each one changes is left to the
     * implementation.
     */
    public void deleteUser(String usr)
        throws java.rmi.RemoteException;
    public void deleteUser(String usr, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    public void addUserToRole(String usr, String role)
        throws java.rmi.RemoteException;
    public void addUserToRole(String usr, String role, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    public void deleteUserFromRole(String usr, String role)
        throws java.rmi.RemoteException;
    public void deleteUserFromRole(String usr, String role, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    /**
     * Answers membership with a boolean in one remote call instead of fetching and searching
     * getRolesForUser.
     */
    public boolean isUserInRole(String usr, String role)
        throws java.rmi.RemoteException;
    public boolean isUserInRole(String usr, String role, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    /**
     * The password is sent as a plain String argument of the remote call.
     */
    public void addUserToPasswordFile(String usr, String pass)
        throws java.rmi.RemoteException;
    public void addUserToPasswordFile(String usr, String pass, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    public String getPasswordForUser(String usr)
        throws java.rmi.RemoteException;
    public void changePasswordForUser(String usr, String pass)
        throws java.rmi.RemoteException;
    public void changePasswordForUser(String usr, String pass, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
    public void deleteUserFromPasswordFile(String usr)
        throws java.rmi.RemoteException;
    public void deleteUserFromPasswordFile(String usr, com.elbelio.software.ejb.tools.CommandInfo _ci)
        throws java.rmi.RemoteException;
} // interface SecurityService
