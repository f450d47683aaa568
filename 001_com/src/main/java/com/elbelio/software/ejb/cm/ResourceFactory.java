/*
 * Contract for a factory that creates Resource objects for one pool, matches them against a free
 * list and validates them. The pool and its default authentication info are set through
 * setResourcePool, and clustered use can add a root resource spec and member factories.
 */
package com.elbelio.software.ejb.cm;

import com.sun.enterprise.resource.ResourceSpec;

import java.util.LinkedList;
import java.util.List;

import javax.resource.ResourceException;

public interface ResourceFactory {

    String getResourceType();

    void setResourcePool(ResourcePool pool
                       , AuthenticationInfo defaultAuthInfo);

    Resource create(AuthenticationInfo authInfo)
			 throws ResourceException;

    Resource match(LinkedList freeResources, AuthenticationInfo authInfo)
			 throws ResourceException;

    boolean validate(Resource freeResource);
        
    void setRootResourceSpec(ResourceSpec rootResourceSpec);

    void setMemberResourceFactory(List<ResourceFactory> memberResourceFactory);
}
