/*
 * Extends the standard JTA TransactionManager with container operations: enlisting and delisting
 * ResourceHandle objects on a transaction, tracking resources per component, hooking invocations
 * through preInvoke and postInvoke, beginning transactions with a timeout, and recovery and admin
 * entry points. Resource methods take a ResourceHandle, not a raw XAResource.
 */
package com.sun.enterprise;

import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.sun.enterprise.resource.ResourceHandle;

import java.rmi.RemoteException;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

/**
 * This contains extensions to javax.transactions.TransactionManager
 * required by J2EE2 spec
 */
public interface J2EETransactionManager
    extends TransactionManager
{

    /**
     * Unlike Transaction.registerSynchronization, no Transaction is passed, so the caller does not
     * name the target transaction.
     */
    public void registerSynchronization(Synchronization sync)
        throws RollbackException, IllegalStateException, SystemException;

    public boolean enlistResource(Transaction tx, ResourceHandle h)
        throws RollbackException, IllegalStateException, SystemException;

    /**
     * An int disp travels with the handle; unlike enlistResource, no RollbackException is
     * declared.
     */
    public boolean delistResource(Transaction tx, ResourceHandle h, int disp)
        throws IllegalStateException, SystemException;

    public void enlistComponentResources() throws RemoteException;

    /**
     * Overload that takes the invocation explicitly instead of leaving it implicit as the
     * no-argument form does.
     */
    public void enlistComponentResources(ComponentInvocation inv) throws RemoteException;

    public void enlistComponentResourcesForUserTran() 
        throws RollbackException, IllegalStateException, SystemException;

    public void delistComponentResources
        (boolean forExceptionOrDestroy) throws RemoteException;

    public void componentDestroyed(Object component);

    public void preInvoke() throws InvocationException;

    public void preInvoke(ComponentInvocation inv) throws InvocationException;

    public void postInvoke() throws InvocationException;

    /**
     * Takes both the current and an older invocation, while preInvoke takes only one.
     */
    public void postInvoke(ComponentInvocation inv, ComponentInvocation oldInv)
        throws InvocationException;

    public Object[] getResourceList(Object component);

    public void registerComponentResource(ResourceHandle h);

    public void unregisterComponentResource(ResourceHandle h);

    public void recover(XAResource[] externalXAResources);

    public void begin(int stxTimeoutSeconds)
        throws NotSupportedException, SystemException;

    /**
     * Same timeout form as begin, but returns the new Transaction, so no separate getTransaction
     * call is needed.
     */
    public Transaction beginAndGetTx(int stxTimeoutSeconds)
        throws NotSupportedException, SystemException;

    public Transaction beginAndGetTx()
        throws NotSupportedException, SystemException;

    public boolean isNullTransaction() throws SystemException;

    public boolean isTimedOut() throws SystemException;

    public void checkTransactionExport(boolean isLocal);

    public void checkTransactionImport();

    public void setRollbackOnlyIfActive();

    public void startService();

    public void closeConnectionForCurrentThread(Object connection);
    public void forcedCompletion(Object xid, Thread thread,
                                 Transaction tx, String commandLineArgs);

    /**
     * Command arguments arrive as an array and the output comes back as a String; failures surface
     * as LocalDeploymentException.
     */
    public String executeListTrnCommand(String[] commandLineArgs)
         throws LocalDeploymentException;
}
