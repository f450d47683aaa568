package com.elbelio.software.ejb.jta2;

import com.elbelio.software.ejb.jta2.interceptor.OTSInterceptorCallback;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

/**
 * JTA2のTransactionManager
 */
public interface JTA2TransactionManager extends TransactionManager
{
    /**
     * トランザクションをタイムアウトしているが、スレッドに紐づけて始めるメソッド
     */
    public void beginTimedOutTransaction()
        throws NotSupportedException, SystemException;

    /**
     * デフォルトのトランザクションタイムアウト時間を取得する
     */
    public int getTransactionTimeout() throws SystemException;

    /**
     * 現在のトランザクションはNULLトランザクションか？
     */
    public boolean isNullTx() throws SystemException;

    /**
     * 現在のトランザクションはタイムアウトしているか？
     */
    public boolean isTimedOut() throws SystemException;

    /**
     * JTA I/F と OTS I/F とをつなぐ Bridge Object に Callback Object を設定する
     */
    public void setOTSInterceptorCallback(OTSInterceptorCallback callback);

    /**
     * トランザクションをタイムアウト指定しかつ、まだスレッドに紐づけずに始めるメソッド
     */
    public JTA2Transaction begin(int timeout, boolean timedOut)
        throws NotSupportedException, SystemException;

    /**
     * listtrn コマンドを実行する。
     * 実行したいコマンドの引数を渡す。
     * 結果の文字列を返す。
     */
    public String executeListTrnCommand(String parameter[]) throws CommandException;
}
