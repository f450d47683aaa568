package com.sun.enterprise.deployment;

import com.sun.enterprise.security.acl.Role;

import java.util.Set;

/**
 * Deployment Descriptor class for a collection of Roles.
 */
public interface Roles extends com.elbelio.software.ejb.deployment.Roles
{

    /** Gets the roles.
     * @return the set of Roles
     */
    public abstract Set getRoles();


    /** Add a role to the set.
     * @param role role to be added to this Roles here
     */
    public abstract void addRole(Role role);

    /** removes a role from the set.
     * @param role role to be removed from this Roles here
     */
    public abstract void removeRole(Role role);

}
