package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

// Wrapper methods that check the connection status, delegate metadata queries to the
// wrapped DatabaseMetaData, and log trace and error events around each call.
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable {
    //
    //	Instance Variables
    //

    /**
     * The underlying DatabaseMetaData object.
     */
    protected DatabaseMetaData wrappedDatabaseMetaData;

    /**
     * The managed connection implementation.
     */
    protected ManagedConnectionImpl managedConnectionImpl;

    /**
     * The logger for this class.
     */
    protected Logger logger;

    /**
     * Returns whether the wrapped driver keeps statements open across a commit, after confirming
     * this wrapper's connection is still usable; a driver failure is reported to the connection
     * and rethrown.
     */
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        // Entry trace at information level; the matching exit trace with the result is written
        // only after the lock is released.
        if (logger.INFORMATION_ENABLED)
            logger.trace(2949, this, "supportsOpenStatementsAcrossCommit", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        boolean ret;

        // Every step from the status check to the delegated call runs while holding the lock on
        // managedConnectionImpl, the same monitor any other wrapper locking it uses, so a metadata
        // query cannot interleave with other work on that physical connection.
        synchronized (managedConnectionImpl) {
            // checkStatus runs inside the lock and before the try, so a failure it reports is not
            // routed through errorOccurred and does not get the connection ID added by the catch
            // blocks below.
            checkStatus();
            try {
                // Debug traces bracket the raw driver call, with the wrapped object and method
                // name, so the driver's own time and result can be told apart from this wrapper's.
                if (logger.DEBUG_ENABLED)
                    logger.trace(2956, this, "supportsOpenStatementsAcrossCommit", 30, 102,
                            wrappedDatabaseMetaData, "supportsOpenStatementsAcrossCommit");
                ret = wrappedDatabaseMetaData.supportsOpenStatementsAcrossCommit();
                if (logger.DEBUG_ENABLED)
                    logger.trace(2958, this, "supportsOpenStatementsAcrossCommit", 30, 103,
                            wrappedDatabaseMetaData, "supportsOpenStatementsAcrossCommit", String.valueOf(ret));
            } catch (SQLException e) {
                // Only SQLException is rebuilt through createExceptionAddConnectionID; the rebuilt
                // exception, not the driver's original, is the one logged, passed to errorOccurred
                // and thrown, so callers always see the connection-tagged form.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(2961, this, "supportsOpenStatementsAcrossCommit", 0, se);
                // errorOccurred is called before the rethrow so the error is reported while the
                // connection lock is still held; moving it after the synchronized block would let
                // another thread use the connection first.
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(2965, this, "supportsOpenStatementsAcrossCommit", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(2969, this, "supportsOpenStatementsAcrossCommit", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        // The exit trace sits outside the synchronized block, so it is reached only on normal
        // return; every failure path above has already thrown and emits no exit trace.
        if (logger.INFORMATION_ENABLED)
            logger.trace(2976, this, "supportsOpenStatementsAcrossCommit", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Same pattern as supportsOpenStatementsAcrossCommit, for statements kept open across a
     * rollback.
     */
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(2981, this, "supportsOpenStatementsAcrossRollback", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        boolean ret;

        // The lock on managedConnectionImpl serialises this call with other users of the same
        // connection.
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(2988, this, "supportsOpenStatementsAcrossRollback", 30, 102,
                            wrappedDatabaseMetaData, "supportsOpenStatementsAcrossRollback");
                ret = wrappedDatabaseMetaData.supportsOpenStatementsAcrossRollback();
                if (logger.DEBUG_ENABLED)
                    logger.trace(2990, this, "supportsOpenStatementsAcrossRollback", 30, 103,
                            wrappedDatabaseMetaData, "supportsOpenStatementsAcrossRollback", String.valueOf(ret));
            } catch (SQLException e) {
                // The connection ID is added only for SQLException; the tagged copy is what is
                // logged, reported and thrown.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(2993, this, "supportsOpenStatementsAcrossRollback", 0, se);
                // Reported while still inside the lock, before the exception leaves this method.
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(2997, this, "supportsOpenStatementsAcrossRollback", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3001, this, "supportsOpenStatementsAcrossRollback", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3008, this, "supportsOpenStatementsAcrossRollback", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Returns the driver's limit on binary literal length; the int is passed through untouched, so
     * whatever value the driver uses for no or unknown limit reaches the caller as is.
     */
    public int getMaxBinaryLiteralLength() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(3013, this, "getMaxBinaryLiteralLength", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        int ret;

        // Lock first, then status check, then the driver call; the status check must stay inside
        // the lock so the connection cannot change state between the check and the call.
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3020, this, "getMaxBinaryLiteralLength", 30, 102, wrappedDatabaseMetaData,
                            "getMaxBinaryLiteralLength");
                ret = wrappedDatabaseMetaData.getMaxBinaryLiteralLength();
                if (logger.DEBUG_ENABLED)
                    logger.trace(3022, this, "getMaxBinaryLiteralLength", 30, 103, wrappedDatabaseMetaData,
                            "getMaxBinaryLiteralLength", String.valueOf(ret));
            } catch (SQLException e) {
                // Tag the driver's SQLException with the connection ID before logging and
                // rethrowing it.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(3025, this, "getMaxBinaryLiteralLength", 0, se);
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(3029, this, "getMaxBinaryLiteralLength", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3033, this, "getMaxBinaryLiteralLength", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3040, this, "getMaxBinaryLiteralLength", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Returns the driver's limit on character literal length, with the same locking, status check
     * and error reporting as the other wrappers here.
     */
    public int getMaxCharLiteralLength() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(3045, this, "getMaxCharLiteralLength", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        int ret;

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3052, this, "getMaxCharLiteralLength", 30, 102, wrappedDatabaseMetaData,
                            "getMaxCharLiteralLength");
                ret = wrappedDatabaseMetaData.getMaxCharLiteralLength();
                if (logger.DEBUG_ENABLED)
                    logger.trace(3054, this, "getMaxCharLiteralLength", 30, 103, wrappedDatabaseMetaData,
                            "getMaxCharLiteralLength", String.valueOf(ret));
            } catch (SQLException e) {
                // The rebuilt exception replaces the original for the rest of this path.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(3057, this, "getMaxCharLiteralLength", 0, se);
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(3061, this, "getMaxCharLiteralLength", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3065, this, "getMaxCharLiteralLength", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3072, this, "getMaxCharLiteralLength", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Returns the driver's limit on column name length; the value is not checked or adjusted.
     */
    public int getMaxColumnNameLength() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(3077, this, "getMaxColumnNameLength", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        int ret;

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3084, this, "getMaxColumnNameLength", 30, 102, wrappedDatabaseMetaData,
                            "getMaxColumnNameLength");
                ret = wrappedDatabaseMetaData.getMaxColumnNameLength();
                if (logger.DEBUG_ENABLED)
                    logger.trace(3086, this, "getMaxColumnNameLength", 30, 103, wrappedDatabaseMetaData,
                            "getMaxColumnNameLength", String.valueOf(ret));
            } catch (SQLException e) {
                // Add the connection ID so the error can be matched to its physical connection in
                // the logs.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(3089, this, "getMaxColumnNameLength", 0, se);
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(3093, this, "getMaxColumnNameLength", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3097, this, "getMaxColumnNameLength", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3104, this, "getMaxColumnNameLength", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Returns the driver's limit on columns in a GROUP BY clause, passed through as is.
     */
    public int getMaxColumnsInGroupBy() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(3109, this, "getMaxColumnsInGroupBy", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        int ret;

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3116, this, "getMaxColumnsInGroupBy", 30, 102, wrappedDatabaseMetaData,
                            "getMaxColumnsInGroupBy");
                ret = wrappedDatabaseMetaData.getMaxColumnsInGroupBy();
                if (logger.DEBUG_ENABLED)
                    logger.trace(3118, this, "getMaxColumnsInGroupBy", 30, 103, wrappedDatabaseMetaData,
                            "getMaxColumnsInGroupBy", String.valueOf(ret));
            } catch (SQLException e) {
                // Only this catch rebuilds the exception; the RuntimeException and Error catches
                // below rethrow the original object.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(3121, this, "getMaxColumnsInGroupBy", 0, se);
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(3125, this, "getMaxColumnsInGroupBy", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3129, this, "getMaxColumnsInGroupBy", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3136, this, "getMaxColumnsInGroupBy", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Returns the driver's limit on columns in an index, passed through as is.
     */
    public int getMaxColumnsInIndex() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(3141, this, "getMaxColumnsInIndex", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        int ret;

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3148, this, "getMaxColumnsInIndex", 30, 102, wrappedDatabaseMetaData,
                            "getMaxColumnsInIndex");
                ret = wrappedDatabaseMetaData.getMaxColumnsInIndex();
                if (logger.DEBUG_ENABLED)
                    logger.trace(3150, this, "getMaxColumnsInIndex", 30, 103, wrappedDatabaseMetaData,
                            "getMaxColumnsInIndex", String.valueOf(ret));
            } catch (SQLException e) {
                // Tag with the connection ID before it is logged and passed to errorOccurred.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(3153, this, "getMaxColumnsInIndex", 0, se);
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(3157, this, "getMaxColumnsInIndex", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3161, this, "getMaxColumnsInIndex", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3168, this, "getMaxColumnsInIndex", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Returns the driver's limit on columns in an ORDER BY clause, passed through as is.
     */
    public int getMaxColumnsInOrderBy() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(3173, this, "getMaxColumnsInOrderBy", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        int ret;

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3180, this, "getMaxColumnsInOrderBy", 30, 102, wrappedDatabaseMetaData,
                            "getMaxColumnsInOrderBy");
                ret = wrappedDatabaseMetaData.getMaxColumnsInOrderBy();
                if (logger.DEBUG_ENABLED)
                    logger.trace(3182, this, "getMaxColumnsInOrderBy", 30, 103, wrappedDatabaseMetaData,
                            "getMaxColumnsInOrderBy", String.valueOf(ret));
            } catch (SQLException e) {
                // Same wrapping as the other methods: the tagged exception is logged, reported and
                // thrown.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(3185, this, "getMaxColumnsInOrderBy", 0, se);
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(3189, this, "getMaxColumnsInOrderBy", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3193, this, "getMaxColumnsInOrderBy", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3200, this, "getMaxColumnsInOrderBy", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Returns the driver's limit on columns in a select list, passed through as is.
     */
    public int getMaxColumnsInSelect() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(3205, this, "getMaxColumnsInSelect", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        int ret;

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3212, this, "getMaxColumnsInSelect", 30, 102, wrappedDatabaseMetaData,
                            "getMaxColumnsInSelect");
                ret = wrappedDatabaseMetaData.getMaxColumnsInSelect();
                if (logger.DEBUG_ENABLED)
                    logger.trace(3214, this, "getMaxColumnsInSelect", 30, 103, wrappedDatabaseMetaData,
                            "getMaxColumnsInSelect", String.valueOf(ret));
            } catch (SQLException e) {
                // The caller receives this tagged exception, not the driver's original.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(3217, this, "getMaxColumnsInSelect", 0, se);
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(3221, this, "getMaxColumnsInSelect", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3225, this, "getMaxColumnsInSelect", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3232, this, "getMaxColumnsInSelect", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Returns the driver's limit on columns in a table, passed through as is.
     */
    public int getMaxColumnsInTable() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(3237, this, "getMaxColumnsInTable", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        int ret;

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3244, this, "getMaxColumnsInTable", 30, 102, wrappedDatabaseMetaData,
                            "getMaxColumnsInTable");
                ret = wrappedDatabaseMetaData.getMaxColumnsInTable();
                if (logger.DEBUG_ENABLED)
                    logger.trace(3246, this, "getMaxColumnsInTable", 30, 103, wrappedDatabaseMetaData,
                            "getMaxColumnsInTable", String.valueOf(ret));
            } catch (SQLException e) {
                // Add the connection ID before logging and reporting the failure.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(3249, this, "getMaxColumnsInTable", 0, se);
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(3253, this, "getMaxColumnsInTable", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3257, this, "getMaxColumnsInTable", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3264, this, "getMaxColumnsInTable", 20, 101, String.valueOf(ret));
        return ret;
    }

    /**
     * Returns the driver's limit on concurrent connections to the database, which is not the size
     * of any pool this wrapper belongs to.
     */
    public int getMaxConnections() throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(3269, this, "getMaxConnections", 20, 100);

        // Predeclare ret (the return value), so we can use a single trace statement to
        // trace the return value.
        int ret;

        // The call still goes through the shared connection lock and status check, like every
        // other metadata query here.
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3276, this, "getMaxConnections", 30, 102, wrappedDatabaseMetaData, "getMaxConnections");
                ret = wrappedDatabaseMetaData.getMaxConnections();
                if (logger.DEBUG_ENABLED)
                    logger.trace(3278, this, "getMaxConnections", 30, 103, wrappedDatabaseMetaData, "getMaxConnections",
                            String.valueOf(ret));
            } catch (SQLException e) {
                // Tag the driver's SQLException with the connection ID before logging and
                // rethrowing it.
                SQLException se = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(3281, this, "getMaxConnections", 0, se);
                // Reported to the connection while the lock is still held, the same as the other
                // wrappers.
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED)
                    logger.log(3285, this, "getMaxConnections", 0, re);
                errorOccurred(re);
                throw re;
            } catch (Error err) {
                if (logger.ERROR_ENABLED)
                    logger.log(3289, this, "getMaxConnections", 0, err);
                errorOccurred(err);
                throw err;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(3296, this, "getMaxConnections", 20, 101, String.valueOf(ret));
        return ret;
    }

}
