package com.elbelio.software.ejb.tools;

import java.io.Serializable;

/**
 * Class representing a Transaction and the XAResources associated with it.
 */
public class RemoteTransactionStatus implements Serializable {

    /**
     * XID String.
     */
    public String id;

    /**
     * An integer status of the transaction.
     */
    public int status;

    /**
     * Number of XAResources involved in this txn.
     */
    public int noOfXAResources;

    /**
     * Statuses and ids of each XAResources.
     */
    public XAResourceStatus[] xars;

    /**
     * Public constructor.
     * @param noOfXAResources number of XAResources
     */
    public RemoteTransactionStatus(int noOfXAResources) {
        // The slots all start null, one per XAResource, and the caller must fill them in.
        this.noOfXAResources = noOfXAResources;
        xars = new XAResourceStatus[noOfXAResources];
    }
}
