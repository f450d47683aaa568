package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The connection interface of the database metadata is forwarded
 * to its class.
 * This class is used internally.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {

    /**
     * Set to false only by closeMe; every forwarding method checks it first and refuses the call
     * once the wrapper is closed.
     */
    private boolean isActive = false;

    private boolean isCnTimeout = false;

    private java.sql.DatabaseMetaData jvdm = null;

    private Connection connection = null;

    // Open result sets are kept as keys; the values are unused.
    private HashMap resultset = new HashMap();

    private static Logger logger = EJBLog.getInstance("Error");

    private final static boolean isDebugLogger =
        Boolean.getBoolean("ejbserver.jdbc.am.logEnabled");

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsNamedParameters() throws SQLException {
        boolean isErr = true;
        try {
            // A closed wrapper fails here before touching the driver. isErr is cleared so the
            // catch below does not report this as a connection error; the caller's misuse is not a
            // fault of the physical connection.
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.supportsNamedParameters();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsNamedParameters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4763);
            // Only driver-raised SQLExceptions reach errorOccurred. The "Connection is closed"
            // exception thrown above arrives here with isErr false and is just logged and
            // rethrown.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsNamedParameters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4769);
            // Runtime exceptions from the driver are always reported as connection errors, wrapped
            // in a new SQLException built from their text, and the original exception is then
            // rethrown unchanged to the caller.
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsNamedParameters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4773);
            // Errors are treated the same way as runtime exceptions: reported to the connection as
            // an SQLException, then rethrown as the original Error.
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsMultipleOpenResults() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.supportsMultipleOpenResults();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsMultipleOpenResults",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4794);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsMultipleOpenResults",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4800);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsMultipleOpenResults",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4804);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsGetGeneratedKeys() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.supportsGetGeneratedKeys();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsGetGeneratedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4825);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsGetGeneratedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4831);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsGetGeneratedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4835);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @param arg0 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg1 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg2 See definition in the interface java.sql.DatabaseMetaData.
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final java.sql.ResultSet getSuperTypes(
            java.lang.String arg0,
            java.lang.String arg1,
            java.lang.String arg2)
    throws SQLException {
        boolean isErr = true;
        try {
            // The result-set-returning methods lock this object so the closed check, the driver
            // call and the registration of the wrapper happen as one step. Otherwise closeMe could
            // run in between and leave a registered result set that is never closed automatically.
            synchronized (this) {
                if (!isActive) {
                    isErr = false;
                    throw new SQLException("Connection is closed ");
                }

                java.sql.ResultSet rset = jvdm.getSuperTypes(arg0, arg1, arg2);
                // The driver's result set is wrapped with a back reference to this metadata
                // object, so the wrapper can later be removed from the registry through forgetRs.
                ResultSet rs = new ResultSet(rset, this);
                // Registration must happen before the return so that closeMe and timeoutOccurred
                // can reach every result set handed out by this object.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4863);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4869);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4873);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @param arg0 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg1 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg2 See definition in the interface java.sql.DatabaseMetaData.
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final java.sql.ResultSet getSuperTables(
            java.lang.String arg0,
            java.lang.String arg1,
            java.lang.String arg2)
    throws SQLException {
        boolean isErr = true;
        try {
            // Same locking as getSuperTypes: the check, the driver call and the registration must
            // not interleave with closeMe.
            synchronized (this) {
                if (!isActive) {
                    isErr = false;
                    throw new SQLException("Connection is closed ");
                }

                java.sql.ResultSet rset = jvdm.getSuperTables(arg0, arg1, arg2);
                ResultSet rs = new ResultSet(rset, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4901);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4907);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4911);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @param arg0 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg1 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg2 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg3 See definition in the interface java.sql.DatabaseMetaData.
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final java.sql.ResultSet getAttributes(
            java.lang.String arg0,
            java.lang.String arg1,
            java.lang.String arg2,
            java.lang.String arg3)
    throws SQLException {
        boolean isErr = true;
        try {
            // Same locking as getSuperTypes: the check, the driver call and the registration must
            // not interleave with closeMe.
            synchronized (this) {
                if (!isActive) {
                    isErr = false;
                    throw new SQLException("Connection is closed ");
                }

                java.sql.ResultSet rset =
                    jvdm.getAttributes(arg0, arg1, arg2, arg3);
                ResultSet rs = new ResultSet(rset, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getAttributes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4940);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getAttributes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4946);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getAttributes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4950);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @param arg0 See definition in the interface java.sql.DatabaseMetaData.
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsResultSetHoldability(int arg0)
    throws SQLException {
        boolean isErr = true;
        try {
            // Methods returning plain values skip the lock because nothing is registered. They
            // still read isActive, so a call that races with closeMe may reach the driver once
            // more.
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.supportsResultSetHoldability(arg0);
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4971);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4977);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4981);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getResultSetHoldability() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.getResultSetHoldability();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5002);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5008);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5012);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getDatabaseMajorVersion() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.getDatabaseMajorVersion();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5033);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5039);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5043);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getDatabaseMinorVersion() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.getDatabaseMinorVersion();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5064);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5070);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5074);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getJDBCMajorVersion() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.getJDBCMajorVersion();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5095);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5101);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5105);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getJDBCMinorVersion() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.getJDBCMinorVersion();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5126);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5132);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5136);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getSQLStateType() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.getSQLStateType();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSQLStateType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5157);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSQLStateType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5163);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSQLStateType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5167);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean locatorsUpdateCopy() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.locatorsUpdateCopy();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "locatorsUpdateCopy",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5188);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "locatorsUpdateCopy",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5194);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "locatorsUpdateCopy",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5198);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsStatementPooling() throws SQLException {
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            return jvdm.supportsStatementPooling();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsStatementPooling",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5219);
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsStatementPooling",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5225);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsStatementPooling",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5229);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }

    @Override
    public java.lang.String toString() {
        return super.toString() + "( " + jvdm + " )";
    }

    /**
     * Closing is idempotent. The isActive test makes a second call a no-op, and it also ensures
     * the registered result sets are closed at most once.
     */
    final void closeMe() {
        synchronized (this) {
            if (isActive) {
                // The flag is cleared before the result sets are closed, so any metadata call made
                // under the same lock afterwards sees a closed wrapper.
                isActive = false;
                closeRs();
            }
        }
    }

    /**
     * Does nothing when no connection is attached. In that case driver failures are still logged
     * and rethrown by the callers, but they are reported nowhere else.
     */
    final void errorOccurred(SQLException ex) {
        if (connection != null) {
            connection.connectionErrorOccurred(ex);
        }
    }

    /**
     * Marks this wrapper as timed out and passes the timeout to every result set still registered.
     * It runs under the same lock as registration and removal, so the iteration sees a stable map.
     */
    final void timeoutOccurred() {
        synchronized (this) {
            isCnTimeout = true;
            // Iterating the live entry set is only valid while nothing calls forgetRs on this map.
            // Any callback from rs.timeoutOccurred that reaches forgetRs would run on this same
            // thread, since the lock is reentrant, and would break the iteration.
            Set set = resultset.entrySet();
            java.util.Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry en = (Map.Entry) it.next();
                ResultSet rs = (ResultSet) en.getKey();
                rs.timeoutOccurred();
            }
        }
    }

    /**
     * Callers must already hold the lock on this object, because HashMap is not thread-safe. Every
     * call shown here is made inside synchronized (this).
     */
    private final void memorizeRs(ResultSet rs) {
        if (isDebugLogger) {
            logger.log(
                    4L,
                    "KDJE10032-I",
                    "ResultSet was created "
                    + "Info=" + rs
                    + ", by=" + this);
        }
        // The map is used as a set. Putting the same result set twice keeps a single entry.
        resultset.put(rs, null);
    }

    /**
     * Called to unregister a result set. Removing one that is absent is harmless, and the debug
     * message is logged either way.
     */
    final void forgetRs(ResultSet rs) {
        synchronized (this) {
            resultset.remove(rs);
            if (isDebugLogger) {
                logger.log(
                        128L,
                        "KDJE10034-I",
                        "ResultSet was removed "
                        + "Info=" + rs);
            }
        }
    }

    /**
     * Called only from closeMe while the lock is held and isActive has just been cleared.
     */
    private final void closeRs() {
        Set set = resultset.entrySet();
        java.util.Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry en = (Map.Entry) it.next();
            ResultSet rs = (ResultSet) en.getKey();
            try {
                if (isDebugLogger) {
                    logger.log(
                            128L,
                            "KDJE10033-I",
                            "Automatically close ResultSet "
                            + "Info=" + rs);
                }
                // A failure while closing one result set is logged and the loop moves on to the
                // next, so one bad result set does not leave the others open.
                rs.closeMe();
            } catch (SQLException ex) {
                ExceptionLog.putCatchTrace(
                        "java.sql.SQLException", ex,
                        "com.elbelio.software.ejb.resource.DatabaseMetaData."
                        + "closeRs",
                        "com/elbelio/software/ejb/resource/DatabaseMetaData"
                        + ".java",
                        5327);
            }
        }
        // The registry is emptied after the loop instead of during it. Removing entries inside the
        // loop would invalidate the iterator.
        resultset.clear();
    }

}
