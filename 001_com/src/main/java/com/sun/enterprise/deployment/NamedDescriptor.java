package com.sun.enterprise.deployment;

public interface NamedDescriptor extends com.elbelio.software.ejb.deployment.NamedDescriptor
{
    /**
     * return the name of this descriptor.
     */
    public String getName();
    /**
     * Along with the name, descriptors expose a JNDI name that can be read and set.
     */
    public String getJndiName();
    public void setJndiName(String jndiName);
}
