package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.server.SynchronizerManagerImpl;
import com.sun.enterprise.Synchronizer;
import com.sun.enterprise.SynchronizerManager;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * The synchronizer manager of a process that runs the EJB 3 containers. These containers register
 * nothing with a Synchronizer; the beans that still run in the classic containers (entity and
 * message-driven beans) register their contexts with the per-transaction synchronizers that
 * SynchronizerManagerImpl keeps, so the work is passed on to one.
 */
public final class EJBSynchronizationManager implements SynchronizerManager {

    /**
     * Every method delegates to this one SynchronizerManagerImpl, so the synchronizer got for a
     * transaction here is the same one later found and removed for it.
     */
    private final SynchronizerManager classicSynchronizers = new SynchronizerManagerImpl();

    public Synchronizer getSynchronizer(Transaction tx) throws RollbackException, SystemException {
        return classicSynchronizers.getSynchronizer(tx);
    }

    public Synchronizer findSynchronizer(Transaction tx) {
        return classicSynchronizers.findSynchronizer(tx);
    }

    public void removeSynchronizer(Transaction tx) {
        classicSynchronizers.removeSynchronizer(tx);
    }
}
