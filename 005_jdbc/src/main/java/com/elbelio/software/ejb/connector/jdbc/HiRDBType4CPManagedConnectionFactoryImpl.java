/*
 * Provides a factory variant that differs from its parent only in the driver class name it
 * returns, which names a connection-pool data source class; it also declares
 * ConnectionChangeListenerSetter and adds no other members.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.batch.gc.ConnectionChangeListenerSetter;

/**
 * {@link HiRDBType4ManagedConnectionFactoryImpl}のサブクラスです。
 * ドライバクラスとして{@code PrdbConnectionPoolDataSource}を使用します。
 */
public class HiRDBType4CPManagedConnectionFactoryImpl extends
		HiRDBType4ManagedConnectionFactoryImpl implements ConnectionChangeListenerSetter {

	protected static final String DRIVER_CLASS_NAME = "JP.co.Elbelio.soft.HiRDB.JDBC.PrdbConnectionPoolDataSource";

	@Override
	protected String getDriverClassName() {
		return DRIVER_CLASS_NAME;
	}

}
