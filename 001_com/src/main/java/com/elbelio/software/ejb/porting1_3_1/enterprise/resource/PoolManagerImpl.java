/*
 * Pools physical resource connections per ResourceSpec and ties them to the component invocations
 * and JTA transactions that use them. startPool must run for a spec before getResource can serve
 * it. A request goes from getResource to getResourceFromPool, which may call createResource, and
 * then to registerResource, which enlists the handle in the current transaction. Closing or
 * failing a connection goes back through unregisterResource and putbackResourceToPool, and a
 * SynchronizationListener added once per transaction calls transactionCompleted. The shared state
 * is poolTable, pendingTxns and xid2Connections, and an optional Timer task resizes every pool on
 * a fixed interval.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.deployment.JndiNameEnvironment;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanResourceRecorder;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.ResourcePoolMBean;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.PoolMessageUtil;
import com.elbelio.software.ejb.tools.RIPoolManagerStatus;
import com.elbelio.software.ejb.tools.RITransactionStatus;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Serves two roles: the container's PoolManager, used by components and resource adapters, and a
 * PoolManagerMBean whose per-spec statistics calls are forwarded to the matching pool. Instances
 * are built by the no-argument constructor, which reads its tuning from system properties, so
 * those properties must be set before construction.
 */
public class PoolManagerImpl
    implements PoolManager,
               PoolManagerMBean
{

    /**
     * True when either of two system properties is set; getResource then prints each returned
     * connection to standard output through printTrace.
     */
    private static final boolean debug =
        Boolean.getBoolean("ejbserver.connectionpool.pool.debug") ||
        Boolean.getBoolean("ejbserver.connectionpool.PoolManagerImpl.debug");
    /**
     * Multiplier that turns the sweeper interval, configured in seconds, into the milliseconds
     * that Timer.scheduleAtFixedRate expects.
     */
    private static final long SEC_TO_MINISEC = 1000;
    /**
     * Fallback used when the timeout property is missing, negative, above Integer.MAX_VALUE or not
     * a number; a zero here also keeps the sweeper from being scheduled.
     */
    private static final long DEFAULT_TIMEOUT = 0;
    /**
     * Fallback for the sweeper interval, used under the same conditions as the timeout fallback;
     * zero disables the periodic Resizer task.
     */
    private static final long DEFAULT_INTERVAL = 0;
    /**
     * Name of the system property whose value becomes the timeout handed to every
     * NonSharedResourcePool created by startPool.
     */
    private static final String TIMEOUT_PROPERTY_PARAM =
        "ejbserver.connectionpool.connection.timeout";
    /**
     * Name of the system property giving the number of seconds between Resizer runs.
     */
    private static final String INTERVAL_PROPERTY_PARAM =
        "ejbserver.connectionpool.sweeper.interval";

    /**
     * System property that lets getResource look for a shareable handle even when no transaction
     * is active.
     */
    private static final String PROPERTY_NAME_OF_SHARING_OUTSIDE_TRANSACTION_SCOPE =
        "ejbserver.connectionpool.sharingOutsideTransactionScope.enabled";
    /**
     * Read once at class load, so changing the property later has no effect on a running instance.
     */
    private static final boolean enableSharingOutsideTransactionScope =
        Boolean.getBoolean(PROPERTY_NAME_OF_SHARING_OUTSIDE_TRANSACTION_SCOPE); 
    
    /**
     * Starts as true but is overwritten in setTMProperty, which the constructor runs last, so
     * after construction it is true only when its property is set to true. When set, getResource
     * rejects requests made inside a transaction whose status is not STATUS_ACTIVE.
     */
    private boolean TIMEOUT_CHECK = true;

    // table for pools
    // Key = ResourceSpec
    // Value = NonSharedResourcePool
    private Hashtable poolTable;

    // table for pending transactions
    // collection of Transactions for which a SynchronizationListener
    // has been registered.
    private HashSet pendingTxns;

    // timeout information
    private long timeout = DEFAULT_TIMEOUT;
    /**
     * Seconds between sweeps, checked by the constructor to lie between 0 and Integer.MAX_VALUE.
     */
    private long interval = DEFAULT_INTERVAL;

    /**
     * Shared physical connections, keyed by a three-element Vector of spec, client security info
     * and xid in that order. Vector equality compares elements in order, so a freshly built key
     * with equal elements finds the stored handle; getSharedResource, freeSharedResource and
     * sharedResourceExists must all build it in that same order.
     */
    private Hashtable xid2Connections;

    /**
     * Resource terminology passed to new pools for tracing when the spec's resource id type is 3.
     */
    private static final String TERM_CONNECTOR = "connector";
    /**
     * Resource terminology for resource id type 1; only for this term is the wrapper suffix
     * stripped from the resource id.
     */
    private static final String TERM_JDBC = "jdbc";
    /**
     * Terminology for any other resource id type, which also logs a warning in startPool.
     */
    private static final String TERM_UNKNOWN = "unknown";
    /**
     * Suffix cut from JDBC resource ids in startPool; the part before its last occurrence becomes
     * the traced id.
     */
    private static final String SUFFIX_XARESOURCEWRAPPER = "_xaWrapper"; 

    /**
     * Builds the three tables, validates the sweeper interval and the connection timeout from
     * system properties, schedules the Resizer when both are non-zero, and finally publishes
     * transaction settings through setTMProperty. Any failure is rethrown unchecked, so
     * construction either completes or throws.
     */
    public PoolManagerImpl() {
        try {
            
            poolTable = new Hashtable();
            pendingTxns = new HashSet();

            xid2Connections = new Hashtable();

            // Both properties default to the string form of zero, so a missing property takes the
            // same path as an explicit 0.
            String to = System.
                getProperty(TIMEOUT_PROPERTY_PARAM,
                            Long.toString(DEFAULT_TIMEOUT));

            String in = System.
                getProperty(INTERVAL_PROPERTY_PARAM,
                            Long.toString(DEFAULT_INTERVAL));

            try {
                // A value such as "30" parses to 30; a value such as "-5" or "3000000000" is out
                // of range and is replaced by the default with a warning naming the property and
                // the value used.
                interval = Long.parseLong(in);
                // The Integer.MAX_VALUE ceiling keeps interval times SEC_TO_MINISEC within long
                // range: 2147483647 times 1000 is about 2.1e12.
                if( (interval < 0 ) || (Integer.MAX_VALUE < interval ) ) {
                    Object[] messagePart = new Object[2];
                    messagePart[0] = INTERVAL_PROPERTY_PARAM;
                    messagePart[1] = String.valueOf(DEFAULT_INTERVAL);
                    LogUtil.message("KDJE49501-W",messagePart);
                    interval = DEFAULT_INTERVAL;
                }
            } catch (NumberFormatException nfe) {
                ExceptionLog.putCatchTrace("NumberFormatException", nfe,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.PoolManagerImpl",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    115);
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29539-E",
                                  new Object[] {"interval"});
                }
                Object[] messagePart = new Object[2];
                messagePart[0] = INTERVAL_PROPERTY_PARAM;
                messagePart[1] = String.valueOf(DEFAULT_INTERVAL);
                LogUtil.message("KDJE49501-W",messagePart);
                interval = DEFAULT_INTERVAL;
            }

            try {
                // Checked with the same rules as the interval, but reported with its own warning
                // code and property name.
                timeout = Long.parseLong(to);
                if( (timeout < 0 ) || (Integer.MAX_VALUE < timeout ) ) {
                    Object[] messagePart = new Object[2];
                    messagePart[0] = TIMEOUT_PROPERTY_PARAM;
                    messagePart[1] = String.valueOf(DEFAULT_TIMEOUT);
                    LogUtil.message("KDJE49502-W",messagePart);
                    timeout = DEFAULT_TIMEOUT;
                }
            } catch (NumberFormatException nfe) {
                ExceptionLog.putCatchTrace("NumberFormatException", nfe,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.PoolManagerImpl",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    136);
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29539-E",
                                  new Object[] {"timeout"});
                }
                Object[] messagePart = new Object[2];
                messagePart[0] = TIMEOUT_PROPERTY_PARAM;
                messagePart[1] = String.valueOf(DEFAULT_TIMEOUT);
                LogUtil.message("KDJE49502-W",messagePart);
                timeout = DEFAULT_TIMEOUT;
            }

            // Either value being zero stops the sweeper from being scheduled, although the timeout
            // is still passed to each pool created later.
            if( (interval == 0 ) || (timeout == 0 ) ) {
                if(LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29523-D",new Object[]{String.valueOf(interval), String.valueOf(timeout)});
                    LogUtil.debug("KDJE29581-D",null);
                }
            }else{
                if(LogUtil.LOG_DEBUG) {
                    // Here both values are valid and non-zero, so the raw property strings are
                    // logged.
                    LogUtil.debug("KDJE29523-D",new Object[]{in, to});
                }
                // Uses the timer supplied by Switch rather than creating a thread. With interval
                // 30 the first sweep runs 30000 ms after construction and then every 30000 ms at a
                // fixed rate.
                Timer timer = Switch.getSwitch().getTimer();
                Resizer sweepTask = new Resizer();
                timer.scheduleAtFixedRate(sweepTask,interval * SEC_TO_MINISEC,interval * SEC_TO_MINISEC);
            }

            // Runs after the parsing because it resets TIMEOUT_CHECK, which getResource reads on
            // every request.
            setTMProperty();

        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.PoolManagerImpl",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                173);
            if (t instanceof RuntimeException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29528-E",
                                  null);
                }
                throw (RuntimeException)t;
            } else if (t instanceof Error) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29529-E",
                                  null);
                }
                throw (Error)t;
            } else {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29530-E",
                                  null);
                }
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * Reads two connection-pool properties and copies them into distributed-transaction system
     * properties, so code that reads those properties sees the pool's settings. It also sets the
     * TIMEOUT_CHECK field used by getResource.
     */
    private void setTMProperty() {

        // When this is false the TMJOIN property is left untouched rather than set to false, so a
        // value set elsewhere remains in force.
        boolean isENABLE_TMJOIN_OPT =
            Boolean.getBoolean("ejbserver.connectionpool.xatx.association.enabled");
        // Boolean.getBoolean yields false for a missing or non-"true" property, which turns the
        // rollback-only check off by default.
        TIMEOUT_CHECK =
            Boolean.getBoolean("ejbserver.connectionpool.checktransaction.enabled");

        String enableTmjoinOpt = "ejbserver.distributedtx.enableTmjoinOpt";
        String checkEnlistingToRollbackOnlyTransaction = "ejbserver.distributedtx.checkEnlistingToRollbackOnlyTransaction";
        
        if (isENABLE_TMJOIN_OPT) {
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29511-D",
                    new Object[]{"Property ejbserver.distributedtx.enableTmjoinOpt is set as TRUE."});
            }
            System.setProperty(enableTmjoinOpt,"true");
        }
        
        // Transaction Timeout check
        if (TIMEOUT_CHECK) {
            // The rollback-only check property is always written, as "true" or "false", mirroring
            // TIMEOUT_CHECK.
            System.setProperty(checkEnlistingToRollbackOnlyTransaction,"true");
        }else{
            System.setProperty(checkEnlistingToRollbackOnlyTransaction,"false");
        }
    }

    /**
     * Treats any non-null transaction as active without reading its status, so a transaction
     * marked rollback-only still counts; callers rely on this only to decide whether to enlist,
     * delist or mark rollback.
     */
    private boolean isTransactionActive(Transaction tran) {
        boolean isTransactionActive;
        if (tran != null) {
            isTransactionActive = true;
        } else {
            isTransactionActive = false;
        }
        return isTransactionActive;
    }

    // create a new pool for the given spec.
    public void startPool(ResourceSpec spec,
                          PoolConfiguration config,
                          ResourceAllocator[] supportedAllocators,
                          boolean enableTracing)
        throws PoolingException
    {
        // Creates a NonSharedResourcePool for a spec that has no pool yet and stores it in
        // poolTable. A null spec or an already-registered spec is refused, and all failures leave
        // poolTable unchanged.
        try {
            ResourcePool pool = null;

            // A null spec throws IllegalStateException, which the catch below rethrows unchanged
            // as a RuntimeException.
            if (spec == null) {
                if(LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29542-W",
                                    null);
                }
                throw new IllegalStateException();
            }

            // The lookup and the put share one lock, so two concurrent starts for the same spec
            // cannot both create a pool; the second one gets a PoolingException.
            synchronized (poolTable) {
                pool = (ResourcePool) poolTable.get(spec);
                if (pool != null) {
                    if(LogUtil.LOG_ERROR) {
                        LogUtil.error("KDJE29541-E",
                                      new Object[] {spec});
                    }
                    throw new PoolingException();
                }

                if(LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29540-D",
                                  new Object[] {spec});
                }

                String resourceTerminology = null;
                String resourceId = null;
                // Resource id and terminology are worked out only when tracing is enabled;
                // otherwise both stay null and are passed to the pool as null.
                boolean enableNeoGenResourceID = enableTracing;
                if (enableNeoGenResourceID) {
                    // The integer type picks the terminology: 1 gives jdbc, 3 gives connector, and
                    // anything else gives unknown with a warning that shows the type.
                    int resourceIdType = spec.getResourceIdType();
                    if (resourceIdType == 1) {
                        resourceTerminology = TERM_JDBC;
                    } else if (resourceIdType == 3) {
                        resourceTerminology = TERM_CONNECTOR;
                    } else {
                        resourceTerminology = TERM_UNKNOWN;
                        if (LogUtil.LOG_WARNING) {
                            LogUtil.warning("KDJE29800-W",
                                PoolMessageUtil.getValue("KDJE29800-W"),
                                new Object[]{String.valueOf(spec.getResourceIdType())});
                        }
                    }
                    resourceId = spec.getResourceId();
                    if (resourceTerminology.equals(TERM_JDBC)) {
                        // JDBC resource ids are expected to contain the wrapper suffix; for
                        // example "ds1_xaWrapper" becomes "ds1", and an id with the suffix twice
                        // is cut at the last one.
                        resourceId = resourceId.substring(0,resourceId.lastIndexOf(SUFFIX_XARESOURCEWRAPPER));
                    }
                }

                // Each pool gets the timeout validated by the constructor and uses the spec's
                // string form as its name.
                pool = new NonSharedResourcePool(timeout,
                                                 spec.toString(),
                                                 config,
                                                 supportedAllocators,
                                                 enableTracing,
                                                 resourceId,
                                                 resourceTerminology);

                poolTable.put(spec, pool);
            }

        } catch (Throwable t) {
            // PoolingException, RuntimeException and Error are rethrown as they are after logging;
            // any other Throwable is wrapped in a RuntimeException.
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.startPool",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                299);
            if (t instanceof PoolingException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29543-E",
                                  null);
                }
                throw (PoolingException)t;
            } else if (t instanceof RuntimeException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29544-E",
                                  null);
                }
                throw (RuntimeException)t;
            } else if (t instanceof Error) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29545-E",
                                  null);
                }
                throw (Error)t;
            } else {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29546-E",
                                  null);
                }
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }


    // destroy all existing resources of specified pool, and clear the pool.
    public void stopPool(ResourceSpec spec) {
        // Empties the pool for a spec and then drops it from poolTable; an unknown spec only
        // produces a warning.
        try {
            ResourcePool pool = null;

            if (spec == null) {
                if(LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29549-W",
                                    null);
                }
            }

            // Done under the poolTable lock used by startPool and by the lookup in
            // getResourceFromPool, so a later startPool for the same spec can create a fresh pool.
            synchronized (poolTable) {
                pool = (ResourcePool) poolTable.get( spec );
                if ( pool == null ) {
                    if (spec != null && LogUtil.LOG_WARNING) {
                        LogUtil.warning("KDJE29548-W",
                                        new Object[]
                                            {spec});
                    }
                } else {
                    if(LogUtil.LOG_DEBUG) {
                        LogUtil.debug("KDJE29547-D",
                                      new Object[] {spec});
                    }
                    // The pool's resources are destroyed before the entry is removed, so nothing
                    // stays reachable through poolTable after emptyPool has run.
                    pool.emptyPool();
                    poolTable.remove(spec);
                }
            }

        } catch (Throwable t) {
            // Unchecked failures are rethrown as they are and anything else is wrapped, keeping
            // the method free of checked exceptions.
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.stopPool",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                365);
            if (t instanceof RuntimeException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29550-E",
                                  null);
                }
                throw (RuntimeException)t;
            } else if (t instanceof Error) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29551-E",
                                  null);
                }
                throw (Error)t;
            } else {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29552-E",
                                  null);
                }
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }


    //
    // application-facing API


    // returns a physical resource, based on spec and assoc info
    public Object getResource(ResourceSpec spec,
                              ResourceAllocator alloc,
                              ClientSecurityInfo info)
        throws PoolingException
    {
        // Hands a component a user connection: first a matching shared connection already held by
        // the component inside the transaction, otherwise a handle from the pool that is then
        // registered with the transaction manager. The return value is the handle's user
        // connection, not the ResourceHandle.
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.getResource(Resourcespec,ResourceAllocator,ClientSecurityInfo): spec=" + spec + " alloc=" + alloc + " info=" + info;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }

        ResourceHandle h = null;

        try {
            Transaction tran = null;

            // Only transactional allocators read the invocation's transaction; for others tran
            // stays null, which skips the rollback-only check and limits sharing to the
            // outside-transaction option.
            boolean isTransactionalResource = alloc.isTransactional();
            InvocationManager im =  Switch.getSwitch().getInvocationManager();

            ComponentInvocation inv = null;
            // An InvocationException counts as no current invocation: the request still gets a
            // pooled handle, but without transaction, sharing or registerResource.
            try {
                inv = im.getCurrentInvocation();
            } catch (InvocationException ive) {
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29620-W", null);
                }
                inv = null;
            }

            if (inv != null) {
                if (isTransactionalResource) {
                    tran = inv.getTransaction();
                }
                // For example, a transaction that timed out and was marked rollback-only has a
                // status other than STATUS_ACTIVE and is refused here before any pool work is
                // done.
                if (TIMEOUT_CHECK) {
                    // check rollback only (timed out) transaction status
                    if (tran != null && tran.getStatus() != Status.STATUS_ACTIVE) {
                        if (LogUtil.LOG_ERROR) {
                            String args = String.valueOf(tran.getStatus());
                            LogUtil.error("KDJE29627-E",new Object[] {args});
                        }
                        String key = PoolMessageUtil.getValue("KDJE29627-E");
                        // The exception text is the part of the message after the first "]" up to
                        // and including the first ".".
                        String msg = key.substring(key.indexOf("]") + 1, key.indexOf(".") + 1);
                        throw new PoolingException(msg);
                    }
                }

                // Sharing is tried only for allocators that allow sharing within a component, and
                // then only inside a transaction unless the outside-scope property is set.
                if (alloc.shareableWithinComponent() && (tran != null ||
                        enableSharingOutsideTransactionScope)) {
                    J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();
                    Object comp = inv.getInstance();
                    if (comp != null) {
                        if (LogUtil.LOG_DEBUG) {
                            String args = "J2EETransactionManager.getResourceList(Object): comp=" + comp + " (at PoolManagerImpl.getResource)";
                            LogUtil.debug("KDJE29506-D",
                                          new Object[] {args});
                        }

                        // The transaction manager keeps the handles already registered for this
                        // component instance; these are the sharing candidates.
                        Object[] resList = tm.getResourceList(comp);

                        if (LogUtil.LOG_DEBUG) {
                            String args = "J2EETransactionManager.getResourceList(Object): resList=" + resList + " (at PoolManagerImpl.getResource)";
                            LogUtil.debug("KDJE29507-D",
                                          new Object[] {args});
                        }

                        if (resList != null) {
                            for (int i = 0; i < resList.length; i++) {
                                ResourceHandle tmpH = (ResourceHandle) resList[i];
                                // The first handle whose spec and client security info both equal
                                // the request's wins, and its physical connection is reused.
                                if ((tmpH.getResourceSpec()).equals(spec) &&
                                     (tmpH.getClientSecurityInfo()).equals(info)) {
                                    // get shared connection if spec and info
                                    // matches

                                    if (LogUtil.LOG_DEBUG) {
                                        String args = "alloc.getSharedConnection(ResourceHandle): h=" + tmpH + " (at PoolManagerImpl.getResource)";
                                        LogUtil.debug("KDJE29506-D",
                                                      new Object[] {args});
                                    }
                                    // The matching handle's allocator is first given the current
                                    // request's allocator data, so the new user connection is
                                    // built for this caller.
                                    tmpH.getResourceAllocator().setAllocatorData(alloc);
                                    Object obj =
                                        tmpH.getResourceAllocator().getSharedConnection(tmpH);

                                    if (LogUtil.LOG_DEBUG) {
                                        String args = "alloc.getSharedConnection(ResourceHandle): Object=" + obj + " (at PoolManagerImpl.getResource)";
                                        LogUtil.debug("KDJE29507-D",
                                                      new Object[] {args});
                                    }
                                    // Returns early, so no pool handle is taken and
                                    // registerResource is not called; the shared handle is already
                                    // registered.
                                    return obj;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without an invocation there is no component or transaction to share within, so
                // the code goes straight to the pool.
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29621-W",
                                    null);
                }
            }

            // get from the pool, depending on component/resource type
            // and association info
            h = getResourceFromPool(spec, alloc, info, tran);

            // register with JTS
            if (inv != null) {
                // Registration needs the current invocation, which registerResource reads again;
                // without one the handle is returned unregistered after a warning.
                registerResource(h);
            } else {
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29622-W",
                                    null);
                }
            } 

            if (LogUtil.LOG_DEBUG) {
                String args = "PoolManagerImpl.getResource(Resourcespec,ResourceAllocator,ClientSecurityInfo): Object=" + h.getUserConnection();
                LogUtil.debug("KDJE29505-D",
                              new Object[] {args});
            }
            if (debug) {
                // Mode 0 marks this as a returned connection in the standard output trace.
                printTrace(h.getUserConnection(),h.getResource(),h,0);
            }
            return h.getUserConnection();
        } catch (Throwable t) {
            // PoolingException, RuntimeException and Error pass through unchanged after logging;
            // any other Throwable is wrapped in a RuntimeException.
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.getResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                520);
            if (t instanceof PoolingException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29623-E",
                                  null);
                }
                throw (PoolingException)t;
            } else if (t instanceof RuntimeException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29624-E",
                                  null);
                }
                throw (RuntimeException)t;
            } else if (t instanceof Error) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29625-E",
                                  null);
                }
                throw (Error)t;
            } else {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29626-E",
                                  null);
                }
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    // enlists the resource in the current transaction, if any, and
    // registers it as a component resource with the transaction manager.
    public void registerResource(ResourceHandle h)
        throws PoolingException
    {
        // Declared outside the try so the catch block can delist from the same transaction that
        // enlistment used.
        Transaction tran = null;
        try {
            J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();

            // Only transactional handles are enlisted, and only when the current invocation
            // carries a non-null transaction; every handle is still registered as a component
            // resource below.
            if (h.isTransactional()) {
                tran = (Switch.getSwitch().getInvocationManager()).getCurrentInvocation().getTransaction();
                boolean isTransaction = isTransactionActive(tran);
                if (isTransaction) {
                    //if transaction
                    //enlist resource may cause a rollbackException
                    if (LogUtil.LOG_DEBUG) {
                        String args = "J2EETransactionManager.enlistResource(Transaction,ResourceHandle): tran=" + tran + " handle=" + h + " (at PoolManagerImpl.registerResource)";
                        LogUtil.debug("KDJE29506-D",
                                      new Object[] {args});
                    }
                    // Enlistment can fail with RollbackException, IllegalStateException or
                    // SystemException, which reach the catch below and end in the handle being
                    // destroyed.
                    tm.enlistResource(tran, h);

                    if (LogUtil.LOG_DEBUG) {
                        String args = "J2EETransactionManager.enlistResource(Transaction,ResourceHandle): void (at PoolManagerImpl.registerResource)";
                        LogUtil.debug("KDJE29507-D",
                                      new Object[] {args});
                    } 
                }
            }
            // register resource with the transaction manager

            if (LogUtil.LOG_DEBUG) {
                String args = "J2EETransactionManager.registerComponentResource(ResourceHandle) handle=" + h + " (at PoolManagerImpl.registerResource)";
                LogUtil.debug("KDJE29506-D",
                              new Object[] {args});
            }

            // This registration is what getResource's sharing search later reads through
            // getResourceList.
            tm.registerComponentResource( h );


            if (LogUtil.LOG_DEBUG) {
                String args = "J2EETransactionManager.registerComponentResource(ResourceHandle): void (at PoolManagerImpl.registerResource)";
                LogUtil.debug("KDJE29507-D",
                              new Object[] {args});
            }

        } catch(Throwable t) {
            // On any failure the handle is delisted with TMSUCCESS on a best-effort basis,
            // ignoring delist errors, then destroyed through destroyResourceHandle, and the cause
            // is rethrown.
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.registerResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                599);
            // continue on exceptions, to drain connection,
            // but throw PoolingException at the end.
            try{
                if (LogUtil.LOG_DEBUG) {
                    String args = "J2EETransactionManager.delistResource(Transaction,ResourceHandle,int): tran=" + tran + " handle=" + h + " xaresFlag= XAResource.TMSUCCESS  (at PoolManagerImpl.registerResource)";
                    LogUtil.debug("KDJE29506-D",
                                  new Object[] {args});
                }

                // tran may still be null here when the failure happened before the transaction was
                // read; any exception from this call is dropped.
                Switch.getSwitch().getTransactionManager().
                    delistResource(tran,h,XAResource.TMSUCCESS);

                if (LogUtil.LOG_DEBUG) {
                    String args = "J2EETransactionManager.delistResource(Transaction,ResourceHandle,int): void (at PoolManagerImpl.registerResource)";
                    LogUtil.debug("KDJE29507-D",
                                  new Object[] {args});
                }
            }catch(Exception ex){
            }
            // Destroying the handle returns it to its pool on the error path, so a failed
            // registration never leaves a usable handle checked out.
            destroyResourceHandle(h);

            // cannot continue without resource
            if(t instanceof RollbackException){
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29630-E",
                                  null);
                }
                // RollbackException, IllegalStateException, SystemException and other
                // RuntimeExceptions all reach the caller wrapped in PoolingException; Error is
                // rethrown as it is.
                throw new PoolingException(t.toString(),(RollbackException)t);
            }else if(t instanceof IllegalStateException){
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29631-E",
                                  null);
                }
                throw new PoolingException(t.toString(),(IllegalStateException)t);
            }else if(t instanceof SystemException){
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29632-E",
                                  null);
                }
                throw new PoolingException(t.toString(),(SystemException)t);
            }else if(t instanceof RuntimeException){
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29633-E",
                                  null);
                }
                throw new PoolingException(t.toString(),(RuntimeException)t);
            }else if(t instanceof Error){
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29634-E",
                                  null);
                }
                throw (Error)t;
            }else{
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29635-E",
                                  null);
                }
                // Any other Throwable that reaches this branch is cast to Exception and wrapped in
                // a PoolingException.
                throw new PoolingException("Unexpected Throwable", (Exception)t);
            }
        }
    }



    // returns a ResourceHandle, based on the ResourceSpec and
    // and ClientSecurityInfo.
    // picks out an existing ResourceHandle from the Pool or
    // calls ResourceAllocator to create a new handle
    // calls ResourceAllocator.fillInResourceObjects
    public ResourceHandle getResourceFromPool(ResourceSpec spec,
                                              ResourceAllocator alloc,
                                              ClientSecurityInfo info,
                                              Transaction tran)
        throws PoolingException
    {
        // Takes a handle from the spec's pool or creates a new one, fills in its resource objects,
        // and retries the whole attempt up to the pool's retry count, sleeping the retry interval
        // in between.
        if (LogUtil.LOG_INFORMATION) {
            String args = "PoolManagerImpl.getResourceFromPool(Resourcespec,ResourceAllocator,ClientSecurityInfo,Transaction): spec=" + spec + " alloc=" + alloc + " info=" + info + " tran=" + tran;
            LogUtil.information("KDJE29500-I",
                                new Object[] {args});
        }
        ResourceHandle h = null;
        ResourcePool pool = null;

        // A null spec is refused with a PoolingException whose text is the message after its first
        // "]".
        if (spec == null) {
            if (LogUtil.LOG_WARNING) {
                LogUtil.warning("KDJE29600-W",
                                new Object[]
                                    {"PoolManagerImpl.getResourceFromPool()"});
            }

            String key = PoolMessageUtil.getValue("KDJE29600-W");
            String msg = key.substring(key.indexOf("]") + 1, key.length());
            throw new PoolingException(msg);
        }

        // The lock covers only the lookup; the pool is used afterwards without it, so a pool
        // stopped in between can still serve this call.
        synchronized (poolTable) {
            pool = (ResourcePool) poolTable.get(spec);
            if (pool == null) {
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29604-E",
                                    new Object[]
                                        {spec});
                }
                String key = PoolMessageUtil.getValue("KDJE29604-E");
                String msg = key.substring(key.indexOf("]") + 1, key.length());
                throw new PoolingException(msg);
            }
        }

        // retry up to the pool's retry count, waiting the retry interval
        // after each failed attempt
        int poolAllocationRetryCount = pool.getRetryCount();
        // The retry interval is in milliseconds, as the seconds conversion in the log message
        // below shows.
        long poolAllocationRetryInterval = pool.getRetryInterval();
        // Makes retryCount plus one attempts: with a retry count of 2, attempts 0, 1 and 2 run,
        // and a PoolingException on attempt 2 is thrown. A negative count ends the loop at once
        // and the method returns null.
        for (int i = 0; ; i++) {
            if(i > poolAllocationRetryCount) {
                break;
            }
            // Attempts after the first log that this is a retry.
            if(i > 0) {
                if(LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29699-I",
                                        null);
                }
            }
            // An unavailable pool is not asked at all, so h stays null and a new resource is
            // created instead.
            if (pool.isAvailable()) {
                if (LogUtil.LOG_INFORMATION) {
                    String ms = "ResourcePool is available. : [ResourceSpec=" + spec + "]";
                    LogUtil.information("KDJE29510-I", new Object[] {ms});
                }
                // A null result means the pool had no suitable free handle, and the block below
                // creates one.
                h = pool.getResource(spec, alloc, tran);

            } else {
                if (LogUtil.LOG_INFORMATION) {
                    String ms = "ResourcePool is NOT available. : [ResourceSpec=" + spec + "]";
                    LogUtil.information("KDJE29510-I", new Object[] {ms});
                }
            }

            try{

                if (h == null) {
                    if(LogUtil.LOG_INFORMATION) {
                        LogUtil.information("KDJE29696-I",
                                            null);
                    }

                    try {
                        // PoolingException from creation is logged and rethrown so the retry catch
                        // below can decide whether to try again.
                        h = createResource(spec, alloc, info, pool);
                    } catch (PoolingException pe) {
                        ExceptionLog.putCatchTrace("PoolingException", pe,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                            +".PoolManagerImpl.getResourceFromPool",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                            +"/PoolManagerImpl.java",
                            749);
                        throw pe;
                    }
                }

                if (LogUtil.LOG_INFORMATION) {
                    String args = "ResourceAllocator.fillInResourceObjects(ResourceHandle): resource=" + h + " (at PoolManagerImpl.getResourceFromPool)";
                    LogUtil.information("KDJE29502-I",
                                        new Object[] {args});
                }

                // The handle's allocator gets this request's allocator data before
                // fillInResourceObjects, matching the order used for shared handles in
                // getResource.
                h.getResourceAllocator().setAllocatorData(alloc);

                try {

                    // A successful fill ends the retry loop through the break below, so the sleep
                    // is reached only after a failure.
                    h.getResourceAllocator().fillInResourceObjects(h);

                    if (LogUtil.LOG_INFORMATION) {
                        String args = "ResourceAllocator.fillInResourceObjects(ResourceHandle): void (at PoolManagerImpl.getResourceFromPool)";
                        LogUtil.information("KDJE29503-I",
                                            new Object[] {args});
                    } 

                    break;

                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                        +".PoolManagerImpl.getResourceFromPool",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                        +"/PoolManagerImpl.java",
                        776);
                    // the resource could not be filled in; destroy it
                    destroyResourceHandle(h);
                    h = null;

                    if (t instanceof PoolingException) {

                        throw (PoolingException)t;
                    } else if (t instanceof RuntimeException) {

                        throw (RuntimeException)t;
                    } else if (t instanceof Error) {

                        throw (Error)t;
                    } else {

                        throw new RuntimeException("Unexpected Throwable", t);
                    }

                }
            } catch (PoolingException pe) {
                ExceptionLog.putCatchTrace("PoolingException", pe,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.getResourceFromPool",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    791);
                // On the last allowed attempt the failure is logged and rethrown; earlier failures
                // fall through to the sleep.
                if (i == poolAllocationRetryCount) {
                    if(LogUtil.LOG_ERROR) {
                        LogUtil.error("KDJE29698-E",
                                      null);
                    }
                    throw pe;
                }
            }

            try{
                if(LogUtil.LOG_INFORMATION) {
                    long wait = 0;
                    // The log shows the wait in whole seconds, so 5000 ms is shown as 5 and 1500
                    // ms as 1.
                    if(poolAllocationRetryInterval != 0) {
                        wait = poolAllocationRetryInterval / 1000;
                    }
                    LogUtil.information("KDJE29697-I",
                                        new Object[] {Integer.toString(i), Long.toString(wait)});
                }
                // A zero interval retries at once. An interruption is only logged and the loop
                // goes on to the next attempt.
                Thread.sleep(poolAllocationRetryInterval);
            }catch(InterruptedException ie) {
                ExceptionLog.putCatchTrace("InterruptedException", ie,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.getResourceFromPool",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    810);
            }
        }

        if (LogUtil.LOG_INFORMATION) {
            String args = "PoolManagerImpl.getResourceFromPool(Resourcespec,ResourceAllocator,ClientSecurityInfo,Transaction): ResourceHandle=" + h;
            LogUtil.information("KDJE29501-I",
                                new Object[] {args});
        }

        // After a successful break h holds the filled handle.
        return h;
    }

    /**
     * Creates a new handle through the allocator if the pool's canAdd allows it and adds it to the
     * pool; otherwise fails with a PoolingException.
     */
    private ResourceHandle createResource(ResourceSpec spec,
                                          ResourceAllocator alloc,
                                          ClientSecurityInfo info,
                                          ResourcePool pool)
        throws PoolingException
    {
        ResourceHandle h = null;
        // When canAdd refuses, for example because the pool is at its limit, no allocator call is
        // made.
        if (pool.canAdd()) {
            if (LogUtil.LOG_INFORMATION) {
                String args = "ResourceAllocator.createResource() : void";
                LogUtil.information("KDJE29502-I",
                                    new Object[] {args});
            }

            // Profiling id for the entry record; the exit and exception records use the next
            // value, val plus one.
            short val = (short) -29824;
            CprfTime cprfTime = null;
            // The profiling records are written only when profiling is enabled at level 20.
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                cprfTime = CprfWrapper.putTraceEnter(val);
            }

            try {
                // If this throws, the pool's count is reduced below before the failure is
                // rethrown, so a failed creation does not use up a slot.
                h = alloc.createResource();
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                    CprfWrapper.putTraceExit((short)(val+1), cprfTime);
                }

            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.createResource",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    868);
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(20)) {
                    CprfWrapper.putTraceException((short)(val+1), cprfTime, t);
                }

                // backout the count from the pool counter
                pool.decrementCount();

                // PoolingException, RuntimeException and Error are rethrown as they are; anything
                // else is wrapped in a RuntimeException.
                if (t instanceof PoolingException) {

                    throw (PoolingException)t;
                } else if (t instanceof RuntimeException) {

                    throw (RuntimeException)t;
                } else if (t instanceof Error) {

                    throw (Error)t;
                } else {

                    throw new RuntimeException("Unexpected Throwable", t);
                }

            }

            if (LogUtil.LOG_INFORMATION) {
                String args = "ResourceAllocator.createResource() : ResourceHandle=" + h;
                LogUtil.information("KDJE29503-I",
                                    new Object[] {args});
            }

            // add the resource information to the resource pool

            pool.addResource(spec, h);
            if (LogUtil.LOG_INFORMATION) {
                String message = "succeeded to get resource.";
                LogUtil.information("KDJE29510-I", new Object[] {message});
            }
        } else { //canAdd == Failed
            // log KDJE29602-E
            String key = PoolMessageUtil.getValue("KDJE29602-E");
            // The full message text is logged as the argument of the error message.
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29602-E",
                              new Object[] {key});
            }

            // The exception text starts at the first space of the message and keeps that leading
            // space.
            String msg =
                key.substring(key.indexOf(" "), key.length());
            throw new PoolingException(msg);

        }
        return h;
    }




    ///////////////////////////////////////////////////////////////////
    //
    // resource-provider facing API



    // called when a resource is enlisted in a transaction. a
    // SynchronizationListener is registered once per transaction.
    public void resourceEnlisted( Transaction tran, ResourceHandle h )
        throws IllegalStateException, RollbackException, SystemException
    {
        // Registers one SynchronizationListener per transaction and then tells the resource's pool
        // about the enlistment. Any failure removes the transaction from pendingTxns and is
        // rethrown.
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.resourceEnlisted(Transaction,ResourceHandle): tran=" + tran + " res=" + h;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }
        try {

            // add transaction 'listener' to pendingTxns only if necessary.
            // need to synchronize on pendingTxns so that txns don't get
            // lost if they are committed or aborted in the midst of this call.
            synchronized (pendingTxns) {
                // Because check, add and registerSynchronization happen under one lock, concurrent
                // enlistments in the same transaction register only one listener.
                if (!pendingTxns.contains(tran)) {
                    pendingTxns.add(tran);

                    // The listener's afterCompletion calls transactionCompleted, which removes the
                    // transaction from pendingTxns.
                    Synchronization sync = new SynchronizationListener(tran);
                    if (LogUtil.LOG_DEBUG) {
                        String args = "Transaction.registerSynchronization(Synchronization): sync=" + sync + " (at PoolManagerImpl.resourceEnlisted)";
                        LogUtil.debug("KDJE29506-D",
                                      new Object[] {args});
                    }
                    // If this throws, for example because the transaction is already rolling back,
                    // the catch removes the transaction again so a later enlistment can register a
                    // listener.
                    tran.registerSynchronization( sync );

                    if (LogUtil.LOG_DEBUG) {
                        String args = "Transaction.registerSynchronization(Synchronization): void (at PoolManagerImpl.resourceEnlisted)";
                        LogUtil.debug("KDJE29507-D",
                                      new Object[] {args});
                    } 

                }
            }

            // The pool is found from the handle's own spec; a pool already stopped is skipped
            // silently.
            ResourceSpec spec = h.getResourceSpec();
            ResourcePool pool = (ResourcePool) poolTable.get(spec);
            // the pool lookup is not synchronized on poolTable
            if (pool != null) {
                pool.resourceEnlisted(tran, h);
            }


        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.resourceEnlisted",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                959);
            // The removal runs for every failure, including one thrown by the pool after the
            // listener was registered.
            synchronized (pendingTxns) {
                pendingTxns.remove(tran);
            }

            // The original exception types are kept, matching the method's throws clause; each
            // branch logs its own error code first.
            if (t instanceof RollbackException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29676-E",
                                  null);
                }
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29670-E",
                                  null);
                }
                throw (RollbackException)t;
            } else if (t instanceof IllegalStateException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29676-E",
                                  null);
                }
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29671-E",
                                  null);
                }
                throw (IllegalStateException)t;
            } else if (t instanceof SystemException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29672-E",
                                  null);
                }
                throw (SystemException)t;
            } else if (t instanceof RuntimeException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29673-E",
                                  null);
                }
                throw (RuntimeException)t;
            } else if (t instanceof Error) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29674-E",
                                  null);
                }
                throw (Error)t;
            } else {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29675-E",
                                  null);
                }
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.resourceEnlisted(Transaction,ResourceHandle): void"});
        }
    }


    // called when a transaction is completed, from afterCompletion of
    // the SynchronizationListener.
    public void transactionCompleted(Transaction tran, int status)
        throws IllegalStateException
    {
        // Drops the transaction from pendingTxns, then for every pool closes the isolate handles
        // tied to the transaction and lets the pool finish its own completion work. Exceptions are
        // not caught here; when called from afterCompletion they are logged there.
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.transactionCompleted(Transaction,int): tran=" + tran + " status=" + status;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }

        // Removed first so that a later enlistment using the same Transaction object registers a
        // new listener.
        synchronized (pendingTxns) {
            pendingTxns.remove(tran);
        }
        J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();

        // Iterates over a shallow clone, so pools started or stopped meanwhile do not disturb the
        // enumeration, while the same pool objects are still used.
        Enumeration e = ((Hashtable) poolTable.clone()).elements();
        while (e.hasMoreElements()) {
            ResourcePool pool = (ResourcePool) e.nextElement();
            // A null set means the pool holds no isolate handles for this transaction.
            Set isolateResourceHandles = pool.getIsolateResourceHandles(tran);

            //Close Isolate ResourceHandle
            if (isolateResourceHandles != null) {
                if (LogUtil.LOG_DEBUG) {
                    String args = "Close Isolate RHs (root of Association) : set = " + isolateResourceHandles;
                    LogUtil.debug("KDJE29511-D",new Object[] {args});
                }
                Iterator iter = isolateResourceHandles.iterator();
                ResourceHandle rh = null;
                while (iter.hasNext()) {
                    rh = (ResourceHandle) iter.next();
                    // Each isolate handle is unregistered from the transaction manager before
                    // being put back as a normal close.
                    tm.unregisterComponentResource(rh);
                    putbackResourceToPool(rh, false);
                }
            }

            // Runs after the isolate handles are returned, so the pool sees them as free.
            pool.transactionCompleted(tran, status);

        }

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.transactionCompleted(Transaction,int): void"});
        }
    }


    // called when a connection is closed. it should be returned to the pool.
    // removes itself from the JTS
    public void resourceClosed(ResourceHandle h)
    {
        // Handles a normal connection close: delists with TMSUCCESS and unregisters, then cleans
        // up and returns the handle to the pool as healthy.
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.resourceClosed(ResourceHandle): resource=" + h;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }

        try {

            // Delisting comes before cleanup so the resource leaves the transaction before
            // putbackResourceToPool cleans up any uncommitted state.
            unregisterResource(h, XAResource.TMSUCCESS);

            putbackResourceToPool(h, false);

        } catch (Throwable t) {
            // Unchecked failures are rethrown as they are; anything else is wrapped, so callers
            // see no checked exceptions.
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.resourceClosed",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                1080);
            if (t instanceof RuntimeException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29650-E",
                                  null);
                }
                throw (RuntimeException)t;
            } else if (t instanceof Error) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29651-E",
                                  null);
                }
                throw (Error)t;
            } else {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29652-E",
                                  null);
                }
                throw new RuntimeException("Unexpected Throwable", t);
            }

        }

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.resourceClosed(ResourceHandle): void"});
        }
    }

    // called when an unrecoverable connection error is encountered with
    // a physical connection. the connection should get removed from the pool.
    public void resourceErrorOccurred(ResourceHandle h)
    {
        // Handles a broken physical connection: marks an active transaction rollback-only rather
        // than delisting, removes handles associated with it, then delists with TMFAIL and returns
        // it to the pool as failed.
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.resourceErrorOccurred(ResourceHandle): resource=" + h;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }

        InvocationManager im =
            Switch.getSwitch().getInvocationManager();
        try {
            // Only transactional handles touch the transaction; a null invocation leaves tran
            // null, and no rollback is requested.
            if (h.isTransactional()) {
                ComponentInvocation inv =
                    im.getCurrentInvocation();
                Transaction tran = null;
                if (inv != null) {
                    tran = inv.getTransaction();
                }

                     //
                     // setRollbackOnly if active tran.
                     // since this connection may have been
                     // active, it may have already been
                     // enlisted. calling delist twice on the
                     // same rm seems wrong.
                     //
                     boolean isTransaction =
                         isTransactionActive(tran);
                     if (isTransaction) {
                         if (LogUtil.LOG_DEBUG) {
                             LogUtil.debug("KDJE29506-D",
                                           new Object[] {"Transaction.setRollbackOnly() (at PoolManagerImpl.resourceErrorOccurred)"});
                         }
                         tran.setRollbackOnly();

                         if (LogUtil.LOG_DEBUG) {
                             LogUtil.debug("KDJE29507-D",
                                           new Object[] {"Transaction.setRollbackOnly(): void (at PoolManagerImpl.resourceErrorOccurred)"});
                         }
                     }
            }
        } catch(SystemException e) {
            // Failures from the transaction manager or the invocation lookup are logged and
            // ignored, so the cleanup below always runs.
            ExceptionLog.putCatchTrace("SystemException", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.resourceErrorOccurred",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                1148);
            // exception from the transaction manager.
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29660-E",
                              null);
            }

        } catch (IllegalStateException ise) {
            // same as above
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29661-E",
                              null);
            }
        } catch (InvocationException ive) {
            // maybe it's still in non-transactional context.
            // continue.
            if(LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29662-W",
                              null);
            }
        }

        //Remove Associate ResourceHandles which are associated with the deleted resourceHandles
        removeAssociateResources(h);

        // Delisting with TMFAIL and then putting back with the error flag makes the pool treat the
        // handle as failed.
        unregisterResource(h, XAResource.TMFAIL);
        putbackResourceToPool(h, true);

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.resourceErrorOccurred(ResourceHandle): void"});
        }
    }


    /**
     * Delists the handle from the current transaction with the given XAResource flag when it is
     * transactional, has an XAResource and a transaction exists, then unregisters it as a
     * component resource.
     */
    public void unregisterResource(ResourceHandle h, int xaresFlag)
    {
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.unregisterResource(ResourceHandle,int): resource=" + h + " xaresFlag=" + xaresFlag;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }

        try {
            
            // Delist failures are caught inside so unregisterComponentResource still runs; only
            // failures outside that inner try reach the outer catch.
            J2EETransactionManager tm =    Switch.getSwitch().getTransactionManager();

            try {
                if (h.isTransactional()) {
                    // A handle without an XAResource is never delisted, even inside a transaction,
                    // but is still unregistered below.
                    if (h.getXAResource() != null) {
                        InvocationManager im =
                            Switch.getSwitch().getInvocationManager();
                        ComponentInvocation inv =
                            im.getCurrentInvocation();
                        Transaction tran = null;
                        if (inv != null) {
                            tran = inv.getTransaction();
                        }
                        // Uses the null check only, so a rollback-only transaction is still
                        // delisted with the caller's flag.
                        boolean isTransaction = isTransactionActive(tran);
                        if (isTransaction) {
                            if (LogUtil.LOG_DEBUG) {
                                String args = "J2EETransactionManager.delistResource(Transaction,ResourceHandle,int): tran=" + tran + " resource=" + h + " xaresFlag=" + xaresFlag + " (" + "at" + " PoolManagerImpl.unregisterResource)";
                                LogUtil.debug("KDJE29506-D",
                                              new Object[] {args});
                            }

                            // delist the resource may throw exception (rollback,
                            // system error, illegal state)
                            tm.delistResource(tran, h, xaresFlag);

                            if (LogUtil.LOG_DEBUG) {
                                String args = "J2EETransactionManager.delistResource(Transaction,ResourceHandle,int): void (at PoolManagerImpl.unregisterResource)";
                                LogUtil.debug("KDJE29507-D",
                                              new Object[] {args});
                            }

                        }

                    }
                }

            } catch(SystemException e) {
                // SystemException and IllegalStateException from delisting are logged as errors
                // and then ignored.
                ExceptionLog.putCatchTrace("SystemException", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.unregisterResource",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    1228);
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29640-E",
                                  null);
                }
            } catch (IllegalStateException ise) {
                ExceptionLog.putCatchTrace("IllegalStateException", ise,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.unregisterResource",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    1236);
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29641-E",
                                  null);
                }
            } catch (InvocationException ive) {
                // log a warn
                // maybe it's still in non-transactional context.
                // continue.
                if(LogUtil.LOG_WARNING) {
                    // With no current invocation, delisting is skipped with a warning and
                    // unregistration goes on.
                    LogUtil.warning("KDJE29642-W",
                                    null);
                }
            }

            if (LogUtil.LOG_DEBUG) {
                String args = "J2EETransactionManager.unregisterComponentResource(ResourceHandle): resource=" + h + " (at PoolManagerImpl.unregisterResource)";
                LogUtil.debug("KDJE29506-D",
                              new Object[] {args});
            }

            // unregister resource from the transaction manager
            tm.unregisterComponentResource( h );

            if (LogUtil.LOG_DEBUG) {
                String args = "J2EETransactionManager.unregisterComponentResource(ResourceHandle): void (at PoolManagerImpl.unregisterResource)";
                LogUtil.debug("KDJE29507-D",
                              new Object[] {args});
            }

        } catch (Throwable t) {
            // Unchecked failures from the outer block are rethrown as they are; anything else is
            // wrapped in a RuntimeException.
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.unregisterResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                1271);
            if (t instanceof RuntimeException) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29643-E",
                                  null);
                }
                throw (RuntimeException)t;
            } else if (t instanceof Error) {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29644-E",
                                  null);
                }
                throw (Error)t;
            } else {
                if(LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29645-E",
                                  null);
                }
                throw new RuntimeException("Unexpected Throwable", t);
            }

        }
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.unregisterResource(ResourceHandle,int): void"});
        }
    }

    // puts back ResourceHandle to the free pool.
    // ResourceAllocator.cleanup is called to get rid of
    // uncommitted state. this may result in calling rollback
    // on underlying resource.
    public void putbackResourceToPool(ResourceHandle h,
                                      boolean checkForHandleClose)
    {
        // The logged flag is the error flag: true sends the handle to the pool as failed, false as
        // closed normally.
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.putbackResourceToPool(ResourceHandle,boolean): h=" + h + " errorOccurred=" + checkForHandleClose;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }

        try {
            // do not return connection to free pool if error occured
            // closing connection


            ResourceAllocator alloc = h.getResourceAllocator();

            if (LogUtil.LOG_DEBUG) {
                String args = "ResourceAllocator.cleanup(ResourceHandle): resource=" + h + " (at PoolManagerImpl.putbackResourceToPool)";
                LogUtil.debug("KDJE29506-D",
                              new Object[] {args});
            }

            // A PoolingException from cleanup forces the error path below; other exceptions from
            // cleanup propagate and the pool is not told at all.
            alloc.cleanup(h);

            if (LogUtil.LOG_DEBUG) {
                String args = "ResourceAllocator.cleanup(ResourceHandle): void (at PoolManagerImpl.putbackResourceToPool)";
                LogUtil.debug("KDJE29507-D",
                              new Object[] {args});
            }

        } catch (PoolingException pe) {
            // A handle whose cleanup failed cannot be reused safely, so it is reported to the pool
            // as failed.
            ExceptionLog.putCatchTrace("PoolingException", pe,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.putbackResourceToPool",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                1333);
            // treat a failed cleanup as an error
            checkForHandleClose = true;
        } 
        // Looked up without the poolTable lock; if the pool was stopped meanwhile the result is
        // null and the handle is simply dropped.
        ResourcePool pool =
            (ResourcePool) poolTable.get(h.getResourceSpec());

        if (pool != null) {
            // The error path lets the pool discard the resource; the normal path lets it reuse the
            // resource.
            if (checkForHandleClose) {
                pool.resourceErrorOccurred(h);
            } else {
                pool.resourceClosed(h);
            }
        }

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.putbackResourceToPool(ResourceHandle,boolean): void"});
        }
    }

    /**
     * Remove AssociateResources of ResourceHandle
     */
    public void removeAssociateResources(ResourceHandle h) {

        // For an allocator in association mode, every handle associated with this one is delisted
        // with TMFAIL and returned to its pool as failed. Other allocators are left alone.
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.removeAssociateResources(ResourceHandle): resource=" + h;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }

        ResourceAllocator ra = h.getResourceAllocator();

        // Allocators that are not ResourceAllocatorAssociation fall through to the closing debug
        // message without doing anything.
        if (ra instanceof ResourceAllocatorAssociation) {

            ResourceAllocatorAssociation raa = (ResourceAllocatorAssociation)ra;
            if (!raa.isAssociation()) {
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29505-D",
                                  new Object[] {"PoolManagerImpl.removeAssociateResources(ResourceHandle): void : NonAssociation mode"});
                }
                return;
            }

            // A null set means no associated handles exist.
            Set associateResourceHandles = raa.getAssociateResourceHandles();

            if (associateResourceHandles != null) {
                // Iterates under the set's own lock so it does not change mid-iteration; the
                // nested calls run while that lock is held.
                synchronized (associateResourceHandles) {
                    Iterator iter = associateResourceHandles.iterator();
                    while (iter.hasNext()) {
                        ResourceHandle rh = (ResourceHandle)iter.next();
                        unregisterResource(rh, XAResource.TMFAIL);
                        putbackResourceToPool(rh, true);
                    }
                }
            }
        }
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.removeAssociateResources(ResourceHandle): void"});
        }
    }


    // get an outstanding shared physical resource, given resourcespec,
    // client security info, and an xid. if none exists,
    // the provided handle (which may be null) is stored to
    // be retrieved by a later call to getSharedResource.
    public ResourceHandle getSharedResource(ResourceSpec spec,
                                            ResourceAllocator alloc,
                                            ClientSecurityInfo info,
                                            Xid xid,
                                            ResourceHandle proposedHandle)
        throws PoolingException
    {
        // using vector to build the hashtable key
        if (xid == null) {
            // The xid is part of the sharing key, so a null xid is refused rather than stored.
            throw new PoolingException("xid cannot be null");

        } else {
            // Key elements must stay in this order, spec then info then xid, to match
            // freeSharedResource and sharedResourceExists.
            Vector key = new Vector(3);
            key.addElement(spec);
            key.addElement(info);
            key.addElement(xid);

            ResourceHandle h = (ResourceHandle)xid2Connections.get(key);
            if(LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE29680-D",new Object[]{h});

            // The first caller's proposed handle is stored, and later callers with an equal key
            // get it: if A is proposed first and B later, both calls return A.
            if (h == null) {
                if (proposedHandle != null) {
                    if (LogUtil.LOG_DEBUG)
                        LogUtil.debug("KDJE29681-D",new Object[]{proposedHandle});
                    h = proposedHandle;
                    xid2Connections.put(key, h);
                } else {
                    // No stored handle and no proposal: null is returned and nothing is stored.
                    if(LogUtil.LOG_DEBUG) {
                        LogUtil.debug("KDJE29605-D",
                                      null);
                    }
                }
            }

            return h;
        }
    }

    // delete an outstanding shared resource--called after close of last handle
    public void freeSharedResource( ResourceHandle h, Xid xid)
        throws PoolingException
    {
        // The key is built from the handle's own spec and security info, which must equal those
        // given to getSharedResource or nothing is removed.
        if(LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE29682-D",new Object[]{h});

        Vector key = new Vector(3);
        key.addElement(h.getResourceSpec());
        key.addElement(h.getClientSecurityInfo());
        key.addElement(xid);
        xid2Connections.remove(key);
    }



    // returns whether a physical connection exists in the internal
    // shared pool for the given key triple.
    public boolean sharedResourceExists( ResourceSpec spec,
                                          ClientSecurityInfo info,
                                          Xid xid )
    {
        // A fresh key is compared element by element, so only entries stored under an equal triple
        // count.
        Vector key = new Vector(3);
        key.addElement(spec);
        key.addElement(info);
        key.addElement(xid);

        return xid2Connections.get(key) != null;
    }


    // called to decide if the resource handle is being presently used
    // as a shared resource.
    public boolean isSharedResourceHandle( ResourceHandle h )
    {
        // Hashtable.contains looks at values, not keys, so this scans all stored handles for one
        // equal to h.
        boolean result = false; //default not found
        //may miss removed handle in concurrent operation.
        if (h == null) {
            return result;
        } else {
            return xid2Connections.contains( h );
        }


    }


    // called when the component closes the handle--
    // used to delete an outstanding shared resource.

    public void deleteIfSharedResourceHandle( ResourceHandle h )
    {
        // Removes only the first entry whose value equals h; the xid2Connections lock keeps other
        // callers from changing the table during the scan.
        if (isSharedResourceHandle(h)) {
            synchronized (xid2Connections) {
                for(Iterator itr = xid2Connections.entrySet().iterator();itr.hasNext();) {
                    Map.Entry e = (Map.Entry) itr.next();
                    ResourceHandle v = (ResourceHandle) e.getValue();

                    if (v.equals(h)) {
                        itr.remove();
                        break;
                    }
                }
            }
        }
    }

    //
    // admin tool commands
    //

    // destroy all existing resources of specified pool, and clear the pool.
    // does not remove the pool.
    public void emptyResourcePool(ResourceSpec spec)  {
        // Unlike stopPool, the pool stays in poolTable and can serve new requests afterwards.
        ResourcePool pool = (ResourcePool)poolTable.get(spec);
        if (pool != null) {
            pool.emptyPool();
        }
    }

    /**
     * Clears one pool, or every pool when poolName is null, with the given timeout. Returns 1 when
     * there are no pools or the named pool is missing, and 0 otherwise, even if a clearPool call
     * failed and was only logged.
     */
    public int clearPools(ResourceSpec poolName, int timeout) {

        // Works on a clone so the enumeration is not disturbed by concurrent start or stop calls.
        Hashtable cpt = (Hashtable) poolTable.clone();

        if (poolName == null) {
            if (cpt.isEmpty()) {
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29566-W", null);
                }
                return 1;
            }

            Enumeration ph = cpt.elements();
            while (ph.hasMoreElements()) {
                try {
                    ResourcePool pool = (ResourcePool)ph.nextElement();
                    // A failing pool is logged and the loop goes on to the next pool.
                    pool.clearPool(timeout);
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                        +".PoolManagerImpl.clearPools",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                        +"/PoolManagerImpl.java",
                        1548);
                }
            }
        } else {
            ResourcePool pool = (ResourcePool)cpt.get(poolName);
            if (pool == null) {
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29567-W",
                                    new Object[]
                                        {poolName});
                }
                return 1;
            }
            try {
                pool.clearPool(timeout);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.clearPools",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    1564);
            }
        }
        return 0;
    }

    /**
     * Finds the resource reference of the current component whose merged JNDI name equals the
     * lookup name. Each missing step returns null: no invocation manager, no invocation, no
     * container context or no descriptor.
     */
    public ResourceReferenceDescriptor
    getResourceReference (String pLookupName) {

        InvocationManager im =
            Switch.getSwitch().getInvocationManager();
        if(im == null)
            return null;

        ComponentInvocation inv = null;
        try {
            inv = im.getCurrentInvocation();
        } catch (InvocationException e) {
            if(LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29610-D",
                              null);
            }
            return null;
        }

        if(inv == null) {
            if(LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29610-D",
                              null);
            }
            return null;
        }

        int invocationType = inv.getInvocationType();

        JndiNameEnvironment aJndiNameEnvironment =
            null;

        Object obj = inv.getContainerContext();
        if (obj == null) {
            if(LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29611-D",
                              null);
            }
            return null;
        }

        // Switch maps the container context to its deployment descriptor, whose resource
        // references are searched below.
        aJndiNameEnvironment =
            (JndiNameEnvironment) Switch.getSwitch().getDescriptorFor(obj);
        if (aJndiNameEnvironment == null) {
            if(LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29612-D",
                              null);
            }
            return null;
        }

        // find the resource reference whose merged JNDI name matches
        Set s = aJndiNameEnvironment.getResourceReferenceDescriptors();
        ResourceReferenceDescriptor rrd = null;
        for (Iterator itr = s.iterator();itr.hasNext();) {
            rrd = (ResourceReferenceDescriptor) itr.next();
            // The first reference whose merged JNDI name equals the argument is returned.
            if(pLookupName.equals(rrd.getMargedJndiName()))
                return rrd;
        }
        return null;
    }

    /**
     * Prints a stack trace when the condition is false but does not throw, so execution goes on.
     */
    private static void riAssert(boolean cond) {
        if (!cond) {
            Exception e = new Exception();
            e.printStackTrace();
        }
    }

    ////////////////////////////////////////////////////

    public void closeResourceHandle(ResourceHandle h) {

        // Closes a handle. In association mode the close is held back until no associated handles
        // remain, and the delegate is closed too once its allocator allows it.
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.closeResourceHandle(ResourceHandle): h=" + h;
            LogUtil.debug("KDJE29504-D",
                           new Object[] {args});
        }

        ResourceAllocator ra = h.getResourceAllocator();

        ResourceAllocatorAssociation raa = null;
        boolean isAssociation = false;

        // Only allocators that implement ResourceAllocatorAssociation can put a handle in
        // association mode.
        if (ra instanceof ResourceAllocatorAssociation) {

            raa = (ResourceAllocatorAssociation)ra;
            if (raa != null) {
                isAssociation = raa.isAssociation();
            }
        }

        // Reset before closing so that no sharing count is left on the handle.
        h.setShareCount(0);

        if (isAssociation) {
            // The user connections are cleared and the delegate link removed whether or not the
            // handle is closed below.
            raa.clearUserConnections();
            ResourceHandle dh = raa.getDelegateResourceHandle();
            raa.setDelegateResourceHandle(null);

            // close only when no associated ResourceHandle remains
            if (!raa.existsAssociateResourceHandle()) {

                // Closes h first, then detaches it from its former delegate.
                resourceClosed(h);

                if(dh != null) {

                        ra = dh.getResourceAllocator();

                    if(ra instanceof ResourceAllocatorAssociation) {

                        raa = (ResourceAllocatorAssociation)ra;

                        // The delegate is closed only when its allocator reports through
                        // canCloseResourceHandle that it may be closed.
                        raa.removeAssociateResourceHandle(h);
                        if (!raa.canCloseResourceHandle()) {
                            //Do Nothing
                        } else {
                            resourceClosed(dh);
                        }
                    }
                }
            }

        } else {
            // Outside association mode the handle is simply closed through resourceClosed.
            resourceClosed(h);
        }
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.closeResourceHandle(ResourceHandle): void"});
        }
    }

    /**
     * Destroys a handle: removes its connection event listener when the allocator supports that,
     * then returns it to the pool as failed. Used on the failure paths of registerResource and
     * getResourceFromPool.
     */
    public void destroyResourceHandle(ResourceHandle h) {

        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.destroyResourceHandle(ResourceHandle): h=" + h;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }

        // remove listener
        ResourceAllocator ra = h.getResourceAllocator();

                 if(ra instanceof ResourceAllocatorListenerRemover) {

                     ResourceAllocatorListenerRemover ral=
                         (ResourceAllocatorListenerRemover) ra;

                     // The listener is removed before the put-back, so later events from the
                     // physical connection are not delivered for this handle.
                     ral.removeConnectionEventListener(h);

                 } else{
                     if (LogUtil.LOG_DEBUG) {
                         LogUtil.debug("KDJE29603-D",
                                       new Object[] {"ResourceAllocator",
                                                                "ResourceAllocatorListenerRemover"});
                     }
                 }

                 try {
                     // An IllegalStateException from the put-back is ignored; other exceptions
                     // propagate.
                     putbackResourceToPool(h, true);
                 } catch (IllegalStateException ise) {
                 }
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.destroyResourceHandle(ResourceHandle): void"});
        }
    }

    // called when a transaction times out. the resources enlisted in it
    // are handed to their allocators and returned to the pool.
    public void transactionTimeout(Transaction tran) {

        // Hands every resource enlisted in the timed-out transaction, across all pools, to its
        // allocator's transactionTimeout, resets its share count and returns it to the pool as
        // closed normally.
        if (LogUtil.LOG_DEBUG) {
            String args = "PoolManagerImpl.transactionTimeout(Transaction): tran=" + tran;
            LogUtil.debug("KDJE29504-D",
                          new Object[] {args});
        }

        // A null transaction only logs a warning and nothing is touched.
        if (tran == null) {
            if (LogUtil.LOG_WARNING) {
                LogUtil.warning("KDJE29690-W",
                                null);
            }
            return;
        }

        J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();

        // Iterates a clone of poolTable so the table can change without breaking the enumeration.
        Enumeration e = ((Hashtable) poolTable.clone()).elements();
        while (e.hasMoreElements()) {
            ResourcePool pool = (ResourcePool) e.nextElement();
            Set enlistResource = pool.getEnlistResource(tran);
            if (enlistResource != null) {
                Iterator iter = enlistResource.iterator();
                while (iter.hasNext()) {
                    ResourceHandle rh = (ResourceHandle) iter.next();
                    try {
                        ResourceAllocator ra = rh.getResourceAllocator();

                        if (LogUtil.LOG_DEBUG) {
                            String args = "ResourceAllocator.transactionTimeout(ResourceHandle): resource=" + rh + " (at PoolManagerImpl.transactionTimeout)";
                            LogUtil.debug("KDJE29506-D",
                                          new Object[] {args});
                        }

                        ra.transactionTimeout(rh);
                        // The share count is reset after the allocator handles the timeout so the
                        // returned handle carries no share count.
                        rh.setShareCount(0);

                        if (LogUtil.LOG_DEBUG) {
                            String args = "ResourceAllocator.transactionTimeout(ResourceHandle): void (at PoolManagerImpl.transactionTimeout)";
                            LogUtil.debug("KDJE29507-D",
                                          new Object[] {args});
                        }

                        // Unlike resourceClosed, the handle goes back to the pool before it is
                        // unregistered from the transaction manager.
                        putbackResourceToPool(rh, false);

                        if (LogUtil.LOG_DEBUG) {
                            String args = "J2EETransactionManager.unregisterComponentResource(ResourceHandle): resource=" + rh + " (at PoolManagerImpl.transactionTimeout)";
                            LogUtil.debug("KDJE29506-D",
                                          new Object[] {args});
                        }

                        tm.unregisterComponentResource(rh);

                        if (LogUtil.LOG_DEBUG) {
                            String args = "J2EETransactionManager.unregisterComponentResource(ResourceHandle): void (at PoolManagerImpl.transactionTimeout)";
                            LogUtil.debug("KDJE29507-D",
                                          new Object[] {args});
                        }
                    } catch (Throwable t) {
                        // One failing handle is logged and the loop goes on with the rest; a
                        // checked exception gets only the catch trace, with no error message.
                        ExceptionLog.putCatchTrace("Throwable", t,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                            +".PoolManagerImpl.transactionTimeout",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                            +"/PoolManagerImpl.java",
                            1807);
                        // log and continue with the next resource
                        if (t instanceof RuntimeException) {
                            if(LogUtil.LOG_ERROR) {
                                LogUtil.error("KDJE29691-E",
                                              null);
                            }
                        } else if (t instanceof Error) {
                            if(LogUtil.LOG_ERROR) {
                                LogUtil.error("KDJE29692-E",
                                              null);
                            }
                        }
                    }
                }
            }
        }

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29505-D",
                          new Object[] {"PoolManagerImpl.transactionTimeout(Transaction): void"});
        }
    }

    /**
     * Forwards the event to the handle's pool, which must be a NonSharedResourcePool for the cast
     * to succeed; a stopped pool is ignored.
     */
    public void resourceExceptionOccurred(ResourceHandle h) {
        NonSharedResourcePool pool =
            (NonSharedResourcePool) poolTable.get(h.getResourceSpec());
        if (pool != null) {
            pool.resourceExceptionOccurred(h);
        }
    }

    ////////////////////////////////////////////////////

    class SynchronizationListener implements Synchronization {

        /**
         * The transaction this listener was registered with, passed to transactionCompleted after
         * completion.
         */
        private Transaction tran;

        SynchronizationListener(Transaction tran) {

            this.tran = tran;
        }

        /**
         * Calls transactionCompleted with the final status and logs any Exception rather than
         * letting it reach the transaction manager; Errors still propagate.
         */
        public void afterCompletion(int status) {
            if (LogUtil.LOG_DEBUG) {
                String args = "PoolManagerImpl$SynchronizationListener.afterCompletion(int): status=" + status;
                LogUtil.debug("KDJE29504-D",
                              new Object[] {args});
            }

            try {

                transactionCompleted(tran, status);

            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.SynchronizationListener.afterCompletion",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    1866);
            }
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29505-D",
                              new Object[] {"PoolManagerImpl$SynchronizationListener.afterCompletion(int): void"});
            }
        }

        /**
         * Nothing is done before completion; all pool work happens in afterCompletion.
         */
        public void beforeCompletion() {
        }

        public String toString() {
            return "[PoolManagerImpl$SynchronizationListener]";
        }
    }

    ///////////////////////////////////////////////

    public void resizeAllPools(boolean force) {
        // Resizes each pool in a snapshot of poolTable; a failing pool is logged and the others
        // are still resized. The force flag is passed through as it is.
        Enumeration e = ((Hashtable) poolTable.clone()).elements();
        while (e.hasMoreElements()) {
            try {
                ResourcePool pool = (ResourcePool) e.nextElement();
                pool.resizePool(force);
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception", ex,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                    +".PoolManagerImpl.resizeAllPools",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                    +"/PoolManagerImpl.java",
                    1894);
            }
        }
    }

    /**
     * Timer task scheduled by the constructor; each run resizes all pools without forcing.
     */
    class Resizer extends TimerTask { 
        public void run() {
            if(LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29582-D",
                              null);
            }
            resizeAllPools(false);
        } 
    } 

    /**
     * The MBean getters and setters below share one pattern: a null spec or missing pool gives 0,
     * null or false, or does nothing, and otherwise the call goes to the pool as a
     * ResourcePoolMBean.
     */
    public int getMBeanPoolUpperBound(ResourceSpec spec)
    {
        if (spec == null)
            return 0;

        ResourcePoolMBean pool = null;
        // The lock covers only the lookup; the pool call runs after it is released.
        synchronized (poolTable) {
            pool = (ResourcePoolMBean)poolTable.get(spec);
        }
        if (pool == null)
            return 0;
        return pool.getMBeanPoolUpperBound();
    }

    public int getMBeanPoolLowerBound(ResourceSpec spec)
    {
        if (spec == null)
            return 0;
        ResourcePoolMBean pool = null;
        synchronized (poolTable) {
            pool = (ResourcePoolMBean)poolTable.get(spec);
        }
        if (pool == null)
            return 0;
        return pool.getMBeanPoolLowerBound();
    }

    /**
     * Returns the pool's own current size value, or 0 when no pool exists for the spec.
     */
    public int getMBeanCurrentPoolSize(ResourceSpec spec)
    {
        if (spec == null)
            return 0;
        ResourcePoolMBean pool = null;
        synchronized (poolTable) {
            pool = (ResourcePoolMBean)poolTable.get(spec);
        }
        if (pool == null)
            return 0;
        return pool.getMBeanCurrentPoolSize();
    }

    public int getMBeanActiveConnectionCount(ResourceSpec spec)
    {
        if (spec == null)
            return 0;
        ResourcePoolMBean pool = null;
        synchronized (poolTable) {
            pool = (ResourcePoolMBean)poolTable.get(spec);
        }
        if (pool == null)
            return 0;
        return pool.getMBeanActiveConnectionCount();
    }

    public int getMBeanFreeConnectionCount(ResourceSpec spec)
    {
        if (spec == null)
            return 0;
        ResourcePoolMBean pool = null;
        synchronized (poolTable) {
            pool = (ResourcePoolMBean)poolTable.get(spec);
        }
        if (pool == null)
            return 0;
        return pool.getMBeanFreeConnectionCount();
    }

    /**
     * Returns null rather than 0 when no pool matches, since the result is an object.
     */
    public MBeanResourceRecorder getMBeanResourceRecorder(ResourceSpec spec)
    {
        if (spec == null)
            return null;
        ResourcePoolMBean pool = null;
        synchronized (poolTable) {
            pool = (ResourcePoolMBean)poolTable.get(spec);
        }
        if (pool == null)
            return null;
        return pool.getMBeanResourceRecorder();
    }

    /**
     * Has no effect when the spec is null or no pool exists for it.
     */
    public void setMBeanResourceRecorder(ResourceSpec spec, MBeanResourceRecorder recorder)
    {
        if (spec == null)
            return;
        ResourcePoolMBean pool = null;
        synchronized (poolTable) {
            pool = (ResourcePoolMBean)poolTable.get(spec);
        }
        if (pool != null) {
            pool.setMBeanResourceRecorder(recorder);
        }
        return;
    }

    public boolean getMBeanCollectStatistics(ResourceSpec spec)
    {
        if (spec == null)
            return false;
        ResourcePoolMBean pool = null;
        synchronized (poolTable) {
            pool = (ResourcePoolMBean)poolTable.get(spec);
        }
        if (pool == null)
            return false;
        return pool.getMBeanCollectStatistics();
    }

    /**
     * Turns statistics collection on or off for one pool; missing pools are ignored.
     */
    public void setMBeanCollectStatistics(ResourceSpec spec, boolean flag)
    {
        if (spec == null)
            return;
        ResourcePoolMBean pool = null;
        synchronized (poolTable) {
            pool = (ResourcePoolMBean)poolTable.get(spec);
        }
        if (pool != null) {
            pool.setMBeanCollectStatistics(flag);
        }
        return;
    }

    /**
     * Prints every pool's spec, its toString and its own dump to standard output, casting each to
     * NonSharedResourcePool. It iterates poolTable's key set directly, without a clone or lock.
     */
    public void dumpPools() {
        NonSharedResourcePool pool = null;
        System.out.println("***** dumping pool information *****");
        for(Iterator itr = poolTable.keySet().iterator();itr.hasNext();) {
            ResourceSpec spec = (ResourceSpec) itr.next();
            pool = (NonSharedResourcePool) poolTable.get(spec);
            System.out.println("spec="+spec);
            System.out.println("pool="+pool);
            System.out.println("");
            pool.dumpPool();
        }
        System.out.println("***** dumping pool information done *****");
    }

    /**
     * Collects each pool's status and gathers the transactions those pools report into
     * txResources, then adds one transaction entry per transaction with a readable status and its
     * handles. Any exception is logged and the status built so far is returned.
     */
    public RIPoolManagerStatus getStatus() {
        RIPoolManagerStatus status =
            new RIPoolManagerStatus();
        try {
        Hashtable txResources = new Hashtable();
        NonSharedResourcePool pool = null;
        // Add pool information
        for(Iterator itr = poolTable.keySet().iterator();itr.hasNext();) {
            ResourceSpec spec = (ResourceSpec) itr.next();
            pool = (NonSharedResourcePool) poolTable.get(spec);
            // Each pool adds its transactions to txResources, mapping each Transaction to a
            // HashSet of handles, which the second loop reads.
            status.addPool(pool.getStatus(txResources));
        }
        // set the transaction information
        for(Iterator itr = txResources.keySet().iterator();itr.hasNext();) {
            Transaction tx = (Transaction) itr.next();
            RITransactionStatus txStatus = new RITransactionStatus();
            txStatus.setTransaction(tx.toString());
            // Each javax.transaction.Status code becomes a label; a code not listed here leaves
            // the status unset.
            int val = tx.getStatus();
            if (val == Status.STATUS_ACTIVE) {
                txStatus.setStatus("Active");
            } else if (val == Status.STATUS_COMMITTED) {
                txStatus.setStatus("Committed");
            } else if (val == Status.STATUS_COMMITTING) {
                txStatus.setStatus("Committing");
            } else if (val == Status.STATUS_MARKED_ROLLBACK) {
                txStatus.setStatus("Marked rollback");
            } else if (val == Status.STATUS_NO_TRANSACTION) {
                txStatus.setStatus("No transaction");
            } else if (val == Status.STATUS_PREPARED) {
                txStatus.setStatus("Prepared");
            } else if (val == Status.STATUS_PREPARING) {
                txStatus.setStatus("Preparing");
            } else if (val == Status.STATUS_ROLLEDBACK) {
                txStatus.setStatus("Rolledback");
            } else if (val == Status.STATUS_ROLLING_BACK) {
                txStatus.setStatus("Rolling back");
            } else if (val == Status.STATUS_UNKNOWN) {
                txStatus.setStatus("Unknown");
            }
            HashSet res =  (HashSet) txResources.get(tx);
            for(Iterator res_itr = res.iterator();res_itr.hasNext();) {
                ResourceHandle h = (ResourceHandle) res_itr.next();
                txStatus.addResource(h.toString());
            }
            status.addTransaction(txStatus);
        }
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.getStatus",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                2105);
        }
        return status;
    }

    /**
     * Returns the internal tables as strings: the pending transactions, each xid2Connections entry
     * as a four-element vector of spec, info, xid and handle, and every pool's own tables. Any
     * exception is logged and the partial status is returned.
     */
    public RIPoolManagerStatus dumpHideTables() {
        RIPoolManagerStatus status =
            new RIPoolManagerStatus();
        try {
            Vector outpartx = new Vector();
            for(Iterator itr =  pendingTxns.iterator();itr.hasNext();) {
                Transaction tx = (Transaction) itr.next();
                outpartx.add(tx.toString());
            }
            Vector outparx2c = new Vector();
            for(Iterator itr =  xid2Connections.entrySet().iterator();itr.hasNext();) {
                Map.Entry ent = (Map.Entry) itr.next();
                Vector ent_k = (Vector) ent.getKey();
                ResourceHandle ent_v = (ResourceHandle) ent.getValue();
                Vector outvect = new Vector(4);
                // The key vector always has three elements, spec, info and xid, followed here by
                // the handle to make four.
                for(int i = 0;i < 3;i++) {
                    outvect.add(ent_k.elementAt(i).toString());
                }
                outvect.add(ent_v.toString());
                outparx2c.add(outvect);
            }
            status.setPendingTxns(outpartx);
            status.setXid2Connections(outparx2c);
            // Add pool information
            for(Iterator itr = poolTable.keySet().iterator();itr.hasNext();) {
                ResourceSpec spec = (ResourceSpec) itr.next();
                NonSharedResourcePool pool = (NonSharedResourcePool) poolTable.get(spec);
                status.addPool(pool.dumpHideTables());
            }
        } catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.dumpHideTables",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                2150);
        }
        return status;
    }

    /**
     * Collects every pool's XA wrapper tables into one status object; a failure is logged and the
     * pools gathered so far are returned.
     */
    public RIPoolManagerStatus dumpXARWHideTables() {
        RIPoolManagerStatus status =
            new RIPoolManagerStatus();
        try {
            // Add pool information
            for(Iterator itr = poolTable.keySet().iterator();itr.hasNext();) {
                ResourceSpec spec = (ResourceSpec) itr.next();
                NonSharedResourcePool pool = (NonSharedResourcePool) poolTable.get(spec);
                status.addPool(pool.dumpXARWHideTables());
            }
        } catch(Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource"
                +".PoolManagerImpl.dumpXARWHideTables",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource"
                +"/PoolManagerImpl.java",
                2165);
        }
        return status;
    }

    /**
     * Writes one trace line to standard output for a connection, its physical resource and handle.
     * Unless the detail property is set, each string is cut after its last ".", so
     * "com.x.ConnImpl@1a" becomes "ConnImpl@1a".
     */
    private void printTrace(Object conn, Object resource, ResourceHandle h, int mode) {
        String cs = conn.toString();
        String rs = resource.toString();

        if(!Boolean.getBoolean("ejbserver.connectionpool.toString.detail")) {
            cs = cs.substring((cs.lastIndexOf(".") +1),cs.length());
            rs = rs.substring((rs.lastIndexOf(".") +1),rs.length());
        }
        String logstr = null;
        // Mode 0 labels the line as a returned connection, 1 as sharing and 2 as associate; any
        // other mode leaves the label null.
        if(mode == 0) {
            logstr = "return: ";
        } else if(mode == 1) {
            logstr = "sharing: ";
        } else if(mode == 2) {
            logstr = "associate: ";
        }
        cs = logstr + "C=" + cs + " MC=" + rs + " RH=" + h;
        System.out.println(cs);
    }
}
