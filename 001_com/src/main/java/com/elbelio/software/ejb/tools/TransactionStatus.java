package com.elbelio.software.ejb.tools;

import java.io.Serializable;

/**
 * Holds the current status of the transaction manager.
 * 
 */
public class TransactionStatus implements Serializable {

    /**
     * number of transactions
     */
    public int noOfTransactions;

    /**
     * transaction Ids of the transactions
     */
    public String[] tid;

    /**
     * status of the transaction
     */
    public int[] ts;

    /**
     * <code>RemoteTransactionStatus</code>
     */
    public RemoteTransactionStatus[] rts;

    /**
     * All three arrays get the same length so that index i describes the same transaction in each;
     * zero gives empty arrays and a negative count throws NegativeArraySizeException.
     */
    public TransactionStatus(int noOfTransactions) {
        this.noOfTransactions = noOfTransactions;
        tid = new String[this.noOfTransactions];
        ts = new int[this.noOfTransactions];
        rts = new RemoteTransactionStatus[this.noOfTransactions];
    }

}
