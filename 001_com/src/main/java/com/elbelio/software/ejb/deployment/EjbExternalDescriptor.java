/*
 * Adds a link name and a Vector of injection targets to the abstract EJB descriptor; targets are
 * added and removed one at a time.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Vector;

public interface EjbExternalDescriptor extends EjbAbstractDescriptor {
    String getLinkName();

    void setLinkName(String linkName);

    Vector getInjectionTargets();

    void addInjectionTarget(InjectionTarget injectionTarget);

    void removeInjectionTarget(InjectionTarget injectionTarget);
}
