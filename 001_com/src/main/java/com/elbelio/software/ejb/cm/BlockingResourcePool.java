/*
 * Pools physical resources and uses a queuing semaphore to cap how many are checked out at once;
 * the semaphore has maxSize permits. A request waits for a permit for up to the request queue
 * timeout. It then reuses a free resource that passes validation, or creates a new one, retrying a
 * set number of times. A permit stays held while a resource is out, and comes back when the
 * resource is put back or is destroyed through resourceDestroyed. The WithoutRequestCountDecrement
 * variant skips that release, for callers whose permit is still in play. putbackResource adds to
 * the head of freeResources, so the tail holds the longest-idle resources; the timer tasks and the
 * clearing paths take from there, claiming a permit for each resource they remove and locking
 * freeResources before queuingSemaphore.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolException;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.cm.util.QueuingSemaphore;
import com.elbelio.software.ejb.cm.watcher.ResourcePoolWatcher;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.HJCAResource;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfiguration;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.elbelio.software.ejb.watcher.ResourceWatcherManager;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Timer;

import javax.resource.ResourceException;
import javax.resource.spi.ResourceAllocationException;

/**
 * Resource pool used for connection pooling.<br>
 * Requests wait in a queuing semaphore until a resource is free or the request queue timeout expires.
 */
public class BlockingResourcePool extends ResourcePoolBase{


    // Limits the number of resources in use and queues the waiting requests with a timeout.
    //
    protected final QueuingSemaphore queuingSemaphore;

    
    /** Initialize a Connection.
     */
    protected BlockingResourcePool(ResourceSpec resourceSpec, ResourceFactory factory, AuthenticationInfo auth,PoolConfiguration poolConf){
        // Reads the warm-up flag from the pool configuration and hands off to the full
        // constructor.
        this(resourceSpec, factory, auth, poolConf, poolConf.getWarmupEnabled());
    }
    protected BlockingResourcePool(ResourceSpec resourceSpec, ResourceFactory factory, AuthenticationInfo auth,PoolConfiguration poolConf, boolean warmupEnabled) {
        super(resourceSpec, factory, auth, poolConf, warmupEnabled);
        // The validation interval is configured in seconds; multiplying by 1000 gives the
        // validator task's delay and period in milliseconds, e.g. 60 becomes 60000.
        long valIntervalInMills = poolConf.getValidationInterval();
        valIntervalInMills = valIntervalInMills*1000;
        
        // Settings for the ResourcePoolWatcher.
        //
        boolean poolWatchEnabled = poolConf.getWatchEnabled();
        // These watch settings reach a ResourcePoolWatcher only if a watcher manager exists and at
        // least one of the two flags is on.
        boolean leakDetection = poolConf.getWatchWriteFileEnabled();            
        int interval = poolConf.getWatchInterval();
        int watchThreshold = poolConf.getWatchThreshold();
        
        // Create the queuing semaphore with the request queue timeout (seconds converted to milliseconds).
        //
        int requestQueueTimeout = poolConf.getRequestQueueTimeout();
        // One permit per resource up to maxSize limits how many can be out at a time; the long
        // multiplication keeps a large timeout in seconds from overflowing int, e.g. 30 becomes
        // 30000 ms.
        queuingSemaphore = new QueuingSemaphore(this.maxSize, resourceSpec, requestQueueTimeout*1000L );
        if (CMLog.ON_DEBUG) {
            CMLog.information("KDJE80140-I", new Object[] {String.valueOf(requestQueueTimeout), resourceSpec});
        }
        
        // Schedule the periodic validation task when validation type 2 is configured.
        //
        if(validationType == 2){
            // Periodic validation is scheduled only for validation type 2, and its first run waits
            // one full interval.
            timer = new Timer();
            timer.schedule(new ValidatorTask(), valIntervalInMills, valIntervalInMills);
            if (CMLog.ON_INFORMATION) {
                CMLog.information("KDJE80040-I", new Object[] {resourceSpec, Long.toString(valIntervalInMills)});
            }
        }
        // The sweeper needs both a positive period and a positive idle timeout; both are held in
        // milliseconds, as the comparison with 3600000 and the division by 1000 in the warning
        // show.
        if(sweeperInterval > 0 && sweeperConnectionTimeout > 0){
            long oneHourInMills = 3600000L;
            // Warns when either value is under one hour; e.g. an interval of 600000 ms is reported
            // as 600 seconds.
            if(sweeperInterval < oneHourInMills || sweeperConnectionTimeout < oneHourInMills){
                CMLog.message("KDJE48604-W", new Object[] {resourceName, sweeperInterval/1000, sweeperConnectionTimeout/1000});
            }
            // Every task shares one Timer, so they run one after another on its single thread, and
            // the single cancel in stop ends them all.
            if(timer == null){
                timer = new Timer();
            }
            timer.schedule(new SweeperTask(), sweeperInterval, sweeperInterval);
            if (CMLog.ON_INFORMATION) {
                CMLog.information("KDJE80041-I", new Object[] {resourceSpec, Long.toString(sweeperInterval), Long.toString(sweeperConnectionTimeout)});
            }
        }
        ResourceWatcherManager resourceWatcherManager = ResourceWatcherManager.getResourceWatcherManager();
        if(resourceWatcherManager != null){
            if(poolWatchEnabled || leakDetection){
                this.resourcePoolWatcher = new ResourcePoolWatcher(resourceSpec, this, poolWatchEnabled, leakDetection, interval, watchThreshold);
                resourceWatcherManager.entry(this.resourcePoolWatcher);
                // poolWatchEnable tells stop that a watcher exists and must be stopped.
                this.poolWatchEnable = true;
            }
        }
        // Shrinking only makes sense when the pool can vary in size, so with maxSize equal to
        // minSize no adjustment task is scheduled.
        if((adjustmentInterval > 0) && (maxSize != minSize)){
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new ConnectionPoolAdjustmentTask(), adjustmentInterval, adjustmentInterval);
            if (CMLog.ON_INFORMATION) {
                CMLog.information("KDJE80042-I", new Object[] {resourceSpec, Long.toString(adjustmentInterval)});
            }
        }
            
        // Start the validation thread if one is used.
        //
        createValidationThread();
    }
    
    
    /** Returns resources from the poll.
     * Will be blocked if unused resources if there are no pool.<br>
     * Encounter exception if no free resources can not be obtained at all for the timeout time.<br>
     * * Corresponds to the loop of QueuingSemaphore.acquire
     * @param authenticationInfo authentication information used to get or create the resource
     * @return Resource acquired from the pool
     * @throws ResourceException If it is not able to acquire the resource
     */
    @Override
    public Resource getResource(AuthenticationInfo authenticationInfo) throws ResourceException {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "getResource", "ResourceSpec=" + resourceSpec);
        }
        Resource resource = null;
        String exceptionMessage = null;

        // Acquire a free resource 
        //
        try {
            // The permit is taken before any resource is sought and is kept for as long as the
            // caller holds the resource; a failure here counts as a failed request and leaves
            // nothing to release.
            queuingSemaphore.acquire();
        } catch (ResourceException ex) {
            ExceptionLog.putCatchTrace("ResourceException" ,ex, "com.elbelio.software.ejb.cm.BlockingResourcePool.getResource", "com/elbelio/software/ejb/cm/BlockingResourcePool.java", 174);
            incrementFailedRequestCount();
            String errorMessage = "Failed to allocate a resource, cause = "+ ex.getMessage();
            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this, "getResource", "ResourceSpec=" + resourceSpec +", "+errorMessage);
            }
            throw ex;
        }
        // Makes retryCount + 1 attempts; e.g. retryCount 2 gives three attempts with two sleeps
        // between them.
        for (long ii = 0; ii <= retryCount; ii++) {
            // Each attempt first tries a free resource and, if none comes back valid, creates a
            // new one within the same attempt.
            resource = getResourceFromFreeResources(authenticationInfo);
            if (resource != null) {
                try {
                    // On false, validateOfGetResource has already dropped the resource from the
                    // pool without returning the permit, which this request keeps for the creation
                    // below.
                    boolean success = validateResource(resource);                
                    if (success) {
                        break;
                    } else {
                        exceptionMessage = "Failed to validate a connection.";
                        resource = null;
                    }
                } catch (ResourceException rex) {
                    ExceptionLog.putCatchTrace("ResourceException" ,rex, "com.elbelio.software.ejb.cm.BlockingResourcePool.getResource", "com/elbelio/software/ejb/cm/BlockingResourcePool.java", 197);
                    exceptionMessage = rex.getMessage();
                    resource = null;
                    // An exception from validation ends all attempts at once rather than falling
                    // back to creating a resource.
                    break;
                }
            }
            
            boolean occureException = false;
            try {
                // The permit already held covers the new resource, so creation cannot push the
                // number checked out past maxSize.
                resource = createResource(authenticationInfo);
            } catch (ResourceException ex) {
                // 例外のメッセージを記録してリトライする。
                //
                exceptionMessage = ex.toString();
                occureException = true;
            }
            if (resource != null) {
                break;
            }
            // createResource returned null without throwing, so there is no exception text to
            // report.
            if(!occureException){
                exceptionMessage = "Internal error occurred.";
            }
            // リトライ開始までの間隔を考慮
            if (ii < retryCount) {
                try {
                    Thread.sleep(retryInterval);
                } catch (InterruptedException ie) {
                }
            }
        }
        if (resource == null){
            StringBuilder detailMessage = new StringBuilder("Failed to allocate a resource.");
            if(exceptionMessage != null) {
                detailMessage.append(", cause=");
                detailMessage.append(exceptionMessage);
            }
            // Hands back the permit taken at the start, because no resource leaves with it;
            // without this each failed request would permanently shrink the pool's usable capacity
            // by one.
            queuingSemaphore.release();
            incrementFailedRequestCount();
            if (CMLog.ON_TRACE) {
                CMLog.trace(1, this, "getResource", "ResourceSpec=" + resourceSpec + ", "+detailMessage);
            }
            throw new ResourceAllocationException(detailMessage.toString());
        }
        recordConnectionPoolSize();
        // The last-use time and the caller's root application info are recorded only once a
        // resource is actually handed out.
        resource.touchLastUseTime();                // Update the timestamp resources used date
        resource.setRootApInfo(CprfWrapper.getRootApInfoString());
        touchAdjustmentSize();
        
        // Log the resource handed out.
        //
        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80050-I", new Object[] {resourceSpec, resource});
        }
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "getResource", "ResourceSpec=" + resourceSpec + ", " + resource);
        }
        return resource;
    }
    
    

    /** Returns resources into the pool.
     * A resource that is no longer reusable is destroyed instead.
     * @param resource Resource object that has been released
     */
    @Override
    public void putbackResource(Resource resource){
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "putbackResource", "ResourceSpec=" + resourceSpec + ", Resource=" + resource);
        }
        boolean destroyFlag = false;        
        // Renewed Sweeper Timestamp of for unused resources.
        //
        if(sweeperInterval > 0 && sweeperConnectionTimeout > 0){
            resource.touchTimeStamp();
        }
        resource.touchLastUseTime();            // Update used date of the resource timestamp
        synchronized (this.freeResources) {
            // The resource is in the free list before its permit is returned, so a request woken
            // by the release can find it.
            if (resource.isReusable()){
                freeResources.addFirst(resource);
                queuingSemaphore.release();
                recordConnectionPoolSize();
            }else{
                // A non-reusable resource, such as one marked by clearPool, is destroyed outside
                // the lock, and resourceDestroyed returns its permit.
                destroyFlag = true;
            }
        }
        // Disposal of resources
        if (destroyFlag) {
            resource.destroy();
            resourceDestroyed(resource);
        // Output of available resources normal.
        //
        } else {
            if (CMLog.ON_INFORMATION) {
                CMLog.information("KDJE80090-I", new Object[] {resourceSpec, resource});
                
            }
        }
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "putbackResource", "ResourceSpec=" + resourceSpec + ", Resource=" + resource);
        }
    }

    /**
     * Only a resource still listed in allResources lowers currentSize and returns a permit. A
     * repeated call, or one for a resource already dropped by clearPool mode 1 or by stop, changes
     * no counts.
     */
    @Override
    public void resourceDestroyed(Resource resource) {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "resourceDestroyed", "ResourceSpec=" + resourceSpec + ", Resource=" + resource);
        }
        boolean resourceFound = false;        
        synchronized (allResources) {
            resourceFound = allResources.remove(resource);
        }
        if(resourceFound) {
            synchronized(lockForCurrentSize) {
                currentSize--;
                recordConnectionPoolSize();
            }
            queuingSemaphore.release();
        }
        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80100-I", new Object[] {resourceSpec, resource});
        }
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "resourceDestroyed", "ResourceSpec=" + resourceSpec + ", Resource=" + resource);
        }
    }
    
    
    /** Processing notificationResourceDestroyed.
     * Same as resourceDestroyed, but does not release the QueuingSemaphore.
     */
    protected void resourceDestroyedWithoutRequestCountDecrement(Resource resource) {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "resourceDestroyedWithoutRequestCountDecrement", "ResourceSpec=" + resourceSpec + ", Resource=" + resource);
        }
        // Used by validateOfGetResource, where getResource keeps its permit for the creation that
        // follows, and by the strict stop path, which destroys free resources that hold no permit.
        boolean resourceFound = false;        
        synchronized (allResources) {
            resourceFound = allResources.remove(resource);
        }
        if(resourceFound) {
            synchronized(lockForCurrentSize) {
                currentSize--;
                recordConnectionPoolSize();
            }
        }
        if (CMLog.ON_INFORMATION) {
            CMLog.information("KDJE80100-I", new Object[] {resourceSpec, resource});
        }
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "resourceDestroyedWithoutRequestCountDecrement", "ResourceSpec=" + resourceSpec + ", Resource=" + resource);
        }
    }
    
    
    
    @Override
    public void stop(){
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "stop", "ResourceSpec=" + resourceSpec);
        }
        // The watcher and the Timer stop first, so no task touches the pool while it is emptied.
        if(poolWatchEnable){
            resourcePoolWatcher.stop();
        }
        if(timer != null){
            timer.cancel();
        }
       
        // Strict stop destroys the free resources in rounds, 2 seconds apart, and repeats until
        // allResources is empty; resources still checked out are destroyed in a later round once
        // they are put back.
        if(STRICTLY_STOP_ENABLED){
            while(true){
                Object[] targets = null;
                synchronized(freeResources){
                    if(freeResources.size() > 0){
                        targets = freeResources.toArray();
                        freeResources.clear();
                    }
                }
                if(targets != null){
                    for(int ii = 0; ii < targets.length; ii++){
                        Resource resource = (Resource)targets[ii];
                        resource.destroy();
                        resourceDestroyedWithoutRequestCountDecrement( resource );
                    }
                }
                synchronized(allResources) {
                    if(allResources.isEmpty()) {
                        break;
                    }
                }
                try {
                    Thread.sleep(2000L);
                } catch(InterruptedException ex) {
                }
            }
        }else{
            // Non-strict stop destroys every resource at once, including any still in use, sets
            // currentSize to zero and clears the semaphore.
            Object[] targets = null;
            synchronized(allResources){
                if(allResources.size() > 0){
                    targets = allResources.toArray();
                    allResources.clear();
                }
                currentSize = 0;
            }
            if(targets != null){
                for(int ii = 0; ii < targets.length; ii++){
                    Resource resource = (Resource) targets[ii];
                    resource.destroy();
                }
            }
            queuingSemaphore.clear();
        }
        if(isExistValidationThread()) {
            destroyOfValidationThread();
        }
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "stop", "ResourceSpec=" + resourceSpec);
        }
    }
 
    
    /**
     * Mode 0 retires resources gradually, mode 1 drops them all at once, mode 2 throws, and any
     * other value only traces.
     */
    @Override
    public void clearPool(int mode) throws ClusterPoolException {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "clearPool", "ResourceSpec=" + resourceSpec);
        }
        if (mode == 2){
            throw new RuntimeException("Mode EMERGENCY is not supported.");
        } else if (mode == 0) {
            Object[] targets = null;
            synchronized (allResources){
                if (allResources.size() > 0){
                    targets = allResources.toArray();
                }
            }
            // Only mark as non-reusable in all resources, the disposal in this thread.
            if (targets != null) {
                // Marking also covers checked-out resources, so putbackResource destroys them when
                // they come back instead of pooling them.
                for (int ii=0; ii<targets.length; ii++){
                    Resource resource = (Resource) targets[ii];
                    resource.markAsUnreusable();
                }
            }
            Resource[] victims = null;
            synchronized (freeResources){
                if (freeResources.size() > 0){
                    ArrayList<Resource> victimList = new ArrayList<Resource>();
                    // WARNING: Be Careful!
                    // synchronized statements blocks have the following order.
                    // 1. freeResources
                    // 2. queuingSemaphore inside.
                    synchronized(queuingSemaphore) {
                        // Each free resource taken needs a permit; when none is available the loop
                        // stops and the rest stay pooled. resourceDestroyed later returns the
                        // permit, so the count ends unchanged.
                        while ((freeResources.size() > 0)){
                            if(queuingSemaphore.tryAcquire() == false) {
                                break;
                            }
                            victimList.add(freeResources.removeLast());
                        }
                    }
                    victims = new Resource[victimList.size()];
                    victims = victimList.toArray(victims);
                    recordConnectionPoolSize();
                }
            }
            if (victims != null){
                for (int ii = 0; ii < victims.length; ii++){
                    Resource resource = victims[ii];
                    // Destroyed outside the locks; resourceDestroyed lowers currentSize and
                    // returns the permit claimed above.
                    resource.destroy();
                    resourceDestroyed(resource);
                }
            }
            
        } else if (mode == 1){
            Object[] targets = null;
            Object[] allList = null;
            synchronized (freeResources){
                synchronized (allResources){
                    // WARNING: Be Careful!
                    // synchronized statements blocks have the following order.
                    // 1. freeResources
                    // 2. allResources
                    // 3. queuingSemaphore inside.
                    synchronized(queuingSemaphore){
                        // Counts the permits held by checked-out resources; e.g. 10 resources with
                        // 3 free gives 7, and releasing those 7 lets waiting requests go on at
                        // once.
                        int tobeReleaseQueue = allResources.size() - freeResources.size();

                        if (allResources.size() > 0){
                            allList = allResources.toArray();
                            // With allResources emptied, a checked-out resource that is later put
                            // back unreusable is destroyed without touching currentSize or the
                            // permits again, because resourceDestroyed no longer finds it.
                            allResources.clear();
                            for (int ii=0; ii<allList.length; ii++){
                                Resource resource = (Resource) allList[ii];
                                resource.markAsUnreusable();
                            }
                        }
                        if (freeResources.size() > 0){
                            targets = freeResources.toArray();
                            freeResources.clear();
                        }
                        if (allList != null){
                            synchronized(lockForCurrentSize) {
                                // currentSize drops by the full count in one step, covering both
                                // the free and the checked-out resources.
                                currentSize -= allList.length;
                                recordConnectionPoolSize();
                            }
                        }
                        for (int ii = 0; ii < tobeReleaseQueue; ii++){
                            queuingSemaphore.release();
                        }
                    }
                }
            }
            // Free resources held no permits, so they are only destroyed and logged, with no call
            // to resourceDestroyed.
            if (targets != null){
                for (int ii = 0; ii < targets.length; ii++){
                    Resource resource = (Resource) targets[ii];
                    resource.destroy();
                    if (CMLog.ON_INFORMATION) {
                        CMLog.information("KDJE80100-I", new Object[] {resourceSpec, resource});
                    }
                }
            }
        }
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "clearPool", "ResourceSpec=" + resourceSpec);
        }
    }

    /**
     * Does the same work as clearPool mode 0 and is run by ClearPoolWork. Here every victim is
     * unregistered, which returns its permit, before any victim is physically destroyed.
     */
    @Override
    void clearPoolOfWorkerThread() {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "clearPoolOfWorkerThread", "ResourceSpec=" + resourceSpec);
        }

        // get all resources
        Object[] targets = null;
        synchronized (allResources){
            if (allResources.size() > 0){
                targets = allResources.toArray();
            }
        }

        // Only mark as non-reusable in all resources, the disposal in this thread.
        if (targets != null) {
            for (int ii=0; ii<targets.length; ii++){
                Resource resource = (Resource) targets[ii];
                resource.markAsUnreusable();
            }
        }

        // Take the free resources out of the pool and destroy them.
        Resource[] victims = null;
        synchronized (freeResources){
            if (freeResources.size() > 0){
                ArrayList<Resource> victimList = new ArrayList<Resource>();
                synchronized(queuingSemaphore) {
                    while ((freeResources.size() > 0)){
                        // Each free resource removed needs its own permit, and the loop stops when
                        // none is left.
                        if(queuingSemaphore.tryAcquire() == false) {
                            break;
                        }
                        victimList.add(freeResources.removeLast());
                    }
                }
                victims = new Resource[victimList.size()];
                victims = victimList.toArray(victims);
            }
        }
        if (victims != null){
            for (int ii = 0; ii < victims.length; ii++){
                resourceDestroyed(victims[ii]);
            }
            for (int ii = 0; ii < victims.length; ii++){
                victims[ii].destroy();
            }
        }
        
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "clearPoolOfWorkerThread", "ResourceSpec=" + resourceSpec);
        }
    }
    

    /** Getting the Resource Object.
     * If the ValidationThreads, and ask for the execution of validation, discard resources if it fails.
     * @param resource Resouce to be checked
     * @return True: Success, False: Failure
     */
    @Override
    protected boolean validateOfGetResource(Resource resource) throws ResourceException {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "validateOfGetResource", "ResourceSpec=" + resourceSpec + ", Resource=" + resource);
        }
        boolean result = false;
        // Without validation threads the check runs in the caller's thread; the finally block also
        // covers a validate call that throws, since result then stays false.
        if (!isExistValidationThread()){
            try {
                result = resourceFactory.validate(resource);
            } finally {
                if (!result) {
                    resource.destroy();
                    // Uses the variant that keeps the permit, because getResource still holds it
                    // and goes on to create a replacement.
                    resourceDestroyedWithoutRequestCountDecrement(resource);
                }
            }
        } else {
            // obtaining an unused worker thread. 
            WorkerThread workerThread = null;
            try {
                synchronized(freeWorkerThreads){
                    // removeFirst on an empty list throws NoSuchElementException, meaning that no
                    // validation worker is free.
                    workerThread = freeWorkerThreads.removeFirst();
                }
            }catch(NoSuchElementException ex){
                ExceptionLog.putCatchTrace("NoSuchElementException" ,ex, "com.elbelio.software.ejb.cm.BlockingResourcePool.validateOfGetResource", "com/elbelio/software/ejb/cm/BlockingResourcePool.java", 623);
                CMLog.message("KDJE48603-W", new Object[] {resourceName});
                CMLog.error("KDJE80382-W", new Object[] {resourceName});
                synchronized(freeResources){
                    // The unchecked resource goes back to the head of the free list. The exception
                    // then makes getResource stop and return its permit.
                    freeResources.addFirst(resource);
                }
                ResourceException rex = new ResourceException("The validation thread was exhausted.");
                rex.initCause(ex);
                throw rex;
            }
            if(workerThread != null){
                try {
                    // On false or an exception the resource is only unregistered here; this method
                    // makes no destroy call of its own in this branch.
                    result = validateByWorkerThread(workerThread, resource);
                }catch(ResourceException rex){
                    throw rex;
                }finally{
                    // 処理破棄はここで行う。
                    if (result == false) {
                        resourceDestroyedWithoutRequestCountDecrement(resource);
                    }
                }
            }
        }
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "validateOfGetResource", "ResourceSpec=" + resourceSpec + ", Resource=" + resource);
        }
        return result;
    }

    /**
     * Sets the MBean on this pool and on the queuing semaphore.
     */
    @Override
    public void setJcaMBean(HJCAResource hjcaResource){
        super.setJcaMBean(hjcaResource);
        // The semaphore is given the same MBean as the pool.
        this.queuingSemaphore.setJcaMBean(hjcaResource);
    }
    
    /**
     * 「タスク Sweeper Task」 からのコールバック処理用メソッドです。<br>
     * 未使用コネクションを検証し、時間切れのコネクションを破棄します。<br>
     */
    @Override
    protected void sweepPooledConnectionByTimerTask() {
        try{
            // The time is read once, so every resource is judged against the same moment.
            long currentTime = System.currentTimeMillis();
            Set<Resource> victimList = new HashSet<Resource>();
            synchronized(freeResources) {
                synchronized(queuingSemaphore) {
                    
                    // Scan the free resources from the end of the list, where the longest unused ones are.
                    //
                    for(ListIterator li = freeResources.listIterator(freeResources.size()); li.hasPrevious();){
                        Resource resource = (Resource)li.previous();
                        if(currentTime - resource.getTimeStamp() > sweeperConnectionTimeout){
                            // Each victim needs a permit; when none is available the scan stops
                            // and the remaining resources stay pooled.
                            if(!queuingSemaphore.tryAcquire()){
                                if (CMLog.ON_DEBUG) {
                                    CMLog.debug("KDJE80136-I", new Object[] {resourceSpec, resource});
                                }
                                break;
                            }
                            if (CMLog.ON_WARNING) {
                                CMLog.warning("KDJE80135-W", new Object[] {resourceSpec, resource});
                            }
                            victimList.add(resource);
                            // Removing through the iterator keeps the ongoing backward scan valid.
                            li.remove();                
                        } else {
                            if (CMLog.ON_DEBUG) {
                                CMLog.debug("KDJE80136-I", new Object[] {resourceSpec, resource});
                            }
                            break;
                        }
                    }
                }
            }
            int victimListSize = victimList.size();
            if(victimListSize > 0){
                Iterator<Resource> it = victimList.iterator();
                // Counts down the set's size; each victim's permit comes back through
                // resourceDestroyed.
                while(victimListSize > 0){
                    Resource resource = it.next(); 
                    resource.destroy();             
                    resourceDestroyed(resource);    
                    --victimListSize;
                } 
                recordConnectionPoolSize();
            }
            
        }catch(Throwable ex){
            // Catching Throwable keeps the shared Timer alive, because a java.util.Timer stops
            // running all of its tasks once one task throws.
            ExceptionLog.putCatchTrace("Throwable" ,ex, "com.elbelio.software.ejb.cm.BlockingResourcePool.sweepPooledConnectionByTimerTask", "com/elbelio/software/ejb/cm/BlockingResourcePool.java", 699);
        }
    }
    
    /**
     * 「タスク Validator Task」からのコールバック処理用メソッドです。<br>
     * 未使用コネクションを1つ取り出して検証し、ConnectionPool（freeResources）に戻します。<br>
     */
    @Override
    protected void validatePooledConnectionByTimerTask() {
        try{
            Resource target = null;
            synchronized(freeResources){
                synchronized(queuingSemaphore){
                    // Takes only the longest-idle free resource, and only when a permit is free,
                    // so the check uses up one slot of the pool's capacity while it runs.
                    if(freeResources.size() > 0 && queuingSemaphore.tryAcquire()){
                        target = freeResources.removeLast();
                    }
                }
            }
            if(target != null) {
                if (CMLog.ON_INFORMATION) {
                    CMLog.information("KDJE80130-I", new Object[] {resourceSpec, target});
                }
                try{
                    boolean result = validateOfTimerTask(target);
                    if(result){
                        if (CMLog.ON_DEBUG) {
                            CMLog.debug("KDJE80132-I", new Object[] {resourceSpec, target});
                        }
                        // A resource that passes goes back through putbackResource, which puts it
                        // at the head and returns the permit.
                        putbackResource(target);
                        if (CMLog.ON_INFORMATION) {
                            CMLog.information("KDJE80133-I", new Object[] {resourceSpec, target});
                        }
                    }else {
                        // On a failed check this method does nothing more with the resource.
                        target = null;
                    }
                }catch(ResourceException ex){
                    ExceptionLog.putCatchTrace("ResourceException" ,ex, "com.elbelio.software.ejb.cm.BlockingResourcePool.validatePooledConnectionByTimerTask", "com/elbelio/software/ejb/cm/BlockingResourcePool.java", 734);
                    CMLog.message("KDJE48603-W", new Object[] {resourceName});
                    CMLog.error("KDJE80382-W", new Object[] {resourceName});
                    if (CMLog.ON_INFORMATION) {
                        CMLog.information("KDJE80133-I", new Object[] {resourceSpec, target});
                    }
                    // After an exception the resource is still put back, so it stays in the pool
                    // and its permit is returned.
                    putbackResource(target);
                }
                recordConnectionPoolSize();
            }
            
            
        }catch(Throwable ex){
            // Caught for the same reason as in the sweeper: an escaping exception would stop the
            // shared Timer.
            ExceptionLog.putCatchTrace("Throwable" ,ex, "com.elbelio.software.ejb.cm.BlockingResourcePool.validatePooledConnectionByTimerTask", "com/elbelio/software/ejb/cm/BlockingResourcePool.java", 744);
        }
    }
    

    
    /**
     * 「タスク Adjustment Task」からのコールバック処理用メソッドです。<br>
     * 調整数分の未使用リソースをプールから取り出して破棄します。
     */
    @Override
    protected void adjustPooledConnectionByTimerTask() {
        try{
            List<Resource> list = new ArrayList<Resource>();
            synchronized(freeResources){
                synchronized(queuingSemaphore){
                    // Locks are taken in the order freeResources, queuingSemaphore,
                    // lockForCurrentSize, matching the order used by the other paths.
                    synchronized(lockForCurrentSize){
                        // Entity adjust the number of connection.
                        int num = getConnectionDestroySize(); 
                        
                        // Take the destructive target connection.
                        while((freeResources.size() > 0) && (num > 0)){
                            // Up to getConnectionDestroySize() resources are taken from the tail,
                            // each with its own permit; e.g. a size of 3 with 5 free removes 3,
                            // unless the permits run out first.
                            if(!queuingSemaphore.tryAcquire()){
                                break;
                            }
                            list.add(freeResources.removeLast());
                            --num;
                        }
                        // The adjustment counter is reset even when fewer resources were removed
                        // than asked.
                        resetAdjustmentSize();
                    }
                }
            }
            if(!list.isEmpty()){
                // The removed resources are destroyed outside all the locks.
                destroyResource(list);
                recordConnectionPoolSize();
            }
        }catch(Throwable ex){
            // Caught so that a failure here does not stop the shared Timer.
            ExceptionLog.putCatchTrace("Throwable" ,ex, "com.elbelio.software.ejb.cm.BlockingResourcePool.adjustPooledConnectionByTimerTask", "com/elbelio/software/ejb/cm/BlockingResourcePool.java", 781);
        }
    } 
    
}
