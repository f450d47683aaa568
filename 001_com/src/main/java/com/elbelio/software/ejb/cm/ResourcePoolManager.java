package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePool;
import com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePoolImpl;
import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolConfiguration;
import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolException;
import com.elbelio.software.ejb.cm.clusterpool.ClusterRootResourcePool;
import com.elbelio.software.ejb.cm.clusterpool.ConnectionPoolStatusManager;
import com.elbelio.software.ejb.cm.clusterpool.RoundRobinClusterRootResourcePool;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.HJCAResource;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl;
import com.elbelio.software.ejb.mbean.MBeanResourceRecorder;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfiguration;
import com.elbelio.software.ejb.server.JarServer;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.ResourcePoolMBean;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;
import javax.resource.ResourceException;

/**
 * This class manages a collection of connection pools that are keyed by ResourceSpec.
 */
public class ResourcePoolManager implements PoolManagerMBean
{
    // System properties
    /**
     * The default validation timeout in seconds.
     */
    private static final int DEFAULT_VALIDATION_TIMEOUT = 5;

    /**
     * The default multiple of validation timeout.
     */
    private static final int DEFAULT_VALIDATION_TIMEOUT_MULTIPLE = 2;

    /**
     * The default suspend wait time in seconds.
     */
    private static final int DEFAULT_SUSPEND_WAITTIME = 2;

    /**
     * A system property that disables application authentication.
     */
    public  static final boolean APPLICATION_AUTHENTICATION_DISABLED
        = Boolean.getBoolean("ejbserver.connectionpool.applicationAuthentication.disabled");

    /**
     * A system property that enables connection association.
     */
    public  static final boolean ASSOCIATION_ENABLED
        = Boolean.getBoolean("ejbserver.connectionpool.association.enabled");

    /**
     * A system property that enables connection association even though
     * the connection handle is marked as unshareable in the descriptor.
     */
    public  static final boolean ASSOCIATION_ENABLED_DESPITE_UNSHAREABLE
        = Boolean.getBoolean("ejbserver.connectionpool.association.enabledDespiteUnshareableSetting");

    /**
     * A system property that enables the check of enlisting connections
     * to rollback-only transactions.
     */
    public  static final boolean CHECK_TRANSACTION_ENABLED
        = Boolean.getBoolean("ejbserver.connectionpool.checktransaction.enabled");

    /**
     * A system property that enables managing connection pool as a MBean.
     * (default= false)
     */
    public  static final boolean MANAGEABLE
        = Boolean.getBoolean("ejbserver.instrumentation.enabled");

    /**
     * A system property that specifies the validation timeout in seconds.
     */
    public  static final int VALIDATION_TIMEOUT
        = Integer.getInteger("ejbserver.connectionpool.validation.timeout", DEFAULT_VALIDATION_TIMEOUT).intValue();

    /**
     * A system property that specifies the multiple of validation timeout.
     */
    public  static final int VALIDATION_TIMEOUT_MULTIPLE
        = Integer.getInteger("ejbserver.connectionpool.validation.timeout.multiple", DEFAULT_VALIDATION_TIMEOUT_MULTIPLE).intValue();

    /**
     * A system property that specifies the suspend wait time(sec).
     */
    public  static final int SUSPEND_WAITTIME
        = Integer.getInteger("ejbserver.connectionpool.suspend.waittime", DEFAULT_SUSPEND_WAITTIME).intValue();


    /**
     * A system property that specifies the connection selection from the pool.
     * ("queue"(default) = first - in-first-out approach; returns the oldest connection from the pool
     *  "stack" = last-in-first-out approach; returns the most recent released connection from the pool)
     */

    public static int CONNECTION_SELECTION;
    public static final int QUEUE = 1;
    private static final String PROP_QUEUE = "queue";
    public static final int STACK = 2;
    private static final String PROP_STACK = "stack";
    static{
        // The value is compared case-sensitively. Anything other than exactly "queue" or "stack"
        // falls back to QUEUE.
        String connection_selection = System.getProperty("ejbserver.connectionpool.selection", PROP_QUEUE);        
        if(PROP_QUEUE.equals(connection_selection))
            CONNECTION_SELECTION = QUEUE;
        else if(PROP_STACK.equals(connection_selection))
            CONNECTION_SELECTION = STACK;
        else
            CONNECTION_SELECTION = QUEUE;
    }

    /**
     * A singleton instance of ResourcePoolManager.
     */
    private static final ResourcePoolManager resourcePoolManager = new ResourcePoolManager();

    /**
     * A collection of connection pools keyed by ResourceSpec.
     */
    private final Map<ResourceSpec, ResourcePool> resourcePools;

    // MBean Objects
    // status code for JCAResource.clearPool processes
    static final int CLEARPOOL_SUCCESS     = 0;
    /**
     * clearPool returns this for an unknown spec or an empty map. Cluster failures are thrown
     * instead of returned.
     */
    static final int CLEARPOOL_OTHER_ERROR = 1;


   // The map which associates MBean Object Names with the resource ID.
    // objectNames.get(resource ID) -> ObjectName
    private Map<String, ObjectName> objectNames = new HashMap<String, ObjectName>();
    /**
     * Member lists of started root pools, keyed by the root pool's resource ID.
     */
    private Map<String, List<String>> clusterMemberNames = new HashMap<String, List<String>>();

    /**
     * Constructs an instance of ResourcePoolManager.
     */
    private ResourcePoolManager()
    {
        // Every access to this map is made while holding the map's own monitor.
        resourcePools = new HashMap<ResourceSpec, ResourcePool>();

        // The property is written in both branches, so any value set for it at JVM start is
        // overwritten as soon as this class loads.
        if (CHECK_TRANSACTION_ENABLED)
        {
            // For irregular cases like that rollbackOnly transaction can't enlist connection.
            System.setProperty("ejbserver.distributedtx.checkEnlistingToRollbackOnlyTransaction", "true");
        }
        else
        {
            System.setProperty("ejbserver.distributedtx.checkEnlistingToRollbackOnlyTransaction", "false");
        }
    }

    /**
     * Returns a singleton instance of ResourcePoolManager.
     *
     * @return a singleton instance of ResourcePoolManager.
     */
    public static ResourcePoolManager getResourcePoolManager()
    {
        // The instance is created eagerly during class initialization.
        return resourcePoolManager;
    }

    /**
     * Starts a connection pool for the specified ResourceSpec.
     *
     * @param resourceSpec        the ResourceSpec to associate with the connection pool.
     * @param config              the connection pool configuration.
     * @param resourceFactory     a factory to create a resource(Connection, ClientResource, etc) from an associated ManagedConnectionFactory.
     * @param authenticationInfo  a subject to be used for authentication.
     *
     * @throws ResourceException  if it fails to start the connection pool.
     */
    public void startPool(ResourceSpec resourceSpec, PoolConfiguration config, ResourceFactory resourceFactory, AuthenticationInfo authenticationInfo)
            throws ResourceException
    {
        int maxPoolSize = config.getMaxPoolSize();
        int minPoolSize = config.getMinPoolSize();
        boolean requestQueue = config.getRequestQueueEnable();

        // A maximum of -1, or a minimum and maximum that are both 0, turns the request queue off
        // whatever the configuration says, so such a pool is always a NormalResourcePool.
        if ( ((maxPoolSize==0) && (minPoolSize==0)) || (maxPoolSize==-1) ) {
            requestQueue = false;
        }

        if (CMLog.ON_TRACE)
        {
            CMLog.trace(0, this, "startPool", 
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).append(", MinimumSize=").append(minPoolSize).append(", MaximumSize=").append(maxPoolSize).toString());
        }
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information(
                "KDJE80010-I", 
                new Object[] { resourceSpec, Integer.toString(minPoolSize),Integer.toString(maxPoolSize) });
        }

        // The pool is built before any MBean registration, so setJcaMBean can be called on it.
        ResourcePool pool = null;
        if (requestQueue)
        {
            pool = new BlockingResourcePool(resourceSpec, resourceFactory, authenticationInfo, config);
        }
        else
        {
            pool = new NormalResourcePool(resourceSpec, resourceFactory, authenticationInfo, config);
        }


        // MBean Register
        MBeanControl mbeanCtl = MBeanControl.getInstance();

        // This key must match the one stopPool removes with, or the MBean would stay registered
        // after the pool stops.
        String resourceId = resourceSpec.getResourceIdWithoutConDef();
        String resourceName = resourceSpec.getResourceName();
        int    statEnabled  = resourceSpec.getStartMode();
        String applicationName = resourceSpec.getApplicationName();

        // The JCA MBean is registered once per resource ID without the connection definition part.
        // A later pool whose spec maps to the same ID keeps the existing registration and never
        // gets setJcaMBean called on it.
        if ( mbeanCtl != null && objectNames.get(resourceId) == null )
        {
            ObjectName objectName = mbeanCtl.registerJCAResourceMBean(MBeanControl.RESOURCE_ADAPTER_TYPE.STANDARD,
                                                                      resourceName, resourceName, "",
                                                                      applicationName, statEnabled);
            if (objectName != null)
            {
                pool.setJcaMBean((HJCAResource)mbeanCtl.getMBean(objectName));
                objectNames.put(resourceId, objectName);
            }
        }

        // Any pool already stored under an equal spec is replaced in the map.
        synchronized (this.resourcePools)
        {
            // The pool becomes visible to lookups only after its MBean is attached.
            this.resourcePools.put(resourceSpec, pool);
        }
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information("KDJE80011-I", new Object[] { resourceSpec, pool });
        }
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(1, this, "startPool",
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Starts a member pool for a cluster pool for the specified ResourceSpec.
     *
     * @param resourceSpec        the ResourceSpec to associate with the connection pool.
     * @param config              the member pool configuration.
     * @param resourceFactory     a factory to create a resource(Connection, ClientResource, etc) from an associated ManagedConnectionFactory.
     * @param authenticationInfo  a subject to be used for authentication.
     * @param connPoolStsManager  to control the connection pool status.
     *
     * @throws ResourceException  if it fails to start the member pool.
     */
    public void startClusterMemberPool(ResourceSpec resourceSpec, PoolConfiguration config, ResourceFactory resourceFactory, AuthenticationInfo authenticationInfo, ConnectionPoolStatusManager connPoolStsManager)
            throws ResourceException
    {
        // The cluster properties are reset before the sizes are read, so the sizes logged below
        // are the cluster member values.
        config.resetConfigurationPropertiesForClusterPool(resourceSpec.getResourceId());
        int maxPoolSize = config.getMaxPoolSize();
        int minPoolSize = config.getMinPoolSize();

        if (CMLog.ON_TRACE)
        {
            CMLog.trace(0, this, "startClusterMemberPool", 
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).append(", MinimumSize=").append(minPoolSize).append(", MaximumSize=").append(maxPoolSize).toString());
        }
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information(
                "KDJE80400-I", 
                new Object[] { resourceSpec, Integer.toString(minPoolSize),Integer.toString(maxPoolSize) });
        }

        ClusterMemberResourcePoolImpl clusterMemberPool = null;
        clusterMemberPool = new ClusterMemberResourcePoolImpl(resourceSpec, resourceFactory, authenticationInfo, config, connPoolStsManager);

        synchronized (this.resourcePools)
        {
            // Member pools get no MBean here. startClusterRootPool attaches one later, looking the
            // pool up by name.
            this.resourcePools.put(resourceSpec, clusterMemberPool);
        }
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information("KDJE80401-I", new Object[] { resourceSpec, clusterMemberPool });
        }
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(1, this, "startClusterMemberPool",
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Starts a root pool for a cluster pool for the specified ResourceSpec.
     *
     * @param resourceSpec        the ResourceSpec to associate with the connection pool.
     * @param resourceFactory     a factory to create a resource(Connection, ClientResource, etc) from an associated ManagedConnectionFactory.
     * @param config              the cluster pool configuration.
     * @param authenticationInfo  a subject to be used for authentication.
     */
    public void startClusterRootPool(ResourceSpec resourceSpec, ResourceFactory resourceFactory, ClusterPoolConfiguration config, AuthenticationInfo authenticationInfo)
    {
        ClusterRootResourcePool clstPool = null;
        ClusterPoolConfiguration.Algorithm selectionAlgorithm = config.getAlgorithm();

        if (CMLog.ON_TRACE)
        {
            CMLog.trace(0, this, "startClusterRootPool", 
                    new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information(
                "KDJE80402-I", 
                new Object[] { resourceSpec });
        }

        // Only ROUNDROBIN creates a pool. For any other algorithm, clstPool stays null and null is
        // stored under the spec.
        switch (selectionAlgorithm) {
            case ROUNDROBIN:
                clstPool = new RoundRobinClusterRootResourcePool(resourceSpec, resourceFactory, config, authenticationInfo);
                break;
        }

        //MBean Register
            MBeanControl mbeanCtl = MBeanControl.getInstance();
            // The root MBean is keyed by the full resource ID, not the one without the connection
            // definition. stopClusterRootPool removes it with the same key.
            String resourceId = resourceSpec.getResourceId();
            int    statEnabled  = resourceSpec.getStartMode();
            String applicationName = resourceSpec.getApplicationName();
            // MBeans are registered only when the spec carries no application name. Member MBeans
            // are registered first, keyed by member name, and the root MBean after them, keyed by
            // resource ID.
            if ( mbeanCtl != null && applicationName == null ) {
                // The member list is kept per root pool, keyed by resource ID.
                // stopClusterRootPool unregisters from the list stored for its own root pool.
                List<String> memberNames = config.getMemberPoolList();
                clusterMemberNames.put(resourceId, memberNames);
                for ( int i = 0; i < memberNames.size(); i++ ) {
                    String resourceName = memberNames.get(i);
                    ObjectName objectName = mbeanCtl.registerJCAResourceMBean(MBeanControl.RESOURCE_ADAPTER_TYPE.MEMBER,
                                                                              resourceName, resourceName, resourceId,
                                                                              applicationName, statEnabled);
                    if (objectName != null)
                    {
                        // The member pool is found by name in the pool map, so each member must
                        // have been started before its root pool.
                        getClusterMemberResourcePool(new ResourceSpec(resourceName, 3)).setJcaMBean((HJCAResource)mbeanCtl.getMBean(objectName));
                        objectNames.put(resourceName, objectName);
                    }
                }

                ObjectName objectName = mbeanCtl.registerJCAResourceMBean(MBeanControl.RESOURCE_ADAPTER_TYPE.ROOT,
                                                                          resourceId, resourceId, "",
                                                                          applicationName, statEnabled);
                if (objectName != null)
                {
                    clstPool.setJcaMBean((HJCAResource)mbeanCtl.getMBean(objectName));
                    objectNames.put(resourceId, objectName);
                }
            }
        synchronized (this.resourcePools)
        {
            // The root pool is stored after its members' MBeans are set.
            this.resourcePools.put(resourceSpec, clstPool);
        }
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information("KDJE80403-I", new Object[] {resourceSpec, clstPool });
        }
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(1, this, "startClusterRootPool",
                        new StringBuffer().append("ResourceSpec=").append(clstPool).toString());
        }
    }

    /**
     * Stops the connection pool for the specified ResourceSpec.
     *
     * @param resourceSpec        the ResourceSpec associated with the connection pool.
     */
    public void stopPool(ResourceSpec resourceSpec)
    {
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(0, this, "stopPool",
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information("KDJE80012-I", new Object[] { resourceSpec });
        }
        MBeanControl mbeanCtl = MBeanControl.getInstance();
        if (mbeanCtl != null) 
        {
            String resourceId = resourceSpec.getResourceIdWithoutConDef();

            // The MBean is unregistered before the pool is stopped.
            if (objectNames.get(resourceId) != null)
            {
                ObjectName objectName = (ObjectName) objectNames.remove(resourceId);
                if (objectName != null)
                {
                    mbeanCtl.unregisterMBean(objectName);
                }
            }
        }
        // The pool is stopped even when no MBean was registered.
        removeAndStopPool(resourceSpec);
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information("KDJE80013-I", new Object[] {resourceSpec });
        }
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(1, this, "stopPool",
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Stops the member pool for a cluster pool for the specified ResourceSpec.
     *
     * @param resourceSpec        the ResourceSpec associated with the member pool.
     */
    public void stopClusterMemberPool(ResourceSpec resourceSpec)
    {
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(0, this, "stopClusterMemberPool",
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information("KDJE80404-I", new Object[] { resourceSpec });
        }
        // Member pools do not unregister MBeans here. stopClusterRootPool removes them by name.
        removeAndStopPool(resourceSpec);
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information("KDJE80405-I", new Object[] { resourceSpec });
        }
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(1, this, "stopClusterMemberPool",
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Stops the root pool for a cluster pool for the specified ResourceSpec.
     *
     * @param resourceSpec        the ResourceSpec associated with the root pool.
     */
    public void stopClusterRootPool(ResourceSpec resourceSpec)
    {
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(0, this, "stopClusterRootPool", 
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information("KDJE80406-I", new Object[] { resourceSpec });
        }
        //MBean Unregister
        MBeanControl mbeanCtl = MBeanControl.getInstance();
        if (mbeanCtl != null) {
            // This key matches the one used for the root in startClusterRootPool. stopPool would
            // use a different key form.
            ObjectName objectName = (ObjectName) objectNames.remove(resourceSpec.getResourceId());
            if (objectName != null)
                mbeanCtl.unregisterMBean(objectName);
            // Member MBeans are removed by name using the list saved when the root pool started.
            List<String> memberNames = clusterMemberNames.remove(resourceSpec.getResourceId());
            for ( int i = 0; memberNames != null && i < memberNames.size(); i++ ) {
                objectName = objectNames.remove(memberNames.get(i));
                if (objectName != null)
                    mbeanCtl.unregisterMBean(objectName);
            }
        }
        // The root pool is stopped after its MBeans and its members' MBeans are unregistered.
        removeAndStopPool(resourceSpec);
        if (CMLog.ON_INFORMATION)
        {
            CMLog.information("KDJE80407-I", new Object[] { resourceSpec });
        }
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(1, this, "stopClusterRootPool",
                    new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    private void removeAndStopPool(ResourceSpec resourceSpec)
    {
        ResourcePool resourcePool = null;
        synchronized (this.resourcePools)
        {
            // The pool is taken out of the map under the lock, but stop() runs after the lock is
            // released. A slow stop therefore does not block other lookups, and a second caller
            // finds nothing and stops nothing.
            resourcePool = (ResourcePool)this.resourcePools.remove(resourceSpec);          
        }
        if (resourcePool != null)
        {
            resourcePool.stop();
        }
    }

    /**
     * Returns the connection pool associated with the specified ResourceSpec.
     *
     * @param resourceSpec  the ResourceSpec associated with the connection pool.
     * @return              the connection pool associated with the specified ResourceSpec.
     */
    public ResourcePool getResourcePool(ResourceSpec resourceSpec)
    {
        synchronized (this.resourcePools)
        {
            return (ResourcePool) this.resourcePools.get(resourceSpec);
        }
    }

    public ClusterMemberResourcePool getClusterMemberResourcePool(ResourceSpec resourceSpec)
    {
        // A spec with no pool returns null. A spec whose pool is not a cluster member fails the
        // cast, and that also returns null.
        try {
            synchronized (this.resourcePools)
            {
                // The cast happens inside the try, so a wrong pool type is caught right here.
                return (ClusterMemberResourcePool) this.resourcePools.get(resourceSpec);
            }
        } catch (ClassCastException cce) {
            // This means that the target pool is a standard type but checking operations
            // were called to the type of the member of the cluster pool.
            // In this case, "null" will be returned to indicate the pool of the spec is not the cluster member pool.
            ExceptionLog.putCatchTrace("ClassCastException", cce, "com.elbelio.software.ejb.cm.ResourcePoolManager.getClusterMemberResourcePool", "com/elbelio/software/ejb/cm/ResourcePoolManager.java", 452);
            return null;
        }
    }

    public int getConnectionPoolState(JarServer jarserver, String applicationName, ResourceSpec resourceSpec)
            throws EJBServerException
    {
        ClusterMemberResourcePool pool = null;
        ResourcePool resourcePool = this.getResourcePool(resourceSpec);
        // Only cluster member pools report their own status. Standard pools and missing pools both
        // take the stopped-pool path below.
        if (resourcePool instanceof ClusterMemberResourcePool) {
            pool = (ClusterMemberResourcePool)resourcePool;
        }
        if (pool != null) {
            return pool.getConnectionPoolStatus();
        } else {
            return ConnectionPoolStatusManager.getConnectionPoolStatusWhenPoolStopped(jarserver, applicationName, resourceSpec);
        }
    }

    public int clearPool(ResourceSpec resourceSpec, int pmode)
            throws ClusterPoolException
    {
        CMLog.error("KDJE80014-I", new Object[] { resourceSpec, Integer.toString(pmode) });

        // A non-null spec clears only that pool. A null spec clears every pool in the map.
        if (resourceSpec != null) {
            ResourcePool pool =null;
            synchronized(resourcePools) {
                // The lookup holds the lock, but clearPool itself runs outside it.
                pool = (ResourcePool)resourcePools.get(resourceSpec);
            }

            // An unknown spec returns the error code without throwing.
            if (pool == null) {
                // Uerror : clearPool
                CMLog.error("KDJE80016-E", new Object[] { resourceSpec, Integer.toString(pmode) });
                return CLEARPOOL_OTHER_ERROR;
            }

            // A ClusterPoolException is logged and rethrown. Any other exception is only traced,
            // and the method still reports success.
            try {
                pool.clearPool(pmode);
            } catch (ClusterPoolException clstpex) {
                ExceptionLog.putCatchTrace("ClusterPoolException", clstpex, "com.elbelio.software.ejb.cm.ResourcePoolManager.clearPool", "com/elbelio/software/ejb/cm/ResourcePoolManager.java", 517);
                // The error message is logged before the exception is rethrown.
                CMLog.error("KDJE80016-E", new Object[] { resourceSpec, Integer.toString(pmode) });
                throw clstpex;
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.cm.ResourcePoolManager.clearPool", "com/elbelio/software/ejb/cm/ResourcePoolManager.java", 521);
            }
        } else {
            Object[] pools = null;
            ClusterPoolException tmpException = null;

            synchronized(resourcePools) {
                if(resourcePools.size() > 0) {
                    // The pools are copied so that clearPool runs outside the map lock.
                    pools = resourcePools.values().toArray(); // create copy
                }
            }
            
            // An empty map counts as an error, not as a success with nothing to do.
            if (pools == null || pools.length == 0) {
                // Uerror : clearPool
                CMLog.error("KDJE80016-E", new Object[] { resourceSpec, Integer.toString(pmode) });
                return CLEARPOOL_OTHER_ERROR;
            }

            for (int i = 0; i < pools.length; i++) {
                try {
                    // Cluster root pools are skipped here. Only the other entries in the map are
                    // cleared.
                    if (!(pools[i] instanceof ClusterRootResourcePool)) {
                        ((ResourcePool)pools[i]).clearPool(pmode);
                    }
                } catch (ClusterPoolException clstpex) {
                    ExceptionLog.putCatchTrace("ClusterPoolException", clstpex, "com.elbelio.software.ejb.cm.ResourcePoolManager.clearPool", "com/elbelio/software/ejb/cm/ResourcePoolManager.java", 544);
                    // Only the first ClusterPoolException is kept. The remaining pools are still
                    // cleared, and that first exception is thrown after the loop.
                    if (tmpException == null) {
                        tmpException = clstpex;
                    }
                } catch (Exception ex) {
                    ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.cm.ResourcePoolManager.clearPool", "com/elbelio/software/ejb/cm/ResourcePoolManager.java", 549);
                }
            }
            
            if (tmpException != null) {
                CMLog.error("KDJE80016-E", new Object[] { resourceSpec, Integer.toString(pmode) });
                // This is thrown only after every pool has been tried.
                throw tmpException;
            }
        }
        
        // Success is reported even when non-cluster exceptions were swallowed above.
        CMLog.error("KDJE80015-I", new Object[] { resourceSpec, Integer.toString(pmode) });
        return CLEARPOOL_SUCCESS;
    }

    public String listPool(ResourceSpec resourceSpec)
            throws ClusterPoolException
    {
        CMLog.error("KDJE80017-I", new Object[] { resourceSpec });

        // Output from the separate pools is concatenated with no separator added.
        StringBuffer s = new StringBuffer("");

        if (resourceSpec != null) {
            ResourcePool pool =null;
            synchronized(resourcePools) {
                pool = (ResourcePool)resourcePools.get(resourceSpec);
            }

            // An unknown spec gives null, not an empty string, so callers must check for null.
            if (pool == null) {
                CMLog.error("KDJE80019-E", new Object[] { resourceSpec });
                return null;
            }

            // Only a ClusterPoolException propagates. Other failures leave the buffer as it was
            // and return it.
            try {
                s.append(pool.listPool());
            } catch (ClusterPoolException clstpex) {
                ExceptionLog.putCatchTrace("Exception", clstpex, "com.elbelio.software.ejb.cm.ResourcePoolManager.listPool", "com/elbelio/software/ejb/cm/ResourcePoolManager.java", 587);
                // Uerror : listPool
                CMLog.error("KDJE80019-E", new Object[] { resourceSpec });
                throw clstpex;
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.cm.ResourcePoolManager.listPool", "com/elbelio/software/ejb/cm/ResourcePoolManager.java", 591);
            }
        } else {
            Object[] pools = null;

            synchronized(resourcePools) {
                if(resourcePools.size() > 0) {
                    pools = resourcePools.values().toArray(); // create copy
                }
            }

            // An empty map also gives null.
            if (pools == null || pools.length == 0) {
                // Uerror : listPool
                CMLog.error("KDJE80019-E", new Object[] { resourceSpec });
                return null;
            }

            for (int i = 0; i < pools.length; i++) {
                try {
                    // Root pools are left out. A pool that throws is traced and skipped, so the
                    // result may cover only some of the pools.
                    if (!(pools[i] instanceof ClusterRootResourcePool)) {
                        s.append(((ResourcePool)pools[i]).listPool());
                    }
                } catch (Exception ex) {
                    ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.cm.ResourcePoolManager.listPool", "com/elbelio/software/ejb/cm/ResourcePoolManager.java", 613);
                }
            }
        }
        
        CMLog.error("KDJE80018-I", new Object[] { resourceSpec });
        return s.toString();
    }

    public void suspendPool(ResourceSpec resourceSpec, ConnectionPoolStatusManager connPoolStsManager)
        throws ClusterPoolException
    {
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(0, this, "suspendPool", 
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }

        // A null spec does nothing, and no exit trace is written.
        if (resourceSpec != null) {
            ClusterMemberResourcePool clstPool =null;
            try {
                synchronized(resourcePools) {
                    // The cast throws when the pool is not a cluster member. A missing spec gives
                    // null without throwing.
                    clstPool = (ClusterMemberResourcePool)resourcePools.get(resourceSpec);
                }
            } catch (ClassCastException cce) {
                // This means that the target pool is a standard type but checking operations
                // were called to the type of the member of the cluster pool.
                if (CMLog.ON_TRACE)
                {
                    CMLog.trace(1, this, "suspendPool",
                                new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
                }
                // After this call clstPool is still null, so suspendManuallyWhenAdapterStopped
                // below is also called for a non-member pool.
                connPoolStsManager.cjsuspendpoolWhenAtapterNotMember();
            }

            try {
                // A null pool here means either that no pool is registered or that the pool was
                // not a member.
                if (clstPool == null) {
                    connPoolStsManager.suspendManuallyWhenAdapterStopped();
                } else {
                    // A member pool suspends itself, and the status manager is not called.
                    clstPool.suspendManually();
                }
            } finally {
                if (CMLog.ON_TRACE)
                {
                    CMLog.trace(1, this, "suspendPool",
                                new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
                }
            }
        }
    }

    public void resumePool(ResourceSpec resourceSpec, ConnectionPoolStatusManager connPoolStsManager)
        throws ClusterPoolException
    {
        if (CMLog.ON_TRACE)
        {
            CMLog.trace(0, this, "resumePool", 
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
        }

        // A null spec does nothing, and no exit trace is written.
        if (resourceSpec != null) {
            ClusterMemberResourcePool clstPool =null;
            try {
                synchronized(resourcePools) {
                    clstPool = (ClusterMemberResourcePool)resourcePools.get(resourceSpec);
                }
            } catch (ClassCastException cce) {
                // This means that the target pool is a standard type but checking operations
                // were called to the type of the member of the cluster pool.
                if (CMLog.ON_TRACE)
                {
                    CMLog.trace(1, this, "resumePool",
                        new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
                }
                // After this call clstPool is still null, so resumeManuallyWhenAdapterStopped
                // below is also called for a non-member pool.
                connPoolStsManager.cjresumepoolWhenAtapterNotMember();
            }

            try {
                if (clstPool == null) {
                    connPoolStsManager.resumeManuallyWhenAdapterStopped();
                } else {
                    // A member pool resumes itself, and the status manager is not called.
                    clstPool.resumeManually();
                }
            } finally {
                if (CMLog.ON_TRACE)
                {
                    CMLog.trace(1, this, "resumePool",
                                new StringBuffer().append("ResourceSpec=").append(resourceSpec).toString());
                }
            }
        }
    }

    /**
     * The followings are the implementations of MBean methods
     */
    public int getMBeanPoolUpperBound(ResourceSpec rs)
    {
        // Every MBean accessor treats a null spec, or a spec with no pool, as 0, false or null, or
        // does nothing. Each one casts the stored pool to ResourcePoolMBean.
        if (rs == null) return 0;

        ResourcePoolMBean pool = null;
        synchronized(resourcePools) {
            // The pool is read under the lock, but the pool itself is queried after the lock is
            // released.
            pool = (ResourcePoolMBean)resourcePools.get(rs);
        }

        if (pool == null) return 0;
        return pool.getMBeanPoolUpperBound();
    }

    public int getMBeanPoolLowerBound(ResourceSpec rs)
    {
        if (rs == null) return 0;

        ResourcePoolMBean pool = null;
        synchronized(resourcePools) {
            pool = (ResourcePoolMBean)resourcePools.get(rs);
        }

        if (pool == null) return 0;
        return pool.getMBeanPoolLowerBound();
    }

    public int getMBeanCurrentPoolSize(ResourceSpec rs)
    {
        if (rs == null) return 0;

        ResourcePoolMBean pool = null;
        synchronized(resourcePools) {
            pool = (ResourcePoolMBean)resourcePools.get(rs);
        }

        if (pool == null) return 0;
        return pool.getMBeanCurrentPoolSize();
    }

    public int getMBeanActiveConnectionCount(ResourceSpec rs)
    {
        if (rs == null) return 0;

        ResourcePoolMBean pool = null;
        synchronized(resourcePools) {
            pool = (ResourcePoolMBean)resourcePools.get(rs);
        }

        if (pool == null) return 0;
        return pool.getMBeanActiveConnectionCount();
    }

    public int getMBeanFreeConnectionCount(ResourceSpec rs)
    {
        if (rs == null) return 0;

        ResourcePoolMBean pool = null;
        synchronized(resourcePools) {
            pool = (ResourcePoolMBean)resourcePools.get(rs);
        }

        if (pool == null) return 0;
        return pool.getMBeanFreeConnectionCount();
    }
        
    public MBeanResourceRecorder getMBeanResourceRecorder(ResourceSpec rs)
    {
        if (rs == null) return null;

        ResourcePoolMBean pool = null;
        synchronized(resourcePools) {
            pool = (ResourcePoolMBean)resourcePools.get(rs);
        }

        if (pool == null) return null;
        return pool.getMBeanResourceRecorder();
    }

    public void setMBeanResourceRecorder(ResourceSpec rs, MBeanResourceRecorder recorder)
    {
        // A null spec or a missing pool drops the recorder silently.
        if (rs == null) return;

        ResourcePoolMBean pool = null;
        synchronized(resourcePools) {
            pool = (ResourcePoolMBean)resourcePools.get(rs);
        }

        if (pool == null) return;
        pool.setMBeanResourceRecorder(recorder);
    }

    public boolean getMBeanCollectStatistics(ResourceSpec rs)
    {
        if (rs == null) return false;


        ResourcePoolMBean pool = null;
        synchronized(resourcePools) {
            pool = (ResourcePoolMBean)resourcePools.get(rs);
        }

        if (pool == null) return false;
        return pool.getMBeanCollectStatistics();
    }

    public void setMBeanCollectStatistics(ResourceSpec rs, boolean enabled)
    {
        // A null spec or a missing pool drops the setting silently.
        if (rs == null) return;

        ResourcePoolMBean pool = null;
        synchronized(resourcePools) {
            pool = (ResourcePoolMBean)resourcePools.get(rs);
        }

        if (pool == null) return;
        pool.setMBeanCollectStatistics(enabled);
    }
}
