/*
 * Provides a factory variant whose only change from its parent is the driver class name, which
 * names the driver's XA data source class.
 */
package com.elbelio.software.ejb.connector.jdbc;

/**
 * {@link HiRDBType4ManagedConnectionFactoryImpl}のサブクラスです。
 * ドライバクラスとして{@code PrdbXADataSource}を使用します。
 */
public class HiRDBType4XAManagedConnectionFactoryImpl extends
		HiRDBType4ManagedConnectionFactoryImpl {

	protected static final String DRIVER_CLASS_NAME = "JP.co.Elbelio.soft.HiRDB.JDBC.PrdbXADataSource";

	@Override
	protected String getDriverClassName() {
		return DRIVER_CLASS_NAME;
	}


}
