package com.sun.enterprise.resource;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * <p/>
 * Creates, fills in, matches and destroys the resources of one kind (JDBC url,
 * JDBC XA, connector, JMS) for the pool manager. The pool keeps the resources in
 * ResourceHandles and calls back the allocator that made them.
 * <p/>
 */
public interface ResourceAllocator {

    /**
     * opens a new physical resource and wraps it in a handle
     */
    public ResourceHandle createResource() throws PoolingException;

    /**
     * sets the user connection and the XAResource of the handle
     */
    public void fillInResourceObjects(ResourceHandle resource)
            throws PoolingException;

    /**
     * Closes the connection handed to the application, leaving the pooled resource itself for
     * reuse or destroyResource.
     */
    public void closeUserConnection(ResourceHandle resource)
            throws PoolingException;

    /**
     * Frees the physical resource of a handle this allocator created; the pool reaches it through
     * the handle's allocator.
     */
    public void destroyResource(ResourceHandle resource)
            throws PoolingException;

    /**
     * true if the pooled resource may be handed to the caller this allocator serves
     */
    public boolean matchConnection(ResourceHandle resource);

    public boolean isTransactional();

    public boolean supportsReauthentication();

    public boolean shareableWithinComponent();

    public void cleanup(ResourceHandle resource) throws PoolingException;

    public Object getSharedConnection(ResourceHandle resource)
            throws PoolingException;

    public void transactionTimeout(ResourceHandle resource);

    /**
     * Stores the flag that getTimeoutFlag returns.
     */
    public void setTimeoutFlag(boolean flag);

    public boolean getTimeoutFlag();

    /**
     * takes over the data (request info ...) of another allocator of the same resource
     */
    public void setAllocatorData(ResourceAllocator otherAllocator);

    /**
     * The request info is part of the allocator data setAllocatorData copies.
     */
    public void setConnectionRequestInfo(ConnectionRequestInfo info);

    public ConnectionRequestInfo getConnectionRequestInfo();
}
