package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.SecurityRole;

/**
 * A security role of a bundle. Two roles are equal when they have the same name.
 */
public class SecurityRoleDescriptor extends Descriptor
        implements SecurityRole, com.elbelio.software.ejb.deployment.SecurityRoleDescriptor {

    public SecurityRoleDescriptor() {
    }

    public SecurityRoleDescriptor(String name, String description) {
        super(name, description);
    }

    public boolean equals(Object other) {
        // String.valueOf makes a null name compare as "null": two unnamed roles are equal, and an
        // unnamed role equals one named "null". The description is ignored.
        return other instanceof SecurityRoleDescriptor
                && String.valueOf(getName()).equals(String.valueOf(((SecurityRoleDescriptor) other).getName()));
    }

    public int hashCode() {
        // Hashes the same string as equals compares, so the two stay consistent.
        return String.valueOf(getName()).hashCode();
    }
}
