package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.EjbReference;

/**
 * An EJB reference that is also an environment property. Resolution is written through
 * setEjbDescriptor and read through isLinked and getEjbDescriptor.
 */
public interface EjbReferenceDescriptor extends EnvironmentProperty, EjbReference, NamedDescriptor {

    /**
     * Returns a link name.
     */

    public String getLinkName();

    public String getJndiName();

    /**
     * Resolution Support. Returns true if this references descriptor has
     * Resolution of Link to Ejb
     */

    public boolean isLinked();

    /**
     * Resolution Support. Returns the descriptor of the Ejb that this object
     * resolves to.
     */

    public EjbAbstractDescriptor getEjbDescriptor();

    /**
     * Resolution Support. Sets a descriptor of Ejb that this object resolves to
     */

    public void setEjbDescriptor(EjbAbstractDescriptor ejbDescriptor);
}
