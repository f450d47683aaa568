package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.jta.distributedtx.J2EETransaction;
import com.sun.enterprise.Synchronizer;
import com.sun.enterprise.SynchronizerManager;

import java.util.HashMap;
import java.util.Map;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * SynchronizerManagerImpl.
 */
public final class SynchronizerManagerImpl implements SynchronizerManager {

    /**
     * Synchronizers Map.
     */
    private final Map synchronizers = new HashMap();

    // Implement: SynchronizerManager
    /**
     * Get the Synchronizer associated with the specified transaction,
     * creating and registering a new one if there is none yet.
     * It is removed when the underlying transaction is completed.
     *
     * @param transaction the transaction to return its synchronizer
     * @return Synchronizer associated with the specified transaction
     * @throws RollbackException if the transaction has been marked for rollback
     * @throws SystemException if the synchronization could not be registered
     */
    public Synchronizer getSynchronizer(final Transaction transaction) 
    								throws RollbackException, SystemException {
        // Lookup and insert share one lock, so two threads asking for the same transaction get the
        // same instance.
        SynchronizerImpl entry = null;
        synchronized (this) {
            entry = (SynchronizerImpl)synchronizers.get(transaction);
            if (null != entry) {
                return entry;
            }

            entry = new SynchronizerImpl(transaction, this);
            synchronizers.put(transaction, entry);
        }

        // Registration happens outside the lock. If it throws, the entry is removed from the map
        // again, so a later call creates and registers a new one.
        boolean registered = false;
        try {
            transaction.registerSynchronization(entry);
            registered = true;
        } finally {
            if (!registered) {
                removeSynchronizer(transaction);
            }
        }

        // Only J2EETransaction accepts timeout listeners. With other transactions, beforeTimeout
        // is never called through this path.
        if( transaction instanceof J2EETransaction ) {
            ((J2EETransaction)transaction).registerTimeoutListener( entry);
        }

        return entry;
    }

    // Implement: SynchronizerManager
    /**
     * Find the Synchronizer associated with the specified transaction.
     *
     * @param transaction the transaction to return its synchronizer
     * @return the synchronizer associated with the specified transaction
     * @see #getSynchronizer(Transaction)
     */
    public Synchronizer findSynchronizer(final Transaction transaction) {
        // The result is null when getSynchronizer was never called for the transaction or the
        // transaction has completed; no entry is created here.
        SynchronizerImpl entry;
        synchronized (this) {
            entry = (SynchronizerImpl)synchronizers.get(transaction);
        }
        return entry;
    }

    /**
     * Remove this Synchronizer object from the Map object to
     * be retrieved the synchronizer associated with the
     * specified Transaction.
     *
     * @param transaction Transaction
     */
    public void removeSynchronizer(final Transaction transaction) {
        synchronized (this) {
            // Removing an unknown transaction does nothing.
            synchronizers.remove(transaction);
        }
    }
}
