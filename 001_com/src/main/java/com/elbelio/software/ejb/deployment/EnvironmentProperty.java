/*
 * Merges the EJB environment entry with the web initialization-parameter, context-parameter and
 * web descriptor types, so one object can be handled as any of them. On top of these it adds an
 * owning descriptor, an annotation flag and injection targets.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.ContextParameter;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.elbelio.software.ejb.deployment.web.WebDescriptor;

import java.util.Vector;

public interface EnvironmentProperty extends
        Descriptor,
        InitializationParameter,
        ContextParameter,
        WebDescriptor,
        EnvironmentEntry {
    public Descriptor getOwnerDescriptor();

    public void setOwnerDescriptor(Descriptor descriptor);

    /**
     * Returns : the value of the env property.
     * 
     * 
     */

    public Object getValueObject();

    /**
     * Returns : the type of the value.
     * 
     * 
     */

    public Class getValueType();

    /**
     * get/set annotation attribute
     */

    public boolean isAnnotation();

    public void setAnnotation(boolean isAnnotation);

    /**
     * Injection targets come back as a Vector, the same collection type EjbExternalDescriptor uses
     * for its targets.
     */
    public Vector getInjectionTargets();

    public void addInjectionTarget(InjectionTarget target);

    public void removeInjectionTarget(InjectionTarget target);
}
