/*
 * Resolves the numeric constants of the DB2 JDBC data source class at run time through reflection,
 * so this code compiles without the driver and needs it on the class path only when an instance is
 * built. The constructor loads that class and reads each named public static int field into an
 * instance field. It turns any failure into a ResourceAdapterInternalException. The conversion
 * methods then map configuration strings onto those values: one exact name each for cursor
 * sensitivity, holdability and security mechanism, and a '|'-separated list OR-ed together for the
 * trace level. Every field is set inside the constructor, so an instance is usable as soon as it
 * returns.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.util.StringTokenizer;

import javax.resource.ResourceException;
import javax.resource.spi.ResourceAdapterInternalException;

public class DB2FieldReflector {

    /**
     * Fully qualified class name passed to Class.forName; all three catch blocks also append it to
     * their error message, so the failing driver class is named in every report.
     */
    protected final static String DB2_BASE_DATA_SOURCE_CLASS_NAME = "com.ibm.db2.jcc.DB2BaseDataSource";

    // Names of the static fields read from the DB2 data source class.
    public final static String TYPE_SCROLL_SENSITIVE_STATIC_STRING = "TYPE_SCROLL_SENSITIVE_STATIC";
    public final static String TYPE_SCROLL_SENSITIVE_DYNAMIC_STRING = "TYPE_SCROLL_SENSITIVE_DYNAMIC";
    public final static String HOLD_CURSORS_OVER_COMMIT_STRING = "HOLD_CURSORS_OVER_COMMIT";
    public final static String CLOSE_CURSORS_AT_COMMIT_STRING = "CLOSE_CURSORS_AT_COMMIT";
    public final static String CLEAR_TEXT_PASSWORD_SECURITY_STRING = "CLEAR_TEXT_PASSWORD_SECURITY";
    public final static String USER_ONLY_SECURITY_STRING = "USER_ONLY_SECURITY";
    public final static String ENCRYPTED_PASSWORD_SECURITY_STRING = "ENCRYPTED_PASSWORD_SECURITY";
    public final static String ENCRYPTED_USER_AND_PASSWORD_SECURITY_STRING = "ENCRYPTED_USER_AND_PASSWORD_SECURITY";
    public final static String KERBEROS_SECURITY_STRING = "KERBEROS_SECURITY";
    /**
     * The trace names from here to TRACE_ALL_STRING must match the field names in the driver class
     * exactly, since getField looks them up case-sensitively. They also serve as the only tokens
     * that traceLevelStringToInteger accepts.
     */
    public final static String TRACE_NONE_STRING = "TRACE_NONE";
    public final static String TRACE_CONNECTION_CALLS_STRING = "TRACE_CONNECTION_CALLS";
    public final static String TRACE_STATEMENT_CALLS_STRING = "TRACE_STATEMENT_CALLS";
    public final static String TRACE_RESULT_SET_CALLS_STRING = "TRACE_RESULT_SET_CALLS";
    public final static String TRACE_DRIVER_CONFIGURATION_STRING = "TRACE_DRIVER_CONFIGURATION";
    public final static String TRACE_CONNECTS_STRING = "TRACE_CONNECTS";
    public final static String TRACE_DRDA_FLOWS_STRING = "TRACE_DRDA_FLOWS";
    public final static String TRACE_RESULT_SET_META_DATA_STRING = "TRACE_RESULT_SET_META_DATA";
    public final static String TRACE_PARAMETER_META_DATA_STRING = "TRACE_PARAMETER_META_DATA";
    public final static String TRACE_DIAGNOSTICS_STRING = "TRACE_DIAGNOSTICS";
    public final static String TRACE_SQLJ_STRING = "TRACE_SQLJ";
    public final static String TRACE_XA_CALLS_STRING = "TRACE_XA_CALLS";
    public final static String TRACE_ALL_STRING = "TRACE_ALL";

    /**
     * Passed to StringTokenizer as its set of delimiter characters, so every '|' splits and
     * consecutive delimiters produce no empty tokens.
     */
    public final static String TRACE_LEVEL_DELIMITER = "|";
    /**
     * Parallel to TRACE_LEVEL_INTS: the name at index i maps to the value at index i. A new trace
     * level must therefore be added to both arrays at the same position, or the lookup will pair
     * names with the wrong values.
     */
    public final static String[] TRACE_LEVEL_STRINGS = new String[]{
        TRACE_NONE_STRING,
        TRACE_CONNECTION_CALLS_STRING,
        TRACE_STATEMENT_CALLS_STRING,
        TRACE_RESULT_SET_CALLS_STRING,
        TRACE_DRIVER_CONFIGURATION_STRING,
        TRACE_CONNECTS_STRING,
        TRACE_DRDA_FLOWS_STRING,
        TRACE_RESULT_SET_META_DATA_STRING,
        TRACE_PARAMETER_META_DATA_STRING,
        TRACE_DIAGNOSTICS_STRING,
        TRACE_SQLJ_STRING,
        TRACE_XA_CALLS_STRING,
        TRACE_ALL_STRING
    };

    /**
     * Kept for the instance; the constructor's catch blocks use the parameter of the same name.
     */
    private final Logger logger;

    /**
     * Filled once by the constructor from the loaded driver class, so these hold whatever values
     * that driver defines rather than fixed numbers.
     */
    public int TYPE_SCROLL_SENSITIVE_STATIC_INT;
    public int TYPE_SCROLL_SENSITIVE_DYNAMIC_INT;
    public int HOLD_CURSORS_OVER_COMMIT_INT;
    public int CLOSE_CURSORS_AT_COMMIT_INT;
    public int CLEAR_TEXT_PASSWORD_SECURITY_INT;
    public int USER_ONLY_SECURITY_INT;
    public int ENCRYPTED_PASSWORD_SECURITY_INT;
    public int ENCRYPTED_USER_AND_PASSWORD_SECURITY_INT;
    public int KERBEROS_SECURITY_INT;
    public int TRACE_NONE_INT;
    public int TRACE_CONNECTION_CALLS_INT;
    public int TRACE_STATEMENT_CALLS_INT;
    public int TRACE_RESULT_SET_CALLS_INT;
    public int TRACE_DRIVER_CONFIGURATION_INT;
    public int TRACE_CONNECTS_INT;
    public int TRACE_DRDA_FLOWS_INT;
    public int TRACE_RESULT_SET_META_DATA_INT;
    public int TRACE_PARAMETER_META_DATA_INT;
    public int TRACE_DIAGNOSTICS_INT;
    public int TRACE_SQLJ_INT;
    public int TRACE_XA_CALLS_INT;
    public int TRACE_ALL_INT;
    /**
     * Built only after every single value has been read, so it holds int copies in the same order
     * as TRACE_LEVEL_STRINGS; later writes to the individual fields do not change it.
     */
    public int[] TRACE_LEVEL_INTS;

    public DB2FieldReflector(Logger logger) throws ResourceException {
        try {
            this.logger = logger;

            // Throws ClassNotFoundException when the driver is not on the class path, which the
            // first catch block reports.
            Class dataSourceClass = Class.forName(DB2_BASE_DATA_SOURCE_CLASS_NAME);

            // get the integer values of the corresponding static fields
            TYPE_SCROLL_SENSITIVE_STATIC_INT =
                dataSourceClass.getField(TYPE_SCROLL_SENSITIVE_STATIC_STRING).getInt(null);
            // getInt(null) works because the fields are static, so no receiver object is needed. A
            // missing name raises NoSuchFieldException, and a field whose type cannot widen to int
            // raises IllegalArgumentException, which reaches the Throwable catch.
            TYPE_SCROLL_SENSITIVE_DYNAMIC_INT =
                dataSourceClass.getField(TYPE_SCROLL_SENSITIVE_DYNAMIC_STRING).getInt(null);
            HOLD_CURSORS_OVER_COMMIT_INT =
                dataSourceClass.getField(HOLD_CURSORS_OVER_COMMIT_STRING).getInt(null);
            CLOSE_CURSORS_AT_COMMIT_INT =
                dataSourceClass.getField(CLOSE_CURSORS_AT_COMMIT_STRING).getInt(null);
            CLEAR_TEXT_PASSWORD_SECURITY_INT =
                dataSourceClass.getField(CLEAR_TEXT_PASSWORD_SECURITY_STRING).getInt(null);
            USER_ONLY_SECURITY_INT =
                dataSourceClass.getField(USER_ONLY_SECURITY_STRING).getInt(null);
            ENCRYPTED_PASSWORD_SECURITY_INT =
                dataSourceClass.getField(ENCRYPTED_PASSWORD_SECURITY_STRING).getInt(null);
            ENCRYPTED_USER_AND_PASSWORD_SECURITY_INT =
                dataSourceClass.getField(ENCRYPTED_USER_AND_PASSWORD_SECURITY_STRING).getInt(null);
            KERBEROS_SECURITY_INT =
                dataSourceClass.getField(KERBEROS_SECURITY_STRING).getInt(null);
            TRACE_NONE_INT =
                dataSourceClass.getField(TRACE_NONE_STRING).getInt(null);
            TRACE_CONNECTION_CALLS_INT =
                dataSourceClass.getField(TRACE_CONNECTION_CALLS_STRING).getInt(null);
            TRACE_STATEMENT_CALLS_INT =
                dataSourceClass.getField(TRACE_STATEMENT_CALLS_STRING).getInt(null);
            TRACE_RESULT_SET_CALLS_INT =
                dataSourceClass.getField(TRACE_RESULT_SET_CALLS_STRING).getInt(null);
            TRACE_DRIVER_CONFIGURATION_INT =
                dataSourceClass.getField(TRACE_DRIVER_CONFIGURATION_STRING).getInt(null);
            TRACE_CONNECTS_INT =
                dataSourceClass.getField(TRACE_CONNECTS_STRING).getInt(null);
            TRACE_DRDA_FLOWS_INT =
                dataSourceClass.getField(TRACE_DRDA_FLOWS_STRING).getInt(null);
            TRACE_RESULT_SET_META_DATA_INT =
                dataSourceClass.getField(TRACE_RESULT_SET_META_DATA_STRING).getInt(null);
            TRACE_PARAMETER_META_DATA_INT =
                dataSourceClass.getField(TRACE_PARAMETER_META_DATA_STRING).getInt(null);
            TRACE_DIAGNOSTICS_INT =
                dataSourceClass.getField(TRACE_DIAGNOSTICS_STRING).getInt(null);
            TRACE_SQLJ_INT =
                dataSourceClass.getField(TRACE_SQLJ_STRING).getInt(null);
            TRACE_XA_CALLS_INT =
                dataSourceClass.getField(TRACE_XA_CALLS_STRING).getInt(null);
            TRACE_ALL_INT =
                dataSourceClass.getField(TRACE_ALL_STRING).getInt(null);
            TRACE_LEVEL_INTS = new int[]{
                TRACE_NONE_INT,
                TRACE_CONNECTION_CALLS_INT,
                TRACE_STATEMENT_CALLS_INT,
                TRACE_RESULT_SET_CALLS_INT,
                TRACE_DRIVER_CONFIGURATION_INT,
                TRACE_CONNECTS_INT,
                TRACE_DRDA_FLOWS_INT,
                TRACE_RESULT_SET_META_DATA_INT,
                TRACE_PARAMETER_META_DATA_INT,
                TRACE_DIAGNOSTICS_INT,
                TRACE_SQLJ_INT,
                TRACE_XA_CALLS_INT,
                TRACE_ALL_INT
            };
        } catch (ClassNotFoundException ex) {
            if (logger.ERROR_ENABLED) {
                logger.log(152, this, "<init>", 0, ex);
            }
            // The driver class name and the cause's text are appended to the localized message.
            // The original exception is attached both as the linked exception and as the cause, so
            // callers using either API can reach it.
            ResourceException re = new ResourceAdapterInternalException(
                MessageUtil.getMsg("KDJE50021-E")
                + " driverClassName="
                + DB2_BASE_DATA_SOURCE_CLASS_NAME
                + ", cause="
                + String.valueOf(ex));
            re.setLinkedException(ex);
            re.initCause(ex);
            if (logger.ERROR_ENABLED) {
                logger.log(157, this, "<init>", 0, "KDJE50002-E", re);
            }
            throw re;
        } catch (NoSuchFieldException efe) {
            if (logger.ERROR_ENABLED) {
                logger.log(160, this, "<init>", 0, efe);
            }
            ResourceException re = new ResourceAdapterInternalException(
                MessageUtil.getMsg("KDJE50069-E")
                + " driverClassName="
                + DB2_BASE_DATA_SOURCE_CLASS_NAME
                + ", cause="
                + String.valueOf(efe));
            re.setLinkedException(efe);
            re.initCause(efe);
            if (logger.ERROR_ENABLED) {
                logger.log(165, this, "<init>", 0, "KDJE50002-E", re);
            }
            throw re;
        } catch (Throwable t) {
            if (logger.ERROR_ENABLED) {
                logger.log(168, this, "<init>", 0, t);
            }
            ResourceException re = new ResourceAdapterInternalException(MessageUtil.getMsg("KDJE50000-E", new Object[]{" driverClassName=" + DB2_BASE_DATA_SOURCE_CLASS_NAME + ", cause=" + String.valueOf(t)}));
            re.initCause(t);
            if (logger.ERROR_ENABLED) {
                logger.log(175, this, "<init>", 0, "KDJE50002-E", re);
            }
            throw re;
        }
    }

    /**
     * Exact, case-sensitive match against the two driver names. A null argument fails both equals
     * calls and so throws the same ResourceException as an unknown name. Every path either assigns
     * result or throws, so null is never returned.
     */
    public Integer cursorSensitivityStringToInteger(String cursorSensitivity) throws ResourceException {
        Integer result = null;
        if (TYPE_SCROLL_SENSITIVE_STATIC_STRING.equals(cursorSensitivity)) {
            result = new Integer(TYPE_SCROLL_SENSITIVE_STATIC_INT);
        } else if (TYPE_SCROLL_SENSITIVE_DYNAMIC_STRING.equals(cursorSensitivity)) {
            result = new Integer(TYPE_SCROLL_SENSITIVE_DYNAMIC_INT);
        } else {
            throw new ResourceException("Invalid cursorSensitivity was specified.");
        }
        return result;
    }

    /**
     * Same pattern as cursorSensitivityStringToInteger: only the two holdability names are
     * accepted, and anything else, including null, throws.
     */
    public Integer resultSetHoldabilityStringToInteger(String resultSetHoldability) throws ResourceException {
        Integer result = null;
        if (HOLD_CURSORS_OVER_COMMIT_STRING.equals(resultSetHoldability)) {
            result = new Integer(HOLD_CURSORS_OVER_COMMIT_INT);
        } else if (CLOSE_CURSORS_AT_COMMIT_STRING.equals(resultSetHoldability)) {
            result = new Integer(CLOSE_CURSORS_AT_COMMIT_INT);
        } else {
            throw new ResourceException("Invalid resultSetHoldability was specified.");
        }
        return result;
    }

    /**
     * Accepts five mechanism names. The int read from the driver is narrowed with a (short) cast,
     * so the returned Short holds the low 16 bits of that value.
     */
    public Short securityMechanismStringToShort(String securityMechanism) throws ResourceException {
        Short result = null;
        if (CLEAR_TEXT_PASSWORD_SECURITY_STRING.equals(securityMechanism)) {
            result = new Short((short) CLEAR_TEXT_PASSWORD_SECURITY_INT);
        } else if (USER_ONLY_SECURITY_STRING.equals(securityMechanism)) {
            result = new Short((short) USER_ONLY_SECURITY_INT);
        } else if (ENCRYPTED_PASSWORD_SECURITY_STRING.equals(securityMechanism)) {
            result = new Short((short) ENCRYPTED_PASSWORD_SECURITY_INT);
        } else if (ENCRYPTED_USER_AND_PASSWORD_SECURITY_STRING.equals(securityMechanism)) {
            result = new Short((short) ENCRYPTED_USER_AND_PASSWORD_SECURITY_INT);
        } else if (KERBEROS_SECURITY_STRING.equals(securityMechanism)) {
            result = new Short((short) KERBEROS_SECURITY_INT);
        } else {
            throw new ResourceException("Invalid securityMechanism was specified.");
        }
        return result;
    }

    /**
     * Parses a list such as 'TRACE_CONNECTS | TRACE_SQLJ' into one bit mask. Each token is
     * trimmed, looked up in TRACE_LEVEL_STRINGS, and its value is OR-ed into the result, giving
     * TRACE_CONNECTS_INT | TRACE_SQLJ_INT. If those two values were 1 and 4, the mask would be 5.
     * Repeating a token changes nothing, because OR-ing the same bits twice gives the same mask.
     */
    public Integer traceLevelStringToInteger(String traceLevel) throws ResourceException {
        int result = 0;
        // A null traceLevel makes the StringTokenizer constructor throw NullPointerException
        // rather than ResourceException.
        StringTokenizer st = new StringTokenizer(traceLevel, TRACE_LEVEL_DELIMITER);
        // An empty string, or one made only of '|' characters, yields no tokens and is rejected
        // here.
        if (st.countTokens() < 1) {
            throw new ResourceException("Invalid traceLevel was specified.");
        }
        while (st.hasMoreTokens()) {
            String traceLevelToken = st.nextToken();
            boolean found = false;
            // Trimming allows spaces around the delimiters. A token of only spaces, as in 'A| |B',
            // becomes empty, matches no name and is rejected below.
            traceLevelToken = traceLevelToken.trim();
            for (int i = 0; i < TRACE_LEVEL_STRINGS.length; i++) {
                if (TRACE_LEVEL_STRINGS[i].equals(traceLevelToken)) {
                    result |= TRACE_LEVEL_INTS[i];
                    found = true;
                    break;
                }
            }
            // The first unknown token aborts the whole parse, so a partial mask is never returned.
            if (!found) {
                throw new ResourceException("Invalid traceLevel was specified.");
            }
        }
        return new Integer(result);
    }
}
