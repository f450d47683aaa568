package com.elbelio.software.ejb.deployment;

import java.util.Set;

/**
 * Holder of the security roles of an application or bundle.
 */
public interface Roles {

    public Set getRoles();
}
