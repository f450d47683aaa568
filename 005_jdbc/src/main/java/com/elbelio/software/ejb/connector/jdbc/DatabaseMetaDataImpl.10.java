package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/*
 * Wraps a driver's DatabaseMetaData. Each call runs under the managed connection's
 * lock after a status check, with tracing and error reporting around the delegated call.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable 
{
    /**
     * All wrapper state lives in these fields. This connection object is also the monitor that
     * every delegated call locks, so calls made through one connection never overlap.
     */
    protected ManagedConnectionImpl managedConnectionImpl;
    protected Logger logger;
    /**
     * Every DatabaseMetaData call is forwarded to this object. Its results are returned unchanged.
     */
    protected DatabaseMetaData wrappedDatabaseMetaData;

    //==================================================================================================================
    // DatabaseMetaData methods
    //==================================================================================================================

    public int getMaxCursorNameLength() throws SQLException
    {
        // The flag is tested first so the trace call and its arguments cost nothing when
        // information tracing is off.
        if (logger.INFORMATION_ENABLED) logger.trace(3301, this, "getMaxCursorNameLength", 20, 100);
        // This is left unassigned on purpose. Every catch block rethrows, so the compiler can
        // prove it is set once the synchronized block ends normally.
        int result;
        // The lock covers both the status check and the driver call. The state that checkStatus
        // sees therefore cannot change before the driver is used.
        synchronized (managedConnectionImpl)
        {
            // This sits outside the try, so a failure here is neither logged nor passed to
            // errorOccurred by this method. It reaches the caller as checkStatus raised it.
            checkStatus();
            try
            {
                // The debug traces before and after the call both name the wrapped object and
                // method. A missing after-trace shows that the driver call did not return.
                if (logger.DEBUG_ENABLED)
                    logger.trace(3308, this, "getMaxCursorNameLength", 30, 102, wrappedDatabaseMetaData, "getMaxCursorNameLength");

                result = wrappedDatabaseMetaData.getMaxCursorNameLength();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3310, this, "getMaxCursorNameLength", 30, 103, wrappedDatabaseMetaData, "getMaxCursorNameLength", String.valueOf(result));
            }
            catch (SQLException e)
            {
                // The caught exception is replaced by the one the connection builds with its ID
                // added. From here on, the log entry, errorOccurred and the rethrow all see the
                // replaced exception, not the driver's original.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3313, this, "getMaxCursorNameLength", 0, e);
                // The connection reports the failure before the exception leaves. Anything
                // errorOccurred does about the connection happens while the lock is still held.
                errorOccurred(e);
                // This rethrows the replaced exception. Callers see the connection ID, and the
                // method still ends abnormally, which keeps result definitely assigned on the
                // normal path.
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3317, this, "getMaxCursorNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3321, this, "getMaxCursorNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        // The exit trace runs after the lock is released and only on success. A failed call leaves
        // an error log entry instead of an exit trace.
        if (logger.INFORMATION_ENABLED) logger.trace(3328, this, "getMaxCursorNameLength", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards to the driver's getMaxIndexLength under the connection lock. The error
     * handling is the same as in getMaxCursorNameLength, and each log and trace site has its own
     * message number.
     */
    public int getMaxIndexLength() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3333, this, "getMaxIndexLength", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3340, this, "getMaxIndexLength", 30, 102, wrappedDatabaseMetaData, "getMaxIndexLength");

                result = wrappedDatabaseMetaData.getMaxIndexLength();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3342, this, "getMaxIndexLength", 30, 103, wrappedDatabaseMetaData, "getMaxIndexLength", String.valueOf(result));
            }
            catch (SQLException e)
            {
                // As in every method here, only SQLException is replaced by a copy with the
                // connection ID added before it is logged and rethrown.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3345, this, "getMaxIndexLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3349, this, "getMaxIndexLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3353, this, "getMaxIndexLength", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3360, this, "getMaxIndexLength", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards getMaxSchemaNameLength. A status check failure surfaces before the driver is
     * touched and is not reported through errorOccurred.
     */
    public int getMaxSchemaNameLength() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3365, this, "getMaxSchemaNameLength", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3372, this, "getMaxSchemaNameLength", 30, 102, wrappedDatabaseMetaData, "getMaxSchemaNameLength");

                result = wrappedDatabaseMetaData.getMaxSchemaNameLength();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3374, this, "getMaxSchemaNameLength", 30, 103, wrappedDatabaseMetaData, "getMaxSchemaNameLength", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3377, this, "getMaxSchemaNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3381, this, "getMaxSchemaNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3385, this, "getMaxSchemaNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3392, this, "getMaxSchemaNameLength", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards getMaxProcedureNameLength using the same lock, check, trace and report
     * sequence.
     */
    public int getMaxProcedureNameLength() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3397, this, "getMaxProcedureNameLength", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3404, this, "getMaxProcedureNameLength", 30, 102, wrappedDatabaseMetaData, "getMaxProcedureNameLength");

                result = wrappedDatabaseMetaData.getMaxProcedureNameLength();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3406, this, "getMaxProcedureNameLength", 30, 103, wrappedDatabaseMetaData, "getMaxProcedureNameLength", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3409, this, "getMaxProcedureNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3413, this, "getMaxProcedureNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3417, this, "getMaxProcedureNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3424, this, "getMaxProcedureNameLength", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards getMaxCatalogNameLength. The value is passed through without any adjustment or
     * caching, so each call reaches the driver.
     */
    public int getMaxCatalogNameLength() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3429, this, "getMaxCatalogNameLength", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3436, this, "getMaxCatalogNameLength", 30, 102, wrappedDatabaseMetaData, "getMaxCatalogNameLength");

                result = wrappedDatabaseMetaData.getMaxCatalogNameLength();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3438, this, "getMaxCatalogNameLength", 30, 103, wrappedDatabaseMetaData, "getMaxCatalogNameLength", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3441, this, "getMaxCatalogNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3445, this, "getMaxCatalogNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3449, this, "getMaxCatalogNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3456, this, "getMaxCatalogNameLength", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards getMaxRowSize. Whether that size includes large objects is a separate query,
     * doesMaxRowSizeIncludeBlobs below.
     */
    public int getMaxRowSize() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3461, this, "getMaxRowSize", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3468, this, "getMaxRowSize", 30, 102, wrappedDatabaseMetaData, "getMaxRowSize");

                result = wrappedDatabaseMetaData.getMaxRowSize();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3470, this, "getMaxRowSize", 30, 103, wrappedDatabaseMetaData, "getMaxRowSize", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3473, this, "getMaxRowSize", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3477, this, "getMaxRowSize", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3481, this, "getMaxRowSize", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3488, this, "getMaxRowSize", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This is the only boolean query in this group. The traces record the result through
     * String.valueOf, just as they do for the int results.
     */
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3493, this, "doesMaxRowSizeIncludeBlobs", 20, 100);
        // This follows the same rule as the int results: it stays unassigned until the driver
        // returns, and every failure path rethrows.
        boolean result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3500, this, "doesMaxRowSizeIncludeBlobs", 30, 102, wrappedDatabaseMetaData, "doesMaxRowSizeIncludeBlobs");

                result = wrappedDatabaseMetaData.doesMaxRowSizeIncludeBlobs();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3502, this, "doesMaxRowSizeIncludeBlobs", 30, 103, wrappedDatabaseMetaData, "doesMaxRowSizeIncludeBlobs", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3505, this, "doesMaxRowSizeIncludeBlobs", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3509, this, "doesMaxRowSizeIncludeBlobs", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3513, this, "doesMaxRowSizeIncludeBlobs", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3520, this, "doesMaxRowSizeIncludeBlobs", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards getMaxStatementLength under the connection lock.
     */
    public int getMaxStatementLength() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3525, this, "getMaxStatementLength", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3532, this, "getMaxStatementLength", 30, 102, wrappedDatabaseMetaData, "getMaxStatementLength");

                result = wrappedDatabaseMetaData.getMaxStatementLength();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3534, this, "getMaxStatementLength", 30, 103, wrappedDatabaseMetaData, "getMaxStatementLength", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3537, this, "getMaxStatementLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3541, this, "getMaxStatementLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3545, this, "getMaxStatementLength", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3552, this, "getMaxStatementLength", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards getMaxStatements. No limit is enforced by this wrapper itself, and the
     * driver's number is only reported.
     */
    public int getMaxStatements() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3557, this, "getMaxStatements", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3564, this, "getMaxStatements", 30, 102, wrappedDatabaseMetaData, "getMaxStatements");

                result = wrappedDatabaseMetaData.getMaxStatements();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3566, this, "getMaxStatements", 30, 103, wrappedDatabaseMetaData, "getMaxStatements", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3569, this, "getMaxStatements", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3573, this, "getMaxStatements", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3577, this, "getMaxStatements", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3584, this, "getMaxStatements", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards getMaxTableNameLength.
     */
    public int getMaxTableNameLength() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3589, this, "getMaxTableNameLength", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3596, this, "getMaxTableNameLength", 30, 102, wrappedDatabaseMetaData, "getMaxTableNameLength");

                result = wrappedDatabaseMetaData.getMaxTableNameLength();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3598, this, "getMaxTableNameLength", 30, 103, wrappedDatabaseMetaData, "getMaxTableNameLength", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3601, this, "getMaxTableNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3605, this, "getMaxTableNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3609, this, "getMaxTableNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3616, this, "getMaxTableNameLength", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards getMaxTablesInSelect.
     */
    public int getMaxTablesInSelect() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3621, this, "getMaxTablesInSelect", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3628, this, "getMaxTablesInSelect", 30, 102, wrappedDatabaseMetaData, "getMaxTablesInSelect");

                result = wrappedDatabaseMetaData.getMaxTablesInSelect();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3630, this, "getMaxTablesInSelect", 30, 103, wrappedDatabaseMetaData, "getMaxTablesInSelect", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3633, this, "getMaxTablesInSelect", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3637, this, "getMaxTablesInSelect", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(3641, this, "getMaxTablesInSelect", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) logger.trace(3648, this, "getMaxTablesInSelect", 20, 101, String.valueOf(result));
        return result;
    }

    /**
     * This forwards getMaxUserNameLength. Like all methods here, it blocks while another thread
     * holds the same connection's monitor.
     */
    public int getMaxUserNameLength() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(3653, this, "getMaxUserNameLength", 20, 100);
        int result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(3660, this, "getMaxUserNameLength", 30, 102, wrappedDatabaseMetaData, "getMaxUserNameLength");

                result = wrappedDatabaseMetaData.getMaxUserNameLength();

                if (logger.DEBUG_ENABLED)
                    logger.trace(3662, this, "getMaxUserNameLength", 30, 103, wrappedDatabaseMetaData, "getMaxUserNameLength", String.valueOf(result));
            }
            catch (SQLException e)
            {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3665, this, "getMaxUserNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(3669, this, "getMaxUserNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch (Error e)
            {
                // An Error is logged and reported here but never wrapped, so its original type and
                // stack reach the caller.
                if (logger.ERROR_ENABLED) logger.log(3673, this, "getMaxUserNameLength", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        // The value traced here is the same one returned below. Nothing modifies it after the lock
        // is released.
        if (logger.INFORMATION_ENABLED) logger.trace(3680, this, "getMaxUserNameLength", 20, 101, String.valueOf(result));
        return result;
    }

}
