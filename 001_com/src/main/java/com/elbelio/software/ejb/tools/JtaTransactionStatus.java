/*
 * Serializable holder of two per-thread arrays, both sized by one count; each slot starts null
 * until a caller fills it.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;

public class JtaTransactionStatus implements Serializable
{
    public int noOfThreads;

    public ThreadStatus[] ths;

    public TransactionImplStatus[] tis;

    public JtaTransactionStatus(int noOfThreads)
    {
        this.noOfThreads = noOfThreads;
        ths = new ThreadStatus[this.noOfThreads];
        tis = new TransactionImplStatus[this.noOfThreads];
    }
}
