package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.WebResourceCollection;

/**
 * A web-resource-collection that is also a Descriptor and can drop patterns and methods.
 */
public interface WebResourceCollectionImpl extends Descriptor, WebResourceCollection {

    public void removeUrlPattern(String urlPattern);

    /**
     * Patterns and methods are removed by their string value.
     */
    public void removeHttpMethod(String httpMethod);
}
