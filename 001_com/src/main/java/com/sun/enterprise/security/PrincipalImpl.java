package com.sun.enterprise.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * A principal known by its name alone; two principals of the same class with the same name are
 * equal.
 */
public class PrincipalImpl implements Principal, Serializable {

    private String name;

    public PrincipalImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object other) {
        // Exact class comparison, so a subclass never equals a PrincipalImpl of the same name;
        // this keeps equals symmetric.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        String otherName = ((PrincipalImpl) other).name;
        return (name == null) ? otherName == null : name.equals(otherName);
    }

    public int hashCode() {
        // A null name hashes to 0, in line with equals treating two null names as equal.
        return (name == null) ? 0 : name.hashCode();
    }

    public String toString() {
        return name;
    }
}
