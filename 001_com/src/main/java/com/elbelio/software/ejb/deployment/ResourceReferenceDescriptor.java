package com.elbelio.software.ejb.deployment;

/**
 * A resource-ref: the name, type, authorization and sharing scope of a resource the component
 * uses, and the JNDI name it is bound to.
 */
public interface ResourceReferenceDescriptor extends EnvironmentProperty, com.elbelio.software.ejb.deployment.web.ResourceReference, NamedDescriptor {

    /**
     * Shareable or Unshareable, as written in the descriptor.
     */
    public String getSharingScope();

    /**
     * The JNDI name, or when none is set, the one derived from the mapped name.
     */
    public String getMargedJndiName();

    /**
     * getMargedJndiName derives a JNDI name from this value when none is set.
     */
    public String getMappedName();

    public void setMappedName(String mappedName);

    /**
     * The principal the container signs on to the resource with (the runtime descriptor's
     * default-resource-principal), null when it gives none.
     */
    public com.sun.enterprise.resource.ResourcePrincipal getResourcePrincipal();

    /**
     * Null leaves the resource with no default principal.
     */
    public void setResourcePrincipal(com.sun.enterprise.resource.ResourcePrincipal principal);
}
