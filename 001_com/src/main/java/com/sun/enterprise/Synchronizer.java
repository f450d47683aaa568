package com.sun.enterprise;

import javax.transaction.Synchronization;

/**
 * An instance of Synchronizer is created for each transaction
 * that registers a javax.transactions.Syncrhonization object.  All
 * such Syncs are 'chained' behind a single real Sync.  If global
 * transactions are supported, then two Syncs might be needed, one
 * for before-global-transaction-completion, and one for
 * after-global-transaction-completion.  Both of these Syncs
 * will return failure to after-local-transaction-completion.
 * 
 * In the interim, a single Synchronizer will be sufficient.  Further, the
 * Synchronizer may be responsible for the creation and lifecycle
 * management of transaction cookies that are stored in the xid
 * branches - this doesn't necessarily involve the Synchronizer,
 * though the Xid needs to be added to the Synchronizer when a new
 * branch is added to the bottom of the identical set.
 *
 */
public interface Synchronizer
    extends Synchronization
{
    /**
     * This method is called by a manager of an ejb container
     */
    public boolean addEJBSynchronization(Object xid);
    
    /**
     * This method is called by a manager of a persistence manager
     */
    public boolean addPMSynchronization(Object xid);

    /**
     * This method is called by a manager of a message driven bean
     */
    public boolean addMDBSynchronization(Object xid);
    
    /**
     *  Returns true if 'dis' is registered
     */
    public boolean isRegistered(Object dis);

    /**
     * Runs completion processing outside the usual callbacks.
     */
    public void shadowCompletion();

}
