/*
 * Base class for timer-callback proxies: subclasses implement callback, which takes a fired
 * EJBTimer and returns an EJBTimeoutCallbackResult. The constructor binds the owning container,
 * gets the timer schedule manager from the server singleton, and reads that manager's maximum
 * retry count once. It also looks up the container's timed-object method context and sets
 * bmtOrNotSupported for transaction attribute 1 or 0. The retry counter belongs to each proxy
 * instance and changes only through incrementRetryCount and clearRetryCount, which subclasses call
 * around retries.
 */
package com.elbelio.software.ejb.ejb.timerservice.callback;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimer;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerScheduleManager;
import com.elbelio.software.ejb.server.EJBServer;

/**
 * Base class for invoking the timeout callback of a TimedObject.
 * Keeps a retry counter that subclasses can use.
 */
public abstract class EJBTimeoutCallbackProxy {

    public static final short PRF_TIMEOUT_CALLBACK_ENT_ID = -31638;

    public static final short PRF_TIMEOUT_CALLBACK_EXI_ID = -31637;

    public static final short PRF_TIMEOUT_ENT_ID          = -31636;

    public static final short PRF_TIMEOUT_EXI_ID          = -31635;

    protected enum PreinvokeStatus {
        CHECKING_STATUS,
        CHECKING_FLOWRATE,
        GETTING_J2EECONTEXT,
        GETTING_EJBCONTEXT,
        CONSTRUCTING_ENVIRONMENT,
        STARTING_INVOCATION,
        SETTING_ENVIRONMENT,
        CHECKING_REMOVEINTX,
        BEGINNING_TRANSACTION,
        ACTIVATING_ENTERPRISEBEAN,
        INJECTING_DEPENDENCY
    }

    protected enum PostinvokeStatus {
        UNKNOWN,
        TRANSACTION_MANAGER_COMPLETE,
        INVOCATION_MANAGER_UNSET,
        INVOCATION_MANAGER_END,
        STATE_MANAGER_DISCARD,
        STATE_MANAGER_RELEASE,
        STATE_MANAGER_REMOVE,
        EJB_CONTEXT_POOL_RELEASE,
        EJB_CONTEXT_POOL_DISCARD,
        INVOCATION_MANAGER_OUT
    }

    protected enum UndoStatus {
        TRANSACTION_MANAGER_COMPLETE,
        INVOCATION_MANAGER_UNSET,
        INVOCATION_MANAGER_END,
        STATE_MANAGER_DISCARD,
        STATE_MANAGER_RELEASE,
        EJB_CONTEXT_POOL_RELEASE,
        EJB_CONTEXT_POOL_DISCARD,
        INVOCATION_MANAGER_OUT
    }

    /**
     * Starts at 0, and isRetryCountMax compares it against MAX_RETRY_COUNT.
     */
    private long retryCount = 0;

    /**
     * A reference to the EJB container.
     */
    protected final EJBContainer ejbContainer;

    private final EJBTimerScheduleManager manager;

    /**
     * Fixed at construction, so a later change to the manager's limit does not reach an existing
     * proxy.
     */
    private final long MAX_RETRY_COUNT;

    /**
     * Package-visible and written only by the constructor, so subclasses outside this package
     * cannot read it directly.
     */
    boolean bmtOrNotSupported = false;

    /**
     * Constructs a proxy that is used to invoke the timeout callback.
     * @param container The EJB container that owns the bean.
     */
    public EJBTimeoutCallbackProxy(EJBContainer container) {

        this.ejbContainer = container;

        // Requires the EJBServer instance and its schedule manager to exist before any proxy is
        // built.
        manager = EJBServer.getEJBServerInstance().getEjbTimerScheduleManager();

        MAX_RETRY_COUNT = manager.getMaxRetryCount();

        // Takes the method context at index 0 of the EJB_TIMEDOBJECT interface type, and its
        // transactionAttribute decides bmtOrNotSupported below.
        MethodContext mdctx = ejbContainer.methodManager.getMethodContext(MethodContext.InterfaceType.EJB_TIMEDOBJECT, 0);
        int txAttribute = mdctx.transactionAttribute;

        // 1: bean managed, 0: not supported
        if (txAttribute == 1 ||
            txAttribute == 0) {
            // Any other attribute value leaves the flag at its default of false.
            bmtOrNotSupported = true;
        }
    }

    /**
     * Invokes the timeout callback for the given timer.
     *
     * @param pk the timer that expired
     */
    public abstract EJBTimeoutCallbackResult callback(EJBTimer pk);

    protected boolean isRetryCountMax() {

        // Uses >=, so with a limit of 3 the method returns true after three increments, and with a
        // limit of 0 it returns true before any retry.
        if (retryCount >= MAX_RETRY_COUNT) {
            return true;
        }

        return false;
    }

    protected long getRetryCountMax() {
        return MAX_RETRY_COUNT;
    }

    protected long getRetryCount() {
        return retryCount;
    }

    protected void incrementRetryCount() {
        retryCount++;
    }

    protected void clearRetryCount() {
        retryCount = 0;
    }

}
