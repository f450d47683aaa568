package com.elbelio.software.ejb.tools;

import java.io.Serializable;

/**
 * Holds the current status of a transactionImpl.
 * 
 */
public class TransactionImplStatus implements Serializable {

    /**
     * status of transaction impl.
     */
    public int status;

    /**
     * String representation of transaction impl object.
     */
    public String toString;
}
