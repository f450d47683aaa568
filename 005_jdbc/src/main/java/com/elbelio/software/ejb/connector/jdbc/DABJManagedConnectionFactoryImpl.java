/*
 * Exposes a set of driver connection settings as bean-style getter and setter pairs backed by the
 * inherited properties map, and answers the protected per-driver questions that the rest of this
 * connector asks. Each setter stores a value only when it differs from its DEFAULT_ constant, and
 * each getter returns that constant when the key is absent, so the map holds only overrides.
 * getPropertyKeys reports which keys apply for driverType 1, 2 or 3. instanciateManagedConnection
 * wraps a physical connection together with a numeric database ID that getDatabaseID derives from
 * the stored databaseName. getMaxStatementPoolSize reads a pool size once, by reflection on the
 * driver class, and caches it.
 */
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

public abstract class DABJManagedConnectionFactoryImpl extends ManagedConnectionFactoryImpl {

    /**
     * Keys under which the base settings sit in properties; the same strings make up
     * KEYS_FOR_DABJ_DATA_SOURCE, so renaming one changes both where its setter stores the value
     * and the key that getPropertyKeys reports.
     */
    public static final String LOGIN_TIMEOUT       = "loginTimeout";
    public static final String NETWORK_PROTOCOL    = "networkProtocol";
    public static final String SERVER_NAME         = "serverName";
    public static final String PORT_NUMBER         = "portNumber";
    public static final String DATABASE_NAME       = "databaseName";
    public static final String DESCRIPTION         = "description";

    /**
     * Driver-specific keys, each with a matching accessor pair below and a DEFAULT_ constant of
     * the same suffix; the key string is what reaches properties, not the accessor name.
     */
    public static final String DB_HOST_NAME = "DBHostName";
    public static final String DB_ENV = "DBEnv";
    public static final String ENCOD_LANG = "encodLang";
    public static final String JDBC_IF_TRC = "JDBC_IF_TRC";
    public static final String SV_EVENT_TRC = "SV_EVENT_TRC";
    public static final String TRC_NO = "TRC_NO";
    public static final String UAP_NAME = "uapName";
    public static final String BUF_SIZE = "bufSize";
    public static final String ROW_SIZE = "rowSize";
    public static final String OS_AUTHORIZE = "OSAuthorize";
    /**
     * These five keys appear only in KEYS_FOR_DABJ_XA_DATA_SOURCE, so getPropertyKeys lists them
     * for driverType 3 alone, although their setters store them whatever the driver type.
     */
    public static final String XA_OPEN_STRING = "XAOpenString";
    public static final String XA_CLOSE_STRING = "XACloseString";
    public static final String RMID = "RMID";
    public static final String XA_THREAD_MODE = "XAThreadMode";
    public static final String XA_LOCAL_COMMIT_MODE = "XALocalCommitMode";
    public static final String HIRDB_CURSOR_MODE = "HiRDBCursorMode";
    public static final String BLOCK_UPDATE = "blockUpdate";
    public static final String EXECUTE_DIRECT_MODE = "executeDirectMode";
    public static final String SQL_WARNING_IGNORE = "SQLWarningIgnore";
    public static final String LONGVARBINARY_ACCESS = "LONGVARBINARY_Access";
    public static final String BUFFER_POOL_SIZE = "bufferPoolSize";


    /**
     * Protected Constant
     * 
     */

    protected static final Integer DEFAULT_LOGIN_TIMEOUT    = new Integer(0);
    /**
     * DEFAULT_ values are used twice: a setter skips storing an argument equal to its default, and
     * a getter returns the default when the key is absent, so changing one shifts both what gets
     * stored and what an unset property reads as.
     */
    protected static final String DEFAULT_NETWORK_PROTOCOL = "";

    protected static final String DEFAULT_SERVER_NAME                    = "";
    /**
     * Integer.equals compares values, so setPortNumber(new Integer(40179)) stores nothing and
     * getPortNumber still returns this constant.
     */
    protected static final Integer DEFAULT_PORT_NUMBER                   = new Integer(40179);
    protected static final String DEFAULT_DATABASE_NAME                 = "";
    protected static final String DEFAULT_DESCRIPTION                    = "";

    protected static final String DEFAULT_DB_HOST_NAME = "";
    protected static final String DEFAULT_DB_ENV = "";
    protected static final String DEFAULT_ENCOD_LANG = "";
    protected static final Boolean DEFAULT_JDBC_IF_TRC = Boolean.FALSE;
    protected static final Boolean DEFAULT_SV_EVENT_TRC = Boolean.FALSE;
    protected static final Integer DEFAULT_TRC_NO = new Integer(500);
    protected static final String DEFAULT_UAP_NAME = "";
    protected static final Integer DEFAULT_BUF_SIZE = new Integer(64);
    protected static final Integer DEFAULT_ROW_SIZE = new Integer(16);
    protected static final Boolean DEFAULT_OS_AUTHORIZE = Boolean.FALSE;
    protected static final String DEFAULT_XA_OPEN_STRING = "";
    protected static final String DEFAULT_XA_CLOSE_STRING = "";
    protected static final Integer DEFAULT_RMID = new Integer(1);
    protected static final Boolean DEFAULT_XA_THREAD_MODE = Boolean.FALSE;
    protected static final Boolean DEFAULT_XA_LOCAL_COMMIT_MODE = Boolean.FALSE;
    protected static final Boolean DEFAULT_HIRDB_CURSOR_MODE = Boolean.FALSE;
    protected static final Boolean DEFAULT_BLOCK_UPDATE = Boolean.FALSE;
    protected static final Boolean DEFAULT_EXECUTE_DIRECT_MODE = Boolean.FALSE;
    protected static final Boolean DEFAULT_SQL_WARNING_IGNORE = Boolean.FALSE;
    /**
     * Unlike the other string defaults this one is not empty, so setLONGVARBINARY_Access("") is
     * stored as an override while "REAL" is not.
     */
    protected static final String DEFAULT_LONGVARBINARY_ACCESS = "REAL";
    protected static final Integer DEFAULT_BUFFER_POOL_SIZE = new Integer(0);

    /**
     * Compared with equalsIgnoreCase against the whole stored name in getDatabaseID, mapping in
     * declaration order to IDs 1 to 5; a whole-string compare means the ORACLE8I spelling gets 2
     * and never 1.
     */
    protected static final String DATABASE_NAME_ORACLE = "ORACLE";
    protected static final String DATABASE_NAME_ORACLE8I = "ORACLE8I";
    protected static final String DATABASE_NAME_HIRDB = "HIRDB";
    protected static final String DATABASE_NAME_XDMRD = "XDMRD";
    protected static final String DATABASE_NAME_DABXDMRD = "DABXDMRD";

    /**
     * Protected Static and Final
     * 
     */

    protected static final String[] KEYS_FOR_DABJ_DATA_SOURCE               = new String[]{
        LOGIN_TIMEOUT,
        NETWORK_PROTOCOL,
        SERVER_NAME,
        PORT_NUMBER,
        DATABASE_NAME,
        DESCRIPTION,
        DB_HOST_NAME, 
        DB_ENV,
        ENCOD_LANG,
        JDBC_IF_TRC,
        SV_EVENT_TRC,
        TRC_NO,
        UAP_NAME,
        BUF_SIZE,
        ROW_SIZE,
        OS_AUTHORIZE,
        HIRDB_CURSOR_MODE,
        BLOCK_UPDATE,
        EXECUTE_DIRECT_MODE,
        SQL_WARNING_IGNORE,
        LONGVARBINARY_ACCESS,
        BUFFER_POOL_SIZE,
        "user",
        "password"
    };

    /**
     * Empty, so driverType 2 gets exactly the same 24 keys as driverType 1; an entry added here
     * would extend both the type 2 and the type 3 lists.
     */
    protected static final String[] KEYS_FOR_DABJ_CONNECTION_POOL_DATA_SOURCE   = new String[]{
    };

    /**
     * The trailing comma after the last entry is legal in a Java array initializer and adds no
     * element, so the array holds five keys.
     */
    protected static final String[] KEYS_FOR_DABJ_XA_DATA_SOURCE             = new String[]{
        XA_OPEN_STRING,
        XA_CLOSE_STRING,
        RMID,
        XA_THREAD_MODE,
        XA_LOCAL_COMMIT_MODE,
    };


    /**
     * Public method name looked up on driverClass in getMaxStatementPoolSize; it is invoked with a
     * null target and no arguments, so only a static no-argument method returning Integer yields a
     * real value.
     */
    protected static final String METHOD_NAME_OF_GET_MAX_STATEMENTS = "getMaxStatements";
    /**
     * Fallback used when that reflective lookup or call fails; it is cached exactly like a value
     * read from the driver.
     */
    protected static final Integer DEFAULT_MAX_STATEMENT_POOL_SIZE = new Integer(64);


    /**
     * Lazy cache for getMaxStatementPoolSize; null means not yet computed, and nothing in this
     * class resets it, so the first outcome, success or fallback, is kept for the life of the
     * factory.
     */
    protected Integer maxStatementPoolSize;


    /**
     * protected Abstract and Override
     * 
     */

    protected ManagedConnection instanciateManagedConnection(int physicalConnectionType, Object physicalConnection, PasswordCredential passwordCredential, String validatorSQL) throws ResourceException {
	    // Builds a new connection object for one physical connection; the arguments are passed on
	    // unchanged and are not checked here.
	    if (logger.INFORMATION_ENABLED)  logger.trace(127,this,"instanciateManagedConnection",20,100,new Object[]{"physicalConnectionType=",new Integer(physicalConnectionType),", physicalConnection=",physicalConnection,", passwordCredential=",passwordCredential,", validatorSQL=",validatorSQL});
	    
        // The database ID is recomputed from properties on every call, so a later setDatabaseName
        // affects only the connections created after it.
        int databaseID = getDatabaseID();
        DABJManagedConnectionImpl mc
            = new DABJManagedConnectionImpl(this,  physicalConnectionType, physicalConnection, passwordCredential, validatorSQL, databaseID);

	    if (logger.INFORMATION_ENABLED)  logger.trace(135,this,"instanciateManagedConnection",20,101,mc);
        return mc;
    }


    /**
     * Maps the stored database name to a small integer: 1 to 5 for the five DATABASE_NAME_
     * constants, 0 for anything else.
     */
    protected int getDatabaseID() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(140,this,"getDatabaseID",20,100);

        // Reads the raw map entry rather than calling getDatabaseName; both give "" when unset,
        // because setDatabaseName never stores the empty default.
        String databaseName = (String)properties.get(DATABASE_NAME);
        // Turning null into "" makes the unset case explicit; since equalsIgnoreCase returns false
        // for any non-matching string, the result is 0 either way.
        if (databaseName == null) {
            databaseName = "";
        }

        // 0 is the result for an empty or unrecognized name; for example, a stored "xdmrd" fails
        // the first three compares, matches DATABASE_NAME_XDMRD ignoring case, and yields 4.
        int databaseID = 0;
        if (DATABASE_NAME_ORACLE.equalsIgnoreCase(databaseName)) {
            databaseID = 1;
        }
        else if (DATABASE_NAME_ORACLE8I.equalsIgnoreCase(databaseName)) {
            databaseID = 2;
        }
        else if (DATABASE_NAME_HIRDB.equalsIgnoreCase(databaseName)) {
            databaseID = 3;
        }
        else if (DATABASE_NAME_XDMRD.equalsIgnoreCase(databaseName)) {
            databaseID = 4;
        }
        else if (DATABASE_NAME_DABXDMRD.equalsIgnoreCase(databaseName)) {
            databaseID = 5;
        }

	    if (logger.INFORMATION_ENABLED)  logger.trace(160,this,"getDatabaseID",20,101,new Integer(databaseID));
        return databaseID;
    }

    /**
     * Returns the property keys that apply to one driver kind, built from the three static arrays
     * in a fixed order.
     */
    protected List getPropertyKeys(int driverType) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(165,this,"getPropertyKeys",20,100,new Object[]{"driverType=",new Integer(driverType)});

        // A new list on every call, so callers may add to or remove from it without touching the
        // static arrays behind it.
        List list = new ArrayList();

        // 1: DataSource, 2: ConnectionPoolDataSource, 3: XADataSource
        if (driverType == 1) {
            // Type 1 yields 24 keys: the 22 key constants listed in the array plus the literals
            // "user" and "password", which have no constant or accessor in this class.
            list.addAll(Arrays.asList(KEYS_FOR_DABJ_DATA_SOURCE));
        }
        else if (driverType == 2) {
            list.addAll(Arrays.asList(KEYS_FOR_DABJ_DATA_SOURCE));
            list.addAll(Arrays.asList(KEYS_FOR_DABJ_CONNECTION_POOL_DATA_SOURCE));
        }
        else if (driverType == 3) {
            // Type 3 yields 29 keys in array order: 24 base keys, none from the empty pool array,
            // then the five XA keys.
            list.addAll(Arrays.asList(KEYS_FOR_DABJ_DATA_SOURCE));
            list.addAll(Arrays.asList(KEYS_FOR_DABJ_CONNECTION_POOL_DATA_SOURCE));
            list.addAll(Arrays.asList(KEYS_FOR_DABJ_XA_DATA_SOURCE));
        }

	    // Any other driverType, such as 0 or 4, matches no branch and yields an empty list rather
	    // than an error.
	    if (logger.INFORMATION_ENABLED)  logger.trace(179,this,"getPropertyKeys",20,101,list);
        return list;
    }

    /**
     * Identity conversion that returns each value unchanged, so the types the getters later cast
     * to are the types the setters were given: Integer, Boolean or String.
     */
    protected Object convertPropertyValue(String key, Object value) throws ResourceException {
	    if (logger.DEBUG_ENABLED)  logger.trace(189,this,"convertPropertyValue",30,100,new Object[]{"propertyKey=",key,", propertyValue=",value});

	    if (logger.DEBUG_ENABLED)  logger.trace(193,this,"convertPropertyValue",30,101,value);
        return value;
    }


    /**
     * Installs teedPrintWriter as the driver object's log writer, choosing the cast from
     * driverType.
     */
    protected void setLogWriterToDriverObject() {
	    if (logger.DEBUG_ENABLED)  logger.trace(203,this,"setLogWriterToDriverObject",30,100);

        // Precondition: driverObject must implement the interface matching driverType (1
        // DataSource, 2 ConnectionPoolDataSource, 3 XADataSource); a mismatch raises
        // ClassCastException, which the catch below does not handle.
        try {
            // A driverType outside 1 to 3 matches no case, so no log writer is installed and the
            // method returns quietly.
            switch (driverType) {
                case 1 :
        	        if (logger.DEBUG_ENABLED)  logger.trace(218,this,"setLogWriterToDriverObject",30,102,driverObject,"setLogWriter",new Object[]{"logWriter=",teedPrintWriter});
                    ((DataSource)driverObject).setLogWriter(teedPrintWriter);
        	        if (logger.DEBUG_ENABLED)  logger.trace(220,this,"setLogWriterToDriverObject",30,103,driverObject,"setLogWriter");
                    break;
                case 2 :
        	        if (logger.DEBUG_ENABLED)  logger.trace(213,this,"setLogWriterToDriverObject",30,102,driverObject,"setLogWriter",new Object[]{"logWriter=",teedPrintWriter});
                    ((ConnectionPoolDataSource)driverObject).setLogWriter(teedPrintWriter);
        	        if (logger.DEBUG_ENABLED)  logger.trace(215,this,"setLogWriterToDriverObject",30,103,driverObject,"setLogWriter");
                    break;
                case 3 :
        	        if (logger.DEBUG_ENABLED)  logger.trace(208,this,"setLogWriterToDriverObject",30,102,driverObject,"setLogWriter",new Object[]{"logWriter=",teedPrintWriter});
                    ((XADataSource)driverObject).setLogWriter(teedPrintWriter);
        	        if (logger.DEBUG_ENABLED)  logger.trace(210,this,"setLogWriterToDriverObject",30,103,driverObject,"setLogWriter");
                    break;
            }
        }
        catch (SQLException e) {
            // A SQLException from the driver's setLogWriter is logged and swallowed, so the caller
            // carries on without the driver writing to teedPrintWriter.
            if (logger.ERROR_ENABLED)  logger.log(224,this,"setLogWriterToDriverObject",0,e);
        }

	    if (logger.DEBUG_ENABLED)  logger.trace(227,this,"setLogWriterToDriverObject",30,101);
    }


    /**
     * Only a value that differs from 0 is stored; setLoginTimeout(new Integer(30)) puts 30 under
     * "loginTimeout", while new Integer(0) leaves the map as it was. A null argument is not equal
     * to the default, so it is handed to properties.put.
     */
    public void setLoginTimeout(Integer value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(231,this,"setLoginTimeout",20,100,new Object[]{"loginTimeout=",value});
        if (!DEFAULT_LOGIN_TIMEOUT.equals(value)) {
            properties.put(LOGIN_TIMEOUT, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(238,this,"setLoginTimeout",20,101);
    }

    public Integer getLoginTimeout() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(242,this,"getLoginTimeout",20,100);
        // An absent entry reads as 0, so callers never see null from this getter unless the map
        // holds a non-null value of another type, which would fail the cast.
        Integer value = (Integer)properties.get(LOGIN_TIMEOUT);
        if (value == null) {
            value = DEFAULT_LOGIN_TIMEOUT;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(249,this,"getLoginTimeout",20,101,value);
        return value;
    }

    public void setNetworkProtocol(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(254,this,"setNetworkProtocol",20,100,new Object[]{"networkProtocol=",value});
        // String.equals is exact, so only "" is skipped; " " or any other non-empty text is stored
        // as given.
        if (!DEFAULT_NETWORK_PROTOCOL.equals(value)) {
            properties.put(NETWORK_PROTOCOL, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(261,this,"setNetworkProtocol",20,101);
    }

    public String getNetworkProtocol() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(265,this,"getNetworkProtocol",20,100);
        String value = (String)properties.get(NETWORK_PROTOCOL);
        if (value == null) {
            value = DEFAULT_NETWORK_PROTOCOL;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(272,this,"getNetworkProtocol",20,101,value);
        return value;
    }

    public void setServerName(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(277,this,"setServerName",20,100,new Object[]{"serverName=",value});
        // Same store-only-overrides rule as the other setters: "" is never written, and any
        // non-empty host text is kept exactly as passed.
        if (!DEFAULT_SERVER_NAME.equals(value)) {
            properties.put(SERVER_NAME, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(284,this,"setServerName",20,101);
    }

    public String getServerName() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(288,this,"getServerName",20,100);
        String value = (String)properties.get(SERVER_NAME);
        if (value == null) {
            value = DEFAULT_SERVER_NAME;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(295,this,"getServerName",20,100);
        return value;
    }

    public void setPortNumber(Integer value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(300,this,"setPortNumber",20,100,new Object[]{"portNumber=",value});
        // Any port other than the default is stored; for example 5000 goes into the map and
        // getPortNumber then returns 5000.
        if (!DEFAULT_PORT_NUMBER.equals(value)) {
            properties.put(PORT_NUMBER, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(307,this,"setPortNumber",20,101);
    }

    public Integer getPortNumber() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(311,this,"getPortNumber",20,100);
        Integer value = (Integer)properties.get(PORT_NUMBER);
        if (value == null) {
            value = DEFAULT_PORT_NUMBER;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(318,this,"getPortNumber",20,101,value);
        return value;
    }

    public void setDatabaseName(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(323,this,"setDatabaseName",20,100,new Object[]{"databaseName=",value});
        // The stored text keeps its original case; getDatabaseID matches it ignoring case when
        // each connection is created.
        if (!DEFAULT_DATABASE_NAME.equals(value)) {
            properties.put(DATABASE_NAME, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(330,this,"setDatabaseName",20,101);
    }

    public String getDatabaseName() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(334,this,"getDatabaseName",20,100);
        // Returns the stored name or "" when unset; getDatabaseID reads the same entry directly.
        String value = (String)properties.get(DATABASE_NAME);
        if (value == null) {
            value = DEFAULT_DATABASE_NAME;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(341,this,"getDatabaseName",20,101,value);
        return value;
    }

    public void setDescription(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(346,this,"setDescription",20,100,new Object[]{"description=", value});
        if (!DEFAULT_DESCRIPTION.equals(value)) {
            properties.put(DESCRIPTION, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(353,this,"setDescription",20,101);
    }

    public String getDescription() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(357,this,"getDescription",20,100);
        String value = (String)properties.get(DESCRIPTION);
        if (value == null) {
            value = DEFAULT_DESCRIPTION;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(364,this,"getDescription",20,101,value);
        return value;
    }

    public void setDBHostName(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(369,this,"setDBHostName",20,100,new Object[]{"dbHostName=", value});
        if (!DEFAULT_DESCRIPTION.equals(value)) {
            properties.put(DB_HOST_NAME, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(376,this,"setDBHostName",20,101);
    }

    public String getDBHostName() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(380,this,"getDBHostName",20,100);
        String value = (String)properties.get(DB_HOST_NAME);
        if (value == null) {
            value = DEFAULT_DB_HOST_NAME;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(387,this,"getDBHostName",20,101,value);
        return value;
    }

    public void setDBEnv(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(392,this,"setDBEnv",20,100,new Object[]{"dbEnv=", value});
        if (!DEFAULT_DESCRIPTION.equals(value)) {
            properties.put(DB_ENV, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(399,this,"setDBEnv",20,101);
    }

    public String getDBEnv() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(403,this,"getDBEnv",20,100);
        String value = (String)properties.get(DB_ENV);
        if (value == null) {
            value = DEFAULT_DB_ENV;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(410,this,"getDBEnv",20,101,value);
        return value;
    }

    public void setEncodLang(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(415,this,"setEncodLang",20,100,new Object[]{"encodLang=", value});
        if (!DEFAULT_DESCRIPTION.equals(value)) {
            properties.put(ENCOD_LANG, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(422,this,"setEncodLang",20,101);
    }

    public String getEncodLang() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(426,this,"getEncodLang",20,100);
        String value = (String)properties.get(ENCOD_LANG);
        if (value == null) {
            value = DEFAULT_ENCOD_LANG;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(433,this,"getEncodLang",20,101,value);
        return value;
    }

    public void setJDBC_IF_TRC(Boolean value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(438,this,"setJDBC_IF_TRC",20,100,new Object[]{"jdbcIfTrc=", value});
        // With a FALSE default only Boolean.TRUE is stored, so the map holds this key only while
        // tracing is switched on.
        if (!DEFAULT_JDBC_IF_TRC.equals(value)) {
            properties.put(JDBC_IF_TRC, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(445,this,"setJDBC_IF_TRC",20,101);
    }

    public Boolean getJDBC_IF_TRC() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(449,this,"getJDBC_IF_TRC",20,100);
        // Never returns null for an unset key: an absent entry reads as Boolean.FALSE.
        Boolean value = (Boolean)properties.get(JDBC_IF_TRC);
        if (value == null) {
            value = DEFAULT_JDBC_IF_TRC;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(456,this,"getJDBC_IF_TRC",20,101,value);
        return value;
    }

    public void setSV_EVENT_TRC(Boolean value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(461,this,"setSV_EVENT_TRC",20,100,new Object[]{"svEventTrc=", value});
        if (!DEFAULT_SV_EVENT_TRC.equals(value)) {
            properties.put(SV_EVENT_TRC, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(468,this,"setSV_EVENT_TRC",20,101);
    }

    public Boolean getSV_EVENT_TRC() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(472,this,"getSV_EVENT_TRC",20,100);
        Boolean value = (Boolean)properties.get(SV_EVENT_TRC);
        if (value == null) {
            value = DEFAULT_SV_EVENT_TRC;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(479,this,"getSV_EVENT_TRC",20,101,value);
        return value;
    }

    public void setTRC_NO(Integer value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(484,this,"setTRC_NO",20,100,new Object[]{"trcNo=", value});
        // The default count is 500, so setTRC_NO(new Integer(500)) stores nothing, while 1000 is
        // stored.
        if (!DEFAULT_TRC_NO.equals(value)) {
            properties.put(TRC_NO, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(491,this,"setTRC_NO",20,101);
    }

    public Integer getTRC_NO() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(495,this,"getTRC_NO",20,100);
        // Returns the override when one was stored, otherwise the 500 default.
        Integer value = (Integer)properties.get(TRC_NO);
        if (value == null) {
            value = DEFAULT_TRC_NO;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(502,this,"getTRC_NO",20,101,value);
        return value;
    }

    public void setUapName(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(507,this,"setUapName",20,100,new Object[]{"uapName=", value});
        if (!DEFAULT_UAP_NAME.equals(value)) {
            properties.put(UAP_NAME, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(514,this,"setUapName",20,101);
    }

    public String getUapName() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(518,this,"getUapName",20,100);
        String value = (String)properties.get(UAP_NAME);
        if (value == null) {
            value = DEFAULT_UAP_NAME;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(525,this,"getUapName",20,101,value);
        return value;
    }

    public void setBufSize(Integer value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(530,this,"setBufSize",20,100,new Object[]{"bufSize=", value});
        // With a default of 64, only a different size, for example 128, goes into the map.
        if (!DEFAULT_BUF_SIZE.equals(value)) {
            properties.put(BUF_SIZE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(537,this,"setBufSize",20,101);
    }

    public Integer getBufSize() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(541,this,"getBufSize",20,100);
        Integer value = (Integer)properties.get(BUF_SIZE);
        if (value == null) {
            value = DEFAULT_BUF_SIZE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(548,this,"getBufSize",20,101,value);
        return value;
    }

    public void setRowSize(Integer value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(553,this,"setRowSize",20,100,new Object[]{"bufSize=", value});
        // With a default of 16, setRowSize(new Integer(16)) is skipped and getRowSize still
        // returns 16.
        if (!DEFAULT_ROW_SIZE.equals(value)) {
            properties.put(ROW_SIZE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(560,this,"setRowSize",20,101);
    }

    public Integer getRowSize() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(565,this,"getRowSize",20,100);
        Integer value = (Integer)properties.get(ROW_SIZE);
        if (value == null) {
            value = DEFAULT_ROW_SIZE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(572,this,"getRowSize",20,101,value);
        return value;
    }

    public void setOSAuthorize(Boolean value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(577,this,"setOSAuthorize",20,100,new Object[]{"osAuthorize=", value});
        // As with the other Boolean flags, only TRUE is written under "OSAuthorize".
        if (!DEFAULT_OS_AUTHORIZE.equals(value)) {
            properties.put(OS_AUTHORIZE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(584,this,"setOSAuthorize",20,101);
    }

    public Boolean getOSAuthorize() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(588,this,"getOSAuthorize",20,100);
        Boolean value = (Boolean)properties.get(OS_AUTHORIZE);
        if (value == null) {
            value = DEFAULT_OS_AUTHORIZE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(595,this,"getOSAuthorize",20,101,value);
        return value;
    }

    public void setHiRDBCursorMode(Boolean value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(600,this,"setHiRDBCursorMode",20,100,new Object[]{"hirdbCursorMode=", value});
        // Only TRUE is stored; the getter below returns FALSE whenever the key is absent.
        if (!DEFAULT_HIRDB_CURSOR_MODE.equals(value)) {
            properties.put(HIRDB_CURSOR_MODE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(607,this,"setHiRDBCursorMode",20,101);
    }

    public Boolean getHiRDBCursorMode() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(611,this,"getHiRDBCursorMode",20,100);
        Boolean value = (Boolean)properties.get(HIRDB_CURSOR_MODE);
        if (value == null) {
            value = DEFAULT_HIRDB_CURSOR_MODE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(618,this,"getHiRDBCursorMode",20,101,value);
        return value;
    }

    public void setBlockUpdate(Boolean value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(623,this,"setBlockUpdate",20,100,new Object[]{"blockUpdate=", value});
        if (!DEFAULT_BLOCK_UPDATE.equals(value)) {
            properties.put(BLOCK_UPDATE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(630,this,"setBlockUpdate",20,101);
    }

    public Boolean getBlockUpdate() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(634,this,"getBlockUpdate",20,100);
        Boolean value = (Boolean)properties.get(BLOCK_UPDATE);
        if (value == null) {
            value = DEFAULT_BLOCK_UPDATE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(641,this,"getBlockUpdate",20,101,value);
        return value;
    }

    public void setExecuteDirectMode(Boolean value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(646,this,"setExecuteDirectMode",20,100,new Object[]{"executeDirectMode=", value});
        // Only TRUE is stored; FALSE matches the default and leaves the map untouched.
        if (!DEFAULT_EXECUTE_DIRECT_MODE.equals(value)) {
            properties.put(EXECUTE_DIRECT_MODE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(653,this,"setExecuteDirectMode",20,101);
    }

    public Boolean getExecuteDirectMode() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(657,this,"getExecuteDirectMode",20,100);
        Boolean value = (Boolean)properties.get(EXECUTE_DIRECT_MODE);
        if (value == null) {
            value = DEFAULT_EXECUTE_DIRECT_MODE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(664,this,"getExecuteDirectMode",20,101,value);
        return value;
    }

    public void setSQLWarningIgnore(Boolean value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(669,this,"setSQLWarningIgnore",20,100,new Object[]{"sqlWarningIgnore=", value});
        // Only TRUE is stored under "SQLWarningIgnore".
        if (!DEFAULT_SQL_WARNING_IGNORE.equals(value)) {
            properties.put(SQL_WARNING_IGNORE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(676,this,"setSQLWarningIgnore",20,101);
    }

    public Boolean getSQLWarningIgnore() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(680,this,"getSQLWarningIgnore",20,100);
        Boolean value = (Boolean)properties.get(SQL_WARNING_IGNORE);
        if (value == null) {
            value = DEFAULT_SQL_WARNING_IGNORE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(687,this,"getSQLWarningIgnore",20,101,value);
        return value;
    }

    public void setLONGVARBINARY_Access(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(692,this,"setLONGVARBINARY_Access",20,100,new Object[]{"longVarBinary_Access=", value});
        // Compared case-sensitively against "REAL", so "real" differs from the default and is
        // stored.
        if (!DEFAULT_LONGVARBINARY_ACCESS.equals(value)) {
            properties.put(LONGVARBINARY_ACCESS, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(699,this,"setLONGVARBINARY_Access",20,101);
    }

    public String getLONGVARBINARY_Access() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(703,this,"getLONGVARBINARY_Access",20,100);
        // An unset key reads as "REAL", the only non-empty string default in this class.
        String value = (String)properties.get(LONGVARBINARY_ACCESS);
        if (value == null) {
            value = DEFAULT_LONGVARBINARY_ACCESS;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(710,this,"getLONGVARBINARY_Access",20,101,value);
        return value;
    }

    public void setBufferPoolSize(Integer value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(715,this,"setBufferPoolSize",20,100,new Object[]{"bufferPoolSize=", value});
        // A pool size of 0 is the default and is not stored; any other value, for example 8, is.
        if (!DEFAULT_BUFFER_POOL_SIZE.equals(value)) {
            properties.put(BUFFER_POOL_SIZE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(721,this,"setBufferPoolSize",20,101);
    }

    public Integer getBufferPoolSize() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(725,this,"getBufferPoolSize",20,100);
        Integer value = (Integer)properties.get(BUFFER_POOL_SIZE);
        if (value == null) {
            value = DEFAULT_BUFFER_POOL_SIZE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(732,this,"getBufferPoolSize",20,101,value);
        return value;
    }

    public void setXAOpenString(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(737,this,"setXAOpenString",20,100);
        // Stored whatever driverType is, though getPropertyKeys reports this key only for
        // driverType 3.
        if (!DEFAULT_XA_OPEN_STRING.equals(value)) {
            properties.put(XA_OPEN_STRING, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(743,this,"setXAOpenString",20,101);
    }

    public String getXAOpenString() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(747,this,"getXAOpenString",20,100);
        String value = (String)properties.get(XA_OPEN_STRING);
        if (value == null) {
            value = DEFAULT_XA_OPEN_STRING;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(754,this,"getXAOpenString",20,101);
        return value;
    }

    public void setXACloseString(String value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(759,this,"setXACloseString",20,100,new Object[]{"xaCloseString=", value});
        // Only a non-empty close string is stored; "" matches the default.
        if (!DEFAULT_XA_CLOSE_STRING.equals(value)) {
            properties.put(XA_CLOSE_STRING, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(766,this,"setXACloseString",20,101);
    }

    public String getXACloseString() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(770,this,"getXACloseString",20,100);
        String value = (String)properties.get(XA_CLOSE_STRING);
        if (value == null) {
            value = DEFAULT_XA_CLOSE_STRING;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(777,this,"getXACloseString",20,101,value);
        return value;
    }

    public void setRMID(Integer value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(782,this,"setRMID",20,100,new Object[]{"rmid=", value});
        // With a default of 1, setRMID(new Integer(1)) stores nothing and getRMID still returns 1;
        // new Integer(2) is stored.
        if (!DEFAULT_RMID.equals(value)) {
            properties.put(RMID, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(789,this,"setRMID",20,101);
    }

    public Integer getRMID() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(793,this,"getRMID",20,100);
        Integer value = (Integer)properties.get(RMID);
        if (value == null) {
            value = DEFAULT_RMID;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(800,this,"getRMID",20,101,value);
        return value;
    }

    public void setXAThreadMode(Boolean value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(805,this,"setXAThreadMode",20,100,new Object[]{"xaThreadMode=", value});
        // Only TRUE is stored for this XA flag.
        if (!DEFAULT_XA_THREAD_MODE.equals(value)) {
            properties.put(XA_THREAD_MODE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(812,this,"setXAThreadMode",20,101);
    }

    public Boolean getXAThreadMode() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(816,this,"getXAThreadMode",20,100);
        Boolean value = (Boolean)properties.get(XA_THREAD_MODE);
        if (value == null) {
            value = DEFAULT_XA_THREAD_MODE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(823,this,"getXAThreadMode",20,101,value);
        return value;
    }

    public void setXALocalCommitMode(Boolean value) {
	    if (logger.INFORMATION_ENABLED)  logger.trace(828,this,"setXALocalCommitMode",20,100,new Object[]{"xaLocalCommitMode=", value});
        // Only TRUE is stored; getXALocalCommitMode returns FALSE while the key is absent.
        if (!DEFAULT_XA_LOCAL_COMMIT_MODE.equals(value)) {
            properties.put(XA_LOCAL_COMMIT_MODE, value);
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(835,this,"setXALocalCommitMode",20,101);
    }

    public Boolean getXALocalCommitMode() {
	    if (logger.INFORMATION_ENABLED)  logger.trace(839,this,"getXALocalCommitMode",20,100);
        Boolean value = (Boolean)properties.get(XA_LOCAL_COMMIT_MODE);
        if (value == null) {
            value = DEFAULT_XA_LOCAL_COMMIT_MODE;
        }
	    if (logger.INFORMATION_ENABLED)  logger.trace(846,this,"getXALocalCommitMode",20,101,value);
        return value;
    }

    // for Statement
    protected int getMaxStatementPoolSize() {
	    if (logger.DEBUG_ENABLED)  logger.trace(856,this,"getMaxStatementPoolSize",30,100);

        // Only the first call does the reflective lookup; every later call returns the cached
        // value at once.
        if (maxStatementPoolSize == null) {
            try {
                // Runs before driverClass is read, since the lookup below is made on that class.
                loadDriverClass();
                // getMethod treats a null parameter-type array like an empty one, so this finds
                // the public no-argument method of that name, including an inherited one.
                Method method = driverClass.getMethod(METHOD_NAME_OF_GET_MAX_STATEMENTS, null);
    	        if (logger.DEBUG_ENABLED)  logger.trace(867,this,"getMaxStatementPoolSize",30,102,driverClass,METHOD_NAME_OF_GET_MAX_STATEMENTS);
                // A null target works only for a static method; an instance method makes invoke
                // throw NullPointerException, and a non-Integer result fails the cast, and both
                // end in the catch below.
                maxStatementPoolSize = (Integer)method.invoke(null, null);
    	        if (logger.DEBUG_ENABLED)  logger.trace(869,this,"getMaxStatementPoolSize",30,103,driverClass,METHOD_NAME_OF_GET_MAX_STATEMENTS,maxStatementPoolSize);
            }
            catch (Exception e) {
                if (logger.ERROR_ENABLED)  logger.log(872,this,"getMaxStatementPoolSize",0,e);
                // Any exception here, whether from class loading, a missing method, the invocation
                // or the cast, is logged and replaced by 64, which is then cached like a real
                // result.
                maxStatementPoolSize = DEFAULT_MAX_STATEMENT_POOL_SIZE;
            }
        }

	    if (logger.DEBUG_ENABLED)  logger.trace(877,this,"getMaxStatementPoolSize",30,101,maxStatementPoolSize);
        // Unboxes the cached Integer for callers that need an int.
        return maxStatementPoolSize.intValue();
    }

}
