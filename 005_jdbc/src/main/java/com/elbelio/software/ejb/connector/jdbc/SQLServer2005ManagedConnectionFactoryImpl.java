/*
 * Holds the SQL Server 2005 JDBC data source settings for a connector's managed connection
 * factory, as typed getters and setters over the inherited properties map. Each setter stores a
 * value only when it differs from its DEFAULT_ constant, except setPortNumber, which always
 * stores. Each getter falls back to that constant when the key is absent, so the map holds just
 * the overrides. getPropertyKeys and setLogWriterToDriverObject share the driver type codes 1, 2
 * and 3. setDataSourceProperties fixes integratedSecurityEnabled, which needUsernameAndPassword
 * then reads.
 */
package com.elbelio.software.ejb.connector.jdbc;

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
 * The SQLServer2005ManagedConnectionFactoryImpl is a base class for ManagedConnectionFactory class.
 */
public abstract class SQLServer2005ManagedConnectionFactoryImpl extends ManagedConnectionFactoryImpl {

	/**
	 * Property keys for data source classes.
	 */
	protected static final String SELECT_METHOD_DIRECT = "direct";
	/**
	 * Together with SELECT_METHOD_DIRECT, these are the only two values convertPropertyValue
	 * accepts for the selectMethod key; direct is also the default that getSelectMethod reports
	 * when nothing is stored.
	 */
	protected static final String SELECT_METHOD_CURSOR = "cursor";

    /**
     * These key strings serve both as entries in the inherited properties map and as the names
     * that getPropertyKeys returns, so a getter, its setter and the key list must all use the same
     * constant.
     */
    protected static final String APPLICATION_NAME = "applicationName";
    protected static final String DATABASE_NAME = "databaseName";
    protected static final String INSTANCE_NAME = "instanceName";
    protected static final String LAST_UPDATE_COUNT = "lastUpdateCount";
    protected static final String LOCK_TIMEOUT = "lockTimeout";
    protected static final String LOGIN_TIMEOUT = "loginTimeout";
    protected static final String PORT_NUMBER = "portNumber";
    protected static final String SELECT_METHOD = "selectMethod";
    protected static final String SEND_STRING_PARAMETERS_AS_UNICODE = "sendStringParametersAsUnicode";
    protected static final String SERVER_NAME = "serverName";
    protected static final String WORKSTATION_ID = "workstationID";
    protected static final String XOPEN_STATES = "xopenStates";
    protected static final String FAILOVER_PARTNER = "failoverPartner";
    protected static final String INTEGRATED_SECURITY = "integratedSecurity";
    protected static final String PACKET_SIZE = "packetSize";

	/**
	 * Default values for data source classes.
	 */
    protected static final String DEFAULT_APPLICATION_NAME = "";
    protected static final String DEFAULT_DATABASE_NAME = "";
    protected static final String DEFAULT_INSTANCE_NAME = "";
    /**
     * A default is compared with equals, so Boolean.TRUE here matches any true Boolean a caller
     * passes to setLastUpdateCount and clears the entry.
     */
    protected static final Boolean DEFAULT_LAST_UPDATE_COUNT = Boolean.TRUE;
    /**
     * A lock timeout of -1 is the fallback; setLockTimeout(-1) removes the key, so getLockTimeout
     * then reports -1 without anything being stored.
     */
    protected static final Integer DEFAULT_LOCK_TIMEOUT = new Integer(-1);
    /**
     * getLoginTimeout returns 0 only when no entry exists; the constructor requests 8, so a fresh
     * factory normally does not report this value.
     */
    protected static final Integer DEFAULT_LOGIN_TIMEOUT = new Integer(0);
    /**
     * 1433 is only a getter fallback here: setPortNumber has no comparison with it and stores any
     * value it is given, 1433 included.
     */
    protected static final Integer DEFAULT_PORT_NUMBER = new Integer(1433);
    /**
     * Defaults to the direct value, so setSelectMethod("direct") clears the entry, while "cursor"
     * is stored.
     */
    protected static final String DEFAULT_SELECT_METHOD = SELECT_METHOD_DIRECT;
    protected static final Boolean DEFAULT_SEND_STRING_PARAMETERS_AS_UNICODE = Boolean.TRUE;
    protected static final String DEFAULT_SERVER_NAME = "";
    protected static final String DEFAULT_WORKSTATION_ID = "";
    protected static final Boolean DEFAULT_XOPEN_STATES = Boolean.FALSE;
    protected static final String DEFAULT_FAILOVER_PARTNER = "";
    protected static final Boolean DEFAULT_INTEGRATED_SECURITY = Boolean.FALSE;
    /**
     * Packet size falls back to 4096; for example, setPacketSize(8192) stores 8192, and a later
     * setPacketSize(4096) removes it again.
     */
    protected static final Integer DEFAULT_PACKET_SIZE = new Integer(4096);

    /**
     * Arrays for property keys.
     */
    protected static final String KEYS_FOR_DATA_SOURCE[] = { APPLICATION_NAME, DATABASE_NAME, INSTANCE_NAME, LAST_UPDATE_COUNT, LOCK_TIMEOUT, LOGIN_TIMEOUT, PORT_NUMBER, SELECT_METHOD, SEND_STRING_PARAMETERS_AS_UNICODE, SERVER_NAME, WORKSTATION_ID, XOPEN_STATES, FAILOVER_PARTNER, INTEGRATED_SECURITY, PACKET_SIZE, "user", "password" };
    /**
     * Both extra key arrays are empty, so getPropertyKeys yields the same 17 keys from
     * KEYS_FOR_DATA_SOURCE (15 constants plus user and password) for driver types 1, 2 and 3.
     */
    protected static final String KEYS_FOR_CONNECTION_POOL_DATA_SOURCE[] = new String[0];
    /**
     * Appended only for driver type 3; being empty, it adds no keys.
     */
    protected static final String KEYS_FOR_XA_DATA_SOURCE[] = new String[0];

    /**
     * Constants for statement pool size.
     */
    protected static final int MAX_STATEMENT_POOL_SIZE = Integer.MAX_VALUE;

    /**
     * Instance variables.
     */
    protected boolean integratedSecurityEnabled;

    /**
     * The constructor of the SQLServer2005ManagedConnectionFactoryImpl class.
     */
	public SQLServer2005ManagedConnectionFactoryImpl() {
        // The superclass constructor runs first so that the inherited state the setter writes into
        // exists before a value is stored.
        super();
        
        // Requests a starting login timeout of 8 rather than leaving the getter fallback of 0 in
        // force.
        setLoginTimeout(8);
	}

	/**
	 * Called with an already opened physical connection; it wraps that connection, together with
	 * its credential and the SQL used for validation, in a SQLServer2005ManagedConnectionImpl that
	 * also keeps a reference to this factory.
	 */
	protected ManagedConnection instanciateManagedConnection(int physicalConnectionType, Object physicalConnection, PasswordCredential passwordCredential, String validatorSQL) throws ResourceException {
        // The guard keeps the argument array from being built when information tracing is off; the
        // same pattern recurs at each trace call.
        if (logger.INFORMATION_ENABLED) logger.trace(178, this, "instanciateManagedConnection", 20, 100, new Object[] { "physicalConnectionType=", new Integer(physicalConnectionType), ", physicalConnection=", physicalConnection, ", passwordCredential=", passwordCredential, ", validatorSQL=", validatorSQL, });

        // The physicalConnectionType code is passed through unchanged, so the managed connection
        // can tell which kind of driver object produced the connection.
        ManagedConnection managedConnection = new SQLServer2005ManagedConnectionImpl(this, physicalConnectionType, physicalConnection, passwordCredential, validatorSQL);

        if (logger.INFORMATION_ENABLED) logger.trace(184, this, "instanciateManagedConnection", 20, 101, managedConnection);
        return managedConnection;
	}

    /**
     * Builds a fresh list on each call, so callers may change it without touching the static key
     * arrays.
     */
    protected List getPropertyKeys(int driverType) {
        if (logger.INFORMATION_ENABLED) logger.trace(199, this, "getPropertyKeys", 20, 100, new Object[] { "driverType=", new Integer(driverType), });

        // A raw List is used, so its elements are the key strings from the arrays below.
        List list = new ArrayList();

        // Type 1 uses the plain DataSource keys only; the later branches add keys on top, so a
        // higher type never has fewer keys than a lower one.
        if (driverType == 1) {
            list.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
        } else if (driverType == 2) {
            // Adds the connection pool keys after the base keys; this array is empty, so the
            // result still has 17 entries.
            list.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
            list.addAll(Arrays.asList(KEYS_FOR_CONNECTION_POOL_DATA_SOURCE));
        } else if (driverType == 3) {
            // The XA case adds all three arrays in order, which currently gives the same 17 keys
            // as types 1 and 2.
            list.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
            list.addAll(Arrays.asList(KEYS_FOR_CONNECTION_POOL_DATA_SOURCE));
            list.addAll(Arrays.asList(KEYS_FOR_XA_DATA_SOURCE));
        }

        if (logger.INFORMATION_ENABLED) logger.trace(213, this, "getPropertyKeys", 20, 101, list);
        // Any driverType other than 1, 2 or 3 matches no branch and returns an empty list.
        return list;
    }

    /**
     * Only selectMethod is checked here; every other key's value is returned as given, with no
     * conversion.
     */
    protected Object convertPropertyValue(String propertyKey, Object propertyValue) throws ResourceException {
        if (logger.DEBUG_ENABLED) logger.trace(227, this, "convertPropertyValue", 30, 100, new Object[] { "propertyKey=", propertyKey, ", propertyValue=", propertyValue });

        // The key is compared case-sensitively with equals, so only the exact string selectMethod
        // triggers the check.
        if (SELECT_METHOD.equals(propertyKey)) {
            // Both comparisons call equals on the constant, so a null value is not equal to either
            // one and is rejected. "Cursor" with a capital C is rejected too.
            if (!SELECT_METHOD_DIRECT.equals(propertyValue) && !SELECT_METHOD_CURSOR.equals(propertyValue)) {
                // Throwing here stops the value from being returned to the caller, so an invalid
                // select method is never passed on.
                throw new ResourceException("Invalid selectMethod was specified.");
            }
        }

        if (logger.DEBUG_ENABLED) logger.trace(237, this, "convertPropertyValue", 30, 101, propertyValue);
        // Returns the same object it was given, so a valid value keeps its identity.
        return propertyValue;
    }

	/**
	 * Hands the shared teedPrintWriter to driverObject, casting it according to the driver type
	 * code that getPropertyKeys also uses.
	 */
	protected void setLogWriterToDriverObject() {
        if (logger.DEBUG_ENABLED) logger.trace(247, this, "setLogWriterToDriverObject", 30, 100);

        try {
			// The cast must match the actual class of driverObject; a driverType of 1 on an object
			// that is not a DataSource would throw ClassCastException, which the catch below does
			// not handle.
			switch (driverType) {
			// Code 1 is treated as a plain DataSource.
			case 1:
	            if (logger.DEBUG_ENABLED) logger.trace(262, this, "setLogWriterToDriverObject", 30, 102, driverObject, "setLogWriter", new Object[] { "logWriter=", teedPrintWriter, });
				((DataSource)driverObject).setLogWriter(teedPrintWriter);
	            if (logger.DEBUG_ENABLED) logger.trace(264, this, "setLogWriterToDriverObject", 30, 103, driverObject, "setLogWriter");
				break;
			// Code 2 is treated as a ConnectionPoolDataSource.
			case 2:
	            if (logger.DEBUG_ENABLED) logger.trace(257, this, "setLogWriterToDriverObject", 30, 102, driverObject, "setLogWriter", new Object[] { "logWriter=", teedPrintWriter, });
				((ConnectionPoolDataSource)driverObject).setLogWriter(teedPrintWriter);
	            if (logger.DEBUG_ENABLED) logger.trace(259, this, "setLogWriterToDriverObject", 30, 103, driverObject, "setLogWriter");
				break;
			// Code 3 is treated as an XADataSource.
			case 3:
	            if (logger.DEBUG_ENABLED) logger.trace(252, this, "setLogWriterToDriverObject", 30, 102, driverObject, "setLogWriter", new Object[] { "logWriter=", teedPrintWriter, });
				((XADataSource)driverObject).setLogWriter(teedPrintWriter);
	            if (logger.DEBUG_ENABLED) logger.trace(254, this, "setLogWriterToDriverObject", 30, 103, driverObject, "setLogWriter");
				break;
			}
		} catch (SQLException ex) {
            // A SQLException from setLogWriter is only logged, so the method returns normally and
            // the driver simply keeps its previous log writer.
            if (logger.ERROR_ENABLED) logger.log(268, this, "setLogWriterToDriverObject", 0, ex);
		}

        // A driverType other than 1, 2 or 3 skips the switch entirely and reaches this exit trace
        // with no writer set.
        if (logger.DEBUG_ENABLED) logger.trace(271, this, "setLogWriterToDriverObject", 30, 101);
	}

	/**
	 * Returns Integer.MAX_VALUE, so any limit the base class applies with this size is effectively
	 * never reached.
	 */
	protected int getMaxStatementPoolSize() {
		return MAX_STATEMENT_POOL_SIZE;
	}

    protected void setDataSourceProperties(List keys) throws ResourceException {
        // The superclass pass runs first because it fills properties and unknownPropertyKeys, both
        // of which the next line reads.
        super.setDataSourceProperties(keys);
        // Integrated security counts only when the stored flag is true and the key was not
        // reported as unknown. For example, integratedSecurity=true with the key listed in
        // unknownPropertyKeys leaves the field false.
        integratedSecurityEnabled = getIntegratedSecurity().booleanValue() && !unknownPropertyKeys.contains(INTEGRATED_SECURITY);
    }

    /**
     * Reads the flag computed in setDataSourceProperties; before that method has run, the field is
     * still false, so credentials are required.
     */
    protected boolean needUsernameAndPassword() {
        // Integrated security on means no user name or password is needed, and off means they are.
        return !integratedSecurityEnabled;
    }

    /**
     * Sets the application name.
     * 
     * @param applicationName the application name.
     */
    public void setApplicationName(String applicationName) {
        if (logger.INFORMATION_ENABLED) logger.trace(311, this, "setApplicationName", 20, 100, new Object[] { "applicationName=", applicationName, });

        // A value equal to the default removes the entry, so the map never holds a redundant
        // default. A null argument is not equal to the default and goes to put.
        if (!DEFAULT_APPLICATION_NAME.equals(applicationName)) {
            properties.put(APPLICATION_NAME, applicationName);
        } else {
            // Removing the key rather than storing the default keeps getApplicationName on its
            // fallback path.
            properties.remove(APPLICATION_NAME);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(319, this, "setApplicationName", 20, 101);
    }
    
    /**
     * Returns the application name.
     * 
     * @return the application name.
     */
    public String getApplicationName() {
        if (logger.INFORMATION_ENABLED) logger.trace(323, this, "getApplicationName", 20, 100);

        // The cast assumes the stored value is a String, which holds for values written by
        // setApplicationName.
        String applicationName = (String)properties.get(APPLICATION_NAME);
        // A missing key and a stored null are treated alike and both yield the default.
        if (applicationName == null) {
            applicationName = DEFAULT_APPLICATION_NAME;
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(330, this, "getApplicationName", 20, 101, applicationName);
        return applicationName;
    }

    /**
     * Sets the database name.
     * 
     * @param databaseName the database name.
     */
    public void setDatabaseName(String databaseName) {
        if (logger.INFORMATION_ENABLED) logger.trace(335, this, "setDatabaseName", 20, 100, new Object[] { "databaseName=", databaseName, });

        // Same rule as the other string setters: only a value differing from DEFAULT_DATABASE_NAME
        // is kept.
        if (!DEFAULT_DATABASE_NAME.equals(databaseName)) {
            properties.put(DATABASE_NAME, databaseName);
        } else {
            properties.remove(DATABASE_NAME);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(343, this, "setDatabaseName", 20, 101);
    }
    
    /**
     * Returns the database name.
     * 
     * @return the database name.
     */
    public String getDatabaseName() {
        if (logger.INFORMATION_ENABLED) logger.trace(347, this, "getDatabaseName", 20, 100);

        // Reads the override, if any, before falling back below.
        String databaseName = (String)properties.get(DATABASE_NAME);
        if (databaseName == null) {
            databaseName = DEFAULT_DATABASE_NAME;
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(354, this, "getDatabaseName", 20, 101, databaseName);
        return databaseName;
    }

    /**
     * Sets the instance name.
     * 
     * @param instanceName the instance name.
     */
    public void setInstanceName(String instanceName) {
        if (logger.INFORMATION_ENABLED) logger.trace(359, this, "setInstanceName", 20, 100, new Object[] { "instanceName=", instanceName, });

        // Only a value differing from DEFAULT_INSTANCE_NAME is stored; passing the default clears
        // a previous override.
        if (!DEFAULT_INSTANCE_NAME.equals(instanceName)) {
            properties.put(INSTANCE_NAME, instanceName);
        } else {
            properties.remove(INSTANCE_NAME);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(367, this, "setInstanceName", 20, 101);
    }
    
    /**
     * Returns the instance name.
     * 
     * @return the instance name.
     */
    public String getInstanceName() {
        if (logger.INFORMATION_ENABLED) logger.trace(371, this, "getInstanceName", 20, 100);

        // The cast assumes a String was stored, which setInstanceName ensures.
        String instanceName = (String)properties.get(INSTANCE_NAME);
        if (instanceName == null) {
            instanceName = DEFAULT_INSTANCE_NAME;
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(378, this, "getInstanceName", 20, 101, instanceName);
        return instanceName;
    }

    /**
     * Sets the last update count.
     * 
     * @param lastUpdateCount the last update count.
     */
    public void setLastUpdateCount(Boolean lastUpdateCount) {
        if (logger.INFORMATION_ENABLED) logger.trace(383, this, "setLastUpdateCount", 20, 100, new Object[] { "lastUpdateCount=", lastUpdateCount, });

        // Boolean.FALSE, or any false Boolean, is stored, because only a value equal to the true
        // default removes the entry.
        if (!DEFAULT_LAST_UPDATE_COUNT.equals(lastUpdateCount)) {
            properties.put(LAST_UPDATE_COUNT, lastUpdateCount);
        } else {
            properties.remove(LAST_UPDATE_COUNT);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(391, this, "setLastUpdateCount", 20, 101);
    }
    
    /**
     * Returns the last update count.
     * 
     * @return the last update count.
     */
    public Boolean getLastUpdateCount() {
        if (logger.INFORMATION_ENABLED) logger.trace(395, this, "getLastUpdateCount", 20, 100);

        // With no entry, the result is Boolean.TRUE from the default.
        Boolean lastUpdateCount = (Boolean)properties.get(LAST_UPDATE_COUNT);
        if (lastUpdateCount == null) {
            lastUpdateCount = DEFAULT_LAST_UPDATE_COUNT;
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(402, this, "getLastUpdateCount", 20, 101, lastUpdateCount);
        return lastUpdateCount;
    }

    /**
     * Sets the lock timeout.
     * 
     * @param lockTimeout the lock timeout.
     */
    public void setLockTimeout(Integer lockTimeout) {
        if (logger.INFORMATION_ENABLED) logger.trace(407, this, "setLockTimeout", 20, 100, new Object[] { "lockTimeout=", lockTimeout, });

        // Equality is by value, so any Integer equal to -1 clears the entry and only other values
        // are kept.
        if (!DEFAULT_LOCK_TIMEOUT.equals(lockTimeout)) {
            properties.put(LOCK_TIMEOUT, lockTimeout);
        } else {
            properties.remove(LOCK_TIMEOUT);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(415, this, "setLockTimeout", 20, 101);
    }
    
    /**
     * Returns the lock timeout.
     * 
     * @return the lock timeout.
     */
    public Integer getLockTimeout() {
        if (logger.INFORMATION_ENABLED) logger.trace(419, this, "getLockTimeout", 20, 100);

        // The cast assumes an Integer was stored, as setLockTimeout ensures.
        Integer lockTimeout = (Integer)properties.get(LOCK_TIMEOUT);
        if (lockTimeout == null) {
            lockTimeout = DEFAULT_LOCK_TIMEOUT;
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(426, this, "getLockTimeout", 20, 101, lockTimeout);
        return lockTimeout;
    }

    /**
     * Sets the login timeout.
     * 
     * @param loginTimeout the login timeout.
     */
    public void setLoginTimeout(Integer loginTimeout) {
        if (logger.INFORMATION_ENABLED) logger.trace(431, this, "setLoginTimeout", 20, 100, new Object[] { "loginTimeout=", loginTimeout, });

        // For example, the constructor's 8 differs from the default 0 and is stored, while a later
        // setLoginTimeout(0) removes it so the getter falls back to 0.
        if (!DEFAULT_LOGIN_TIMEOUT.equals(loginTimeout)) {
            properties.put(LOGIN_TIMEOUT, loginTimeout);
        } else {
            properties.remove(LOGIN_TIMEOUT);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(439, this, "setLoginTimeout", 20, 101);
    }
    
    /**
     * Returns the login timeout.
     * 
     * @return the login timeout.
     */
    public Integer getLoginTimeout() {
        if (logger.INFORMATION_ENABLED) logger.trace(443, this, "getLoginTimeout", 20, 100);

        // Returns the stored override or, failing that, DEFAULT_LOGIN_TIMEOUT below.
        Integer loginTimeout = (Integer)properties.get(LOGIN_TIMEOUT);
        if (loginTimeout == null) {
            loginTimeout = DEFAULT_LOGIN_TIMEOUT;
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(450, this, "getLoginTimeout", 20, 101, loginTimeout);
        return loginTimeout;
    }

    /**
     * Sets the port number.
     * 
     * @param portNumber the port number.
     */
    public void setPortNumber(Integer portNumber) {
        if (logger.INFORMATION_ENABLED) logger.trace(455, this, "setPortNumber", 20, 100, new Object[] { "portNumber=", portNumber, });

        // There is no comparison with DEFAULT_PORT_NUMBER, so the key stays in the map even when
        // 1433 is passed, unlike the other setters.
        properties.put(PORT_NUMBER, portNumber);
        
        if (logger.INFORMATION_ENABLED) logger.trace(461, this, "setPortNumber", 20, 101);
    }
    
    /**
     * Returns the port number.
     * 
     * @return the port number.
     */
    public Integer getPortNumber() {
        if (logger.INFORMATION_ENABLED) logger.trace(465, this, "getPortNumber", 20, 100);

        // With nothing stored, or a stored null, the fallback is 1433.
        Integer portNumber = (Integer)properties.get(PORT_NUMBER);
        if (portNumber == null) {
            portNumber = DEFAULT_PORT_NUMBER;
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(472, this, "getPortNumber", 20, 101, portNumber);
        return portNumber;
    }

    /**
     * Sets the select method.
     * 
     * @param selectMethod the select method.
     */
    public void setSelectMethod(String selectMethod) {
        if (logger.INFORMATION_ENABLED) logger.trace(477, this, "setSelectMethod", 20, 100, new Object[] { "selectMethod=", selectMethod, });

        // This setter does no validation; an invalid value is rejected only when it passes through
        // convertPropertyValue.
        if (!DEFAULT_SELECT_METHOD.equals(selectMethod)) {
            properties.put(SELECT_METHOD, selectMethod);
        } else {
            properties.remove(SELECT_METHOD);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(485, this, "setSelectMethod", 20, 101);
    }
    
    /**
     * Returns the select method.
     * 
     * @return the select method.
     */
    public String getSelectMethod() {
        if (logger.INFORMATION_ENABLED) logger.trace(489, this, "getSelectMethod", 20, 100);

        // When absent, this returns the direct value, which convertPropertyValue accepts.
        String selectMethod = (String)properties.get(SELECT_METHOD);
        if (selectMethod == null) {
            selectMethod = DEFAULT_SELECT_METHOD;
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(496, this, "getSelectMethod", 20, 101, selectMethod);
        return selectMethod;
    }

    /**
     * Sets the send string parameters as unicode.
     * 
     * @param sendStringParametersAsUnicode the send string parameters as unicode.
     */
    public void setSendStringParametersAsUnicode(Boolean sendStringParametersAsUnicode) {
        if (logger.INFORMATION_ENABLED) logger.trace(501, this, "setSendStringParametersAsUnicode", 20, 100, new Object[] { "sendStringParametersAsUnicode=", sendStringParametersAsUnicode, });

        // Passing Boolean.FALSE stores it, and passing Boolean.TRUE removes the entry, because
        // true is the default.
        if (!DEFAULT_SEND_STRING_PARAMETERS_AS_UNICODE.equals(sendStringParametersAsUnicode)) {
            properties.put(SEND_STRING_PARAMETERS_AS_UNICODE, sendStringParametersAsUnicode);
        } else {
            properties.remove(SEND_STRING_PARAMETERS_AS_UNICODE);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(509, this, "setSendStringParametersAsUnicode", 20, 101);
    }
    
    /**
     * Returns the send string parameters as unicode.
     * 
     * @return the send string parameters as unicode.
     */
    public Boolean getSendStringParametersAsUnicode() {
        if (logger.INFORMATION_ENABLED) logger.trace(513, this, "getSendStringParametersAsUnicode", 20, 100);

        // With no entry, the result is the true default.
        Boolean sendStringParametersAsUnicode = (Boolean)properties.get(SEND_STRING_PARAMETERS_AS_UNICODE);
        if (sendStringParametersAsUnicode == null) {
            sendStringParametersAsUnicode = DEFAULT_SEND_STRING_PARAMETERS_AS_UNICODE;
        }

        if (logger.INFORMATION_ENABLED) logger.trace(520, this, "getSendStringParametersAsUnicode", 20, 101, sendStringParametersAsUnicode);
        return sendStringParametersAsUnicode;
    }

    /**
     * Sets the server name.
     * 
     * @param serverName the server name.
     */
    public void setServerName(String serverName) {
        if (logger.INFORMATION_ENABLED) logger.trace(525, this, "setServerName", 20, 100, new Object[] { "serverName=", serverName, });

        // Only a server name that differs from DEFAULT_SERVER_NAME is kept in the map.
        if (!DEFAULT_SERVER_NAME.equals(serverName)) {
            properties.put(SERVER_NAME, serverName);
        } else {
            properties.remove(SERVER_NAME);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(533, this, "setServerName", 20, 101);
    }
    
    /**
     * Returns the server name.
     * 
     * @return the server name.
     */
    public String getServerName() {
        if (logger.INFORMATION_ENABLED) logger.trace(537, this, "getServerName", 20, 100);

        // The cast assumes a String was stored under this key.
        String serverName = (String)properties.get(SERVER_NAME);
        if (serverName == null) {
            serverName = DEFAULT_SERVER_NAME;
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(544, this, "getServerName", 20, 101, serverName);
        return serverName;
    }

    /**
     * Sets the workstation ID.
     * 
     * @param workstationID the workstation ID.
     */
    public void setWorkstationID(String workstationID) {
        if (logger.INFORMATION_ENABLED) logger.trace(549, this, "setWorkstationID", 20, 100, new Object[] { "workstationID=", workstationID, });

        // Only a value differing from DEFAULT_WORKSTATION_ID is stored; the default clears the
        // entry.
        if (!DEFAULT_WORKSTATION_ID.equals(workstationID)) {
            properties.put(WORKSTATION_ID, workstationID);
        } else {
            properties.remove(WORKSTATION_ID);
        }
    
        if (logger.INFORMATION_ENABLED) logger.trace(557, this, "setWorkstationID", 20, 101);
    }

    /**
     * Returns the workstation ID.
     * 
     * @return the workstation ID.
     */
    public String getWorkstationID() {
        if (logger.INFORMATION_ENABLED) logger.trace(561, this, "getWorkstationID", 20, 100);

        // Falls back to DEFAULT_WORKSTATION_ID below when no String is stored.
        String workstationID = (String)properties.get(WORKSTATION_ID);
        if (workstationID == null) {
            workstationID = DEFAULT_WORKSTATION_ID;
        }
    
        if (logger.INFORMATION_ENABLED) logger.trace(568, this, "getWorkstationID", 20, 101, workstationID);
        return workstationID;
    }

    /**
     * Sets the X/Open states.
     * 
     * @param xopenStates the X/Open states.
     */
    public void setXopenStates(Boolean xopenStates) {
        if (logger.INFORMATION_ENABLED) logger.trace(573, this, "setXopenStates", 20, 100, new Object[] { "xopenStates=", xopenStates, });

        // The default is false, so only a true value creates an entry.
        if (!DEFAULT_XOPEN_STATES.equals(xopenStates)) {
            properties.put(XOPEN_STATES, xopenStates);
        } else {
            properties.remove(XOPEN_STATES);
        }
        
        if (logger.INFORMATION_ENABLED) logger.trace(581, this, "setXopenStates", 20, 101);
    }
    
    /**
     * Returns the X/Open states.
     * 
     * @return the X/Open states.
     */
    public Boolean getXopenStates() {
        if (logger.INFORMATION_ENABLED) logger.trace(585, this, "getXopenStates", 20, 100);

        // With no entry, the result is Boolean.FALSE.
        Boolean xopenStates = (Boolean)properties.get(XOPEN_STATES);
        if (xopenStates == null) {
            xopenStates = DEFAULT_XOPEN_STATES;
        }

        if (logger.INFORMATION_ENABLED) logger.trace(592, this, "getXopenStates", 20, 101, xopenStates);
        return xopenStates;
    }

    /**
     * Sets the failover partner.
     * 
     * @param failoverPartner the failover partner.
     */
    public void setFailoverPartner(String failoverPartner) {
        if (logger.INFORMATION_ENABLED) logger.trace(603, this, "setFailoverPartner", 20, 100, new Object[] { "failoverPartner=", failoverPartner, });

        // Only a partner differing from DEFAULT_FAILOVER_PARTNER is stored.
        if (!DEFAULT_FAILOVER_PARTNER.equals(failoverPartner)) {
            properties.put(FAILOVER_PARTNER, failoverPartner);
        } else {
            properties.remove(FAILOVER_PARTNER);
        }

        if (logger.INFORMATION_ENABLED) logger.trace(611, this, "setFailoverPartner", 20, 101);
    }

    /**
     * Returns the failover partner.
     * 
     * @return the failover partner.
     */
    public String getFailoverPartner() {
        if (logger.INFORMATION_ENABLED) logger.trace(621, this, "getFailoverPartner", 20, 100);

        // The cast assumes a String was stored under this key.
        String failoverPartner = (String)properties.get(FAILOVER_PARTNER);
        if (failoverPartner == null) {
            failoverPartner = DEFAULT_FAILOVER_PARTNER;
        }

        if (logger.INFORMATION_ENABLED) logger.trace(628, this, "getFailoverPartner", 20, 101, failoverPartner);
        return failoverPartner;
    }

    /**
     * Sets the integrated security.
     * 
     * @param integratedSecurity the integrated security.
     */
    public void setIntegratedSecurity(Boolean integratedSecurity) {
        if (logger.INFORMATION_ENABLED) logger.trace(639, this, "setIntegratedSecurity", 20, 100, new Object[] { "integratedSecurity=", integratedSecurity, });

        // Only true creates an entry, because the default is false. setDataSourceProperties reads
        // this value back through getIntegratedSecurity to decide whether credentials are needed.
        if (!DEFAULT_INTEGRATED_SECURITY.equals(integratedSecurity)) {
            properties.put(INTEGRATED_SECURITY, integratedSecurity);
        } else {
            properties.remove(INTEGRATED_SECURITY);
        }

        if (logger.INFORMATION_ENABLED) logger.trace(647, this, "setIntegratedSecurity", 20, 101);
    }

    /**
     * Returns the integrated security.
     * 
     * @return the integrated security.
     */
    public Boolean getIntegratedSecurity() {
        if (logger.INFORMATION_ENABLED) logger.trace(657, this, "getIntegratedSecurity", 20, 100);

        // setDataSourceProperties calls booleanValue on this result; the null fallback below means
        // it always receives a Boolean instead of null.
        Boolean integratedSecurity = (Boolean)properties.get(INTEGRATED_SECURITY);
        if (integratedSecurity == null) {
            integratedSecurity = DEFAULT_INTEGRATED_SECURITY;
        }
    
        if (logger.INFORMATION_ENABLED) logger.trace(664, this, "getIntegratedSecurity", 20, 101, integratedSecurity);
        return integratedSecurity;
    }

    /**
     * Sets the packet size.
     * 
     * @param packetSize the packet size.
     */
    public void setPacketSize(Integer packetSize) {
        if (logger.INFORMATION_ENABLED) logger.trace(675, this, "setPacketSize", 20, 100, new Object[] { "packetSize=", packetSize, });

        // Only a size other than 4096 is stored.
        if (!DEFAULT_PACKET_SIZE.equals(packetSize)) {
            properties.put(PACKET_SIZE, packetSize);
        } else {
            properties.remove(PACKET_SIZE);
        }
    
        if (logger.INFORMATION_ENABLED) logger.trace(683, this, "setPacketSize", 20, 101);
    }

    /**
     * Returns the packet size.
     * 
     * @return the packet size.
     */
    public Integer getPacketSize() {
        if (logger.INFORMATION_ENABLED) logger.trace(693, this, "getPacketSize", 20, 100);

        // The cast assumes an Integer was stored, as setPacketSize ensures; with none present,
        // 4096 is returned.
        Integer packetSize = (Integer)properties.get(PACKET_SIZE);
        if (packetSize == null) {
            packetSize = DEFAULT_PACKET_SIZE;
        }
    
        if (logger.INFORMATION_ENABLED) logger.trace(700, this, "getPacketSize", 20, 101, packetSize);
        return packetSize;
    }
}
