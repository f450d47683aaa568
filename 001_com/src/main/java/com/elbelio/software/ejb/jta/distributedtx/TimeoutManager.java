/*
 * Schedules one timeout per transaction on a shared daemon Timer and, when it expires, runs the
 * transaction's timeout handling on a thread of its own. scheduleTimeout stores a TimeoutTask in
 * timeoutTasks and hands it to the timer. The entry is later removed either by cancelTimeout or by
 * the task firing, through timeout, and whichever removes it first decides whether the timeout is
 * carried out. Every method logs RuntimeException and Error through ExceptionLog; the public ones
 * rethrow, while the task and thread bodies only log.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.jta2.utility.SimpleConcurrentHashMap;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Inner class for J2EE
 * <p>
 * This class stores the schedule of the transaction timeouts and executes the transaction timeout processing.
 *
 */

public class TimeoutManager {

    /**
     * Created as a daemon Timer, so its single background thread does not keep the JVM alive; all
     * tasks of this manager run on that one thread.
     */
    protected Timer                 timer;
    /**
     * Maps each transaction to its pending TimeoutTask, built with the argument 200; an entry
     * exists only until cancelTimeout or timeout removes it.
     */
    protected SimpleConcurrentHashMap  timeoutTasks;

    public TimeoutManager() {

        try {

            timer = new Timer(true);
            timeoutTasks = new SimpleConcurrentHashMap(200);

        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.TimeoutManager", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 20);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.TimeoutManager", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 23);
            throw e;
        }

    }

    public void scheduleTimeout(J2EETransaction j2eeTransaction, int timeoutSeconds) {

        try {

            long timeout;
            long timeOfTimeout;
            TimeoutTask timeoutTask;

            // The cast to long comes before the multiply so large values do not overflow int:
            // 3,000,000 seconds gives 3,000,000,000 ms, beyond the int range. A negative
            // timeoutSeconds makes Timer.schedule throw IllegalArgumentException.
            timeout = (long) timeoutSeconds * 1000;
            timeOfTimeout = System.currentTimeMillis() + timeout;

            // The absolute expiry time is kept in the task so cancelTimeout can later work out how
            // much time was left.
            timeoutTask = new TimeoutTask(j2eeTransaction, timeOfTimeout);
            // The task is mapped before scheduling so an immediate expiry finds its entry;
            // rescheduling the same transaction cancels the old task and replaces the map entry.
            TimeoutTask oldTimeoutTask = (TimeoutTask)timeoutTasks.remove(j2eeTransaction);
            if (oldTimeoutTask != null) {
                oldTimeoutTask.cancel();
            }
            timeoutTasks.put(j2eeTransaction, timeoutTask);
            timer.schedule(timeoutTask, timeout);

        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.scheduleTimeout", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 36);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.scheduleTimeout", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 39);
            throw e;
        }

    }

    /**
     * Returns the seconds that were left on the removed task, or 0 when the transaction had no
     * pending timeout.
     */
    public int cancelTimeout(J2EETransaction j2eeTransaction) {

        try {

            int timeoutSeconds = 0;
            TimeoutTask timeoutTask;

            timeoutTask = (TimeoutTask)timeoutTasks.remove(j2eeTransaction);
            if (timeoutTask != null) {
                timeoutTask.cancel();
                // Remaining seconds until the scheduled timeout, rounded up
                timeoutSeconds = (int) ((timeoutTask.getTimeOfTimeout() - System.currentTimeMillis()) / 1000 + 1);
            }
            return timeoutSeconds;

        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.cancelTimeout", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 53);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.cancelTimeout", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 56);
            throw e;
        }

    }

    /**
     * Called by TimeoutTask.run on the timer thread.
     */
    void timeout(J2EETransaction j2eeTransaction) {

        try {

            TimeoutTask timeoutTask;
            TimeoutThread timeoutThread;

            // Removing the entry claims it, so a transaction whose entry cancelTimeout already
            // took is not timed out.
            timeoutTask = (TimeoutTask)timeoutTasks.remove(j2eeTransaction);
            if (timeoutTask != null) {
                // A new thread does the work, so a slow J2EETransaction.timeout call does not hold
                // the timer's one thread and delay other tasks.
                timeoutThread = new TimeoutThread(j2eeTransaction);
                timeoutThread.start();
            }

        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.timeout", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 73);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.timeout", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 76);
            throw e;
        }

    }

    class TimeoutTask extends TimerTask {

        long timeOfTimeout;
        J2EETransaction j2eeTransaction;

        public TimeoutTask(J2EETransaction j2eeTransaction, long timeOfTimeout) {
            this.j2eeTransaction = j2eeTransaction;
            this.timeOfTimeout = timeOfTimeout;
        }

        public long getTimeOfTimeout() {
            return timeOfTimeout;
        }

        @Override
        public void run() {

            try {

                // The transaction is null once cancel has run, so a cancelled task does nothing.
                if (j2eeTransaction != null)
                    TimeoutManager.this.timeout(j2eeTransaction);

            } catch (RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.TimeoutTask.run", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 102);
            } catch (Error e) {
                ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.TimeoutTask.run", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 105);
            }

        }

        @Override
        public boolean cancel() {

            boolean result;

            result = super.cancel();
            // Clearing the reference makes a run already under way skip the callback and lets the
            // transaction be released even while the Timer still holds this task.
            j2eeTransaction = null;

            return result;

        }

    }

    class TimeoutThread extends Thread {

        J2EETransaction j2eeTransaction;

        public TimeoutThread(J2EETransaction j2eeTransaction) {
            super("Local transaction timeout thread");
            this.j2eeTransaction = j2eeTransaction;
        }

        @Override
        public void run() {

            try {

                j2eeTransaction.timeout();

            } catch (RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.TimeoutThread.run", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 131);
            } catch (Error e) {
                ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.TimeoutManager.TimeoutThread.run", "com/elbelio/software/ejb/jta/distributedtx/TimeoutManager.java", 134);
            }

        }

    }

}
