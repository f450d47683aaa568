/*
 * An environment table that returns the server context factory name held in a class-wide field for
 * the key java.naming.factory.initial, whatever was stored under that key. setDefSrvFactory
 * changes that answer for every instance. All other keys use the normal Hashtable lookup.
 */
package com.elbelio.software.ejb.ext.jndi;

import java.util.Hashtable;

/**
 *   <p><b>概要説明</b></p>
 *      初期コンテキストファクトリとして常にデフォルトのサーバ用ファクトリを返す環境クラス
 */
public class ServerEnvironment extends Hashtable {
	private static String DEF_SRV_CTX_FACTORY = "com.elbelio.software.ejb.jndi.InsContextFactory";

	public static final void setDefSrvFactory(String factory) {
		DEF_SRV_CTX_FACTORY = factory;
	}

	/**
	 * 空白のサーバー環境を生成します．
	 *
	 */
	public ServerEnvironment() {
		super();
	}

	/**
	 * 空白のサーバー環境を指定した想定容量を持つ状態で生成します．
	 * @param initialCapacity 想定容量
	 *
	 */
	public ServerEnvironment(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * 指定したキーを使用してサーバー環境からオブジェクトを取り出します．
	 * キーが文字列：java.naming.factory.initialならデフォルトのサーバ用ファクトリ名が返ります．
	 * @param key サーバー環境へアクセスするためのキー
	 * @return サーバー環境から取り出されたオブジェクト
	 */
	public Object get(Object key) {
		// A null key throws NullPointerException here, because equals is called on the key itself.
		if (key.equals("java.naming.factory.initial")) {
			return DEF_SRV_CTX_FACTORY;
		} else {
			return super.get(key);
		}
	}
}
