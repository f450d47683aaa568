package com.elbelio.software.ejb.deployment;

/**
 * A security role and the name of the access control list it maps to.
 */
public interface SecRole {

    public String getRoleName();

    public void setRoleName(String roleName);

    /**
     * Only the list's name is held, not the list itself.
     */
    public String getSecAclName();

    public void setSecAclName(String secAclName);
}
