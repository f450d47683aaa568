package com.elbelio.software.ejb.ext.jms1_3_1.mdb;

/**
 * リンククラスにMDB実行中にトランザクションタイムアウトが発生したことを
 * 通知するためのコールバックインタフェースです
 *
 */
public interface TransactionTimeoutListener {
    /**
     * トランザクションタイムアウト発生時に呼び出されるメソッドです
     */
    public void timeoutOccurred();
}
