package com.elbelio.software.ejb.cm.connector;

import com.elbelio.software.ejb.cm.AuthenticationInfo;
import com.elbelio.software.ejb.cm.Resource;
import com.elbelio.software.ejb.cm.ResourceFactory;
import com.elbelio.software.ejb.cm.ResourcePool;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ValidatingManagedConnectionFactory;

/**
 * Makes the pooled connections of one connection definition of a resource adapter: the
 * pool asks it for new connections, for a free one matching a caller, and to check a free
 * one; the connector's object factory asks it for the connection manager that hands the
 * pool's connections to the components.
 */
public class ConnectorResourceFactory implements ResourceFactory {

    private final ResourceSpec resourceSpec;
    private final ManagedConnectionFactory managedConnectionFactory;
    private final int transactionSupport;

    private ResourcePool resourcePool = null;
    private ConnectorAuthenticationInfo defaultAuthenticationInfo = null;
    /**
     * Set for a member pool of a cluster pool. Connections then carry the root spec, not this
     * factory's own.
     */
    private ResourceSpec rootResourceSpec = null;
    private List<ResourceFactory> memberResourceFactories = null;

    /** Held while a connection factory is made over the shared ManagedConnectionFactory. */
    private final ReentrantLock connectionFactoryLock = new ReentrantLock();

    /**
     * @param transactionSupport ConnectorResource.NO_TRANSACTION, LOCAL_TRANSACTION or
     *                           XA_TRANSACTION, as the adapter's deployment descriptor says
     */
    public ConnectorResourceFactory(ResourceSpec resourceSpec,
                                    ManagedConnectionFactory managedConnectionFactory,
                                    int transactionSupport) {
        this.resourceSpec = resourceSpec;
        this.managedConnectionFactory = managedConnectionFactory;
        this.transactionSupport = transactionSupport;
    }

    public String getResourceType() {
        return managedConnectionFactory.getClass().getName();
    }

    public ManagedConnectionFactory getManagedConnectionFactory() {
        return managedConnectionFactory;
    }

    public void setResourcePool(ResourcePool pool, AuthenticationInfo defaultAuthInfo) {
        this.resourcePool = pool;
        this.defaultAuthenticationInfo = (ConnectorAuthenticationInfo) defaultAuthInfo;
    }

    ResourcePool getResourcePool() {
        return resourcePool;
    }

    ResourceSpec getRootResourceSpec() {
        return rootResourceSpec;
    }

    private ConnectorAuthenticationInfo authenticationInfo(AuthenticationInfo authInfo) {
        if (authInfo != null) {
            return (ConnectorAuthenticationInfo) authInfo;
        }
        if (defaultAuthenticationInfo != null) {
            return defaultAuthenticationInfo;
        }
        // Neither given: null subject and request info, leaving sign-on to the adapter's defaults.
        return new ConnectorAuthenticationInfo(null, null);
    }

    /**
     * A new physical connection of the adapter, for the caller's subject and request.
     */
    public Resource create(AuthenticationInfo authInfo) throws ResourceException {
        ConnectorAuthenticationInfo info = authenticationInfo(authInfo);
        ManagedConnection mc = managedConnectionFactory.createManagedConnection(
            info.getSubject(), info.getConnectionRequestInfo());
        return new ConnectorResource(this, mc, info,
            rootResourceSpec != null ? rootResourceSpec : resourceSpec, transactionSupport);
    }

    /**
     * The free connection the adapter picks for the caller (matchManagedConnections), or null.
     */
    public Resource match(LinkedList freeResources, AuthenticationInfo authInfo)
        throws ResourceException {
        ConnectorAuthenticationInfo info = authenticationInfo(authInfo);
        // The adapter matches ManagedConnections only, so the free resources are reduced to their
        // physical connections.
        Set candidates = new HashSet();
        for (Iterator i = freeResources.iterator(); i.hasNext();) {
            candidates.add(((Resource) i.next()).getPhysicalConnection());
        }
        // No free connection: null, without asking the adapter.
        if (candidates.isEmpty()) {
            return null;
        }
        ManagedConnection mc = managedConnectionFactory.matchManagedConnections(
            candidates, info.getSubject(), info.getConnectionRequestInfo());
        if (mc == null) {
            return null;
        }
        // Mapped back by identity. A connection the adapter returns that is not in the list gives
        // null.
        for (Iterator i = freeResources.iterator(); i.hasNext();) {
            Resource resource = (Resource) i.next();
            if (resource.getPhysicalConnection() == mc) {
                return resource;
            }
        }
        return null;
    }

    /**
     * False when the adapter reports the free connection as invalid; an adapter that cannot
     * tell keeps every connection.
     */
    public boolean validate(Resource freeResource) {
        if (!(managedConnectionFactory instanceof ValidatingManagedConnectionFactory)) {
            return true;
        }
        Set set = new HashSet();
        set.add(freeResource.getPhysicalConnection());
        try {
            Set invalid = ((ValidatingManagedConnectionFactory) managedConnectionFactory)
                .getInvalidConnections(set);
            // Only a connection the adapter lists as invalid fails; null or an empty set means
            // valid.
            return invalid == null || invalid.isEmpty();
        } catch (ResourceException e) {
            ExceptionLog.putCatchTrace("ResourceException", e, "com.elbelio.software.ejb.cm.connector.ConnectorResourceFactory.validate", "com/elbelio/software/ejb/cm/connector/ConnectorResourceFactory.java", 0);
            // An exception from the check counts as invalid.
            return false;
        }
    }

    public void setRootResourceSpec(ResourceSpec rootResourceSpec) {
        this.rootResourceSpec = rootResourceSpec;
    }

    public void setMemberResourceFactory(List<ResourceFactory> memberResourceFactory) {
        this.memberResourceFactories = memberResourceFactory;
    }

    /**
     * The connection manager for a lookup of the connection factory: the resource-ref of
     * the looking-up component decides between container and application sign-on and
     * whether connections are shared (container sign-on and shared without one). The
     * lock taken here is released by afterCreateConnectionFactory.
     */
    public ConnectionManager getConnectionManager(String jndiName, String lookupName) {
        // Still held on return. Each call adds one hold, and only afterCreateConnectionFactory on
        // the same thread releases it. Until then, other threads block here.
        connectionFactoryLock.lock();
        boolean isContainerAuth = true;
        boolean isShareable = true;
        PoolManager poolManager = Switch.getSwitch().getPoolManager();
        ResourceReferenceDescriptor ref = null;
        if (poolManager != null && lookupName != null) {
            try {
                // A failed lookup is treated as no resource-ref: container sign-on, shared.
                ref = poolManager.getResourceReference(lookupName);
            } catch (Exception e) {
                ref = null;
            }
        }
        if (ref != null) {
            // Only "Application" selects application sign-on; any other value, null included,
            // means container sign-on.
            isContainerAuth = !"Application".equals(ref.getAuthorization());
            // Only "Unshareable" turns sharing off.
            isShareable = !"Unshareable".equals(ref.getSharingScope());
        }
        return new ConnectorConnectionManager(resourcePool, resourceSpec,
            authenticationInfo(null), isContainerAuth, isShareable);
    }

    public void afterCreateConnectionFactory() {
        // Guarded, so a thread without the lock can call this without an
        // IllegalMonitorStateException; each call releases one hold.
        if (connectionFactoryLock.isHeldByCurrentThread()) {
            connectionFactoryLock.unlock();
        }
    }

    public String toString() {
        return "ConnectorResourceFactory[" + resourceSpec + ", " + managedConnectionFactory + "]";
    }
}
