package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

/**
 * This class is mechanism for notify a thread when an "it is used" count changes to 0.
 * Threads can wait on the object and then be notified when something is using
 * it goes to zero (for instance when device gets idle).
 */
public class UseCount {
    /**
     * The current "in use" count.
     */
    private int count = 0;

    /**
     * The current number of threads waiting.
     */
    private int waiters = 0;

    /**
     * @return The current count.
     */
    public synchronized int getCount() {
        return count;
    }

    /**
     * This method decrements the use count, perhaps to zero.
     * If it drops to zero and someone is waiting on wait(), they will be notified.
     */
    public synchronized void countOut() {
        // Extra countOut calls are ignored, so the count never goes negative.
        if (0 == count) {
            return;
        }
        // Waiters are woken only when the count reaches zero, not on every decrement.
        if (0 == --count
            && 0 < waiters) {
            notifyAll();
        }
    }

    /**
     * This method increments the use count so that it is non-zero.
     *
     * <p>Use this method before starting to use a shared
     * piece of data in order to keep deleters out.
     */
    public synchronized void countIn() {
        ++count;
    }

    /**
     * This method waits until the use count goes to zero, if it isn't already.
     *
     * <p>Use this method before deleting a shared
     * piece of data in order to be sure no one is using it.
     *
     * @return always true, which serves here as "did not timeout".
     */
    public synchronized boolean waitForZero() {
        return waitForZero(0);
    }

    /**
     * This method waits until the use count goes to zero, if it isn't already.
     *
     * <p>Use this method before deleting a shared
     * piece of data in order to be sure no one is using it.
     *
     * @param milliseconds Timeout milliseconds
     * @return true if the use count went to zero, false if it timed out
     *         or the timed wait was interrupted
     */
    public synchronized boolean waitForZero(final long milliseconds) {
        long mark = 0L;
        if (0 < milliseconds) {
            mark = System.currentTimeMillis();
        }
        // A count that is already zero returns true at once without waiting.
        while (0 != count) {
            try {
                if (0 < milliseconds) {
                    ++waiters;
                    // wait(0) would never time out, so wait at least 1 ms
                    this.wait(Math.max(1L, milliseconds / 0xa));
                    // The wait fails once the elapsed time reaches the timeout.
                    final long elapsed
                        = System.currentTimeMillis() - mark;
                    if (elapsed >= milliseconds) {
                        return false;
                    }
                } else {
                    ++waiters;
                    this.wait();
                }
            } catch (InterruptedException exception) {
                if (0 < milliseconds) {
                    ExceptionLog.putCatchTrace("InterruptedException", exception,
                                "com.elbelio.software.ejb.server.UseCount.waitForZero" ,
                                              "com/elbelio/software/ejb/server/UseCount.java", 69
                                                                 );
                    return false;
                }
				// With no timeout, an interrupt is logged and the loop waits again, so only a
				// count of zero ends it.
				ExceptionLog.putCatchTrace("InterruptedException", exception,
				 			"com.elbelio.software.ejb.server.UseCount.waitForZero" ,
				                          "com/elbelio/software/ejb/server/UseCount.java", 82
				                                             );            	
            } finally {
                --waiters;
            }
        }

        return true;
    }
}
