/*
 * Measures how long a transaction took and keeps the active transaction count of
 * J2EETransactionManagerImpl in step. The start time is taken when the synchronization is
 * constructed, and afterCompletion reports the time elapsed since then to the optional
 * TransactionAverageTimeCollector. It then calls decrementActiveTransactionCount whether or not a
 * collector is set.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.logger.ExceptionLog;

import javax.transaction.Synchronization;

/**
 * J2EE Inner Class
 * <p>
 * Synchronization that reports the elapsed transaction time to the collector
 * and decrements the active transaction count on completion.
 *
 */

public class TransactionSynchronization implements Synchronization {

    protected J2EETransactionManagerImpl j2eeTm = null;
    protected TransactionAverageTimeCollector collector = null;
    /**
     * Set when the object is built, so the elapsed time runs from construction, not from any later
     * step.
     */
    protected long transactionBeginTime = System.currentTimeMillis();

    public TransactionSynchronization(J2EETransactionManagerImpl j2eeTm, TransactionAverageTimeCollector collector) {
        this.j2eeTm = j2eeTm;
        this.collector = collector;
    }

    public void beforeCompletion() {
    }

    /**
     * The status argument is not used; the same timing and decrement happen for every outcome.
     */
    public void afterCompletion(int status) {
        long currentTime;
        long elapsedTime;
        if(collector!=null) {
            currentTime = System.currentTimeMillis();
            // For example, a begin time of 1000 and a current time of 1250 give an elapsed time of
            // 250 ms.
            elapsedTime = currentTime - transactionBeginTime;
            try {
                // Trace log - Trace the request to and the return from the collector.
                if (J2EETMLog.enableAPITrace) {
                    J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.TransactionSynchronization.afterCompletion", 30, "TransactionAverageTimeCollector.transactionCompleted", new StringBuffer().append("collector=").append(collector).append(", currentTime=").append(currentTime).append(", elapsedTime=").append(elapsedTime).toString());
                }
                collector.transactionCompleted(currentTime, elapsedTime);
                if (J2EETMLog.enableAPITrace) {
                    J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.TransactionSynchronization.afterCompletion", 39, "TransactionAverageTimeCollector.transactionCompleted");
                }
            } catch (Throwable e) {
                ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.jta.distributedtx.TransactionSynchronization.afterCompletion", "com/elbelio/software/ejb/jta/distributedtx/TransactionSynchronization.java", 42);
            }
        }
        // Runs even when collector is null, so each completed transaction lowers the count by
        // exactly one.
        j2eeTm.decrementActiveTransactionCount();
    }

}
