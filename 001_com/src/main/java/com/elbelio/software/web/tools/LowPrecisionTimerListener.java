package com.elbelio.software.web.tools;

/**
 * The low-precision timer for listeners
 *
 */
public interface LowPrecisionTimerListener {

    /**
     * Sets the counter value.<br>
     *
     * @param counter counter value 
     */
    public void setCounter(long counter);

    /**
     * Returns the stored counter value.<br>
     *
     * @return counter value
     */
    public long getCounter();

    /**
     * Called when the timeout has elapsed.<br>
     *
     * LowPrecisionTimer removes this listener from its
     * listener list after the call.<br>
     *
     * @param counter  timer counter value at the time of the check
     * @param mstmrAreaId  ThreadTrace area id of the timer
     */
    public void timeout(long counter, int mstmrAreaId);
}
