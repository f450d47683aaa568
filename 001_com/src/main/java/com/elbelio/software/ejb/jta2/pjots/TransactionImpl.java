/*
 * Adapts an OTS transaction, reached through its Control cast to XARCoordinator, to the JTA
 * Transaction contract. Commit, rollback, status and rollback-only calls go to the coordinator or
 * its Terminator, and CORBA and OTS exceptions are translated into JTA ones. Enlisting registers a
 * new branch or joins an existing one, calls XAResource.start, and records each resource's Xid and
 * association state in a map; delisting calls end and updates that state. beforeCompletion, the
 * XARBeforeCompletionCallback method, notifies timeout listeners and ends every remaining
 * association. One lock and the volatile hasCompletionStarted flag order these paths, so once
 * completion begins, enlisting fails and delisting does nothing.
 */
package com.elbelio.software.ejb.jta2.pjots;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARBeforeCompletionCallback;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARCoordinator;

import com.elbelio.software.ejb.jta2.HiXAResource;
import com.elbelio.software.ejb.jta2.JTA2Transaction;
import com.elbelio.software.ejb.jta2.JTA2XAResource;
import com.elbelio.software.ejb.jta2.utility.AfterEnlistCallback;
import com.elbelio.software.ejb.jta2.utility.JTALog;
import com.elbelio.software.ejb.jta2.utility.JTAMessage;
import com.elbelio.software.ejb.jta2.utility.ReentrantLock;
import com.elbelio.software.ejb.jta2.utility.StringUtil;
import com.elbelio.software.ejb.jta2.utility.SynchronizationBridge;
import com.elbelio.software.ejb.jta2.utility.TimeoutListener;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.HeuristicHazard;
import org.omg.CosTransactions.HeuristicMixed;
import org.omg.CosTransactions.Inactive;
import org.omg.CosTransactions.SynchronizationUnavailable;
import org.omg.CosTransactions.Terminator;
import org.omg.CosTransactions.Unavailable;

/**
 * A JTA transaction backed by an OTS (XAR) coordinator.
 * XAResources are enlisted by the enlistResource method and
 * delisted by the delistResource method.
 */
public class TransactionImpl implements JTA2Transaction, XARBeforeCompletionCallback {

        /** Fixed PF point wrapped before XAResource.start() call. */
        public static final short TRACE_ID_BEFORE_XARESOURCE_START    = -30687;

        /** Fixed PF point wrapped after XAResource.start() call. */
        public static final short TRACE_ID_AFTER_XARESOURCE_START     = -30686;

        /** Fixed PF point wrapped before XAResource.end() call. */
        public static final short TRACE_ID_BEFORE_XARESOURCE_END      = -30685;

        /** Fixed PF point wrapped after XAResource.end() call. */
        public static final short TRACE_ID_AFTER_XARESOURCE_END       = -30684;

    // The property name of whether to enable TMJOIN optimization.
    private static final String PROP_NAME_OF_ENABLE_TMJOIN_OPT                = "ejbserver.distributedtx.enableTmjoinOpt";

    // The property name of whether to disable replacing TMFAIL with TMSUSPEND.
    private static final String PROP_NAME_OF_DISABLE_REPLACING_DELIST_FLAG    = "ejbserver.distributedtx.disableReplacingDelistFlag";
    
    // The property name of whether to check 
    // if new XAResource is enlisted to rollback only transaction.
    private static final String PROP_NAME_OF_CHECK_ENLISTING_TO_ROLLBACK_ONLY_TRANSACTION 
    																		= "ejbserver.distributedtx.checkEnlistingToRollbackOnlyTransaction";
    
    // The property name of whether to enable Xid reuse optimization.
    private static final String PROP_NAME_OF_ENABLE_XID_REUSE_OPTIMIZATION	= "ejbserver.distributedtx.enableXidReuseOptimization";

    /**
     * Each of these four flags is read once, at class initialization, through Boolean.getBoolean.
     * That call yields true only when the system property exists and equals "true", ignoring case,
     * so an absent or misspelled property leaves the flag false. Changing the property later has
     * no effect on this class. This flag, when true, makes enlistResource search for an already
     * enlisted resource of the same resource manager for every resource, not only for a
     * JTA2XAResource whose isJoinable returns true.
     */
    private static boolean enableTmjoinOpt = Boolean.getBoolean(PROP_NAME_OF_ENABLE_TMJOIN_OPT);
    /**
     * When true, delistResource passes TMFAIL to XAResource.end unchanged and leaves the entry
     * NOT_ASSOCIATED. By default (false), a TMFAIL request is turned into TMSUSPEND, so the
     * association is only suspended and a later enlistResource can resume it with TMRESUME on the
     * same Xid.
     */
    private static boolean disableReplacingDelistFlag = Boolean.getBoolean(PROP_NAME_OF_DISABLE_REPLACING_DELIST_FLAG);
    /**
     * When true, enlisting a new or NOT_ASSOCIATED resource into a transaction whose status is
     * STATUS_MARKED_ROLLBACK throws RollbackException. By default such a transaction still accepts
     * the resource, because the general status test in enlistResource lets STATUS_MARKED_ROLLBACK
     * through. Resuming a suspended resource is never affected by this flag.
     */
    private static boolean checkEnlistingToRollbackOnlyTransaction = Boolean.getBoolean(PROP_NAME_OF_CHECK_ENLISTING_TO_ROLLBACK_ONLY_TRANSACTION);
    /**
     * Passed inverted as the third argument of XARCoordinator.registerXAResource. The default
     * false passes true, and setting the property passes false. What that argument changes about
     * the returned Xid is decided only by the coordinator.
     */
    private static boolean enableXidReuseOptimization = Boolean.getBoolean(PROP_NAME_OF_ENABLE_XID_REUSE_OPTIMIZATION);
    
    // Defines TransactionManagerImpl instance for this transaction.
    private TransactionManagerImpl transactionManagerImpl;

    // Defines Control instance for this transaction.
    private Control control;

    // Defines SynchronizationBridge instance for this transaction.
    // It stays null for a null or timed-out transaction.
    private SynchronizationBridge synchronizationBridge = null;

    // Defines flag whether this transaction is "rollback only" or not.
    private boolean isRollbackOnly;

    // Defines flag whether the completion processing has started or not.
    private volatile boolean hasCompletionStarted;

    // Defines a TimeoutListener set.
    protected Set timeoutListeners;

    // Defines ReentrantLock instance for this transaction.
    private ReentrantLock lock;

    // Milliseconds to wait for the lock in one attempt.
    private static long LOCK_TIMEOUT = 1000L;

    // Defines HashMap<XAResource, XAResourceState> instance for this transaction.
    private HashMap xaResourceToXAResourceState;

    /**
     * Inner class to be associated with enlisted XAResource
     */
    private static class XAResourceState {
        /**
         * Holds one of the three constants below. NOT_ASSOCIATED follows a delist with TMSUCCESS
         * or TMFAIL, or a failed start or end. ASSOCIATED follows a successful start with
         * TMNOFLAGS, TMJOIN or TMRESUME. ASSOCIATION_SUSPENDED follows a delist with TMSUSPEND.
         * Within this class the state is only changed while the owning transaction's lock is held.
         */
        private int state;
        /**
         * The branch identifier used for every start and end call on this resource. It is fixed at
         * construction, so a resumed association or a final end always reuses the Xid obtained
         * when the entry was created: either from registerXAResource or copied from the joined
         * resource's entry.
         */
        private Xid xid = null;
        public static final int NOT_ASSOCIATED = 0;
        public static final int ASSOCIATED = 1;
        public static final int ASSOCIATION_SUSPENDED = 2;

        /**
         * A new entry starts NOT_ASSOCIATED, but enlistResource sets it to ASSOCIATED right after
         * a successful start and before putting it into the map. A freshly stored entry is
         * therefore always ASSOCIATED.
         */
        public XAResourceState(Xid xid){
            this.state = NOT_ASSOCIATED;
            this.xid = xid;
        }

        public int getState(){
            return state;
        }
        public void setState(int a_state){
            this.state = a_state;
        }
        public Xid getXid() {
            return xid;
        }
        /**
         * Renders the state for log and trace output. A value other than the three constants,
         * which no code in this class assigns, prints as UNKNOWN STATE.
         */
        public String getStateString(){
            String retString = null;
            switch(getState()) {
            case NOT_ASSOCIATED :
                retString = "NOT_ASSOCIATED";
                break;
            case ASSOCIATED :
                retString = "ASSOCIATED";
                break;
            case ASSOCIATION_SUSPENDED :
                retString = "ASSOCIATION_SUSPENDED";
                break;
            default:
                retString = "UNKNOWN STATE";
            }
            return retString;
        }
        @Override
        public String toString(){
            // Appends the state name and the Xid's own text to Object's default class@hash text.
            // This produces output such as "...( state:ASSOCIATION_SUSPENDED , xid:... )", which
            // ties a map value to its branch in traces.
            return super.toString() + "( state:" + getStateString() + " , xid:" + xid.toString() + " )";
        }
    };

    /**
     * Returns the control of this transaction.
     * 
     * @return control Control instance.
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    Control getControl() throws javax.transaction.SystemException {
        // Returns the Control passed to the constructor without contacting the coordinator, so the
        // declared SystemException is never raised here.
        return control;
    }

    /**
     * Gets a terminator of the current transaction.
     * 
     * @return Terminator instance.
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    private Terminator getTerminator()  throws SystemException {
        // Obtains the Terminator whose commit and rollback finish the transaction. Unavailable
        // from get_terminator, and a null reference, both become SystemException, so commit and
        // rollback only ever proceed with a usable Terminator. CORBA system exceptions from the
        // call are not caught here and reach the caller's own handlers.
        Terminator lTerminator = null;
        try {
            // Call the OTS get_terminator method.
            if(JTALog.enableAPITrace) {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getTerminator",
                        185,
                        "XARControl.get_terminator",
                        "lControl=" + control);
            }

            lTerminator = control.get_terminator();

            if(JTALog.enableAPITrace) {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getTerminator",
                        193,
                        "XARControl.get_terminator",
                        String.valueOf(lTerminator));
            }
        } catch(Unavailable un_ex) {
            // The OTS Unavailable exception is wrapped into javax.transaction.SystemException. Its
            // text is kept in the message after "cause=", so the original reason still appears in
            // the log.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getTerminator",
                        199,
                        un_ex);
            }

            String strCauseException = "cause=" + un_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11025, strCauseException);
            SystemException sys_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getTerminator",
                        204,
                        sys_ex);
            }

            throw sys_ex;
        }

        // Without this check, a null Terminator would fail later as a NullPointerException inside
        // commit or rollback. There it would only be wrapped as a generic unexpected error;
        // checking here gives a specific message instead.
        if (lTerminator == null) {
            String strEx = JTALog.getMsg(JTAMessage.KDJE11025, "Null object reference was returned.");
            SystemException sys_ex = new SystemException(strEx);
            
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getTerminator",
                        213,
                        sys_ex);
            }
            throw sys_ex;
        }

        return lTerminator;
    }

    /**
     * Constructs a TransactionImpl instance.
     * 
     * @param transactionManagerImpl
     *            Transaction manager.
     * @param control
     *            Transaction control.
     * @exception SystemException
     *                This is thrown if an unretryable error occurs when the
     *                transaction control is registered for synchronization.
     */
    public TransactionImpl(TransactionManagerImpl transactionManagerImpl, Control control)
                                                    throws SystemException {
        // All fields are set before the status checks and the bridge registration. isNullTx and
        // isTimedOut read control, and the bridge is handed this, so the instance must already be
        // complete when it leaves the constructor. The lock, the listener set and the resource map
        // are created fresh for each transaction and never shared between instances.
        this.transactionManagerImpl = transactionManagerImpl;
        this.isRollbackOnly = false;
        this.hasCompletionStarted = false;

        this.timeoutListeners = new HashSet();

        this.lock = new ReentrantLock();

        this.xaResourceToXAResourceState = new HashMap();

        this.control = control;
        // A null or already timed-out transaction gets no SynchronizationBridge, so
        // synchronizationBridge stays null and registerSynchronization later rejects calls with
        // IllegalStateException. Otherwise the bridge is registered with the coordinator
        // immediately. A SystemException from the two checks or from the registration escapes the
        // constructor, so no instance is returned for that Control.
        if (!isNullTx() && !isTimedOut()) {
            this.synchronizationBridge = new SynchronizationBridge(this);
            registerSynchronizationBridge();
        }
    }

    /**
     * Returns the first map key for which newXAResource.isSameRM reports true, or null when the
     * map is empty or nothing matches. HashMap iteration order is unspecified, so with several
     * matches the chosen one is arbitrary. Entries in every state are candidates, including
     * NOT_ASSOCIATED ones left by an earlier delist. A resource delisted with TMSUCCESS can
     * therefore match itself if its isSameRM says so, and then restart with TMJOIN on its old Xid.
     * The caller holds the lock, so the map cannot change during the scan.
     */
    private XAResource getSameRM(XAResource newXAResource) throws SystemException {
        XAResource sameRM = null;
        Iterator keys = xaResourceToXAResourceState.keySet().iterator();
        while(keys.hasNext()) {
            // The try sits inside the loop, so a failing isSameRM on one candidate does not abort
            // the search. An XAException is logged, any other Throwable is only traced, and the
            // scan continues with the next key.
            try {
                XAResource xares = (XAResource) keys.next();
                if (newXAResource.isSameRM(xares)) {
                    sameRM = xares;
                    break;
                }
            } catch (XAException xa_ex) {
                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getSameRM",
                            271,
                            xa_ex);
                }
                Object[] params = { StringUtil.xaExceptionToString(xa_ex) };
                JTALog.putLog(1L,
                        JTAMessage.KDJE11036,
                        params);
            } catch (Throwable th) {
                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getSameRM",
                            279,
                            th);
                }
            }
        }

        return sameRM;
    }

    /**
     * Ends the association of all enlisted resources before completion and
     * notifies the timeout listeners if the transaction has timed out.
     */
    public boolean beforeCompletion(boolean completionByThis, boolean timedOutPc) {
        // Returns true unless a timeout listener threw, or some end call failed with a code other
        // than XAER_NOTA or XAER_PROTO. Failures are reported only through the false result; no
        // exception leaves this method. Only the first call does any work.
        boolean ret = true;

        boolean acquired = false;
        // Waits without a timeout and loops on InterruptedException, so an interrupt cannot make
        // this method return without running the completion steps. Enlist and delist callers, by
        // contrast, poll with one-second attempts so they can notice the flag set below.
        while (!acquired) {
            try {
                lock.acquire();
                acquired = true;
            } catch(InterruptedException e) {
                // Lock acquisition was interrupted. Try again to acquire lock.
            }
        }
        try {
            // hasCompletionStarted becomes true only in this method and only under the lock. At
            // most one call per transaction passes this test; later calls return true without
            // touching listeners or resources.
            if(hasCompletionStarted) {
                if(JTALog.enableModuleTrace) {
                    JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.beforeCompletion",
                            311,
                            String.valueOf(ret));
                }
                return ret;
            }

            // The flag is set before any listener or end call and while the lock is held. From
            // here on, enlistResource and registerTimeoutListener throw IllegalStateException, and
            // delistResource returns true without calling end. The map therefore cannot change
            // while delistAllResources walks it. The field is volatile, so callers polling it
            // outside the lock in their attempt loops see the change.
            hasCompletionStarted = true;

            // Listeners are notified only when timedOutPc is true. Each beforeTimeout runs with
            // the lock held, in HashSet order. A throwing listener only turns the result to false,
            // so the remaining listeners still run and the resources are still ended afterwards.
            if(timedOutPc) {
                JTALog.putLog(1L, JTAMessage.KDJE11065);

                Iterator iter = this.timeoutListeners.iterator();
                while(iter.hasNext()) {
                    TimeoutListener timeoutListenerToCall = (TimeoutListener)iter.next();

                    try {
                        if(JTALog.enableAPITrace) {
                            JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.beforeCompletion",
                                    328,
                                    "TimeoutListener.beforeCompletion",
                                    "timeoutListenerToCall=" + timeoutListenerToCall);
                        }

                        timeoutListenerToCall.beforeTimeout();

                        if(JTALog.enableAPITrace) {
                            JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.beforeCompletion",
                                    335,
                                    "TimeoutListener.beforeCompletion");
                        }
                    } catch (Throwable th) {
                        if(JTALog.enableExceptionTrace) {
                            JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.beforeCompletion",
                                    339,
                                    th);
                        }

                        // Example: with three listeners where the second throws, the first and
                        // third still run, and the method returns false even if every end call
                        // later succeeds.
                        ret = false;
                    }
                }
            }

            // Resources are ended even after a listener failed. Either failure alone yields false,
            // and true requires both steps to succeed.
            if(!delistAllResources())
                ret = false;
        } finally {
            // The release is in finally, so the lock is freed even when a listener throws an Error
            // that escapes the Throwable handling of later steps, and after the early return
            // above.
            lock.release();
        }

        return ret;
    }

    /**
     * Ends every resource whose entry is ASSOCIATED or ASSOCIATION_SUSPENDED, skips NOT_ASSOCIATED
     * ones, and then empties the map. A failure on one resource never stops the loop. The caller
     * must hold the lock; only beforeCompletion calls this method.
     */
    private boolean delistAllResources() {
        boolean ret = true;

        Iterator iter = xaResourceToXAResourceState.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            XAResource xaResource = (XAResource)entry.getKey();
            XAResourceState xaResourceState = (XAResourceState)entry.getValue();
            Xid xid = xaResourceState.getXid();
            // Always TMSUCCESS, for suspended associations as well as active ones; the delist flag
            // policy in delistResource plays no part here.
            int flags = XAResource.TMSUCCESS;

            CprfTime checkPerfStartTime = null;

            // Any exception from one resource's end is caught within its own loop iteration, so
            // the remaining resources are still ended.
            try {		
                // NOT_ASSOCIATED entries were already ended by delistResource, or their start or
                // end failed, so no end is sent for them. They are only dropped by the clear after
                // the loop.
                if(xaResourceState.getState() != XAResourceState.NOT_ASSOCIATED) {
                    
					if(JTALog.enableAPITrace) {
                        JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistAllResources",
                                387,
                                "XAResource.end",
                                "xaRes=" + xaResource + ", xid=" + xid + ", flag=" + flags);
                    }

                    // Each performance trace call is guarded by the same test, so
                    // checkPerfStartTime from putTraceEnter is what the matching putTraceExit or
                    // putTraceException receives.
                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                        checkPerfStartTime = CprfWrapper.putTraceEnter(TRACE_ID_BEFORE_XARESOURCE_END);
                    }
                    
                    // Uses the Xid recorded when this resource was started or joined, so joined
                    // resources end on the shared branch Xid.
                    xaResource.end(xid, flags); 

                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                        CprfWrapper.putTraceExit(TRACE_ID_AFTER_XARESOURCE_END, checkPerfStartTime);
                    }
                
                    if(JTALog.enableAPITrace) {
                        JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistAllResources",
                                408,
                                "XAResource.end");
                    }

                }
            } catch (XAException e) {
                
				if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                    CprfWrapper.putTraceException(TRACE_ID_AFTER_XARESOURCE_END, checkPerfStartTime, e);
                }
                
                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistAllResources",
                            421,
                            e);
                }

                JTALog.putLog(1L, JTAMessage.KDJE11014,
                        "XAResource.end(" + xid + 
                        ", " +
                        flags + 
                        ") raises XAException. ex=" + 
                        StringUtil.xaExceptionToString(e));

                // XAER_NOTA and XAER_PROTO leave ret unchanged: the resource manager does not know
                // the branch, or has no association in a state that end can finish. Every other
                // code makes beforeCompletion report failure. A code at or above XA_RBBASE, in the
                // XA_RB* rollback range such as XA_RBROLLBACK, also writes an extra log line
                // first.
                switch(e.errorCode) {
                    case XAException.XAER_NOTA: // the XID is not valid
                    case XAException.XAER_PROTO: // routine invoked in an improper context
                        break;
                    default:
                        if(e.errorCode >= XAException.XA_RBBASE) {
                            JTALog.putLog(1L, JTAMessage.KDJE11029);
                        }

                        ret = false;
                        break;
                }

            } catch (Throwable th) {
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                    CprfWrapper.putTraceException(TRACE_ID_AFTER_XARESOURCE_END, checkPerfStartTime, th);
                }

                if(JTALog.enableExceptionTrace) {
                    JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistAllResources",
                            456,
                            th);
                }

                ret = false;
            }
        }

        // Clear the xaResource map.
        xaResourceToXAResourceState.clear();

        // The map has already been cleared at this point, even if some end calls failed, so after
        // completion the transaction holds no resources. The result is true only if every end
        // succeeded or failed with XAER_NOTA or XAER_PROTO.
        return ret;
    }

    /**
     * Does nothing.
     */
    public void beforeSynchronizationOperation() throws SystemException {
    }

    /**
     * Registers a TimeoutListener object with this transaction. When the
     * transaction times-out, the listener will be notified.
     * 
     * @param timeoutListener
     *            A timeout listener to notify of transaction timeout.
     * @exception IllegalStateException
     *                This is thrown if the transaction is not active.
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    public void registerTimeoutListener(TimeoutListener timeoutListener) throws IllegalStateException, SystemException {
        // The flag is checked before each one-second lock attempt, so the caller stops waiting
        // once completion has begun. It is checked again under the lock, because beforeCompletion
        // may set it between the last check and a successful attempt.
        try {
            boolean acquired = false;
            while (!acquired) {
                if (hasCompletionStarted) {
                    String strEx = JTALog.getMsg(JTAMessage.KDJE11015, "");
                    IllegalStateException illegal_ex = new IllegalStateException(strEx);
                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerTimeoutListener",
                                495,
                                illegal_ex);
                    }
                    throw illegal_ex;
                }

                try {
                    acquired = lock.attempt(LOCK_TIMEOUT);
                } catch(InterruptedException e) {
                    // Lock acquisition was interrupted. Try again to acquire lock.
                }
            }

            try {
                // A listener added after beforeCompletion ran would never be called, so
                // registration is refused once the flag is set, even if the lock was obtained.
                if(hasCompletionStarted) {
                    String strEx = JTALog.getMsg(JTAMessage.KDJE11015, "");
                    IllegalStateException illegal_ex = new IllegalStateException(strEx);
                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerTimeoutListener",
                                511,
                                illegal_ex);
                    }
                    throw illegal_ex;
                }


                // Registration is accepted only in STATUS_ACTIVE or STATUS_MARKED_ROLLBACK. The
                // latter is also what getStatus reports when the local rollback-only flag is set
                // on an active transaction. STATUS_PREPARING, STATUS_COMMITTED and the other
                // statuses throw IllegalStateException. A listener already in the HashSet,
                // compared by equals, is not added twice and so is notified only once.
                int currentStatus = getStatus();
                if (currentStatus == Status.STATUS_ACTIVE || currentStatus == Status.STATUS_MARKED_ROLLBACK) {
                    // continue processing.
                } else {
                    String strEx = JTALog.getMsg(JTAMessage.KDJE11015, "");
                    IllegalStateException illegal_ex = new IllegalStateException(strEx);
                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerTimeoutListener",
                                522,
                                illegal_ex);
                    }
                    throw illegal_ex;
                }

                // Store the timeout listener in an internal set.
                this.timeoutListeners.add(timeoutListener);
            } finally {
                lock.release();
            }
        } catch (IllegalStateException illegal_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerTimeoutListener",
                        535,
                        illegal_ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerTimeoutListener",
                        536,
                        illegal_ex);
            }

            throw illegal_ex;
        } catch (SystemException syss_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerTimeoutListener",
                        541,
                        syss_ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerTimeoutListener",
                        542,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerTimeoutListener",
                        548,
                        th);
            }

            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerTimeoutListener",
                        553,
                        syss_ex);
            }

            throw syss_ex;
        }
    }

    /**
     * Tests if the transaction has timed-out.
     * 
     * @return Returns true if the transaction has timed-out. Returns false
     *         otherwise.
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    public boolean isTimedOut() throws SystemException {
        // Asks the coordinator whether the transaction has timed out. The cast of control comes
        // before the try, so a Control that is not an XARCoordinator fails with ClassCastException
        // rather than SystemException. Failures of the call itself become SystemException, with
        // CORBA system exceptions and other throwables logged under different messages.
        boolean ret = false;
        XARCoordinator lCoordinator = (XARCoordinator)control;
        try {
            if(JTALog.enableAPITrace) {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isTimedOut",
                        573,
                        "XARCoordinator.isTimedOut",
                        "lCoordinator=" + lCoordinator);
            }

            ret = lCoordinator.isTimedOut();

            if(JTALog.enableAPITrace) {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isTimedOut",
                        580,
                        "XARCoordinator.isTimedOut",
                        String.valueOf(ret));
            }

        } catch (org.omg.CORBA.SystemException sys_ex) {
            // A CORBA system exception from the remote call is converted to
            // javax.transaction.SystemException, keeping its text after "cause=".
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isTimedOut",
                        585,
                        sys_ex);
            }

            String strCauseException = "cause=" + sys_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11011, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isTimedOut",
                        590,
                        syss_ex);
            }
            throw syss_ex;
        } catch (Throwable th) {
            // Any other Throwable, for example a RuntimeException from the coordinator, is
            // reported with the generic message for unexpected errors instead of the CORBA one.
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isTimedOut",
                        596,
                        th);
            }

            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isTimedOut",
                        601,
                        syss_ex);
            }
            throw syss_ex;
        }

        return ret;
    }

    /**
     * Forces a timeout on this transaction.
     */
    public void forceTimeout() throws SystemException {
        // Asks the coordinator to treat the transaction as timed out. Any effect on this object,
        // such as a later beforeCompletion call with timedOutPc set, depends on the coordinator.
        // Errors are translated the same way as in isTimedOut.
        XARCoordinator lCoordinator = (XARCoordinator)control;

        try {
            if(JTALog.enableAPITrace) {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.forceTimeout",
                        620,
                        "XARCoordinator.forceTimeout",
                        "lCoordinator=" + lCoordinator);
            }

            lCoordinator.forceTimeout();

            if(JTALog.enableAPITrace) {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.forceTimeout",
                        627,
                        "XARCoordinator.forceTimeout");
            }

        } catch (org.omg.CORBA.SystemException sys_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.forceTimeout",
                        632,
                        sys_ex);
            }

            String strCauseException = "cause=" + sys_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11011, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.forceTimeout",
                        637,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.forceTimeout",
                        643,
                        th);
            }

            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.forceTimeout",
                        648,
                        syss_ex);
            }

            throw syss_ex;
        }
    }

    /**
     * Tests if this transaction is null.
     * 
     * @return Returns true if this transaction is null. Returns false
     *         otherwise.
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    public boolean isNullTx() throws SystemException {
        // The constructor calls this together with isTimedOut to decide whether a
        // SynchronizationBridge is created. The answer comes straight from the coordinator, and
        // errors are translated as in isTimedOut.
        boolean ret = false;

        XARCoordinator lCoordinator = (XARCoordinator)control;

        try {
            if(JTALog.enableAPITrace) {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isNullTx",
                        668,
                        "XARCoordinator.isNullTx",
                        "lCoordinator=" + lCoordinator);
            }

            ret = lCoordinator.isNullTx();

            if(JTALog.enableAPITrace) {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isNullTx",
                        675,
                        "XARCoordinator.isNullTx",
                        String.valueOf(ret));
            }

        } catch (org.omg.CORBA.SystemException sys_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isNullTx",
                        680,
                        sys_ex);
            }

            String strCauseException = "cause=" + sys_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11011, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isNullTx",
                        685,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isNullTx",
                        691,
                        th);
            }

            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.isNullTx",
                        696,
                        syss_ex);
            }
            throw syss_ex;
        }

        return ret;
    }

    /**
     * Registers a Synchronization bridge object for the transaction.
     * 
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    public void registerSynchronizationBridge() throws SystemException {

        // Check if synchronizationBridge is null.
        if(synchronizationBridge == null) {
            // Only the constructor creates the bridge, and it calls this method only afterwards. A
            // call while the bridge is null, for a null or timed-out transaction, is therefore
            // logged and reported as SystemException.
            JTALog.putLog(1L, JTAMessage.KDJE11000, "synchronizationBridge is null.");

            String strEx = JTALog.getMsg(JTAMessage.KDJE11000, "synchronizationBridge is null.");
            SystemException system_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        717,
                        system_ex);
            }
            throw system_ex;
        }

        // Call the OTS register_synchronization method to process
        // completion.
        try {
            XARCoordinator lCoordinator = (XARCoordinator) control;

            if(JTALog.enableAPITrace) {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        728,
                        "XARCoordinator.register_synchronization",
                        "lCoordinator=" + lCoordinator + ", synchronizationBridge=" + synchronizationBridge);
            }

            // From here on the coordinator holds the bridge. Each handler below destroys the
            // bridge before it logs or throws, so a registration that did not succeed leaves no
            // live bridge behind.
            lCoordinator.register_synchronization(synchronizationBridge);

            if(JTALog.enableAPITrace) {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        736,
                        "XARCoordinator.register_synchronization");
            }

        } catch (Inactive inact_ex) {
            // Inactive means the transaction has already ended. The bridge is destroyed and the
            // method returns normally, so the constructor still returns an instance, whose later
            // status checks reject new work.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        741,
                        inact_ex);
            }
            // The transaction is no longer active. Ignore it.
            synchronizationBridge.destroy();
            if (JTALog.ON_INFORMATION) {
                JTALog.putLog(4L, JTAMessage.KDJE11015, "Ignore it.");
            }

        } catch (SynchronizationUnavailable su_ex) {
            // SynchronizationUnavailable cannot be ignored like Inactive: the bridge is destroyed
            // and a SystemException is thrown, which makes the constructor fail.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        751,
                        su_ex);
            }
            synchronizationBridge.destroy();

            Object[] params = { su_ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11027, params);
            SystemException system_ex = new SystemException(strEx);
            
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        757,
                        system_ex);
            }

            throw system_ex;
        } catch (TRANSACTION_ROLLEDBACK rb_ex) {
            // Treated like Inactive: a transaction that has already rolled back needs no
            // synchronization. The bridge is destroyed, an informational line is logged when
            // enabled, and no exception is thrown.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        763,
                        rb_ex);
            }
            // The transaction has been rolled back. Ignore it.
            synchronizationBridge.destroy();
            if (JTALog.ON_INFORMATION) {
                JTALog.putLog(4L, JTAMessage.KDJE11005, "Ignore it.");
            }
        } catch (OBJECT_NOT_EXIST ex) {
            // Java requires these CORBA subclass handlers to precede the
            // org.omg.CORBA.SystemException handler below. OBJECT_NOT_EXIST, COMM_FAILURE, any
            // other CORBA system exception and finally any Throwable each produce a
            // SystemException with their own message.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        773,
                        ex);
            }
            synchronizationBridge.destroy();

            Object[] params = { ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11007, params);
            SystemException system_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        779,
                        system_ex);
            }
            throw system_ex;
        } catch (COMM_FAILURE ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        785,
                        ex);
            }
            synchronizationBridge.destroy();

            Object[] params = { ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11009, params);
            SystemException system_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        791,
                        system_ex);
            }
            throw system_ex;
        } catch (org.omg.CORBA.SystemException sys_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        797,
                        sys_ex);
            }
            synchronizationBridge.destroy();

            String strCauseException = "cause=" + sys_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11011, strCauseException);
            SystemException system_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        803,
                        system_ex);
            }
            throw system_ex;
        } catch (Throwable th) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        809,
                        th);
            }
            synchronizationBridge.destroy();
            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException system_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronizationBridge",
                        815,
                        system_ex);
            }
            throw system_ex;
        }
    }

    /**
     * Sets the RollbackOnly flag.
     */
    void setRollbackOnlyFlag() {
        // Only records the flag locally; the coordinator is not told. setRollbackOnly calls this
        // after rollback_only succeeds, and nothing in this class ever clears the flag.
        isRollbackOnly = true;
    }

    /**
     * Checks if this transaction has been marked rollback only.
     * 
     * @return Returns true if this transaction has been marked rollback only.
     *         Returns false otherwise.
     */
    boolean isRollbackOnly() {
        // getStatus combines this with the coordinator status: an active transaction with this
        // flag set is reported as STATUS_MARKED_ROLLBACK.
        return isRollbackOnly;
    }

    /**
     * Commits the transaction.
     * 
     * @exception RollbackException
     *                This is thrown by the transaction manager if the
     *                transaction was rolled back during transaction
     *                processing.
     * @exception HeuristicMixedException
     *                This is thrown by the transaction manager if some, but
     *                not all, of the transaction participants committed or
     *                rolled back.
     * @exception HeuristicRollbackException
     *                Declared by the interface.
     * @exception SecurityException
     *                This occurs when the transaction cannot be committed
     *                because of a security problem.
     * @exception IllegalStateException
     *                This is thrown if the transaction object does not exist.
     * @exception SystemException
     *                This occurs when the commit processing fails because of
     *                an unexpected system error.
     */
    public void commit() 
                            throws RollbackException, HeuristicMixedException,
                            HeuristicRollbackException, SecurityException,
                            IllegalStateException, SystemException {
        // Finishes the transaction through the OTS Terminator and maps each outcome to an
        // exception declared here. Handler order matters. javax.transaction.SystemException from
        // getTerminator passes through untouched. The CORBA subclasses are handled before their
        // superclass org.omg.CORBA.SystemException, and Throwable catches the rest, so only the
        // declared JTA exceptions or unchecked ones created here leave.
        try {
            // Recover a terminator for the current transaction.
            Terminator lTerminator = getTerminator();

            // Call the OTS commit method for completion.
            if(JTALog.enableAPITrace) {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        863,
                        "XARTerminator.commit",
                        "lTerminator=" + lTerminator);
            }

            // The true argument asks the Terminator to report heuristic outcomes. This is what
            // makes the HeuristicMixed and HeuristicHazard handlers below reachable;
            // HeuristicRollbackException is declared but never thrown by this method.
            lTerminator.commit(true);

            if(JTALog.enableAPITrace) {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        870,
                        "XARTerminator.commit");
            }
        } catch (SystemException syss_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        874,
                        syss_ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        875,
                        syss_ex);
            }

            throw syss_ex;
        } catch (HeuristicMixed h_m_ex) {
            // HeuristicMixed becomes HeuristicMixedException. The message is also written to the
            // message log, so the mixed outcome is recorded even if the caller ignores the
            // exception.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        881,
                        h_m_ex);
            }

            Object[] params = { h_m_ex };
            JTALog.putMessage(1L, JTAMessage.KDJE31012, params);

            String strEx = JTALog.getMsg(JTAMessage.KDJE31012, params);
            HeuristicMixedException heuristic_mixed_ex = new HeuristicMixedException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        887,
                        heuristic_mixed_ex);
            }
            throw heuristic_mixed_ex;
        } catch (HeuristicHazard h_h_ex) {
            // JTA has no exception for a heuristic hazard, so HeuristicHazard is reported as
            // SystemException. It uses the same message id as the mixed case and is also logged
            // before throwing.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        893,
                        h_h_ex);
            }

            Object[] params = { h_h_ex };
            JTALog.putMessage(1L, JTAMessage.KDJE31012, params);

            String strEx = JTALog.getMsg(JTAMessage.KDJE31012, params);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        899,
                        syss_ex);
            }

            throw syss_ex;
        } catch (NO_PERMISSION ex) {
            // NO_PERMISSION becomes SecurityException, as the method's contract states for a
            // commit refused on security grounds.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        905,
                        ex);
            }

            Object[] params = { ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11010, params);
            SecurityException security_ex = new SecurityException(strEx);
            
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        910,
                        security_ex);
            }

            throw security_ex;
        } catch (TRANSACTION_ROLLEDBACK ex) {
            // TRANSACTION_ROLLEDBACK means the commit ended in rollback, so the caller gets
            // RollbackException. The warning message is written only when warning output is
            // enabled, while the exception is always thrown.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        918,
                        ex);
            }

            Object[] params = { ex };
            if (JTALog.ON_WARNING) {
                JTALog.putMessage(2L, JTAMessage.KDJE31011, params);
            }

            String strEx = JTALog.getMsg(JTAMessage.KDJE31011, params);
            RollbackException rollback_ex = new RollbackException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        926,
                        rollback_ex);
            }
            throw rollback_ex;
        } catch (OBJECT_NOT_EXIST obj_nt_ex) {
            // OBJECT_NOT_EXIST means the transaction object is gone on the coordinator side. It is
            // reported as IllegalStateException, as the javadoc states.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        932,
                        obj_nt_ex);
            }

            Object[] params = { obj_nt_ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11007, params);
            IllegalStateException illegal_ex = new IllegalStateException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        937,
                        illegal_ex);
            }

            throw illegal_ex;
        } catch (COMM_FAILURE ex) {
            // After a communication failure the outcome is unknown, so it is reported as
            // SystemException rather than as a rollback.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        943,
                        ex);
            }
            Object[] params = { ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11009, params);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        948,
                        syss_ex);
            }
            throw syss_ex;
        } catch (org.omg.CORBA.SystemException sys_ex) {
            // Any other CORBA system exception not matched by the handlers above is translated
            // with the generic CORBA-error message.
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        954,
                        sys_ex);
            }

            String strCauseException = "cause=" + sys_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11011, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        959,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            // Any other Throwable, such as a RuntimeException from the Terminator, is wrapped as
            // SystemException. An unchecked exception therefore never escapes commit unchanged.
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        965,
                        th);
            }

            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.commit",
                        970,
                        syss_ex);
            }

            throw syss_ex;
        }
    }


    /**
     * Delists the specified resource from this transaction.
     * 
     * @param xaResource
     *            The XAResource object to delist.
     * @param flag
     *            One of TMSUCCESS, TMSUSPEND or TMFAIL.
     * @return true; failures are reported by exceptions.
     * @exception IllegalStateException
     *                This is thrown if the call is inappropriate to the
     *                transaction state.
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    public boolean delistResource(XAResource xaResource, int flag)
                            throws IllegalStateException, SystemException {

        // The arguments are validated before taking the lock, so a null resource or a bad flag
        // fails fast without waiting; both cases are also logged. Only the three single flags are
        // accepted. TMNOFLAGS (0), or a combined value such as TMSUCCESS|TMFAIL, reaches the
        // default branch and throws SystemException.
        try {
            // Check if xaResource is null.
            if (xaResource == null) {
                JTALog.putLog(1L, JTAMessage.KDJE11021);
                String strEx = JTALog.getMsg(JTAMessage.KDJE11021);
                SystemException ex = new SystemException(strEx);

                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                            1001,
                            ex);
                }

                throw ex;
            }

            // flag must be TMSUCCESS, TMFAIL or TMSUSPEND.
            switch (flag) {
            case XAResource.TMSUCCESS:
                break;
            case XAResource.TMFAIL:
                break;
            case XAResource.TMSUSPEND:
                break;
            default:
                Object[] params = { new Integer(flag) };
                JTALog.putLog(1L, JTAMessage.KDJE11020, params);
                String strEx = JTALog.getMsg(JTAMessage.KDJE11020, params);
                SystemException ex = new SystemException(strEx);

                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                            1013,
                            ex);
                }

                throw ex;
            }


            // Once completion has started, beforeCompletion ends every associated resource with
            // TMSUCCESS and clears the map, so a late delist returns true and makes no end call.
            // The check is repeated between one-second lock attempts, so a caller blocked behind
            // beforeCompletion stops waiting as soon as the flag is set.
            boolean acquired = false;
            while (!acquired) {
                if (hasCompletionStarted) {
                    return true;
                }

                try {
                    acquired = lock.attempt(LOCK_TIMEOUT);
                } catch(InterruptedException e) {
                    // Lock acquisition was interrupted. Try again to acquire lock.
                }
            }

            try {
                // Checked again under the lock, because beforeCompletion may have run between the
                // last check and the successful attempt. Returning here also avoids a coordinator
                // status call on a transaction that is completing.
                if(hasCompletionStarted) {
                    return true;
                }

                // When Status returns STATUS_NO_TRANSACTION.
                if (getStatus() == Status.STATUS_NO_TRANSACTION) {

                    // Only STATUS_NO_TRANSACTION is rejected. A marked, rolled-back or preparing
                    // transaction still lets the delist go on, so the resource's association can
                    // be ended in those states.
                    String strEx = JTALog.getMsg(JTAMessage.KDJE11015, "Status is NO_TRANSACTION");
                    IllegalStateException illegaleEx = new IllegalStateException(strEx);

                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                                1043,
                                illegaleEx);
                    }
                    throw illegaleEx;
                }

                // Search already enlisted XAResource .
                XAResourceState xaResourceState = (XAResourceState)xaResourceToXAResourceState.get(xaResource);

                // Can not find registered XAResource object.
                if ( xaResourceState == null ) {
                    // The resource is not enlisted; nothing to do.
                    if (JTALog.ON_INFORMATION) {
                        JTALog.putLog(4L, JTAMessage.KDJE11023);
                    }

                    // The map is keyed by the resource that reached the three-argument
                    // enlistResource; for a HiXAResource that is its getXAResource() result.
                    // Lookup uses that object's equals and hashCode. A wrapper, or a
                    // never-enlisted resource, therefore lands here and is treated as a no-op
                    // returning true.
                    return true;
                }

                // Unless disabled, replace TMFAIL with TMSUSPEND.
                boolean enableReplacingDelistFlag = !disableReplacingDelistFlag;
                // Replacing.
                if (enableReplacingDelistFlag && flag == XAResource.TMFAIL) {
                    if (JTALog.ON_INFORMATION) {
                        JTALog.putLog(4L, JTAMessage.KDJE11060);
                    }

                    // Example with default settings: flag TMFAIL and state ASSOCIATED becomes
                    // TMSUSPEND. The state moves to ASSOCIATION_SUSPENDED, end(xid, TMSUSPEND) is
                    // called, and a later enlistResource resumes the same branch with TMRESUME.
                    // With the property set, TMFAIL is kept, takes the else branch, and leaves the
                    // entry NOT_ASSOCIATED.
                    flag = XAResource.TMSUSPEND;
                }

                if (flag == XAResource.TMSUSPEND) {
                    // Only a live association can be suspended. A second suspend, or a suspend
                    // after a full delist, returns true without calling end.
                    if (xaResourceState.getState() != XAResourceState.ASSOCIATED ) {
                        // quit method when state is not ASSOCIATED.
                        return true;
                    }
                    // When state is ASSOCIATED, suspend the association.
                    xaResourceState.setState(XAResourceState.ASSOCIATION_SUSPENDED);
                    if (JTALog.ON_INFORMATION) {
                        JTALog.putLog(4L, JTAMessage.KDJE11028);
                    }
                }
                // TMSUCCESS or TMFAIL.
                else {
                    // quit method when state is NOT ASSOCIATED.
                    if (xaResourceState.getState() == XAResourceState.NOT_ASSOCIATED ){
                        return true;
                    }
                    // TMSUCCESS or TMFAIL ends both ASSOCIATED and ASSOCIATION_SUSPENDED
                    // associations. The entry stays in the map as NOT_ASSOCIATED, so
                    // beforeCompletion skips it, getSameRM can still match it, and enlistResource
                    // can start it again. The state changes before end runs, and the XAException
                    // handler forces NOT_ASSOCIATED, so a failed end never leaves the entry
                    // ASSOCIATED.
                    xaResourceState.setState(XAResourceState.NOT_ASSOCIATED);
                }

                // Call the end method corresponding with the flag.
                Xid xidForEnd = xaResourceState.getXid();

                CprfTime checkPerfStartTime = null;

                try {
                    if(JTALog.enableAPITrace) {
                        JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                                1100,
                                "XAResource.end",
                                "xaRes=" + xaResource + ", xid=" + xidForEnd + ", flag=" + flag);
                    }

                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                        checkPerfStartTime = CprfWrapper.putTraceEnter(TRACE_ID_BEFORE_XARESOURCE_END);
                    }
                    
                    // Ends the association on the Xid stored at enlistment, using the flag after
                    // any TMFAIL-to-TMSUSPEND replacement.
                    xaResource.end(xidForEnd, flag);
                    
                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                        CprfWrapper.putTraceExit(TRACE_ID_AFTER_XARESOURCE_END, checkPerfStartTime);
                    }
                    
                    if(JTALog.enableAPITrace) {
                        JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                                1121,
                                "XAResource.end");
                    }

                } catch (XAException xa_ex) {
                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                        CprfWrapper.putTraceException(TRACE_ID_AFTER_XARESOURCE_END, checkPerfStartTime, xa_ex);
                    }
                    
                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                                1132,
                                xa_ex);
                    }

                    JTALog.putLog(1L, JTAMessage.KDJE11014,
                            "XAResource.end(" + xidForEnd + 
                            ", " +
                            flag + 
                            ") raises XAException. ex=" + 
                            StringUtil.xaExceptionToString(xa_ex));

                    // If end method throws XAException, make instance as NOT_ASSOCIATED.
                    xaResourceState.setState(XAResourceState.NOT_ASSOCIATED);

                    // Every XAException code ends in SystemException from this method; the codes
                    // differ only in whether the transaction is also marked rollback only.
                    // XAER_NOTA and XAER_PROTO do not mark it. Any other code does, and a code at
                    // or above XA_RBBASE also logs an extra line first. For example, XAER_RMFAIL
                    // marks the transaction and throws.
                    String retString;

                    switch(xa_ex.errorCode) {

                        // The XID is not valid or end was invoked in an improper context.
                        case XAException.XAER_NOTA:
                        case XAException.XAER_PROTO: {
                            retString = JTALog.getMsg(JTAMessage.KDJE11014,
                                    "cause=" + StringUtil.xaExceptionToString(xa_ex));
                            SystemException syss_ex = new SystemException(retString);

                            if(JTALog.enableExceptionTrace) {
                                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                                        1156,
                                        syss_ex);
                            }

                            throw syss_ex;
                        }

                        // Any other error marks the transaction rollback only.
                        default: {
                            // The return code starts with "XA_RB", roll back.
                            if(xa_ex.errorCode >= XAException.XA_RBBASE) {
                                JTALog.putLog(1L, JTAMessage.KDJE11029);
                                // A failing setRollbackOnly, for example an IllegalStateException
                                // because the coordinator reports the transaction inactive, is
                                // only logged. The caller still receives the SystemException built
                                // from the original XAException.
                                try {
                                    setRollbackOnly();
                                } catch (Throwable th) {
                                    if(JTALog.enableExceptionTrace) {
                                        JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                                                1170,
                                                th);
                                    }
                                    // Continue to propagate original a XAException.
                                    JTALog.putLog(1L, JTAMessage.KDJE11055);
                                }

                                retString = JTALog.getMsg(JTAMessage.KDJE11014,
                                        "cause=" + StringUtil.xaExceptionToString(xa_ex));
                                SystemException syss_ex2 = new SystemException(retString);
                                if(JTALog.enableExceptionTrace) {
                                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                                            1179,
                                            syss_ex2);
                                }

                                throw syss_ex2;
                            }

                            // Reached for codes outside the XA_RB* range other than XAER_NOTA and
                            // XAER_PROTO. The resource's end failed in an unknown way, so the
                            // transaction is marked rollback only so that it cannot commit.
                            try {
                                setRollbackOnly();
                            } catch (Throwable th) {
                                if(JTALog.enableExceptionTrace) {
                                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                                            1190,
                                            th);
                                }
                                // Continue to propagate original a XAException.
                                JTALog.putLog(1L, JTAMessage.KDJE11055);
                            }

                            retString = JTALog.getMsg(JTAMessage.KDJE11014,
                                    "cause=" + StringUtil.xaExceptionToString(xa_ex));
                            SystemException syss_ex3 = new SystemException(retString);

                            if(JTALog.enableExceptionTrace) {
                                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                                        1200,
                                        syss_ex3);
                            }
                            throw syss_ex3;
                        }
                    }

                }

            } finally {
                // Released on every exit from the locked part, including the early return-true
                // statements and each SystemException or IllegalStateException thrown above.
                lock.release();
            }

        } catch (IllegalStateException illegal_ex) {
            // IllegalStateException and SystemException, including those thrown under the lock,
            // are traced and rethrown unchanged.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                        1212,
                        illegal_ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                        1213,
                        illegal_ex);
            }

            throw illegal_ex;
        } catch (SystemException syss_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                        1219,
                        syss_ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                        1220,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            // Any other Throwable, for example a RuntimeException from XAResource.end or from a
            // resource's hashCode during lookup, is wrapped in a SystemException carrying its
            // text.
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                        1226,
                        th);
            }

            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.delistResource",
                        1231,
                        syss_ex);
            }
            throw syss_ex;
        }

        // return " true " when normal case.
        return true;
    }

    /**
     * Enlists the specified resource in this transaction and calls the
     * callback when the enlistment succeeded.
     * 
     * @param xaResource
     *            The XAResource object to enlist.
     * @param afterEnlistCallback
     *            The callback to call after a successful enlistment.
     * @exception RollbackException
     *                This is thrown by the transaction manager if the
     *                transaction has been marked rollback only.
     * @exception IllegalStateException
     *                This is thrown if the call is inappropriate to the
     *                transaction state.
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    public boolean enlistResource(XAResource xaResource, AfterEnlistCallback afterEnlistCallback)
                                            throws RollbackException, IllegalStateException, SystemException {
        // Holds the lock across enlistResource and the callback, so no delist or beforeCompletion
        // can run between the start of the association and afterEnlist. The nested overload
        // attempts the same lock again while this thread already holds it. As written in this
        // class, the nested overloads return true or throw. afterEnlist therefore runs on each
        // successful enlistment and is skipped when an exception propagates.
        boolean ret;
        boolean acquired = false;
        // Fails with IllegalStateException, after logging, once completion has started, instead of
        // waiting behind beforeCompletion. Otherwise it retries the one-second attempt until it
        // succeeds.
        while (!acquired) {
            if (hasCompletionStarted) {
                JTALog.putLog(1L, JTAMessage.KDJE11015, "");
                String strEx = JTALog.getMsg(JTAMessage.KDJE11015, "");
                IllegalStateException illegal_ex = new IllegalStateException(strEx);

                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                            1262,
                            illegal_ex);
                }

                throw illegal_ex;
            }
            try {
                acquired = lock.attempt(LOCK_TIMEOUT);
            } catch(InterruptedException e) {
                // Lock acquisition was interrupted. Try again to acquire lock.
            }
        }

        try {
            ret = enlistResource(xaResource);
            if (ret) {
                // Runs while the lock is held. An exception from afterEnlist propagates to the
                // caller after the finally releases the lock, and the resource stays enlisted and
                // ASSOCIATED.
                afterEnlistCallback.afterEnlist();
            }
        } finally {
            lock.release();
        }
        return ret;
    }

    /**
     * Enlists the specified resource in this transaction.
     * 
     * @param xaResource
     *            The XAResource object to enlist.
     * @exception RollbackException
     *                This is thrown by the transaction manager if the
     *                transaction has been marked rollback only.
     * @exception IllegalStateException
     *                This is thrown if the call is inappropriate to the
     *                transaction state.
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    public boolean enlistResource(XAResource xaResource) throws RollbackException, IllegalStateException, SystemException {
        // Check if xaResource is null.
        if (xaResource == null) {
            JTALog.putLog(1L, JTAMessage.KDJE11021);
            String strEx = JTALog.getMsg(JTAMessage.KDJE11021);
            SystemException ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1302,
                        ex);
            }

            throw ex;
        }

        // Only a HiXAResource supplies the RecoveryXAResFactory that the three-argument overload
        // requires. The wrapper is unwrapped, and the inner XAResource is what gets started, ended
        // and stored as the map key.
        if (xaResource instanceof HiXAResource) {
            final HiXAResource xarcb = (HiXAResource) xaResource;
            return enlistResource(xarcb.getXAResource(), xarcb.getRecoveryXAResFactory());
        }

        // Only a HiXAResource can be enlisted.
        JTALog.putLog(1L, JTAMessage.KDJE11030);
        // Any other XAResource type is refused. The message is logged and the SystemException is
        // thrown directly, without passing through the translation handlers of the three-argument
        // overload.
        String strEx = JTALog.getMsg(JTAMessage.KDJE11030);
        SystemException syss_ex = new SystemException(strEx);

        if(JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                    1318,
                    syss_ex);
        }

        throw syss_ex;
    }


    /**
     * Enlists the specified resource together with its recovery factory.
     */
    protected boolean enlistResource(XAResource xaResource, RecoveryXAResFactory recoveryXAResFactory) 
                            throws RollbackException, IllegalStateException, SystemException{ 
        // Chooses a start flag and Xid from the resource's recorded state. ASSOCIATED returns true
        // at once, and ASSOCIATION_SUSPENDED resumes on its own Xid. A new or NOT_ASSOCIATED
        // resource either joins the branch of an enlisted resource of the same resource manager
        // with TMJOIN, or gets a fresh Xid from the coordinator with TMNOFLAGS. The map is updated
        // only after start succeeds.
        try{
            Xid xidForStart = null;
            int  flagForStart;

            // Check if xaResource is null.
            if (xaResource == null) {
                // Both arguments are checked before taking the lock, so a bad call fails fast and
                // nothing is registered with the coordinator.
                JTALog.putLog(1L, JTAMessage.KDJE11021);
                String str = JTALog.getMsg(JTAMessage.KDJE11021);
                SystemException ex = new SystemException(str);

                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                            1346,
                            ex);
                }

                throw ex;
            }

            // Check if recoveryXAResFactory is null.
            if (recoveryXAResFactory == null){
                // The recovery factory is passed to registerXAResource, so it is required here
                // even for paths that end up joining or resuming and never use it.
                JTALog.putLog(1L, JTAMessage.KDJE11022);
                String str = JTALog.getMsg(JTAMessage.KDJE11022);
                SystemException ex = new SystemException(str);

                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                            1355,
                            ex);
                }

                throw ex;
            }

            // Completion having started is an error here, not a no-op as in delistResource. A
            // resource started after delistAllResources ran would never be ended by
            // beforeCompletion.
            boolean acquired = false;
            while (!acquired) {
                if(hasCompletionStarted) {
                    JTALog.putLog(1L, JTAMessage.KDJE11015, "");
                    String str = JTALog.getMsg(JTAMessage.KDJE11015, "");
                    IllegalStateException illegalEx = new IllegalStateException(str);

                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                1368,
                                illegalEx);
                    }

                    throw illegalEx;
                }

                try {
                    acquired = lock.attempt(LOCK_TIMEOUT);
                } catch(InterruptedException e) {
                    // Lock acquisition was interrupted. Try again to acquire lock.
                }
            }

            try {

                // Checked again under the lock, because beforeCompletion may have set the flag
                // while this thread waited for its last attempt.
                if(hasCompletionStarted) {
                    JTALog.putLog(1L, JTAMessage.KDJE11015, "");
                    String str = JTALog.getMsg(JTAMessage.KDJE11015, "");
                    IllegalStateException illegalEx = new IllegalStateException(str);

                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                1386,
                                illegalEx);
                    }

                    throw illegalEx;
                }

                // Search already enlisted XAResource.
                XAResourceState xaResourceState = (XAResourceState)xaResourceToXAResourceState.get(xaResource);

                // Already enlisted and still associated or suspended.
                if ( xaResourceState != null && xaResourceState.getState() != XAResourceState.NOT_ASSOCIATED ) {

                    // In case XAResourceState is ASSOCIATED, return true.
                    if ( xaResourceState.getState()  == XAResourceState.ASSOCIATED ){
                        // A repeated enlist of an already associated resource is harmless. A
                        // warning is logged when enabled, and true is returned without calling
                        // start again.
                        if (JTALog.ON_WARNING) {
                            JTALog.putLog(2L, JTAMessage.KDJE11032);
                        }

                        return true;
                    }
                    // In case XAResourceState is ASSOCIATION_SUSPENDED, call XAResource#start (TMRESUME).
                    else if (xaResourceState.getState() == XAResourceState.ASSOCIATION_SUSPENDED ) {

                        if (JTALog.ON_INFORMATION) {
                            JTALog.putLog(4L, JTAMessage.KDJE11031);
                        }

                        // Resumes the suspended association on the Xid stored in its entry. The
                        // coordinator is not contacted, and the status checks in the else branch
                        // are skipped, so a suspended resource can resume even after the
                        // transaction was marked rollback only.
                        flagForStart = XAResource.TMRESUME;
                        xidForStart = xaResourceState.getXid();
                    }
                    // Illegal state
                    else {
                        // Any state other than the two handled above ends here as SystemException.
                        // The outer test already excludes NOT_ASSOCIATED, so with the constants
                        // this class assigns, this branch is not reached.
                        String retString = JTALog.getMsg(JTAMessage.KDJE11024);
                        SystemException syss_ex = new SystemException(retString);

                        if(JTALog.enableExceptionTrace) {
                            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                    1412,
                                    syss_ex);
                        }

                        throw syss_ex;

                    }
                }

                // not registered or not associated.
                else {
                    // Verify whether transaction is ready to be enlisted. 
                    int status = getStatus();
                    // Example: status STATUS_MARKED_ROLLBACK. With the property set,
                    // RollbackException is thrown here. Without it, the next test accepts that
                    // status and the resource is registered and started anyway.
                    if (checkEnlistingToRollbackOnlyTransaction) {
                        if (status == Status.STATUS_MARKED_ROLLBACK) {
                            JTALog.putLog(1L, JTAMessage.KDJE11045);

                            String retString = JTALog.getMsg(JTAMessage.KDJE11045);
                            RollbackException rollback_ex = new RollbackException(retString);

                            if(JTALog.enableExceptionTrace) {
                                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                        1426,
                                        rollback_ex);
                            }

                            throw rollback_ex;
                        }
                    }

                    // Status must be STATUS_ACTIVE or STATUS_MARKED_ROLLBACK. The latter includes
                    // a coordinator-active transaction whose local rollback-only flag is set.
                    // STATUS_PREPARING, STATUS_COMMITTED, STATUS_NO_TRANSACTION and the rest throw
                    // IllegalStateException.
                    if(status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
                        JTALog.putLog(1L, JTAMessage.KDJE11015, "");
                        String strEx = JTALog.getMsg(JTAMessage.KDJE11015, "");
                        IllegalStateException ex = new IllegalStateException(strEx);

                        if(JTALog.enableExceptionTrace) {
                            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                    1436,
                                    ex);
                        }

                        throw ex;
                    }

                    // Search already enlisted XAResource which is sameRM of specified XAResource.
                    XAResource sameRM = (enableTmjoinOpt || 
                                         (xaResource instanceof JTA2XAResource && 
                                          ((JTA2XAResource)xaResource).isJoinable()))
                        ? getSameRM(xaResource) : null;


                    // If not contains, register the resource with the coordinator.
                    if ( sameRM == null ) {
                        // getSameRM is consulted only when enableTmjoinOpt is set, or when the
                        // resource is a JTA2XAResource whose isJoinable is true; otherwise sameRM
                        // is null and each enlistment gets its own branch. Example: a second
                        // joinable connection to the same resource manager finds the first in the
                        // map and starts with TMJOIN on the first one's Xid, instead of
                        // registering a new branch here.
                        if (JTALog.ON_INFORMATION) {
                            JTALog.putLog(4L, JTAMessage.KDJE11034);
                        }

                        // For start
                        flagForStart = XAResource.TMNOFLAGS;

                        // Register xaResource and recoveryXAResFactory to OTS.
                        XARCoordinator lCoordinator = (XARCoordinator) control;
                        if (JTALog.enableAPITrace) {
                            JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                    1482,
                                    "XARCoordinator.registerXAResource",
                                    "lCoordinator=" + lCoordinator + 
                                    ", xaRes=" + xaResource + 
                                    ", recoveryXAResFactory=" + recoveryXAResFactory +
                                    ", enableXidReuseOptimization=" + enableXidReuseOptimization);
                        }

                        // Only a new branch is registered with the coordinator, together with its
                        // recovery factory, and the returned Xid becomes the new entry's Xid. A
                        // CORBA exception from this call is translated by the outer handlers, for
                        // example TRANSACTION_ROLLEDBACK into IllegalStateException.
                        xidForStart = lCoordinator.registerXAResource(xaResource, recoveryXAResFactory, !enableXidReuseOptimization);

                        if (JTALog.enableAPITrace) {
                            JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                    1496,
                                    "XARCoordinator.registerXAResource",
                                    String.valueOf(xidForStart));
                        }

                    }

                    // If contains and sameRM, join the same branch using start method.
                    else {
                        // Reached when getSameRM found another enlisted resource of the same
                        // resource manager. No coordinator registration is made for the joining
                        // resource.
                        if (JTALog.ON_INFORMATION) {
                            JTALog.putLog(4L, JTAMessage.KDJE11033);
                        }

                        // For start
                        flagForStart = XAResource.TMJOIN;

                        // Check if sameRM's Xid has been associated.
                        XAResourceState sameRMXaresState = (XAResourceState) xaResourceToXAResourceState.get(sameRM);
                        // sameRM came from this map's key set under the same lock, so its entry is
                        // expected to be present. A missing entry is reported as
                        // IllegalStateException rather than starting with a null Xid.
                        if(sameRMXaresState == null) {
                            String retString = JTALog.getMsg(JTAMessage.KDJE11005, "");
                            IllegalStateException illegal_ex = new IllegalStateException(retString);

                            if(JTALog.enableExceptionTrace) {
                                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                        1462,
                                        illegal_ex);
                            }

                            throw illegal_ex;
                        }
                        // The joining resource reuses the other resource's Xid, but later gets its
                        // own map entry. It is therefore ended separately by delistResource or
                        // beforeCompletion, on the shared Xid.
                        xidForStart = sameRMXaresState.getXid();
                    }
                }

                CprfTime checkPerfStartTime = null;

                // Call xaResource#start().
                try{
                    if(JTALog.enableAPITrace) {
                        JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                1504,
                                "XAResource.start",
                                "xaRes=" + xaResource + 
                                ", xidForStart=" + xidForStart + 
                                ", flagForStart=" + flagForStart);
                    }

                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                        checkPerfStartTime = CprfWrapper.putTraceEnter(TRACE_ID_BEFORE_XARESOURCE_START);
                    }
                    
                    // Starts the association. The map is changed only after this returns normally,
                    // so a failed start adds no ASSOCIATED entry.
                    xaResource.start(xidForStart, flagForStart);
                    
                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                        CprfWrapper.putTraceExit(TRACE_ID_AFTER_XARESOURCE_START, checkPerfStartTime);
                    }
                    
                    if(JTALog.enableAPITrace) {
                        JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                1526,
                                "XAResource.start");
                    }

                    // Register XAResourceState to HashMap
                    switch (flagForStart){
                        // TMNOFLAGS and TMJOIN store a fresh ASSOCIATED entry. This replaces any
                        // NOT_ASSOCIATED entry the same resource left from an earlier delist, and
                        // with it that entry's Xid. TMRESUME flips the existing suspended entry
                        // back to ASSOCIATED and keeps its Xid.
                        case XAResource.TMNOFLAGS:
                        case XAResource.TMJOIN:
                            // register XAResourceState.
                            XAResourceState xaResStateRegard = new XAResourceState(xidForStart);
                            xaResStateRegard.setState(XAResourceState.ASSOCIATED);
                            xaResourceToXAResourceState.put(xaResource, xaResStateRegard);
                            break;
                        case XAResource.TMRESUME:
                            // Search XAResourceState.
                            XAResourceState eXaresStateRegard = (XAResourceState)xaResourceToXAResourceState.get(xaResource);
                            // Throw illegal state ex if it is not registered.
                            if(eXaresStateRegard == null){
                                // The suspended entry was read earlier under this same lock, and
                                // nothing in this class removes entries while the lock is held, so
                                // this check only guards the put-free TMRESUME path.
                                String retString = JTALog.getMsg(JTAMessage.KDJE11005, "");
                                IllegalStateException illegal_ex = new IllegalStateException(retString);
                                if(JTALog.enableExceptionTrace) {
                                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                            1545,
                                            illegal_ex);
                                }
                                throw illegal_ex;
                            }
                            // Set state as ASSOCIATED.
                            eXaresStateRegard.setState(XAResourceState.ASSOCIATED);
                            break;
                        default:
                            break;
                    }

                } catch (XAException e) {
                    
					if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(22)) {
                        CprfWrapper.putTraceException(TRACE_ID_AFTER_XARESOURCE_START, checkPerfStartTime, e);
                    }
                    
                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                1561,
                                e);
                    }

                    JTALog.putLog(1L, JTAMessage.KDJE11014,
                            "XAResource.start(" + xidForStart + 
                            ", " +
                            flagForStart + 
                            ") raises XAException. ex=" + 
                            StringUtil.xaExceptionToString(e));

                    // If start method throws XAException, make instance as NOT_ASSOCIATED.
                    XAResourceState eXaresState = (XAResourceState)xaResourceToXAResourceState.get(xaResource);
                    // Only an existing entry can be reset. For TMRESUME this is the suspended
                    // entry, which becomes NOT_ASSOCIATED and so cannot be resumed again. For
                    // TMNOFLAGS or TMJOIN it is at most an older NOT_ASSOCIATED entry of the same
                    // resource, because the new entry was never stored.
                    if (eXaresState != null ) {
                        eXaresState.setState(XAResourceState.NOT_ASSOCIATED);
                    }

                    String retString;

                    // Start failures map as follows. XAER_NOTA and XAER_PROTO give SystemException
                    // without marking rollback only. XAER_OUTSIDE, the resource manager doing work
                    // outside a global transaction, marks rollback only and gives
                    // IllegalStateException. Codes at or above XA_RBBASE mark rollback only and
                    // give RollbackException. Any other code, for example XAER_RMERR, marks
                    // rollback only and gives SystemException.
                    switch(e.errorCode) {

                        // The XID is not valid or start was invoked in an improper context.
                        case XAException.XAER_NOTA:
                        case XAException.XAER_PROTO: {
                            retString = JTALog.getMsg(JTAMessage.KDJE11014,
                                    "cause=" + StringUtil.xaExceptionToString(e));
                            SystemException syssEx = new SystemException(retString);
                            if (JTALog.enableExceptionTrace) {
                                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                        1588,
                                        syssEx);
                            }
                            throw syssEx;
                        }

                        // The resource manager is doing work outside a global transaction.
                        case XAException.XAER_OUTSIDE: {
                            // As in delistResource, a failure of setRollbackOnly is only logged.
                            // The exception derived from the start failure is the one reported to
                            // the caller.
                            try {
                                setRollbackOnly();
                            } catch (Throwable th) {
                                if(JTALog.enableExceptionTrace) {
                                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                            1619,
                                            th);
                                }
                                // Continue to propagate original a XAException.
                                JTALog.putLog(1L, JTAMessage.KDJE11055);
                            }
                            retString = JTALog.getMsg(JTAMessage.KDJE11014,
                                    "cause=" + StringUtil.xaExceptionToString(e));
                            IllegalStateException illegalEx = new IllegalStateException(retString);
                            if (JTALog.enableExceptionTrace) {
                                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                        1628,
                                        illegalEx);
                            }
                            throw illegalEx;
                        }

                        // Any other error marks the transaction rollback only.
                        default: {
                            // The return code starts with "XA_RB", roll back.
                            if(e.errorCode >= XAException.XA_RBBASE) {
                                // A rollback code from start means the resource manager has
                                // already decided to roll back its branch. The whole transaction
                                // is marked rollback only, and the caller gets RollbackException
                                // rather than SystemException.
                                JTALog.putLog(1L, JTAMessage.KDJE11029);
                                try {
                                    setRollbackOnly();
                                } catch (Throwable th) {
                                    if(JTALog.enableExceptionTrace) {
                                        JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                                1601,
                                                th);
                                    }
                                    // Continue to propagate original a XAException.
                                    JTALog.putLog(1L, JTAMessage.KDJE11055);
                                }

                                retString = JTALog.getMsg(JTAMessage.KDJE11014,
                                        "cause=" + StringUtil.xaExceptionToString(e));
                                RollbackException rollbackEx = new RollbackException(retString);   
                                if(JTALog.enableExceptionTrace) {
                                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                            1609,
                                            rollbackEx);
                                }
                                throw rollbackEx;
                            }
							
                            // Reached for any code not handled above, for instance XAER_RMFAIL or
                            // XAER_RMERR. The transaction is marked rollback only because the
                            // branch could not be started.
                            try {
                                setRollbackOnly();
                            } catch (Throwable th) {
                                if(JTALog.enableExceptionTrace) {
                                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                            1638,
                                            th);
                                }
                                // Continue to propagate original a XAException.
                                JTALog.putLog(1L, JTAMessage.KDJE11055);
                            }
							
                            retString = JTALog.getMsg(JTAMessage.KDJE11014,
                                    "cause=" + StringUtil.xaExceptionToString(e));
                            SystemException syss_ex2 = new SystemException(retString);
                            if(JTALog.enableExceptionTrace) {
                                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                                        1647,
                                        syss_ex2);
                            }
                            throw syss_ex2;
                        }
                    }

                }

            } finally {
                // Released on every exit from the locked part, including the early return for an
                // already associated resource and every throw from the start handlers.
                lock.release();
            }
        } catch (IllegalStateException ex){
            // IllegalStateException, RollbackException and SystemException built above are traced
            // and rethrown unchanged. The handlers that follow translate CORBA exceptions, which
            // can arise from registerXAResource.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1658,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1659,
                        ex);
            }
            throw ex;
        } catch (RollbackException e) {
        
        	if(JTALog.enableExceptionTrace) {
				JTALog.putExceptionCatchTrace(
					"com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
					1665,
					e);
				JTALog.putExceptionThrowTrace(
					"com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
					1666,
					e);
			}
            throw e;
        } catch (SystemException ex){
        	if(JTALog.enableExceptionTrace) {
				JTALog.putExceptionCatchTrace(
					"com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
					1672,
					ex);
				JTALog.putExceptionThrowTrace(
					"com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
					1673,
					ex);
			}
        	throw ex;
        } catch (TRANSACTION_ROLLEDBACK ex){
            // A rolled-back transaction can no longer take resources, so TRANSACTION_ROLLEDBACK
            // here is reported as IllegalStateException, not RollbackException.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1679,
                        ex);
            }

            String strCauseException = "cause=" + ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11005, strCauseException);
            IllegalStateException ise = new IllegalStateException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1684,
                        ise);
            }

            throw ise;
        } catch (OBJECT_NOT_EXIST obj_nt_ex) {
            // OBJECT_NOT_EXIST means the transaction object on the coordinator side is gone. As in
            // commit, it becomes IllegalStateException.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1690,
                        obj_nt_ex);
            }
            Object[] params = { obj_nt_ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11007, params);
            IllegalStateException illegal_ex = new IllegalStateException(strEx);
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1695,
                        illegal_ex);
            }
            
            throw illegal_ex;
        } catch (COMM_FAILURE ex) {
            // COMM_FAILURE and the generic CORBA handler below both become SystemException, each
            // with its own message text.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1701,
                        ex);
            }

            Object[] params = { ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11009, params);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1706,
                        syss_ex);
            }

            throw syss_ex;
        } catch (org.omg.CORBA.SystemException sys_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1712,
                        sys_ex);
            }

            String strCauseException = "cause=" + sys_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11011, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1717,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            // Any other Throwable, for example a RuntimeException from XAResource.start, is
            // wrapped as SystemException, so only the declared exceptions or this wrapper leave
            // enlistment.
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1723,
                        th);
            }
            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.enlistResource",
                        1728,
                        syss_ex);
            }
            throw syss_ex;
        }

        // Reached after a successful start of a new, joined or resumed association. Failures leave
        // by exception, so this overload never returns false.
        return true;
    }

    /**
     * Returns the status of this transaction.
     * 
     * @return Returns the transaction status as a value defined in 
     * javax.transaction.Status.
     * @exception SystemException
     *                This is thrown by the transaction manager if an
     *                unexpected error occurs.
     */
    public int getStatus() throws SystemException {
        // The initial STATUS_NO_TRANSACTION is never returned, because getStatus2 either
        // overwrites it or an exception leaves the method. As in isTimedOut, the cast of control
        // comes before the try.
        int status = Status.STATUS_NO_TRANSACTION;
        XARCoordinator lCoordinator = (XARCoordinator)control;
        try {
            if(JTALog.enableAPITrace) {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getStatus",
                        1749,
                        "XARCoordinator.getStatus2",
                        "lCoordinator=" + lCoordinator);
            }

            // Get current status.
            status = lCoordinator.getStatus2();
            if(JTALog.enableAPITrace) {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getStatus",
                        1756,
                        "XARCoordinator.getStatus2",
                        String.valueOf(status));
            }

            // Overlays the local flag. For example, coordinator STATUS_ACTIVE with isRollbackOnly
            // true yields STATUS_MARKED_ROLLBACK. Any other coordinator status, such as
            // STATUS_PREPARING, is returned unchanged even when the flag is set.
            if(status == Status.STATUS_ACTIVE && isRollbackOnly())
                status = Status.STATUS_MARKED_ROLLBACK;

        } catch (org.omg.CORBA.SystemException sys_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getStatus",
                        1766,
                        sys_ex);
            }

            String strCauseException = "cause=" + sys_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11011, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getStatus",
                        1771,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getStatus",
                        1777,
                        th);
            }

            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.getStatus",
                        1782,
                        syss_ex);
            }
            throw syss_ex;
        }

        return status;
    }


    /**
     * Registers a synchronization object for the transaction.
     * 
     * @param synch
     *            The Synchronization object for the transaction.
     * @exception RollbackException
     *                This is thrown by the transaction manager if the
     *                transaction has already been marked rollback only.
     * @exception IllegalStateException
     *                This is thrown if the transaction is in the prepared
     *                state or the transaction is inactive.
     * @exception SystemException
     *                This occurs when the registration fails because of an
     *                unexpected error condition.
     */
    public void registerSynchronization(Synchronization synch)
                        throws RollbackException, IllegalStateException, SystemException {
        // Delegates to the bridge created by the constructor after two checks. A missing bridge (a
        // null or timed-out transaction at construction) and a status other than STATUS_ACTIVE or
        // STATUS_MARKED_ROLLBACK both give IllegalStateException. Unlike enlistResource, no lock
        // is taken and hasCompletionStarted is not consulted; only the status decides.
        try {

            // Check if synchronizationBridge is null.
            if(synchronizationBridge == null) {
                String strEx = JTALog.getMsg(JTAMessage.KDJE11015, "");
                IllegalStateException illegal_ex = new IllegalStateException(strEx);

                if(JTALog.enableExceptionTrace) {
                    JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                            1808,
                            illegal_ex);
                }

                throw illegal_ex;
            }

            // The status comes from getStatus, so the local rollback-only flag is included. A
            // coordinator CORBA failure arrives here already translated to SystemException.
            int status = getStatus();

            if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
                String strEx = JTALog.getMsg(JTAMessage.KDJE11015, "");
                IllegalStateException illegal_ex = new IllegalStateException(strEx);

                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                            1818,
                            illegal_ex);
                }

                throw illegal_ex;
            }

            // RollbackException, IllegalStateException and SystemException raised by the bridge
            // pass through the handlers below unchanged after tracing. Any other Throwable becomes
            // SystemException.
            synchronizationBridge.registerSynchronization(synch);

        } catch ( RollbackException rollback_ex ) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                        1825,
                        rollback_ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                        1826,
                        rollback_ex);
            }

            throw rollback_ex;

        } catch ( IllegalStateException illegal_ex ) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                        1831,
                        illegal_ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                        1832,
                        illegal_ex);
            }

            throw illegal_ex;
        } catch ( SystemException syss_ex) {

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                        1837,
                        syss_ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                        1838,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                        1844,
                        th);
            }
            String strCauseException = "cause=" + th;

            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.registerSynchronization",
                        1849,
                        syss_ex);
            }
            throw syss_ex;

        }
    }

    /**
     * Rolls back the transaction.
     * 
     * @exception IllegalStateException
     *                This is thrown if the transaction object does not exist.
     * @exception SystemException
     *                This occurs when the rollback processing fails because
     *                of an unexpected system error.
     */
    public void rollback() throws IllegalStateException, SystemException {
        // Rolls back through the Terminator with the same exception mapping as commit, except that
        // there are no heuristic cases. NO_PERMISSION still becomes SecurityException even though
        // only IllegalStateException and SystemException are declared.
        try {
            // Recover a terminator for the current transaction.
            Terminator lTerminator = getTerminator();

            // Call the OTS rollback method for completion.
            if(JTALog.enableAPITrace) {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1870,
                        "XARTerminator.rollback",
                        "lTerminator=" + lTerminator);
            }

            lTerminator.rollback();

            if(JTALog.enableAPITrace) {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1877,
                        "XARTerminator.rollback");
            }

        } catch ( SystemException syss_ex ) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1881,
                        syss_ex );
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1882,
                        syss_ex );
            }

            throw syss_ex;

        } catch (NO_PERMISSION ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1888,
                        ex);
            }

            Object[] params = { ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11010, params);
            SecurityException security_ex = new SecurityException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1893,
                        security_ex);
            }

            throw security_ex;
        } catch (TRANSACTION_ROLLEDBACK rbe_ex) {
            // TRANSACTION_ROLLEDBACK is not an error for rollback, since the transaction has ended
            // rolled back either way. A warning is logged when enabled and the method returns
            // normally.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1900,
                        rbe_ex);
            }
            if (JTALog.ON_WARNING) {
                JTALog.putLog(2L, JTAMessage.KDJE11005, "Ignore this exception.");
            }

        } catch (OBJECT_NOT_EXIST obj_nt_ex) {
            // OBJECT_NOT_EXIST becomes IllegalStateException, matching the javadoc's case of a
            // transaction object that no longer exists.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1908,
                        obj_nt_ex);
            }
            Object[] params = { obj_nt_ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11007, params);
            IllegalStateException illegal_ex = new IllegalStateException(strEx);
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1913,
                        illegal_ex);
            }
            throw illegal_ex;
        } catch (COMM_FAILURE ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1919,
                        ex);
            }
            Object[] params = { ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11009, params);
            SystemException syss_ex = new SystemException(strEx);
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1924,
                        syss_ex);
            }
            throw syss_ex;
        } catch (org.omg.CORBA.SystemException sys_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1930,
                        sys_ex);
            }

            String strCauseException = "cause=" + sys_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11011, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1935,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1941,
                        th);
            }

            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.rollback",
                        1946,
                        syss_ex);
            }

            throw syss_ex;
        }
    }

    /**
     * Sets this transaction to be rollback only.
     * 
     * @exception IllegalStateException
     *                This is thrown if the transaction is inactive, rolled
     *                back or does not exist.
     * @exception SystemException
     *                This occurs when the processing fails because
     *                of an unexpected system error.
     */
    public void setRollbackOnly() throws IllegalStateException, SystemException {
        // Marks the transaction on the coordinator first, and sets the local flag only when
        // rollback_only returns normally, so a failed call leaves getStatus reporting the
        // coordinator's view. Inactive, TRANSACTION_ROLLEDBACK and OBJECT_NOT_EXIST mean the
        // transaction can no longer be marked and become IllegalStateException. COMM_FAILURE,
        // other CORBA exceptions and any Throwable become SystemException.
        try {
            // Set the current transaction status to rollback only.
            XARCoordinator lCoordinator = (XARCoordinator)control;
            if(JTALog.enableAPITrace) {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        1966,
                        "XARCoordinator.rollback_only",
                        "lCoordinator=" + lCoordinator);
            }

            lCoordinator.rollback_only();

            if(JTALog.enableAPITrace) {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        1973,
                        "XARCoordinator.rollback_only");
            }

            // After this, getStatus reports STATUS_MARKED_ROLLBACK even while the coordinator's
            // own status still reads STATUS_ACTIVE.
            setRollbackOnlyFlag();

        } catch (Inactive inact_ex ) {
            // Inactive means the transaction is already completing or completed, so it cannot be
            // marked. The caller gets IllegalStateException, and enlistResource and delistResource
            // only log that failure.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        1979,
                        inact_ex );
            }
            String strCauseException = "cause=" + inact_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11015, strCauseException);
            IllegalStateException illegal_ex = new IllegalStateException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        1984,
                        illegal_ex );
            }

            throw illegal_ex;
        } catch (TRANSACTION_ROLLEDBACK ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        1990,
                        ex);
            }
            String strCauseException = "cause=" + ex;
            String erstrEx = JTALog.getMsg(JTAMessage.KDJE11005, strCauseException);
            IllegalStateException erillegal_ex = new IllegalStateException(erstrEx);
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        1995,
                        erillegal_ex);
            }
            throw erillegal_ex;
        } catch (OBJECT_NOT_EXIST obj_nt_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        2001,
                        obj_nt_ex);
            }
            Object[] params = { obj_nt_ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11007, params);
            IllegalStateException illegal_ex = new IllegalStateException(strEx);
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        2006,
                        illegal_ex);
            }
            throw illegal_ex;
        } catch (COMM_FAILURE ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        2012,
                        ex);
            }
            Object[] params = { ex };
            String strEx = JTALog.getMsg(JTAMessage.KDJE11009, params);
            SystemException syss_ex = new SystemException(strEx);
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        2017,
                        syss_ex);
            }
            throw syss_ex;
        } catch (org.omg.CORBA.SystemException sys_ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        2023,
                        sys_ex);
            }

            String strCauseException = "cause=" + sys_ex;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11011, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        2028,
                        syss_ex);
            }

            throw syss_ex;
        } catch (Throwable th) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        2034,
                        th);
            }

            String strCauseException = "cause=" + th;
            String strEx = JTALog.getMsg(JTAMessage.KDJE11012, strCauseException);
            SystemException syss_ex = new SystemException(strEx);

            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.pjots.TransactionImpl.setRollbackOnly",
                        2039,
                        syss_ex);
            }

            throw syss_ex;
        }
    }
}
