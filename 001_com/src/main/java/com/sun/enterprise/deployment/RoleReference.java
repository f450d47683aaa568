package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.web.SecurityRole;
import com.sun.enterprise.deployment.web.SecurityRoleReference;
import com.sun.enterprise.security.acl.Role;

/**
 *A role reference whose value is the name of the linked security role.
 */
public class RoleReference
    extends EnvironmentProperty
    implements SecurityRoleReference, com.elbelio.software.ejb.deployment.RoleReference
{
    /** Default constructor is needed for subclass construction.
     */
    public RoleReference()
    {
    }


    /** Creates a new RoleReference object.
     * @param name the name of the role used in the component's code
     * @param description A description of the role
     */
    public RoleReference(
        String name,
        String description)
    {
        super(name, "", description);
    }


    /** Sets the role this reference links to.
     * @param role symbolic name
     */
    void setRole(Role role)
    {
        // Only the role name is stored, as the property value; getRole builds a new Role from it
        // each time.
        super.setValue(role.getName());
    }


    /** Returns the role this reference links to.
     */
    public Role getRole()
    {
        // Returns a fresh Role on every call, so callers must not rely on getting the same
        // instance back.
        return new Role(super.getValue());
    }

    /**
     * Return the security role link associated with this SecurityRoleReference.
     */
    public SecurityRole getSecurityRoleLink()
    {
        // The link is rebuilt from the stored name with an empty description; the original
        // description is not kept.
        return new SecurityRoleDescriptor(super.getValue(), "");
    }

    /**
     * Assign the security role links name.
     */
    public void setSecurityRoleLink(SecurityRole role_link)
    {
        // Shares the stored value with setRole, so the two setters overwrite each other.
        super.setValue(role_link.getName());
    }

    /**
     * Return the (role) name of the role reference which is name.
     */
    public String getRolename()
    {
        return getName();
    }

    /**
     * Set the (role) name of the role reference.
     */
    public void setRolename(String rolename)
    {
        setName(rolename);
    }

    /** Return a  description of the object.
     */
    public String toString()
    {
        // getRole() is used here, so the role part prints as that Role's own string form.
        return "Role-Ref-Env-Prop: "
            + super.getName()
            + "@"
            + getRole()
            + "@"
            + super.getDescription();
    }
}
