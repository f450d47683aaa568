package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.ResourceReference;

/**
 * A resource-ref: the name the component looks the resource up by, its type, who signs on to it
 * (the container or the application) and whether its connections are shared. The JNDI name is
 * kept as the value of the environment property.
 */
public class ResourceReferenceDescriptor extends EnvironmentProperty
        implements ResourceReference, NamedDescriptor, com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor {

    public static final String RESOURCE_SHAREABLE = "Shareable";
    public static final String RESOURCE_UNSHAREABLE = "Unshareable";

    private String authorization;
    private String sharingScope;
    private String mappedName;

    private com.sun.enterprise.resource.ResourcePrincipal resourcePrincipal;

    public ResourceReferenceDescriptor() {
    }

    public ResourceReferenceDescriptor(String name, String description, String type) {
        super(name, "", description, type);
    }

    /**
     * Container or Application; Container when not set.
     */
    public String getAuthorization() {
        // Null reads back as CONTAINER_AUTHORIZATION, so setting null restores the default. Other
        // strings are stored unchecked.
        return authorization == null ? CONTAINER_AUTHORIZATION : authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * Shareable or Unshareable; Shareable when not set.
     */
    public String getSharingScope() {
        // Null reads back as Shareable. The value is not checked against the two constants.
        return sharingScope == null ? RESOURCE_SHAREABLE : sharingScope;
    }

    public void setSharingScope(String sharingScope) {
        this.sharingScope = sharingScope;
    }

    public String getJndiName() {
        // The JNDI name and the environment property value are one field, so setting either
        // changes both.
        return getValue();
    }

    public void setJndiName(String jndiName) {
        setValue(jndiName);
    }

    public com.sun.enterprise.resource.ResourcePrincipal getResourcePrincipal() {
        return resourcePrincipal;
    }

    public void setResourcePrincipal(com.sun.enterprise.resource.ResourcePrincipal principal) {
        resourcePrincipal = principal;
    }

    public String getMappedName() {
        return mappedName;
    }

    public void setMappedName(String mappedName) {
        this.mappedName = mappedName;
    }

    /**
     * The JNDI name, or when none is set, the mapped name made into a JNDI name by JndiUtil.
     */
    public String getMargedJndiName() {
        String jndiName = getValue();
        // Only an empty name falls back to the mapped name; a blank one such as " " is returned as
        // it is.
        if (jndiName.length() == 0) {
            jndiName = JndiUtil.createJndiNameFromMappedName(mappedName, null);
        }
        return jndiName;
    }

    public String toString() {
        // Shows the defaulted authorization and sharing scope, not the raw fields.
        return "ResourceReference " + getName() + " (" + getType() + ", " + getAuthorization() + ", "
                + getSharingScope() + ") -> " + getJndiName();
    }
}
