package com.elbelio.software.ejb.deployment;

import com.sun.enterprise.security.acl.Role;

import java.util.Set;

/**
 * Holder of the security roles of an application or bundle.
 */
public interface Roles {

    /**
     * A raw Set of the Role objects added through addRole.
     */
    public Set getRoles();

    public void addRole(Role role);

    public void removeRole(Role role);
}
