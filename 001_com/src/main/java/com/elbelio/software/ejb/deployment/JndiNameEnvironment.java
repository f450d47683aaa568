package com.elbelio.software.ejb.deployment;

import java.util.Set;

/**
 * Getter-only view of the four environment sets. EjbDescriptor redeclares these methods with the
 * same signatures.
 */
public interface JndiNameEnvironment {
    /**
     * A Set of EnvironmentProperty objects
     */

    public Set getEnvironmentProperties();

    /**
     * A Set of EjbReferenceDescriptor objects
     */

    public Set getEjbReferenceDescriptors();

    /**
     * A Set of ResourceReferenceDescriptor objects
     */

    public Set getResourceReferenceDescriptors();

    /**
     * Returns a Set of ResourceEnvReferenceDescriptor objects.
     */

    public Set getResourceEnvReferenceDescriptors();

    public ResourceEnvReferenceDescriptor getResourceEnvReferenceByName(String name);
}
