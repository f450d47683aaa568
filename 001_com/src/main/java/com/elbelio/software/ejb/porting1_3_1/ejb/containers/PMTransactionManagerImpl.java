/*
 * Adapts the server's transaction manager to the standard TransactionManager interface. Every
 * method forwards unchanged to whichever manager the Switch returns at the moment of the call, so
 * nothing is kept here and exceptions pass straight through to the caller.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.sun.enterprise.Switch;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * The transaction manager the persistence manager of the CMP beans works with: the server's
 * transaction manager, as the Switch holds it when each call is made.
 */
public final class PMTransactionManagerImpl implements TransactionManager {

    /**
     * Fetched afresh on every call rather than held in a field, so the manager used is whichever
     * one the Switch holds at that moment.
     */
    private static TransactionManager tm() {
        return Switch.getSwitch().getTransactionManager();
    }

    public void begin() throws NotSupportedException, SystemException {
        tm().begin();
    }

    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
        SecurityException, IllegalStateException, SystemException {
        tm().commit();
    }

    public int getStatus() throws SystemException {
        return tm().getStatus();
    }

    public Transaction getTransaction() throws SystemException {
        return tm().getTransaction();
    }

    public void resume(Transaction tx) throws InvalidTransactionException, IllegalStateException, SystemException {
        tm().resume(tx);
    }

    public void rollback() throws IllegalStateException, SecurityException, SystemException {
        tm().rollback();
    }

    public void setRollbackOnly() throws IllegalStateException, SystemException {
        tm().setRollbackOnly();
    }

    public void setTransactionTimeout(int seconds) throws SystemException {
        tm().setTransactionTimeout(seconds);
    }

    /**
     * suspend and resume pair up through the server's manager: the Transaction returned here is
     * what resume takes back.
     */
    public Transaction suspend() throws SystemException {
        return tm().suspend();
    }
}
