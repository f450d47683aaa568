/*
 * Gathers three pieces of runtime state, the connection pool status, the transaction manager
 * status and the JTA transaction status, from static sources into one serializable CjsvStatus.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.jta.TransactionManagerImpl;
import com.elbelio.software.ejb.resource.ConnectionPool;
import com.elbelio.software.ejb.resource.TransactionManager;

import java.io.Serializable;

/******************************************************
 * The class which shows CjsvStatus with a method.
 */
public class CjsvStat implements Serializable {
    /**
     * Constructor.
     */
    public CjsvStat() {
        ;
    }

    /**
     * Returns CjsvStatus.
     *
     * @return The CjsvStatus to be returned.
     */
    public static CjsvStatus getCjsvStatus() {
        // Each call builds a new CjsvStatus, so callers never share one container object.
        CjsvStatus cjsvStatus = new CjsvStatus();
        cjsvStatus.poolStatus = ConnectionPool.getPoolStatus();
        cjsvStatus.transactionStatus =
            TransactionManager.getTransactionStatus();
        cjsvStatus.jtaTransactionStatus =
            TransactionManagerImpl.getJtaTransactionStatus();
        return cjsvStatus;
    }
}
