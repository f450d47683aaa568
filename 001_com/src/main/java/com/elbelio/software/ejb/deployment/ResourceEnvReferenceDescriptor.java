package com.elbelio.software.ejb.deployment;

import java.util.Vector;

/**
 * A resource-env-ref: a name, the type of the referenced object and the JNDI name it is bound to.
 */
public interface ResourceEnvReferenceDescriptor extends EnvironmentProperty, NamedDescriptor {

    /**
     * The descriptor that declares this reference, such as a bean or a web bundle.
     */
    public void setOwnerDescriptor(Descriptor descriptor);

    public Descriptor getOwnerDescriptor();

    public void setRefType(String resType);

    public String getRefType();

    /**
     * The JNDI name, or the mapped name when no JNDI name is set.
     */
    public String getMargedJndiName();

    /**
     * getMargedJndiName falls back on this only when no JNDI name is set.
     */
    public String getMappedName();

    public void setMappedName(String name);
}
