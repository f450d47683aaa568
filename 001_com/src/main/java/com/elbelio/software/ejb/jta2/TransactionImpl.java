/*
 * Wraps one distributed transaction for JTA callers by delegating to a CORBA transaction control:
 * status, commit, rollback and rollback-only go through the XARCoordinator and Terminator obtained
 * from the current Control, while XA resources are started and ended here and their per-resource
 * association state is kept in a map. The Control comes either from a fixed originator control or
 * from the top of a control stack. A ReentrantLock plus the volatile hasCompletionStarted flag
 * keep enlist, delist and timeout-listener registration from overlapping beforeCompletion.
 * beforeCompletion runs once, notifies timeout listeners when the transaction timed out, ends
 * every associated resource and then empties the map. CORBA and XA failures are translated into
 * the javax.transaction exceptions the JTA methods declare.
 */
package com.elbelio.software.ejb.jta2;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARControl;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARCoordinator;

import com.elbelio.software.ejb.jta2.utility.AfterEnlistCallback;
import com.elbelio.software.ejb.jta2.utility.Expiration;
import com.elbelio.software.ejb.jta2.utility.GlobalTranIdent;
import com.elbelio.software.ejb.jta2.utility.JTALog;
import com.elbelio.software.ejb.jta2.utility.JTAMessage;
import com.elbelio.software.ejb.jta2.utility.ReentrantLock;
import com.elbelio.software.ejb.jta2.utility.StringUtil;
import com.elbelio.software.ejb.jta2.utility.SynchronizationBridge;
import com.elbelio.software.ejb.jta2.utility.TimeoutListener;
import com.elbelio.software.ejb.jta2.utility.XARBeforeCompletionCallbackImpl;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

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

// 
// Description: JTA transaction class.
//              This class implements the JTA2 transaction interface.
// 

public class TransactionImpl
    implements JTA2Transaction, Expiration
{
    /**
     * Trace identifiers passed to CprfWrapper around each XAResource.start and XAResource.end
     * call. The BEFORE id opens a timed trace record with putTraceEnter. The matching AFTER id
     * closes it with putTraceExit on normal return, or with putTraceException when the call
     * throws.
     */
    public final static short TRACE_ID_BEFORE_XARESOURCE_START  = (short)0x8821;
    public final static short TRACE_ID_AFTER_XARESOURCE_START   = (short)0x8822;
    public final static short TRACE_ID_BEFORE_XARESOURCE_END    = (short)0x8823;
    public final static short TRACE_ID_AFTER_XARESOURCE_END     = (short)0x8824;
    
    /**
     * System property names that switch optional behaviour in enlistResource and delistResource;
     * each is read only once, in the static initializers below.
     */
    private static final String PROP_NAME_OF_ENABLE_TMJOIN_OPT = "ejbserver.distributedtx.enableTmjoinOpt";
    private static final String PROP_NAME_OF_DISABLE_REPLACING_DELIST_FLAG = "ejbserver.distributedtx.disableReplacingDelistFlag";
    private static final String PROP_NAME_OF_CHECK_ENLISTING_TO_ROLLBACK_ONLY_TRANSACTION = "ejbserver.distributedtx.checkEnlistingToRollbackOnlyTransaction";
    private static final String PROP_NAME_OF_ENABLE_XID_REUSE_OPTIMIZATION = "ejbserver.distributedtx.enableXidReuseOptimization";

    /**
     * Boolean.getBoolean is true only when the named system property exists and equals "true"
     * ignoring case. These values are read once when the class loads, so setting a property later
     * has no effect on running code. enableTmjoinOpt lets any resource join an enlisted branch of
     * the same resource manager, not only JTA2XAResource instances that report themselves
     * joinable.
     */
    private static boolean enableTmjoinOpt = Boolean.getBoolean(PROP_NAME_OF_ENABLE_TMJOIN_OPT);
    /**
     * When false, which is the default, delistResource turns a TMSUCCESS request into TMSUSPEND so
     * the branch stays resumable. Setting the property keeps TMSUCCESS as the caller gave it.
     */
    private static boolean disableReplacingDelistFlag = Boolean.getBoolean(PROP_NAME_OF_DISABLE_REPLACING_DELIST_FLAG);
    /**
     * When set, enlisting a new or re-associated resource into a transaction whose status is
     * STATUS_MARKED_ROLLBACK throws RollbackException. When unset, such an enlistment goes ahead
     * and start is called as usual.
     */
    private static boolean checkEnlistingToRollbackOnlyTransaction = Boolean.getBoolean(PROP_NAME_OF_CHECK_ENLISTING_TO_ROLLBACK_ONLY_TRANSACTION);
    /**
     * Its negation is passed as the last argument of XARCoordinator.registerXAResource whenever
     * enlistResource registers a new branch.
     */
    private static boolean enableXidReuseOptimization = Boolean.getBoolean(PROP_NAME_OF_ENABLE_XID_REUSE_OPTIMIZATION);

    //
    //tran control
    private TransactionManagerImpl transactionManagerImpl;
    /**
     * When non-null, this fixed control serves every coordinator and terminator lookup.
     * controlStack is then never created, so pushControl and popControl do nothing.
     */
    private Control controlForOriginator;
    /**
     * Exists only when no originator control is used. The constructor pushes the first control,
     * and getControl reads the top entry without removing it.
     */
    private Stack controlStack;
    /**
     * Plain holder for callers of the accessors below; no other method of this class reads or
     * writes it.
     */
    private Control suspendedControl;

    /**
     * Identity of the transaction. hashCode and equals use it alone, and expire passes it to the
     * transaction manager.
     */
    private GlobalTranIdent globalTranIdent;

    /**
     * Maps each enlisted XAResource to its XAResourceState, which holds the xid plus the
     * association state. Keys are compared with the resource's own equals and hashCode. Enlist,
     * delist and beforeCompletion change the map only while holding lock, and delistAllResources
     * empties it when completion starts.
     */
    private HashMap xaResourceToXAResourceState;

    // ///////////////////////////////////////////////////
    private SynchronizationBridge synchronizationBridge = null;
    /**
     * Together with synchronizationBridge, stays null for a null transaction or one already timed
     * out at construction. registerTimeoutListener, registerBeforeCompletionCallback and
     * registerSynchronization test these fields to detect that case.
     */
    private XARBeforeCompletionCallbackImpl beforeCompletionCallback = null;
    /**
     * Expiration value given to the constructor and returned unchanged by getExpiration; nothing
     * in this class changes it.
     */
    private long mExpiration;
    /**
     * Local rollback-only mark, set by setRollbackOnly only after the coordinator accepted
     * rollback_only. While it is true, getStatus turns a coordinator STATUS_ACTIVE into
     * STATUS_MARKED_ROLLBACK.
     */
    private boolean isRollbackOnly;
    // ///////////////////////////////////////////////////
    private volatile boolean hasCompletionStarted;

    // ///////////////////////////////////////////////////
    protected Set timeoutListeners;
    /**
     * Keeps enlist, delist, timeout-listener registration and beforeCompletion from running at the
     * same time. hasCompletionStarted is set only under this lock. It is volatile so that the wait
     * loops can read it without the lock and stop waiting once completion has begun.
     */
    private ReentrantLock lock;
    /**
     * Milliseconds each lock.attempt waits before its caller loops to recheck
     * hasCompletionStarted. For example, an enlist blocked behind beforeCompletion retries about
     * once a second until it sees the flag and throws IllegalStateException.
     */
    private static long LOCK_TIMEOUT = 1000; // msec.

    // ///////////////////////////////////////////////////

    public long getExpiration()
    {
        return mExpiration;
    }

    // //////////////////////////

    Control getControl() throws SystemException
    {
        // Returns the originator control when one was fixed, and otherwise the top of the stack.
        // An empty stack, meaning nothing was pushed or everything was popped, is reported as
        // SystemException KDJE11062 instead of EmptyStackException.
        Control lControl;

        if (controlForOriginator != null)
        {
            lControl = controlForOriginator;
        }
        else
        {
            if (controlStack.empty())
            {
                String lMessage = JTALog.getMsg(JTAMessage.KDJE11062);
                SystemException se = new SystemException (lMessage);
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getControl", 216,
                            se);
                }
                throw se;
            }

            // peek leaves the entry in place, so repeated calls return the same control until
            // popControl removes it. A null entry pushed earlier comes back as null here, and
            // getCoordinator or getTerminator then reports it.
            lControl = (Control) controlStack.peek();
        }

        return lControl;
    }

    Control getControlForOriginator()
    {
        return controlForOriginator;
    }

    void pushControl(Control pControl)
    {
        // In originator mode the stack does not exist, so pushes are dropped and getControl keeps
        // returning the originator control.
        if (controlForOriginator == null)
        {
            controlStack.push(pControl);
        }
    }

    Control popControl()
    {
        // Removes and returns the top control. It returns null in originator mode and also when
        // the stack is empty; the empty case is only logged as KDJE11000, and the caller gets null
        // instead of an exception.
        Control lControl = null;
        if (controlForOriginator == null)
        {
            try
            {
                lControl = (Control) controlStack.pop();
            }
            catch (EmptyStackException ese)
            {
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.popControl", 256,
                            ese);
                }
                JTALog.putLog(1L,
                        JTAMessage.KDJE11000, "Control stack is empty.");
            }
        }

        return lControl;
    }

    Control getSuspendedControl()
    {
        return suspendedControl;
    }

    void setSuspendedControl(Control pControl)
    {
        this.suspendedControl = pControl;
    }

    GlobalTranIdent getGlobalTranIdent()
    {
        return globalTranIdent;
    }

    private XARCoordinator getCoordinator() throws SystemException
    {
        // Resolves the coordinator from the current control. The control must be an XARControl, or
        // the cast throws ClassCastException, which callers with a Throwable handler, such as
        // getStatus, turn into SystemException. A null control and a null coordinator both end in
        // the same KDJE11026 SystemException below, so callers never receive null.
        Control lControl = getControl();
        XARCoordinator lCoordinator = null;
        try
        {
            if (lControl != null)
            {
                if (JTALog.enableAPITrace)
                {
                    JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getCoordinator", 302,
                            "XARControl.getXARCoordinator",
                            "lControl=" + lControl);
                }
                // CORBA system exceptions from getXARCoordinator are not caught here; they reach
                // the caller's own handlers, which map them to JTA exceptions.
                lCoordinator = ((XARControl) lControl).getXARCoordinator();
                if (JTALog.enableAPITrace)
                {
                    JTALog
                            .putReceiveTrace(
                                    "com.elbelio.software.ejb.jta2.TransactionImpl.getCoordinator", 310,
                                    "XARControl.getXARCoordinator",
                                    String.valueOf(lCoordinator));
                }
            }
        }
        catch (Unavailable ce)
        {
            // Unavailable is a checked CosTransactions exception. It is wrapped as a JTA
            // SystemException with the cause only in the message text, not attached as a chained
            // cause.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getCoordinator", 316,
                        ce);
            }
            String lMessage = JTALog.getMsg( JTAMessage.KDJE11026, "cause=" + ce);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getCoordinator", 321,
                        se);
            }
            throw se;
        }

        if (lCoordinator == null)
        {
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11026,
                    "Null object reference was returned.");
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getCoordinator", 331,
                        se);
            }
            throw se;
        }

        return lCoordinator;
    }

    private Terminator getTerminator() throws SystemException
    {
        // Same lookup pattern as getCoordinator, but through get_terminator, which every Control
        // offers, so no cast is needed. Only commit and rollback use it. Unavailable and a null
        // result both become a KDJE11025 SystemException.
        Control lControl = getControl();
        Terminator lTerminator = null;
        try
        {
            if (lControl != null)
            {
                if (JTALog.enableAPITrace)
                {
                    JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getTerminator", 354,
                            "XARControl.get_terminator",
                            "lControl=" + lControl);
                }
                lTerminator = lControl.get_terminator();
                if (JTALog.enableAPITrace)
                {
                    JTALog
                            .putReceiveTrace(
                                    "com.elbelio.software.ejb.jta2.TransactionImpl.getTerminator", 362,
                                    "XARControl.get_terminator",
                                    String.valueOf(lTerminator));
                }
            }
        }
        catch (Unavailable ce)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getTerminator", 369,
                        ce);
            }
            String lMessage = JTALog.getMsg( JTAMessage.KDJE11025, "cause=" + ce);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getTerminator", 374,
                        se);
            }
            throw se;
        }

        if (lTerminator == null)
        {
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11025,
                    "Null object reference was returned.");
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getTerminator", 383,
                        se);
            }
            throw se;
        }

        return lTerminator;
    }

    /**
     * Builds the transaction around one control, either fixed as the originator control or pushed
     * as the first stack entry. Then, only for a real transaction that has not yet timed out, it
     * creates and registers the synchronization bridge and the before-completion callback. A
     * SystemException from those coordinator calls propagates out of the constructor. Example:
     * useOriginatorControl false with control C gives controlForOriginator null and a stack
     * holding only C, so getControl returns C.
     */
    public TransactionImpl(TransactionManagerImpl pTransactionManagerImpl,
            GlobalTranIdent pGlobalTranIdent, Control pControlForOriginator,
            boolean useOriginatorControl, long expiration) throws SystemException
    {
        this.transactionManagerImpl = pTransactionManagerImpl;
        this.globalTranIdent = pGlobalTranIdent;

        // The fields are set before any coordinator call, because isNullTx and isTimedOut below go
        // through getControl, which needs controlForOriginator or controlStack to be ready.
        mExpiration = expiration;

        isRollbackOnly = false;
        hasCompletionStarted = false;
        timeoutListeners = new HashSet();
        lock = new ReentrantLock();
        suspendedControl = null;

        xaResourceToXAResourceState = new HashMap();

        if (useOriginatorControl == true)
        {
            controlForOriginator = pControlForOriginator;
        }
        else
        {

            controlForOriginator = null;

            // The stack must exist before pushControl runs. pushControl only pushes while
            // controlForOriginator is null, which the line above has just ensured.
            controlStack = new Stack();
            pushControl(pControlForOriginator);
        }

        // don't register the synchronization bridge and the callback if this
        // is a null transaction or it has already timed out.
        if (isNullTx() == false && isTimedOut() == false)
        {

            // The bridge is assigned before registerSynchronizationBridge, because that method
            // throws SystemException when the field is null. When this block is skipped, both
            // fields stay null. registerSynchronization and registerTimeoutListener then throw
            // IllegalStateException, and registerBeforeCompletionCallback does nothing.
            synchronizationBridge = new SynchronizationBridge(this);
            registerSynchronizationBridge();

            beforeCompletionCallback = new XARBeforeCompletionCallbackImpl(
                    this);
            registerBeforeCompletionCallback();
        }
    }

    /**
     * Searches the enlisted resources in order for one that the new resource says belongs to the
     * same resource manager. The first match in HashMap iteration order wins, so when several
     * match, which one is returned is not fixed. It returns null when nothing matches, including
     * on an empty map. enlistResource calls it while holding lock, and the other methods here
     * change the map only under that lock.
     */
    private XAResource getSameRM(XAResource pXAResource) throws SystemException
    {
        // checks if an XAResource with same RM is enlisted

        Iterator sameRMIterator = xaResourceToXAResourceState.keySet()
                .iterator();
        XAResource lSameRM;
        XAResource lReturnSameRM = null;

        while (sameRMIterator.hasNext())
        {
            try
            {
                lSameRM = (XAResource) sameRMIterator.next();
                if (pXAResource.isSameRM(lSameRM))
                {
                    lReturnSameRM = lSameRM;
                    break;
                }
            }
            catch (XAException xex)
            {
                // A failing isSameRM call is logged as KDJE11036 and treated as no match; the
                // search continues with the next key.
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getSameRM", 458,
                            xex);
                }
                JTALog.putLog(1L,
                        JTAMessage.KDJE11036, new Object[]{StringUtil.xaExceptionToString(xex)});
            }
            catch (Throwable ex)
            {
                // Any other Throwable from a single comparison is only traced, and the loop moves
                // on, so one misbehaving resource cannot end the search.
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getSameRM", 466,
                            ex);
                }
            }
        }

        return lReturnSameRM;
    }

    public void expire()
    {
        // Reached through the Expiration interface. It only reports the global id to the
        // transaction manager and changes no state in this object.
        transactionManagerImpl.transactionExpired(globalTranIdent);
    }

    /**
     * Prepares completion once per transaction: it marks completion as started, calls
     * beforeTimeout on every registered timeout listener when pIsTimedOut is true, and ends all
     * associated XA branches. pIsCommit is not read. It returns false if any listener threw or any
     * branch failed to end, and true otherwise, including on every repeated call.
     */
    public boolean beforeCompletion(boolean pIsCommit, boolean pIsTimedOut)
    {
        boolean lreturn = true;
        
        // Wait until the lock is acquired.
        boolean lDone = false;
        // Unlike the enlist and delist paths, this waits with no timeout and no check of
        // hasCompletionStarted. An interrupt only causes another acquire attempt, so the method
        // always goes on once the lock is free.
        while (lDone == false)
        {
            try
            {
                lock.acquire();
                lDone = true;
            }
            catch (InterruptedException e)
            {
                // nop
            }
        }

        try
        {
            // A second call finds the flag already set and returns true without touching listeners
            // or resources.
            if (hasCompletionStarted)
            {
                if (JTALog.enableModuleTrace)
                {
                    JTALog.putMethodReturnTrace("com.elbelio.software.ejb.jta2.TransactionImpl.beforeCompletion", 507,
                            String.valueOf(lreturn));
                }
                return lreturn;
            }
            // Set before the listener calls and the delisting. Enlist, delist and
            // registerTimeoutListener calls waiting on the lock then see it on their next poll or
            // right after acquiring the lock, and back out.
            hasCompletionStarted = true;

            if (pIsTimedOut)
            {
                JTALog.putLog(1L,
                        JTAMessage.KDJE11065);
                // Listeners are called in HashSet order. A throwing listener only turns the result
                // to false; the remaining listeners are still called.
                Iterator i = timeoutListeners.iterator();
                while (i.hasNext())
                {
                    TimeoutListener tol = (TimeoutListener) i.next();
                    try
                    {
                        if (JTALog.enableAPITrace)
                        {
                            JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.beforeCompletion", 524,
                                    "TimeoutListener.beforeCompletion",
                                    "timeoutListenerToCall=" + tol);
                        }
                        // TimeoutListener.beforeTimeout runs while this object's lock is held, so
                        // during the call, enlist, delist and registerTimeoutListener calls from
                        // other threads wait or back out.
                        tol.beforeTimeout();
                        if (JTALog.enableAPITrace)
                        {
                            JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.TransactionImpl.beforeCompletion", 531,
                                    "TimeoutListener.beforeCompletion"
                            );
                        }
                    }
                    catch (Throwable ex)
                    {
                        lreturn = false;
                        if (JTALog.enableExceptionTrace)
                        {
                            JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.beforeCompletion", 535,
                                    ex);
                        }
                    }
                }
            }
            // Delisting runs on both the timeout path and the normal path. Its failure is combined
            // with any listener failure into the single false result.
            if (!delistAllResources())
            {
                lreturn = false;
            }
        }
        finally
        {
            // Released in finally, so the early return for a repeated call also frees the lock.
            lock.release();
        }
        return lreturn;
    }

    /**
     * Ends every branch that is still associated or suspended with TMSUCCESS, whatever flag
     * delistResource last used for it, and then clears the map. A failure on one resource does not
     * stop the loop; each resource is tried once. Its only caller, beforeCompletion, holds lock
     * while it runs.
     */
    private boolean delistAllResources()
    {
        boolean lResult = true;
        Iterator i = xaResourceToXAResourceState.entrySet().iterator();
        while (i.hasNext())
        {
            Map.Entry entry = (Map.Entry) i.next();
            XAResource lxaRes = (XAResource) entry.getKey();
            XAResourceState lxaResState = (XAResourceState) entry.getValue();
            // The xid stored at enlistment is reused, so a joined resource and the resource it
            // joined are both ended on the same xid.
            Xid lxid = lxaResState.getXid();

            // unconditionally delist all rm
            int lflag = XAResource.TMSUCCESS;
            CprfTime tr = null;

            try
            {
                // NOT_ASSOCIATED entries were already ended by delistResource or never started
                // because start failed, so they get no end call. ASSOCIATED and
                // ASSOCIATION_SUSPENDED entries both get end with TMSUCCESS, which also completes
                // a suspended association.
                if (lxaResState.getState() != XAResourceState.NOT_ASSOCIATED)
                {
                    if (JTALog.enableAPITrace)
                    {
                        JTALog
                                .putRequestTrace(
                                        "com.elbelio.software.ejb.jta2.TransactionImpl.delistAllResources", 583,
                                        "XAResource.end",
                                        "xaRes=" + lxaRes + ", xid=" + lxid
                                                + ", flag=" + lflag);
                    }

                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                    {
                        tr = CprfWrapper.putTraceEnter(TRACE_ID_BEFORE_XARESOURCE_END);
                    }
                    // The flag is always TMSUCCESS here. TMFAIL is never sent from this path, even
                    // when an earlier delistResource used it for another resource.
                    lxaRes.end(lxid, lflag);
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                    {
                        CprfWrapper.putTraceExit(TRACE_ID_AFTER_XARESOURCE_END, tr);
                    }
                    if (JTALog.enableAPITrace)
                    {
                        JTALog
                                .putReceiveTrace(
                                        "com.elbelio.software.ejb.jta2.TransactionImpl.delistAllResources", 604,
                                        "XAResource.end"
                                );
                    }
                }
            }
            catch (XAException ex)
            {
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                {
                    CprfWrapper.putTraceException(TRACE_ID_AFTER_XARESOURCE_END, tr, ex);
                }
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistAllResources", 617,
                            ex);
                }
                JTALog.putLog(1L, JTAMessage.KDJE11014,
                        "XAResource.end(" + lxid + ", " + lflag
                                + ") raises XAException. ex="
                                + StringUtil.xaExceptionToString(ex));
                // XAER_NOTA and XAER_PROTO are accepted as harmless. Codes at or above XA_RBBASE
                // are rollback reports and are logged with KDJE11029. Any other code, such as
                // XAER_RMERR, just fails. Example: errorCode XA_RBROLLBACK (100) takes the middle
                // branch and the method returns false, while XAER_NOTA (-4) leaves the result
                // unchanged. Unlike delistResource, nothing here marks the transaction
                // rollback-only.
                if (ex.errorCode == XAException.XAER_NOTA
                        || ex.errorCode == XAException.XAER_PROTO)
                {
                    // Do nothing, this is Ok
                }
                else if (ex.errorCode >= XAException.XA_RBBASE)
                {
                    JTALog.putLog(1L,
                            JTAMessage.KDJE11029);
                    lResult = false;
                }
                else
                {
                    lResult = false;
                }
            }
            catch (Throwable ex)
            {
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                {
                    CprfWrapper.putTraceException(TRACE_ID_AFTER_XARESOURCE_END, tr, ex);
                }
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistAllResources", 652,
                            ex);
                }
                // Any non-XA failure of a single end call also counts as a failed delist, but the
                // loop goes on to the next resource.
                lResult = false;
            }
        }
        // Cleared even when some end calls failed. After this, delistResource finds no entry and
        // returns true.
        xaResourceToXAResourceState.clear();

        return lResult;
    }

    /**
     * Registers the before-completion callback with the coordinator again. Each call passes the
     * same callback object, and for a null or already timed-out transaction nothing is registered.
     */
    public void beforeSynchronizationOperation() throws SystemException
    {
        registerBeforeCompletionCallback();
    }

    /**
     * Adds a listener that beforeCompletion notifies when the transaction has timed out. It is
     * refused with IllegalStateException when the callback was never created, once completion has
     * started, or when the status is neither STATUS_ACTIVE nor STATUS_MARKED_ROLLBACK. A listener
     * that is already present is stored once, because the set ignores duplicates.
     */
    public void registerTimeoutListener(TimeoutListener tol)
            throws IllegalStateException, SystemException
    {
        try
        {
            if (beforeCompletionCallback == null)
            {
                // cannot register on nulltx
                String lMessage = JTALog.getMsg(JTAMessage.KDJE11015, "");
                IllegalStateException ise = new IllegalStateException (lMessage );
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 690,
                            ise);
                }
                throw ise;
            }
            boolean lDone = false;
            while (lDone == false)
            {
                // Polling wait: the flag is checked before every attempt of up to a second. A
                // caller stuck behind beforeCompletion therefore leaves with IllegalStateException
                // instead of waiting for the lock indefinitely.
                if (hasCompletionStarted)
                {
                    // you can't register once the transaction begins completing
                    String lMessage = JTALog
                            .getMsg(JTAMessage.KDJE11015, "");
                    IllegalStateException ise = new IllegalStateException (lMessage );
                    if (JTALog.enableExceptionTrace)
                    {
                        JTALog
                                .putExceptionThrowTrace(
                                        "com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 702,
                                        ise);
                    }
                    throw ise;
                }
                try
                {
                    // attempt returns false on timeout, which keeps the loop going. An interrupt
                    // is swallowed and also just leads to another round.
                    lDone = lock.attempt(LOCK_TIMEOUT);
                }
                catch (InterruptedException e)
                {
                    // Nop.
                    // Wait till the task is done.
                }
            }
            try
            {
                // Checked again once the lock is held, because completion may have started between
                // the last poll and the successful attempt.
                if (hasCompletionStarted)
                {
                    // you can't register once the transaction begins
                    // completing
                    String lMessage = JTALog
                            .getMsg(JTAMessage.KDJE11015, "");
                    IllegalStateException ise = new IllegalStateException (lMessage );
                    if (JTALog.enableExceptionTrace)
                    {
                        JTALog
                                .putExceptionThrowTrace(
                                        "com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 718,
                                        ise);
                    }
                    throw ise;
                }
                // getStatus contacts the coordinator while the lock is held. A SystemException
                // from it is rethrown unchanged, and the finally block still releases the lock.
                int lStatus = getStatus();
                if (!(lStatus == Status.STATUS_ACTIVE || lStatus == Status.STATUS_MARKED_ROLLBACK))
                {
                    // you can only register while the transaction is active
                    // or marked for rollback.
                    String lMessage = JTALog
                            .getMsg(JTAMessage.KDJE11015, "");
                    IllegalStateException ise = new IllegalStateException (lMessage );
                    if (JTALog.enableExceptionTrace)
                    {
                        JTALog
                                .putExceptionThrowTrace(
                                        "com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 729,
                                        ise);
                    }
                    throw ise;
                }

                // success!
                timeoutListeners.add(tol);
            }
            finally
            {
                lock.release();
            }
        }
        catch (IllegalStateException ex)
        {
            // IllegalStateException and SystemException pass through unchanged after tracing, so
            // the KDJE11015 messages built above reach the caller as they are.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 742,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 743,
                        ex);
            }
            throw ex;
        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 748,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 749,
                        ex);
            }
            throw ex;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                // Anything else, such as an Error or an unchecked exception not caught above, is
                // wrapped in a KDJE11012 SystemException that carries the cause only as text.
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 755,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerTimeoutListener", 760,
                        se);
            }
            throw se;
        }
    }

    /**
     * Asks the coordinator whether the transaction has timed out. Nothing is cached, so every call
     * goes to the coordinator. Errors from resolving the coordinator pass through as
     * SystemException, CORBA system exceptions become KDJE11011, and any other Throwable becomes
     * KDJE11012.
     */
    public boolean isTimedOut() throws SystemException
    {
        boolean lIsTimedOut = false;

        Object lJtsTransaction = null;

        try
        {

            XARCoordinator lCoordinator = getCoordinator();

            if (JTALog.enableAPITrace)
            {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isTimedOut", 781,
                        "XARCoordinator.isTimedOut",
                        "lCoordinator=" + lCoordinator);
            }
            lIsTimedOut = lCoordinator.isTimedOut();
            if (JTALog.enableAPITrace)
            {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isTimedOut", 788,
                        "XARCoordinator.isTimedOut",
                        String.valueOf(lIsTimedOut));
            }

        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isTimedOut", 792,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isTimedOut", 793,
                        ex);
            }
            throw ex;
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            // javax.transaction.SystemException is checked and unrelated to the unchecked
            // org.omg.CORBA.SystemException, so each needs its own handler, and the Throwable
            // handler has to come last.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isTimedOut", 799,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11011, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isTimedOut", 804,
                        se);
            }
            throw se;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isTimedOut", 810,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isTimedOut", 815,
                        se);
            }
            throw se;
        }

        return lIsTimedOut;
    }

    public void forceTimeout()
            throws SystemException
    {
        // not implemented
    }

    /**
     * Asks the coordinator whether this is a null transaction, with the same error mapping as
     * isTimedOut. The constructor uses the answer before the bridge and callback exist, so this
     * path must not depend on them.
     */
    public boolean isNullTx() throws SystemException
    {
        boolean lIsNullTx = false;
        Object lJtsTransaction = null;

        try
        {

            XARCoordinator lCoordinator = getCoordinator();

            if (JTALog.enableAPITrace)
            {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isNullTx", 845,
                        "XARCoordinator.isNullTx",
                        "lCoordinator=" + lCoordinator);
            }
            lIsNullTx = lCoordinator.isNullTx();

            if (JTALog.enableAPITrace)
            {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isNullTx", 852,
                        "XARCoordinator.isNullTx",
                        String.valueOf(lIsNullTx));
            }

        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isNullTx", 856,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isNullTx", 857,
                        ex);
            }
            throw ex;
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isNullTx", 863,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11011, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isNullTx", 868,
                        se);
            }
            throw se;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isNullTx", 874,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.isNullTx", 879,
                        se);
            }
            throw se;
        }

        return lIsNullTx;
    }

    /**
     * Registers the callback object with the coordinator when one exists; for a null or
     * timed-out-at-construction transaction it returns without doing anything. Inactive and
     * TRANSACTION_ROLLEDBACK are only logged at information level, and the method returns
     * normally. Other CORBA failures become SystemException.
     */
    public void registerBeforeCompletionCallback()
            throws SystemException
    {
        try
        {
            if (beforeCompletionCallback != null)
            {

                XARCoordinator lCoordinator = getCoordinator();

                if (JTALog.enableAPITrace)
                {
                    JTALog
                            .putRequestTrace(
                                    "com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 901,
                                    "XARCoordinator.registerBeforeCompletionCallback",
                                    "lCoordinator=" + lCoordinator 
                                            + ", beforeCompletionCallback="
                                            + beforeCompletionCallback);
                }
                lCoordinator.registerBeforeCompletionCallback(beforeCompletionCallback);
                if (JTALog.enableAPITrace)
                {
                    JTALog
                            .putReceiveTrace(
                                    "com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 912,
                                    "XARCoordinator.registerBeforeCompletionCallback"
                            );
                }
            }
        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 917,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 918,
                        ex);
            }
            throw ex;
        }
        catch (Inactive ex)
        {
            // Inactive from the coordinator counts as harmless: the method returns normally, and
            // the message is written only when information logging is on.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 924,
                        ex);
            }
            if (JTALog.ON_INFORMATION)
            {
                JTALog.putLog(4L, JTAMessage.KDJE11015,
                        "Ignore it.");
            }
        }
        catch (TRANSACTION_ROLLEDBACK ex)
        {
            // A transaction that has already rolled back also returns normally; the callback is
            // simply not registered.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 933,
                        ex);
            }
            if (JTALog.ON_INFORMATION)
            {
                JTALog.putLog(4L, JTAMessage.KDJE11005,
                        "Ignore it.");
            }
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            // TRANSACTION_ROLLEDBACK is caught before this general CORBA handler, because the
            // other way round that handler would be unreachable and the code would not compile.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 942,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11011, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 947,
                        se);
            }
            throw se;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 953,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerBeforeCompletionCallback", 958,
                        se);
            }
            throw se;
        }
    }

    /**
     * Registers the bridge as a CORBA synchronization with the coordinator. A SystemException from
     * getCoordinator is rethrown without touching the bridge. Every other failure destroys the
     * bridge first; Inactive and TRANSACTION_ROLLEDBACK then return normally, while
     * SynchronizationUnavailable, OBJECT_NOT_EXIST, COMM_FAILURE, other CORBA errors and any other
     * Throwable are thrown as SystemException with their own message keys.
     */
    public void registerSynchronizationBridge() throws SystemException
    {
        // The constructor assigns the field before calling this, so a null bridge here means the
        // call came for a transaction that never created one.
        if (synchronizationBridge == null)
        {
            JTALog.putLog(1L,
                    JTAMessage.KDJE11000, "synchronizationBridge is null.");
            SystemException se = new SystemException (
                    JTALog.getMsg(JTAMessage.KDJE11000, "synchronizationBridge is null."));
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 979,
                        se);
            }
            throw se;
        }

        try
        {

            XARCoordinator lCoordinator = getCoordinator();

            if (JTALog.enableAPITrace)
            {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 990,
                        "XARCoordinator.register_synchronization",
                        "lCoordinator=" + lCoordinator + ", synchronizationBridge="
                                + synchronizationBridge);
            }
            lCoordinator.register_synchronization(synchronizationBridge);
            if (JTALog.enableAPITrace)
            {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 998,
                        "XARCoordinator.register_synchronization"
                );
            }
        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1003,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1004,
                        ex);
            }
            throw ex;
        }
        catch (Inactive ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1010,
                        ex);
            }
            // The bridge is destroyed and the method returns normally, so the constructor does not
            // fail for an inactive transaction.
            synchronizationBridge.destroy();
            if (JTALog.ON_INFORMATION)
            {
                JTALog.putLog(4L, JTAMessage.KDJE11015,
                        "Ignore it.");
            }
        }
        catch (SynchronizationUnavailable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1020,
                        ex);
            }
            // SynchronizationUnavailable is a hard failure: after the bridge is destroyed,
            // KDJE11027 is thrown, and it propagates out of the constructor when called from
            // there.
            synchronizationBridge.destroy();

            String lMessage = JTALog.getMsg(JTAMessage.KDJE11027, new Object[] { ex });
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1026,
                        se);
            }
            throw se;
        }
        catch (TRANSACTION_ROLLEDBACK ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1032,
                        ex);
            }
            // Like Inactive, an already rolled-back transaction is tolerated once the bridge has
            // been destroyed.
            synchronizationBridge.destroy();

            if (JTALog.ON_INFORMATION)
            {
                JTALog.putLog(4L, JTAMessage.KDJE11005,
                        "Ignore it.");
            }
        }
        catch (OBJECT_NOT_EXIST ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1042,
                        ex);
            }
            // OBJECT_NOT_EXIST and COMM_FAILURE are caught ahead of the general CORBA handler so
            // they get their own message keys, KDJE11007 and KDJE11009.
            synchronizationBridge.destroy();

            String lMessage = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] { ex });
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1048,
                        se);
            }
            throw se;
        }
        catch (COMM_FAILURE ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1054,
                        ex);
            }
            synchronizationBridge.destroy();

            String lMessage = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] { ex });
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1060,
                        se);
            }
            throw se;
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1066,
                        ex);
            }
            synchronizationBridge.destroy();

            String lMessage = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1072,
                        se);
            }
            throw se;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1078,
                        ex);
            }
            synchronizationBridge.destroy();

            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronizationBridge", 1084,
                        se);
            }
            throw se;
        }
    }

    /**
     * Package-level setter of the local mark. setRollbackOnly calls it only after rollback_only
     * returned, so on that path the local mark never gets ahead of the coordinator.
     */
    void setRollbackOnlyFlag()
    {
        isRollbackOnly = true;
    }

    boolean isRollbackOnly()
    {
        return isRollbackOnly;
    }

    /**
     * Commits through the Terminator of the current control, passing true to report heuristics,
     * and translates the outcome. HeuristicMixed becomes HeuristicMixedException and
     * HeuristicHazard becomes SystemException. NO_PERMISSION becomes SecurityException,
     * TRANSACTION_ROLLEDBACK RollbackException, and OBJECT_NOT_EXIST IllegalStateException.
     * COMM_FAILURE, other CORBA errors and anything else become SystemException. Nothing here
     * touches the resource map or the lock.
     */
    public void commit() throws RollbackException, HeuristicMixedException,
            HeuristicRollbackException, SecurityException,
            IllegalStateException, SystemException
    {
        try
        {

            Terminator lTerminator = getTerminator();

            if (JTALog.enableAPITrace)
            {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1132,
                        "XARTerminator.commit",
                        "lTerminator=" + lTerminator);
            }
            // Delisting of resources is not done here; it happens in beforeCompletion, which is
            // reached through the before-completion callback registered in the constructor.
            lTerminator.commit(true);
            if (JTALog.enableAPITrace)
            {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1139,
                        "XARTerminator.commit"
                );
            }

        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1143,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1144,
                        ex);
            }
            throw ex;
        }
        catch (HeuristicMixed ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1150,
                        ex);
            }
            // Heuristic outcomes are written with putMessage at level 1 before the exception is
            // thrown, so they are recorded even when exception tracing is off.
            JTALog.putMessage(1L, JTAMessage.KDJE31012,
                    new Object[] { ex });
            String lMessage = JTALog.getMsg(JTAMessage.KDJE31012, new Object[] { ex });
            HeuristicMixedException hme = new HeuristicMixedException(
                    lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1156,
                        hme);
            }
            throw hme;
        }
        catch (HeuristicHazard ex)
        {
            // The declared exceptions have no counterpart for HeuristicHazard, so it is reported
            // as SystemException using the same KDJE31012 message as the mixed case.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1162,
                        ex);
            }
            JTALog.putMessage(1L, JTAMessage.KDJE31012,
                    new Object[] { ex });
            String lMessage = JTALog.getMsg(JTAMessage.KDJE31012, new Object[] { ex });
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1168,
                        se);
            }
            throw se;
        }
        catch (NO_PERMISSION ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1174,
                        ex);
            }
            // NO_PERMISSION becomes the unchecked SecurityException declared by commit, with the
            // CORBA exception passed as a message argument.
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11010, new Object[] { ex });
            SecurityException se = new SecurityException(
                    lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1179,
                        se);
            }
            throw se;
        }
        catch (TRANSACTION_ROLLEDBACK ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1187,
                        ex);
            }
            // The warning is written only when warning logging is on, but the RollbackException is
            // thrown either way.
            if (JTALog.ON_WARNING)
            {
                JTALog.putMessage(2L, JTAMessage.KDJE31011,
                        new Object[] { ex });
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE31011, new Object[] { ex });
            RollbackException re = new RollbackException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1195,
                        re);
            }
            throw re;
        }
        catch (OBJECT_NOT_EXIST ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1201,
                        ex);
            }
            // OBJECT_NOT_EXIST is reported as IllegalStateException, not as a system failure, so
            // callers see it as a state problem.
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] { ex });
            IllegalStateException ise = new IllegalStateException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1206,
                        ise);
            }
            throw ise;
        }
        catch (COMM_FAILURE ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1212,
                        ex);
            }
            // A communication failure leaves the outcome open to the caller; it is reported as
            // SystemException KDJE11009 with the CORBA exception as the message argument.
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] { ex });
            SystemException se = new SystemException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1217,
                        se);
            }
            throw se;
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1223,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11011, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1228,
                        se);
            }
            throw se;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1234,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.commit", 1239,
                        se);
            }
            throw se;
        }

    }

    /**
     * Ends one resource's association with this transaction under the lock. It returns true
     * without calling end when completion has started, when the resource has no map entry, or when
     * its state already matches the request. Otherwise it updates the state, calls end, and
     * returns true or throws SystemException if end fails. A null resource, a flag other than
     * TMSUCCESS, TMFAIL or TMSUSPEND, and STATUS_NO_TRANSACTION are rejected.
     */
    public boolean delistResource(XAResource pXAResource, int pFlag)
            throws IllegalStateException, SystemException
    {
        boolean lResult = false;

        try
        {
            // Null is rejected before any locking, as SystemException KDJE11021, which is also
            // logged at level 1.
            if (pXAResource == null)
            {
                JTALog.putLog(1L,
                        JTAMessage.KDJE11021);

                SystemException se = new SystemException (
                        JTALog.getMsg(JTAMessage.KDJE11021));
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1270,
                            se);
                }
                throw se;
            }

            // Example: TMNOFLAGS or TMONEPHASE is rejected here with KDJE11020, and the flag value
            // is included in the message.
            if (pFlag != XAResource.TMSUCCESS
                    && pFlag != XAResource.TMFAIL
                    && pFlag != XAResource.TMSUSPEND)
            {
                Object[] messageArgs = { Integer.valueOf(pFlag) };
                JTALog.putLog(1L,JTAMessage.KDJE11020, messageArgs);
                String lMessage = JTALog.getMsg(JTAMessage.KDJE11020, messageArgs);
                SystemException se = new SystemException (lMessage);
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1282,
                            se);
                }
                throw se;
            }

            // Wait until the lock is acquired, unless the transaction has
            // started completing.
            boolean lDone = false;
            while (lDone == false)
            {
                // Polls like registerTimeoutListener, but here started completion counts as
                // success, because delistAllResources ends every branch itself.
                if (hasCompletionStarted)
                {
                    // we don't need to delist if the transaction started
                    // completing
                    return true;
                }
                try
                {
                    lDone = lock.attempt(LOCK_TIMEOUT);
                }
                catch (InterruptedException e)
                {
                    // Nop.
                    // Wait till the task is done.
                }
            }

            try
            {
                // Rechecked under the lock for the case where completion began between the last
                // poll and the acquired lock; by then the map has already been cleared.
                if (hasCompletionStarted)
                {
                    return true;
                }
                // Only STATUS_NO_TRANSACTION is refused. Any other status, including
                // STATUS_COMMITTED or STATUS_ROLLEDBACK, goes on to the state lookup.
                if (getStatus() == Status.STATUS_NO_TRANSACTION)
                {
                    String lMessage = JTALog
                            .getMsg(JTAMessage.KDJE11015,
                                    "Status is NO_TRANSACTION");
                    IllegalStateException ise = new IllegalStateException (lMessage );
                    if (JTALog.enableExceptionTrace)
                    {
                        JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1312,
                                ise);
                    }
                    throw ise;
                }

                XAResourceState lxaResState = (XAResourceState) xaResourceToXAResourceState
                        .get(pXAResource);
                // An unknown resource is not an error: either it was never enlisted here, or the
                // map was cleared when completion started.
                if (lxaResState == null)
                {
                    if (JTALog.ON_INFORMATION)
                    {
                        JTALog.putLog(4L,
                                JTAMessage.KDJE11023);
                    }

                    return true;
                }

                // By default TMSUCCESS is rewritten to TMSUSPEND. Example: an ASSOCIATED resource
                // delisted with TMSUCCESS becomes ASSOCIATION_SUSPENDED and gets end(xid,
                // TMSUSPEND). A later enlistResource resumes it with TMRESUME on the same xid, and
                // the final end with TMSUCCESS is left to delistAllResources. TMFAIL is never
                // rewritten.
                if (!disableReplacingDelistFlag && pFlag == XAResource.TMSUCCESS) {
                    if (JTALog.ON_INFORMATION) {
                        JTALog.putLog(4L, JTAMessage.KDJE11060);
                    }
                    pFlag = XAResource.TMSUSPEND;
                }

                if (pFlag == XAResource.TMSUSPEND)
                {
                    // TMSUSPEND applies only to an ASSOCIATED branch. A branch that is already
                    // suspended or not associated counts as delisted, and end is not called.
                    if (lxaResState.getState() != XAResourceState.ASSOCIATED)
                    {
                        // regard as success
                        return true;
                    }
                    // The state changes before end is called. If end throws, the handler below
                    // resets it to NOT_ASSOCIATED whatever the flag was.
                    lxaResState
                            .setState(XAResourceState.ASSOCIATION_SUSPENDED);
                    if (JTALog.ON_INFORMATION)
                    {
                        JTALog.putLog(4L,
                                JTAMessage.KDJE11028);
                    }
                }
                else
                {
                    // For TMFAIL, or TMSUCCESS with rewriting disabled, only NOT_ASSOCIATED is
                    // skipped, so a suspended branch can be ended directly. The entry then stays
                    // in the map as NOT_ASSOCIATED, and a later enlistResource treats the resource
                    // as new.
                    if (lxaResState.getState() == XAResourceState.NOT_ASSOCIATED)
                    {
                        // regard as success
                        return true;
                    }

                    lxaResState.setState(XAResourceState.NOT_ASSOCIATED);
                }

                // The xid recorded at enlistment is used, which for a joined resource is the xid
                // of the resource it joined.
                Xid lxid = lxaResState.getXid();

                CprfTime tr = null;

                try
                {
                    if (JTALog.enableAPITrace)
                    {
                        JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1369,
                                "XAResource.end",
                                "xaRes=" + pXAResource + ", xid=" + lxid
                                        + ", flag=" + pFlag);
                    }
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                    {
                        tr = CprfWrapper.putTraceEnter(TRACE_ID_BEFORE_XARESOURCE_END);
                    }
                    // pFlag here is the possibly rewritten flag, so by default the resource sees
                    // TMSUSPEND even when the caller asked for TMSUCCESS.
                    pXAResource.end(lxid, pFlag);
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                    {
                        CprfWrapper.putTraceExit(TRACE_ID_AFTER_XARESOURCE_END, tr);
                    }
                    if (JTALog.enableAPITrace)
                    {
                        JTALog
                                .putReceiveTrace(
                                        "com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1390,
                                        "XAResource.end"
                                );
                    }
                }
                catch (XAException ex)
                {
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                    {
                        CprfWrapper.putTraceException(TRACE_ID_AFTER_XARESOURCE_END, tr, ex);
                    }
                    if (JTALog.enableExceptionTrace)
                    {
                        JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1401,
                                ex);
                    }
                    JTALog.putLog(1L, JTAMessage.KDJE11014,
                            "XAResource.end(" + lxid + ", " + pFlag
                                    + ") raises XAException. ex="
                                    + StringUtil.xaExceptionToString(ex));

                    // Marked NOT_ASSOCIATED on any end failure, so delistAllResources will not
                    // call end for it again, and a later enlistResource starts it afresh.
                    lxaResState.setState(XAResourceState.NOT_ASSOCIATED);

                    // XAER_NOTA and XAER_PROTO are thrown as SystemException but leave the
                    // transaction's rollback status alone. Every other code marks the transaction
                    // rollback-only before throwing.
                    if (ex.errorCode == XAException.XAER_NOTA
                            || ex.errorCode == XAException.XAER_PROTO)
                    {
                        // the transaction is not marked rollback-only here
                        String lMessage = JTALog.getMsg(JTAMessage.KDJE11014, "cause="
                                + StringUtil.xaExceptionToString(ex));
                        SystemException se = new SystemException (lMessage);
                        if (JTALog.enableExceptionTrace)
                        {
                            JTALog
                                    .putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1425,
                                            se);
                        }
                        throw se;
                    }
                    else if (ex.errorCode >= XAException.XA_RBBASE)
                    {
                        // A code at or above XA_RBBASE, such as XA_RBROLLBACK (100), is a rollback
                        // report from the resource, so the whole transaction is marked
                        // rollback-only. If that marking fails, it is logged as KDJE11055 and does
                        // not replace the end failure that is thrown.
                        JTALog.putLog(1L,
                                JTAMessage.KDJE11029);
                        try
                        {
                            setRollbackOnly();
                        }
                        catch (Throwable outer)
                        {
                            if (JTALog.enableExceptionTrace)
                            {
                                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1439,
                                        outer);
                            }
                            JTALog.putLog(1L,
                                    JTAMessage.KDJE11055);
                        }
                        String lMessage = JTALog.getMsg(JTAMessage.KDJE11014, "cause="
                                + StringUtil.xaExceptionToString(ex));
                        SystemException se = new SystemException (lMessage);
                        if (JTALog.enableExceptionTrace)
                        {
                            JTALog
                                    .putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1448,
                                            se);
                        }
                        throw se;
                    }
                    else
                    {
                        // Remaining codes, for example XAER_RMERR (-3) or XAER_RMFAIL (-7), follow
                        // the same steps as the rollback case, except that KDJE11029 is not
                        // logged.
                        try
                        {
                            setRollbackOnly();
                        }
                        catch (Throwable outer)
                        {
                            if (JTALog.enableExceptionTrace)
                            {
                                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1459,
                                        outer);
                            }
                            // Ignore this.
                            JTALog.putLog(1L,
                                    JTAMessage.KDJE11055);
                        }
                        String lMessage = JTALog.getMsg(JTAMessage.KDJE11014, "cause="
                                + StringUtil.xaExceptionToString(ex));
                        SystemException se = new SystemException (lMessage);
                        if (JTALog.enableExceptionTrace)
                        {
                            JTALog
                                    .putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1469,
                                            se);
                        }
                        throw se;
                    }
                }

                lResult = true;
            }
            finally
            {
                // Released in finally, which also covers the early returns and the
                // SystemExceptions thrown inside this block.
                lock.release();
            }

        }
        catch (IllegalStateException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1481,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1482,
                        ex);
            }
            throw ex;
        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1488,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1489,
                        ex);
            }
            throw ex;
        }
        catch (Throwable ex)
        {
            // Unexpected Throwables, for instance a RuntimeException from end rather than an
            // XAException, pass the finally block and are wrapped here in a KDJE11012
            // SystemException.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1495,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.delistResource", 1500,
                        se);
            }
            throw se;
        }

        return lResult;
    }

    /**
     * Enlists the resource and, only when that returns true, runs the callback while this call
     * still holds the lock, so no other enlist, delist or beforeCompletion can run between the two
     * steps. The wait loop matches the other enlist path and throws IllegalStateException once
     * completion has started.
     */
    public boolean enlistResource(XAResource pXAResource,
            AfterEnlistCallback callback) throws RollbackException,
            IllegalStateException, SystemException
    {
        boolean lreturn;
        boolean lDone = false;
        while (lDone == false)
        {
            if (hasCompletionStarted)
            {
                JTALog.putLog(1L,
                        JTAMessage.KDJE11015, "");

                IllegalStateException ise = new IllegalStateException(
                        JTALog.getMsg(JTAMessage.KDJE11015, "") );
                if (JTALog.enableExceptionTrace)
                {
                    JTALog
                            .putExceptionThrowTrace(
                                    "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1531,
                                    ise);
                }
                throw ise;
            }
            try
            {
                lDone = lock.attempt(LOCK_TIMEOUT);
            }
            catch (InterruptedException e)
            {
                // Nop.
                // Wait till the task is done.
            }
        }
        try
        {
            lreturn = enlistResource(pXAResource);
            // only when enlisting is successful, do the "afterEnlist" callback.
            if (lreturn)
            {
                // True also covers a resource that was already ASSOCIATED, so the callback runs in
                // that case too. If the callback throws, the lock is still released and the
                // resource stays enlisted.
                callback.afterEnlist();
            }
        }
        finally
        {
            lock.release();
        }
        return lreturn;
    }

    public boolean enlistResource(XAResource pXAResource)
            throws RollbackException, IllegalStateException, SystemException
    {
        // Checked here so that the instanceof test below never sees null; the protected overload
        // repeats the check for its own callers.
        if (pXAResource == null)
        {
            JTALog.putLog(1L,
                    JTAMessage.KDJE11021);
            SystemException se = new SystemException (
                    JTALog.getMsg(JTAMessage.KDJE11021));
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1571,
                        se);
            }
            throw se;
        }

        // Only HiXAResource wrappers are accepted, because the protected overload needs both the
        // underlying XAResource and its RecoveryXAResFactory. The inner resource, not the wrapper,
        // is what the map keys on. Any other non-null resource type gets SystemException
        // KDJE11030.
        if (pXAResource instanceof HiXAResource)
        {
            HiXAResource lHiXAResource = (HiXAResource) pXAResource;

            return enlistResource(lHiXAResource.getXAResource(),
                    lHiXAResource.getRecoveryXAResFactory());
        }
        else
        {
            JTALog.putLog(1L,
                    JTAMessage.KDJE11030);
            SystemException se = new SystemException (
                    JTALog.getMsg(JTAMessage.KDJE11030));
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1587,
                        se);
            }
            throw se;
        }
    }

    /**
     * Associates the resource with this transaction by calling XAResource.start with a flag chosen
     * from its recorded state. A new resource gets TMNOFLAGS with a fresh xid from the
     * coordinator, or TMJOIN with the xid of an enlisted resource of the same resource manager
     * when joining is allowed. A suspended resource gets TMRESUME with its own xid, and an
     * ASSOCIATED one gets no call. The map changes only after start succeeds.
     */
    protected boolean enlistResource(XAResource pXAResource,
            RecoveryXAResFactory pRecoveryXAResFactory)
            throws RollbackException, IllegalStateException, SystemException
    {
        boolean lResult = false;
        XARCoordinator lCoordinator = null;
        Xid lxid = null;

        try
        {
            if (pXAResource == null)
            {
                JTALog.putLog(1L,
                        JTAMessage.KDJE11021);

                SystemException se = new SystemException (
                        JTALog.getMsg(JTAMessage.KDJE11021));
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1615,
                            se);
                }
                throw se;
            }
            // The recovery factory is required even when the resource will join or resume and the
            // factory is not used, because this check runs before the state is known.
            if (pRecoveryXAResFactory == null)
            {
                JTALog.putLog(1L,
                        JTAMessage.KDJE11022);

                SystemException se = new SystemException (
                        JTALog.getMsg(JTAMessage.KDJE11022));
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1624,
                            se);
                }
                throw se;
            }

            // Wait until the lock is acquired, unless the transaction has
            // started completing.
            boolean lDone = false;
            while (lDone == false)
            {
                // Same polling wait as delistResource, except that started completion is an error
                // here: no branch may be started once beforeCompletion has begun ending them.
                if (hasCompletionStarted)
                {
                    JTALog.putLog(1L,
                            JTAMessage.KDJE11015, "");

                    IllegalStateException ise = new IllegalStateException (
                            JTALog.getMsg(JTAMessage.KDJE11015, ""));
                    if (JTALog.enableExceptionTrace)
                    {
                        JTALog.putExceptionThrowTrace(
                                "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1637,
                                ise);
                    }
                    throw ise;
                }
                try
                {
                    lDone = lock.attempt(LOCK_TIMEOUT);
                }
                catch (InterruptedException e)
                {
                    // Nop.
                    // Wait till the task is done.
                }
            }

            try
            {
                // The flag may have been set between the last poll and acquiring the lock, so it
                // is tested once more before any state is read.
                if (hasCompletionStarted)
                {
                    JTALog.putLog(1L,
                            JTAMessage.KDJE11015, "");

                    IllegalStateException ise = new IllegalStateException (
                            JTALog.getMsg(JTAMessage.KDJE11015, ""));
                    if (JTALog.enableExceptionTrace)
                    {
                        JTALog.putExceptionThrowTrace(
                                "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1655,
                                ise);
                    }
                    throw ise;
                }

                XAResourceState lxaResState = (XAResourceState) xaResourceToXAResourceState
                        .get(pXAResource);

                int lflag;
                // A missing entry and a NOT_ASSOCIATED entry take the same path, so a resource
                // whose branch was ended or failed to start is enlisted again as a new or joining
                // branch.
                if (lxaResState == null
                        || lxaResState.getState() == XAResourceState.NOT_ASSOCIATED)
                {
                    {
                        // The status decides whether a new association is allowed. Example with
                        // the rollback check property unset: STATUS_MARKED_ROLLBACK (1) falls to
                        // the second test, and the resource is still started. With the property
                        // set, the same status throws RollbackException KDJE11045.
                        // STATUS_COMMITTED (3) or STATUS_NO_TRANSACTION (6) throws
                        // IllegalStateException.
                        int lstatus = getStatus();
                        if (checkEnlistingToRollbackOnlyTransaction
                                && lstatus == Status.STATUS_MARKED_ROLLBACK)
                        {
                            JTALog.putLog(1L,
                                    JTAMessage.KDJE11045);

                            RollbackException lre = new RollbackException (
                                    JTALog.getMsg(JTAMessage.KDJE11045));
                            if (JTALog.enableExceptionTrace)
                            {
                                JTALog
                                        .putExceptionThrowTrace(
                                                "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1695,
                                                lre);
                            }
                            throw lre;
                        }
                        else if (lstatus == Status.STATUS_ACTIVE
                                || lstatus == Status.STATUS_MARKED_ROLLBACK)
                        {
                            XAResource sameRM;

                            // Joining needs the global option or a JTA2XAResource that reports
                            // isJoinable, and in both cases another enlisted resource for which
                            // isSameRM returns true. The assignment inside the condition runs only
                            // when the first part holds, so isSameRM is not called otherwise.
                            // Example: with the option off, a plain XAResource always gets a new
                            // branch even if its resource manager is already enlisted.
                            if ((enableTmjoinOpt || (pXAResource instanceof JTA2XAResource) && ((JTA2XAResource) pXAResource).isJoinable())
                                    && (sameRM = getSameRM(pXAResource)) != null)
                            {
                                if (JTALog.ON_INFORMATION)
                                {
                                    JTALog.putLog(4L,
                                            JTAMessage.KDJE11033);
                                }

                                lflag = XAResource.TMJOIN;
                                // The match was just read from the map under the same lock, so a
                                // missing state here is reported as IllegalStateException
                                // KDJE11005.
                                XAResourceState orgState = (XAResourceState) xaResourceToXAResourceState.get(sameRM);
                                if (orgState == null)
                                {
                                    IllegalStateException lise = new IllegalStateException (
                                            JTALog.getMsg(JTAMessage.KDJE11005, ""));
                                    if (JTALog.enableExceptionTrace)
                                    {
                                        JTALog
                                                .putExceptionThrowTrace(
                                                        "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1731,
                                                        lise);
                                    }
                                    throw lise;
                                }
                                // Joining reuses the matched branch's xid. The joining resource
                                // later gets its own map entry holding that same xid, so
                                // delistAllResources calls end for each of them.
                                lxid = orgState.getXid();
                            }
                            else
                            {
                                if (JTALog.ON_INFORMATION)
                                {
                                    JTALog.putLog(4L,
                                            JTAMessage.KDJE11034);
                                }

                                lflag = XAResource.TMNOFLAGS;

                                // A new branch is registered with the coordinator together with
                                // its recovery factory, and the coordinator returns the xid that
                                // start then uses.
                                lCoordinator = getCoordinator();

                                if (JTALog.enableAPITrace)
                                {
                                    JTALog
                                            .putRequestTrace(
                                                    "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1751,
                                                    "XARCoordinator.registerXAResource",
                                                    "lCoordinator=" + lCoordinator
                                                            + ", xaRes=" + pXAResource
                                                            + ", recoveryXAResFactory="
                                                            + pRecoveryXAResFactory
                                                            + ", enableXidReuseOptimization="
                                                            + enableXidReuseOptimization);
                                }
                                lxid = lCoordinator
                                        .registerXAResource(pXAResource,
                                                pRecoveryXAResFactory, !enableXidReuseOptimization);
                                if (JTALog.enableAPITrace)
                                {
                                    JTALog
                                            .putReceiveTrace(
                                                    "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1765,
                                                    "XARCoordinator.registerXAResource",
                                                    String.valueOf(lxid));
                                }
                            }
                        }
                        else
                        {
                            // If the status is other than active or
                            // markedRollback, it means we can't
                            // enlist any resource.
                            JTALog.putLog(1L,
                                    JTAMessage.KDJE11015, "");

                            IllegalStateException ise = new IllegalStateException (
                                    JTALog.getMsg(JTAMessage.KDJE11015, ""));
                            if (JTALog.enableExceptionTrace)
                            {
                                JTALog
                                        .putExceptionThrowTrace(
                                                "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1705,
                                                ise);
                            }
                            throw ise;
                        }
                    }

                }
                else if (lxaResState.getState() == XAResourceState.ASSOCIATED)
                {
                    // An already associated resource counts as enlisted: true is returned without
                    // calling start, and the map is left unchanged.
                    if (JTALog.ON_WARNING)
                    {
                        JTALog.putLog(2L, JTAMessage.KDJE11032);
                    }
                    // as already ASSOCIATED state, regard as success and
                    // finish.
                    return true;
                }
                else if (lxaResState.getState() == XAResourceState.ASSOCIATION_SUSPENDED)
                {
                    if (JTALog.ON_INFORMATION)
                    {
                        JTALog.putLog(4L,
                                JTAMessage.KDJE11031);
                    }
                    // A suspended branch is resumed on the xid it was started with. Its entry
                    // already exists and is switched back to ASSOCIATED once start succeeds.
                    lflag = XAResource.TMRESUME;
                    lxid = lxaResState.getXid();
                }
                else
                {
                    // A state value outside the three defined ones is reported as SystemException
                    // KDJE11024, and start is not called.
                    SystemException se = new SystemException (
                            JTALog.getMsg(JTAMessage.KDJE11024));
                    if (JTALog.enableExceptionTrace)
                    {
                        JTALog
                                .putExceptionThrowTrace(
                                        "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1681,
                                        se);
                    }
                    throw se;
                }

                CprfTime tr = null;
                try
                {
                    if (JTALog.enableAPITrace)
                    {
                        JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1773,
                                "XAResource.start",
                                "xaRes=" + pXAResource
                                        + ", xidForStart=" + lxid
                                        + ", flagForStart=" + lflag);
                    }
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                    {
                        tr = CprfWrapper.putTraceEnter(TRACE_ID_BEFORE_XARESOURCE_START);
                    }
                    // The lock is still held during start, so a slow resource manager also delays
                    // other enlist and delist calls and beforeCompletion on this transaction.
                    pXAResource.start(lxid, lflag);
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                    {
                        CprfWrapper.putTraceExit(TRACE_ID_AFTER_XARESOURCE_START, tr);
                    }
                    if (JTALog.enableAPITrace)
                    {
                        JTALog.putReceiveTrace(
                                "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1795,
                                "XAResource.start"
                        );
                    }
                    // Only after start succeeds do new and joining branches get a fresh ASSOCIATED
                    // entry, which also replaces an old NOT_ASSOCIATED entry for the same
                    // resource. A resumed branch keeps its existing entry and xid.
                    if (lflag == XAResource.TMNOFLAGS || lflag == XAResource.TMJOIN)
                    {
                        lxaResState = new XAResourceState(lxid);
                        lxaResState.setState(XAResourceState.ASSOCIATED);
                        xaResourceToXAResourceState.put(pXAResource, lxaResState);
                    }
                    else if (lflag == XAResource.TMRESUME)
                    {
                        lxaResState = (XAResourceState) xaResourceToXAResourceState
                                .get(pXAResource);
                        if (lxaResState == null)
                        {
                            // The entry was seen as suspended earlier in this call, so finding it
                            // missing now is reported as IllegalStateException KDJE11005.
                            IllegalStateException ise = new IllegalStateException (
                                    JTALog.getMsg(JTAMessage.KDJE11005, ""));
                            if (JTALog.enableExceptionTrace)
                            {
                                JTALog
                                        .putExceptionThrowTrace(
                                                "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1814,
                                                ise);
                            }
                            throw ise;
                        }
                        lxaResState.setState(XAResourceState.ASSOCIATED);
                    }

                    lResult = true;
                }
                catch (XAException ex)
                {
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(0x00000016))
                    {
                        CprfWrapper.putTraceException(TRACE_ID_AFTER_XARESOURCE_START, tr, ex);
                    }
                    if (JTALog.enableExceptionTrace)
                    {
                        JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1830,
                                ex);
                    }
                    JTALog.putLog(1L, JTAMessage.KDJE11014,
                            "XAResource.start(" + lxid + ", " + lflag
                                    + ") raises XAException. ex="
                                    + StringUtil.xaExceptionToString(ex));
                    // A failed start never leaves a resource recorded as associated: an existing
                    // entry is reset to NOT_ASSOCIATED, and a first-time resource gets no entry at
                    // all. For TMNOFLAGS, the xid was already registered with the coordinator
                    // before start failed.
                    XAResourceState xaResourceState = (XAResourceState) xaResourceToXAResourceState.get(pXAResource);
                    if (xaResourceState != null)
                    {
                        xaResourceState.setState(XAResourceState.NOT_ASSOCIATED);
                    }
                    // Start failures map as follows: XAER_NOTA and XAER_PROTO give SystemException
                    // without rollback-only. XA_RBBASE and above mark rollback-only and give
                    // RollbackException. XAER_OUTSIDE (-9) marks rollback-only and gives
                    // IllegalStateException. Any other code marks rollback-only and gives
                    // SystemException.
                    if (ex.errorCode == XAException.XAER_NOTA
                            || ex.errorCode == XAException.XAER_PROTO)
                    {
                        // the transaction is not marked rollback-only here
                        String lMessage = JTALog.getMsg(JTAMessage.KDJE11014, "cause="
                                + StringUtil.xaExceptionToString(ex));
                        SystemException se = new SystemException (lMessage);
                        if (JTALog.enableExceptionTrace)
                        {
                            JTALog
                                    .putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1857,
                                            se);
                        }
                        throw se;
                    }
                    else if (ex.errorCode >= XAException.XA_RBBASE)
                    {
                        JTALog.putLog(1L,
                                JTAMessage.KDJE11029);

                        try
                        {
                            // A failure of setRollbackOnly is logged as KDJE11055 and swallowed in
                            // every branch, so the exception thrown always describes the start
                            // failure.
                            setRollbackOnly();
                        }
                        catch (Throwable outer)
                        {
                            if (JTALog.enableExceptionTrace)
                            {
                                JTALog.putExceptionCatchTrace(
                                        "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1870,
                                        outer);
                            }
                            JTALog.putLog(1L,
                                    JTAMessage.KDJE11055);
                        }
                        String lMessage = JTALog.getMsg(JTAMessage.KDJE11014, "cause="
                                + StringUtil.xaExceptionToString(ex));
                        RollbackException re = new RollbackException (lMessage);
                        if (JTALog.enableExceptionTrace)
                        {
                            JTALog
                                    .putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1878,
                                            re);
                        }
                        throw re;
                    }
                    else
                    {
                        if (ex.errorCode == XAException.XAER_OUTSIDE)
                        {
                            try
                            {
                                setRollbackOnly();
                            }
                            catch (Throwable outer)
                            {
                                if (JTALog.enableExceptionTrace)
                                {
                                    JTALog.putExceptionCatchTrace(
                                            "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1888,
                                            outer);
                                }
                                JTALog.putLog(1L,
                                        JTAMessage.KDJE11055);
                            }
                            String lMessage = JTALog.getMsg(JTAMessage.KDJE11014, "cause="
                                    + StringUtil.xaExceptionToString(ex));
                            IllegalStateException ise = new IllegalStateException (lMessage );
                            if (JTALog.enableExceptionTrace)
                            {
                                JTALog
                                        .putExceptionThrowTrace(
                                                "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1897,
                                                ise);
                            }
                            throw ise;
                        }

                        try
                        {
                            setRollbackOnly();
                        }
                        catch (Throwable outer)
                        {
                            if (JTALog.enableExceptionTrace)
                            {
                                JTALog.putExceptionCatchTrace(
                                        "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1907,
                                        outer);
                            }
                            // Ignore this.
                            JTALog.putLog(1L,
                                    JTAMessage.KDJE11055);
                        }
                        String lMessage = JTALog.getMsg(JTAMessage.KDJE11014, "cause="
                                + StringUtil.xaExceptionToString(ex));
                        SystemException se = new SystemException (lMessage);
                        if (JTALog.enableExceptionTrace)
                        {
                            JTALog
                                    .putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1916,
                                            se);
                        }
                        throw se;
                    }
                }
            }
            finally
            {
                // Released in finally, so the early return for an ASSOCIATED resource and every
                // exception thrown above still free the lock.
                lock.release();
            }

        }
        catch (IllegalStateException ex)
        {
            // The three declared exception types are rethrown unchanged; only the CORBA failures
            // and other Throwables below are translated.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1927,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1928,
                        ex);
            }
            throw ex;
        }
        catch (RollbackException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1934,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1935,
                        ex);
            }
            throw ex;
        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1941,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1942,
                        ex);
            }
            throw ex;
        }
        catch (TRANSACTION_ROLLEDBACK ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1948,
                        ex);
            }
            // CORBA exceptions reaching here come from calls without their own mapping, such as
            // registerXAResource or getXARCoordinator. A rolled-back transaction becomes
            // IllegalStateException KDJE11005.
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11005, "cause=" + ex);
            IllegalStateException ise = new IllegalStateException (lMessage );
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1953,
                        ise);
            }
            throw ise;
        }
        catch (OBJECT_NOT_EXIST ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1959,
                        ex);
            }
            // OBJECT_NOT_EXIST is also reported as IllegalStateException, while COMM_FAILURE below
            // becomes SystemException.
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] { ex });
            IllegalStateException ise = new IllegalStateException (lMessage );
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1964,
                        ise);
            }
            throw ise;
        }
        catch (COMM_FAILURE ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1970,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] { ex });
            SystemException se = new SystemException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1975,
                        se);
            }
            throw se;
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1981,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + ex);
            SystemException se = new SystemException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace(
                        "com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1986,
                        se);
            }
            throw se;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1992,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.enlistResource", 1997,
                        se);
            }
            throw se;
        }

        return lResult;
    }

    /**
     * Reads the status from the coordinator's getStatus2 and overlays the local rollback-only
     * mark. STATUS_ACTIVE (0) with the mark set is returned as STATUS_MARKED_ROLLBACK (1); every
     * other status is returned as the coordinator gives it. The initial STATUS_NO_TRANSACTION is
     * never returned by itself, since every failure throws instead.
     */
    public int getStatus() throws SystemException
    {
        int lStatus = Status.STATUS_NO_TRANSACTION;
        XARCoordinator lCoordinator = null;
        try
        {

            lCoordinator = getCoordinator();

            if (JTALog.enableAPITrace)
            {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getStatus", 2019,
                        "XARCoordinator.getStatus2",
                        "lCoordinator=" + lCoordinator);
            }
            // enlistResource, delistResource, registerTimeoutListener and registerSynchronization
            // all call this, so each of them makes at least one coordinator call.
            lStatus = lCoordinator.getStatus2();
            if (JTALog.enableAPITrace)
            {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getStatus", 2026,
                        "XARCoordinator.getStatus2",
                        String.valueOf(lStatus));
            }

            if (lStatus == Status.STATUS_ACTIVE && isRollbackOnly())
            {
                // reflect the locally set rollback-only flag
                lStatus = Status.STATUS_MARKED_ROLLBACK;
            }
        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getStatus", 2035,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getStatus", 2036,
                        ex);
            }
            throw ex;
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getStatus", 2042,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11011, "cause="
                    + ex);
            SystemException se = new SystemException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getStatus", 2047,
                        se);
            }
            throw se;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getStatus", 2053,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.getStatus", 2058,
                        se);
            }
            throw se;
        }

        return lStatus;
    }

    /**
     * Hands an application Synchronization to the bridge, which the constructor registered with
     * the coordinator. Apart from getStatus, this method makes no coordinator call. It is refused
     * with IllegalStateException when there is no bridge, or when the status is neither
     * STATUS_ACTIVE nor STATUS_MARKED_ROLLBACK.
     */
    public void registerSynchronization(Synchronization pSynchronization)
            throws RollbackException, IllegalStateException, SystemException
    {

        try
        {
            if (synchronizationBridge == null)
            {
                String lMessage = JTALog.getMsg(JTAMessage.KDJE11015, "");
                IllegalStateException ise = new IllegalStateException (lMessage );
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2084,
                            ise);
                }
                throw ise;
            }

            int lstatus = getStatus();

            // Example: STATUS_PREPARING (7) or STATUS_COMMITTING (8) is refused with KDJE11015,
            // while a transaction marked rollback-only still accepts the synchronization.
            if (lstatus == Status.STATUS_ACTIVE
                    || lstatus == Status.STATUS_MARKED_ROLLBACK)
            {
                synchronizationBridge.registerSynchronization(pSynchronization);
            }
            else
            {
                String lMessage = JTALog.getMsg(JTAMessage.KDJE11015, "");
                IllegalStateException ise = new IllegalStateException (lMessage );
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2094,
                            ise);
                }
                throw ise;
            }
        }
        catch (RollbackException ex)
        {
            // RollbackException can only come from the bridge call, since getStatus throws only
            // SystemException; it is passed on unchanged.
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2101,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2102,
                        ex);
            }
            throw ex;
        }
        catch (IllegalStateException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2107,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2108,
                        ex);
            }
            throw ex;
        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2113,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2114,
                        ex);
            }
            throw ex;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2120,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause="
                    + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.registerSynchronization", 2125,
                        se);
            }
            throw se;
        }
    }

    /**
     * Rolls back through the terminator of the current control. TRANSACTION_ROLLEDBACK is accepted
     * as success, so rolling back an already rolled-back transaction returns normally.
     * NO_PERMISSION becomes SecurityException and OBJECT_NOT_EXIST IllegalStateException;
     * communication, other CORBA and unexpected failures become SystemException.
     */
    public void rollback() throws IllegalStateException, SystemException
    {
        try
        {

            Terminator lTerminator = getTerminator();

            if (JTALog.enableAPITrace)
            {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2146,
                        "XARTerminator.rollback",
                        "lTerminator=" + lTerminator);
            }
            // Like commit, this does not delist resources or change the local rollback-only mark.
            lTerminator.rollback();
            if (JTALog.enableAPITrace)
            {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2153,
                        "XARTerminator.rollback"
                );
            }
        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2157,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2158,
                        ex);
            }
            throw ex;
        }
        catch (NO_PERMISSION ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2164,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11010, new Object[] { ex });
            SecurityException se = new SecurityException(
                    lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2169,
                        se);
            }
            throw se;
        }
        catch (TRANSACTION_ROLLEDBACK ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2176,
                        ex);
            }
            // this is Ok.
            if (JTALog.ON_WARNING)
            {
                JTALog.putLog(2L, JTAMessage.KDJE11005,
                        "Ignore this exception.");
            }
        }
        catch (OBJECT_NOT_EXIST ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2184,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] { ex });
            IllegalStateException ise = new IllegalStateException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2189,
                        ise);
            }
            throw ise;
        }
        catch (COMM_FAILURE ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2195,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] { ex });
            SystemException se = new SystemException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2200,
                        se);
            }
            throw se;
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2206,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11011, "cause="
                    + ex);
            SystemException se = new SystemException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2211,
                        se);
            }
            throw se;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2217,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putUnexpectedExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.rollback", 2222,
                        se);
            }
            throw se;
        }

    }

    /**
     * Marks the coordinator rollback-only and, only if that call returns, sets the local mark that
     * getStatus uses. Inactive, TRANSACTION_ROLLEDBACK and OBJECT_NOT_EXIST become
     * IllegalStateException; COMM_FAILURE, other CORBA errors and any other Throwable become
     * SystemException. enlistResource and delistResource call it on XA failures and swallow
     * whatever it throws.
     */
    public void setRollbackOnly() throws IllegalStateException, SystemException
    {
        try
        {
            Object lJtsTransaction = null;

            XARCoordinator lCoordinator = getCoordinator();

            if (JTALog.enableAPITrace)
            {
                JTALog.putRequestTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2243,
                        "XARCoordinator.rollback_only",
                        "lCoordinator=" + lCoordinator);
            }
            lCoordinator.rollback_only();
            if (JTALog.enableAPITrace)
            {
                JTALog.putReceiveTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2250,
                        "XARCoordinator.rollback_only"
                );
            }
            // Set last, so a failed rollback_only leaves the local mark unchanged.
            setRollbackOnlyFlag();
        }
        catch (SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2255,
                        ex);
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2256,
                        ex);
            }
            throw ex;
        }
        catch (Inactive ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2262,
                        ex);
            }
            // Inactive from rollback_only is reported as IllegalStateException KDJE11015, with the
            // cause only in the text.
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11015, "cause=" + ex);
            IllegalStateException ise = new IllegalStateException (lMessage );
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2267,
                        ise);
            }
            throw ise;
        }
        catch (TRANSACTION_ROLLEDBACK ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2273,
                        ex);
            }
            // Unlike rollback, an already rolled-back transaction is an error here and becomes
            // IllegalStateException KDJE11005.
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11005, "cause=" + ex);
            IllegalStateException ise = new IllegalStateException (lMessage );
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2278,
                        ise);
            }
            throw ise;
        }
        catch (OBJECT_NOT_EXIST ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2284,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] { ex });
            IllegalStateException ise = new IllegalStateException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2289,
                        ise);
            }
            throw ise;
        }
        catch (COMM_FAILURE ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2295,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] { ex });
            SystemException se = new SystemException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2300,
                        se);
            }
            throw se;
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2306,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + ex);
            SystemException se = new SystemException(lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2311,
                        se);
            }
            throw se;
        }
        catch (Throwable ex)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2317,
                        ex);
            }
            String lMessage = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + ex);
            SystemException se = new SystemException (lMessage);
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.TransactionImpl.setRollbackOnly", 2322,
                        se);
            }
            throw se;
        }
    }
    
    /**
     * Identity follows the global transaction id, so two instances built for the same id are equal
     * and hash alike. This keeps equals and hashCode consistent when instances are used as map
     * keys or set members.
     */
    public int hashCode()
    {
        return globalTranIdent.hashCode();
    }
    
    public boolean equals(Object other)
    {
        // A non-TransactionImpl argument, including null, is unequal, because instanceof is false
        // for null.
        if (!(other instanceof TransactionImpl))
        {
            return false;
        }
        
        TransactionImpl other2 = (TransactionImpl)other;
        if(!globalTranIdent.equals(other2.globalTranIdent))
        {
            return false;
        }
        
        return true;
    }
    
    // ////////////////////////////////////////////////////////////////////
    // nested class
    // ////////////////////////////////////////////////////////////////////
    private static class XAResourceState
    {
        /**
         * Per-resource record: the xid of the branch the resource works on, and whether that
         * branch is currently associated, suspended or not associated with it. The xid is fixed at
         * construction; only the state changes. A new record starts NOT_ASSOCIATED, and
         * enlistResource sets it to ASSOCIATED right after creating it.
         */
        private int state;
        private Xid xid = null;

        /**
         * State codes held in state. getStateString maps any other value to UNKNOWN STATE.
         */
        public static final int NOT_ASSOCIATED = 0;
        public static final int ASSOCIATED = 1;
        public static final int ASSOCIATION_SUSPENDED = 2;

        public XAResourceState(Xid xid)
        {
            state = NOT_ASSOCIATED;
            this.xid = xid;
        }

        public int getState()
        {
            return state;
        }

        /**
         * No check is made here; callers in the enclosing class pass only the three constants.
         */
        public void setState(int state)
        {
            this.state = state;
        }

        public Xid getXid()
        {
            return xid;
        }

        public String getStateString()
        {
            String xaResouceState = null;
            // Gives a readable state name; the default branch covers values outside the three
            // codes.
            switch (getState())
            {
            case XAResourceState.NOT_ASSOCIATED:
                xaResouceState = "NOT_ASSOCIATED";
                break;
            case XAResourceState.ASSOCIATED:
                xaResouceState = "ASSOCIATED";
                break;
            case XAResourceState.ASSOCIATION_SUSPENDED:
                xaResouceState = "ASSOCIATION_SUSPENDED";
                break;
            default:
                xaResouceState = "UNKNOWN STATE";
                break;
            }
            return xaResouceState;
        }

        public String toString()
        {
            // Combines Object.toString, which includes the class name and identity hash, with the
            // state name and the xid text; xid has to be non-null for this to work.
            return super.toString() + "( state:" + getStateString()
                    + " , xid:" + xid.toString() + " )";
        }
    }

}
