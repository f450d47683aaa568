package com.elbelio.software.ejb.tools;

import java.io.Serializable;

/******************************************************
 * The class which consolidates the status information
 * of ConnectionPool and TransactionManager.
 *
 */
public class CjsvStatus implements Serializable {
    /**
     * Serializable holder that groups the pool, transaction and JTA status snapshots.
     */
    public PoolStatus poolStatus;
    public TransactionStatus transactionStatus;
    public JtaTransactionStatus jtaTransactionStatus;
}
