package com.elbelio.software.ejb.jta2;

import com.elbelio.software.ejb.jta2.utility.AfterEnlistCallback;
import com.elbelio.software.ejb.jta2.utility.TimeoutListener;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

/**
 * JTA2のTransaction
 */
public interface JTA2Transaction extends Transaction
{
    /**
     * トランザクションのタイムアウトをチェック
     */
    public boolean isTimedOut() throws SystemException;

    /**
     * トランザクションタイムアウトを強制的に発生させる
     */
    public void forceTimeout() throws SystemException;

    /**
     * このトランザクションはNULLトランザクションか？
     */
    public boolean isNullTx() throws SystemException;

    /**
     * TimeoutListenerを登録する
     */
    public void registerTimeoutListener(TimeoutListener listener) throws IllegalStateException, SystemException;

    /**
     * リソースを登録する
     */
    public boolean enlistResource(XAResource resource, AfterEnlistCallback enlistCallback) throws RollbackException, IllegalStateException, SystemException;

    /**
     * リソース独自にSynchronizationを作成し、SynchronizationOperationを登録する
     */
    public void beforeSynchronizationOperation() throws SystemException;
}
