/*
 * Stand-in for the J2EE reference implementation's security API (package com.sun.enterprise.security.auth.realm,
 * which the sources do not hold), written from its callers.
 */
package com.sun.enterprise.security.auth.realm;

import java.security.Principal;
import java.util.Enumeration;

/**
 * A user of a realm, with the attributes the realm keeps for it (such as its groups).
 */
public interface User extends Principal {

    public Realm getRealm();

    public Object getAttribute(String name);

    public Enumeration getAttributeNames();
}
