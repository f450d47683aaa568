/*
 * Implements the EJB TimerService for one bean context, but only a stateless session context
 * passes the bean-type check. Each createTimer overload runs the same guard chain (bean type,
 * timeout method, caller status, argument range), builds a single-event or interval timer and
 * hands it to the server-wide schedule manager shared by every instance. With no current
 * transaction the timer goes live at once; inside a transaction it stays pending until a
 * synchronization registered on that transaction reaches commitCreateTimerTx or
 * rollbackCreateTimerTx. getTimers reads the same schedule manager and hides timers whose pending
 * create or cancel is not visible to the caller's transaction.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.ejb.SLSessionContextImpl;
import com.elbelio.software.ejb.ejb.timerservice.callback.EJBTimeoutCallbackProxy;
import com.elbelio.software.ejb.ejb.timerservice.callback.SLSessionTimeoutCallbackProxyImpl;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBException;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * Instances hold no mutable state of their own: both fields are final, and all timer bookkeeping
 * lives in the shared schedule manager and in the timers themselves.
 */
public final class EJBTimerServiceImpl implements TimerService {
    /**
     * Trace IDs come in enter/exit pairs, each exit one above its enter; pair 4 traces
     * createTimer(long, Serializable), pair 3 createTimer(long, long, Serializable), pair 2
     * createTimer(Date, Serializable) and pair 1 createTimer(Date, long, Serializable).
     */
    public static final short PRF_TimerService_ENT_ID1 = -31648;
    public static final short PRF_TimerService_ENT_ID2 = -31646;
    public static final short PRF_TimerService_ENT_ID3 = -31644;
    public static final short PRF_TimerService_ENT_ID4 = -31642;
    public static final short PRF_TimerService_EXI_ID1 = -31647;
    public static final short PRF_TimerService_EXI_ID2 = -31645;
    public static final short PRF_TimerService_EXI_ID3 = -31643;
    public static final short PRF_TimerService_EXI_ID4 = -31641;
    /**
     * Read once in the static initializer, so switching tracing on or off at run time does not
     * affect an already loaded class.
     */
    private static final boolean PRF;
    /**
     * These three labels name the rejected argument in the KDJE43154-E message, so the log shows
     * which value failed the range check.
     */
    private static final String INITIAL_DURATION_NAME = "initial duration";
    private static final String INITIAL_EXPIRATION_NAME = "initial expiration";
    private static final String INTERVAL_DURATION_NAME = "interval duration";
    private static final String CREATE_TIMER_METHOD_NAME = "javax.ejb.TimerService.createTimer";
    private static final String GET_TIMERS_METHOD_NAME = "javax.ejb.TimerService.getTimers";
    /**
     * Supplies the container (for name, transaction manager, timeout-method check) and the
     * j2eeContext status used by the permission check.
     */
    private final EJBContextBase ejbContext;
    /**
     * Fetched from the EJBServer singleton, so every service instance adds to, reads and removes
     * from the same schedule.
     */
    private final EJBTimerScheduleManager scheduleMng;

    /**
     * Creating the service creates no timers; it only binds the context and looks up the shared
     * schedule manager.
     */
    public EJBTimerServiceImpl(EJBContextBase context) {
        super();
        this.ejbContext = context;
        this.scheduleMng = EJBServer.getEJBServerInstance()
                .getEjbTimerScheduleManager();
        return;
    }

    /**
     * Unlike createTimer, this path does no PRF tracing and does not require the bean to have a
     * timeout method.
     */
    public Collection<Timer> getTimers() {
        try {
            // Only a stateless session context passes; any other context type fails with
            // KDJE43159-E before the schedule is touched.
            if (!this.checkBeanType()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43159-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.ejbContext.ejbContainer.getBeanType());
                throw new IllegalStateException(msg);
            }
            // The caller's context status must be 9 or 11 (see
            // checkAccessPermissionForTimerServiceMethod); otherwise KDJE43152-E names the calling
            // method and getTimers.
            if (!this.checkAccessPermissionForTimerServiceMethod()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43152-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.getCallerMethodName(), "javax.ejb.TimerService.getTimers");
                throw new IllegalStateException(msg);
            }
            // The schedule manager is asked by container, and the loop below still compares each
            // timer's container, so a timer from another container is never returned.
            Collection<EJBTimer> timers = this.scheduleMng
                    .getTimers(this.ejbContext.ejbContainer);
            Collection<Timer> results = new ArrayList<Timer>();
            // The caller's transaction decides which pending timers are visible; with no
            // transaction the status stays STATUS_NO_TRANSACTION and is passed as is.
            Transaction tx = this.ejbContext.ejbContainer.transactionManager.transactionManager
                    .getTransaction();
            int txStatus = Status.STATUS_NO_TRANSACTION;
            if (tx != null) {
                txStatus = tx.getStatus();
            }
            EJBTimer.ExecuteStatus executeStatus;
            // The returned list is a new ArrayList built on each call, so callers may change it
            // without touching the schedule.
            for (EJBTimer timer : timers) {
                if (!(timer.getEJBContainer().equals(this.ejbContext.ejbContainer))) {
                    continue;
                }
                // The timer compares its own pending state and related transaction with the
                // caller's transaction and status.
                executeStatus = timer.checkExecuteStatus(tx, txStatus);
                switch (executeStatus) {
                    // Excluded: NONE, a cancel pending in the caller's own transaction, and a
                    // create pending in another transaction or made while the caller has none;
                    // every other execute status is returned.
                    case NONE:
                    case CANCELLING_AND_SAME_TX:
                    case CREATING_AND_DIFF_TX:
                    case CREATING_AND_NO_TX:
                        break;
                    default:
                        results.add(timer);
                }
            }
            return results;
        } catch (SystemException e) {
            ExceptionLog
                    .putCatchTrace("SystemException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.getTimers",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            128);
            throw new EJBException(e);
        } catch (IllegalStateException e) {
            ExceptionLog
                    .putCatchTrace("IllegalStateException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.getTimers",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            131);
            throw e;
        }
    }

    /**
     * Single-event timer that expires duration milliseconds after the call; a duration of 0 is
     * accepted.
     */
    public Timer createTimer(long duration, Serializable info) {
        // Taken before tracing and validation, so the expiry is measured from the moment of the
        // call; e.g. called at 1000 with duration 500, the timer is built with creation time 1000
        // and duration 500.
        long creationTime = System.currentTimeMillis();
        CprfTime cprfTimeEnt = null;
        // Entry trace records the arguments as "duration,info"; the exit or throwable trace below
        // reuses cprfTimeEnt to close this entry.
        if (PRF) {
            StringBuilder sb = new StringBuilder().append(duration).append(',')
                    .append(info);
            cprfTimeEnt = EJBTimerPrfTracer.putTraceEnter(
                    PRF_TimerService_ENT_ID4,
                    this.ejbContext.ejbContainer.ejbClassName, sb.toString());
        }
        try {
            // Guard order is fixed: bean type, timeout method, caller status, then argument range;
            // the first failing check decides the message and exception.
            if (!this.checkBeanType()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43159-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.ejbContext.ejbContainer.getBeanType());
                throw new IllegalStateException(msg);
            }
            // A bean with no timeout method gets KDJE43164-E, since a timer on it could never
            // deliver a callback.
            if (!this.checkTimeoutMethod()) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43164-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName());
                throw new IllegalStateException(msg);
            }
            if (!this.checkAccessPermissionForTimerServiceMethod()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43152-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.getCallerMethodName(),
                                CREATE_TIMER_METHOD_NAME);
                throw new IllegalStateException(msg);
            }
            // Negative durations are rejected: -1 gives IllegalArgumentException with KDJE43154-E,
            // labelled "initial duration" and value "-1".
            if (!this.checkDuration(duration)) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43154-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName(), INITIAL_DURATION_NAME,
                        Long.toString(duration));
                throw new IllegalArgumentException(msg);
            }
            // Each timer gets its own callback proxy bound to this container.
            SingleEventTimerImpl timer = new SingleEventTimerImpl(creationTime,
                    duration, info, this.createCallbackProxy(),
                    this.ejbContext.ejbContainer);
            // The timer enters the schedule before the transaction check, so a failing
            // reserveCreate must remove it again, which rollbackCreateTimerTx does.
            this.scheduleMng.addTimer(timer);
            Transaction tx = this.ejbContext.ejbContainer.transactionManager.transactionManager
                    .getTransaction();
            // Inside a transaction the create is only reserved and completes when the transaction
            // ends; without one the timer becomes EXIST at once.
            if (tx != null) {
                this.reserveCreate(timer, tx);
            } else {
                this.registerTimer(timer);
            }
            if (PRF) {
                EJBTimerPrfTracer.putTraceExit(PRF_TimerService_EXI_ID4,
                        this.ejbContext.ejbContainer.ejbClassName, cprfTimeEnt);
            }
            return timer;
        } catch (SystemException e) {
            ExceptionLog
                    .putCatchTrace("SystemException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            200);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID4,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw new EJBException(e);
        } catch (RollbackException e) {
            ExceptionLog
                    .putCatchTrace("RollbackException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            204);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID4,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw new EJBException(e);
        } catch (RuntimeException e) {
            ExceptionLog
                    .putCatchTrace("RuntimeException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            208);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID4,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw e;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace("Error", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            212);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID4,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw e;
        }
    }

    /**
     * Interval timer: first expiry after initialDuration, then repeating every intervalDuration
     * milliseconds; both may be 0 but not negative.
     */
    public Timer createTimer(long initialDuration, long intervalDuration,
                             Serializable info) {
        long creationTime = System.currentTimeMillis();
        CprfTime cprfTimeEnt = null;
        if (PRF) {
            StringBuilder sb = new StringBuilder().append(initialDuration)
                    .append(',').append(intervalDuration).append(',')
                    .append(info);
            cprfTimeEnt = EJBTimerPrfTracer.putTraceEnter(
                    PRF_TimerService_ENT_ID3,
                    this.ejbContext.ejbContainer.ejbClassName, sb.toString());
        }
        try {
            if (!this.checkBeanType()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43159-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.ejbContext.ejbContainer.getBeanType());
                throw new IllegalStateException(msg);
            }
            if (!this.checkTimeoutMethod()) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43164-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName());
                throw new IllegalStateException(msg);
            }
            if (!this.checkAccessPermissionForTimerServiceMethod()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43152-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.getCallerMethodName(),
                                CREATE_TIMER_METHOD_NAME);
                throw new IllegalStateException(msg);
            }
            // The two durations are checked separately so the message names the failing one;
            // initialDuration -5 with intervalDuration -1 reports only "initial duration".
            if (!this.checkDuration(initialDuration)) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43154-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName(), INITIAL_DURATION_NAME,
                        Long.toString(initialDuration));
                throw new IllegalArgumentException(msg);
            }
            if (!this.checkDuration(intervalDuration)) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43154-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName(), INTERVAL_DURATION_NAME,
                        Long.toString(intervalDuration));
                throw new IllegalArgumentException(msg);
            }
            // Added to the schedule before the transaction decision, the same as the single-event
            // overload.
            IntervalTimerImpl timer = new IntervalTimerImpl(creationTime,
                    initialDuration, intervalDuration, info,
                    this.createCallbackProxy(), this.ejbContext.ejbContainer);
            this.scheduleMng.addTimer(timer);
            Transaction tx = this.ejbContext.ejbContainer.transactionManager.transactionManager
                    .getTransaction();
            if (tx != null) {
                this.reserveCreate(timer, tx);
            } else {
                this.registerTimer(timer);
            }
            if (PRF) {
                EJBTimerPrfTracer.putTraceExit(PRF_TimerService_EXI_ID3,
                        this.ejbContext.ejbContainer.ejbClassName, cprfTimeEnt);
            }
            return timer;
        } catch (SystemException e) {
            ExceptionLog
                    .putCatchTrace("SystemException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            288);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID3,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw new EJBException(e);
        } catch (RollbackException e) {
            ExceptionLog
                    .putCatchTrace("RollbackException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            292);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID3,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw new EJBException(e);
        } catch (RuntimeException e) {
            ExceptionLog
                    .putCatchTrace("RuntimeException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            296);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID3,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw e;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace("Error", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            300);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID3,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw e;
        }
    }

    /**
     * Single-event timer that expires at an absolute date; dates in the past but not before the
     * epoch pass validation.
     */
    public Timer createTimer(Date expiration, Serializable info) {
        long creationTime = System.currentTimeMillis();
        CprfTime cprfTimeEnt = null;
        if (PRF) {
            // StringBuilder.append(Object) writes "null" for a null expiration, so tracing works
            // before the null check below.
            StringBuilder sb = new StringBuilder().append(expiration)
                    .append(',').append(info);
            cprfTimeEnt = EJBTimerPrfTracer.putTraceEnter(
                    PRF_TimerService_ENT_ID2,
                    this.ejbContext.ejbContainer.ejbClassName, sb.toString());
        }
        try {
            if (!this.checkBeanType()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43159-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.ejbContext.ejbContainer.getBeanType());
                throw new IllegalStateException(msg);
            }
            if (!this.checkTimeoutMethod()) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43164-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName());
                throw new IllegalStateException(msg);
            }
            if (!this.checkAccessPermissionForTimerServiceMethod()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43152-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.getCallerMethodName(),
                                CREATE_TIMER_METHOD_NAME);
                throw new IllegalStateException(msg);
            }
            // Rejects null and any date before the epoch; new Date(-1) fails, new Date(0) passes.
            if (!this.checkExpiration(expiration)) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43154-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName(), INITIAL_EXPIRATION_NAME,
                        expiration);
                throw new IllegalArgumentException(msg);
            }
            // Same SingleEventTimerImpl type as the duration overload, built from the absolute
            // date instead.
            SingleEventTimerImpl timer = new SingleEventTimerImpl(creationTime,
                    expiration, info, this.createCallbackProxy(),
                    this.ejbContext.ejbContainer);
            this.scheduleMng.addTimer(timer);
            Transaction tx = this.ejbContext.ejbContainer.transactionManager.transactionManager
                    .getTransaction();
            if (tx != null) {
                this.reserveCreate(timer, tx);
            } else {
                this.registerTimer(timer);
            }
            if (PRF) {
                EJBTimerPrfTracer.putTraceExit(PRF_TimerService_EXI_ID2,
                        this.ejbContext.ejbContainer.ejbClassName, cprfTimeEnt);
            }
            return timer;
        } catch (SystemException e) {
            ExceptionLog
                    .putCatchTrace("SystemException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            369);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID2,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw new EJBException(e);
        } catch (RollbackException e) {
            ExceptionLog
                    .putCatchTrace("RollbackException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            373);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID2,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw new EJBException(e);
        } catch (RuntimeException e) {
            ExceptionLog
                    .putCatchTrace("RuntimeException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            377);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID2,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw e;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace("Error", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            381);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID2,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw e;
        }
    }

    /**
     * Interval timer whose first expiry is an absolute date, then repeating every intervalDuration
     * milliseconds.
     */
    public Timer createTimer(Date initialExpiration, long intervalDuration,
                             Serializable info) {
        long creationTime = System.currentTimeMillis();
        CprfTime cprfTimeEnt = null;
        if (PRF) {
            StringBuilder sb = new StringBuilder().append(initialExpiration)
                    .append(',').append(intervalDuration).append(',')
                    .append(info);
            cprfTimeEnt = EJBTimerPrfTracer.putTraceEnter(
                    PRF_TimerService_ENT_ID1,
                    this.ejbContext.ejbContainer.ejbClassName, sb.toString());
        }
        try {
            if (!this.checkBeanType()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43159-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.ejbContext.ejbContainer.getBeanType());
                throw new IllegalStateException(msg);
            }
            if (!this.checkTimeoutMethod()) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43164-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName());
                throw new IllegalStateException(msg);
            }
            if (!this.checkAccessPermissionForTimerServiceMethod()) {
                String msg = EJBTimerLogger
                        .logErrorAndGetMessage("KDJE43152-E",
                                this.ejbContext.ejbContainer.getEJBName(),
                                this.getCallerMethodName(),
                                CREATE_TIMER_METHOD_NAME);
                throw new IllegalStateException(msg);
            }
            // Expiration is checked before the interval, so a null date with a negative interval
            // reports "initial expiration".
            if (!this.checkExpiration(initialExpiration)) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43154-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName(), INITIAL_EXPIRATION_NAME,
                        initialExpiration);
                throw new IllegalArgumentException(msg);
            }
            if (!this.checkDuration(intervalDuration)) {
                String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43154-E",
                        this.ejbContext.ejbContainer.getEJBName(),
                        this.getCallerMethodName(), INTERVAL_DURATION_NAME,
                        Long.toString(intervalDuration));
                throw new IllegalArgumentException(msg);
            }
            // Only this overload and createTimer(long, long, Serializable) build an
            // IntervalTimerImpl.
            IntervalTimerImpl timer = new IntervalTimerImpl(creationTime,
                    initialExpiration, intervalDuration, info,
                    this.createCallbackProxy(), this.ejbContext.ejbContainer);
            this.scheduleMng.addTimer(timer);
            Transaction tx = this.ejbContext.ejbContainer.transactionManager.transactionManager
                    .getTransaction();
            if (tx != null) {
                this.reserveCreate(timer, tx);
            } else {
                this.registerTimer(timer);
            }
            if (PRF) {
                EJBTimerPrfTracer.putTraceExit(PRF_TimerService_EXI_ID1,
                        this.ejbContext.ejbContainer.ejbClassName, cprfTimeEnt);
            }
            return timer;
        } catch (SystemException e) {
            ExceptionLog
                    .putCatchTrace("SystemException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            455);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID1,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw new EJBException(e);
        } catch (RollbackException e) {
            ExceptionLog
                    .putCatchTrace("RollbackException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            459);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID1,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw new EJBException(e);
        } catch (RuntimeException e) {
            ExceptionLog
                    .putCatchTrace("RuntimeException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            463);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID1,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw e;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace("Error", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.createTimer",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            467);
            if (PRF) {
                EJBTimerPrfTracer.putTraceThrowable(PRF_TimerService_EXI_ID1,
                        this.ejbContext.ejbContainer.ejbClassName,
                        cprfTimeEnt, e);
            }
            throw e;
        }
    }

    /**
     * Any context that is not an SLSessionContextImpl, including subclasses of other context
     * types, fails this check.
     */
    private final boolean checkBeanType() {
        return (this.ejbContext instanceof SLSessionContextImpl);
    }

    private boolean checkTimeoutMethod() {
        return this.ejbContext.ejbContainer.hasTimeoutMethod();
    }

    /**
     * Only context status values 9 and 11 permit TimerService calls; every other status makes the
     * public methods throw IllegalStateException.
     */
    private final boolean checkAccessPermissionForTimerServiceMethod() {
        switch (this.ejbContext.j2eeContext.status) {
            case 9:
            case 11:
                return true;
            default:
                return false;
        }
    }

    /**
     * Inclusive at zero: 0 passes, -1 fails; there is no upper bound, so Long.MAX_VALUE passes.
     */
    private boolean checkDuration(long duration) {
        if (0L <= duration) {
            return true;
        }
        return false;
    }

    /**
     * Null is tested first so getTime is never called on a null date.
     */
    private boolean checkExpiration(Date expiration) {
        if (expiration != null && expiration.getTime() >= 0L) {
            return true;
        }
        return false;
    }

    /**
     * A new proxy per timer, tied to this container rather than to the bean instance that asked
     * for the timer.
     */
    private EJBTimeoutCallbackProxy createCallbackProxy() {
        return new SLSessionTimeoutCallbackProxyImpl(this.ejbContext.ejbContainer);
    }

    /**
     * Acts only on a timer still in CREATING, so a second call, or a call after a rollback set
     * NONE, changes nothing and does not register twice.
     */
    private void registerTimer(EJBTimer timer) {
        if (timer.getStatus() == EJBTimerStatus.CREATING) {
            // Status becomes EXIST before the schedule manager registers the timer.
            timer.setStatus(EJBTimerStatus.EXIST);
            this.scheduleMng.registerTimer(timer);
            if (LogOutput.MSGLOG_INFORMATION) {
                EJBTimerLogger.logInfo("KDJE43148-I",
                        this.ejbContext.ejbContainer.getEJBName());
            }
        }
    }

    /**
     * Reserves a create inside the caller's transaction; on any failure the timer is pulled back
     * out of the schedule before the exception leaves.
     */
    private void reserveCreate(EJBTimer timer, Transaction tx) throws IllegalStateException, RollbackException, SystemException {
        // Set first so that even a failure below leaves a related transaction to clear, and so
        // getTimers can compare the pending create with later callers' transactions.
        timer.setRelatedTx(tx);
        try {
            int txStatus = tx.getStatus();
            // Only an active or rollback-marked transaction may take the create; e.g. a
            // transaction already committing gets KDJE43163-E.
            if (txStatus != Status.STATUS_ACTIVE &&
                    txStatus != Status.STATUS_MARKED_ROLLBACK) {
                String msg = EJBTimerLogger.logErrorAndGetMessage(
                        "KDJE43163-E", CREATE_TIMER_METHOD_NAME);
                throw new IllegalStateException(msg);
            }
            // A registration refused with IllegalStateException is reported with the same
            // KDJE43163-E message as the status check.
            try {
                // The synchronization gets both this service and the timer, so it can reach the
                // public commit and rollback methods below.
                tx.registerSynchronization(new EJBTimerCreateSynchronization(
                        this, timer));
            } catch (IllegalStateException e) {
                String msg = EJBTimerLogger.logErrorAndGetMessage(
                        "KDJE43163-E", CREATE_TIMER_METHOD_NAME);
                throw new IllegalStateException(msg);
            }
        } catch (RollbackException e) {
            ExceptionLog
                    .putCatchTrace("RollbackException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.reserveCreate",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            605);
            this.rollbackCreateTimerTx(timer);
            throw new EJBException(e);
        } catch (SystemException e) {
            ExceptionLog
                    .putCatchTrace("SystemException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.reserveCreate",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            609);
            this.rollbackCreateTimerTx(timer);
            throw new EJBException(e);
        } catch (RuntimeException e) {
            ExceptionLog
                    .putCatchTrace("RuntimeException", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.reserveCreate",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            613);
            this.rollbackCreateTimerTx(timer);
            throw e;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace("Error", e,
                            "com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl.reserveCreate",
                            "com/elbelio/software/ejb/ejb/timerservice/EJBTimerServiceImpl.java",
                            617);
            this.rollbackCreateTimerTx(timer);
            throw e;
        }
    }

    /**
     * Public so it can be called from outside this class when the owning transaction commits: the
     * reserved timer goes live, then its transaction link is cleared.
     */
    public void commitCreateTimerTx(EJBTimer timer) {
        this.registerTimer(timer);
        timer.setRelatedTx(null);
    }

    /**
     * Undoes the reservation: status NONE, removal from the shared schedule by primary key, and
     * the transaction link cleared; reserveCreate calls it on its own failures.
     */
    public void rollbackCreateTimerTx(EJBTimer timer) {
        timer.setStatus(EJBTimerStatus.NONE);
        this.scheduleMng.removeTimer(timer.getTimerPrimaryKey());
        timer.setRelatedTx(null);
    }

    /**
     * Used only in error messages; returns "n/a" when no method context is set, e.g. outside a
     * business method call.
     */
    private String getCallerMethodName() {
        J2EEContext j2eeContext = this.ejbContext.j2eeContext;
        return (j2eeContext.methodContext != null) ? j2eeContext.methodContext.method
                .getName() : "n/a";
    }

    /**
     * Output has the form ClassName@hexHash(ejbContext=...), using the context's own toString.
     */
    @Override
    public String toString() {
        return new StringBuilder(this.getClass().getName()).append('@')
                .append(Integer.toHexString(this.hashCode())).append(
                '(').append("ejbContext=").append(this.ejbContext).append(')')
                .toString();
    }

    static {
        // Tracing is fixed at class load; when false, the createTimer methods skip every trace
        // call and cprfTimeEnt stays null.
        PRF = CprfWrapper.PRF_ENABLED;
    }
}
