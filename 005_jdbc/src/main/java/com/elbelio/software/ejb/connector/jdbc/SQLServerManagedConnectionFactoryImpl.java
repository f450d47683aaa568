package com.elbelio.software.ejb.connector.jdbc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.security.PasswordCredential;

/**
 * Base managed connection factory for SQL Server drivers.
 * Holds the SQL Server specific vendor properties; a property set to its
 * default value is removed from the property map.
 */
public abstract class SQLServerManagedConnectionFactoryImpl extends
		ManagedConnectionFactoryImpl {

	/** VENDOR PROPERTY. */
	/** selectMethod value: direct. */
	protected static final String SELECT_METHOD_DIRECT = "direct";
	/** selectMethod value: cursor. */
	protected static final String SELECT_METHOD_CURSOR = "cursor";
	/** VENDOR PROPERTY: databaseName. */
	protected static final String DATABASE_NAME ="databaseName";
	/** VENDOR PROPERTY: hostProcess. */
	protected static final String HOST_PROCESS ="hostProcess";
	/** VENDOR PROPERTY: netAddress. */
	protected static final String NET_ADDRESS ="netAddress";
	/** VENDOR PROPERTY: loginTimeout. */
	protected static final String LOGIN_TIMEOUT ="loginTimeout";
	/** VENDOR PROPERTY: portNumber. */
	protected static final String PORT_NUMBER ="portNumber";
	/** VENDOR PROPERTY: programName. */
	protected static final String PROGRAM_NAME ="programName";
	/** VENDOR PROPERTY: selectMethod. */
	protected static final String SELECT_METHOD ="selectMethod";
	/** VENDOR PROPERTY: sendStringParametersAsUnicode. */
	protected static final String SEND_STRING_PARAMETERS_AS_UNICODE = "sendStringParametersAsUnicode";
	/** VENDOR PROPERTY: serverName. */
	protected static final String SERVER_NAME = "serverName";
	/** VENDOR PROPERTY: WSID. */
	protected static final String WSID = "WSID";
	/** Default value of VENDOR PROPERTY: databaseName. */
	protected static final String DEFAULT_DATABASE_NAME ="";

	/** Default value of VENDOR PROPERTY: hostProcess. */
	protected static final Integer DEFAULT_HOST_PROCESS =new Integer(0);

	/** Default value of VENDOR PROPERTY: netAddress. */
	protected static final String DEFAULT_NET_ADDRESS ="";

	/** Default value of VENDOR PROPERTY: loginTimeout. */
	protected static final Integer DEFAULT_LOGIN_TIMEOUT =new Integer(0);

	/** Default value of VENDOR PROPERTY: portNumber. */
	protected static final Integer DEFAULT_PORT_NUMBER =new Integer(1433);

	/** Default value of VENDOR PROPERTY: programName. */
	protected static final String DEFAULT_PROGRAM_NAME ="";

	/** Default value of VENDOR PROPERTY: selectMethod. */
	protected static final String DEFAULT_SELECT_METHOD =SELECT_METHOD_DIRECT;

	/** Default value of VENDOR PROPERTY: sendStringParametersAsUnicode. */
	protected static final Boolean DEFAULT_SEND_STRING_PARAMETERS_AS_UNICODE = Boolean.TRUE;

	/** Default value of VENDOR PROPERTY: serverName. */
	protected static final String DEFAULT_SERVER_NAME ="";

	/** Default value of VENDOR PROPERTY: WSID. */
	protected static final String DEFAULT_WSID ="";

	/** Driver properties for DATA_SOURCE. */
	protected static final String[] KEYS_FOR_DATA_SOURCE ={
		DATABASE_NAME,
		HOST_PROCESS,
		NET_ADDRESS,
		LOGIN_TIMEOUT,
		"password",//common property
		PORT_NUMBER,
		PROGRAM_NAME,
		SELECT_METHOD,
		SEND_STRING_PARAMETERS_AS_UNICODE,
		SERVER_NAME,		
		"user" ,//common property
		WSID
	};

	/** Driver properties for ConnectionPoolDataSource. */
	protected static final String[] KEYS_FOR_CONNECTION_POOL_DATA_SOURCE ={};
	
	/** Driver properties for XADataSource. */
	protected static final String[] KEYS_FOR_XA_DATA_SOURCE = {};

	/** Maximum number of prepared statements to cache for each physical database connection. */
	protected static final int MAX_STATEMENT_POOL_SIZE = Integer.MAX_VALUE; //2147483647

	/**
	 * Instantiation of a manged connection impl.
	 * 
	 * @param physicalConnectionType The physical connection type.
	 * @param physicalConnection The physical connection.
	 * @param passwordCredential The password credential.
	 * @param validatorSQL The validator SQL.
	 * @return a manged connection instance.
	 * @throws ResourceException Thrown when the method failed.
	 */
	@Override
	protected ManagedConnection instanciateManagedConnection(
			int physicalConnectionType, Object physicalConnection,
			PasswordCredential passwordCredential, String validatorSQL)
			throws ResourceException {

		if(logger.INFORMATION_ENABLED) {
			logger.trace(
					114, 
					this,
					"instanciateManagedConnection", 
					20,
					100,
					new Object[] {"physicalConnectionType=", new Integer(physicalConnectionType),
					", physicalConnection=", physicalConnection,
			        ", passwordCredential=", passwordCredential,
					", validatorSQL=", validatorSQL});
		}
		// Every driver type gets SQLServerManagedConnectionImpl; the SQL Server 2005 class is not
		// created by this factory.
		SQLServerManagedConnectionImpl managedConnection = 
			new SQLServerManagedConnectionImpl(
					this, 
					physicalConnectionType,
					physicalConnection, 
					passwordCredential, 
					validatorSQL);
		if(logger.INFORMATION_ENABLED) {
			logger.trace(
					120, 
					this,
					"instanciateManagedConnection", 
					20,
					101, 
					managedConnection);
		}
		return managedConnection;
	}
	
	/**
	 * Returns the list of the property keys.
	 * 
	 * @param driverType The driver type.
	 * @return The List of the property keys.
	 */
	@Override
	protected List getPropertyKeys(int driverType) {
		if(logger.INFORMATION_ENABLED) {
			logger.trace(
					132,
					this,
					"getPropertyKeys", 
					20,
					100, 
					new Object[] {"driverType=", new Integer(driverType)});
		}
		List listPropertyKeys = new ArrayList();
		// Each wider type adds to the keys of the narrower one: 1 gives the DataSource keys, 2
		// adds the ConnectionPoolDataSource keys, 3 adds the XADataSource keys as well. Any other
		// value, including 0, yields an empty list.
		if(driverType == 1) {
			listPropertyKeys.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
		} else if(driverType == 2) {
			// The added arrays are empty, so types 1, 2 and 3 currently yield the same twelve
			// keys.
			listPropertyKeys.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
			listPropertyKeys.addAll(Arrays.asList(KEYS_FOR_CONNECTION_POOL_DATA_SOURCE));
		} else if(driverType == 3) {
			listPropertyKeys.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
			listPropertyKeys.addAll(Arrays.asList(KEYS_FOR_CONNECTION_POOL_DATA_SOURCE));
			listPropertyKeys.addAll(Arrays.asList(KEYS_FOR_XA_DATA_SOURCE));
		}
		if(logger.INFORMATION_ENABLED) {
			logger.trace(
					146,
					this, 
					"getPropertyKeys", 
					20,
					101,
					listPropertyKeys);
		}
		return listPropertyKeys;
	}

	/**
	 * Performs DBMS specific conversion for properties.
	 * 
	 * @param propertyKey The property key.
	 * @param propertyValue The property value.
	 * @return property value.
	 * @throws ResourceException Thrown when the method failed.
	 */
	@Override
	protected Object convertPropertyValue(String propertyKey, Object propertyValue) throws ResourceException {
		if(logger.DEBUG_ENABLED) {
			logger.trace(
					156,
					this,
					"convertPropertyValue", 
					30,
					100, 
					new Object[] {"propertyKey=", propertyKey,
					", propertyValue=", propertyValue});
		}
		// Only selectMethod is checked; other keys pass through unchanged. A null value for
		// selectMethod also fails, since it matches neither allowed string.
		if(SELECT_METHOD.equals(propertyKey) &&
				!SELECT_METHOD_DIRECT.equals(propertyValue) &&
				!SELECT_METHOD_CURSOR.equals(propertyValue)) {
			throw new ResourceException("Invalid selectMethod was specified.");
		}
		if(logger.DEBUG_ENABLED) {
			logger.trace(
					166,
					this, "convertPropertyValue",
					30,
					101, propertyValue);
		}
		return propertyValue;
	}

	/**
	 *  Sets the property logWriter to the driver object.
	 */
	@Override
	protected void  setLogWriterToDriverObject() {
		if (logger.DEBUG_ENABLED) {
			logger.trace(
					176,
					this,
					"setLogWriterToDriverObject", 
					30, 
					100);
		}
		// Nothing to do.
		if (logger.DEBUG_ENABLED) {
			logger.trace(
					181,
					this,
					"setLogWriterToDriverObject", 
					30, 
					101);
		}
	}

	/**
	 * Finds the maximum statement pool size. 
	 * 
	 * @return maximum statement pool size.
	 */
	@Override
	protected int getMaxStatementPoolSize() {
		// Integer.MAX_VALUE, so the per-connection statement cache has no practical limit on size.
		return MAX_STATEMENT_POOL_SIZE;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//                       SQL Server original propertyies                  // 
	////////////////////////////////////////////////////////////////////////////
	
	/** Constructor of SQLServerManagedConnectionFactoryImpl. */
	public SQLServerManagedConnectionFactoryImpl() {
		// Goes through the setter, so 8 is stored in the property map while getLoginTimeout still
		// reports 0 once the property is set back to 0 or removed.
		setLoginTimeout(new Integer(8));
	}

   /**
	* Sets the value for databaseName. 
	* An empty string removes the property.
	* 
	* @param inDatabaseName    databaseName value
	**/
	public void setDatabaseName(String inDatabaseName) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					193,
					this,
					"setDatabaseName", 
					20,
					100, 
					new Object[] {"databaseName=", inDatabaseName});
		}
		// Setting the default removes the key instead of storing it, so the driver is never given
		// a default value; the getter then reports the default. A null argument is not equal to
		// the default and is stored as null.
		if(!DEFAULT_DATABASE_NAME.equals(inDatabaseName)) {
			properties.put(DATABASE_NAME, inDatabaseName);
		} else {
			properties.remove(DATABASE_NAME);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(201,
					this,
					"setDatabaseName", 
					20,
					101);
		}
	}
	
	/**
	 * Gets the value for databaseName. 
	 * 
	 * @return databaseName value
	 **/
	public String getDatabaseName() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					205,
					this, "getDatabaseName", 
					20,
					100);
		}
		// A missing key means the default, so setting the default and never setting the property
		// read back the same.
		String databaseName = (String) properties.get(DATABASE_NAME);
		if(databaseName == null) {
			databaseName = DEFAULT_DATABASE_NAME;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					212,
					this, "getDatabaseName",
					20,
					101, 
					databaseName);
		}
		return databaseName;
	}
	
   /**
	* Sets the value for hostProcess. 
	* The default is 0.
	* 
	* @param inHostProcess    hostProcess value
	**/
	public void setHostProcess(Integer inHostProcess) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					217,
					this, 
					"setHostProcess", 
					20,
					100, 
					new Object[] {"hostProcess=", inHostProcess});
		}
		// Integer.equals compares values, so any Integer 0 removes the property regardless of
		// instance; null is stored.
		if(!DEFAULT_HOST_PROCESS.equals(inHostProcess)) {
			properties.put(HOST_PROCESS, inHostProcess);
		} else {
			properties.remove(HOST_PROCESS);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					225,
					this, 
					"setHostProcess",
					20,
					101);
		}
	}
	
	/**
	 * Gets the value for hostProcess. 
	 * 
	 * @return hostProcess value
	 **/
	public Integer getHostProcess() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					229,
					this, 
					"getHostProcess", 
					20,
					100);
		}
		Integer hostProcess = (Integer) properties.get(HOST_PROCESS);
		if(hostProcess == null) {
			hostProcess = DEFAULT_HOST_PROCESS;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					236,
					this, 
					"getHostProcess", 
					20,
					101, 
					hostProcess);
		}
		return hostProcess;
	}
	
   /**
	* Sets the value for netAddress. 
	* The default is "" (empty string).
	* 
	* @param inNetAddress    netAddress value
	**/
	public void setNetAddress(String inNetAddress) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					241, 
					this, 
					"setNetAddress",
					20, 
					100,
					new Object[] {"netAddress=", inNetAddress});
		}
		if(!DEFAULT_NET_ADDRESS.equals(inNetAddress)) {
			properties.put(NET_ADDRESS, inNetAddress);
		} else {
			properties.remove(NET_ADDRESS);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					249, 
					this, 
					"setNetAddress",
					20,
					101);
		}
	}
	
	/**
	 * Gets the value for netAddress. 
	 * 
	 * @return netAddress value
	 **/
	public String getNetAddress() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					253, 
					this, 
					"getNetAddress",
					20,
					100);
		}
		String netAddress = (String) properties.get(NET_ADDRESS);
		if(netAddress == null) {
			netAddress = DEFAULT_NET_ADDRESS;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					260, 
					this, 
					"getNetAddress",
					20,
					101, 
					netAddress);
		}
		return netAddress;
	}
	
   /**
	* Sets the value for loginTimeout. 
	* The value 0 removes the property.
	* 
	* @param inLoginTimeout    loginTimeout value
	**/
	public void setLoginTimeout(Integer inLoginTimeout) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					265, 
					this, 
					"setLoginTimeout",
					20, 
					100, 
					new Object[] {"loginTimeout=", inLoginTimeout});
		}
		// A value of 0 removes the key, which also drops the 8 stored by the constructor.
		if(!DEFAULT_LOGIN_TIMEOUT.equals(inLoginTimeout)) {
			properties.put(LOGIN_TIMEOUT, inLoginTimeout);
		} else {
			properties.remove(LOGIN_TIMEOUT);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(273,
					this,
					 "setLoginTimeout", 
					 20,
					 101);
		}
	}
	
	/**
	 * Gets the value for loginTimeout. 
	 * 
	 * @return loginTimeout value
	 **/
	public Integer getLoginTimeout() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					277,
					this, 
					"getLoginTimeout", 
					20,
					100);
		}
		Integer loginTimeout = (Integer) properties.get(LOGIN_TIMEOUT);
		if(loginTimeout == null) {
			loginTimeout = DEFAULT_LOGIN_TIMEOUT;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					284,
					this, 
					"getLoginTimeout",
					20,
					101,
					loginTimeout);
		}
		return loginTimeout;
	}
	
   /**
	* Sets the value for portNumber. 
	* 
	* If no port is specified, the default port 1433 is used.
	* 
	* @param inPortNumber    portNumber value
	**/
	public void setPortNumber(Integer inPortNumber) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					289, 
					this, 
					"setPortNumber",
					20, 
					100, 
					new Object[] {"portNumber=", inPortNumber});
		}
		// 1433 removes the key, leaving the driver to use its own default port, so only
		// non-default ports are passed to it.
		if(!DEFAULT_PORT_NUMBER.equals(inPortNumber)) {
			properties.put(PORT_NUMBER, inPortNumber);
		} else {
			properties.remove(PORT_NUMBER);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(297, 
					this, 
					"setPortNumber",
					20,
					101);
		}
	}
	
	/**
	 * Gets the value for portNumber. 
	 * 
	 * @return portNumber value
	 **/
	public Integer getPortNumber() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					301, 
					this,
					"getPortNumber", 
					20,
					100);
		}
		Integer portNumber = (Integer) properties.get(PORT_NUMBER);
		if(portNumber == null) {
			portNumber = DEFAULT_PORT_NUMBER;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					308, 
					this,
					"getPortNumber", 
					20,
					101, 
					portNumber);
		}
		return portNumber;
	}
	
  /**
   * Sets the value for programName. 
   * The default is "" (empty string).
   * 
   * @param inProgramName    programName value
   **/
	public void setProgramName(String inProgramName) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					313,
					this, 
					"setProgramName", 
					20,
					100,
					new Object[] {"programName=", inProgramName});
		}
		if(!DEFAULT_PROGRAM_NAME.equals(inProgramName)) {
			properties.put(PROGRAM_NAME, inProgramName);
		} else {
			properties.remove(PROGRAM_NAME);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					321, 
					this,
					"setProgramName", 
					20,
					101);
		}
	}
	
	/**
	 * Gets the value for programName. 
	 * 
	 * @return programName value
	 **/
	public String getProgramName() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					325, 
					this,
					"getProgramName", 
					20,
					100);
		}
		String programName = (String) properties.get(PROGRAM_NAME);
		if(programName == null) {
			programName = DEFAULT_PROGRAM_NAME;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					332, 
					this,
					"getProgramName", 
					20,
					101, 
					programName);
		}
		return programName;
	}
	
  /**
   * Sets the value for selectMethod. 
   *    
   * direct or cursor; the default is direct.
   *	
   * @param inSelectMethod    selectMethod value
   **/
	public void setSelectMethod(String inSelectMethod) {
		// direct or cursor
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					337, 
					this,
					"setSelectMethod", 
					20,
					100, 
					new Object[] {"selectMethod=", inSelectMethod});
		}
		// Not validated here: any string other than "direct" is stored, and convertPropertyValue
		// later rejects values other than "direct" and "cursor".
		if(!DEFAULT_SELECT_METHOD.equals(inSelectMethod)) {
			properties.put(SELECT_METHOD, inSelectMethod);
		} else {
			properties.remove(SELECT_METHOD);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(345, 
					this,
					"setSelectMethod", 
					20,
					101);
		}
	}
	
	/**
	 * Gets the value for selectMethod. 
	 * 
	 * @return selectMethod value
	 **/
	public String getSelectMethod() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					349, 
					this,
					"getSelectMethod", 
					20,
					100);
		}
		String selectMethod = (String) properties.get(SELECT_METHOD);
		if(selectMethod == null) {
			selectMethod = DEFAULT_SELECT_METHOD;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					356, 
					this,
					"getSelectMethod", 
					20,
					101, 
					selectMethod);
		}
		return selectMethod;
	}
	
   /**
	* Sets the value for sendStringParametersAsUnicode. 
	* The default is "true".
	* 
	* @param isSendStringParametersAsUnicode    sendStringParametersAsUnicode value
	**/
	public void setSendStringParametersAsUnicode(Boolean isSendStringParametersAsUnicode) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					361,
					this,
					"setSendStringParametersAsUnicode", 
					20,
					100,
					new Object[] {"sendStringParametersAsUnicode=", isSendStringParametersAsUnicode});
		}
		// Boolean.TRUE removes the key; only false, or null, is stored and passed on.
		if(!DEFAULT_SEND_STRING_PARAMETERS_AS_UNICODE.equals(isSendStringParametersAsUnicode)) {
			properties.put(SEND_STRING_PARAMETERS_AS_UNICODE, isSendStringParametersAsUnicode);
		} else {
			properties.remove(SEND_STRING_PARAMETERS_AS_UNICODE);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					369,
					this,
					"setSendStringParametersAsUnicode", 
					20,
					101);
		}
	}
	
	/**
	 * Gets the value for sendStringParametersAsUnicode. 
	 * 
	 * @return sendStringParametersAsUnicode value
	 **/
	public Boolean getSendStringParametersAsUnicode() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					373,
					this,
					"getSendStringParametersAsUnicode", 
					20,
					100);
		}
		// The cast assumes the stored value is a Boolean, which this setter guarantees; a value of
		// another type put by other code would throw ClassCastException here.
		Boolean isSendStringParametersAsUnicode = (Boolean) 
				properties.get(SEND_STRING_PARAMETERS_AS_UNICODE);
		if(isSendStringParametersAsUnicode == null) {
			isSendStringParametersAsUnicode = DEFAULT_SEND_STRING_PARAMETERS_AS_UNICODE;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					380,
					this,
					"getSendStringParametersAsUnicode", 
					20,
					101, 
					isSendStringParametersAsUnicode);
		}
		return isSendStringParametersAsUnicode;
	}
   /** 
	* Sets the value for serverName. 
	* An empty string removes the property.
	* 
	* @param inServerName    serverName value
	**/
	public void setServerName(String inServerName) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					385, 
					this, 
					"setServerName",
					20, 
					100,
					new Object[] {"serverName=", inServerName});
		}
		if(!DEFAULT_SERVER_NAME.equals(inServerName)) {
			properties.put(SERVER_NAME, inServerName);
		} else {
			properties.remove(SERVER_NAME);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					393, 
					this, 
					"setServerName",
					20,
					101);
		}
	}
	
	/**
	 * Gets the value for serverName. 
	 * 
	 * @return serverName value
	 **/
	public String getServerName() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					397, 
					this, 
					"getServerName",
					20,
					100);
		}
		String serverName = (String) properties.get(SERVER_NAME);
		if(serverName == null) {
			serverName = DEFAULT_SERVER_NAME;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					404, 
					this, 
					"getServerName",
					20,
					101, 
					serverName);
		}
		return serverName;
	}
	
   /** 
	* Sets the value for WSID. 
	* An empty string removes the property.
	* 
	* @param inWSID    WSID value
	**/
	public void setWSID(String inWSID) {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(409, 
					this, "setWSID", 
					20,
					100, 
					new Object[] {"WSID=", inWSID});
		}
		if(!DEFAULT_WSID.equals(inWSID)) {
			properties.put(WSID, inWSID);
		} else {
			properties.remove(WSID);
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					417, 
					this, 
					"setWSID",
					20,
					101);
		}
	}
	
	/**
	 * Gets the value for WSID. 
	 * 
	 * @return WSID value
	 **/
	public String getWSID() {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					421, 
					this, 
					"getWSID", 
					20,
					100);
		}
		String wsid = (String) properties.get(WSID);
		if(wsid == null) {
			wsid = DEFAULT_WSID;
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
					428, 
					this, 
					"getWSID",
					20,
					101, 
					wsid);
		}
		return wsid;
	}
}
