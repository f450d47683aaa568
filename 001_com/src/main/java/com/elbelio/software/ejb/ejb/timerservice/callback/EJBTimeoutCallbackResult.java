package com.elbelio.software.ejb.ejb.timerservice.callback;

/**
 * Outcome that EJBTimeoutCallbackProxy.callback reports for one fired timer.
 */
public enum EJBTimeoutCallbackResult {
    DELETE,
    RESCHEDULE,
    RETRY,
    REMOVED
}
