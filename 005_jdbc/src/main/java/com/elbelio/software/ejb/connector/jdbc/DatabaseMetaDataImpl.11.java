package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBCドライバを活用するJDBCリソースアダプタのDatabaseMetaDataオブジェクト。<BR>
 * <BR>
 * JDBCドライバで生成または取得されたDatabaseMetaDataオブジェクトから取得したResultSetオブジェクトは、
 * ResultSetImplオブジェクトでラップし、AutoCloserBaseオブジェクトに登録する。<BR>
 */
public class DatabaseMetaDataImpl
    implements DatabaseMetaData, AutoClosable
{
    protected ManagedConnectionImpl managedConnectionImpl;
    protected ConnectionImpl connectionImpl;
    protected Logger logger;
    protected DatabaseMetaData wrappedDatabaseMetaData;
    protected AutoCloserBase closer;

    /**
     * Every method in this class follows the same order: entry trace, lock on the managed
     * connection, status check, driver call between debug traces, then exit trace. Keeping this
     * order in a new method keeps locking, status checks and error reporting the same as in the
     * others.
     */
    public int getDefaultTransactionIsolation()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3685, this, "getDefaultTransactionIsolation", 20, 100);
        }
        int result;
        // All access to the wrapped driver object is serialized on the managed connection, not on
        // this object, so this call cannot interleave with statements, result sets or connection
        // operations sharing the same physical connection. The entry trace above runs outside the
        // lock and may be written before another thread's call finishes.
        synchronized (managedConnectionImpl)
        {
            // The status check runs inside the lock so the connection cannot be closed or cleaned
            // up between the check and the driver call. It stands outside the try, so an exception
            // it throws is passed on without being logged here and without errorOccurred being
            // reported.
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3692, this, "getDefaultTransactionIsolation", 30, 102, wrappedDatabaseMetaData, "getDefaultTransactionIsolation");
                }
                result = wrappedDatabaseMetaData.getDefaultTransactionIsolation();
                if (logger.DEBUG_ENABLED)
                {
                    // The driver's result is also turned into a string only inside the debug
                    // check, so a disabled debug level costs no string conversion.
                    logger.trace(3694, this, "getDefaultTransactionIsolation", 30, 103, wrappedDatabaseMetaData, "getDefaultTransactionIsolation", String.valueOf(result));
                }
            }
            catch (SQLException exception)
            {
                // The driver's exception is rethrown as a new SQLException that carries the
                // connection ID, so the caller and the log can tell which managed connection
                // failed. The original exception is not thrown as it is.
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3697, this, "getDefaultTransactionIsolation", 0, sqle);
                }
                // Every failure, whether SQLException, RuntimeException or Error, is reported
                // through errorOccurred before it is rethrown, so the managed connection learns of
                // it even when the caller swallows the exception. Adding another catch clause
                // without this call would leave that failure unreported.
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3701, this, "getDefaultTransactionIsolation", 0, runtimeException);
                }
                // Unchecked exceptions and errors are rethrown unchanged and are not given a
                // connection ID; only SQLException is rebuilt with one.
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3705, this, "getDefaultTransactionIsolation", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            // The exit trace runs only after a normal return and outside the lock; on any
            // exception this line is never reached, so the failure shows only in the error log
            // written in the catch clause.
            logger.trace(3712, this, "getDefaultTransactionIsolation", 20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsTransactions()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3717, this, "supportsTransactions", 20, 100);
        }
        boolean result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3724, this, "supportsTransactions", 30, 102, wrappedDatabaseMetaData, "supportsTransactions");
                }
                result = wrappedDatabaseMetaData.supportsTransactions();
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3726, this, "supportsTransactions", 30, 103, wrappedDatabaseMetaData, "supportsTransactions", String.valueOf(result));
                }
            }
            catch (SQLException exception)
            {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3729, this, "supportsTransactions", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3733, this, "supportsTransactions", 0, runtimeException);
                }
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3737, this, "supportsTransactions", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3744, this, "supportsTransactions", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * The isolation level is passed to the driver as it is and is not checked here; the driver's
     * answer or exception decides the result.
     */
    public boolean supportsTransactionIsolationLevel(int param0)
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            // The argument is turned into a string with String.valueOf only so that it can be
            // placed in the trace array; this is done only while tracing is enabled, so nothing is
            // built when the level is off.
            logger.trace(3749, this, "supportsTransactionIsolationLevel", 20, 100, new Object[]{
                "param0=", String.valueOf(param0)
            });
        }
        boolean result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3757, this, "supportsTransactionIsolationLevel", 30, 102, wrappedDatabaseMetaData, "supportsTransactionIsolationLevel", new Object[]{
                        "param0=", String.valueOf(param0)
                    });
                }
                result = wrappedDatabaseMetaData.supportsTransactionIsolationLevel(param0);
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3760, this, "supportsTransactionIsolationLevel", 30, 103, wrappedDatabaseMetaData, "supportsTransactionIsolationLevel", String.valueOf(result));
                }
            }
            catch (SQLException exception)
            {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3763, this, "supportsTransactionIsolationLevel", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3767, this, "supportsTransactionIsolationLevel", 0, runtimeException);
                }
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3771, this, "supportsTransactionIsolationLevel", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3778, this, "supportsTransactionIsolationLevel", 20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3783, this, "supportsDataDefinitionAndDataManipulationTransactions", 20, 100);
        }
        boolean result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3790, this, "supportsDataDefinitionAndDataManipulationTransactions", 30, 102, wrappedDatabaseMetaData, "supportsDataDefinitionAndDataManipulationTransactions");
                }
                result = wrappedDatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions();
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3792, this, "supportsDataDefinitionAndDataManipulationTransactions", 30, 103, wrappedDatabaseMetaData, "supportsDataDefinitionAndDataManipulationTransactions", String.valueOf(result));
                }
            }
            catch (SQLException exception)
            {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3795, this, "supportsDataDefinitionAndDataManipulationTransactions", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3799, this, "supportsDataDefinitionAndDataManipulationTransactions", 0, runtimeException);
                }
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3803, this, "supportsDataDefinitionAndDataManipulationTransactions", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3810, this, "supportsDataDefinitionAndDataManipulationTransactions", 20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsDataManipulationTransactionsOnly()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3815, this, "supportsDataManipulationTransactionsOnly", 20, 100);
        }
        boolean result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3822, this, "supportsDataManipulationTransactionsOnly", 30, 102, wrappedDatabaseMetaData, "supportsDataManipulationTransactionsOnly");
                }
                result = wrappedDatabaseMetaData.supportsDataManipulationTransactionsOnly();
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3824, this, "supportsDataManipulationTransactionsOnly", 30, 103, wrappedDatabaseMetaData, "supportsDataManipulationTransactionsOnly", String.valueOf(result));
                }
            }
            catch (SQLException exception)
            {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3827, this, "supportsDataManipulationTransactionsOnly", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3831, this, "supportsDataManipulationTransactionsOnly", 0, runtimeException);
                }
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3835, this, "supportsDataManipulationTransactionsOnly", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3842, this, "supportsDataManipulationTransactionsOnly", 20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean dataDefinitionCausesTransactionCommit()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3847, this, "dataDefinitionCausesTransactionCommit", 20, 100);
        }
        boolean result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3854, this, "dataDefinitionCausesTransactionCommit", 30, 102, wrappedDatabaseMetaData, "dataDefinitionCausesTransactionCommit");
                }
                result = wrappedDatabaseMetaData.dataDefinitionCausesTransactionCommit();
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3856, this, "dataDefinitionCausesTransactionCommit", 30, 103, wrappedDatabaseMetaData, "dataDefinitionCausesTransactionCommit", String.valueOf(result));
                }
            }
            catch (SQLException exception)
            {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3859, this, "dataDefinitionCausesTransactionCommit", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3863, this, "dataDefinitionCausesTransactionCommit", 0, runtimeException);
                }
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3867, this, "dataDefinitionCausesTransactionCommit", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3874, this, "dataDefinitionCausesTransactionCommit", 20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean dataDefinitionIgnoredInTransactions()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3879, this, "dataDefinitionIgnoredInTransactions", 20, 100);
        }
        boolean result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3886, this, "dataDefinitionIgnoredInTransactions", 30, 102, wrappedDatabaseMetaData, "dataDefinitionIgnoredInTransactions");
                }
                result = wrappedDatabaseMetaData.dataDefinitionIgnoredInTransactions();
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3888, this, "dataDefinitionIgnoredInTransactions", 30, 103, wrappedDatabaseMetaData, "dataDefinitionIgnoredInTransactions", String.valueOf(result));
                }
            }
            catch (SQLException exception)
            {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3891, this, "dataDefinitionIgnoredInTransactions", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3895, this, "dataDefinitionIgnoredInTransactions", 0, runtimeException);
                }
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3899, this, "dataDefinitionIgnoredInTransactions", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3906, this, "dataDefinitionIgnoredInTransactions", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Catalog, schema and name pattern arguments, including nulls, are passed to the driver as
     * they are; how null or pattern values are matched is left to the driver.
     */
    public ResultSet getProcedures(String param0, String param1, String param2)
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3911, this, "getProcedures", 20, 100, new Object[]{
                "param0=", param0, ", param1=", param1, ", param2=", param2
            });
        }
        ResultSet result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                // Audit trail information is set only around calls that return a ResultSet, that
                // is, calls that may send a query to the database; the plain property getters
                // above do not set it. It is set inside the try so that the finally clause clears
                // it even when the setting itself or the driver call throws.
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3920, this, "getProcedures", 30, 102, wrappedDatabaseMetaData, "getProcedures", new Object[]{
                        "param0=", param0, ", param1=", param1, ", param2=", param2
                    });
                }
                // Only a non-null driver result is wrapped; a null from the driver is returned to
                // the caller unchanged and nothing is registered with the closer.
                result = wrappedDatabaseMetaData.getProcedures(param0, param1, param2);
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3923, this, "getProcedures", 30, 103, wrappedDatabaseMetaData, "getProcedures", result);
                }
                if (result != null)
                {
                    // The driver's ResultSet is replaced by a ResultSetImpl that holds this object
                    // as its parent, so the caller only ever sees the wrapper and every call on it
                    // goes through the same connection checks as this class.
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, result, this);
                    // Registering the wrapper with the closer lets it be closed together with this
                    // metadata object, so a result set the caller forgets to close does not
                    // outlive the connection handle. The cast is sound because the line above has
                    // just assigned a ResultSetImpl.
                    closer.add((ResultSetImpl)result);
                }
            }
            catch (SQLException exception)
            {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3933, this, "getProcedures", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3937, this, "getProcedures", 0, runtimeException);
                }
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3941, this, "getProcedures", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
            finally
            {
                // Clearing runs on success and on every failure path, so audit trail information
                // set for this call never stays attached to the connection for later work.
                connectionImpl.clearAuditTrailInformations();
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3950, this, "getProcedures", 20, 101, result);
        }
        return result;
    }

    public ResultSet getProcedureColumns(String param0, String param1, String param2, String param3)
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3955, this, "getProcedureColumns", 20, 100, new Object[]{
                "param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3
            });
        }
        ResultSet result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3964, this, "getProcedureColumns", 30, 102, wrappedDatabaseMetaData, "getProcedureColumns", new Object[]{
                        "param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3
                    });
                }
                result = wrappedDatabaseMetaData.getProcedureColumns(param0, param1, param2, param3);
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(3967, this, "getProcedureColumns", 30, 103, wrappedDatabaseMetaData, "getProcedureColumns", result);
                }
                if (result != null)
                {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, result, this);
                    closer.add((ResultSetImpl)result);
                }
            }
            catch (SQLException exception)
            {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3977, this, "getProcedureColumns", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3981, this, "getProcedureColumns", 0, runtimeException);
                }
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(3985, this, "getProcedureColumns", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
            finally
            {
                connectionImpl.clearAuditTrailInformations();
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3994, this, "getProcedureColumns", 20, 101, result);
        }
        return result;
    }

    /**
     * The type array is passed to the driver as the same reference and is not copied or checked
     * here. In the trace the array is logged as one object, so how it appears depends on the
     * logger.
     */
    public ResultSet getTables(String param0, String param1, String param2, String[] param3)
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(3999, this, "getTables", 20, 100, new Object[]{
                "param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3
            });
        }
        ResultSet result;
        synchronized (managedConnectionImpl)
        {
            checkStatus();
            try
            {
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(4008, this, "getTables", 30, 102, wrappedDatabaseMetaData, "getTables", new Object[]{
                        "param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3
                    });
                }
                result = wrappedDatabaseMetaData.getTables(param0, param1, param2, param3);
                if (logger.DEBUG_ENABLED)
                {
                    logger.trace(4011, this, "getTables", 30, 103, wrappedDatabaseMetaData, "getTables", result);
                }
                if (result != null)
                {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, result, this);
                    closer.add((ResultSetImpl)result);
                }
            }
            catch (SQLException exception)
            {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(exception);
                if (logger.ERROR_ENABLED)
                {
                    logger.log(4021, this, "getTables", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            }
            catch (RuntimeException runtimeException)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(4025, this, "getTables", 0, runtimeException);
                }
                errorOccurred(runtimeException);
                throw runtimeException;
            }
            catch (Error error)
            {
                if (logger.ERROR_ENABLED)
                {
                    logger.log(4029, this, "getTables", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
            finally
            {
                connectionImpl.clearAuditTrailInformations();
            }
        }
        if (logger.INFORMATION_ENABLED)
        {
            logger.trace(4038, this, "getTables", 20, 101, result);
        }
        return result;
    }
}
