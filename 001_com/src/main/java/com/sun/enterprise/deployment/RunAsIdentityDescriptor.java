package com.sun.enterprise.deployment;

/**
 * The run-as identity of a component: the role it runs as, and the principal that stands for
 * that role.
 */
public class RunAsIdentityDescriptor extends Descriptor
        implements com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor {

    private String roleName;
    /**
     * Kept as a plain string, apart from the role; either may be null.
     */
    private String principal;

    public RunAsIdentityDescriptor() {
    }

    public RunAsIdentityDescriptor(String description) {
        // The name is left empty and only the description is set.
        super("", description);
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String toString() {
        return "RunAsIdentity[role=" + roleName + ", principal=" + principal + "]";
    }
}
