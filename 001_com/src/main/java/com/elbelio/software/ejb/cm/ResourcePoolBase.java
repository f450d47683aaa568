package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolException;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.cm.watcher.ResourcePoolWatcher;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.HJCAResource;
import com.elbelio.software.ejb.mbean.MBeanResourceRecorder;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfiguration;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.ResourcePoolMBean;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.resource.ResourceException;

/**
 * Common part of the connection pools (BlockingResourcePool, NormalResourcePool).<br>
 * Holds the free and all resource lists, the pool configuration, the validation worker threads
 * and the timer tasks; the subclasses decide how requests wait and how resources go back.
 */
public abstract class ResourcePoolBase implements ResourcePool, ResourcePoolMBean {

    /** stop() waits until every resource in use has come back when this property is true. */
    protected static final boolean STRICTLY_STOP_ENABLED
        = Boolean.getBoolean("ejbserver.connectionpool.strictlyStop.enabled");

    /** Validation timeout in milliseconds (the manager's setting is in seconds). */
    protected static final long VALIDATION_TIMEOUT = ResourcePoolManager.VALIDATION_TIMEOUT * 1000L;

    /** Suspend wait time in milliseconds (the manager's setting is in seconds). */
    protected static final long SUSPEND_WAITTIME = ResourcePoolManager.SUSPEND_WAITTIME * 1000L;

    protected final ResourceSpec resourceSpec;
    protected final ResourceFactory resourceFactory;
    protected final AuthenticationInfo authInfo;
    protected final String resourceName;
    protected final String resourceType;

    protected final int minSize;
    protected final int maxSize;
    protected final int validationType;
    /**
     * Number of retries after the first attempt, not the number of attempts.
     */
    protected final long retryCount;
    /** milliseconds */
    protected final long retryInterval;
    /** milliseconds */
    protected final long sweeperInterval;
    /** milliseconds */
    protected final long sweeperConnectionTimeout;
    /** milliseconds */
    protected final long adjustmentInterval;

    /**
     * Created only when a subclass schedules a task; null means no task runs.
     */
    protected Timer timer = null;
    protected ResourcePoolWatcher resourcePoolWatcher = null;
    protected boolean poolWatchEnable = false;

    /** Unused resources; the head holds the last returned, the tail the longest idle. */
    protected final LinkedList<Resource> freeResources = new LinkedList<Resource>();
    /** Every resource this pool created and has not destroyed, in use or free. */
    protected final Set<Resource> allResources = new HashSet<Resource>();

    /**
     * Guards currentSize, existSize and adjustmentSize.
     */
    protected final Object lockForCurrentSize = new Object();
    /** Number of resources created and not destroyed, counted before the creation ends. */
    protected int currentSize = 0;

    /** Resources that exist outside this pool's count (see incrementExistSize). */
    private int existSize = 0;

    /** Highest number of resources in use since the last adjustment. */
    private int adjustmentSize = 0;

    /**
     * Threads ready for a validation; a validation takes one from the head.
     */
    protected final LinkedList<WorkerThread> freeWorkerThreads = new LinkedList<WorkerThread>();
    protected final List<WorkerThread> allWorkerThreads = new ArrayList<WorkerThread>();
    protected long validationWorkerSize;
    /**
     * Set once warmUpValidationThreads starts a thread. While it is false, validation runs on the
     * calling thread.
     */
    protected boolean ValidationThreadExistFlag = false;

    protected HJCAResource jcaMBean = null;
    private MBeanResourceRecorder mbeanResourceRecorder = null;
    private boolean mbeanCollectStatistics = false;

    protected ResourcePoolBase(ResourceSpec resourceSpec, ResourceFactory factory, AuthenticationInfo auth,
                               PoolConfiguration poolConf, boolean warmupEnabled) {
        this.resourceSpec = resourceSpec;
        this.resourceFactory = factory;
        this.authInfo = auth;
        this.resourceName = resourceSpec.getResourceName();
        this.resourceType = factory.getResourceType();
        this.minSize = poolConf.getMinPoolSize();
        this.maxSize = poolConf.getMaxPoolSize();
        this.validationType = poolConf.getValidationType();
        this.retryCount = poolConf.getRetryCount();
        // Settings are given in seconds and held in milliseconds: a retry interval of 5 becomes
        // 5000.
        this.retryInterval = poolConf.getRetryInterval() * 1000L;
        this.sweeperInterval = poolConf.getSweeperInterval() * 1000L;
        this.sweeperConnectionTimeout = poolConf.getConnectionTimeout() * 1000L;
        this.adjustmentInterval = poolConf.getConnectionPoolAdjustmentInterval() * 1000L;
        // One validation thread for each resource that may be out of the pool at once.
        this.validationWorkerSize = (maxSize > 0) ? maxSize : 0;
        // The factory is told its pool before warm-up creates the first resources.
        factory.setResourcePool(this, auth);
        // Runs inside this constructor, before any subclass constructor code, so no timer task or
        // validation thread exists yet.
        if (warmupEnabled) {
            warmUp();
        }
    }

    public ResourceFactory getResourceFactory() {
        return resourceFactory;
    }

    /**
     * Takes a free resource that matches the authentication information out of the pool.
     * @return the resource, or null when none matches
     */
    protected Resource getResourceFromFreeResources(AuthenticationInfo authenticationInfo) throws ResourceException {
        synchronized (freeResources) {
            if (freeResources.isEmpty()) {
                return null;
            }
            // match may pick any element. The remove drops it under the same lock, so no other
            // request can take it.
            Resource resource = resourceFactory.match(freeResources, authenticationInfo);
            if (resource != null) {
                freeResources.remove(resource);
            }
            return resource;
        }
    }

    /**
     * Validates a resource taken from the free list when validation on get (type 1) is set.
     */
    protected boolean validateResource(Resource resource) throws ResourceException {
        if (validationType == 1) {
            return validateOfGetResource(resource);
        }
        return true;
    }

    /**
     * Creates a new resource when the pool size allows it.
     * @return the resource, or null when the pool is at its maximum size
     */
    protected Resource createResource(AuthenticationInfo authenticationInfo) throws ResourceException {
        synchronized (lockForCurrentSize) {
            // The slot is reserved before the factory call so concurrent creations cannot exceed
            // maxSize. POOL_SIZE_UNLIMITED skips the check.
            if (maxSize != POOL_SIZE_UNLIMITED && currentSize >= maxSize) {
                return null;
            }
            currentSize++;
        }
        Resource resource = null;
        try {
            resource = resourceFactory.create(authenticationInfo);
        } finally {
            // A failed creation gives back the reserved slot before the exception leaves.
            if (resource == null) {
                synchronized (lockForCurrentSize) {
                    currentSize--;
                }
            }
        }
        resource.touchCreateConnectionTime();
        // Stamped at creation so the sweeper measures idle time from here until the first putback.
        resource.touchTimeStamp();
        synchronized (allResources) {
            allResources.add(resource);
        }
        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80060-I", new Object[] {resourceSpec, resource});
        }
        return resource;
    }

    /**
     * Destroys the given resources, taken out of the free list with their permits.
     */
    protected void destroyResource(List<Resource> list) {
        for (Resource resource : list) {
            resource.destroy();
            resourceDestroyed(resource);
        }
    }

    protected void incrementFailedRequestCount() {
        if (jcaMBean != null) {
            jcaMBean.incrementFailedRequestCount();
        }
    }

    /**
     * Does nothing without an MBean. The two sizes are read under separate locks, one after the
     * other.
     */
    protected void recordConnectionPoolSize() {
        if (jcaMBean != null) {
            int all;
            int free;
            synchronized (allResources) {
                all = allResources.size();
            }
            synchronized (freeResources) {
                free = freeResources.size();
            }
            jcaMBean.recordPoolSize(currentSize);
            jcaMBean.recordActivePoolSize(all - free);
        }
    }

    /** Records the number of resources in use, for the adjustment task. */
    protected void touchAdjustmentSize() {
        // Read outside lockForCurrentSize, and only a rise is kept. Example: readings 3, 7, 5
        // leave 7.
        int active = getActiveSize();
        synchronized (lockForCurrentSize) {
            if (active > adjustmentSize) {
                adjustmentSize = active;
            }
        }
    }

    /**
     * Number of free resources the adjustment task may destroy: those above both the highest use
     * since the last adjustment and the minimum size. Called with lockForCurrentSize held.
     */
    protected int getConnectionDestroySize() {
        // Example: currentSize 10, peak 4 and minSize 2 keep 4 and allow 6. currentSize 3 with
        // peak 5 allows 0.
        int keep = Math.max(adjustmentSize, minSize);
        return Math.max(currentSize - keep, 0);
    }

    protected void resetAdjustmentSize() {
        adjustmentSize = getActiveSize();
    }

    private int getActiveSize() {
        int all;
        int free;
        synchronized (allResources) {
            all = allResources.size();
        }
        synchronized (freeResources) {
            free = freeResources.size();
        }
        return all - free;
    }

    /**
     * Starts the validation threads when validation on get is set with a timeout.
     */
    protected void createValidationThread() {
        // With validation type 2, or a zero timeout, no threads start and validation runs on the
        // calling thread.
        if (validationType == 1 && VALIDATION_TIMEOUT > 0) {
            warmUpValidationThreads();
        }
    }

    protected void warmUpValidationThreads() {
        // A maxSize of 0 or less gives no threads, so the flag stays false.
        for (long i = 0; i < validationWorkerSize; i++) {
            ValidationThreadExistFlag = true;
            WorkerThread validator = new WorkerThread(freeWorkerThreads, "ValidationThread-" + i);
            // Daemon threads do not keep the JVM running.
            validator.setDaemon(true);
            validator.start();
            allWorkerThreads.add(validator);
            synchronized (freeWorkerThreads) {
                freeWorkerThreads.addFirst(validator);
            }
        }
    }

    protected boolean isExistValidationThread() {
        return ValidationThreadExistFlag;
    }

    protected void destroyOfValidationThread() {
        for (WorkerThread thread : allWorkerThreads) {
            thread.doDisappear();
        }
        allWorkerThreads.clear();
        synchronized (freeWorkerThreads) {
            freeWorkerThreads.clear();
        }
        ValidationThreadExistFlag = false;
    }

    /**
     * Validates a resource on a worker thread, waiting at most VALIDATION_TIMEOUT.
     * @throws ResourceException when the validation timed out
     */
    protected boolean validateByWorkerThread(WorkerThread thread, Resource resource) throws ResourceException {
        ValidationWork work = new ValidationWork(this, resource);
        thread.doWork(work, VALIDATION_TIMEOUT);
        boolean result = work.getResultValidate();
        // The timeout wins over the result: a timed-out validation always throws, even when the
        // work reported a result.
        if (work.isTimeout()) {
            CMLog.error("KDJE80383-W", new Object[] {resource});
            throw new ResourceException("Validation timeout occurred.");
        }
        return result;
    }

    /**
     * Validates a free resource for the validator task. An invalid resource is destroyed and
     * removed from the pool.
     */
    protected boolean validateOfTimerTask(Resource resource) throws ResourceException {
        boolean result;
        if (!isExistValidationThread()) {
            // Unlike validateOfGetResource, an exception from validate leaves the resource
            // undestroyed and still counted, and the caller puts it back.
            result = resourceFactory.validate(resource);
            if (!result) {
                resource.destroy();
            }
        } else {
            WorkerThread workerThread;
            try {
                synchronized (freeWorkerThreads) {
                    // With no free thread, removeFirst throws NoSuchElementException, which is
                    // turned into a ResourceException with it as the cause.
                    workerThread = freeWorkerThreads.removeFirst();
                }
            } catch (NoSuchElementException ex) {
                ResourceException rex = new ResourceException("The validation thread was exhausted.");
                rex.initCause(ex);
                throw rex;
            }
            // An invalid resource is destroyed by the ValidationWork.
            result = validateByWorkerThread(workerThread, resource);
        }
        // In both paths an invalid resource leaves allResources and currentSize here.
        if (!result) {
            resourceDestroyed(resource);
        }
        return result;
    }

    /**
     * Creates minSize resources and puts them in the free list.
     * @return true when all were created
     */
    protected boolean warmUp() {
        // Loops until currentSize reaches minSize, and createResource reserves each slot itself.
        // It stops with false at the first failure or at maxSize, so a minSize above maxSize
        // returns false after maxSize resources.
        while (true) {
            synchronized (lockForCurrentSize) {
                if (currentSize >= minSize) {
                    return true;
                }
            }
            Resource resource;
            try {
                resource = createResource(authInfo);
            } catch (ResourceException ex) {
                ExceptionLog.putCatchTrace("ResourceException", ex, "com.elbelio.software.ejb.cm.ResourcePoolBase.warmUp", "com/elbelio/software/ejb/cm/ResourcePoolBase.java", 330);
                return false;
            }
            if (resource == null) {
                return false;
            }
            synchronized (freeResources) {
                freeResources.addFirst(resource);
            }
        }
    }

    abstract void clearPoolOfWorkerThread();

    protected abstract boolean validateOfGetResource(Resource resource) throws ResourceException;

    protected abstract void sweepPooledConnectionByTimerTask();

    protected abstract void validatePooledConnectionByTimerTask();

    protected abstract void adjustPooledConnectionByTimerTask();

    /**
     * Read only by getStatus; no size limit uses it.
     */
    public void incrementExistSize() {
        synchronized (lockForCurrentSize) {
            existSize++;
        }
    }

    public void decrementExistSize() {
        synchronized (lockForCurrentSize) {
            existSize--;
        }
    }

    public ResourcePoolStatus getStatus() {
        // All three locks are held so the in-use, free and current counts come from one moment.
        synchronized (freeResources) {
            synchronized (allResources) {
                synchronized (lockForCurrentSize) {
                    int free = freeResources.size();
                    return new ResourcePoolStatus(allResources.size() - free, free, currentSize, minSize, maxSize, existSize);
                }
            }
        }
    }

    public StringBuffer listPool() throws ClusterPoolException {
        Set<Resource> inUse;
        Object[] free;
        synchronized (freeResources) {
            synchronized (allResources) {
                inUse = new HashSet<Resource>(allResources);
                free = freeResources.toArray();
            }
        }
        // The in-use set is worked out after the locks are released, from the copies.
        for (Object resource : free) {
            inUse.remove(resource);
        }
        return PoolInfoEditor.editPoolInfo(resourceSpec.getResourceIdWithoutConDef(), resourceSpec.getConnectionDefinitionId(),
                inUse.toArray(), free, minSize, maxSize, null, null);
    }

    public void setJcaMBean(HJCAResource jcaMBean) {
        // A null MBean turns statistics off; incrementFailedRequestCount and
        // recordConnectionPoolSize test for it.
        this.jcaMBean = jcaMBean;
        if (jcaMBean != null) {
            jcaMBean.initStatistic(minSize, maxSize);
        }
    }

    public int getMBeanPoolUpperBound() {
        return maxSize;
    }

    public int getMBeanPoolLowerBound() {
        return minSize;
    }

    public int getMBeanCurrentPoolSize() {
        synchronized (lockForCurrentSize) {
            return currentSize;
        }
    }

    public int getMBeanActiveConnectionCount() {
        return getActiveSize();
    }

    public int getMBeanFreeConnectionCount() {
        synchronized (freeResources) {
            return freeResources.size();
        }
    }

    public MBeanResourceRecorder getMBeanResourceRecorder() {
        return mbeanResourceRecorder;
    }

    public void setMBeanResourceRecorder(MBeanResourceRecorder recorder) {
        this.mbeanResourceRecorder = recorder;
    }

    public boolean getMBeanCollectStatistics() {
        return mbeanCollectStatistics;
    }

    public void setMBeanCollectStatistics(boolean value) {
        this.mbeanCollectStatistics = value;
    }

    /** Validates one free resource at each validation interval. */
    protected class ValidatorTask extends TimerTask {
        /**
         * Runs on the pool's shared Timer thread; the called method catches Throwable so the timer
         * survives.
         */
        public void run() {
            validatePooledConnectionByTimerTask();
        }
    }

    /** Destroys free resources unused beyond the connection timeout. */
    protected class SweeperTask extends TimerTask {
        public void run() {
            sweepPooledConnectionByTimerTask();
        }
    }

    /** Shrinks the pool to the use seen since the last run. */
    protected class ConnectionPoolAdjustmentTask extends TimerTask {
        public void run() {
            adjustPooledConnectionByTimerTask();
        }
    }
}
