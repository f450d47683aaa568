package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.batch.gc.ConnectionChangeListenerSetter;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.Driver;

import javax.resource.ResourceException;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;

/**
 * Managed connection factory for the SQL Server driver
 * com.microsoft.jdbcx.sqlserver.SQLServerDataSource.
 */
public class SQLServerCPManagedConnectionFactoryImpl extends
		SQLServerManagedConnectionFactoryImpl implements ConnectionChangeListenerSetter {

	/** Driver class name. */
	protected static final String DRIVER_CLASS_NAME =
		"com.microsoft.jdbcx.sqlserver.SQLServerDataSource";
	
	/**
	 * Gets driver class name(com.microsoft.jdbcx.sqlserver.SQLServerDataSource).
	 * 
	 * @return  driver class name
	 */
	@Override
	protected String getDriverClassName() {
		return DRIVER_CLASS_NAME;
	}

	/**
	 * Sets the driver type according to the type of the driver object.
	 * 
	 * @throws ResourceException Thrown when the driver object is of no supported type.
	 */
	@Override
	protected void setDriverType() throws ResourceException {
		if (logger.DEBUG_ENABLED) {
			logger.trace(
					56,
					this, 
					"setDriverType",
					30,
					100);
		}
		// The order matters: a ConnectionPoolDataSource may also implement DataSource, so the more
		// specific interface is tested first. Results: ConnectionPoolDataSource 2, DataSource 1,
		// Driver 0.
		if (driverObject instanceof ConnectionPoolDataSource) {
			driverType = 2;
		}else if (driverObject instanceof DataSource) {
		    driverType = 1;
		}else if (driverObject instanceof Driver) {
			driverType = 0;
	    } else {
			// Any other driver object is rejected here, so driverType is left unchanged and
			// callers must not use it after this exception.
			ResourceException re = new ResourceException(
					MessageUtil
							.getMsg(
									"KDJE50000-E",
									new Object[] { " The driver class is invalid. driverObject="
											+ String.valueOf(driverObject) }));
			if(logger.ERROR_ENABLED) {
				logger
						.log(
								73,
								this,
								"setDriverType", 0, 
								"KDJE50002-E",
								re);
			}
			throw re;
		}

		if (logger.DEBUG_ENABLED) {
			logger.trace(
					77,
					this, 
					"setDriverType", 
					30,
					101);
		}
	}
}
