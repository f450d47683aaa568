package com.elbelio.software.ejb.server;

/**
 * TransactionCountMonitor.
 */
public class TransactionCountMonitor extends UseCount {
    /**
     * TRUE if starting the transaction is not permitted.
     */
    private boolean newTransactionsDisallowed = false;

    /**
     * Create the instance of TransactionCountMonitor.
     */
    public TransactionCountMonitor() {
    }

    /**
     * Notification that you have stopped creating new transactions.
     */
    public synchronized void disableNewTransactions() {
    	newTransactionsDisallowed = true;
    }

    /**
     * Permission to start a new transaction.
     *
     * @return TRUE if starting the new transaction has been permitted
     */
    public synchronized boolean startTransaction() {
        // Once disabled, new transactions are never allowed again; transactions already counted
        // can still end.
        if (newTransactionsDisallowed) {
            return false;
        }
        countIn();
        return true;
    }

    /**
     * Notification that the transaction is complete.
     */
    public synchronized void endTransaction() {
        countOut();
    }

    /**
     * Wait for transactions to be completed
     * after you stop creating new transactions.
     *
     * @param maxSeconds Max seconds
     */
    public synchronized void waitTransactionCompletions(final long maxSeconds) {
        // Example: maxSeconds 30 waits up to 30000 ms. A value of zero or less waits without
        // limit.
        waitForZero((long) maxSeconds * 1000);
    }
}
