package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import javax.transaction.Transaction;

/**
 * TransactionMutex is a mutex owned by a transaction, or by the current
 * thread when there is no transaction.
 */
public class TransactionMutex extends Mutex {
	
    /**
     * HEADER.
     */
    public static final String HEADER = "[TransactionMutex]";

    /**
     * The timeout value by a millisecond.
     */
    private final long timeout;

    /**
     * The object which it waits for.
     */
    private Object mutex = null;

    /**
     * The number of times locked.
     */
    private int times = 0;

    /**
     * The number of waiting threads.
     */
    private int waitingThreads = 0;

	/**
     * The counter.
     */
    private static long _counter = 0L;

    /**
     * This method will returns the current number.
     *
     * @return The string for the current counter value
     */
    private static final synchronized String _current() {
        return String.valueOf(_counter);
    }

    /**
     * This method will increment the counter value and returns.
     *
     * @return The string for the current counter value
     */
    private static final synchronized String _increment() {
        // When the counter reaches Long.MAX_VALUE it wraps to 1, which keeps debug order numbers
        // positive.
        _counter = Long.MAX_VALUE == _counter ? 1
                                              : _counter + 1;
        return String.valueOf(_counter);
    }

    /**
     * The orders of locked.
     */
    private final Stack _orders = new Stack();

    /**
     * TransactionMutex.
     */
    public TransactionMutex() {
        // If TRANSACTIONTIMEOUT is not positive, 30 seconds is used. A larger positive
        // INVOCATIONTIMEOUT takes precedence.
        long time = 0L < TRANSACTIONTIMEOUT ? TRANSACTIONTIMEOUT : 30;
        time = 0L < INVOCATIONTIMEOUT && TRANSACTIONTIMEOUT < INVOCATIONTIMEOUT ? INVOCATIONTIMEOUT : time;
        // Seconds become milliseconds. Above Long.MAX_VALUE/1000 the value is capped at
        // Long.MAX_VALUE, so the multiply cannot overflow.
        timeout = 9223372036854775L < time ? Long.MAX_VALUE : (time * 1000);
    }

    /**
     * Sets the lock.
     *
     * @param transaction the transaction object
     * @throws IllegalStateException if it is called from the non-operative thread
     */
    public final synchronized void lock(final Transaction transaction)
                throws IllegalStateException {
        String order = null;
        if (DEBUG) {
            order = _increment();
            super.trace(order, "Locking");
        }

        // Without a transaction the owner is the calling thread, so the same thread with a null
        // transaction counts as the same owner.
        final Object object = null != transaction ? transaction
                                            : Thread.currentThread();
        long mark = -1L;
        do {
            if (null == mutex) {
                break;
            }
            // A re-entrant lock by the same owner does not wait; it only increments times.
            if (true == mutex.equals(object)) {
                break;
            }
            try {
                // The deadline is counted from the first wait, so wakeups that find the lock still
                // held do not restart the timeout.
                mark = -1L == mark ? System.currentTimeMillis() : mark;
                final long time = System.currentTimeMillis();
                final long remain = (timeout - (time - mark));
                ++waitingThreads;
                if (0L < remain) {
                    super.wait(remain);
                } else {
                    super.traceIneffectiveLock();
                    throw new IllegalStateException("The current thread was timed out," +
                                                    " because this thread has been long locked by the other thread.");
                }
            } catch (InterruptedException exception) {
                ExceptionLog.putCatchTrace("InterruptedException", exception,
                           "com.elbelio.software.ejb.server.TransactionMutex.lock" ,
                             "com/elbelio/software/ejb/server/TransactionMutex.java", 85
                                            );
                throw new IllegalStateException("The current thread was interrupted unexpectedly.");
            } finally {
                // The count goes back down after each wait, timeout or interrupt alike, so unlock
                // sees only the threads really waiting.
                --waitingThreads;
            }
        } while (true);

        this.mutex = object;
        ++times;
        super.lock();
        if (DEBUG) {
            _orders.push(order);
            super.trace(order, "Locked");
        }
    }

    /**
     * Returns true if this mutex has been locked by threads.
     *
     * @return true if this mutex has been locked by threads
     */
    public final synchronized boolean isLocked() {
        return null != mutex;
    }

    /**
     * Returns true if the specified Object which is this mutex has been locked by the
     * current thread.
     *
     * @param transaction the transaction object
     * @return true if the specified Object which is this mutex has been locked
     *         by the current thread
     */
    public final synchronized boolean isLocked(final Transaction transaction) {
        final Object object = null != transaction ? transaction
                                            : Thread.currentThread();
        return null != mutex
               && mutex.equals(object);
    }

    /**
     * Unlocks this mutex.
     *
     * @param transaction the transaction object
     * @throws IllegalStateException if it is called from the non-operative thread
     */
    public final synchronized void unlock(final Transaction transaction)
                throws IllegalStateException {
        ArrayList orders = null;
        String order = null;
        if (DEBUG) {
            orders = new ArrayList();
            if (0 == _orders.size()) {
                super.trace("-1", "Unlocking");
            }
            while (0 < _orders.size()) {
                order = (String)_orders.pop();
                super.trace(order, "Unlocking");
                orders.add(order);
            }
        }

        // check and unlock
        if (null == mutex) {
            super.traceIllegalUnlock();
            throw new IllegalStateException("The current thread was unlocked illegally," +
                                            " this thread has not been locked.");
        }
        final Object object = null != transaction ? transaction
                                            : Thread.currentThread();
        if (false == mutex.equals(object)) {
            super.traceUnexpectedUnlock();
            throw new IllegalStateException("The current thread was unlocked unexpectedly," +
                                            " this thread has been locked by the other thread.");
        }
        // One unlock fully releases the lock, however many times the owner locked it.
        times = 0;
        this.mutex = null;
        super.unlock();
        if (DEBUG) {
            final Iterator iterator = orders.iterator();
            while (true == iterator.hasNext()) {
                order = (String)iterator.next();
                super.trace(order, "Unlocked");
            }
        }
        // notifyAll wakes every waiter; each one checks mutex again and either takes it or waits
        // out its remaining time.
        if (0 < waitingThreads) {
            super.notifyAll();
        }
    }

    /**
     * Returns the header of log messages.
     *
     * @return header
     */
    public final String getHeader() {
        return HEADER;
    }

    /**
     * Returns the object which has locked.
     *
     * @return Object which has locked
     */
    public final Object getMutex() {
        return mutex;
    }

    /**
     * Returns the times of locked.
     *
     * @return times
     */
    public final int getTimes() {
        return times;
    }

    /**
     * Returns the count of waiting threads.
     *
     * @return waiting threads
     */
    public final int getWaitingThreads() {
        return waitingThreads;
    }

    /**
     * Returns the timeout value from this time.
     *
     * @return timeout value from this time
     */
    public final long getTimeout() {
        return timeout;
    }
}
