/*
 * Builds a JNDI Reference that names J2EETransactionManagerImpl as the object class and
 * J2EETransactionManagerObjectFactory as its factory. The reference carries no addresses, so each
 * lookup is resolved by the factory, which returns the manager from Switch.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

/**
 * このクラスは，TransactionManagerに対して，J2EETransactionManagerReferenceableに<BR>
 * 対応付けられたクラス名とObjectFactoryを生成し，リファレンス化します。<BR>
 * ただし，リファレンスの中にオブジェクトそのものに関する情報は持っておらず，<BR>
 * 実際に参照する際にその都度オブジェクトはインスタンス化されます。<BR>
 *
 */
public final class J2EETransactionManagerReferenceable implements Referenceable {

	/**
	 * フィールド OBJECT_FACTORY_CLASS_NAME は，ObjectFactoryのクラス名を保持します。
	 */
	private final static String OBJECT_FACTORY_CLASS_NAME = J2EETransactionManagerObjectFactory.class.getName();

	/**
	 * フィールド TRANSACTION_MANAGER_CLASS_NAME は，TransactionManagerのクラス名を保持します。
	 */
	private final static String TRANSACTION_MANAGER_CLASS_NAME = J2EETransactionManagerImpl.class.getName();

	/**
	 * TransactionManagerのリファレンスを生成します<BR>
	 * @return	TransactionManagerのリファレンス
	 * @exception NamingException
	 */
	public Reference getReference() throws NamingException {

		// A null factory location means JNDI loads the factory class by name from the local class
		// loader, not from a remote codebase.
		return new Reference(TRANSACTION_MANAGER_CLASS_NAME, OBJECT_FACTORY_CLASS_NAME, null);

	}
}
