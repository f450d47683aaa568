package com.elbelio.software.ejb.deployment;

/**
 * A run-as identity: the role a component runs as and the principal that stands for it.
 */
public interface RunAsIdentityDescriptor extends Descriptor {

    public String getRoleName();

    public void setRoleName(String roleName);

    /**
     * A principal name held as a string, not a principal object.
     */
    public String getPrincipal();

    public void setPrincipal(String principal);
}
