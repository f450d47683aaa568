/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.acl,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.acl;

import com.sun.enterprise.deployment.Descriptor;

/**
 * A J2EE security role of an application or module, known by its name: two roles of the same
 * name are equal, so a role rebuilt from its name finds the one kept in a set.
 */
public class Role extends Descriptor {

    public Role(String name) {
        super(name, "");
    }

    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return getName().equals(((Role) other).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }
}
