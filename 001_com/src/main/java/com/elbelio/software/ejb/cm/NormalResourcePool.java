/*
 * A connection pool in which a caller never blocks waiting for a resource: getResource tries a
 * free resource, validates it, else creates one, and sleeps retryInterval between attempts before
 * failing with ResourceAllocationException. Returned resources go to the head of freeResources, so
 * the tail holds the longest idle, and the sweeper, validator and adjustment timer tasks take from
 * the tail. The free list, allResources and currentSize are shared with ResourcePoolBase; where
 * nested, their locks are taken in the order freeResources, allResources, lockForCurrentSize.
 * Every destroyed resource must pass through resourceDestroyed so that allResources and
 * currentSize stay in step.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolException;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolClear;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfiguration;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;

import javax.resource.ResourceException;
import javax.resource.spi.ResourceAllocationException;

/**
 * Resource pool used for connection pooling when the request queue is off.<br>
 * A request that finds no free resource and a full pool does not wait: it is retried
 * retryCount times, retryInterval apart, and then fails.
 */
public class NormalResourcePool extends ResourcePoolBase {

    /**
     * One Timer is created lazily and shared by up to three tasks. The validation interval is
     * configured in seconds, while sweeperInterval and adjustmentInterval were already converted
     * to milliseconds by the base constructor. For example, an interval of 30 gives a first run
     * after 30000 ms and every 30000 ms after that.
     */
    protected NormalResourcePool(ResourceSpec resourceSpec, ResourceFactory factory, AuthenticationInfo auth, PoolConfiguration poolConf) {
        super(resourceSpec, factory, auth, poolConf, poolConf.getWarmupEnabled());
        if (validationType == 2) {
            long valIntervalInMills = poolConf.getValidationInterval() * 1000L;
            timer = new Timer();
            timer.schedule(new ValidatorTask(), valIntervalInMills, valIntervalInMills);
        }
        if (sweeperInterval > 0 && sweeperConnectionTimeout > 0) {
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new SweeperTask(), sweeperInterval, sweeperInterval);
        }
        if ((adjustmentInterval > 0) && (maxSize != minSize)) {
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new ConnectionPoolAdjustmentTask(), adjustmentInterval, adjustmentInterval);
        }
        // Worker threads start only when validation on get (type 1) is set and VALIDATION_TIMEOUT
        // is positive.
        createValidationThread();
    }

    /**
     * Returns a free resource, or a new one while the pool is under its maximum size.
     * @throws ResourceException when no resource could be had after the retries
     */
    public Resource getResource(AuthenticationInfo authenticationInfo) throws ResourceException {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "getResource", "ResourceSpec=" + resourceSpec);
        }
        Resource resource = null;
        String exceptionMessage = null;
        // The loop makes retryCount + 1 attempts. For example, a retryCount of 2 gives three
        // attempts with two sleeps between them.
        for (long ii = 0; ii <= retryCount; ii++) {
            resource = getResourceFromFreeResources(authenticationInfo);
            if (resource != null) {
                try {
                    // validateResource returns true unless the validation type is 1. An invalid
                    // resource has already been destroyed, and this same pass goes on to create a
                    // new one.
                    if (validateResource(resource)) {
                        break;
                    }
                    exceptionMessage = "Failed to validate a connection.";
                    resource = null;
                } catch (ResourceException rex) {
                    ExceptionLog.putCatchTrace("ResourceException", rex, "com.elbelio.software.ejb.cm.NormalResourcePool.getResource", "com/elbelio/software/ejb/cm/NormalResourcePool.java", 66);
                    exceptionMessage = rex.getMessage();
                    resource = null;
                    // A ResourceException from validation, such as a validation timeout or no free
                    // worker thread, ends the loop at once. It skips creation and the remaining
                    // retries, and the request fails.
                    break;
                }
            }
            try {
                // createResource returns null when currentSize has reached maxSize. A factory
                // failure is only recorded as the cause and retried on the next attempt.
                resource = createResource(authenticationInfo);
                if (resource == null) {
                    exceptionMessage = "The connection pool is full.";
                }
            } catch (ResourceException ex) {
                exceptionMessage = ex.toString();
            }
            if (resource != null) {
                break;
            }
            // There is no sleep after the last attempt. An interrupt cuts the sleep short, and the
            // loop simply goes on to the next attempt.
            if (ii < retryCount) {
                try {
                    Thread.sleep(retryInterval);
                } catch (InterruptedException ie) {
                }
            }
        }
        if (resource == null) {
            // For example, a full pool yields "Failed to allocate a resource., cause=The
            // connection pool is full."
            StringBuilder detailMessage = new StringBuilder("Failed to allocate a resource.");
            if (exceptionMessage != null) {
                detailMessage.append(", cause=").append(exceptionMessage);
            }
            incrementFailedRequestCount();
            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this, "getResource", "ResourceSpec=" + resourceSpec + ", " + detailMessage);
            }
            throw new ResourceAllocationException(detailMessage.toString());
        }
        recordConnectionPoolSize();
        resource.touchLastUseTime();
        resource.setRootApInfo(CprfWrapper.getRootApInfoString());
        // This raises the peak in-use count that the adjustment task keeps when it shrinks the
        // pool.
        touchAdjustmentSize();
        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80050-I", new Object[] {resourceSpec, resource});
        }
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "getResource", "ResourceSpec=" + resourceSpec + ", " + resource);
        }
        return resource;
    }

    /**
     * Returns a resource to the pool; one that is no longer reusable is destroyed.
     */
    public void putbackResource(Resource resource) {
        // The timestamp matters only to the sweeper, which compares it against
        // sweeperConnectionTimeout.
        if (sweeperInterval > 0 && sweeperConnectionTimeout > 0) {
            resource.touchTimeStamp();
        }
        resource.touchLastUseTime();
        boolean destroyFlag = false;
        synchronized (freeResources) {
            if (resource.isReusable()) {
                // Adding at the head keeps the list ordered by return time, so the sweeper can
                // stop at the first young resource it finds scanning from the tail.
                freeResources.addFirst(resource);
                recordConnectionPoolSize();
            } else {
                destroyFlag = true;
            }
        }
        if (destroyFlag) {
            // Destroying happens outside the lock, so a slow close does not hold up other callers
            // of the free list.
            resource.destroy();
            resourceDestroyed(resource);
        } else if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80090-I", new Object[] {resourceSpec, resource});
        }
    }

    public void resourceDestroyed(Resource resource) {
        boolean resourceFound;
        synchronized (allResources) {
            // The count is decremented only if the resource was still tracked. A second call, or a
            // call after clearPool has already emptied allResources, therefore leaves currentSize
            // unchanged.
            resourceFound = allResources.remove(resource);
        }
        if (resourceFound) {
            synchronized (lockForCurrentSize) {
                currentSize--;
                recordConnectionPoolSize();
            }
        }
        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80100-I", new Object[] {resourceSpec, resource});
        }
    }

    public void stop() {
        if (poolWatchEnable) {
            resourcePoolWatcher.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Everything, including resources still in use, is detached under the locks and destroyed
        // afterwards outside them.
        Object[] targets = null;
        synchronized (freeResources) {
            synchronized (allResources) {
                if (allResources.size() > 0) {
                    targets = allResources.toArray();
                    allResources.clear();
                }
                freeResources.clear();
                synchronized (lockForCurrentSize) {
                    currentSize = 0;
                }
            }
        }
        if (targets != null) {
            for (Object target : targets) {
                ((Resource) target).destroy();
            }
        }
        if (isExistValidationThread()) {
            destroyOfValidationThread();
        }
    }

    /**
     * Mode 0 destroys the free resources and marks those in use so they are destroyed when put
     * back; mode 1 also forgets those in use at once; mode 2 is not supported.
     */
    public void clearPool(int mode) throws ClusterPoolException {
        if (mode == PoolClear.EMERGENCY_MODE) {
            throw new RuntimeException("Mode EMERGENCY is not supported.");
        }
        Object[] targets;
        synchronized (freeResources) {
            synchronized (allResources) {
                // Every resource is marked unreusable, so one that is in use now gets destroyed by
                // putbackResource when it returns.
                for (Resource resource : allResources) {
                    resource.markAsUnreusable();
                }
                targets = freeResources.toArray();
                freeResources.clear();
                if (mode == PoolClear.NORMAL_MODE) {
                    synchronized (lockForCurrentSize) {
                        // This subtracts the free resources as well as those in use, because after
                        // allResources is cleared resourceDestroyed no longer decrements for them.
                        // For example, with 5 tracked and 2 free, currentSize drops by 5 here and
                        // by 0 in the loop below.
                        currentSize -= allResources.size();
                    }
                    allResources.clear();
                }
            }
        }
        // In PLAN_MODE, allResources still holds the free resources, so resourceDestroyed
        // decrements currentSize once for each.
        for (Object target : targets) {
            Resource resource = (Resource) target;
            resource.destroy();
            resourceDestroyed(resource);
        }
        recordConnectionPoolSize();
    }

    void clearPoolOfWorkerThread() {
        try {
            // PLAN_MODE never reaches the EMERGENCY RuntimeException. A ClusterPoolException is
            // only logged, so the worker thread keeps running.
            clearPool(PoolClear.PLAN_MODE);
        } catch (ClusterPoolException ex) {
            ExceptionLog.putCatchTrace("ClusterPoolException", ex, "com.elbelio.software.ejb.cm.NormalResourcePool.clearPoolOfWorkerThread", "com/elbelio/software/ejb/cm/NormalResourcePool.java", 212);
        }
    }

    /**
     * Validates a resource taken from the free list; an invalid one is destroyed.
     */
    protected boolean validateOfGetResource(Resource resource) throws ResourceException {
        boolean result;
        // Without worker threads, the validation runs on the caller's thread. The finally block
        // also destroys the resource when validate throws, because result is then still false.
        if (!isExistValidationThread()) {
            result = false;
            try {
                result = resourceFactory.validate(resource);
            } finally {
                if (!result) {
                    resource.destroy();
                    resourceDestroyed(resource);
                }
            }
        } else {
            WorkerThread workerThread;
            synchronized (freeWorkerThreads) {
                workerThread = freeWorkerThreads.isEmpty() ? null : freeWorkerThreads.removeFirst();
            }
            // When no worker thread is free, the resource goes back to the head of the free list
            // instead of being lost. The exception then makes getResource fail without retrying.
            if (workerThread == null) {
                CMLog.message("KDJE48603-W", new Object[] {resourceName});
                CMLog.error("KDJE80382-W", new Object[] {resourceName});
                synchronized (freeResources) {
                    freeResources.addFirst(resource);
                }
                throw new ResourceException("The validation thread was exhausted.");
            }
            result = false;
            try {
                // A timeout throws and leaves result false, so resourceDestroyed still drops the
                // resource from the count. This branch itself makes no destroy call.
                result = validateByWorkerThread(workerThread, resource);
            } finally {
                if (!result) {
                    resourceDestroyed(resource);
                }
            }
            return result;
        }
        return result;
    }

    protected void sweepPooledConnectionByTimerTask() {
        try {
            long currentTime = System.currentTimeMillis();
            List<Resource> victims = new ArrayList<Resource>();
            synchronized (freeResources) {
                // The scan walks from the tail, the longest idle end, and stops at the first
                // resource within the timeout. For example, with a 60000 ms timeout, a resource
                // idle 90000 ms is removed and one idle 30000 ms ends the scan.
                for (ListIterator<Resource> li = freeResources.listIterator(freeResources.size()); li.hasPrevious();) {
                    Resource resource = li.previous();
                    if (currentTime - resource.getTimeStamp() <= sweeperConnectionTimeout) {
                        break;
                    }
                    if (CMLog.ON_WARNING) {
                        CMLog.warning("KDJE80135-W", new Object[] {resourceSpec, resource});
                    }
                    victims.add(resource);
                    li.remove();
                }
            }
            if (!victims.isEmpty()) {
                destroyResource(victims);
                recordConnectionPoolSize();
            }
        } catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.cm.NormalResourcePool.sweepPooledConnectionByTimerTask", "com/elbelio/software/ejb/cm/NormalResourcePool.java", 270);
        }
    }

    protected void validatePooledConnectionByTimerTask() {
        try {
            Resource target = null;
            synchronized (freeResources) {
                if (freeResources.size() > 0) {
                    // One resource per run is taken from the tail. A valid one returns to the head
                    // through putbackResource, which refreshes its timestamps, and an invalid one
                    // is destroyed and uncounted by validateOfTimerTask.
                    target = freeResources.removeLast();
                }
            }
            if (target != null) {
                try {
                    if (validateOfTimerTask(target)) {
                        putbackResource(target);
                    }
                } catch (ResourceException ex) {
                    ExceptionLog.putCatchTrace("ResourceException", ex, "com.elbelio.software.ejb.cm.NormalResourcePool.validatePooledConnectionByTimerTask", "com/elbelio/software/ejb/cm/NormalResourcePool.java", 287);
                    // On a validation timeout or when no worker thread is free, the resource is
                    // put back rather than dropped.
                    putbackResource(target);
                }
                recordConnectionPoolSize();
            }
        } catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.cm.NormalResourcePool.validatePooledConnectionByTimerTask", "com/elbelio/software/ejb/cm/NormalResourcePool.java", 293);
        }
    }

    protected void adjustPooledConnectionByTimerTask() {
        try {
            List<Resource> list = new ArrayList<Resource>();
            synchronized (freeResources) {
                synchronized (lockForCurrentSize) {
                    // For example, with minSize 2, a peak in-use count of 3 and currentSize 6, up
                    // to 3 free resources are removed from the tail. The peak is then reset to the
                    // current in-use count for the next interval.
                    int num = getConnectionDestroySize();
                    while ((freeResources.size() > 0) && (num > 0)) {
                        list.add(freeResources.removeLast());
                        --num;
                    }
                    resetAdjustmentSize();
                }
            }
            if (!list.isEmpty()) {
                destroyResource(list);
                recordConnectionPoolSize();
            }
        } catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.cm.NormalResourcePool.adjustPooledConnectionByTimerTask", "com/elbelio/software/ejb/cm/NormalResourcePool.java", 314);
        }
    }
}
