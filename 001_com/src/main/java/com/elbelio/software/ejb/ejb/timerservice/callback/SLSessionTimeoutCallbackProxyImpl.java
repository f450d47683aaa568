/*
 * Runs an EJB timer's timeout method on a pooled stateless session bean context and decides what
 * the timer service should do next. callback brackets the call with __preinvoke and __postinvoke.
 * __preinvoke takes a flow-rate slot, a pooled context, invocation state, injection and a
 * transaction step by step, and hands any failure to __undo, which reverses only the steps already
 * done. __postinvoke reverses all of them after the call. checkTransaction compares the thread's
 * transaction with the timer's, and either registers a cancel Synchronization or locks the timer
 * and releases it directly or on transaction completion; both kinds of Synchronization can set
 * successful on commit. result then turns the successful and retry flags, the timer status and the
 * inherited retry counter into REMOVED, RESCHEDULE, DELETE or RETRY.
 */
package com.elbelio.software.ejb.ejb.timerservice.callback;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.ejb.EJBLogger;
import com.elbelio.software.ejb.ejb.SLSessionContextImpl;
import com.elbelio.software.ejb.ejb.callback.CallbackWrapper;
import com.elbelio.software.ejb.ejb.callback.EjbTimeoutListener;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimer;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerLogger;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerPrfTracer;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerStatus;
import com.elbelio.software.ejb.ejb.timerservice.IntervalTimerImpl;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.server.EJBCallbackMethodException;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.util.CprfWrapper;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

public final class SLSessionTimeoutCallbackProxyImpl extends EJBTimeoutCallbackProxy {
    /**
     * Log-level and performance-trace switches, fixed when the class is initialized; ERR guards
     * the entering-timeout log in __preinvoke and PRF guards every EJBTimerPrfTracer call in
     * callback.
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    private static final boolean WAR = LogOutput.MTLOG_WARNING;
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;
    private static final boolean DBG = LogOutput.MTLOG_DEBUG;
    private static final boolean PRF = CprfWrapper.PRF_ENABLED;

    /**
     * Outcome flags for the current callback, reset at its start. successful is set by
     * checkTransaction or, on commit, by a registered Synchronization; retry is cleared only when
     * the timer's status is NONE after the call. result reads both to pick the return value.
     */
    protected boolean successful = true;
    protected boolean retry = false;

    public SLSessionTimeoutCallbackProxyImpl(EJBContainer ejbContainer) {
        super(ejbContainer);
    }

    /**
     * Returns the timer service's next action for one expiry. The timeout method is called only
     * when the pooled context is an SLSessionContextImpl; otherwise the call is skipped and
     * successful stays false. Errors from the call or from __postinvoke are caught, traced and fed
     * into result rather than propagated.
     */
    @Override
    public final EJBTimeoutCallbackResult callback(EJBTimer timer) {
        J2EEContext j2eeContext = null;
        Throwable throwable = null;
        // Start pessimistic: the expiry counts as failed but retryable until checkTransaction or a
        // transaction Synchronization shows otherwise.
        successful = false;
        retry = true;
        // =========================================================================
        // START PRF TRACE 26
        // timeout
        // =========================================================================
        CprfTime prfTime = null;
        // The outer trace opens only when isLevelB(26) holds; otherwise prfTime stays null, which
        // the inner trace uses to decide whether to open its own trace context.
        if (PRF && CprfWrapper.isLevelB(26)) {
            prfTime = EJBTimerPrfTracer.putTraceEnterAndSet(
                (short) -31636,
                ejbContainer.ejbClassName, 
                null);
        }
        try {
            // On failure __undo has already cleaned up and rethrown, so j2eeContext stays null and
            // the outer catch does not call __postinvoke.
            j2eeContext = __preinvoke();
            Object obj = j2eeContext.moduleContext;
            if (null != obj && obj instanceof SLSessionContextImpl) {
                // The bean's timeout method is reached through the context's callback wrapper,
                // cast to EjbTimeoutListener below.
                CallbackWrapper wrapper = ((SLSessionContextImpl) obj).callbackWrapper;
                // =========================================================================
                // START PRF TRACE 26
                // timeout service
                // =========================================================================
                CprfTime prfTime2 = null;
                if (PRF) {
                    // With the outer trace open the inner one nests under it; otherwise it opens
                    // with putTraceEnterAndSet.
                    if (prfTime != null) {
                        prfTime2 = EJBTimerPrfTracer.putTraceEnter((short) -31638,
                            ejbContainer.ejbClassName, null);
                    } else {
                        prfTime2 = EJBTimerPrfTracer.putTraceEnterAndSet((short) -31638,
                            ejbContainer.ejbClassName, null);
                    }
                }
                try {
                    if (LogOutput.MSGLOG_INFORMATION) EJBTimerLogger.logInfo("KDJE43151-I", ejbContainer.getEJBName());
                    ((EjbTimeoutListener) wrapper).ejbTimeout(timer);
                    // Must run right after the timeout method on the same thread and before
                    // __postinvoke completes the transaction, so the transaction it inspects is
                    // the one the method ran in.
                    checkTransaction(timer);
                    // =========================================================================
                    // END PRF TRACE 26
                    // timeout service
                    // =========================================================================
                    if (PRF) {
                        EJBTimerPrfTracer.putTraceExit((short) -31637,
                            ejbContainer.ejbClassName, prfTime2);
                    }
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t,
                        "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.callback", 
                        "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 129);

                    // Records the failure for result before the throwable leaves this block.
                    successful = false;

                    // =========================================================================
                    // END PRF TRACE 26
                    // throwable
                    // =========================================================================
                    if (PRF) {
                        // The inner trace is closed with the throwable here because the normal
                        // exit above is skipped.
                        EJBTimerPrfTracer.putTraceThrowable((short) -31637,
                            ejbContainer.ejbClassName,
                            prfTime2, t);
                    }
                    // Rethrown so the outer catch can pass it to __postinvoke as the context's
                    // exception.
                    throw t;
                }
            }
            // Completing the transaction here can fire a Synchronization registered by
            // checkTransaction, which sets successful on commit, so result is read only after this
            // call.
            throwable = __postinvoke(j2eeContext);
            // A throwable returned by __postinvoke has already had its cleanup; throwable is left
            // non-null so the catch below does not run __postinvoke a second time.
            if (null != throwable) throw throwable;
            EJBTimeoutCallbackResult ret = result(timer);
            // =========================================================================
            // END PRF TRACE 26
            // timeout
            // =========================================================================
            if (PRF && CprfWrapper.isLevelB(26)) {
                // The outer trace is closed on both the normal and the error return, under the
                // same condition that opened it.
                EJBTimerPrfTracer.putTraceExit(
                    (short) -31635,
                    ejbContainer.ejbClassName, 
                    prfTime);
            }
            return ret;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.callback", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 150);

            // Cleanup runs only when __preinvoke succeeded (j2eeContext set) and the error did not
            // come from __postinvoke itself. Recording t on the context lets __postinvoke judge it
            // a system exception and discard rather than pool the bean context; its return value
            // is not used here.
            if (null != j2eeContext && null == throwable) {
                j2eeContext.exception = t;
                __postinvoke(j2eeContext);
            }
            // Unless successful was already set, this takes result's failure branch: RETRY while
            // retries remain, a reschedule or delete once the limit is reached, or REMOVED for a
            // timer with status NONE.
            EJBTimeoutCallbackResult ret = result(timer);
            // =========================================================================
            // END PRF TRACE 26
            // timeout
            // =========================================================================
            if (PRF && CprfWrapper.isLevelB(26)) {
                EJBTimerPrfTracer.putTraceExit(
                    (short) -31635,
                    ejbContainer.ejbClassName, 
                    prfTime);
            }
            return ret;
        }
    }
    
    // =========================================================================
    // preinvoke processing
    // =========================================================================
    protected final J2EEContext __preinvoke() throws Throwable {
        // Each acquisition step below has its own catch that hands __undo the status of the
        // failing step; for every status used here __undo rethrows, so a failure stops the
        // sequence and only completed steps are undone.
        MethodContext methodContext = null;
        EJBContextBase ejbContext = null;
        J2EEContext j2eeContext = null;
        // Checked before the flow-rate slot is taken, so if the call is rejected here nothing
        // needs undoing.
        if (ejbContainer.isBlockaded) {
            EJBExceptionProcesser.throwEJBException("KDJE43130-E",
                new String[] { ejbContainer.applicationContainer.getApplicationName(), ejbContainer.getEJBName() });
        }
        // Every timer callback uses the same method context for the timed-object interface, which
        // is passed to reset below.
        methodContext = ejbContainer.methodManager.getMethodContext(
            MethodContext.InterfaceType.EJB_TIMEDOBJECT, 0);

        // checking flow rate
        try {
            // Takes a flow-rate slot that must be matched by out(), performed later by __undo or
            // __postinvoke.
            ejbContainer.invocationManager.in();
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable", throwable,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__preinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 201);

            // j2eeContext is still null here, which is fine because CHECKING_FLOWRATE undoes
            // nothing.
            __undo(PreinvokeStatus.CHECKING_FLOWRATE, j2eeContext, throwable);
        }

        // getting EJBContext
        try {
            ejbContext = (EJBContextBase) ejbContainer.ejbContextPool.get();
            j2eeContext = ejbContext.j2eeContext;
        } catch (Throwable throwable) {
            // an EnteringTimeoutException may arrive wrapped in an EJBCallbackMethodException
            Throwable t = throwable;
            if (t instanceof EJBCallbackMethodException) {
                t = t.getCause();
            }
            // A pool wait timeout is logged with its timeout and wait time, then replaced by a new
            // EnteringTimeoutException whose message names the application, the bean and the
            // pool's instance timeout.
            if (t instanceof EnteringTimeoutException) {
                if (ERR) EJBLogger.KDJE24909(((EnteringTimeoutException) t).getTimeout(),
                    ((EnteringTimeoutException) t).getWaitTime(), ejbContainer.ejbName);
                String detail = EJBLogger.KDJE43144(
                    ejbContainer.applicationName, ejbContainer.ejbName, 
                    ejbContainer.ejbContextPool.instanceTimeout);
                t = new EnteringTimeoutException(detail);
            }
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__preinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 217);

            // j2eeContext is still null here; GETTING_EJBCONTEXT only returns the flow-rate slot.
            // Any other throwable unwrapped from EJBCallbackMethodException is rethrown without
            // its wrapper.
            __undo(PreinvokeStatus.GETTING_EJBCONTEXT, j2eeContext, t);
        }
        // constructing environment
        try {
            // From here on the context exists, so every failure releases or discards it in __undo.
            ejbContext.reset(methodContext);
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable", throwable,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__preinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 226);

            __undo(PreinvokeStatus.CONSTRUCTING_ENVIRONMENT, j2eeContext, throwable);
        }
        // starting invocation management
        try {
            ejbContainer.invocationManager.start(j2eeContext);
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable", throwable,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__preinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 235);

            __undo(PreinvokeStatus.STARTING_INVOCATION, j2eeContext, throwable);
        }
        // setting invocation information
        try {
            // start and set are undone separately: a failure in set makes __undo call end but not
            // unset, and a failure in start calls neither.
            ejbContainer.invocationManager.set(j2eeContext);
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable", throwable,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__preinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 244);

            __undo(PreinvokeStatus.SETTING_ENVIRONMENT, j2eeContext, throwable);
        }
        // injecting dependency
        try {
            ejbContainer.diManager.inject(j2eeContext.ejb, ejbContext, false);
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable", throwable,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__preinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 254);

            __undo(PreinvokeStatus.INJECTING_DEPENDENCY, j2eeContext, throwable);
        }
        // begin transaction
        try {
            // Last acquisition step; a failure here is the only case in which __undo calls
            // complete on the transaction.
            ejbContainer.transactionManager.begin(j2eeContext);
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable", throwable,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__preinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 265);

            __undo(PreinvokeStatus.BEGINNING_TRANSACTION, j2eeContext, throwable);
        }
        // The thread monitor starts only after every step has succeeded and is stopped first in
        // __postinvoke, so __undo never has to stop it.
        if (MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.startMonitor();
        }
        return j2eeContext;
    }

    /**
     * The cases are ordered in reverse of the __preinvoke steps and fall through on purpose.
     * Entering at a step undoes that step's predecessors down to the flow-rate entry. For example,
     * an injection failure unsets the invocation information, ends the invocation, releases or
     * discards the context, and calls out().
     * Cleanup errors are only traced, and the original throwable is always rethrown.
     */
    protected final void __undo(PreinvokeStatus status, J2EEContext context, Throwable throwable) throws Throwable {
        // context is null for the two earliest failure points, and their cases never read
        // ejbContext.
        EJBContextBase ejbContext
            = null != context ? (EJBContextBase) context.moduleContext : null;
        switch (status) {
        case BEGINNING_TRANSACTION:
            // completes transaction
            try {
                ejbContainer.transactionManager.complete(context);
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__undo", 
                    "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 308);

            }
            // ===> there is no break and continues to next case .

        case INJECTING_DEPENDENCY:
            // clears invocation information
            try {
                ejbContainer.invocationManager.unset(context);
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__undo", 
                    "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 318);

            }
            // ---> there is no break and continues to next case .

        case SETTING_ENVIRONMENT:
            // ends invocation
            try {
                ejbContainer.invocationManager.end(context);
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__undo", 
                    "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 322);

            }
            // Only failures at SETTING_ENVIRONMENT or later convert the throwable to its cause;
            // when a case below is entered directly, the raw throwable is tested and rethrown.
            throwable = ejbContainer.exceptionManager.toCause(throwable);
            // ---> there is no break and continues to next case .

        case STARTING_INVOCATION:
        case CONSTRUCTING_ENVIRONMENT:
            // judges if system exception has occured
            boolean sysEx = ejbContainer.exceptionManager.isSystemException(throwable);

            // releases EJBContext object to pool or discards it
            try {
                // A system exception discards the context instead of returning it to the pool;
                // otherwise the context is cleared before it is released.
                if (false == sysEx) {
                    ejbContext.clear();
                    ejbContainer.ejbContextPool.release(ejbContext);
                } else {
                    ejbContainer.ejbContextPool.discard(ejbContext);
                }
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__undo", 
                    "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 344);

            }
            // ---> there is no break and continues to next case .

        case GETTING_EJBCONTEXT:
            // end flow rate
            try {
                ejbContainer.invocationManager.out();
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__undo", 
                    "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 360);

            }
            // throws the throwable
            throw throwable;

        // The flow-rate slot was never taken, so out() must not be called here.
        case CHECKING_FLOWRATE:
            // nothing to clean up yet
            throw throwable;

        }
    }

    /**
     * Reverses the __preinvoke steps in reverse order after the call and returns the throwable to
     * report, or null. Failures in complete, unset and end are stored as causes in
     * context.exception, each replacing the last: if complete fails with X and end with Y, the
     * cause of Y is returned. Later steps still run after an earlier one fails.
     */
    protected final Throwable __postinvoke(J2EEContext context) {
        Throwable throwable = null;
        if (MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.stopMonitor();
        }

        EJBContextBase ejbContext = (EJBContextBase)
            context.moduleContext;

        // completes transaction
        try {
            ejbContainer.transactionManager.complete(context);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__postinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 405);

            context.exception = ejbContainer.exceptionManager.toCause(t);
        }
        // clears invocation information
        try {
            ejbContainer.invocationManager.unset(context);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__postinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 415);

            context.exception = ejbContainer.exceptionManager.toCause(t);
        }
        // ends invocation management
        try {
            ejbContainer.invocationManager.end(context);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__postinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 425);

            context.exception = ejbContainer.exceptionManager.toCause(t);
        }
        // Includes an exception set beforehand by callback's catch, unless one of the steps above
        // replaced it.
        throwable = context.exception;
        // Cleared before the context goes back to the pool; the caller gets the value through the
        // return instead.
        context.exception = null; // ** thd reuse**

        // judges if system exception has occured
        boolean sysEx = ejbContainer.exceptionManager.isSystemException(throwable);

        // releases EJBContext object to SLSessionContextPool  or discards it
        try {
            if (false == sysEx) {
                // On success the transaction state is cleared only when EJBContainer.CLEANABLE is
                // set; after a system exception it is always cleared before the context is
                // discarded.
                if (EJBContainer.CLEANABLE) ejbContainer.transactionManager.clear(context);
                ejbContext.clear();
                ejbContainer.ejbContextPool.release(ejbContext);
            } else {
                ejbContainer.transactionManager.clear(context);
                ejbContainer.ejbContextPool.discard(ejbContext);
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__postinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 449);

        }
        // end flow rate
        try {
            // Balances the in() taken in __preinvoke and runs last, after the context has been
            // released or discarded.
            ejbContainer.invocationManager.out();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.__postinvoke", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 463);

        }
        return throwable;
    }

    /**
     * Settles the expiry's outcome against the transaction the timeout method left on the thread.
     * If the timer is being cancelled under that same transaction, success waits on its commit.
     * Otherwise the timer is locked, and each path below releases it, either at once or in
     * CurrentTxSynchronization.afterCompletion.
     */
    private void checkTransaction(EJBTimer timer) {
        Transaction txBefore    = null;
        Transaction txAfter     = null;

        // The transaction associated with the timer, compared by identity with the current one
        // below.
        txBefore = timer.getRelatedTx();
        try {
            // A SystemException is only traced and leaves txAfter null, which the checks below
            // treat as no transaction.
            txAfter = ejbContainer.transactionManager.transactionManager.getTransaction();
        } catch (SystemException e) {
            ExceptionLog.putCatchTrace("SystemException", e,
                "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.checkTransaction", 
                "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 486);
    
        }

        // Both must be the same non-null transaction object; no timer lock is taken in this
        // branch, so CurrentTxCancelSynchronization has nothing to release.
        if (  (timer.getStatus() == EJBTimerStatus.CANCELLING)
            &&(txAfter != null)
            &&(txBefore != null)
            &&(txAfter == txBefore)) {

            try {
                int txStatus = txAfter.getStatus();
                // A Synchronization is registered only while the transaction can still complete; a
                // transaction marked for rollback cannot commit, so successful stays false.
                if ((txStatus == Status.STATUS_ACTIVE)||(txStatus == Status.STATUS_MARKED_ROLLBACK)) {
                    txAfter.registerSynchronization(new CurrentTxCancelSynchronization(this));
                }
            } catch (IllegalStateException ie) {
                // already completed
            } catch (Throwable ignore) {
                ExceptionLog.putCatchTrace("Throwable", ignore,
                    "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.checkTransaction", 
                    "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 504);

            }
        } else {
            timer.lock();
            // Status NONE after the call: work in the current transaction is marked for rollback
            // and retry is cleared, so result returns REMOVED.
            if (timer.getStatus() == EJBTimerStatus.NONE) {
                if (txAfter != null) {
                    try {
                        txAfter.setRollbackOnly();
                    } catch (IllegalStateException ie) {
                        // already completed
                    } catch (SystemException se) {
                    } catch (Throwable ignore) {
                        ExceptionLog.putCatchTrace("Throwable", ignore,
                            "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.checkTransaction", 
                            "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 527);

                    }
                }
                timer.release();
                retry = false;
            } else {
                // Without a transaction there is nothing to wait for, so the expiry counts as
                // successful at once.
                if (txAfter == null) {
                    successful = true;
                    timer.release();
                } else {
                    try {
                        int txStatus = txAfter.getStatus();
                        // Example: an active transaction gets a CurrentTxSynchronization; on
                        // commit successful becomes true and the lock is released, on rollback
                        // only the lock is released and result sees a failure. Any other status
                        // means completion is already past, so the lock is released now and
                        // successful stays false.
                        if ((txStatus == Status.STATUS_ACTIVE)||(txStatus == Status.STATUS_MARKED_ROLLBACK)) {
                            txAfter.registerSynchronization(new CurrentTxSynchronization(this, timer));
                        } else {
                            timer.release();
                        }
                    } catch (IllegalStateException ie) {
                        // already completed
                        timer.release();
                    } catch (Throwable ignore) {
                        ExceptionLog.putCatchTrace("Throwable", ignore,
                            "com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl.checkTransaction", 
                            "com/elbelio/software/ejb/ejb/timerservice/callback/SLSessionTimeoutCallbackProxyImpl.java", 560);

                        timer.release();
                    }
                }
            }
        }
    }

    private EJBTimeoutCallbackResult result(EJBTimer timer) {
        // Success resets the inherited retry counter; a timer with status NONE is reported
        // REMOVED, an interval timer is rescheduled and any other timer is deleted.
        if (successful) {
            clearRetryCount();
            if (timer.getStatus() == EJBTimerStatus.NONE) {
                return EJBTimeoutCallbackResult.REMOVED;
            } else if (timer instanceof IntervalTimerImpl) {
                return EJBTimeoutCallbackResult.RESCHEDULE;
            } else {
                return EJBTimeoutCallbackResult.DELETE;
            }
        } else {
            // Failures that are not retried log a warning chosen by the inherited
            // bmtOrNotSupported flag and remove the timer.
            if (!retry || timer.getStatus() == EJBTimerStatus.NONE) {
                if (bmtOrNotSupported) {
                    EJBTimerLogger.logErrorAndGetMessage("KDJE43160-W", ejbContainer.getEJBName());
                } else {
                    EJBTimerLogger.logErrorAndGetMessage("KDJE43161-W", ejbContainer.getEJBName());
                }
                return EJBTimeoutCallbackResult.REMOVED;
            } else if (isRetryCountMax()) {
                clearRetryCount();
                EJBTimerLogger.logErrorAndGetMessage("KDJE43156-E", ejbContainer.getEJBName(), Long.toString(getRetryCountMax()));
                if (timer instanceof IntervalTimerImpl) {
                    return EJBTimeoutCallbackResult.RESCHEDULE;
                } else {
                    return EJBTimeoutCallbackResult.DELETE;
                }
            } else {
                incrementRetryCount();
                EJBTimerLogger.logErrorAndGetMessage("KDJE43155-W", ejbContainer.getEJBName(), Long.toString(getRetryCount()));
                return EJBTimeoutCallbackResult.RETRY;
            }
        }
    }

    /**
     * Registered by checkTransaction after it locked the timer; it releases that lock once the
     * transaction completes, whatever the outcome.
     */
    protected class CurrentTxSynchronization implements Synchronization {
        private final SLSessionTimeoutCallbackProxyImpl proxy;
        private final EJBTimer timer;
        public CurrentTxSynchronization(SLSessionTimeoutCallbackProxyImpl proxy, EJBTimer timer) {
            super();
            this.proxy = proxy;
            this.timer = timer;
        }

        public void beforeCompletion() { // nothing to do
        }

        public void afterCompletion(int status) {
            // Only a commit marks the expiry successful; after a rollback successful keeps the
            // value callback gave it.
            if (status == Status.STATUS_COMMITTED) {
                proxy.successful = true;
            }
            timer.release();
        }
    }

    /**
     * Registered when the timer is being cancelled under the transaction the timeout ran in; no
     * timer lock was taken, so on commit it only records success.
     */
    protected class CurrentTxCancelSynchronization implements Synchronization {
        private final SLSessionTimeoutCallbackProxyImpl proxy;
        public CurrentTxCancelSynchronization(SLSessionTimeoutCallbackProxyImpl proxy) {
            super();
            this.proxy = proxy;
        }

        public void beforeCompletion() { // nothing to do
        }

        public void afterCompletion(int status) {
            if (status == Status.STATUS_COMMITTED) {
                proxy.successful = true;
            }
        }
    }

}
