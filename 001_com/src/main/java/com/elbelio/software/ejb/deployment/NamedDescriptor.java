package com.elbelio.software.ejb.deployment;

/**
 * A descriptor that has a name and is bound under a JNDI name.
 */
public interface NamedDescriptor {

    public String getName();

    public String getJndiName();

    /**
     * The JNDI name is set separately from the name.
     */
    public void setJndiName(String jndiName);
}
