/*
 * Declares remote operations named for users, roles and a password file, each throwing
 * RemoteException so transport failures reach callers as checked exceptions. Every operation
 * except getPasswordForUser and getUsers is declared twice, once plain and once with a trailing
 * CommandInfo argument. Implementers must supply both forms, and nothing in this interface ties
 * the two together.
 */
package com.elbelio.software.ejb.server.deployment;

public interface  SecurityServiceOperations
{


    /**
     * Each mutating operation here returns void, so a caller learns of failure only through a
     * thrown exception.
     */
    public abstract void
    addRole(java.lang.String role)
        throws java.rmi.RemoteException;


    /**
     * The CommandInfo overloads add one argument to the plain form and keep its return type and
     * declared exception.
     */
    public abstract void
    addRole(java.lang.String role, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    /**
     * The users Vector is raw, so this signature does not fix its element type, and caller and
     * implementation must agree on it.
     */
    public abstract void
    addRoleWithUsers(java.lang.String role, java.util.Vector users)
        throws java.rmi.RemoteException;


    public abstract void
    addRoleWithUsers(java.lang.String role, java.util.Vector users, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    public abstract void
    addUserToPasswordFile(java.lang.String user, java.lang.String password)
        throws java.rmi.RemoteException;


    public abstract void
    addUserToPasswordFile(java.lang.String user, java.lang.String password, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    public abstract void
    addUserToRole(java.lang.String user, java.lang.String role)
        throws java.rmi.RemoteException;


    public abstract void
    addUserToRole(java.lang.String user, java.lang.String role, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    public abstract void
    changePasswordForUser(java.lang.String user,java.lang.String pass)
        throws java.rmi.RemoteException;


    public abstract void
    changePasswordForUser(java.lang.String user,java.lang.String pass, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    public abstract void
    deleteRole(java.lang.String role)
        throws java.rmi.RemoteException;


    public abstract void
    deleteRole(java.lang.String role, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    public abstract void
    deleteUser(java.lang.String user)
        throws java.rmi.RemoteException;


    public abstract void
    deleteUser(java.lang.String user, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    public abstract void
    deleteUserFromPasswordFile(java.lang.String user)
        throws java.rmi.RemoteException;


    public abstract void
    deleteUserFromPasswordFile(java.lang.String user, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    public abstract void
    deleteUserFromRole(java.lang.String user, java.lang.String role)
        throws java.rmi.RemoteException;


    public abstract void
    deleteUserFromRole(java.lang.String user, java.lang.String role, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;



    /**
     * One of only two operations with no CommandInfo overload, and the only one that returns a
     * String.
     */
    public abstract java.lang.String
    getPasswordForUser(java.lang.String user)
        throws java.rmi.RemoteException;


    /**
     * Returns a raw Hashtable whose key and value types are not declared here, so callers must
     * cast entries and agree on their types with the implementation.
     */
    public abstract java.util.Hashtable
    getRoles()
        throws java.rmi.RemoteException;


    public abstract java.util.Hashtable
    getRoles(com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    /**
     * Returns a raw Vector for one user, leaving the element type to the implementation.
     */
    public abstract java.util.Vector
    getRolesForUser(java.lang.String user)
        throws java.rmi.RemoteException;


    public abstract java.util.Vector
    getRolesForUser(java.lang.String user, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    /**
     * Has no CommandInfo overload, unlike getUsersFromPasswordFile, which also returns a raw
     * Hashtable.
     */
    public abstract java.util.Hashtable
    getUsers()
        throws java.rmi.RemoteException;


    public abstract java.util.Vector
    getUsersForRole(java.lang.String role)
        throws java.rmi.RemoteException;


    public abstract java.util.Vector
    getUsersForRole(java.lang.String role, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    public abstract java.util.Hashtable
    getUsersFromPasswordFile()
        throws java.rmi.RemoteException;


    public abstract java.util.Hashtable
    getUsersFromPasswordFile(com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


    /**
     * The only boolean query, and both forms answer for a single user and role pair.
     */
    public abstract boolean
    isUserInRole(java.lang.String user, java.lang.String role)
        throws java.rmi.RemoteException;


    public abstract boolean
    isUserInRole(java.lang.String user, java.lang.String role, com.elbelio.software.ejb.tools.CommandInfo commandInfo)
        throws java.rmi.RemoteException;


} // interface SecurityServiceOperations
