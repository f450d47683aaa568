/*
 * Declares the writing half of a JNDI name environment. It pairs add and remove for environment
 * properties, EJB references, resource references and resource environment references, and each
 * pair takes the descriptor type of its own entry.
 */
package com.elbelio.software.ejb.deployment;

/**
 * A JNDI name environment whose entries can be added and removed.
 */
public interface WritableJndiNameEnvironment extends JndiNameEnvironment {

    public void addEnvironmentProperty(EnvironmentProperty environmentProperty);

    public void removeEnvironmentProperty(EnvironmentProperty environmentProperty);

    public void addEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference);

    public void removeEjbReferenceDescriptor(EjbReferenceDescriptor ejbReference);

    public void addResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference);

    public void removeResourceReferenceDescriptor(ResourceReferenceDescriptor resourceReference);

    public void addResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference);

    public void removeResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor resourceEnvReference);
}
