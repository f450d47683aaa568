package com.elbelio.software.ejb.jta.distributedtx;

/**
 * J2EE Inner Interface
 * <p>
 * This is the inner interface for collecting the average transaction time.
 *
 */
public interface TransactionAverageTimeCollector {

    /**
     * currentTime is the completion time and elapsedTime is the milliseconds since the transaction
     * began, both in currentTimeMillis units.
     */
    public void transactionCompleted(long currentTime, long elapsedTime);

}
