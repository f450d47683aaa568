package com.elbelio.software.ejb.ext.jms1_3_1.mdb;

/**
 * 
 * javax.jms.ServerSession の互換性を持たせたモジュールです。
 */

public interface ServerSession extends javax.jms.ServerSession {

	/**
	 * MDBのrun()メソッド呼び出し前にサーバ内部から呼び出すメソッドです。
	 * 配信ごとに毎回呼び出されます。
	 */
	public void beforeDelivery();

	/**
	 * MDBのrun()メソッド実行完了後にサーバ内部から呼び出すメソッドで、
	 * beforeDelivery()メソッドの実行に対し必ず一対で実行されます。
	 */
	public void afterDelivery();

	/**
	 * ミドルウェアの終了処理を行います。
	 */
	public void close();

	/**
	 * トランザクションタイムアウト発生時に通知先を登録します。
	 * @param timeoutListener 登録するTransactionTimeoutListener
	 */
	public void registerTransactionTimeoutListener(TransactionTimeoutListener timeoutListener);

}
