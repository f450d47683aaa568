/*
 * Extends the external descriptor with a setter that attaches an entity bean descriptor.
 */
package com.elbelio.software.ejb.deployment;

public interface EjbExternalEntityDescriptor extends EjbExternalDescriptor {
    void setEntityDesc(EjbEntityDescriptor ejbEntityDescriptor);
}
