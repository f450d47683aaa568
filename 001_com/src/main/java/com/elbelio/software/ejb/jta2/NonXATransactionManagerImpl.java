/*
 * Transaction manager for a setting without XA that refuses all transaction work and reports that
 * no transaction exists. Methods that would start, resume or suspend a transaction throw
 * SystemException, those that would end or mark one throw IllegalStateException, and
 * executeListTrnCommand throws CommandException. Every throwing method builds its exception, hands
 * it to JTALog for a throw trace only when exception tracing is switched on, and then throws it.
 * No fields are kept, so the result of each call does not depend on earlier calls or their order.
 */
package com.elbelio.software.ejb.jta2;

import com.elbelio.software.ejb.jta2.interceptor.OTSInterceptorCallback;
import com.elbelio.software.ejb.jta2.utility.JTALog;
import com.elbelio.software.ejb.jta2.utility.JTAMessage;

import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * JTA2のNon-XA環境用TransactionManager
 */
public class NonXATransactionManagerImpl implements JTA2TransactionManager
{
    /**
     * Nothing to set up; the manager holds no state.
     */
    public NonXATransactionManagerImpl()
    {
    }

    /**
     * このメソッドを実行すると SystemException が発生する
     */
    public void begin() throws SystemException
    {
        // The message is the fully qualified method name, which lets a log reader see which call
        // reached a manager that cannot begin transactions.
        SystemException e = new SystemException(
            "com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.begin");
        // The trace is written only when the flag is set; the exception is thrown either way.
        if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.begin", 40, e);
        }
        throw e;
    }

    /**
     * このメソッドを実行すると IllegalStateException が発生する
     */
    public void commit() throws IllegalStateException
    {
        IllegalStateException e = new IllegalStateException(
            "com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.commit");
        if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.commit", 60, e);
        }
        throw e;
    }

    /**
     * このメソッドは常に Status.STATUS_NO_TRANSACTION を返す
     */
    public int getStatus()
    {
        // Consistent with getTransaction returning null: callers that check status before acting
        // see that no transaction is present.
        return Status.STATUS_NO_TRANSACTION;
    }

    /**
     * このメソッドは常に null を返す
     */
    public Transaction getTransaction()
    {
        // Callers must handle null, since no Transaction object is ever created here.
        return null;
    }

    /**
     * このメソッドを実行すると SystemException が発生する
     */
    public void resume(Transaction tx) throws SystemException
    {
        SystemException e = new SystemException(
            "com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.resume");
        if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.resume", 92, e);
        }
        throw e;
    }

    /**
     * このメソッドを実行すると IllegalStateException が発生する
     */
    public void rollback()
        throws IllegalStateException
    {
        IllegalStateException e = new IllegalStateException(
            "com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.rollback");
        if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.rollback", 112, e);
        }
        throw e;
    }

    /**
     * このメソッドを実行すると IllegalStateException が発生する
     */
    public void setRollbackOnly() throws IllegalStateException
    {
        IllegalStateException e = new IllegalStateException(
            "com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.setRollbackOnly");
        if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.setRollbackOnly", 133, e);
        }
        throw e;
    }

    /**
     * このメソッドは何もしない
     */
    public void setTransactionTimeout(int sec)
    {
    }

    /**
     * このメソッドを実行すると SystemException が発生する
     */
    public Transaction suspend() throws SystemException
    {
        SystemException e = new SystemException(
            "com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.suspend");
        if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.suspend", 156, e);
        }
        throw e;
    }

    /**
     * このメソッドは常に false を返す
     */
    public boolean isNullTx()
    {
        return false;
    }

    /**
     * このメソッドは常に false を返す
     */
    public boolean isTimedOut()
    {
        // Reports no timeout, as no transaction ever exists here to time out.
        return false;
    }

    /**
     * このメソッドは常に0を返す
     */
    public int getTransactionTimeout()
    {
        // Zero matches setTransactionTimeout ignoring its argument: no timeout value is ever
        // stored.
        return 0;
    }

    /**
     * このメソッドを実行すると SystemException が発生する
     */
    public void beginTimedOutTransaction() throws SystemException
    {
        SystemException e = new SystemException(
            "com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.beginTimedOutTransaction");
        if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.beginTimedOutTransaction", 196, e);
        }
        throw e;
    }

    /**
     * このメソッドは何もしない
     */
    public void setOTSInterceptorCallback(OTSInterceptorCallback callback)
    {
    }

    /**
     * Both arguments are ignored; the call always fails with SystemException, so callers never
     * receive a JTA2Transaction from this manager.
     */
    public JTA2Transaction begin(int timeout, boolean isTimedOut)
        throws SystemException
    {
        SystemException ex = new SystemException("NonXATransactionManagerImpl class does not support begin(int,boolean) method.");
        if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.begin", 220, ex);
        }
        throw ex;
    }

    /**
     * Always fails with CommandException; args is not read.
     */
    public String executeListTrnCommand(String[] args) throws CommandException {
        // The message ID and the formatted text both come from the first element of KDJE31018, so
        // getMessageId on the caught exception returns that same ID.
        CommandException ex = new CommandException(JTAMessage.KDJE31018[0],JTALog.formatrb(JTAMessage.KDJE31018[0]));
        if (JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace("com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl.executeListTrnCommand", 241, ex);
        }
        throw ex;
    }
}
