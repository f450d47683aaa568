/*
 * Wraps a Transaction and passes only getStatus and registerSynchronization to it. commit,
 * rollback, setRollbackOnly, enlistResource and delistResource never reach the wrapped
 * transaction. Each one logs message KDJE31028 with "Transaction" and its own method name, then
 * throws a SystemException carrying the same text. API entry and return traces are written only
 * when J2EETMLog.enableAPITrace is set. The constructor is package-private, so only classes in
 * this package can create the wrapper.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;


public class RestrictedTransaction implements Transaction{
    /**
     * Set once in the constructor and used only by the two forwarding methods.
     */
    private final Transaction transaction;

    RestrictedTransaction(Transaction tran){
    	transaction = tran;
    }

    /**
     * Always throws; the message is logged first, and getMsg builds the exception text from the
     * same array and parameters, so the log entry and the exception agree.
     */
    public void commit()
        throws SystemException{
        if (J2EETMLog.enableAPITrace){
            J2EETMLog.putMethodEntryTrace( 
                "com.elbelio.software.ejb.jta.distributedtx.RestrictedTransaction.commit", 40);
        }
        String [] messageArray = J2EETMMessage.KDJE31028;
        J2EETMLog.putMessage( 
            0, messageArray,
            new String[]{"Transaction",
                         "commit"});
        String errorMsg = J2EETMLog.getMsg (
            messageArray,
            new String[]{"Transaction",
                         "commit"});
        throw new SystemException(errorMsg);
    }

    /**
     * The flag i appears only in the entry trace; the boolean is never returned, because the
     * method always throws.
     */
    public boolean delistResource(XAResource xaResource, int i)
        throws SystemException{
        if (J2EETMLog.enableAPITrace){
            J2EETMLog.putMethodEntryTrace( 
                "com.elbelio.software.ejb.jta.distributedtx.RestrictedTransaction.delistResource", 54,
                "xaResource=" + xaResource + ", flag=" + i);
        }
        String [] messageArray = J2EETMMessage.KDJE31028;
        J2EETMLog.putMessage( 
            0, messageArray,
            new String[]{"Transaction","delistResource"});
        String errorMsg = J2EETMLog.getMsg (
            messageArray,
            new String[]{"Transaction","delistResource"});
        throw new SystemException(errorMsg);
    }

    /**
     * Always throws after logging, like commit; the resource is never enlisted.
     */
    public boolean enlistResource(XAResource xaResource)
        throws SystemException{
        if (J2EETMLog.enableAPITrace){
            J2EETMLog.putMethodEntryTrace( 
                "com.elbelio.software.ejb.jta.distributedtx.RestrictedTransaction.enlistResource", 69,
                "xaResource=" + xaResource);
        }
        String [] messageArray = J2EETMMessage.KDJE31028;
        J2EETMLog.putMessage( 
            0, messageArray,
            new String[]{"Transaction","enlistResource"});
        String errorMsg = J2EETMLog.getMsg (
            messageArray,
            new String[]{"Transaction","enlistResource"});
        throw new SystemException(errorMsg);
    }

    /**
     * Returns the wrapped transaction's status unchanged; the return trace shows it as a decimal
     * string.
     */
    public int getStatus()
        throws SystemException{
        if (J2EETMLog.enableAPITrace){
            J2EETMLog.putMethodEntryTrace( 
                "com.elbelio.software.ejb.jta.distributedtx.RestrictedTransaction.getStatus", 86);
        }
        int result = transaction.getStatus();
        if (J2EETMLog.enableAPITrace){
            J2EETMLog.putMethodReturnTrace( 
                "com.elbelio.software.ejb.jta.distributedtx.RestrictedTransaction.getStatus", 92,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Exceptions from the wrapped transaction pass straight through to the caller, and in that
     * case the return trace is not written.
     */
    public void registerSynchronization(Synchronization synchronization)
        throws RollbackException, IllegalStateException, SystemException{
        if (J2EETMLog.enableAPITrace){
            J2EETMLog.putMethodEntryTrace( 
                "com.elbelio.software.ejb.jta.distributedtx.RestrictedTransaction.registerSynchronization", 106,
                "synchronization=" + synchronization);
        }
        transaction.registerSynchronization(synchronization);
        if (J2EETMLog.enableAPITrace){
            J2EETMLog.putMethodReturnTrace( 
                "com.elbelio.software.ejb.jta.distributedtx.RestrictedTransaction.registerSynchronization", 113);
        }
    }

    /**
     * Always throws after logging, with "rollback" as the second message parameter.
     */
    public void rollback()
        throws SystemException{
        if (J2EETMLog.enableAPITrace){
            J2EETMLog.putMethodEntryTrace(
                "com.elbelio.software.ejb.jta.distributedtx.RestrictedTransaction.rollback", 123);
        }
        String [] messageArray = J2EETMMessage.KDJE31028;
        J2EETMLog.putMessage( 
            0, messageArray,
            new String[]{"Transaction", "rollback"});
        String errorMsg = J2EETMLog.getMsg (
            messageArray,
            new String[]{"Transaction", "rollback"});
        throw new SystemException(errorMsg);
    }

    /**
     * Always throws, so a transaction cannot be marked rollback-only through this wrapper.
     */
    public void setRollbackOnly()
        throws SystemException{
        if (J2EETMLog.enableAPITrace){
            J2EETMLog.putMethodEntryTrace(
                "com.elbelio.software.ejb.jta.distributedtx.RestrictedTransaction.setRollbackOnly", 137);
        }
        String [] messageArray = J2EETMMessage.KDJE31028;
        J2EETMLog.putMessage( 
            0, messageArray,
            new String[]{"Transaction","setRollbackOnly"});
        String errorMsg = J2EETMLog.getMsg (
            messageArray,
            new String[]{"Transaction","setRollbackOnly"});
        throw new SystemException(errorMsg);
    }
}
