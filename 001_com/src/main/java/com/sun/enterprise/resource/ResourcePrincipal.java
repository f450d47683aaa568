package com.sun.enterprise.resource;

import com.sun.enterprise.security.PrincipalImpl;

/**
 * <p/>
 * Represent resource principal
 * This will be used for sign-on to resource (db, eis etc)
 * <p/>
 *
 */

public class ResourcePrincipal extends PrincipalImpl {

    /**
     * password for sign-on
     */
    private String password;

    /**
     * @param name     user name for resource sign-on
     * @param password pwd
     */
    public ResourcePrincipal(String name, String password) {
        super(name);
        this.password = password;

    }

    public String getPassword() {
        return password;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // The password is part of equality, so two principals with the same user name but
        // different passwords are not equal.
        if (o instanceof ResourcePrincipal) {
            ResourcePrincipal b = (ResourcePrincipal) o;
            return isEqual(getName(), b.getName()) && isEqual(password,
                    b.password);
        } else {
            return false;
        }
    }

    /**
     * Integer(1).hashCode() is 1, so a principal with null name and null password hashes to 1.
     */
    private static final int NULL_HASH_CODE = new Integer(1).hashCode();

    /**
     * Sums the same two fields equals compares, skipping nulls, so equal principals always hash
     * alike.
     */
    public int hashCode() {
        int hashcode = NULL_HASH_CODE;
        String name = getName();
        if (name != null) {
            hashcode += name.hashCode();
        }
        if (password != null) {
            hashcode += password.hashCode();
        }
        return hashcode;
    }

    // null-safe equality check
    private boolean isEqual(Object a, Object b) {
        // Two nulls count as equal. A null never equals a non-null.
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

}
