/*
 * Keeps DB2 connection settings for a managed connection factory and creates
 * DB2ManagedConnectionImpl objects tied to it. Each setting lives in the inherited properties map
 * under its own string key. Each setter stores a value only when it differs from that setting's
 * default and removes the key otherwise, so the map holds only overrides, and each getter reads
 * the key and falls back to the default. The constructor then stores overrides for the driver type
 * and login timeout. The overridden hooks supply the key list, turn four name-valued settings into
 * what the reflector returns, and wrap a physical connection in a new DB2ManagedConnectionImpl
 * that is given this factory.
 */
package com.elbelio.software.ejb.connector.jdbc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.security.PasswordCredential;

/**
 * Declared abstract, so only concrete subclasses are ever created; they inherit the property
 * accessors, the constructor's two overrides and the hooks at the bottom of the class.
 */
public abstract class DB2ManagedConnectionFactoryImpl extends
		ManagedConnectionFactoryImpl {

	/**
	 * Instance field initializers run after the superclass constructor returns, so the reflector
	 * receives whatever logger the superclass has assigned by then; in this class only
	 * convertPropertyValue uses it.
	 */
	protected final DB2FieldReflector reflector = new DB2FieldReflector(this.logger);

	/*---------- Property keys and their default values ----------*/
	protected static final String CLIENT_ACCOUNTING_INFORMATION = "clientAccountingInformation";
	/**
	 * Each key constant is paired with a DEFAULT_ constant. A setter given the default removes the
	 * key, and a getter that finds no key returns the default, so an empty-string default means
	 * the setting is simply absent from the map.
	 */
	protected static final String DEFAULT_CLIENT_ACCOUNTING_INFORMATION = "";
	protected static final String CLIENT_APPLICATION_INFORMATION = "clientApplicationInformation";
	protected static final String DEFAULT_CLIENT_APPLICATION_INFORMATION = "";
	protected static final String CLIENT_USER = "clientUser";
	protected static final String DEFAULT_CLIENT_USER = "";
	protected static final String CLIENT_WORKSTATION = "clientWorkstation";
	protected static final String DEFAULT_CLIENT_WORKSTATION = "";
	protected static final String CLI_SCHEMA = "cliSchema";
	protected static final String DEFAULT_CLI_SCHEMA = "";
	protected static final String CURRENT_FUNCTION_PATH = "currentFunctionPath";
	protected static final String DEFAULT_CURRENT_FUNCTION_PATH = "";
	protected static final String CURRENT_LOCK_TIMEOUT = "currentLockTimeout";
	/**
	 * Default lock timeout. setCurrentLockTimeout compares with Integer.equals, which compares
	 * values, so any Integer holding this same number clears the key, not only this particular
	 * instance.
	 */
	protected static final Integer DEFAULT_CURRENT_LOCK_TIMEOUT = new Integer(
			-2147483647);
	protected static final String CURRENT_PACKAGE_PATH = "currentPackagePath";
	protected static final String DEFAULT_CURRENT_PACKAGE_PATH = "";
	protected static final String CURRENT_PACKAGE_SET = "currentPackageSet";
	protected static final String DEFAULT_CURRENT_PACKAGE_SET = "";
	protected static final String CURRENT_SCHEMA = "currentSchema";
	protected static final String DEFAULT_CURRENT_SCHEMA = "";
	protected static final String CURSOR_SENSITIVITY = "cursorSensitivity";
	/**
	 * Unlike most string settings here, the default is a non-empty name, so
	 * setCursorSensitivity("") stores the empty string as an override instead of removing the key.
	 */
	protected static final String DEFAULT_CURSOR_SENSITIVITY = "TYPE_SCROLL_SENSITIVE_STATIC";
	protected static final String CURRENT_SQLID = "currentSQLID";
	protected static final String DEFAULT_CURRENT_SQLID = "";
	protected static final String DATABASE_NAME = "databaseName";
	protected static final String DEFAULT_DATABASE_NAME = "";
	protected static final String DEFER_PREPARES = "deferPrepares";
	/**
	 * Boolean defaults are compared with equals, so Boolean.valueOf(true) and new Boolean(true)
	 * both count as the default and clear the key.
	 */
	protected static final Boolean DEFAULT_DEFER_PREPARES = Boolean.TRUE;
	protected static final String DESCRIPTION = "description";
	protected static final String DEFAULT_DESCRIPTION = "";
	protected static final String DRIVER_TYPE = "driverType";
	/**
	 * This default of 2 applies only when the key is absent; the constructor stores 4, so a
	 * freshly built factory reports 4 from getDriverType.
	 */
	protected static final Integer DEFAULT_DRIVER_TYPE = new Integer(2);
	protected static final String FULLY_MATERIALIZE_LOB_DATA = "fullyMaterializeLobData";
	protected static final Boolean DEFAULT_FULLY_MATERIALIZE_LOB_DATA = Boolean.TRUE;
	protected static final String JDBC_COLLECTION = "jdbcCollection";
	/**
	 * Non-empty default like cursorSensitivity: passing "" to setJdbcCollection stores the empty
	 * string, and only this exact name removes the entry.
	 */
	protected static final String DEFAULT_JDBC_COLLECTION = "NULLID";
	protected static final String LOGIN_TIMEOUT = "loginTimeout";
	/**
	 * Default of 0; the constructor stores 8, so getLoginTimeout returns 8 until
	 * setLoginTimeout(0) removes the key again.
	 */
	protected static final Integer DEFAULT_LOGIN_TIMEOUT = new Integer(0);
	protected static final String PORT_NUMBER = "portNumber";
	/**
	 * Default port returned when no portNumber override is stored; setting exactly this number
	 * removes the key instead of storing it.
	 */
	protected static final Integer DEFAULT_PORT_NUMBER = new Integer(446);
	protected static final String READ_ONLY = "readOnly";
	protected static final Boolean DEFAULT_READ_ONLY = Boolean.FALSE;
	protected static final String RESULT_SET_HOLDABILITY = "resultSetHoldability";
	/**
	 * This setting is also rewritten by convertPropertyValue; while it is unset the getter returns
	 * "", and that empty string is the value the reflector would be handed if the key is ever
	 * converted.
	 */
	protected static final String DEFAULT_RESULT_SET_HOLDABILITY = "";
	protected static final String RETRIEVE_MESSAGES_FROM_SERVER_ON_GET_MESSAGE = "retrieveMessagesFromServerOnGetMessage";
	protected static final Boolean DEFAULT_RETRIEVE_MESSAGES_FROM_SERVER_ON_GET_MESSAGE = Boolean.FALSE;
	protected static final String SECURITY_MECHANISM = "securityMechanism";
	/**
	 * This name is one of the four values that convertPropertyValue passes to the reflector,
	 * together with cursorSensitivity, resultSetHoldability and traceLevel.
	 */
	protected static final String DEFAULT_SECURITY_MECHANISM = "CLEAR_TEXT_PASSWORD_SECURITY";
	protected static final String SERVER_NAME = "serverName";
	protected static final String DEFAULT_SERVER_NAME = "";
	protected static final String TRACE_FILE = "traceFile";
	protected static final String DEFAULT_TRACE_FILE = "";
	protected static final String TRACE_FILE_APPEND = "traceFileAppend";
	protected static final Boolean DEFAULT_TRACE_FILE_APPEND = Boolean.FALSE;
	protected static final String TRACE_LEVEL = "traceLevel";
	/**
	 * Like the other name-valued defaults, setting this exact name removes the key, and any other
	 * string, including "", is stored.
	 */
	protected static final String DEFAULT_TRACE_LEVEL = "TRACE_ALL";

	/*---------- These are setter and getter to access to those properties ----------*/
    public void setClientAccountingInformation(String value) {
        // The trace arguments, including the Object array, are built inside the flag check, so
        // they cost nothing when information tracing is off; the same pair of guarded trace calls
        // brackets every accessor below.
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(252, this, "setClientAccountingInformation",
                    Integer.valueOf(20), Integer.valueOf(100), new Object[] { "clientAccountingInformation=", value });
        }
        // A null value is not equal to "", so null takes the put branch like any non-empty value,
        // and only exactly "" deletes the key. Example: "ACCT1" is stored, then "" removes it, and
        // the getter again returns "".
        if (!"".equals(value)) {
            this.properties.put("clientAccountingInformation", value);
        } else {
            this.properties.remove("clientAccountingInformation");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(260, this, "setClientAccountingInformation", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns "" whenever the map has no entry or maps the key to null, so this getter never
     * returns null.
     */
    public String getClientAccountingInformation() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(264, this, "getClientAccountingInformation", Integer.valueOf(20), Integer.valueOf(100));
        }
        // The cast expects a String under this key; any other type stored there by other code
        // would throw ClassCastException at this line.
        String value = (String) this.properties.get("clientAccountingInformation");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(271, this, "getClientAccountingInformation", Integer.valueOf(20), Integer.valueOf(101),
                    value);
        }
        return value;
    }

    /**
     * Same store-or-remove rule as the other empty-default strings: "APP" is kept, while ""
     * deletes the entry, so the map never holds an empty string for this key.
     */
    public void setClientApplicationInformation(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(276, this, "setClientApplicationInformation", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "clientApplicationInformation=", value });
        }
        // Compares with the literal "" rather than DEFAULT_CLIENT_APPLICATION_INFORMATION; the two
        // agree, and the getter must keep returning that same value for a removed key to read back
        // as what was set.
        if (!"".equals(value)) {
            this.properties.put("clientApplicationInformation", value);
        } else {
            this.properties.remove("clientApplicationInformation");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(284, this, "setClientApplicationInformation", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * An absent key yields "", which matches DEFAULT_CLIENT_APPLICATION_INFORMATION, although the
     * literal is written here, so changing the constant alone would not change what this getter
     * returns.
     */
    public String getClientApplicationInformation() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(288, this, "getClientApplicationInformation", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("clientApplicationInformation");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(295, this, "getClientApplicationInformation", Integer.valueOf(20), Integer.valueOf(101),
                    value);
        }
        return value;
    }

    /**
     * String.equals is exact and case-sensitive, so " " (a single space) is not the empty string
     * and is stored as an override.
     */
    public void setClientUser(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(300, this, "setClientUser", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "clientUser=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("clientUser", value);
        } else {
            this.properties.remove("clientUser");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(308, this, "setClientUser", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the stored override, or "" when none is stored, never null.
     */
    public String getClientUser() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(312, this, "getClientUser", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("clientUser");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(319, this, "getClientUser", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Any non-empty workstation string is kept verbatim; "" clears it, and calling this setter
     * twice with different values leaves only the second one, because put replaces the earlier
     * entry.
     */
    public void setClientWorkstation(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(324, this, "setClientWorkstation", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "clientWorkstation=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("clientWorkstation", value);
        } else {
            this.properties.remove("clientWorkstation");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(332, this, "setClientWorkstation", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * The key read here must match the one used in setClientWorkstation, because the getter and
     * setter share nothing else.
     */
    public String getClientWorkstation() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(336, this, "getClientWorkstation", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("clientWorkstation");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(343, this, "getClientWorkstation", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Same rule as the other empty-default strings: a non-empty value is stored, "" removes the
     * key, and null takes the put branch.
     */
    public void setCliSchema(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(348, this, "setCliSchema", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "cliSchema=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("cliSchema", value);
        } else {
            this.properties.remove("cliSchema");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(356, this, "setCliSchema", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Falls back to "" when no cliSchema override exists.
     */
    public String getCliSchema() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(360, this, "getCliSchema", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("cliSchema");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(367, this, "getCliSchema", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Stores a non-empty function path as given, with no parsing or splitting, and removes the key
     * for "".
     */
    public void setCurrentFunctionPath(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(372, this, "setCurrentFunctionPath", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "currentFunctionPath=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("currentFunctionPath", value);
        } else {
            this.properties.remove("currentFunctionPath");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(380, this, "setCurrentFunctionPath", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the stored path, or "" when none is stored.
     */
    public String getCurrentFunctionPath() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(384, this, "getCurrentFunctionPath", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("currentFunctionPath");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(391, this, "getCurrentFunctionPath", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Any Integer other than the default, including 0 or negative numbers, is stored; only a value
     * equal to DEFAULT_CURRENT_LOCK_TIMEOUT removes the key.
     */
    public void setCurrentLockTimeout(Integer value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(396, this, "setCurrentLockTimeout", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "currentLockTimeout=", value });
        }
        // Calling equals on the default constant rather than on the argument means a null argument
        // cannot throw at this comparison; null simply goes to the put branch.
        if (!DEFAULT_CURRENT_LOCK_TIMEOUT.equals(value)) {
            this.properties.put("currentLockTimeout", value);
        } else {
            this.properties.remove("currentLockTimeout");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(404, this, "setCurrentLockTimeout", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * When the key is missing, this returns the shared DEFAULT_CURRENT_LOCK_TIMEOUT instance
     * itself, which is immutable, so callers cannot change the default through it.
     */
    public Integer getCurrentLockTimeout() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(408, this, "getCurrentLockTimeout", Integer.valueOf(20), Integer.valueOf(100));
        }
        // The cast expects an Integer, which is all setCurrentLockTimeout can put under this key.
        Integer value = (Integer) this.properties.get("currentLockTimeout");
        if (value == null) {
            value = DEFAULT_CURRENT_LOCK_TIMEOUT;
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(415, this, "getCurrentLockTimeout", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Empty-string default: a non-empty package path is stored, and "" removes the entry.
     */
    public void setCurrentPackagePath(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(420, this, "setCurrentPackagePath", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "currentPackagePath=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("currentPackagePath", value);
        } else {
            this.properties.remove("currentPackagePath");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(428, this, "setCurrentPackagePath", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the override, or "" when there is none.
     */
    public String getCurrentPackagePath() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(432, this, "getCurrentPackagePath", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("currentPackagePath");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(439, this, "getCurrentPackagePath", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Same store-or-remove rule as currentPackagePath, using its own key.
     */
    public void setCurrentPackageSet(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(444, this, "setCurrentPackageSet", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "currentPackageSet=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("currentPackageSet", value);
        } else {
            this.properties.remove("currentPackageSet");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(452, this, "setCurrentPackageSet", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Missing key yields "".
     */
    public String getCurrentPackageSet() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(456, this, "getCurrentPackageSet", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("currentPackageSet");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(463, this, "getCurrentPackageSet", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Non-empty schema names are stored as given; "" drops the override.
     */
    public void setCurrentSchema(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(468, this, "setCurrentSchema", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "currentSchema=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("currentSchema", value);
        } else {
            this.properties.remove("currentSchema");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(476, this, "setCurrentSchema", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the stored schema, or "" when none is stored.
     */
    public String getCurrentSchema() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(480, this, "getCurrentSchema", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("currentSchema");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(487, this, "getCurrentSchema", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Passing the default name clears the key, while any other string is stored; this setter does
     * not check that the name is one the reflector can convert.
     */
    public void setCursorSensitivity(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(492, this, "setCursorSensitivity", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "cursorSensitivity=", value });
        }
        // The comparison uses the name literal, not DEFAULT_CURSOR_SENSITIVITY; both hold the same
        // text, so keeping them equal is what lets the getter's fallback match the removed value.
        if (!"TYPE_SCROLL_SENSITIVE_STATIC".equals(value)) {
            this.properties.put("cursorSensitivity", value);
        } else {
            this.properties.remove("cursorSensitivity");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(500, this, "setCursorSensitivity", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the name form; the reflector conversion happens only in convertPropertyValue, so
     * callers of this getter always see a string.
     */
    public String getCursorSensitivity() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(504, this, "getCursorSensitivity", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("cursorSensitivity");
        if (value == null) {
            value = "TYPE_SCROLL_SENSITIVE_STATIC";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(511, this, "getCursorSensitivity", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Stores a non-empty SQL ID and removes the key for "".
     */
    public void setCurrentSQLID(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(516, this, "setCurrentSQLID", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "currentSQLID=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("currentSQLID", value);
        } else {
            this.properties.remove("currentSQLID");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(524, this, "setCurrentSQLID", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Falls back to "" when no currentSQLID override is stored.
     */
    public String getCurrentSQLID() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(528, this, "getCurrentSQLID", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("currentSQLID");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(535, this, "getCurrentSQLID", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Empty-string default: an empty database name is represented by the absence of the key, not
     * by a stored "".
     */
    public void setDatabaseName(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(540, this, "setDatabaseName", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "databaseName=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("databaseName", value);
        } else {
            this.properties.remove("databaseName");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(548, this, "setDatabaseName", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the stored database name, or "" when none is stored.
     */
    public String getDatabaseName() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(552, this, "getDatabaseName", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("databaseName");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(559, this, "getDatabaseName", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Only a value equal to Boolean.TRUE is dropped; FALSE is stored, and null is stored as well
     * because TRUE.equals(null) is false.
     */
    public void setDeferPrepares(Boolean value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(564, this, "setDeferPrepares", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "deferPrepares=", value });
        }
        if (!DEFAULT_DEFER_PREPARES.equals(value)) {
            this.properties.put("deferPrepares", value);
        } else {
            this.properties.remove("deferPrepares");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(572, this, "setDeferPrepares", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * A missing key means TRUE, so getDeferPrepares returns TRUE on a fresh factory until
     * setDeferPrepares(FALSE) records an override.
     */
    public Boolean getDeferPrepares() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(576, this, "getDeferPrepares", Integer.valueOf(20), Integer.valueOf(100));
        }
        Boolean value = (Boolean) this.properties.get("deferPrepares");
        if (value == null) {
            value = DEFAULT_DEFER_PREPARES;
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(583, this, "getDeferPrepares", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Stores a non-empty description and removes the key for "".
     */
    public void setDescription(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(588, this, "setDescription", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "description=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("description", value);
        } else {
            this.properties.remove("description");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(596, this, "setDescription", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the description, or "" when none is stored.
     */
    public String getDescription() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(600, this, "getDescription", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("description");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(607, this, "getDescription", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Passing 2 removes the key. Because the constructor stored 4, calling setDriverType(2) is the
     * only way to make getDriverType fall back to its declared default.
     */
    public void setDriverType(Integer value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(612, this, "setDriverType", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "driverType=", value });
        }
        if (!DEFAULT_DRIVER_TYPE.equals(value)) {
            this.properties.put("driverType", value);
        } else {
            this.properties.remove("driverType");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(620, this, "setDriverType", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the stored Integer, 4 right after construction, or DEFAULT_DRIVER_TYPE once the key
     * has been removed.
     */
    public Integer getDriverType() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(624, this, "getDriverType", Integer.valueOf(20), Integer.valueOf(100));
        }
        Integer value = (Integer) this.properties.get("driverType");
        if (value == null) {
            value = DEFAULT_DRIVER_TYPE;
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(631, this, "getDriverType", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Mirrors setDeferPrepares: TRUE clears the key, while FALSE or null are stored.
     */
    public void setFullyMaterializeLobData(Boolean value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(636, this, "setFullyMaterializeLobData", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "fullyMaterializeLobData=", value });
        }
        if (!DEFAULT_FULLY_MATERIALIZE_LOB_DATA.equals(value)) {
            this.properties.put("fullyMaterializeLobData", value);
        } else {
            this.properties.remove("fullyMaterializeLobData");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(644, this, "setFullyMaterializeLobData", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * A missing key yields TRUE.
     */
    public Boolean getFullyMaterializeLobData() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(648, this, "getFullyMaterializeLobData", Integer.valueOf(20), Integer.valueOf(100));
        }
        Boolean value = (Boolean) this.properties.get("fullyMaterializeLobData");
        if (value == null) {
            value = DEFAULT_FULLY_MATERIALIZE_LOB_DATA;
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(655, this, "getFullyMaterializeLobData", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Compares with the literal "NULLID", the same text as DEFAULT_JDBC_COLLECTION; only that
     * exact, case-sensitive string clears the override.
     */
    public void setJdbcCollection(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(660, this, "setJdbcCollection", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "jdbcCollection=", value });
        }
        if (!"NULLID".equals(value)) {
            this.properties.put("jdbcCollection", value);
        } else {
            this.properties.remove("jdbcCollection");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(668, this, "setJdbcCollection", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the stored collection, or "NULLID" when none is stored.
     */
    public String getJdbcCollection() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(672, this, "getJdbcCollection", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("jdbcCollection");
        if (value == null) {
            value = "NULLID";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(679, this, "getJdbcCollection", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Setting 0 removes the key; the constructor's 8 stays stored until then, and any other
     * Integer replaces it.
     */
    public void setLoginTimeout(Integer value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(684, this, "setLoginTimeout", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "loginTimeout=", value });
        }
        if (!DEFAULT_LOGIN_TIMEOUT.equals(value)) {
            this.properties.put("loginTimeout", value);
        } else {
            this.properties.remove("loginTimeout");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(692, this, "setLoginTimeout", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns 8 after construction unless changed, or DEFAULT_LOGIN_TIMEOUT when the key has been
     * removed.
     */
    public Integer getLoginTimeout() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(696, this, "getLoginTimeout", Integer.valueOf(20), Integer.valueOf(100));
        }
        Integer value = (Integer) this.properties.get("loginTimeout");
        if (value == null) {
            value = DEFAULT_LOGIN_TIMEOUT;
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(703, this, "getLoginTimeout", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Example: setPortNumber(50000) stores 50000, and setPortNumber(446) removes the key so that
     * getPortNumber returns DEFAULT_PORT_NUMBER.
     */
    public void setPortNumber(Integer value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(708, this, "setPortNumber", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "portNumber=", value });
        }
        if (!DEFAULT_PORT_NUMBER.equals(value)) {
            this.properties.put("portNumber", value);
        } else {
            this.properties.remove("portNumber");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(716, this, "setPortNumber", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * The cast expects an Integer under portNumber, which this class's setter ensures for its own
     * calls.
     */
    public Integer getPortNumber() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(720, this, "getPortNumber", Integer.valueOf(20), Integer.valueOf(100));
        }
        Integer value = (Integer) this.properties.get("portNumber");
        if (value == null) {
            value = DEFAULT_PORT_NUMBER;
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(727, this, "getPortNumber", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * FALSE is the default and clears the key; TRUE and null are stored.
     */
    public void setReadOnly(Boolean value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(732, this, "setReadOnly", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "readOnly=", value });
        }
        if (!DEFAULT_READ_ONLY.equals(value)) {
            this.properties.put("readOnly", value);
        } else {
            this.properties.remove("readOnly");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(740, this, "setReadOnly", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * A missing key yields FALSE.
     */
    public Boolean getReadOnly() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(744, this, "getReadOnly", Integer.valueOf(20), Integer.valueOf(100));
        }
        Boolean value = (Boolean) this.properties.get("readOnly");
        if (value == null) {
            value = DEFAULT_READ_ONLY;
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(751, this, "getReadOnly", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Declares ResourceException although its body throws none, so callers must still handle that
     * checked exception.
     */
    public void setResultSetHoldability(String value) throws ResourceException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(756, this, "setResultSetHoldability", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "resultSetHoldability=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("resultSetHoldability", value);
        } else {
            this.properties.remove("resultSetHoldability");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(764, this, "setResultSetHoldability", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the stored name, or "" when none is set; convertPropertyValue, not this getter,
     * turns it into the reflector's value.
     */
    public String getResultSetHoldability() throws ResourceException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(768, this, "getResultSetHoldability", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("resultSetHoldability");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(775, this, "getResultSetHoldability", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Boolean with a FALSE default: TRUE and null are stored, FALSE removes the key.
     */
    public void setRetrieveMessagesFromServerOnGetMessage(Boolean value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(780, this, "setRetrieveMessagesFromServerOnGetMessage", Integer.valueOf(20),
                    Integer.valueOf(100), new Object[] { "retrieveMessagesFromServerOnGetMessage=", value });
        }
        if (!DEFAULT_RETRIEVE_MESSAGES_FROM_SERVER_ON_GET_MESSAGE.equals(value)) {
            this.properties.put("retrieveMessagesFromServerOnGetMessage", value);
        } else {
            this.properties.remove("retrieveMessagesFromServerOnGetMessage");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(788, this, "setRetrieveMessagesFromServerOnGetMessage", Integer.valueOf(20),
                    Integer.valueOf(101));
        }
    }

    /**
     * A missing key yields FALSE.
     */
    public Boolean getRetrieveMessagesFromServerOnGetMessage() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(792, this, "getRetrieveMessagesFromServerOnGetMessage", Integer.valueOf(20),
                    Integer.valueOf(100));
        }
        Boolean value = (Boolean) this.properties.get("retrieveMessagesFromServerOnGetMessage");
        if (value == null) {
            value = DEFAULT_RETRIEVE_MESSAGES_FROM_SERVER_ON_GET_MESSAGE;
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(799, this, "getRetrieveMessagesFromServerOnGetMessage", Integer.valueOf(20),
                    Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Passing the default mechanism name removes the key; any other string is kept as given for
     * later conversion.
     */
    public void setSecurityMechanism(String value) throws ResourceException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(804, this, "setSecurityMechanism", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "securityMechanism=", value });
        }
        if (!"CLEAR_TEXT_PASSWORD_SECURITY".equals(value)) {
            this.properties.put("securityMechanism", value);
        } else {
            this.properties.remove("securityMechanism");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(812, this, "setSecurityMechanism", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the name form, or the default name when unset; the conversion to a short happens
     * elsewhere.
     */
    public String getSecurityMechanism() throws ResourceException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(816, this, "getSecurityMechanism", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("securityMechanism");
        if (value == null) {
            value = "CLEAR_TEXT_PASSWORD_SECURITY";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(823, this, "getSecurityMechanism", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Stores a non-empty server name and removes the key for "".
     */
    public void setServerName(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(828, this, "setServerName", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "serverName=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("serverName", value);
        } else {
            this.properties.remove("serverName");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(836, this, "setServerName", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the server name, or "" when none is stored.
     */
    public String getServerName() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(840, this, "getServerName", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("serverName");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(847, this, "getServerName", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Stores a non-empty trace file path as given and removes the key for "".
     */
    public void setTraceFile(String value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(852, this, "setTraceFile", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "traceFile=", value });
        }
        if (!"".equals(value)) {
            this.properties.put("traceFile", value);
        } else {
            this.properties.remove("traceFile");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(860, this, "setTraceFile", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the stored path, or "" when none is stored.
     */
    public String getTraceFile() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(864, this, "getTraceFile", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("traceFile");
        if (value == null) {
            value = "";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(871, this, "getTraceFile", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * FALSE clears the key, while TRUE and null are stored.
     */
    public void setTraceFileAppend(Boolean value) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(876, this, "setTraceFileAppend", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "traceFileAppend=", value });
        }
        if (!DEFAULT_TRACE_FILE_APPEND.equals(value)) {
            this.properties.put("traceFileAppend", value);
        } else {
            this.properties.remove("traceFileAppend");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(884, this, "setTraceFileAppend", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * A missing key yields FALSE.
     */
    public Boolean getTraceFileAppend() {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(888, this, "getTraceFileAppend", Integer.valueOf(20), Integer.valueOf(100));
        }
        Boolean value = (Boolean) this.properties.get("traceFileAppend");
        if (value == null) {
            value = DEFAULT_TRACE_FILE_APPEND;
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(895, this, "getTraceFileAppend", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
    }

    /**
     * Passing the default level name removes the key, and any other string, including "", is
     * stored.
     */
    public void setTraceLevel(String value) throws ResourceException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(900, this, "setTraceLevel", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "traceLevel=", value });
        }
        if (!"TRACE_ALL".equals(value)) {
            this.properties.put("traceLevel", value);
        } else {
            this.properties.remove("traceLevel");
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(908, this, "setTraceLevel", Integer.valueOf(20), Integer.valueOf(101));
        }
    }

    /**
     * Returns the level name, or the default name when none is stored.
     */
    public String getTraceLevel() throws ResourceException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(912, this, "getTraceLevel", Integer.valueOf(20), Integer.valueOf(100));
        }
        String value = (String) this.properties.get("traceLevel");
        if (value == null) {
            value = "TRACE_ALL";
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(919, this, "getTraceLevel", Integer.valueOf(20), Integer.valueOf(101), value);
        }
        return value;
	}

	/**
	 * Lists all 28 keys that have accessors above; getPropertyKeys copies them in this order, so
	 * the returned list always starts with these entries in this sequence.
	 */
	protected static final String[] KEYS_FOR_DATA_SOURCE = {
			CLIENT_ACCOUNTING_INFORMATION, CLIENT_APPLICATION_INFORMATION,
			CLIENT_USER, CLIENT_WORKSTATION, CLI_SCHEMA,
			CURRENT_FUNCTION_PATH, CURRENT_LOCK_TIMEOUT,
			CURRENT_PACKAGE_PATH, CURRENT_PACKAGE_SET, CURRENT_SCHEMA,
			CURSOR_SENSITIVITY, CURRENT_SQLID, DATABASE_NAME,
			DEFER_PREPARES, DESCRIPTION, DRIVER_TYPE,
			FULLY_MATERIALIZE_LOB_DATA, JDBC_COLLECTION, LOGIN_TIMEOUT,
			PORT_NUMBER, READ_ONLY, RESULT_SET_HOLDABILITY,
			RETRIEVE_MESSAGES_FROM_SERVER_ON_GET_MESSAGE, SECURITY_MECHANISM,
			SERVER_NAME, TRACE_FILE, TRACE_FILE_APPEND, TRACE_LEVEL };
	/**
	 * Empty, so the extra addAll calls for driver types 2 and 3 add nothing, and those types yield
	 * the same 28 keys as type 1.
	 */
	protected static final String[] KEYS_FOR_CONNECTION_POOL_DATA_SOURCE = {};
	/**
	 * Also empty, so driver type 3 adds nothing beyond the data source keys.
	 */
	protected static final String[] KEYS_FOR_XA_DATA_SOURCE = {};
	/**
	 * Returned by getMaxStatementPoolSize; Integer.MAX_VALUE is 2147483647, the largest int.
	 */
	protected static final int MAX_STATEMENT_POOL_SIZE = Integer.MAX_VALUE;

	/**
	 * Runs the superclass constructor first, so the map and logger it sets up exist before the two
	 * overrides are stored; both values differ from their defaults, so both end up as map entries.
	 */
	public DB2ManagedConnectionFactoryImpl() throws ResourceException {
		super();
		// 4 is not equal to DEFAULT_DRIVER_TYPE, so setDriverType takes the put branch and stores
		// it.
		setDriverType(new Integer(4));
		// 8 differs from the default of 0, so it is stored as an override.
		setLoginTimeout(new Integer(8));
	}

	/*---------- Methods that override those in ManagedConnectionFactoryImpl ----------*/
    @Override
    protected ManagedConnection instanciateManagedConnection(int physicalConnectionType, Object physicalConnection,
            PasswordCredential passwordCredential, String validatorSQL) throws ResourceException {
        // Traces all four arguments, wrapping the int in an Integer for the Object array, and only
        // when information tracing is on.
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(170, this, "instanciateManagedConnection", Integer.valueOf(20), Integer.valueOf(100),
                    new Object[] { "physicalConnectionType=", new Integer(physicalConnectionType),
                            ", physicalConnection=", physicalConnection,
                            ", passwordCredential=", passwordCredential,
                            ", validatorSQL=", validatorSQL });
        }
        // Passes this factory along with the unchanged arguments; this method creates a new object
        // on every call and keeps no reference to it.
        DB2ManagedConnectionImpl managedConnection = new DB2ManagedConnectionImpl(
                this, physicalConnectionType, physicalConnection,
                passwordCredential, validatorSQL);
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(176, this, "instanciateManagedConnection", Integer.valueOf(20), Integer.valueOf(101),
                    managedConnection);
        }
        return managedConnection;
    }

    /**
     * Builds the key list from this method's int argument alone; it never reads the driverType
     * property stored in the map.
     */
    @Override
    protected List getPropertyKeys(int driverType) {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(188, this, "getPropertyKeys", Integer.valueOf(20), Integer.valueOf(100), new Object[] {
                    "driverType=", new Integer(driverType) });
        }
        // A fresh ArrayList on each call, filled by copying, so callers can modify the result
        // without touching the static arrays.
        List keys = new ArrayList();
        // Values 1, 2 and 3 each add the data source keys, and any other value leaves the list
        // empty. Example: driverType 3 gives 28 + 0 + 0 = 28 keys, while 4 or 0 gives an empty
        // list.
        if (driverType == 1) {
            keys.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
        } else if (driverType == 2) {
            keys.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
            keys.addAll(Arrays.asList(KEYS_FOR_CONNECTION_POOL_DATA_SOURCE));
        } else if (driverType == 3) {
            keys.addAll(Arrays.asList(KEYS_FOR_DATA_SOURCE));
            keys.addAll(Arrays.asList(KEYS_FOR_CONNECTION_POOL_DATA_SOURCE));
            keys.addAll(Arrays.asList(KEYS_FOR_XA_DATA_SOURCE));
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(202, this, "getPropertyKeys", Integer.valueOf(20), Integer.valueOf(101), keys);
        }
        return keys;
    }

    /**
     * Only four keys are rewritten; each of those is expected to hold a String name, which the
     * reflector turns into its numeric form.
     */
    @Override
    protected Object convertPropertyValue(String key, Object value) throws ResourceException {
        if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(212, this, "convertPropertyValue", Integer.valueOf(30), Integer.valueOf(100),
                    new Object[] { "propertyKey=", key, ", propertyValue=", value });
        }
        // The constant is compared first, so a null key falls through every branch, and the value
        // comes back unchanged.
        if (CURSOR_SENSITIVITY.equals(key)) {
            // The cast to String means a value of any other type under this key throws
            // ClassCastException, and the reflector's result replaces the string in what is
            // returned.
            value = this.reflector.cursorSensitivityStringToInteger((String) value);
        } else if (RESULT_SET_HOLDABILITY.equals(key)) {
            value = this.reflector.resultSetHoldabilityStringToInteger((String) value);
        } else if (SECURITY_MECHANISM.equals(key)) {
            // Unlike the other three conversions, the securityMechanism conversion uses the
            // reflector's short-returning method.
            value = this.reflector.securityMechanismStringToShort((String) value);
        } else if (TRACE_LEVEL.equals(key)) {
            value = this.reflector.traceLevelStringToInteger((String) value);
        }
        if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(224, this, "convertPropertyValue", Integer.valueOf(30), Integer.valueOf(101), value);
        }
        // Keys not matched above, such as portNumber or readOnly, are returned exactly as given,
        // so Integer and Boolean settings pass through untouched.
        return value;
    }

    @Override
    protected void setLogWriterToDriverObject() {
        // Apart from the two debug trace calls, this override does nothing.
        if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(234, this, "setLogWriterToDriverObject", Integer.valueOf(30), Integer.valueOf(100));
        }
        if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(240, this, "setLogWriterToDriverObject", Integer.valueOf(30), Integer.valueOf(101));
        }
    }

    @Override
    protected int getMaxStatementPoolSize() {
		// Returns the same constant on every call, with no tracing, unlike the other overrides.
		return MAX_STATEMENT_POOL_SIZE;
	}
}
