package com.sun.enterprise;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/*
 * This interface allows for a client to enlist that a Synchronization
 * needs to be done on a given transaction.  The implementor of this 
 * interface is responsible for creating this javax.transaction.Synchronization
 * and then associating this synchronization with this transaction.
 *
 */
public interface SynchronizerManager
{
    /**
     * Creates and registers a synchronizer if the transaction has none, which may fail once the
     * transaction is marked for rollback.
     */
    public Synchronizer getSynchronizer(Transaction tx) 
        throws RollbackException, SystemException;

    /**
     * Looks up an existing synchronizer without creating one; returns null if none is found.
     */
    public Synchronizer findSynchronizer(Transaction tx);

    /**
     * Drops the mapping so that the completed transaction is not kept alive.
     */
    public void removeSynchronizer(Transaction tx);
}
