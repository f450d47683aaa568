package com.sun.enterprise.deployment;

import com.sun.enterprise.security.acl.Role;

import java.io.Serializable;
import java.security.Principal;
import java.util.Enumeration;

/**
* The interface RoleMapper defines a mapping of technology-specific principals and principal groups onto J2EE roles associated with an application. The RoleMapper maintains a collection of J2EE Role objects by name. Each J2EE Role object is basically a collection of PrincipalRoleObjects.
* (Note also that a RoleMapper may be generated for a particular application or module but must be populated before-hand).
* The RoleMapper may be given to a ContextManager class for principals authenticated in that context to be mapped to their corresponding J2EE roles. Typically, this will happen at the EJB container level (the module level) so that the corresponding J2EE roles associated with an EJB principal are found. The principal names found in J2EE roles may be technology-specific (i.e. an EJB user name or such).
*/
public abstract interface RoleMapper
    extends Serializable
{
    /** return the name of the RoleMapper: which would logically be the application name
     * or module name or such.
     */
    public abstract String getName();

    /** RoleMapper name
     * @param name the name
     */
    public abstract void setName(String name);

    /** Assign a principal to a J2EE Role. This can be done by an admin tool during deployment.
     */
    public abstract void assignRole(Principal principal, Role role);

    /** Unassign a J2EE Role from ALL principals. This can be done by an admin tool during deployment when a role has no more users left.
     */
    public abstract void unassignRole(Role role);

    /** Remove a principal from a J2EE Role. This can be done by an admin tool during deployment when users are removed from a role.
     */
    public abstract void unassignPrincipalFromRole(Role role, Principal principal);

    /** Return true If this principal is found to be in this role, else return false.
     */
    public abstract boolean hasRole(Principal principal, String role);


    /** Return list of J2EE roles associated with this mapper.
     */
    public abstract Enumeration getRoles();

    /**
     * Returns the list of Groups in this role mapper that are assigned the
     * supplied J2EE Role. 
     *
     * @param role J2EE Role
     */
    public abstract Enumeration getGroupsAssignedTo(Role role);

    /**
     * Returns the list of EJBUserNames (Principals) in this role mapper that
     * are assigned the supplied J2EE Role. 
     *
     * @param role J2EE Role
     */
    public abstract Enumeration getUsersAssignedTo(Role role);

    /**
     * Returns the current roles of this role mapper.
     */
    public abstract Enumeration getCurrentRoles();

    /**
     * Returns a string representation of this role mapper.
     */
    public abstract String toString();
}
