package com.sun.enterprise.resource;

import javax.transaction.xa.XAResource;

/**
 * <p/>
 * A resource (physical connection, JMS session ...) as the pool manager keeps it:
 * the resource itself, the spec and security info it was allocated for, the
 * allocator that made it and will destroy it, and, once filled in by the
 * allocator, the connection handed to the user and the XAResource the
 * transaction manager enlists.
 * <p/>
 */
public class ResourceHandle {

    /**
     * the physical resource
     */
    private Object resource;

    private ResourceSpec spec;

    private ResourceAllocator alloc;

    private ClientSecurityInfo info;

    /**
     * the connection handed to the application, set by fillInResourceObjects
     */
    private Object usercon;

    /**
     * the XAResource of the resource, set by fillInResourceObjects
     */
    private XAResource xares;

    /**
     * the component (bean instance, servlet ...) the resource is used by
     */
    private Object instance;

    /**
     * the number of user connections sharing this resource besides the first one
     */
    private int shareCount;

    /**
     * The user connection and XAResource stay null until fillInResourceObjects; the share count
     * starts at 0.
     */
    public ResourceHandle(Object resource, ResourceSpec spec,
                          ResourceAllocator alloc, ClientSecurityInfo info) {
        this.resource = resource;
        this.spec = spec;
        this.alloc = alloc;
        this.info = info;
    }

    public Object getResource() {
        return resource;
    }

    public ResourceSpec getResourceSpec() {
        return spec;
    }

    public ResourceAllocator getResourceAllocator() {
        return alloc;
    }

    public ClientSecurityInfo getClientSecurityInfo() {
        return info;
    }

    /**
     * Sets the user connection and the XAResource; called by the allocator when the
     * resource is handed out.
     */
    public void fillInResourceObjects(Object userConnection, XAResource xaRes) {
        // A null argument keeps the earlier value, so one call can set just one of the two.
        if (userConnection != null) {
            usercon = userConnection;
        }
        if (xaRes != null) {
            xares = xaRes;
        }
    }

    public Object getUserConnection() {
        return usercon;
    }

    public XAResource getXAResource() {
        return xares;
    }

    /**
     * A resource is transactional when its allocator is.
     */
    public boolean isTransactional() {
        // The allocator must be non-null here; it alone decides.
        return alloc.isTransactional();
    }

    /**
     * A transactional resource is enlisted through its XAResource.
     */
    public boolean supportsXA() {
        // Always the same answer as isTransactional: a transactional resource is taken to have an
        // XAResource.
        return isTransactional();
    }

    public Object getComponentInstance() {
        return instance;
    }

    public void setComponentInstance(Object instance) {
        this.instance = instance;
    }

    public int getShareCount() {
        return shareCount;
    }

    /**
     * Overwrites the count; 0 means only the first user connection uses the resource.
     */
    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Each increment must be paired with one decrementCount.
     */
    public void incrementCount() {
        shareCount++;
    }

    /**
     * The count is not checked and goes below zero on an unpaired call.
     */
    public void decrementCount() {
        shareCount--;
    }

    public String toString() {
        // Leaves out the allocator, security info and user connection.
        return "ResourceHandle[resource=" + resource + ", spec=" + spec
                + ", shareCount=" + shareCount + "]";
    }
}
