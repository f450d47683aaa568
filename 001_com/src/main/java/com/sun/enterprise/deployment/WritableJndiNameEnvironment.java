package com.sun.enterprise.deployment;

/**
 * A JNDI name environment whose environment properties and references can be added and removed.
 */
public interface WritableJndiNameEnvironment extends JndiNameEnvironment,
        com.elbelio.software.ejb.deployment.WritableJndiNameEnvironment {
}
