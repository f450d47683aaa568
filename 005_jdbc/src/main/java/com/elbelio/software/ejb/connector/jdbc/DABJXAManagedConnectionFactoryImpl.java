/*
 * Makes the inherited DABJManagedConnectionFactoryImpl behaviour use the XA data source class
 * named in DRIVER_CLASS_NAME.
 */
package com.elbelio.software.ejb.connector.jdbc;

public class DABJXAManagedConnectionFactoryImpl
		extends DABJManagedConnectionFactoryImpl {
	protected static final String DRIVER_CLASS_NAME = "JP.co.Elbelio.soft.DBPSV_Driver.JdbcDbpsvXADataSource";

	@Override
	protected String getDriverClassName() {
		return DRIVER_CLASS_NAME;
	}
}
