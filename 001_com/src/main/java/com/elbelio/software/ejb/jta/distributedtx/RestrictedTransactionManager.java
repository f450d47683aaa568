package com.elbelio.software.ejb.jta.distributedtx;

import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

// Restricted view of the transaction manager.
// Only getStatus and getTransaction are passed on; using any other method of this I/F, an exception occurs.
public class RestrictedTransactionManager implements TransactionManager {

    // The transaction manager is used to pass a call to the real transaction manager.
    private final J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();


    /**
     * Method to be invoked when invoking the operation prohibited begin method of the transaction manager.
     * @exception javax.transaction.SystemException
     * Exception to be thrown because using this method internally is prohibited
     */
    public void begin() throws SystemException {

        // Trace log - Method invocation traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.begin", 33);

        // Exception log - Message appended by the exception to be thrown.
        J2EETMLog.putMessage(0, J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "begin"});

        // The message is logged before throwing so the refusal is recorded even if the caller
        // swallows the SystemException; every prohibited method follows this same log-then-throw
        // order with its own method name.
        throw new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "begin"}));

    }

    /**
     * Method to be invoked when invoking the operation prohibited commit method of the transaction manager.
     * @exception javax.transaction.SystemException
     * Exception to be thrown to prohibit using this method internally
     */
    public void commit() throws SystemException {

        // Trace log - Method invocation traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.commit", 47);

        // Exception log - Message appended by the exception to be thrown.
        J2EETMLog.putMessage(0, J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "commit"});

        // Commit is refused unconditionally; callers holding this view can never end the
        // transaction, whatever its state.
        throw new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "commit"}));

    }

    /**
     * Method to pass a call to the getStatus method of a real transaction manager.
     * @return
     * Transaction Status
     * @exception javax.transaction.SystemException
     * An un-expected error occurred in the system
     */
    public int getStatus() throws SystemException {

        // Trace log - Method invocation traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.getStatus", 63);

        // Read-only calls go straight to the container's transaction manager for the current
        // thread; nothing is cached here, so the status reflects the moment of the call.
        int status = tm.getStatus();

        // Trace log - Method return traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.getStatus", 69, String.valueOf(status));

        return status;

    }

    /**
     * Method to pass a call to the getTransaction method of a real transaction manager. 
     * @return
     * Transaction that has an object from which a request to this invocation object has been issued
     * @exception javax.transaction.SystemException
     * An un-expected error occurred in the system
     */  
    public Transaction getTransaction() throws SystemException {

        // Trace log - Method invocation traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.getTransaction", 84);

        // Using a real transaction manager, a transaction object is obtained.
        Transaction transaction = tm.getTransaction();

        // A transaction object for customer use is obtained.
        RestrictedTransaction restrictedTransaction = null;

        // With no transaction on the thread, null is returned as is rather than a wrapper, so
        // callers must still null-check; otherwise the real transaction is wrapped so it cannot be
        // driven directly through the result.
        if (transaction != null)
            restrictedTransaction = new RestrictedTransaction(transaction);

        // Trace log - Method return traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.getTransaction", 97,  String.valueOf(restrictedTransaction));

        // A new wrapper is built on every call, so two calls for the same transaction return
        // distinct objects.
        return restrictedTransaction;

    }

    /**
     * Method to be invoked when invoking the operation prohibited resume method of the transaction manager
     * @param transaction
     * Suspended transaction
     * @exception javax.transaction.SystemException
     * Exception to be thrown because using this method internally is prohibited
     */  
    public void resume(Transaction transaction) throws SystemException {

        // Trace log - Method invocation traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.resume", 109, "transaction=" + transaction);

        // Exception log - Message appended by the exception to be thrown.
        J2EETMLog.putMessage(0, J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "resume"});

        // Resume is refused before the argument is used in any way, so even a null or foreign
        // transaction gets the same SystemException.
        throw new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "resume"}));

    }

    /**
     * Method to be invoked when invoking the operation prohibited rollback method of the transaction manager. 
     * @exception javax.transaction.SystemException
     * Exception to be thrown because using this method internally is prohibited
     */
    public void rollback() throws SystemException {

        // Trace log - Method invocation traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.rollback", 124);

        // Exception log - Message appended by the exception to be thrown.
        J2EETMLog.putMessage(0, J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "rollback"});

        // Rollback is refused here as well; only status and transaction lookup are allowed through
        // this view.
        throw new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "rollback"}));

    }

    /**
     * Method to be invoked when invoking the operation prohibited setRollbackOnly method of the transaction manager.
     * @exception javax.transaction.SystemException
     * Exception to be thrown because using this method internally is prohibited
     */
    public void setRollbackOnly() throws SystemException {

        // Trace log - Method invocation traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.setRollbackOnly", 138);

        // Exception log - Message appended by the exception to be thrown.
        J2EETMLog.putMessage(0, J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "setRollbackOnly"});

        // Marking rollback-only is also refused, so this view cannot change the outcome of the
        // transaction in any way.
        throw new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "setRollbackOnly"}));

    }
    
    /**
     * Method to be invoked when invoking the operation prohibited setTransactionTimeout of the transaction manager.
     * @param timeout
     * Transaction timeout length (seconds)
     * @exception javax.transaction.SystemException
     * Exception to be thrown because using this method internally is prohibited
     */  
    public void setTransactionTimeout(int timeout) throws SystemException {

        // Trace log - Method invocation traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.setTransactionTimeout", 153, "timeout=" + timeout);

        // Exception log - Message appended by the exception to be thrown.
        J2EETMLog.putMessage(0, J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "setTransactionTimeout"});

        // The timeout value is only traced; it is never applied or checked, including zero or
        // negative values.
        throw new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "setTransactionTimeout"}));

    }
 
    /**
     * Method to be invoked when invoking the operation prohibited suspend method of the transaction manager.
     * @return
     * Suspended transaction
     * @exception javax.transaction.SystemException
     * Exception to be thrown because using this method internally is prohibited
     */
    public Transaction suspend() throws SystemException {

        // Trace log - Method invocation traces
        if (J2EETMLog.enableAPITrace)
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.RestrictedTransactionManager.suspend", 169);

        // Exception log - Message appended by the exception to be thrown.
        J2EETMLog.putMessage(0, J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "suspend"});

        // Suspend never returns normally; the declared return type exists only to satisfy the
        // interface.
        throw new SystemException(J2EETMLog.getMsg(J2EETMMessage.KDJE31028, new String[] {"TransactionManager", "suspend"}));

    }

}
