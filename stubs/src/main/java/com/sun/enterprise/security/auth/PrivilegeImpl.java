/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth;

import java.io.Serializable;
import java.security.Principal;

/**
 * A privilege known by its name alone. It is also a principal, so roles can be assigned to the
 * group it names.
 */
public class PrivilegeImpl implements Privilege, Principal, Serializable {

    private String name;

    public PrivilegeImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object other) {
        return other instanceof PrivilegeImpl && name.equals(((PrivilegeImpl) other).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
