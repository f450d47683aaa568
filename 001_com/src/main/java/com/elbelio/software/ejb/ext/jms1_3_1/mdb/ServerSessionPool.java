package com.elbelio.software.ejb.ext.jms1_3_1.mdb;

/**
 * 
 * javax.jms.ServerSessionPool に互換性を持たせたモジュールです。
 */
public interface ServerSessionPool extends javax.jms.ServerSessionPool {

	/**
	 * サーバ・セッションの属性定義に設定された最大接続セッション数を取得します。 
	 * 配備記述子には以下の属性があります。 
	 * 配備記述子の属性名：maxSession （共通） 
	 * 配備記述子の属性名：POOLMAXSESSION（HiRDB）
	 */
	public int getMaxPoolSize();

}
