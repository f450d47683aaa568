package com.elbelio.software.ejb.cm.clusterpool;

import com.elbelio.software.ejb.cm.AuthenticationInfo;
import com.elbelio.software.ejb.cm.BlockingResourcePool;
import com.elbelio.software.ejb.cm.PoolInfoEditor;
import com.elbelio.software.ejb.cm.Resource;
import com.elbelio.software.ejb.cm.ResourceDestroyWork;
import com.elbelio.software.ejb.cm.ResourceFactory;
import com.elbelio.software.ejb.cm.SuspendPoolWork;
import com.elbelio.software.ejb.cm.ValidationWork;
import com.elbelio.software.ejb.cm.WorkerThread;
import com.elbelio.software.ejb.cm.connector.ConnectorAuthenticationInfo;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfiguration;
import com.elbelio.software.ejb.server.MessageLogger;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.resource.ResourceException;
import javax.resource.spi.ResourceAllocationException;

/**
 * ResourcePool which is in cluster system environment.
 */
public class ClusterMemberResourcePoolImpl extends BlockingResourcePool
                                           implements ClusterMemberResourcePool
{
    // Fields - private
    private String rootResourceName = null;                 // The resource adapter name of root transactional resource

    private ConnectionPoolStatusManager poolStatusManager;  // Resource pool status manager

    // Fields - final
    private final String NOT_APPLICABLE = "N/A";

    private final boolean warmupEnable;

    // Fields - Failure control
    private TimerTask resourceCheckTimerTask = null;
    private long dbCheckInterval = 30000L;

    private boolean autoSuspendEnable = true;
    private boolean autoResumeEnable = true;

    // Lock objects
    private final Object lockForWarmingUpNow = new Object();
    private final Object lockForRootResourceName = new Object();
    private final Object lockForAutoResumeEnable = new Object();
    private final Object lockForResourceCheckTimerTask = new Object();

    /**
     * Creates a new ClusterMemberResourcePoolImpl.
     * @param resourceSpec Connection resource information
     * @param resourceFactory Resource factory class
     * @param authInfo Authentication information
     * @param poolConfig Resource pool configuration information
     * @param poolStatusManager Resource pool status manager
     * @throws ResourceException If fails to create resource instance.
     */
    public ClusterMemberResourcePoolImpl(ResourceSpec resourceSpec,
                                         ResourceFactory resourceFactory,
                                         AuthenticationInfo authInfo,
                                         PoolConfiguration poolConfig,
                                         ConnectionPoolStatusManager poolStatusManager)
        throws ResourceException
    {
        // The base pool is built first so resourceSpec, authInfo and the worker threads exist
        // before the status manager starts.
        super(resourceSpec, resourceFactory, authInfo, poolConfig, false);
        this.poolStatusManager = poolStatusManager;
        this.warmupEnable = poolConfig.getWarmupEnabled();
        // poolStart must run before isRunningStatus is checked; warm up runs only when the pool
        // starts in a running state.
        this.poolStatusManager.poolStart();

        if (this.poolStatusManager.isRunningStatus()) {
            if (warmupEnable) {
                warmUp();
            }
        }
    }

    /**
     * Gets a resource from the pool. Waits if the resources are not available.
     * @param authInfo Authentication information
     * @return Resource instance.
     * @throws ResourceException If fails to allocate a new resource
     * or fails to validate resources.
     */
    @Override
    public Resource getResource(AuthenticationInfo authInfo)
        throws ResourceException
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "getResource",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80412-I", new Object[]{resourceSpec});
        }

        // The caller's subject is replaced by the pool owner's subject before any resource is
        // looked up or created, so all connections use the owner's credentials.
        switchMemberAuthenticationSubject(authInfo);
        Resource resource = null;

        // Wait for queuing
        try {
            // getResource waits here for a queue slot; getReservedResource skips this step, so its
            // caller must already hold a permit.
            queuingSemaphore.acquire();
        } catch (ResourceException ce) {
            // A rejected queue wait counts as a failed request; the permit was never taken, so
            // nothing is released here.
            incrementFailedRequestCount();
            String msg = "Failed to allocate a resource, cause= " + ce.getMessage();
            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this,
                            "getResource",
                            new StringBuffer().append("ResourceSpec=").append(resourceSpec)
                            .append(", ").append(msg).toString());
            }
            throw ce;
        }

        try {
            // On failure innerGetResource has already released or canceled the permit and counted
            // the failure.
            resource = innerGetResource(authInfo);
        } catch (ResourceException ce) {
            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this,
                            "getResource",
                            new StringBuffer()
                            .append("ResourceSpec=").append(resourceSpec)
                            .append(", ").append(resource).toString());
            }
            throw ce;
        }

        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80050-I", new Object[]{resourceSpec, resource});
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "getResource",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec)
                        .append(", ").append(resource).toString());
        }

        return resource;
    }

    /**
     * Gets a reserved resource from the pool.
     * This method is same as getResource(AuthenticationInfo authInfo) method
     * except that it does not wait for queuing.
     * @param authInfo Authentication information
     * @return Resource to be returned to the pool
     * @throws ResourceException If fails to allocate a new resource
     * or fails to validate resources.
     */
    public Resource getReservedResource(AuthenticationInfo authInfo)
        throws ResourceException
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "getReservedResource",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80412-I", new Object[]{resourceSpec});
        }

        switchMemberAuthenticationSubject(authInfo);
        Resource resource = null;

        try {
            resource = innerGetResource(authInfo);
        } catch (ResourceException ce) {
            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this,
                            "getReservedResource",
                            new StringBuffer()
                            .append("ResourceSpec=").append(resourceSpec)
                            .append(", ").append(resource).toString());
            }
            throw ce;
        }

        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80050-I", new Object[]{resourceSpec, resource});
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "getReservedResource",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec)
                        .append(", ").append(resource).toString());
        }

        return resource;
    }

    /**
     * Internal method of getResource(AuthenticationInfo authInfo) and
     * getReservedResource(AuthenticationInfo authInfo)
     * @param authInfo Authentication iformation
     * @return Available resource
     * @throws ResourceException If any exception occurred
     */
    private Resource innerGetResource(AuthenticationInfo authInfo)
        throws ResourceException
    {
        Resource resource = null;
        String cause = null;
        boolean validationError = false;

        // Try to get free resource.
        resource = getResourceFromFreeResources(authInfo);

        if (resource != null) {
            try {
                // A pooled resource that fails validation is dropped here and a new one is created
                // below in its place.
                boolean valid = validateResource(resource);
                if (!valid) {
                    cause = "Failed to validate a connection.";
                    resource = null; // Will try to create
                }
            } catch (ResourceException ce) { // No new resource is created in this case
                ExceptionLog.putCatchTrace("ResourceException",
                                           ce,
                                           "com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePoolImpl.innerGetResource",
                                           "com/elbelio/software/ejb/cm/clusterpool/ClusterMemberResourcePoolImpl.java",
                                           190);
                cause = ce.getMessage();
                resource = null;
                validationError = true;
            }
        }

        // Try to create a new resource
        try {
            // A validation exception skips creating a replacement, so the request fails outright;
            // only a validation that returns false falls through to createResource.
            if (resource == null && !validationError) {
                resource = createResource(authInfo);
                // createResource returning null without an exception is treated as a failure with
                // a generic cause.
                if (resource == null) {
                    cause = "Internal error occurred.";
                }
            }
        } catch (ResourceException ce) {
            cause = ce.toString();
        }

        if (resource == null) {
            StringBuilder sb = new StringBuilder("Failed to allocate a resource.");
            if (cause != null) {
                sb.append(", cause=").append(cause);
            }
            // The semaphore permit taken by getResource must be given back on every failure path;
            // with auto suspend the pool is suspended first and the permit is returned as a
            // canceled request, otherwise it is released normally.
            if (autoSuspendEnable) {
                // Any single allocation failure suspends the whole pool when auto suspend is on,
                // not just this request.
                suspendAutomatically(cause);
                queuingSemaphore.releaseCanceledRequest();
            } else {
                queuingSemaphore.release();
            }
            incrementFailedRequestCount();
            throw new ResourceAllocationException(sb.toString());
        }

        // Reached only when a resource was obtained; pool size, last use time, root application
        // info and the adjustment size are recorded for each successful handout.
        recordConnectionPoolSize();

        resource.touchLastUseTime();
        resource.setRootApInfo(CprfWrapper.getRootApInfoString());
        touchAdjustmentSize();

        return resource;
    }

    /**
     * Returns whether it is possible to get connections from the resource pool.
     * @return The flag whether it is possible to get a resource
     */
    public boolean canGetResource()
    {
        boolean result = false;
        // A pool that is not running never hands out a permit.
        if (this.isAlive()) {
            // tryAcquire runs under the semaphore's monitor so the check and the take happen as
            // one step; a true result means a permit is now held and must later be returned.
            synchronized (queuingSemaphore) {
                result = queuingSemaphore.tryAcquire();
            }
        }

        return result;
    }

    /**
     *  Switch subject of ConnectorAuthenticationInfo to member's subject.
     *  Invoker's subject is replaced into member's subject.
     * @param authInfo Invoker's authentication instance.
     */
    private void switchMemberAuthenticationSubject(AuthenticationInfo authInfo)
    {
        ((ConnectorAuthenticationInfo)authInfo).switchSubject((ConnectorAuthenticationInfo)this.authInfo);
    }

    /**
     * Suspends the resource pool automatically.
     * @param asCause Cause of suspend
     */
    public void suspendAutomatically(String asCause)
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "suspnedAutomatically",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        // If the status manager refuses the suspend, nothing else is done: the queue is not
        // canceled and no cleanup starts.
        try {
            poolStatusManager.suspendAutomatically(asCause);
        } catch (ResourceException re) {
            ExceptionLog.putCatchTrace("ResourceException",
                                       re,
                                       "com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePoolImpl.suspendAutomatically",
                                       "com/elbelio/software/ejb/cm/clusterpool/ClusterMemberResourcePoolImpl.java",
                                       283);
            return;
        }

        // Waiting requests are canceled before cleanup so they stop queuing on a pool that is
        // about to lose all its resources.
        queuingSemaphore.cancel();
        cleanupByWorkerThread();

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "suspnedAutomatically",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Resumes the resource pool automatically after the database failure is recovered.
     */
    public void resumeAutomatically()
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "resumeAutomatically",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        // If the status change is refused, the health check task keeps running and will try again.
        try {
            poolStatusManager.resumeAutomatically();
        } catch (ResourceException re) {
            ExceptionLog.putCatchTrace("ResourceException",
                                       re,
                                       "com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePoolImpl.resumeAutomatically",
                                       "com/elbelio/software/ejb/cm/clusterpool/ClusterMemberResourcePoolImpl.java",
                                       307);
            return;
        }

        // The health check task is stopped before warm up so it cannot try a second resume while
        // this one is in progress.
        stopDBCheckTask();

        if (warmupEnable) {
            // A failed warm up does not report success; cleanup is started so the pool goes back
            // toward suspended.
            if (warmUp()) {
                poolStatusManager.warmupSuccessed();
            } else {
                cleanupByWorkerThread();
            }
        } else {
            poolStatusManager.warmupSuccessed();
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "resumeAutomatically",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Manually suspends a resource pool.
     * @throws ClusterPoolException If fails to suspend the resource pool.
     */
    public void suspendManually()
        throws ClusterPoolException
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "suspendManually",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        // suspendManually returns false when the pool is already suspending or suspended; then
        // only the health check is stopped, so a manual suspend also turns off auto resume
        // checking.
        if (poolStatusManager.suspendManually()) {
            queuingSemaphore.cancel();
            cleanupByWorkerThread();
        } else {
            // Already suspending or suspended
            stopDBCheckTask();
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "suspendManually",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Manually resumes a resource pool.
     * @throws ClusterPoolException If there are not enough free worker threads,
     * the status cannot be changed, or warm up fails.
     */
    public void resumeManually()
        throws ClusterPoolException
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "resumeManually",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        // Check the number of free worker threads
        synchronized (freeWorkerThreads) {
            // Resume needs at least maxSize free worker threads; otherwise it fails before any
            // status change.
            if (freeWorkerThreads.size() < this.maxSize) {
                CMLog.message("KDJE49670-E", new Object[]{this.resourceName});
                if (CMLog.ON_ERROR) {
                    CMLog.error("KDJE80428-E",
                                new Object[]{this.resourceSpec});
                }
                if (CMLog.ON_TRACE) {
                    CMLog.trace(1, this,
                                "resumeManually",
                                new StringBuffer()
                                .append("ResourceSpec=").append(resourceSpec).toString());
                }
                throw new ClusterPoolException("KDJE49670-E",
                                               MessageLogger.formatrb("KDJE49670-E"),
                                               new String[]{this.resourceName});
            }
        }

        // Status is changed before warm up, so a failed warm up leaves cleanup to return the pool
        // to suspended and the caller gets an exception.
        poolStatusManager.resuemManually();
        stopDBCheckTask();

        if (warmupEnable) {
            if (warmUp()) {
                poolStatusManager.warmupSuccessed();
            } else {
                cleanupByWorkerThread();
                throw new ClusterPoolException("KDJE49681-E",
                                               MessageLogger.formatrb("KDJE49681-E"),
                                               new String[]{this.resourceName});
            }
        } else {
            poolStatusManager.warmupSuccessed();
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "resumeManually",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Returns whether a resource pool is aliveness.
     * @return The flag indicating whether a resource pool is aliveness.
     */
    public boolean isAlive()
    {
        return poolStatusManager.isRunningStatus();
    }

    /**
     * Returns whether a resource pool is in AUTO_SUSPENDED status.
     * @return The flag indicating whether a resource pool is in AUTO_SUSPENDED status
     */
    public boolean isAutoSuspended()
    {
        return poolStatusManager.isAutoSuspendedStatus();
    }

    /**
     * Returns a resource pool name.
     * @return A resource pool name
     */
    public String getResourcePoolName()
    {
        return this.resourceName;
    }

    /**
     * Returns the resource adapter name of a root transactional resource.
     * @return The resource adapter name of a root transactional resource
     */
    public String getRootResourceAdapterName()
    {
        // Reads and writes of rootResourceName share one lock so callers on other threads see the
        // latest value.
        synchronized (lockForRootResourceName) {
            return this.rootResourceName;
        }
    }

    /**
     * Set the resource adapter name of a root transactional resource.
     * @param rootResourceName The resource adapter name of a root transactional resource
     */
    public void setRootResourceAdapterName(String rootResourceName)
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "setRootResourceAdapterName",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        synchronized (lockForRootResourceName) {
            this.rootResourceName = rootResourceName;
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "setRootResourceAdapterName",
                        new StringBuffer()
                        .append("rootResourceName=").append(rootResourceName)
                        .append(" ,ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Set resource pool configuration information.
     * Configuration information which not this class has is ignored.
     * @param setting Configuration information
     */
    public void setClusterPoolConfiguration(ClusterPoolConfiguration setting)
    {
        // Auto suspend is set before auto resume because setAutoResumeEnable may start the health
        // check task at once.
        this.setAutoSuspendEnable(setting.getPoolAutoSuspendEnable());
        this.setAutoResumeEnable(setting.getPoolAutoResumeEnable(),
                                 setting.getDBCheckInterval());
    }

    /**
     * Set resource's spec information of root transactional resource.
     * @param spec Resource specification information
     */
    public void setRootResourceSpec(ResourceSpec spec)
    {
        this.setRootResourceAdapterName(spec.getResourceId());

        // Holding the warm up lock keeps warm up, sweeping and adjustment from adding resources
        // while the shared spec is being switched, so every resource ends with the new spec.
        synchronized (lockForWarmingUpNow) {
            resourceFactory.setRootResourceSpec(spec);

            // Change SharedResourceSpec of all resource
            synchronized (allResources) {
                // The empty check only skips the loop; an empty pool still gets the new spec
                // through the factory.
                if (!allResources.isEmpty()) {
                    for (Resource resource : allResources) {
                        resource.setSharedResourceSpec(spec);
                    }
                }
            }
        }
    }

    /**
     * Returns status of resource pool for management.
     * @return connection pool status
     * @throws EJBServerException If fails to get status.
     */
    public int getConnectionPoolStatus() throws EJBServerException
    {
        return poolStatusManager.getConnectionPoolStatusIntValue();
    }

    /**
     * Set the autoSuspendEnable.
     * @param autoSuspendEnable autoSuspendEnable
     */
    private void setAutoSuspendEnable(boolean autoSuspendEnable)
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "setAutoSuspendEnable",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        this.autoSuspendEnable = autoSuspendEnable;

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "setAutoSuspendEnable",
                        new StringBuffer()
                        .append("autoSuspendEnable=").append(autoSuspendEnable)
                        .append(" ,ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Set the autoResumeEnable.
     * @param autoResumeEnable autoResumeEnable
     * @param dbCheckInterval dbCheckInterval in seconds
     */
    public void setAutoResumeEnable(boolean autoResumeEnable, int dbCheckInterval)
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "setAutoResumeEnable",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        synchronized (lockForAutoResumeEnable) {
            if (autoResumeEnable) {
                // The interval is given in seconds and kept in milliseconds: 30 becomes 30000.
                this.dbCheckInterval = dbCheckInterval * 1000L;
                this.autoResumeEnable = true;
                // The timer is created on first enable and kept afterwards; disabling does not
                // cancel it or any task already scheduled.
                if (this.timer == null) {
                    this.timer = new Timer();
                }
            } else {
                // With auto resume off the interval is 0, and startDBCheckTask then schedules
                // nothing because autoResumeEnable is false.
                this.dbCheckInterval = 0L;
                this.autoResumeEnable = false;
            }
        }
        // Called with false so a pool that is already auto suspended starts checking the database
        // at once, not after one interval.
        startDBCheckTask(false);

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "setAutoResumeEnable",
                        new StringBuffer()
                        .append("autoResumeEnable=").append(this.autoResumeEnable)
                        .append(" ,dbCheckInterval=").append(this.dbCheckInterval)
                        .append(" ,ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Returns Authentication information.
     * This information is authentication information of the owner of this pool.
     * @return Authentication information
     */
    public AuthenticationInfo getAuthenticationInfo()
    {
        return authInfo;
    }

    /**
     * Cleanup resources managed by resource pool by worker thread.
     * Uses extra worker thread if no more free worker threads.
     */
    protected void cleanupByWorkerThread()
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "cleanupByWorkerThread",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        WorkerThread thread = null;
        boolean isExtra = false;

        synchronized (freeWorkerThreads) {
            // With no free worker thread, a one-off thread is made so cleanup still runs; it is
            // logged as an error because the pool is short of threads.
            if (freeWorkerThreads.isEmpty()) { // Create an extra thread
                thread = new WorkerThread(freeWorkerThreads,
                                          "Creanup-ExtraThread",
                                          this.maxSize,
                                          this.resourceName);
                thread.start();
                isExtra = true;
                if (CMLog.ON_ERROR) {
                    CMLog.error("KDJE80427-E", new Object[]{this.resourceSpec});
                }
            } else {
                // A borrowed free thread returns to freeWorkerThreads when its work ends; the
                // extra thread is told to end instead.
                thread = freeWorkerThreads.removeFirst();
                if (CMLog.ON_INFORMATION) {
                    CMLog.information("KDJE80426-I", new Object[]{this.resourceSpec});
                }
            }
        }

        if (thread != null) {
            // The work runs asynchronously, so callers such as suspendAutomatically return before
            // cleanup is finished.
            thread.doWorkNoWait(new SuspendPoolWork(this));
            if (isExtra) {
                // The extra thread ends after this work
                thread.doDisappear();
            }

            if (CMLog.ON_TRACE) {
                CMLog.trace(1,
                            this,
                            "cleanupByWorkerThread",
                            new StringBuffer()
                            .append("ResourceSpec=").append(resourceSpec)
                            .append(", ThreadName=").append(thread.getName()).toString());
            }
        }
    }

    /**
     * Cleanup a resource pool for SUSPENDING.
     * Remove all connections and renew cluster pool information.
     */
    public void cleanupForSuspend()
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "cleanupForSuspend",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        if (CMLog.ON_ERROR) {
            CMLog.error("KDJE80420-W", new Object[]{resourceSpec});
        }

        // Destroy all free resources
        while (true) {
            Object[] resources = null;
            synchronized (freeResources) {
                if (freeResources.size() > 0) {
                    // The free list is copied and cleared under its lock so destroying happens
                    // outside the lock and no resource is handed out again.
                    resources = freeResources.toArray();
                    freeResources.clear();
                }
            }

            if (resources != null) {
                for (int i = 0; i < resources.length; i++) {
                    Resource resource = (Resource)resources[i];
                    try {
                        destroyByWorkerThread(resource);
                    } catch (ResourceException re) {
                        // When no worker thread is free the resource is destroyed on this thread
                        // instead.
                        resource.destroy();
                    } finally {
                        // Runs whether destroy was handed off or done inline, so the resource is
                        // always removed from pool bookkeeping.
                        resourceDestroyedWithoutRequestCountDecrement(resource);
                    }
                }
            }

            synchronized (allResources) {
                if (allResources.isEmpty()) {
                    break;
                }
            }

            // destroyByWorkerThread returns immeditely, sleep to wait finishing destroying
            try {
                // An interrupt is swallowed and the loop goes on, so the thread's interrupt status
                // is lost.
                Thread.sleep(SUSPEND_WAITTIME);
            } catch (InterruptedException ie) {
                // Ignore
            }
        }

        // Only after every resource is gone does the status move past suspending.
        poolStatusManager.endSuspending();

        if (CMLog.ON_ERROR) {
            CMLog.error("KDJE80421-W", new Object[]{resourceSpec});
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "cleanupForSuspend",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }
    }

    /**
     * Start database check task.
     * @param isRunning true: delay the first run by the check interval, false: run it at once.
     */
    public void startDBCheckTask(boolean isRunning)
    {
        // The task is scheduled only when auto resume is on and the pool is auto suspended; a pool
        // suspended manually is never checked.
        synchronized (lockForAutoResumeEnable) {
            if (autoResumeEnable) {
                if (isAutoSuspended()) {
                    synchronized (lockForResourceCheckTimerTask) {
                        // At most one health check task exists at a time; a second call while one
                        // is scheduled does nothing.
                        if (resourceCheckTimerTask == null) {
                            resourceCheckTimerTask = new ResourceHealthCheckTask();
                            // Both paths repeat every dbCheckInterval ms; only the first run
                            // differs, for example at 30000 ms the first check comes after 30 s or
                            // at once.
                            if (isRunning) {
                                // Delay of first run
                                timer.schedule(resourceCheckTimerTask,
                                               dbCheckInterval,
                                               dbCheckInterval);
                            } else {
                                // No delay of first run
                                timer.schedule(resourceCheckTimerTask,
                                               0L, dbCheckInterval);
                            }

                            if (CMLog.ON_INFORMATION) {
                                CMLog.information("KDJE80422-I",
                                                  new Object[]{resourceSpec, Long.toString(dbCheckInterval)});
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stop database check task.
     */
    public void stopDBCheckTask()
    {
        synchronized (lockForResourceCheckTimerTask) {
            if (resourceCheckTimerTask != null) {
                // Cancel stops later runs, but a run already in progress finishes.
                resourceCheckTimerTask.cancel();
                resourceCheckTimerTask = null;
                CMLog.error("KDJE80423-I", new Object[]{resourceSpec});
            }
        }
    }

    /**
     * Stops this resource pool.
     */
    @Override
    public void stop()
    {
        // Stop resume relation threads.
        synchronized (lockForAutoResumeEnable) {
            // Auto resume and auto suspend are turned off first so no health check or allocation
            // failure starts a new suspend or resume while the pool stops.
            autoResumeEnable = false;
        }
        autoSuspendEnable = false;

        // Wait end of suspend or resume.
        poolStatusManager.waitUntilRunningOrSuspended(SUSPEND_WAITTIME);

        // The base pool is stopped only after waiting for a running or suspended status, with
        // SUSPEND_WAITTIME as the bound.
        super.stop();
        poolStatusManager.poolStop();
    }

    /**
     * Validate a resource.
     * @param thread Worker thread
     * @param resource Resource for validation
     * @return Validation result. Resource is valid: true.
     * @throws ResourceException If fails to validate resource by worker thread
     */
    @Override
    protected boolean validateByWorkerThread(WorkerThread thread, Resource resource)
        throws ResourceException
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "validateByWorkerThread",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec)
                        .append(", ThreadName=").append(thread.getName()).toString());
        }

        boolean resultValidate = false;
        ValidationWork work = new ValidationWork(this, resource);
        // The validation runs on the worker with a time limit; on timeout the result is not
        // trusted and an exception is thrown instead.
        thread.doWork(work, VALIDATION_TIMEOUT);
        resultValidate = work.getResultValidate();

        // Validation timeout.
        if (work.isTimeout()) {
            CMLog.message("KDJE48602-W",
                          new Object[] {
                              resourceName, resource.getConnectionID(),
                              Integer.toHexString(Thread.currentThread().hashCode()),
                              CprfWrapper.getRootApInfoString()});
            CMLog.error("KDJE80383-W", new Object[]{resource});
            throw new ResourceException("Validation timeout occurred.");
        }

        // result for connection validation
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "validateByWorkerThread",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec)
                        .append(", ThreadName=").append(thread.getName()).toString());
        }

        return resultValidate;
    }

    /**
     * Destroys a resource at Suspending
     * @param resource Connection resource to be destroied
     * @throws ResourceException If fails to destroy the resource by worker threads.
     */
    private void destroyByWorkerThread(Resource resource)
        throws ResourceException
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "destroyByWorkerThread",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec)
                        .append(", Resource=").append(resource).toString());
        }

        WorkerThread thread = null;

        try {
            synchronized (freeWorkerThreads) {
                // removeFirst throws NoSuchElementException on an empty list; this is turned into
                // a ResourceException so the caller can destroy inline.
                thread = freeWorkerThreads.removeFirst();
            }
        } catch (NoSuchElementException re) {
            ExceptionLog.putCatchTrace("NoSuchElementException",
                                       re,
                                       "com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePoolImpl.destroyByWorkerThread",
                                       "com/elbelio/software/ejb/cm/clusterpool/ClusterMemberResourcePoolImpl.java",
                                       733);
            ResourceException ce = new ResourceException(re.toString());
            ce.initCause(re);
            throw ce;
        }

        if (thread != null) {
            // Destruction runs asynchronously; the caller polls allResources to know when it is
            // done.
            thread.doWorkNoWait(new ResourceDestroyWork(resource));
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "destroyByWorkerThread",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec)
                        .append(", Resource=").append(resource).toString());
        }
    }

    /**
     * Warm up resource pool.
     * Create and validate minSize connections.
     * @return - True: warmUp successed. - false: warmUp failed.
     */
    @Override
    protected boolean warmUp()
    {
        // This is WarmUP.
        boolean result = false;

        // With minSize 0 or less warm up always succeeds without creating anything.
        if (minSize > 0) {
            // Warm up holds this lock for its whole run, so sweeping, adjustment, the health check
            // and a spec change wait until it ends.
            synchronized (lockForWarmingUpNow) {
                CMLog.message("KDJE49511-I",
                              new Object[] {
                                  this.resourceName, this.resourceType,
                                  Integer.toString(this.minSize), Integer.toString(this.maxSize)
                              });
                String cause = null;

                while (true) {
                    // Check total resource size.
                    synchronized (lockForCurrentSize) {
                        // currentSize is raised before creating so other threads counting the pool
                        // size cannot overshoot minSize; each failure path lowers it again.
                        if (currentSize < minSize) {
                            // Increment currentSize before actual allocation.
                            currentSize++;
                        } else {
                            break; // out of while-looop
                        }
                    }

                    Resource resource = null;

                    // Create one resource.
                    try {
                        resource = resourceFactory.create(authInfo);
                        if (CMLog.ON_INFORMATION) {
                            CMLog.information("KDJE80030-I", new Object[]{resourceSpec, resource});
                        }
                    } catch (ResourceException ce) {
                        ExceptionLog.putCatchTrace("ResourceException",
                                                   ce,
                                                   "com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePoolImpl.warmUp",
                                                   "com/elbelio/software/ejb/cm/clusterpool/ClusterMemberResourcePoolImpl.java",
                                                   777);
                        synchronized (lockForCurrentSize) {
                            currentSize--;
                        }
                        cause = ce.toString();
                        // The first failure ends warm up; resources already made stay pooled and
                        // the result is false.
                        break;
                    }

                    if (validateWarmupResourceByWorkerThread(resource)) {
                        if (CMLog.ON_DEBUG) {
                            CMLog.debug("KDJE80052-I", new Object[] {resourceSpec, resource});
                        }
                        // Add the created resource to allResources after it passes validation.
                        if (sweeperInterval > 0 && sweeperConnectionTimeout > 0) {
                            resource.touchTimeStamp();
                        }

                        // Locks are taken free list first, then all resources, the same order as
                        // elsewhere in the class, to avoid deadlock.
                        synchronized (freeResources) {
                            synchronized (allResources) {
                                allResources.add(resource);
                                // Adding to both lists under both locks keeps allResources always
                                // a superset of freeResources.
                                freeResources.addFirst(resource);
                            }
                        }
                    } else {
                        if (CMLog.ON_WARNING) {
                            CMLog.warning("KDJE80053-W", new Object[] {resourceSpec, resource});
                        }
                        cause = "Failed to validate a connection.";
                        synchronized (lockForCurrentSize) {
                            currentSize--;
                        }
                        break;
                    }
                }

                if (cause == null) {
                    result = true;
                    recordConnectionPoolSize();
                    CMLog.message("KDJE49512-I",
                                  new Object[]{
                                      this.resourceName, this.resourceType,
                                      Integer.toString(this.minSize), Integer.toString(this.maxSize),
                                      Integer.toString(this.currentSize)
                                  });
                } else {
                    CMLog.message("KDJE49513-W",
                                  new Object[]{
                                      this.resourceName, this.resourceType,
                                      Integer.toString(this.minSize), Integer.toString(this.maxSize),
                                      Integer.toString(this.currentSize), cause
                                  });
                }
            }
        } else {
            result = true;
            CMLog.message("KDJE49510-I",
                          new Object[]{
                              this.resourceName, this.resourceType,
                              Integer.toString(this.minSize), Integer.toString(this.maxSize)
                          });
        }

        return result;
    }

    /**
     * Warm up validation thread.
     */
    @Override
    protected void warmUpValidationThreads()
    {
        // Validation threads are created only when none are free; this also skips the case where
        // threads exist but are all busy.
        if (!freeWorkerThreads.isEmpty()) {
            return;
        }

        CMLog.error("KDJE80180-I",
                    new Object[]{resourceName, Long.toString(this.validationWorkerSize)});

        for (long i = 0; i < validationWorkerSize; i++) {
            try {
                ValidationThreadExistFlag = true;
                WorkerThread validator =
                    new WorkerThread(freeWorkerThreads,
                                     new StringBuffer().append("ValidationThread-").append(Long.toString(i)).toString(),
                                     maxSize,
                                     resourceName);
                validator.start();
                allWorkerThreads.add(validator);
                freeWorkerThreads.addFirst(validator);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception",
                                           e,
                                           "com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePoolImpl.warmUpValidationThreads",
                                           "com/elbelio/software/ejb/cm/clusterpool/ClusterMemberResourcePoolImpl.java",
                                           852);
                // If creating a thread fails, the loop stops and the pool keeps whatever threads
                // were made so far.
                break;
            }
        }

        CMLog.error("KDJE80181-I", new Object[]{resourceName});
    }

    /**
     * Validates the resource which is newly created.
     * @param resource A resource to verify
     * @return - true: The resource is valid. - false: The resource is not valid.
     */
    private boolean validateWarmupResourceByWorkerThread(Resource resource)
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "validateNewCreatedResource",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec)
                        .append(", Resource=").append(resource).toString());
        }

        // Validation
        WorkerThread thread = null;
        boolean valid = false;
        // With no free thread the new resource is taken as valid without checking, and a warning
        // is logged.
        if (!freeWorkerThreads.isEmpty()) {
            thread = freeWorkerThreads.removeFirst();
        } else {
            CMLog.message("KDJE48603-W", new Object[]{resourceName});
            CMLog.error("KDJE80382-W", new Object[]{resourceName});
            valid = true;
        }

        if (thread != null) {
            try {
                // The worker thread is not returned to the list here; validateByWorkerThread and
                // the thread itself handle that.
                valid = validateByWorkerThread(thread, resource);
            } catch (ResourceException ce) {
                ExceptionLog.putCatchTrace("ResourceException",
                                           ce,
                                           "com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePoolImpl.validateWarmupResourceByWorkerThread",
                                           "com/elbelio/software/ejb/cm/clusterpool/ClusterMemberResourcePoolImpl.java",
                                           885);
            }
        }

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "validateNewCreatedResource",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec)
                        .append(", Resource=").append(resource).toString());
        }

        return valid;
    }

    /**
     * Clear the resource pool. Treats the resource which was being used. (Close all existing connections).
     * @param timeout a timeout value to wait for turned away resources
     * @throws ClusterPoolException If the pool status does not allow clearing or clearing fails.
     */
    @Override
    public void clearPool(int timeout)
        throws ClusterPoolException
    {
        // The status check runs first and throws ClusterPoolException if clearing is not allowed,
        // before anything is cleared.
        poolStatusManager.checkStatusForClearPool();
        super.clearPool(timeout);
    }

    /**
     * List up resource pool information.
     * @return The information list of resource pool
     * @throws ClusterPoolException If fails to get POOL information.
     */
    @Override
    public StringBuffer listPool()
        throws ClusterPoolException
    {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this,
                        "listPool",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        Set allInUseResources;
        Object[] allFreeResources;

        synchronized (freeResources) {
            synchronized (allResources) {
                // Both lists are copied in one step under both locks so the in-use and free views
                // match; in use is all resources minus free ones.
                allInUseResources = new HashSet(allResources);
                allFreeResources = freeResources.toArray();
            }
        }

        // The guard only skips an empty loop; removing from an empty set would change nothing.
        if ((allFreeResources.length > 0) && (allInUseResources.size() > 0)) {
            for (int i = 0; i < allFreeResources.length; i++) {
                allInUseResources.remove(allFreeResources[i]);
            }
        }

        String poolStatus = poolStatusManager.getStatusStringForListPool();

        String rootResourceName;
        synchronized (lockForRootResourceName) {
            rootResourceName = this.rootResourceName;
        }
        // An unset root resource name is shown as N/A.
        if (rootResourceName == null) {
            rootResourceName = NOT_APPLICABLE;
        }

        StringBuffer result =
            PoolInfoEditor.editPoolInfo(resourceSpec.getResourceId(),
                                        allInUseResources.toArray(),
                                        allFreeResources,
                                        minSize, maxSize,
                                        rootResourceName,
                                        poolStatus);

        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this,
                        "listPool",
                        new StringBuffer()
                        .append("ResourceSpec=").append(resourceSpec).toString());
        }

        return result;
    }

    /**
     * Sweeps connections that have not been returned beyond the specified lifetime.
     */
    @Override
    protected void sweepPooledConnectionByTimerTask()
    {
        // Sweeping and adjustment run only when the pool is running and never during warm up, so
        // they cannot race warm up on the pool lists.
        if (poolStatusManager.isRunningStatus()) {
            synchronized (lockForWarmingUpNow) {
                super.sweepPooledConnectionByTimerTask();
            }
        }
    }


    /**
     * Validates connections that have not been used between a certain period.
     */
    @Override
    protected void validatePooledConnectionByTimerTask()
    {
        // Do nothing
    }

    /**
     * Adjust the size of resource pool by maxSize and minSize. <br>
     * This method waits until lock object for warmup is released.
     */
    @Override
    protected void adjustPooledConnectionByTimerTask()
    {
        if (poolStatusManager.isRunningStatus()) {
            synchronized (lockForWarmingUpNow) {
                super.adjustPooledConnectionByTimerTask();
            }
        }
    }

    /**
     * TimerTask processes for checking recovery failed database.
     */
    private class ResourceHealthCheckTask extends TimerTask
    {
        /**
         * Processes for checking recovery failed database.
         * Resumes the pool if enough worker threads exist and the failed database was recovered.
         */
        @Override
        public void run()
        {
            if (CMLog.ON_TRACE) {
                CMLog.trace(0, this,
                            "run",
                            new StringBuffer()
                            .append("ResourceSpec=").append(resourceSpec).toString());
            }

            // Check availability of the number of thread
            boolean threAdNumberCheck = threadNumberCheck();

            if (threAdNumberCheck) {
                boolean DBResourceCheck = false;

                // The check holds the warm up lock so the test connection is not counted at the
                // same time as a warm up is adding connections.
                synchronized (lockForWarmingUpNow) {
                    DBResourceCheck = dbRestorationCheck();
                }

                if (DBResourceCheck) {
                    if (CMLog.ON_INFORMATION) {
                        CMLog.information("KDJE80424-I", new Object[]{resourceSpec});
                    }
                    // resumeAutomatically stops this task, so a successful check leads to no more
                    // runs.
                    resumeAutomatically();

                } else {
                    if (CMLog.ON_WARNING) {
                        CMLog.warning("KDJE80425-W", new Object[]{resourceSpec});
                    }
                }
            } else {
                if (CMLog.ON_ERROR) {
                    CMLog.error("KDJE80428-E",
                                new Object[]{resourceSpec});
                }
            }

            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this,
                            "run",
                            new StringBuffer()
                            .append("ResourceSpec=").append(resourceSpec).toString());
            }
        }

        /**
         * Checks whether the database is restored by creating a resource.
         * The resource is pooled while the pool is below minSize, otherwise destroyed.
         * @return - true: The database is restored, fale: The database restoration finishes abnormally
         */
        private boolean dbRestorationCheck()
        {
            // Any resource that is created and passes validation counts as the database being
            // back, whether it is kept or destroyed.
            Resource resource = createResource();

            if (resource != null) {
                synchronized (freeResources) {
                    synchronized (allResources) {
                        synchronized (lockForCurrentSize) {
                            // The test connection is kept only when warm up is on and the pool is
                            // below minSize; otherwise it is destroyed at once and the resume warm
                            // up makes new ones.
                            if (warmupEnable && minSize > 0 && currentSize < minSize) {
                                if (sweeperInterval > 0 && sweeperConnectionTimeout > 0) {
                                    resource.touchTimeStamp();
                                }
                                // The resource is added while all three locks are held so the
                                // lists and currentSize change together.
                                allResources.add(resource);
                                freeResources.addFirst(resource);
                                ++currentSize;
                            } else {
                                resource.destroy();
                            }
                        }
                    }
                }

                return true;
            } else {
                // Still failing database.
                return false;
            }
        }

        /**
         * Return whether the number of free worker threads is at least maxSize.
         * @return true: available, false: unavailable
         */
        private boolean threadNumberCheck()
        {
            boolean threAdNumberCheck = true;

            synchronized (freeWorkerThreads) {
                // When number of validation thread is less than maxSize, it is insufficient
                if (freeWorkerThreads.size() < maxSize) {
                    threAdNumberCheck = false;
                }
            }

            return threAdNumberCheck;
        }

        /**
         * Create and validate a connection resource.
         * @return Created resource, or null if creation or validation fails
         */
        private Resource createResource()
        {
            Resource resource = null;

            try {
                resource = resourceFactory.create(authInfo);
            } catch (ResourceException ce) {
                ExceptionLog.putCatchTrace("ResourceException",
                                           ce,
                                           "com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePoolImpl.ResourceHealthCheckTask.createResource",
                                           "com/elbelio/software/ejb/cm/clusterpool/ClusterMemberResourcePoolImpl.java",
                                           1059);
                return null;
            }

            // Validation here runs on the timer thread with no worker thread and no time limit.
            if (!resourceFactory.validate(resource)) {
                resource.destroy();
                resource = null;
            }

            return resource;
        }
    }
}
