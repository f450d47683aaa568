/*
 * Declares how an allocator tracks its associations: a set of associated resource handles, a set
 * of user connections, one delegate handle and one physical connection. It also asks whether
 * connections or handles exist and whether a handle may be closed.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceHandle;

import java.util.Set;

public interface ResourceAllocatorAssociation {

    boolean isAssociation();

    void addAssociateResourceHandle(ResourceHandle handle);

    void removeAssociateResourceHandle(ResourceHandle handle);

    Set getAssociateResourceHandles();

    void clearAssociateResourceHandles();

    void addUserConnection(Object conn);

    void removeUserConnection(Object conn);

    Set getUserConnections();

    void clearUserConnections();

    boolean existsConnection();

    boolean existsAssociateResourceHandle();

    boolean canCloseResourceHandle();

    ResourceHandle getDelegateResourceHandle();

    void setDelegateResourceHandle(ResourceHandle handle);

    void closePhysicalConnection();

    void setPhysicalConnection(Object conn);

    Object getPhysicalConnection();

    /**
     * Links a user connection object to a resource handle.
     */
    void addResourceHandle(Object conn, ResourceHandle handle);

    /**
     * The only member that may throw PoolingException.
     */
    void destroyResourceInternal(ResourceHandle h) throws PoolingException;
}
