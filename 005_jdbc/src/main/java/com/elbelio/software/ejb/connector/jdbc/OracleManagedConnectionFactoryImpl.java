package com.elbelio.software.ejb.connector.jdbc;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.security.PasswordCredential;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.XADataSource;

/**
 * Managed connection factory for an Oracle database.
 * 
 * This class holds and converts the connectivity information needed for connecting to a given database using the
 * Oracle JDBC driver, and creates the managed connections.
 */
public abstract class OracleManagedConnectionFactoryImpl extends ManagedConnectionFactoryImpl {

	/* ********************************************************************************************
	 * *** static and instance fields
	 */

	/**
	 * Property key for the name of the database.
	 */
	public static final String DATABASE_NAME = "databaseName";
	/**
	 * Property key for the port number where a server is listening for requests.
	 */
	public static final String PORT_NUMBER = "portNumber";
	/**
	 * Property key for the name of the database server.
	 */
	public static final String SERVER_NAME = "serverName";
	/**
	 * Property key for the driver type.
	 */
	public static final String DRIVER_TYPE = "driverType";
	/**
	 * Property key for the login timeout, given in milliseconds.
	 */
	public static final String LOGIN_TIMEOUT = "loginTimeout";
	/**
	 * For session timeout
	 */
	public static final String SESSION_TIMEOUT = "sessionTimeout";
	/**
	 * For url
	 */
	public static final String URL = "url";

	/**
	 * Default for databaseName property
	 */
	protected static final String DEFAULT_DATABASE_NAME = "";
	/**
	 * Default for portNumber property
	 */
	protected static final Integer DEFAULT_PORT_NUMBER = new Integer(0);
	/**
	 * Default for serverName property
	 */
	protected static final String DEFAULT_SERVER_NAME = "";
	/**
	 * Default for driverType property
	 */
	protected static final String DEFAULT_DRIVER_TYPE = "";
	/**
	 * Default for loginTimeout property
	 */
	protected static final Integer DEFAULT_LOGIN_TIMEOUT = new Integer(0);
	/**
	 * Default for sessionTimeout property
	 */
	protected static final Integer DEFAULT_SESSION_TIMEOUT = new Integer(300);
	/**
	 * Default for url property
	 */
	protected static final String DEFAULT_URL = "";
	/**
	 * DatabaseMetaData class name
	 */
	protected static final String DATABASE_METADATA_CLASS_NAME = "oracle.jdbc.OracleDatabaseMetaData";

	/**
	 * Keys for implementations of {@link javax.sql.DataSource}.
	 * 
	 * @see javax.sql.DataSource
	 */
	protected static final String[] KEYS_FOR_DATA_SOURCE = { DATABASE_NAME, "password", PORT_NUMBER, SERVER_NAME, "user",
			DRIVER_TYPE, LOGIN_TIMEOUT, URL };
	/**
	 * Keys for implementations of {@link javax.sql.ConnectionPoolDataSource}.
	 * 
	 * @see javax.sql.ConnectionPoolDataSource
	 */
	protected static final String[] KEYS_FOR_CONNECTION_POOL_DATA_SOURCE = {};
	/**
	 * Keys for implementations of {@link javax.sql.XADataSource}.
	 * 
	 * @see javax.sql.XADataSource
	 */
	protected static final String[] KEYS_FOR_XA_DATA_SOURCE = {};

	/**
	 * The statement pool size is unlimited.
	 */
	protected static final int MAX_STATEMENT_POOL_SIZE = Integer.MAX_VALUE;

	/**
	 * A value to specify Version spcification of Oracle JDBC Driver
	 */
	protected static final String LOGIN_TIMEOUT_VERSION = "Version";
	/**
	 * A value to specify Seconds.
	 */
	protected static final String LOGIN_TIMEOUT_SECOND = "Second";
	/**
	 * A value to specify Milli seconds.
	 */
	protected static final String LOGIN_TIMEOUT_MILLISECOND = "MilliSecond";

	/**
	 * Measure of Login Timeout used in this factoryImpl object.
	 */
	private String loginTimeoutMeasure = null;

	// ********************************************************************************************
	// *** constructors

	public OracleManagedConnectionFactoryImpl() {
		super();
		// Both defaults are set through the setters, so they are stored in the properties and not
		// left to the getters' fallbacks. The driver type "thin" differs from the empty default
		// and is always stored.
		setDriverType("thin");
		// The factory stores login timeouts in milliseconds, so 8000 here is 8 seconds.
		// convertPropertyValue turns it into seconds when the driver expects seconds.
		setLoginTimeout(new Integer(8000));// The initial value is 8 seconds.
	}

	// ********************************************************************************************
	// *** private/protected methods

	@Override
	protected ManagedConnection instanciateManagedConnection(int driverType, Object driverObject,
			PasswordCredential passwordCredential, String validatorSQL) throws ResourceException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(190, this, "instanciateManagedConnection", 20, 100, new Object[] {
					"physicalConnectionType=", new Integer(driverType), ", physicalConnection=", driverObject,
					", passwordCredential=", passwordCredential, ", validatorSQL=", validatorSQL });
		}

		// A missing session timeout means the default of 300 was chosen, because setSessionTimeout
		// removes the key for that value.
		Integer sessionTimeout = (Integer) properties.get(SESSION_TIMEOUT);
		if (sessionTimeout == null) {
			sessionTimeout = DEFAULT_SESSION_TIMEOUT;
		}

		OracleManagedConnectionImpl managedConnection = new OracleManagedConnectionImpl(this, driverType, driverObject,
				passwordCredential, validatorSQL, sessionTimeout);

		if (logger.INFORMATION_ENABLED) {
			logger.trace(202, this, "instanciateManagedConnection", 20, 101, managedConnection);
		}
		return managedConnection;
	}

	// ********************************************************************************************

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.connector.jdbc.ManagedConnectionFactoryImpl#getPropertyKeys(int)
	 */
	@Override
	protected List getPropertyKeys(int driverType) {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(214, this, "getPropertyKeys", 20, 100, new Object[] { "driverType=",
					new Integer(driverType) });
		}

		List keyList = new ArrayList();
		// Each driver type includes the keys of the lower types. 1 gets the DataSource keys, 2
		// adds the ConnectionPoolDataSource keys and 3 adds the XADataSource keys. Any other type
		// yields an empty list.
		if (driverType == 1) {
			keyList.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
		} else if (driverType == 2) {
			keyList.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
			keyList.addAll(Arrays.asList(KEYS_FOR_CONNECTION_POOL_DATA_SOURCE));
		} else if (driverType == 3) {
			keyList.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
			keyList.addAll(Arrays.asList(KEYS_FOR_CONNECTION_POOL_DATA_SOURCE));
			keyList.addAll(Arrays.asList(KEYS_FOR_XA_DATA_SOURCE));
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(228, this, "getPropertyKeys", 20, 101, keyList);
		}
		return keyList;
	}

	// ********************************************************************************************

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.connector.jdbc.ManagedConnectionFactoryImpl#convertPropertyValue(java.lang.String,
	 *      java.lang.Object)
	 */
	@Override
	protected Object convertPropertyValue(String key, Object value) throws ResourceException {

		if (logger.DEBUG_ENABLED) {
			logger.trace(238, this, "convertPropertyValue", 30, 100, new Object[] { "propertyKey=",
					key, ", propertyValue=", value });
		}

		if (LOGIN_TIMEOUT.equals(key)) {
			// The conversion applies only to the login timeout, and only when seconds are in
			// force. With milliseconds the stored value is returned unchanged, and every other
			// property passes through as given.
			if (isLoginTimeoutSecond()) {
				// Convert a mili second value to a second value by rounding up next seconds.
				int loginTimeout = ((Integer) value).intValue();
				int time = loginTimeout / 1000;
				// Round any remainder up to a whole second, so a nonzero timeout never becomes 0
				// seconds: 8000 ms gives 8, 8001 ms gives 9 and 1 ms gives 1. Only values within a
				// second of zero can become 0, and only an exact 0 does.
				if (0 != loginTimeout % 1000) time++;

				value = new Integer(time);
			}
		}

		if (logger.DEBUG_ENABLED) {
			logger.trace(254, this, "convertPropertyValue", 30, 101, value);
		}
		return value;
	}

	// ********************************************************************************************

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.connector.jdbc.ManagedConnectionFactoryImpl#setLogWriterToDriverObject()
	 */
	@Override
	protected void setLogWriterToDriverObject() {

		if (logger.DEBUG_ENABLED) {
			logger.trace(264, this, "setLogWriterToDriverObject", 30, 100);
		}

		try {
			// The cast in each case must match the interface that driverType names for
			// driverObject. Any other driverType sets no log writer.
			switch (driverType) {
			case 1:// Invoke setLogWriter() method of the data source object.
				if (logger.DEBUG_ENABLED) {
					logger.trace(279, this, "setLogWriterToDriverObject", 30, 102, driverObject,
							"setLogWriter", new Object[] { "logWriter=", teedPrintWriter } );
				}

				((DataSource) driverObject).setLogWriter(teedPrintWriter);

				if (logger.DEBUG_ENABLED) {
					logger.trace(281, this, "setLogWriterToDriverObject", 30, 103, driverObject,
							"setLogWriter" );
				}
				break;

			case 2:// Invoke setLogWriter() method of the data source object.
				if (logger.DEBUG_ENABLED) {
					logger.trace(274, this, "setLogWriterToDriverObject", 30, 102, driverObject,
							"setLogWriter", new Object[] { "logWriter=", teedPrintWriter } );
				}

				((ConnectionPoolDataSource) driverObject).setLogWriter(teedPrintWriter);

				if (logger.DEBUG_ENABLED) {
					logger.trace(276, this, "setLogWriterToDriverObject", 30, 103, driverObject,
							"setLogWriter" );
				}
				break;

			case 3:// Invoke setLogWriter() method of the data source object.
				if (logger.DEBUG_ENABLED) {
					logger.trace(269, this, "setLogWriterToDriverObject", 30, 102, driverObject,
							"setLogWriter", new Object[] { "logWriter=", teedPrintWriter } );
				}

				((XADataSource) driverObject).setLogWriter(teedPrintWriter);

				if (logger.DEBUG_ENABLED) {
					logger.trace(271, this, "setLogWriterToDriverObject", 30, 103, driverObject,
							"setLogWriter" );
				}
				break;
			}
		} catch (SQLException e) {
			if (logger.ERROR_ENABLED) {
				logger.log(285, this, "setLogWriterToDriverObject", 0, e);
			}
		}

		if (logger.DEBUG_ENABLED) {
			logger.trace(288, this, "setLogWriterToDriverObject", 30, 101);
		}
	}

	// ********************************************************************************************
	// *** getters & setters

	/**
	 * Sets the database name in the properties.
	 * 
	 * @param databaseName
	 *            to setup.
	 * @see #DATABASE_NAME
	 */
	public void setDatabaseName(String databaseName) {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(298, this, "setDatabaseName", 20, 100, new Object[] { "databaseName=",
					databaseName });
		}

		// An empty name is not stored, but an earlier non-empty value is also left in place. The
		// getter then keeps returning that earlier value.
		if (!DEFAULT_DATABASE_NAME.equals(databaseName)) {
			properties.put(DATABASE_NAME, databaseName);
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(305, this, "setDatabaseName", 20, 101);
		}
	}

	/**
	 * Returns the database name defined in the properties.
	 * 
	 * @return the database name or the default one if none was defined.
	 * @see #DATABASE_NAME
	 */
	public String getDatabaseName() {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(315, this, "getDatabaseName", 20, 100);
		}

		String databaseName = (String) properties.get(DATABASE_NAME);
		if (databaseName == null) {
			databaseName = DEFAULT_DATABASE_NAME;
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(322, this, "getDatabaseName", 20, 101, databaseName);
		}
		return databaseName;
	}

	/**
	 * Sets the port number in the properties.
	 * 
	 * @param portNumber
	 *            to setup.
	 * @see #PORT_NUMBER
	 */
	public void setPortNumber(Integer portNumber) {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(333, this, "setPortNumber", 20, 100, new Object[] { "portNumber=",
					portNumber });
		}

		// Port 0 is treated as unset and is not stored. A null port differs from the default and
		// is stored.
		if (!DEFAULT_PORT_NUMBER.equals(portNumber)) {
			properties.put(PORT_NUMBER, portNumber);
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(340, this, "setPortNumber", 20, 101);
		}
	}

	/**
	 * Returns the port number defined in the properties.
	 * 
	 * @return the port number or the default one if none was defined.
	 * @see #PORT_NUMBER
	 */
	public Integer getPortNumber() {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(350, this, "getPortNumber", 20, 100);
		}

		Integer portNumber = (Integer) properties.get(PORT_NUMBER);
		if (portNumber == null) {
			portNumber = DEFAULT_PORT_NUMBER;
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(357, this, "getPortNumber", 20, 101, portNumber);
		}
		return portNumber;
	}

	/**
	 * Sets the network address of the database server in the properties.
	 * 
	 * @param serverName
	 *            to setup.
	 * @see #SERVER_NAME
	 */
	public void setServerName(String serverName) {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(368, this, "setServerName", 20, 100, new Object[] { "serverName=",
					serverName });
		}

		if (!DEFAULT_SERVER_NAME.equals(serverName)) {
			properties.put(SERVER_NAME, serverName);
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(375, this, "setServerName", 20, 101);
		}
	}

	/**
	 * Returns the network addresse of the database server defined in the properties.
	 * 
	 * @return the network address of the database server or the default one if none was defined.
	 * @see #SERVER_NAME
	 */
	public String getServerName() {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(385, this, "getServerName", 20, 100);
		}

		String serverName = (String) properties.get(SERVER_NAME);
		if (serverName == null) {
			serverName = DEFAULT_SERVER_NAME;
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(392, this, "getServerName", 20, 101, serverName);
		}
		return serverName;
	}

	/**
	 * Sets the driverType in the properties.
	 * 
	 * @param driverType
	 *            to setup.
	 * @see #DRIVER_TYPE
	 */
	public void setDriverType(String driverType) {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(403, this, "setDriverType", 20, 100, new Object[] { "driverType=",
					driverType });
		}

		if (!DEFAULT_DRIVER_TYPE.equals(driverType)) {
			properties.put(DRIVER_TYPE, driverType);
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(410, this, "setDriverType", 20, 101);
		}
	}

	/**
	 * Returns the driver type defined in the properties.
	 * 
	 * @return the driver type or the default one if none was defined.
	 * @see #DRIVER_TYPE
	 */
	public String getDriverType() {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(420, this, "getDriverType", 20, 100);
		}

		String driverType = (String) properties.get(DRIVER_TYPE);
		if (driverType == null) {
			driverType = DEFAULT_DRIVER_TYPE;
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(427, this, "getDriverType", 20, 101, driverType);
		}
		return driverType;
	}

	/**
	 * Sets the loginTimeout in the properties.
	 * 
	 * @param loginTimeout
	 *            to setup.
	 * @see #LOGIN_TIMEOUT
	 */
	public void setLoginTimeout(Integer loginTimeout) {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(439, this, "setLoginTimeout", 20, 100,
					new Object[] { "loginTimeout=", loginTimeout });
		}

		// Setting 0 removes the key, so the getter returns 0 and no login timeout property is
		// stored for the driver.
		if (!DEFAULT_LOGIN_TIMEOUT.equals(loginTimeout)) {
			properties.put(LOGIN_TIMEOUT, loginTimeout);
		} else {
			properties.remove(LOGIN_TIMEOUT); // The default value is not kept in the properties.
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(447, this, "setLoginTimeout", 20, 101);
		}
	}

	/**
	 * Returns the login timeout defined in the properties.
	 * 
	 * @return the login timeout or the default one if none was defined.
	 * @see #LOGIN_TIMEOUT
	 */
	public Integer getLoginTimeout() {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(458, this, "getLoginTimeout", 20, 100);
		}

		Integer loginTimeout = (Integer) properties.get(LOGIN_TIMEOUT);
		if (loginTimeout == null) {
			loginTimeout = DEFAULT_LOGIN_TIMEOUT;
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(465, this, "getLoginTimeout", 20, 101, loginTimeout);
		}
		return loginTimeout;
	}

	/**
	 * Sets the session timeout in the properties.
	 * 
	 * @param sessionTimeout
	 *            to setup.
	 * @see #SESSION_TIMEOUT
	 */
	public void setSessionTimeout(Integer sessionTimeout) {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(480, this, "setSessionTimeout", 20, 100, new Object[] {
					"sessionTimeout=", sessionTimeout });
		}

		// Setting 300 removes the key, and the lookups then supply 300 again. A null is stored as
		// given, and instanciateManagedConnection then replaces it with 300.
		if (!DEFAULT_SESSION_TIMEOUT.equals(sessionTimeout)) {
			properties.put(SESSION_TIMEOUT, sessionTimeout);
		} else {
			properties.remove(SESSION_TIMEOUT); // The default value is not kept in the properties.
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(488, this, "setSessionTimeout", 20, 101);
		}
	}

	/**
	 * Returns the session timeout defined in the properties.
	 * 
	 * @return the session timeout or the default one if none was defined.
	 * @see #SESSION_TIMEOUT
	 */
	public Integer getSessionTimeout() {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(502, this, "getSessionTimeout", 20, 100);
		}

		Integer sessionTimeout = (Integer) properties.get(SESSION_TIMEOUT);
		if (sessionTimeout == null) {
			sessionTimeout = DEFAULT_SESSION_TIMEOUT;
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(509, this, "getSessionTimeout", 20, 101, sessionTimeout);
		}
		return sessionTimeout;
	}

	/**
	 * Sets url in the properties.
	 * 
	 * @param url
	 *            to setup.
	 * @see #URL
	 */
	public void setUrl(String url) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(520, this, "setUrl", 20, 100, new Object[] { "url=", url });
		}

		// An empty URL removes the stored one instead of being kept.
		if (!DEFAULT_URL.equals(url)) {
			properties.put(URL, url);
		} else {
			properties.remove(URL);
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(528, this, "setUrl", 20, 101);
		}
	}

	/**
	 * Returns the url defined in the properties.
	 * 
	 * @return the url or the default one if none was defined.
	 * @see #URL
	 */
	public String getUrl() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(538, this, "getUrl", 20, 100);
		}

		String url = (String) properties.get(URL);
		if (url == null) {
			url = DEFAULT_URL;
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(545, this, "getUrl", 20, 101, url);
		}
		return url;
	}

	/**
	 * Return the maximum number of statements that the pool of statement in the managed connections must contain.
	 * 
	 * @return a big number, meaning to not limit the size of the pool.
	 * @see OracleManagedConnectionFactoryImpl#MAX_STATEMENT_POOL_SIZE
	 */
	@Override
	protected int getMaxStatementPoolSize() {
		// Integer.MAX_VALUE serves as "no limit" for the statement pool.
		return MAX_STATEMENT_POOL_SIZE;
	}

	/**
	 * Set a LoginTimeout Measure.
	 * 
	 * @param measure
	 *            Measurement of Login Timeout.<br>
	 *            Second or MilliSecond
	 * @see #LOGIN_TIMEOUT
	 */
	public void setLoginTimeoutMeasure(String measure) {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(566, this, "setLoginTimeoutMeasure", 20, 100, new Object[] { "measure=",
					measure });
		}

		this.loginTimeoutMeasure = measure;

		if (logger.INFORMATION_ENABLED) {
			logger.trace(570, this, "setLoginTimeoutMeasure", 20, 101);
		}
	}

	/**
	 * Get the LoginTimeoutMeasure value.
	 * 
	 * @return Measurement of Login Timeout.<br>
	 *         Second, MilliSecond or Version
	 * @see #LOGIN_TIMEOUT
	 */
	public String getLoginTimeoutMeasure() {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(579, this, "getLoginTimeoutMeasure", 20, 100);
		}

		String ret = null;

		// Any value other than Second or MilliSecond, null included, reports Version. The stored
		// text keeps the caller's case, but the returned text is always one of the three
		// constants.
		if (LOGIN_TIMEOUT_SECOND.equalsIgnoreCase(loginTimeoutMeasure)) {
			// Value of Login Timeout is set to Second.
			ret = LOGIN_TIMEOUT_SECOND;
		} else if (LOGIN_TIMEOUT_MILLISECOND.equalsIgnoreCase(loginTimeoutMeasure)) {
			// Value of Login Timeout is set to MilliSecond.
			ret = LOGIN_TIMEOUT_MILLISECOND;
		} else {
			// Value of Login Timeout is considered to depend on Oracle JDBC Driver version.
			ret = LOGIN_TIMEOUT_VERSION;
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(590, this, "getLoginTimeoutMeasure", 20, 101, ret);
		}
		return ret;
	}

	/**
	 * Determine the LoginTimeout value depended on Oracle driver's version.
	 * 
	 * @return Whether LoginTimeout is in second's(true) or mili seonds.(false)
	 * @see #LOGIN_TIMEOUT
	 */
	private boolean isLoginTimeoutSecond() {

		if (logger.DEBUG_ENABLED) {
			logger.trace(604, this, "isLoginTimeoutSecond", 30, 100);
		}

		// An explicit "Second" or "MilliSecond" measure, matched ignoring case, skips the driver
		// version check. Null or any other text falls through to the version lookup.
		boolean isSecond = true;

		if (LOGIN_TIMEOUT_SECOND.equalsIgnoreCase(loginTimeoutMeasure)) {
			// Value of Login Timeout is set to Second.
			isSecond = true;

		} else if (LOGIN_TIMEOUT_MILLISECOND.equalsIgnoreCase(loginTimeoutMeasure)) {
			// Value of Login Timeout is set to MilliSecond.
			isSecond = false;

		} else {
			// Value of Login Timeout is considered to depend on Oracle JDBC Driver version.

			try {
				// Get Oralce JDBC Driver Metadata Information.
				Class classOracleDBMetaData = Class.forName(DATABASE_METADATA_CLASS_NAME);

				// Version information
				int majorVersion = getMajorVersion(classOracleDBMetaData);
				// The minor version is read even when the major version rules out both special
				// cases, so a failure here also forces seconds.
				int minorVersion = getMinorVersion(classOracleDBMetaData);
				int patchVersion;

				// Versions 9.2 before patch 8 and 10.1 before patch 5 measure LoginTimeout in milli seconds.
				// All other versions, and any failure to read the version, use seconds.
				if ((9 == majorVersion) && (2 == minorVersion)) {
					patchVersion = getPatchVersion(classOracleDBMetaData);
					if (8 <= patchVersion) {
						isSecond = true;
					} else {
						isSecond = false;
					}
				} else if ((10 == majorVersion) && (1 == minorVersion)) {
					patchVersion = getPatchVersion(classOracleDBMetaData);
					if (5 <= patchVersion) {
						isSecond = true;
					} else {
						isSecond = false;
					}
				}

			} catch (Exception e) {
				if (logger.ERROR_ENABLED) {
					logger.log(634, this, "isLoginTimeoutSecond", 0, e);
				}
				// Any failure to load the metadata class, call the version methods or parse the
				// version string falls back to seconds. This matches the default taken by every
				// version outside 9.2 and 10.1.
				isSecond = true;
			}
		}

		if (logger.DEBUG_ENABLED) {
			logger.trace(639, this, "isLoginTimeoutSecond", 30, 101, Boolean.valueOf(isSecond));
		}
		return isSecond;
	}

	/**
	 * Get the major version of the Oracle driver.
	 * 
	 * @return a major version of the Oracle driver.
	 * @throws Exception
	 *             if it occurs any java reflection errors.
	 */
	private int getMajorVersion(Class metaDataClass) throws Exception {
		if (logger.DEBUG_ENABLED) {
			logger.trace(654, this, "getMajorVersion", 30, 100, new Object[] {
					"metadataClass=", metaDataClass });
		}

		// getDriverMajorVersionInfo() return the major version of the Oracle driver.
		Method methodOracleDBMetaData = metaDataClass.getMethod("getDriverMajorVersionInfo", (Class[]) null);
		if (logger.DEBUG_ENABLED) {
			logger.trace(659, this, "getMajorVersion", 30, 102, metaDataClass,
					"getDriverMajorVersionInfo");
		}

		// The version methods are called with a null target, which works only because they are
		// static. If a method returned null, the unboxing would throw and isLoginTimeoutSecond
		// would fall back to seconds.
		int majorVersion = ((Integer) methodOracleDBMetaData.invoke(null, (Object[]) null)).intValue();
		if (logger.DEBUG_ENABLED) {
			logger.trace(661, this, "getMajorVersion", 30, 103, metaDataClass,
					"getDriverMajorVersionInfo", new Object[] { new Integer(majorVersion) });
		}

		if (logger.DEBUG_ENABLED) {
			logger.trace(666, this, "getMajorVersion", 30, 101, new Integer(majorVersion));
		}
		return majorVersion;
	}

	/**
	 * Get the minor version of the Oracle driver.
	 * 
	 * @return a minor version of the Oracle driver.
	 * @throws Exception
	 *             if it occurs any java reflection errors.
	 */
	private int getMinorVersion(Class metaDataClass) throws Exception {
		if (logger.DEBUG_ENABLED) {
			logger.trace(681, this, "getMinorVersion", 30, 100, new Object[] {
					"metadataClass=", metaDataClass });
		}

		// getDriverMinorVersionInfo() return the minor version of the Oracle driver.
		Method methodOracleDBMetaData = metaDataClass.getMethod("getDriverMinorVersionInfo", (Class[]) null);
		if (logger.DEBUG_ENABLED) {
			logger.trace(686, this, "getMinorVersion", 30, 102, metaDataClass,
					"getDriverMinorVersionInfo");
		}

		int minorVersion = ((Integer) methodOracleDBMetaData.invoke(null, (Object[]) null)).intValue();
		if (logger.DEBUG_ENABLED) {
			logger.trace(688, this, "getMinorVersion", 30, 103, metaDataClass,
					"getDriverMinorVersionInfo", new Object[] { new Integer(minorVersion) });
		}

		if (logger.DEBUG_ENABLED) {
			logger.trace(693, this, "getMinorVersion", 30, 101, new Integer(minorVersion));
		}
		return minorVersion;
	}

	/**
	 * Get the patch version of the Oracle driver.
	 * 
	 * <pre>
	 * The driver version format is major.minor.x.patchSet.
	 * </pre>
	 * 
	 * @return a patch version of the Oracle driver.
	 * @throws Exception
	 *             if it occurs any java reflection errors or the driver version format is invalid.
	 */
	private int getPatchVersion(Class metaDataClass) throws Exception {
		if (logger.DEBUG_ENABLED) {
			logger.trace(710, this, "getPatchVersion", 30, 100, new Object[] {
					"metadataClass=", metaDataClass });
		}

		Method methodOracleDBMetaData = metaDataClass.getMethod("getDriverVersionInfo", (Class[]) null);
		if (logger.DEBUG_ENABLED) {
			logger.trace(715, this, "getPatchVersion", 30, 102, metaDataClass,
					"getDriverVersionInfo");
		}

		// getDriverVersionInfo() return the string of Oracle driver version. The driver version format is
		// major.minor.x.patchSet.
		String driverVersion = ((String) methodOracleDBMetaData.invoke(null, (Object[]) null));
		if (logger.DEBUG_ENABLED) {
			logger.trace(717, this, "getPatchVersion", 30, 103, metaDataClass,
					"getDriverVersionInfo", new Object[] { driverVersion });
		}

		// The split uses an escaped dot because split takes a regular expression. An unescaped "."
		// would match every character and leave no sections.
		String[] version = driverVersion.split("\\.");
		// At least four sections are required; further sections are ignored.
		if (4 > version.length) {
			throw new Exception("The driver version format is invalid. DriverVersion = " + driverVersion);
		}

		int patchVersion = 0;
		try {
			patchVersion = Integer.parseInt(version[3]);
		} catch (NumberFormatException e) {
			// A non-numeric fourth section is reported as the same format error, so
			// isLoginTimeoutSecond falls back to seconds.
			throw new Exception("The driver version format is invalid. DriverVersion = " + driverVersion);
		}
		if (logger.DEBUG_ENABLED) {
			logger.trace(733, this, "getPatchVersion", 30, 101, new Integer(patchVersion));
		}
		return patchVersion;
	}
}
