package com.sun.jms.util;

/**
 * Called back by a Waiter's worker thread when activity was detected (or the
 * wait timed out): the manager processes what has come in.
 */
public interface WaiterManager {

    /**
     * Runs on the Waiter's worker thread, also when the wait timed out.
     */
    public void activityDetected();
}
