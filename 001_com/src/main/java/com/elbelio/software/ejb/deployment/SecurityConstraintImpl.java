package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.SecurityConstraint;
import com.elbelio.software.ejb.deployment.web.WebResourceCollection;

/**
 * A security-constraint that is also a Descriptor and can drop a resource collection.
 */
public interface SecurityConstraintImpl extends Descriptor, SecurityConstraint {

    /**
     * Takes the collection object itself, not its name.
     */
    public void removeWebResourceCollection(WebResourceCollection webResourceCollection);
}
