/*
 * Keeps a pool of resource handles that are not shared. Per-handle flags live in resourceStates,
 * keyed by handle. The free list holds released handles, and transTable maps each transaction to
 * the set of handles enlisted in it. canAdd reserves a slot in resourceCount, and addResource
 * registers a new handle as busy. getResource hands out a matching free handle. resourceEnlisted,
 * transactionCompleted and resourceClosed then move handles between the busy, enlisted and free
 * states, destroying any handle that cannot go back to the free list. The unReuse and noCount
 * flags mark handles that must be destroyed instead of reused, and handles already taken out of
 * resourceCount. An optional timer-driven Validator checks one free handle per interval.
 * Construction can pre-fill the pool to its minimum size.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanResourceRecorder;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.ResourcePoolMBean;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.PoolMessageUtil;
import com.elbelio.software.ejb.tools.RINonSharedResourcePoolStatus;
import com.elbelio.software.ejb.tools.RIResourceConnectionStatus;
import com.elbelio.software.ejb.tools.RIXAResourceWrapperStatus;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.Vector;

import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

/**
 * Pool implementation for resources allocated in non shared scope.
 */
public class NonSharedResourcePool implements ResourcePool, ResourcePoolMBean {

    /**
     * True when either system property is set to "true" (ignoring case); Boolean.getBoolean yields
     * false for an absent property.
     */
    private static final boolean debug = 
        Boolean.getBoolean("ejbserver.connectionpool.pool.debug") || 
        Boolean.getBoolean("ejbserver.connectionpool.NonSharedResourcePool.debug");


    /**
     * Batch size for ConnectorResourcePool.matchConnection in getResource, read once per pool
     * instance. The default of "1" keeps matching one handle at a time. getResource parses it on
     * every call, so a non-numeric value makes Integer.parseInt throw from there.
     */
    private final String numOfConnections
        = System.getProperty("ejbserver.jca.matchManagedConnections.numOfConnections", "1");

    /**
     * Every handle the pool knows maps to its ResourceState here. resourceClosed,
     * resourceErrorOccurred and resourceEnlisted treat a handle without an entry as foreign and
     * skip or reject it.
     */
    private java.util.Hashtable resourceStates;
    /**
     * Handles released by their user, kept in insertion order; getResource and validatePool take
     * the first suitable entry. Entries may still be enlisted in a transaction, because canAddPool
     * keeps enlisted handles here until the transaction ends.
     */
    private java.util.List free;
    /**
     * Idle limit in milliseconds, compared by resizePool against the time since a handle's last
     * release.
     */
    private long idletime;
    private String name;
    /**
     * Transaction to a HashSet of the handles enlisted in it. resourceEnlisted creates the entry
     * on first enlistment, and transactionCompleted or clearPool(2) removes it.
     */
    private java.util.Hashtable transTable;
    /**
     * Never null once the constructor has run, because setPoolConfiguration falls back to a
     * default PoolConfigurationImpl.
     */
    private PoolConfiguration conf;

    /**
     * Mutable per-handle flags. enlisted means the handle is in a transaction. busy means it is
     * handed out to a user. timestamp is the last creation or release time. unReuse means the
     * handle is to be destroyed instead of reused. noCount means it has already been subtracted
     * from resourceCount.
     */
    public static class ResourceState {

        /**
         * Set by resourceEnlisted and cleared by transactionCompleted.
         */
        private boolean enlisted;	
        /**
         * isFree reports the negation of this flag, so "free" means not handed out, not membership
         * in the free list.
         */
        private boolean busy;		
        /**
         * Milliseconds since the epoch; resizePool measures idle age from this value.
         */
        private long timestamp;		
        /**
         * Set by clearPool, removeInvalidResource and resourceExceptionOccurred; canAddPool and
         * transactionCompleted then destroy the handle instead of keeping it.
         */
        private boolean unReuse;
        /**
         * Set only by clearPool(1), together with an immediate decrement of resourceCount, so
         * afterRemoval and clearPool(2) must not decrement for it again.
         */
        private boolean noCount;

        public boolean isEnlisted() {
            return enlisted;
        }

        public boolean isUnenlisted() {
            return ! enlisted;
        }

        public boolean isFree() {
            return ! busy;
        }

        public void setEnlisted(boolean s) {
            enlisted = s;
        }

        public boolean isBusy() {
            return busy;
        }

        public void setBusy(boolean s) {
            busy = s;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Called on creation and on each release, so the idle age starts again every time a handle
         * comes back.
         */
        public void touchTimestamp() {
            timestamp = System.currentTimeMillis();
        }

        /**
         * Stamping at construction gives handles created during warmup a valid idle age before
         * their first release.
         */
        public ResourceState() {
            touchTimestamp();
        }

        public boolean isUnreuse() {
            return unReuse;
        }
        
        public boolean isReuse() {
            return ! unReuse;
        }
        
        public void setUnreuse(boolean s) {
            unReuse = s;
        }
        
        public boolean isNocount() {
            return noCount;
        }
        
        public boolean isCount() {
            return ! noCount;
        }

        public void setNocount(boolean s) {
            noCount = s;
        }

    }

    // resource pool's property
    private long retryInterval = -1;

    /**
     * Counted pool size compared against the maximum in canAdd. It goes up in canAdd and
     * warmupPool, and down in decrementCount, afterRemoval, resizePool and clearPool. Handles
     * marked noCount are excluded, so it can be lower than the number of entries in
     * resourceStates.
     */
    private int resourceCount = 0;

    // monitoring information
    private MBeanResourceRecorder recorder = null;

    /**
     * Only stored and returned through the MBean accessors in this class.
     */
    private boolean doStatistics = false;

    /**
     * When the system property is true, resourceEnlisted refuses to open a table entry for a
     * transaction that is not in STATUS_ACTIVE.
     */
    private boolean TIMEOUT_CHECK =
        Boolean.getBoolean("ejbserver.connectionpool.checktransaction.enabled");

    /**
     * Created only when the validation type is 2; validatePool schedules each following run on it,
     * and emptyPool cancels it.
     */
    private java.util.Timer validatorTimer;

    /**
     * Delay in milliseconds between validator runs, computed in startPool; stays -1 when timer
     * validation is off.
     */
    private long validationInterval = -1;

    // warm up connection pool
    private String resourceName = null;

    /**
     * resourceName and resourceType are assigned only when warmup runs, and serve only as
     * arguments of its log messages.
     */
    private String resourceType = null;

    /**
     * cleanupInterval is in seconds. The configuration has to be in place before warmupPool, which
     * reads the lower and upper bounds from conf. startPool runs last, so the first validator run
     * is scheduled only after warmup has filled the free list.
     */
    public NonSharedResourcePool(long cleanupInterval,
                                 String poolName,
                                 PoolConfiguration conf,
                                 ResourceAllocator resourceAllocators[],
                                 boolean warmupFlag,
                                 String resourceName, 
                                 String resourceType) {

        resourceStates = new java.util.Hashtable();
        free = new java.util.ArrayList();
        transTable = new java.util.Hashtable();
        
        // Converts seconds to milliseconds; for example, 300 becomes 300000.
        this.idletime = cleanupInterval * 1000;
        this.name = poolName;
        setPoolConfiguration(conf);
        // Warmup needs both the flag and an allocator array. Otherwise the pool starts empty and
        // an information message is logged.
        if (warmupFlag && resourceAllocators != null) {
            this.resourceName = resourceName;
            this.resourceType = resourceType;
            warmupPool(resourceAllocators);
        } else {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29821-I", 
                                    PoolMessageUtil.getValue("KDJE29821-I"), 
                                    null);
            }
        }
        startPool();
    }

    /**
     * A null or invalid configuration is logged and not stored. Since this runs from the
     * constructor while conf is still null, either case ends in the default PoolConfigurationImpl.
     */
    private void setPoolConfiguration(PoolConfiguration c) {
        if (c != null) {
            if (! c.isValid()) {
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29553-W",
                                    new Object[] {name, c});
                }
            } else {
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29556-D",
                                  new Object[] {name, c});
                }
                conf = c;
            }
        } else {
            if (LogUtil.LOG_WARNING) {
                LogUtil.warning("KDJE29554-W",
                                new Object[] {name});
            }
        }
        
        if (conf == null) {
            if (LogUtil.LOG_WARNING) {
                LogUtil.warning("KDJE29555-W",
                                new Object[] {name});
            }
            conf = new PoolConfigurationImpl();
        }
    }
    
    /**
     * Both settings apply only to a PoolConfigurationImpl. Any other PoolConfiguration leaves the
     * validator off and retryInterval at -1.
     */
    private void startPool() {
        if (conf instanceof PoolConfigurationImpl) {
            PoolConfigurationImpl config = (PoolConfigurationImpl)conf;
            
            // start non-deterministic validator
            if (config.getValidationType() == 2) {
                // Multiplying by 1000L makes the interval a long number of milliseconds; for
                // example, 60 becomes 60000.
                validationInterval = config.getValidationInterval() * 1000L;
                // Each pool gets its own Timer, which also owns the background thread that runs
                // validatePool.
                validatorTimer = new java.util.Timer();
                Validator validate = new Validator();
                // schedule with a single delay runs the task once; validatePool schedules a new
                // Validator after each run to keep the cycle going.
                validatorTimer.schedule(validate, validationInterval);
            }
            // start resource retry
            if (config.getRetryCount() > 0) {
                // retryInterval keeps its initial -1 when the retry count is zero or negative.
                retryInterval = config.getRetryInterval() * 1000L;
            }
        }
    }

    /**
     * Read straight from the configuration on each call, unlike the retry interval, which is fixed
     * at start.
     */
    public int getRetryCount() {
        return conf.getRetryCount();
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    /**
     * Reserves one slot in resourceCount when it answers true; decrementCount hands the slot back.
     * A maximum of -1 means unlimited. A maximum of 0 is also unlimited when the minimum is 0, but
     * refuses everything when the minimum is above 0. Otherwise a slot is granted while the count
     * is below the maximum. For example, with max 5, a count of 4 gives true and becomes 5, and a
     * count of 5 gives false.
     */
    public synchronized boolean canAdd() {
        
        int maxPool = conf.getMaxPoolSize();
        int minPool = conf.getMinPoolSize();
        // -1 means an unlimited pool
        if (maxPool == -1) {
            resourceCount++;
            return true;
        } else if(maxPool == 0){
            if(minPool == 0) {
                resourceCount++;
                return true;
            } else {
                return false;
            }
        } else if (resourceCount < maxPool) {
            resourceCount++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives back a slot taken by canAdd without touching any handle state.
     */
    public synchronized void decrementCount() {
        resourceCount--;
    }

    /**
     * False only for the max 0 and min 0 combination that canAdd treats as unlimited. canAddPool
     * and transactionCompleted then destroy released handles instead of keeping them. The lock is
     * the configuration object, not the pool.
     */
    public boolean isAvailable() {
        synchronized (conf) {
            if (conf.getMaxPoolSize() == 0 && conf.getMinPoolSize() ==  0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns a busy handle or null. It first looks for a handle that is not handed out, is
     * already in the transaction's set, and matches ra. Failing that, it looks for an unenlisted
     * handle on the free list. The chosen handle is marked busy and taken off the free list.
     * Unenlisted handles are then validated when the validation type is 1.
     */
    public synchronized ResourceHandle getResource(ResourceSpec spec,
                                                   ResourceAllocator ra,
                                                   Transaction tran) {
        
        ResourceHandle result = null;
        java.util.Iterator itr = null;
        ResourceHandle h = null;
        // count is the number of free handles offered to one batch matchConnection call; it stays
        // 1 unless the property overrides it.
        int count = 1;
        if (numOfConnections != null && numOfConnections != ""){
            count = Integer.parseInt(numOfConnections);
        }
        boolean matchFlag = false; 
        // Batch matching needs both a batch size above 1 and a ConnectorResourcePool allocator; in
        // every other case each handle is matched on its own through ra.matchConnection.
        if (count > 1 && 
            ra instanceof ConnectorResourcePool) {
            matchFlag = true;
        }
        // Reusing a handle that is already enlisted in this transaction returns early below,
        // skipping validation.
        if (tran != null) {
            java.util.Set s = (java.util.Set)transTable.get(tran);
            if (s != null) {
                itr = s.iterator();
                while (itr.hasNext()) {
                    h = (ResourceHandle) itr.next();
                    // isFree checks the busy flag, so an enlisted handle closed earlier in the
                    // same transaction qualifies even though it also sits on the free list.
                    if (getResourceState(h).isFree() && 
                        ra.matchConnection(h)) {
                        result = h;
                        break;
                    }
                }
            }
        }

        if (result == null) {
            int j = 0;
            java.util.Set s = null;
            java.util.HashMap hm = null;
            itr = free.iterator();
            while (itr.hasNext()) {
                h = (ResourceHandle) itr.next();
                // Enlisted handles on the free list belong to another transaction (or to this one,
                // already checked above) and are passed over.
                if (! getResourceState(h).isUnenlisted()) {
                    continue;
                }
                if (! matchFlag) {
                    if (ra.matchConnection(h)) {
                        result = h;
                        break;
                    }
                } else {
                    // Batch mode collects up to count physical resources, with a map from each
                    // resource back to its handle. For example, with count 3 and five unenlisted
                    // free handles, only the first three are offered to matchConnection.
                    if (s == null) {
                        s = new java.util.HashSet();
                    }
                    if (hm == null) {
                        hm = new java.util.HashMap();
                    }
                    s.add(h.getResource());
                    hm.put(h.getResource(), h);
                    j++;
                    if (j >= count) {
                        break;
                    }
                }
            }
            // The allocator returns one of the offered resources, which the map turns back into
            // its handle. A null or unknown return leaves result null, because HashMap.get yields
            // null for a missing or null key.
            if (matchFlag && s != null) {
                result = (ResourceHandle)hm.get(((ConnectorResourcePool)ra).matchConnection(s));
            }
        }
        if (result != null) {
            ResourceState status = getResourceState(result);
            status.setBusy(true);
            // Removing the handle from the free list keeps other callers and the validator from
            // picking it up while it is in use.
            free.remove(result);
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29758-D",
                              PoolMessageUtil.getValue("KDJE29758-D"),
                              new Object[] {result, name});
            }
            
            // An enlisted handle is already part of a live transaction, so it is returned without
            // validation.
            if (status.isEnlisted()) {
                return result;
            } else {
                // routine validation
                if (conf.getValidationType() == 1) {
                    Set invalidCon = null, 
                        connectionSet = null;
                    if (ra instanceof ConnectorResourcePool &&
                        ((ConnectorResourcePool)ra).hasValidateMethod()) {
                        connectionSet = new java.util.HashSet();
                        connectionSet.add(result.getResource());
                        invalidCon = ((ConnectorResourcePool)ra).validate(connectionSet);
                        if (invalidCon == null || invalidCon.isEmpty()) {
                            if (LogUtil.LOG_INFORMATION) {
                                LogUtil.information("KDJE29768-I",
                                                    PoolMessageUtil.getValue("KDJE29768-I"),
                                                    new Object[] {result ,name});
                            }
                        } else {
                            if (LogUtil.LOG_WARNING) {
                                LogUtil.warning("KDJE29769-W",
                                                PoolMessageUtil.getValue("KDJE29769-W"),
                                                new Object[] {result, name});
                            }
                            // A failed check destroys this handle, then discards every unenlisted
                            // free handle and marks the rest for non-reuse. The caller gets null,
                            // as when nothing matched.
                            resourceErrorOccurred(result);
                            removeInvalidResource();
                            result = null;
                        }
                    }
                }        
                return result;
            }
            
        } else {
            // No enlisted or free handle matched.
            return null;
        }
    }
    
    /**
     * Must run before the handle's state is removed from resourceStates, because it reads that
     * state. An unknown handle changes nothing. resourceCount drops by one unless the handle has
     * both unReuse and noCount set, meaning clearPool(1) already subtracted it.
     */
    private synchronized void afterRemoval(ResourceHandle resource) {

        ResourceState status = getResourceState(resource);
        if (status == null) {
            return;
        }
        if (! status.isUnreuse()) {
            resourceCount--;
        } else if (! status.isNocount()) {
            resourceCount--;
        }
    }
    
    /**
     * A new handle starts busy, since it is being handed to a caller, and is not placed on the
     * free list. resourceCount is not changed here; the slot comes from canAdd. Registering the
     * same handle twice replaces its state with a fresh one.
     */
    public synchronized void addResource(ResourceSpec spec,
                                         ResourceHandle resource) {
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29759-D",
                          new Object[] {resource, name});
        }
        ResourceState status = new ResourceState();
        resourceStates.put(resource, status);
        status.setEnlisted(false);
        status.setBusy(true);
        status.setUnreuse(false);
        status.setNocount(false);
    }

    /**
     * Unknown handles and handles already released are ignored, so a repeated close is harmless.
     * Otherwise the handle is marked not busy and stamped. canAddPool then decides whether it
     * joins the free list or is destroyed and dropped from the pool.
     */
    public synchronized void resourceClosed(ResourceHandle resource)
        throws IllegalStateException {

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29762-D",
                          new Object[] {resource, name});
        }
        ResourceState status = getResourceState(resource);
        if (status != null) {
            if (status.isFree()) {
                return;
            }
        } else {
            return;
        }
        
        // release resource 
        status.setBusy(false);
        status.touchTimestamp();
        if (canAddPool(resource)) {
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29763-D",
                              new Object[] { resource, name });
            }
            // An enlisted handle always lands here, so it stays reachable through getResource's
            // transaction lookup until transactionCompleted rules on it.
            free.add(resource);
        } else{
            // When CprfWrapper tracing is enabled, the destroy call is bracketed by trace enter,
            // exit or exception records. A failed destroy is only logged, and the accounting below
            // still runs.
            CprfTime prfTime = null;
            try{
                if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                    prfTime = CprfWrapper.putTraceEnter((short) -29822);
                }
                resource.getResourceAllocator().destroyResource(resource);
                if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                    CprfWrapper.putTraceExit((short) -29821, prfTime);
                }
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception",ex,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.resourceClosed","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",583);
                if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                    CprfWrapper.putTraceException((short) -29821, prfTime, ex);
                }
                // ignore
            }
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29755-D",
                              new Object[] {resource, name});
            }
            // afterRemoval reads the state, so it has to come before the state entry is removed.
            afterRemoval(resource);
            resourceStates.remove(resource);
        }
    }


    /**
     * Destroys the resource and removes it from the pool.
     * */
    public synchronized void resourceErrorOccurred(ResourceHandle resource)
        throws IllegalStateException {

        // Can be called for a busy handle, a handle on the free list, or one chosen by validation.
        // The handle is destroyed and removed from every structure the pool holds.
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29764-D",
                          PoolMessageUtil.getValue("KDJE29764-D"),
                          new Object[] {resource, name});
        }
        // A handle the pool does not know is logged as an error and left untouched.
        ResourceState status = getResourceState(resource);
        if (status == null) {
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29751-E",
                              PoolMessageUtil.getValue("KDJE29751-E"),
                              new Object[] {resource});
            }
            return;
        }

        CprfTime prfTime = null;
        try{
            if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                prfTime = CprfWrapper.putTraceEnter((short) -29822);
            }
            // release it from pool 
            resource.getResourceAllocator().destroyResource(resource);
            if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                CprfWrapper.putTraceExit((short) -29821, prfTime);
            }
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.resourceErrorOccurred","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",641);
            if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                CprfWrapper.putTraceException((short) -29821, prfTime, e);
            }
            // ignored
            // The error could be caused by the resource being
            // in a error state, etc. So the resource removal
            // from the pool should not be abandoned.
        }
        // Must run before the state is removed, because deleteTranInfo reads the enlisted flag to
        // decide whether to search transTable. Removing the handle from its transaction set keeps
        // transactionCompleted from finding it later.
        deleteTranInfo(resource);

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29752-D",
                          PoolMessageUtil.getValue("KDJE29752-D"),
                          new Object[] {resource, name});
        }
        // Removing a handle that is not on the free list changes nothing, so the same sequence
        // serves both busy and free handles.
        free.remove(resource);
        afterRemoval(resource);
        resourceStates.remove(resource);
    }
    
    /**
     * For an enlisted handle, removes it from the first transaction set that contains it. The
     * iterator is abandoned right after s.remove, so no ConcurrentModificationException can arise.
     * An emptied set stays in transTable for transactionCompleted to drop. The PoolManager call is
     * made for every handle, enlisted or not.
     */
    private void deleteTranInfo(ResourceHandle h) {
        ResourceState status = getResourceState(h);
        if (status != null && status.isEnlisted()) {
            boolean searching = true;
            java.util.Set s;
            java.util.Enumeration keys = transTable.elements();
            while (searching && keys.hasMoreElements()) {
                s = (java.util.Set) keys.nextElement();
                java.util.Iterator itr2 = s.iterator();
                while (itr2.hasNext()) {
                    ResourceHandle h2 = (ResourceHandle) itr2.next();
                    if (h2.equals(h)) {
                        s.remove(h);
                        searching = false;
                        break;
                    }
                }
            }
        }
        Switch.getSwitch().getPoolManager().deleteIfSharedResourceHandle(h);
    }
    
    /**
     * A handle without state is immediately delisted from the transaction with TMSUCCESS and not
     * recorded. Otherwise it is added to the transaction's set and flagged enlisted.
     */
    public synchronized void  resourceEnlisted(Transaction tran,
                                               ResourceHandle resource)
        throws IllegalStateException, SystemException { 
        
        ResourceState status = getResourceState(resource);
        if (status == null) {
            J2EETransactionManager tm = 
                Switch.getSwitch().getTransactionManager();
            tm.delistResource(tran, resource, XAResource.TMSUCCESS);
            return;
        }
        java.util.Set s = (java.util.Set)transTable.get(tran);
        // The first enlistment for a transaction creates its set. With TIMEOUT_CHECK on, a
        // transaction that is no longer active raises IllegalStateException before any entry is
        // stored. tran.getStatus may throw the declared SystemException.
        if (s == null) {

            s = new java.util.HashSet();
            if (TIMEOUT_CHECK && tran.getStatus() != Status.STATUS_ACTIVE) {
                throw new IllegalStateException();
            }

            transTable.put(tran, s);
        }
        // The set ignores a second enlistment of the same handle.
        s.add(resource);
        status.setEnlisted(true);
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29765-D",
                          new Object[] { resource, name });
        }
    }

    /**
     * Deletes hashset of enlisted resources belonging to the
     * specified Transaction and frees the resources.
     */
    public synchronized void transactionCompleted(Transaction tran,
                                                  int status)
        throws IllegalStateException {

        // A transaction with no entry, including one already completed, is a no-op, because the
        // entry is removed before the handles are processed.
        java.util.Set s = (HashSet)transTable.get(tran);
        if (s == null) {
            return;
        }
        // reject a second invocation for this transaction
        transTable.remove(tran);
        // Availability is read once for the whole batch of handles.
        boolean isActive = isAvailable();
        java.util.Iterator itr = s.iterator();
        while (itr.hasNext()) {
            ResourceHandle resource = (ResourceHandle) itr.next();
            ResourceState rs = getResourceState(resource);

            // Each handle leaves the transaction: its allocator's timeout flag is cleared and the
            // handle is unenlisted, whether or not it is still in use.
            ResourceAllocator re = resource.getResourceAllocator();
            re.setTimeoutFlag(false);
            rs.setEnlisted(false);
            
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29766-D",
                              new Object[] { resource, name });
            }
            
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29780-D",
                              PoolMessageUtil.getValue("KDJE29780-D"),
                              new Object[] {resource,
                                            name, 
                                            String.valueOf(rs.isEnlisted()), 
                                            String.valueOf(rs.isBusy())});
            }
            
            // Only handles already released during the transaction (not busy, sitting on the free
            // list) are judged here. Busy handles return through resourceClosed later.
            if (rs.isFree()) {
                // A released handle is destroyed when the pool is unavailable, when it is marked
                // unReuse, or when the free count is above the minimum. The free count is
                // recomputed on each pass. For example, with min 2 and three free handles, the
                // first is destroyed and the next one finds two and is kept.
                if (! isActive || rs.isUnreuse() || 
                    getFreeConnectionCount() > conf.getMinPoolSize()) {
                    CprfTime prfTime = null;
                    try {
                        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                            prfTime = CprfWrapper.putTraceEnter((short) -29822);
                        }
                        resource.getResourceAllocator().destroyResource
                            (resource);
                        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                            CprfWrapper.putTraceExit((short) -29821, prfTime);
                        }
                    } catch (Exception e) {
                        ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.transactionCompleted","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",784);
                        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                            CprfWrapper.putTraceException((short) -29821, prfTime, e);
                        }
                        // ignore it (should not prevent release)
                    }
                    if (LogUtil.LOG_DEBUG) {
                        LogUtil.debug("KDJE29756-D",
                                      PoolMessageUtil.getValue("KDJE29756-D"),
                                      new Object[] {resource, 
                                                    name});
                    }

                    // As in resourceClosed, afterRemoval reads the state, so the state entry is
                    // removed last.
                    afterRemoval(resource);

                    free.remove(resource);
                    resourceStates.remove(resource);
                }
            }
        }    
    }

    /**
     * Returns null when the transaction has no entry, and otherwise a new set that the caller may
     * change without touching transTable. A handle qualifies when it is busy and its allocator is
     * a ResourceAllocatorAssociation that reports an association and allows closing the handle.
     */
    public synchronized Set getIsolateResourceHandles(Transaction tran) {
        Set set = (HashSet) transTable.get(tran);
        HashSet result = new HashSet();

        if (set == null) {
            return null;
        }
        
        synchronized (transTable) {
            for (Iterator itr = set.iterator(); itr.hasNext();) {
                ResourceHandle handle = (ResourceHandle) itr.next();
                ResourceState state = getResourceState(handle);
                // getResourceState is dereferenced directly, so every handle in a transaction set
                // must still be registered.
                if (state.isBusy()) {
                    ResourceAllocator ra = handle.getResourceAllocator();
                    if (ra instanceof ResourceAllocatorAssociation) {
                        ResourceAllocatorAssociation re = 
                            (ResourceAllocatorAssociation) ra;
                        if (re.isAssociation() && re.canCloseResourceHandle()) {
                            result.add(handle);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Destroys unenlisted handles on the free list that have been idle longer than idletime, or
     * all of them when forced. For example, with idletime 600000, a handle released 700000 ms ago
     * is removed. Enlisted handles stay however long they have been idle.
     */
    public synchronized void resizePool(boolean forced) {
        int i = 0;
        java.util.Iterator itr = free.iterator();
        while (itr.hasNext()) {
            ResourceHandle h = (ResourceHandle) itr.next();
            ResourceState state = getResourceState(h);
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29583-D",
                              PoolMessageUtil.getValue("KDJE29583-D"),
                              new Object[] {h, 
                                            String.valueOf(System.currentTimeMillis()),
                                            String.valueOf(state.getTimestamp())});
            }
            // Time is measured from the last touchTimestamp, which is the handle's creation or its
            // last release.
            if (forced || System.currentTimeMillis() - state.getTimestamp() > idletime) {
                if (state.isUnenlisted()) {
                    try {
                        h.getResourceAllocator().destroyResource(h);
                    } catch (Exception e) {
                        ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.resizePool","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",858);
                        // ignored
                    }
                    
                    if (LogUtil.LOG_DEBUG) {
                        LogUtil.debug("KDJE29753-D",
                                      new Object[] { h, name });
                    }
                    resourceStates.remove(h);
                    itr.remove(); // This is used because of the possibility of ConcurrentModificationException
                    i++;
                    // The count is decremented directly here, not through afterRemoval.
                    resourceCount--;
                }
            }
        }
        
        if (LogUtil.LOG_DEBUG) {
            // Reports how many handles this pass freed and the counted size left.
            String message = "[NonSharedResourcePool] Name = " + name + ", Idle resources freed: " + i + ", Resource held: " + resourceCount;
            LogUtil.debug("KDJE29511-D", 
                          new Object[]{message});
        }
    }

    /**
     * Null for a handle the pool does not know; callers that do not check for null rely on the
     * handle being registered.
     */
    private ResourceState getResourceState(ResourceHandle h) {
        return ((ResourceState) resourceStates.get(h));
    }

    /**
     * If resources are not ended properly this may not work,
     * since some may be active, not sure about isolated resources
     */
    public synchronized void emptyPool() {
        // Destroys every known handle, busy or free, and resets all three collections and the
        // count to an empty pool.
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29767-D",
                          new Object[] {name});
        }
        
        java.util.Enumeration keys = resourceStates.keys();
        // Safe for concurrent modification
        while (keys.hasMoreElements()) {
            ResourceHandle h = (ResourceHandle) keys.nextElement();
            try {
                // Per-handle failures are logged and skipped, so one bad handle does not stop the
                // rest from being removed.
                deleteTranInfo(h);
                h.getResourceAllocator().destroyResource(h);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.emptyPool","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",901);
                // ignored
            }
        }
        free.clear();
        transTable.clear();
        resourceStates.clear();
        resourceCount = 0;
        // Cancelling the timer makes later schedule calls throw IllegalStateException, which
        // validatePool catches when it finds no free handle.
        if (conf.getValidationType() == 2) {
            validatorTimer.cancel();
        }
    }

    /** 
     * Decides from the resource's reuse and enlistment state whether
     * it is returned to the free pool.
     */
    public synchronized boolean canAddPool(ResourceHandle h) {
        // The state is used without a null check, so the handle must be registered.
        ResourceState state = getResourceState(h);
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29781-D",
                          new Object[] {h,
                                        name,
                                        String.valueOf(state.isEnlisted()),
                                        String.valueOf(state.isUnreuse())});
        }
        // A handle that is marked for non-reuse and not in a transaction is destroyed by the
        // caller.
        if (state.isUnreuse() && state.isUnenlisted()) {
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29760-D",
                              new Object[] {h, name});
            }
            return false;
        }
        
        // An unenlisted handle is kept only while the pool is available and the free count is
        // below the minimum. For example, with min 3, two free handles give true and three give
        // false.
        if (state.isUnenlisted()) { 
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29782-D",
                              new Object[] {h, name});
            }
            if (isAvailable() && 
                getFreeConnectionCount() < conf.getMinPoolSize()) {
                return true;
            } else {
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29761-D",
                                  new Object[] {h, name});
                }
                return false;
            }
        } else {
            // An enlisted handle is always kept, even when marked unReuse, so that
            // transactionCompleted makes the final decision.
            return true;
        }
    }

    /**
     * Flags 0 and 1 destroy unenlisted free handles and mark every remaining handle unReuse, so
     * each one is destroyed instead of reused when released. Flag 1 also takes the remaining
     * handles out of resourceCount at once. Flag 2 tears everything down, busy handles included.
     * Any other flag does nothing.
     */
    public synchronized void clearPool(int clearFlag) {
        
        switch (clearFlag) {
        case 0:
        case 1:
        {
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29568-D",
                              PoolMessageUtil.getValue("KDJE29568-D"),
                              new Object[] { name });
            }
            
            int cnt = 0;
            java.util.Iterator itr = free.iterator();
            while (itr.hasNext()) {
                ResourceHandle h = (ResourceHandle) itr.next();
                ResourceState status = getResourceState(h);
                // Enlisted handles on the free list are left for their transaction to finish.
                if (status.isUnenlisted()) {
                    try {
                        h.getResourceAllocator().destroyResource(h);
                    } catch (Exception e) {
                        ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.clearPool","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",994);
                        // ignored
                    }
                    resourceStates.remove(h);
                    itr.remove();
                    cnt++;
                    resourceCount--;
                }
            }
            // The remaining handles are busy or enlisted; marking them keeps them from returning
            // to service.
            java.util.Enumeration em = resourceStates.elements();
            while (em.hasMoreElements()) {
                ResourceState rs = (ResourceState) em.nextElement();
                rs.setUnreuse(true);
            }

            // remaining resources are no longer counted in the pool size
            if (clearFlag == 1) {
                // Counted handles are marked noCount and subtracted now, so canAdd can grant new
                // slots at once. For example, a count of 10 with 3 free handles destroyed drops to
                // 7, then to 0 here. afterRemoval later skips these handles.
                em = resourceStates.elements();
                while (em.hasMoreElements()) {
                    ResourceState rs = (ResourceState) em.nextElement();
                    if (rs.isCount()) {
                        rs.setNocount(true);
                        resourceCount--;
                    }
                } 
            }

            if (LogUtil.LOG_DEBUG) {
                String message1 = String.valueOf(cnt);
                String message2 = String.valueOf(resourceCount);
                LogUtil.debug("KDJE29570-D",
                              new Object[] {name,
                                            message1, 
                                            message2});
            }
        }
        break;
        case 2:
        {
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29569-D",
                              PoolMessageUtil.getValue("KDJE29569-D"),
                              new Object[] { name });
            }
            // Teardown happens in two passes: first every transaction entry is cleared, then every
            // registered handle is destroyed.
            PoolManager pm = Switch.getSwitch().getPoolManager();
            J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();

            // Hashtable enumerations are not fail-fast, so transTable.remove(t) can run while
            // walking the keys.
            java.util.Enumeration txKeys = transTable.keys();
            while (txKeys.hasMoreElements()) {
                Transaction t = (Transaction) txKeys.nextElement();
                java.util.Set s = (HashSet) transTable.get(t);
                if (s != null) {
                    java.util.Iterator itr = s.iterator();
                    while (itr.hasNext()) {
                        ResourceHandle h = (ResourceHandle) itr.next();
                        ResourceState state = getResourceState(h);
                        // Only busy handles are delisted, and a failed delist is ignored. Every
                        // handle in the set, busy or not, has its shared-handle record removed.
                        if (state.isBusy()) {
                            // delist enlisted resources.
                            try {
                                if (LogUtil.LOG_DEBUG) {
                                    String message = "J2EETransactionManager.delistResource(Transaction,ResourceHandle,int): tran=" + t + " resource=" + h + " xaresFlag=XAResource.TMSUCCESS (at NonSharedResourcePool.clearPool)";
                                    LogUtil.debug("KDJE29506-D",
                                                  new Object[] { message });
                                }
                                
                                tm.delistResource(t, h, XAResource.TMSUCCESS);
                                
                                if (LogUtil.LOG_DEBUG) {
                                    String message = "J2EETransactionManager.delistResource(Transaction,ResourceHandle,int): void (at NonSharedResourcePool.clearPool)";
                                    LogUtil.debug("KDJE29507-D",
                                                  new Object[] { message });
                                }
                            } catch (Exception ex) {
                                // Ignore
                            }
                        }
                        pm.deleteIfSharedResourceHandle(h); 
                    }
                }
                transTable.remove(t);
            }

            java.util.Enumeration keys = resourceStates.keys();
            while (keys.hasMoreElements()) {
                ResourceHandle h = (ResourceHandle) keys.nextElement();
                ResourceState status = getResourceState(h);
                
                try {
                    if (LogUtil.LOG_DEBUG) {
                        String message = "J2EETransactionManager.unregisterComponentResource(ResourceHandle): resource="+h+" (at NonSharedResourcePool.clearPool)";
                        LogUtil.debug("KDJE29506-D",
                                      new Object[] { message });
                    }
                    // Each handle is unregistered from the transaction manager before it is
                    // destroyed. A failure in either step is logged and the loop moves on.
                    tm.unregisterComponentResource(h);
                    if (LogUtil.LOG_DEBUG) {
                        String message = "J2EETransactionManager.unregisterComponentResource(ResourceHandle): void (at NonSharedResourcePool.clearPool)";
                        LogUtil.debug("KDJE29507-D",
                                      new Object[] { message });
                    }
                    h.getResourceAllocator().destroyResource(h);
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.clearPool","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",1105);
                    // ignored
                }
                    
                // Handles already subtracted by clearPool(1) are not subtracted again.
                // resourceCount is not reset to zero here, unlike in emptyPool.
                if (status.isCount()) {
                    resourceCount--;
                }
            }
                
            free.clear();
            transTable.clear();
            resourceStates.clear();
        }
            break;
        }
    }

    /**
     * Returns the live set stored in transTable, not a copy, or null when the transaction has no
     * entry.
     */
    public synchronized HashSet getEnlistResource(Transaction transaction) {
        return (HashSet) transTable.get(transaction);
    }

    /**
     * Mark the resource as unusable
     */
    public synchronized void resourceExceptionOccurred(ResourceHandle handle) {
        // Only marks the handle. canAddPool, transactionCompleted and getResource's callers then
        // see unReuse and destroy it on release instead of reusing it. An unknown handle is
        // ignored.
        ResourceState status = getResourceState(handle);
        if (status != null) {
            status.setUnreuse(true);
        }
    }

    /**
     * The MBean getters forward to the matching pool methods, so both views report the same
     * figures.
     */
    public int getMBeanPoolUpperBound() {
        return getPoolUpperBound();
    }

    public int getMBeanPoolLowerBound() {
        return getPoolLowerBound();
    }

    public int getMBeanCurrentPoolSize() {
        return getCurrentPoolSize();
    }

    public int getMBeanActiveConnectionCount() {
        return getActiveConnectionCount();
    }

    public int getMBeanFreeConnectionCount() {
        return getFreeConnectionCount();
    }

    /**
     * The recorder and the statistics flag are only stored and returned, under the pool's lock.
     */
    public synchronized MBeanResourceRecorder getMBeanResourceRecorder() {
        return recorder;
    }

    public synchronized void setMBeanResourceRecorder(MBeanResourceRecorder recorder) {
        this.recorder = recorder;
    }

    public synchronized boolean getMBeanCollectStatistics() {
        return doStatistics;
    }

    public synchronized void setMBeanCollectStatistics(boolean value) {
        this.doStatistics = value;
    }

    /**
     * The bounds come straight from the current configuration on each call.
     */
    public int getPoolUpperBound() {
        return conf.getMaxPoolSize();
    }

    public int getPoolLowerBound() {
        return conf.getMinPoolSize();
    }

    /**
     * This is the counted size; handles marked noCount by clearPool(1) are excluded from it.
     */
    public synchronized int getCurrentPoolSize() {
        return resourceCount;
    }

    /**
     * Counts busy handles in resourceStates, leaving out those with both unReuse and noCount.
     * Those handles have already left resourceCount, so the count stays comparable with it.
     */
    public synchronized int getActiveConnectionCount() {
        java.util.Enumeration e = resourceStates.keys();
        int i = 0;
        while (e.hasMoreElements()) {
            ResourceHandle h = (ResourceHandle) e.nextElement();
            ResourceState status = getResourceState(h);
            if (status.isBusy()) {
                if (! status.isUnreuse()) {
                    i++;
                } else if (! status.isNocount()) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Counts not-busy handles on the free list, leaving out the uncounted ones. Enlisted handles
     * released during a transaction are included, which affects the minimum-size comparisons in
     * canAddPool and transactionCompleted.
     */
    public synchronized int getFreeConnectionCount() {
        java.util.Iterator e = free.iterator();
        int i = 0;
        while (e.hasNext()) {
            ResourceHandle h = (ResourceHandle) e.next();
            ResourceState status = getResourceState(h);
            if (! status.isBusy()) {
                if (! status.isUnreuse()) {
                    i++;
                } else if (! status.isNocount()) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Counts the uncountable connections.
     *
     * @return	uncountable connection number.
     */
    public synchronized int getUnCountableConnectionCount() {
        // Only handles given both flags by clearPool(1) are counted, which are exactly the handles
        // excluded from resourceCount.
        java.util.Enumeration e = resourceStates.keys();
        int i = 0;
        while (e.hasMoreElements()) {
            ResourceHandle h = (ResourceHandle) e.nextElement();
            ResourceState status = getResourceState(h);
            if (status.isUnreuse() && status.isNocount()) {
                i++;
            }
        }
        return i;
    }
    
    // Only use for debugging 
    public synchronized void dumpPool() {
        
        // Prints to standard output while holding the pool's lock, so other pool calls wait until
        // the dump finishes.
        System.out.println("+---- " + name + "-----");
        System.out.println("| idletime : " + idletime);
        System.out.println("| maxResources : " + conf.getMaxPoolSize());
        System.out.println("| minResources : " + conf.getMinPoolSize());
        System.out.println("| resourceCount : " + resourceCount);
        System.out.println("| activeConnectionCount : " + getActiveConnectionCount());
        System.out.println("| freeConnectionCount : " + getFreeConnectionCount());
        System.out.println("+------------------------------");

        // The state is fetched by key for each handle and is never null, because the keys come
        // from the same table.
        java.util.Set keys = resourceStates.keySet();
        java.util.Iterator itr = keys.iterator();
        
        while (itr.hasNext()) {
            ResourceHandle handle = (ResourceHandle) itr.next();
            ResourceState status = (ResourceState) resourceStates.get(handle);

            System.out.println("| id : " + handle.toString());
            System.out.println("| isTransactional : " + handle.isTransactional());
            System.out.println("| resourceAllocator : " + handle.getResourceAllocator());
            System.out.println("| XAConnection : " + handle.getResource());
            System.out.println("| ClientSecurityInfo : " +
                               handle.getClientSecurityInfo());
            System.out.println("| XAResource : " + handle.getXAResource());
            System.out.println("| UserConnection : " + handle.getUserConnection());
            System.out.println("| component : " + handle.getComponentInstance());
            System.out.println("| shareCount : " + handle.getShareCount());

            System.out.println("| isEnlisted : " + status.isEnlisted());
            System.out.println("| isFree : " + status.isFree());
            System.out.println("| isReuse : " + status.isReuse());
            System.out.println("| isNoCount : " + status.isNocount());
            System.out.println("| timestamp : " + status.getTimestamp());

            System.out.println("+------------------------------");
        }
        System.out.println("+------------------------------");
    }

    /*  -----  Monitoring information ------- */

    public synchronized RINonSharedResourcePoolStatus getStatus(java.util.Hashtable transactionSets) {
        // Builds a snapshot of the counts and of each handle. It also merges this pool's
        // transaction sets into the caller's table, creating a set for any transaction not seen
        // yet, so one table can collect handles from several pools.
        RINonSharedResourcePoolStatus stat = new RINonSharedResourcePoolStatus();

        stat.setName(this.name);
        // The idle time is reported in seconds; for example, 600000 ms shows as 600.
        stat.setIdleTime((this.idletime != 0 ? this.idletime/1000 : 0));
        stat.setMaxConnections(conf.getMaxPoolSize());
        stat.setMinConnections(conf.getMinPoolSize());
        stat.setConnectionCount(this.resourceCount);
        stat.setUsedConnectionCount(getActiveConnectionCount());
        stat.setFreeConnectionCount(getFreeConnectionCount());
        stat.setCurrentTime(System.currentTimeMillis());

        this.dumpConnectionInfo(stat);

        transTable.keys();
        Iterator itrTran = transTable.entrySet().iterator();

        while (itrTran.hasNext()) {
            Map.Entry map = (Map.Entry) itrTran.next();
            Transaction t = (Transaction)map.getKey();
            // Handles are copied into the caller's set one by one, so the caller never holds this
            // pool's own sets.
            HashSet handles1 = (HashSet) map.getValue();
            HashSet handles2 = (HashSet) transactionSets.get(t);
            if (handles2 == null ) {
                handles2 = new HashSet();
                transactionSets.put(t, handles2);
            }
            Iterator itrHandle = handles1.iterator();
            while (itrHandle.hasNext()) {
                Object h = itrHandle.next();
                handles2.add(h);
            }
        }
        return stat;

    }

    /**
     * Adds one connection status per registered handle. Any absent part of the handle is reported
     * as the string "null".
     */
    private void dumpConnectionInfo(RINonSharedResourcePoolStatus stat) {

        Iterator itr = this.resourceStates.entrySet().iterator();
        while (itr.hasNext()) {

            Map.Entry map = (Map.Entry)itr.next();
            ResourceHandle handle = (ResourceHandle)map.getKey();
            ResourceState state = (ResourceState)map.getValue();

            RIResourceConnectionStatus stat2 = 
                new RIResourceConnectionStatus();
            stat2.setId(handle.toString());
            stat2.setTransactional(handle.isTransactional());
            if (handle.getResource() != null) {
                stat2.setXAConnection(handle.getResource().toString());
            } else {
                stat2.setXAConnection("null");
            }
            if (handle.getXAResource() != null) {
                stat2.setXAResource(handle.getXAResource().toString());
            } else {
                stat2.setXAResource("null");
            }
            if (handle.getUserConnection() != null) {
                stat2.setUserConnection(handle.getUserConnection().toString());
            } else {
                stat2.setUserConnection("null");
            }
            if (handle.getComponentInstance() != null) {
                stat2.setComponent(handle.getComponentInstance().toString());
            } else {
                stat2.setComponent("null");
            }
            stat2.setShareCount(handle.getShareCount());
            stat2.setEnlisted(state.isEnlisted());
            stat2.setUnreuse(state.isUnreuse());
            stat2.setNocount(state.isNocount());
            if (state.isFree()) {
                stat2.setFree(true);
            } else {
                stat2.setFree(false);
            }
            stat2.setTimeStamp(state.getTimestamp());

            ResourceAllocator ra = handle.getResourceAllocator();
            // Association details are added only for handles whose allocator is a
            // ResourceAllocatorAssociation.
            if (ra instanceof ResourceAllocatorAssociation) {
                ResourceAllocatorAssociation raa =
                    (ResourceAllocatorAssociation) ra;

                this.dumpAssociationInfo(stat2, handle);

            }

            stat.addConnectionStatus(stat2);
        }
    }

    /**
     * Copies the delegate handle, the associated handles, the user connections and the physical
     * connection into the status as strings. For a Jdbc20XaAllocator, each user connection is cast
     * to ConnectionWrapperAssociation to report its delegate connection and wrapper handle.
     */
    private void dumpAssociationInfo(RIResourceConnectionStatus stat2, 
                                     ResourceHandle handle) {

        ResourceAllocator ra = handle.getResourceAllocator();
        if (ra instanceof ResourceAllocatorAssociation) {
            ResourceAllocatorAssociation raa = 
                (ResourceAllocatorAssociation) ra;

            ResourceHandle delegateHandle = raa.getDelegateResourceHandle();
            if (delegateHandle != null) {
                stat2.setDelegateRH(delegateHandle.toString());
            } else {
                stat2.setDelegateRH("null");
            }

            Iterator itr2 = raa.getAssociateResourceHandles().iterator();
            while (itr2.hasNext()) {
                ResourceHandle associationHandle = (ResourceHandle) itr2.next();
                stat2.addAssociateResourceHandle(associationHandle.toString());
            }

            itr2 = raa.getUserConnections().iterator();
            while (itr2.hasNext()) {
                Object user = (Object) itr2.next();
                stat2.addUserConnection(user.toString());

                if (raa instanceof Jdbc20XaAllocator) {
                    stat2.setJdbcFlag(true);
                    stat2.setJdbcDbCon(
                        ((ConnectionWrapperAssociation)user).
                        getDelegateConnection().toString());
                    stat2.setHandleOfCW(
                        ((ConnectionWrapperAssociation)user).
                        getHandleOfCW().toString());
                }
            }

            if (raa.getPhysicalConnection() != null) {
                stat2.setLocalCon(raa.getPhysicalConnection().toString());
            } else {
                stat2.setLocalCon("null");
            }
        }

    }

    /**
     * Exposes the raw free list and transaction table as strings. Each table row is a two-element
     * Vector of the transaction and its handle set.
     */
    public synchronized RINonSharedResourcePoolStatus dumpHideTables() {
        RINonSharedResourcePoolStatus stat = new RINonSharedResourcePoolStatus();

        stat.setName(this.name);
        stat.setFreeConnectionCount(getFreeConnectionCount());

        Iterator itr = this.free.iterator();
        while (itr.hasNext()){
            ResourceHandle h = (ResourceHandle)itr.next();
            stat.addFreeResource(h.toString());
        }

        Vector tableValue = new Vector();
        itr = this.transTable.keySet().iterator();
        while (itr.hasNext()) {
            Transaction tran = (Transaction)itr.next();
            Set set = (Set)this.transTable.get(tran);

            Vector entries = new Vector();
            entries.add(tran.toString());
            entries.add(set.toString());

            tableValue.add(entries);
        }
        stat.setTransTable(tableValue);
        return stat;
    }

    /**
     * For each handle with an association allocator, its XAResource wrapper fills an
     * RIXAResourceWrapperStatus. A wrapper of any other type still adds an empty status entry.
     */
    public synchronized RINonSharedResourcePoolStatus dumpXARWHideTables() {
        RINonSharedResourcePoolStatus stat = new RINonSharedResourcePoolStatus();

        stat.setName(this.name);
        stat.setMaxConnections(conf.getMaxPoolSize());
        stat.setMinConnections(conf.getMinPoolSize());
        stat.setConnectionCount(this.resourceCount);
        stat.setUsedConnectionCount(getActiveConnectionCount());
        stat.setFreeConnectionCount(getFreeConnectionCount());

        Iterator itr = this.resourceStates.entrySet().iterator();
        while (itr.hasNext()) {

            Map.Entry map = (Map.Entry)itr.next();
            ResourceHandle handle = (ResourceHandle)map.getKey();

            if (handle.getResourceAllocator() instanceof
                ResourceAllocatorAssociation) {

                RIXAResourceWrapperStatus stat2 = new RIXAResourceWrapperStatus();
                XAResource wrapper = handle.getXAResource();

                if (wrapper instanceof ConnectorXAResourceWrapper) {
                    ConnectorXAResourceWrapper cw = 
                        (ConnectorXAResourceWrapper)wrapper;
                    cw.dumpStatus(stat2);

                } else if (wrapper instanceof JdbcXAResourceWrapper) {

                    JdbcXAResourceWrapper jw = (JdbcXAResourceWrapper)wrapper;
                    jw.dumpStatus(stat2);
                }
                stat.addXAResourceStatus(stat2);
            }
        }
        return stat;
    }

    /* ResourceValidation */
    public synchronized void validatePool() {

        // Runs on the validator timer thread and checks one unenlisted free handle per run. The
        // handle is returned to the pool if valid, or the pool is purged if not, and a new run is
        // then scheduled. The method is synchronized, so a run waits for, and excludes, every
        // other pool operation.
        boolean	isActive 	= true;
        boolean	reschedule 	= true;
        Set		invalidCon 	= null;
        Set		connectionSet = null;

        // see free pool for valid resource
        ResourceHandle	handle = null;
        // The first unenlisted free handle is marked busy. handle is reset to null for each
        // enlisted entry, so it ends non-null only when the loop stopped on a match.
        java.util.Iterator itr = free.iterator();
        while (itr.hasNext()) {
            handle = (ResourceHandle) itr.next();
            ResourceState state = getResourceState(handle);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29783-I",
                              PoolMessageUtil.getValue("KDJE29783-I"),
                              new Object[] {handle, name});
            }
            if (state.isUnenlisted()) {
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29784-I",
                                        PoolMessageUtil.getValue("KDJE29784-I"),
                                        new Object[] {handle, name});
                }
                state.setBusy(true);
                break;
            } else {
                handle = null;
            }
        }
        if (handle != null) {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29785-I",
                                    PoolMessageUtil.getValue("KDJE29785-I"),
                                    new Object[] {handle, name});
            }
            // Taking the handle off the free list keeps getResource from handing it out while it
            // is being checked.
            free.remove(handle);
        }

        // With nothing to check, the run only reschedules itself. After emptyPool has cancelled
        // the timer, schedule throws IllegalStateException, which is logged here and ends the
        // cycle.
        if (handle == null) {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29786-I",
                              PoolMessageUtil.getValue("KDJE29786-I"),
                              new Object[] {handle, name});
            }
            Validator validate = new Validator();
            try {
                validatorTimer.schedule(validate, validationInterval);
            } catch (IllegalStateException ex) {
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29511-D", 
                                  PoolMessageUtil.getValue("KDJE29511-D"),
                                  new Object[] {"[NonSharedResourcePool] "
                                                + "Timer already cancelled."});
                }
            }
            return;
        }

        // Only a ConnectorResourcePool with a validate method can be checked. A null or empty
        // invalid set means the connection passed.
        ResourceAllocator ra = handle.getResourceAllocator();
        if (ra instanceof ConnectorResourcePool &&
            ((ConnectorResourcePool)ra).hasValidateMethod()) {
            connectionSet = new java.util.HashSet();
            connectionSet.add(handle.getResource());
            /* Validate */
            invalidCon = ((ConnectorResourcePool)ra).validate(connectionSet);
            if (invalidCon == null || invalidCon.isEmpty()) {
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29788-I",
                                        PoolMessageUtil.getValue("KDJE29788-I"),
                                        new Object[] {handle, name});
                }
            } else {
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29789-W",
                                    PoolMessageUtil.getValue("KDJE29789-W"),
                                    new Object[] {handle, name});
                }
                isActive = false;
            }
        } else {
            // When the allocator offers no validation, the handle is still returned to the pool
            // below, but no further run is scheduled, so timer validation stops for this pool.
            reschedule = false;
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29790-I",
                              PoolMessageUtil.getValue("KDJE29790-I"),
                              new Object[] {handle, name});
            }
        }

        // A handle that passed, or could not be checked, is released the same way resourceClosed
        // does it. The timestamp is reset, so the check also restarts its idle age.
        if (isActive) {
            ResourceState state = getResourceState(handle);
            state.setBusy(false);
            state.touchTimestamp();
            if (canAddPool(handle)) {
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29791-I",
                                        PoolMessageUtil.getValue("KDJE29791-I"),
                                        new Object[] {handle, name});
                }
                free.add(handle);
            } else {
                try {
                    if (LogUtil.LOG_INFORMATION) {
                        LogUtil.information("KDJE29792-I",
                                            PoolMessageUtil.getValue("KDJE29792-I"),
                                            new Object[] {handle, name});
                    }
                    ra.destroyResource(handle);
                } catch (Exception ex) {
                    ExceptionLog.putCatchTrace("Exception",ex,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.validatePool","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",1619);
                }
                // afterRemoval runs before the state entry goes, because it reads that state.
                afterRemoval(handle);
                resourceStates.remove(handle);
            }
        } else {
            if (LogUtil.LOG_WARNING) {
                LogUtil.warning("KDJE29793-W",
                                PoolMessageUtil.getValue("KDJE29793-W"),
                                new Object[] {handle, name});
            }
            // The validation failed, so the invalid resource is destroyed
            // and the remaining pooled resources are discarded as well.
            resourceErrorOccurred(handle);
            // The failed handle is destroyed first, then every other unenlisted free handle, and
            // the remaining handles are marked unReuse.
            removeInvalidResource();
        }

        if (reschedule) {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29786-I",
                              PoolMessageUtil.getValue("KDJE29786-I"),
                              new Object[] {handle, name});
            }
            // A TimerTask instance cannot be scheduled twice, so each run gets a fresh Validator.
            Validator validate = new Validator();
            validatorTimer.schedule(validate, validationInterval);
        }
    }

    /**
     * Bridges the Timer to validatePool; run executes on the Timer's background thread and takes
     * the pool's lock through validatePool.
     */
    class Validator extends TimerTask {

        public void run() {
            validatePool();
        }
    }

    public synchronized void removeInvalidResource() {
        // Destroys every unenlisted handle on the free list, using the iterator's remove to change
        // the list during the walk. Enlisted free handles stay for their transaction.
        java.util.Iterator itr = free.iterator();
        while (itr.hasNext()) {
            ResourceHandle h = (ResourceHandle) itr.next();
            ResourceState status = getResourceState(h);
            if (status.isUnenlisted()) {
                try {
                    h.getResourceAllocator().destroyResource(h);
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.removeInvalidResource","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",1684);
                    // ignored
                }
                afterRemoval(h);
                resourceStates.remove(h);
                itr.remove(); // This is used because of the possibility of ConcurrentModificationException
            }
        }

        // Busy and enlisted handles that remain are marked unReuse, so each is destroyed when
        // released instead of being reused.
        java.util.Enumeration em = resourceStates.elements();
        while (em.hasMoreElements()) {
            ResourceState rs = (ResourceState) em.nextElement();
            rs.setUnreuse(true);
        }
    }

    /**
     * Warmup connection pool                     */
    private synchronized void warmupPool(ResourceAllocator[] allocators) {
        // Creates lower-bound many handles, one from each allocator in array order, and adds them
        // as free, unenlisted, counted handles. A lower bound of zero or less creates nothing.
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29811-D", 
                          PoolMessageUtil.getValue("KDJE29811-D"), 
                          null);
        }

        if (getPoolLowerBound() <= 0) {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29822-I", 
                                    PoolMessageUtil.getValue("KDJE29822-I"), 
                                    null);
            }
            LogUtil.message("KDJE49510-I",
                            PoolMessageUtil.getValue("KDJE49510-I"),
                            new Object[] {resourceName,
                                          resourceType,
                                          String.valueOf(getPoolLowerBound()),
                                          String.valueOf(getPoolUpperBound())});
            return;
        } 

        ResourceHandle handle = null;

        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29820-I", 
                                PoolMessageUtil.getValue("KDJE29820-I"), 
                                new Object[] {resourceName,
                                              resourceType});
        }
        LogUtil.message("KDJE49511-I",
                        PoolMessageUtil.getValue("KDJE49511-I"),
                        new Object[] {resourceName,
                                      resourceType,
                                      String.valueOf(getPoolLowerBound()),
                                      String.valueOf(getPoolUpperBound())});
        try {
            // allocators must hold at least lower-bound entries. Otherwise the index error falls
            // into the Throwable branch below and warmup stops there.
            for (int i = 0; i < getPoolLowerBound(); ++i) {
                
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29818-D", 
                                  PoolMessageUtil.getValue("KDJE29818-D"), 
                                  new Object[] {allocators[i]});
                }
                handle = createResourceHandle(allocators[i]);
                
                // Warmed handles skip addResource and canAdd: they start not busy, go straight
                // onto the free list, and increment resourceCount directly.
                ResourceState status = new ResourceState();
                resourceStates.put(handle, status);
                status.setEnlisted(false);
                status.setBusy(false);
                status.setUnreuse(false);
                status.setNocount(false);
                free.add(handle);
                resourceCount++;
                
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29819-D", 
                                  PoolMessageUtil.getValue("KDJE29819-D"), 
                                  new Object[] {handle, 
                                                String.valueOf(getCurrentPoolSize())});
                }
            }
        } catch (PoolingException pe) {
        
            ExceptionLog.putCatchTrace("PoolingException",pe,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.warmupPool","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",1773);
            LogUtil.throwable(pe);
            LogUtil.message("KDJE49513-W",
                            PoolMessageUtil.getValue("KDJE49513-W"),
                            new Object[] {resourceName,
                                          resourceType,
                                          String.valueOf(getPoolLowerBound()),
                                          String.valueOf(getPoolUpperBound()),
                                          String.valueOf(getCurrentPoolSize()),
                                          pe});
            // No propagation. 
            return;
            
        } catch (Throwable t) {
            
            ExceptionLog.putCatchTrace("Throwable",t,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.warmupPool","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",1786);
            // Unexpected exception throw
            LogUtil.throwable(t);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29810-E",
                              PoolMessageUtil.getValue("KDJE29810-E"),
                              new Object[] {t});
            }
            LogUtil.message("KDJE49513-W",
                            PoolMessageUtil.getValue("KDJE49513-W"),
                            new Object[] {resourceName,
                                          resourceType,
                                          String.valueOf(getPoolLowerBound()),
                                          String.valueOf(getPoolUpperBound()),
                                          String.valueOf(getCurrentPoolSize()),
                                          t});
            // No propagation. 
            return;
            
        }
        // Reached only when every handle up to the lower bound was created.
        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29823-I", 
                                PoolMessageUtil.getValue("KDJE29823-I"), 
                                new Object[] {resourceName,
                                              resourceType,
                                              String.valueOf(getCurrentPoolSize())});
        }
        LogUtil.message("KDJE49512-I",
                        PoolMessageUtil.getValue("KDJE49512-I"),
                        new Object[] {resourceName,
                                      resourceType,
                                      String.valueOf(getPoolLowerBound()),
                                      String.valueOf(getPoolUpperBound()),
                                      Integer.toString(getCurrentPoolSize())});
    }

    /**
     * Creates and validates a resource handle for warming up the pool.
     */
    private ResourceHandle createResourceHandle(ResourceAllocator allocator)
        throws PoolingException {

        // Returns a new handle or throws PoolingException; there is no retry.
        ResourceHandle handle = null;

        // A null allocator is reported as a PoolingException, which warmupPool's PoolingException
        // branch handles.
        if (allocator == null) {
            if (LogUtil.LOG_WARNING) {
                LogUtil.warning("KDJE29813-W",
                                PoolMessageUtil.getValue("KDJE29813-W"),
                                null);
            }
            throw new PoolingException("ResourceAllocator is null");
        }

        // Creation failures are logged and rethrown unchanged: PoolingException and
        // RuntimeException keep their type.
        try {
            handle = allocator.createResource();
        } catch (PoolingException e) {
            ExceptionLog.putCatchTrace("PoolingException",e,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.createResourceHandle","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",1840);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29814-E",
                              PoolMessageUtil.getValue("KDJE29814-E"),
                              null);
            }
            throw e;
        } catch (RuntimeException rue) {
            ExceptionLog.putCatchTrace("RuntimeException",rue,"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.NonSharedResourcePool.createResourceHandle","com/elbelio/software/ejb/porting1_3_1/enterprise/resource/NonSharedResourcePool.java",1848);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29812-E",
                              PoolMessageUtil.getValue("KDJE29812-E"),
                              null);
            }
            throw rue;
        }

        // A null handle from the allocator is turned into a PoolingException.
        if (handle == null) {
            if (LogUtil.LOG_WARNING) {
                LogUtil.warning("KDJE29815-W",
                                PoolMessageUtil.getValue("KDJE29815-W"),
                                null);
            }
            throw new PoolingException("ResourceHandle is null");
        }

        // The connection is checked only when the allocator is a ResourcePoolAllocator with a
        // validate method. A non-empty invalid set means the check failed.
        if (allocator instanceof ResourcePoolAllocator &&
            ((ResourcePoolAllocator)allocator).hasValidateMethod()) {
            Set invalidCon = null;
            Set connectionSet = null;
            connectionSet = new java.util.HashSet();
            connectionSet.add(handle.getResource());
            invalidCon = ((ResourcePoolAllocator)allocator).validate(connectionSet);
            // An invalid connection is destroyed and reported by PoolingException
            if (invalidCon != null && !invalidCon.isEmpty()) {
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29816-W",
                                    PoolMessageUtil.getValue("KDJE29816-W"),
                                    null);
                }
                // The invalid connection is destroyed before the exception is thrown, so it does
                // not remain open; warmupPool never registers it.
                allocator.destroyResource(handle);
                throw new PoolingException(
                          "A invalid connection has created from the Resource");
            } else {
                if (LogUtil.LOG_DEBUG) {
                    String msg2 = " ResourceHandle = " + handle;
                    LogUtil.debug("KDJE29507-D",
                                  new Object[] { msg2 });
                }
                return handle;
            }
        } else {
            // Without a validate method the handle is accepted unchecked, and only a warning is
            // logged.
            if (LogUtil.LOG_WARNING) {
                LogUtil.warning("KDJE29817-W",
                                PoolMessageUtil.getValue("KDJE29817-W"),
                                new Object[] {handle});
            }
            return handle;
        }
    }
}
