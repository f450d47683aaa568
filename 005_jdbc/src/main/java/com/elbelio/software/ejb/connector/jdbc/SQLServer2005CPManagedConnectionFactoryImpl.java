package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.batch.gc.ConnectionChangeListenerSetter;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.Driver;

import javax.resource.ResourceException;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;

/**
 * ManagedConnectionFactory for SQL Server 2005 ConnectionPoolDataSource
 */
public class SQLServer2005CPManagedConnectionFactoryImpl
	extends SQLServer2005ManagedConnectionFactoryImpl
	implements ConnectionChangeListenerSetter
{

	/**
	 * XA driver class name.
	 */
	protected static final String DRIVER_CLASS_NAME = "com.microsoft.sqlserver.jdbc.SQLServerXADataSource";

	/**
	 * Returns the driver class name.
	 */
	protected String getDriverClassName()
	{
		// The name returned is the XA data source class, although this factory registers the
		// object as a ConnectionPoolDataSource.
		return DRIVER_CLASS_NAME;
	}

	/**
	 * Set the type of driverObject.
	 * @throws ResourceException if driverObject is of no supported type.
	 */
	protected void setDriverType()
		throws ResourceException
	{

		if (logger.DEBUG_ENABLED) {
			logger.trace(63, this, "setDriverType", 30, 100);
		}

		// The order of these tests matters. A class that implements both ConnectionPoolDataSource
		// and DataSource must get type 2, so the more specific interface is tested first.
		if (driverObject instanceof ConnectionPoolDataSource) {
			/* its a javax.sql.ConnectionPoolDataSource */
			driverType = 2;
		} else if (driverObject instanceof DataSource) {
			/* its a javax.sql.DataSource */
			driverType = 1;
		} else if (driverObject instanceof Driver){
			/* its a java.sql.Driver */
			driverType = 0;
		} else {
			// Any other object is rejected here, and driverType is left unchanged when the
			// exception is thrown.
			ResourceException e = new ResourceException(
					MessageUtil.getMsg(
							"KDJE50000-E",
							new Object[] {
									" The driver class is invalid. driverObject=" +
									String.valueOf(driverObject) }));
			if (logger.ERROR_ENABLED) {
				logger.log(80, this, "setDriverType", 0, "KDJE50002-E", e);
			}
			throw e;
		}

		if (logger.DEBUG_ENABLED) {
			logger.trace(84, this, "setDriverType", 30, 101);
		}
	}

}
