/*
 * A ResourceReference that differs only in reporting itself as a URL reference; both constructors
 * pass everything to the superclass.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;

/**
 * A resource reference to a URL resource.
 */
public class URLReference extends ResourceReference {

    public URLReference() {
        super();
    }

    protected URLReference(Descriptor descriptor, ResourceReferenceDescriptor ref) {
        super(descriptor, ref);
    }

    public boolean isURLReference() {
        return true;
    }
}
