package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Wraps a DatabaseMetaData object. Each call is delegated to the wrapped metadata
 * with trace logging and error handling around it.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable
{
    // The managed connection used for locking and error reporting.
    protected ManagedConnectionImpl managedConnectionImpl;
 
    // Logger.
    protected Logger logger;

    // The wrapped database meta data.
    protected DatabaseMetaData wrappedDatabaseMetaData;

    //------------------------------------
    // Support methods from interface
    // java.sql.DatabaseMetaData
    //------------------------------------

    public boolean supportsAlterTableWithAddColumn() throws SQLException
    {
        // Each method runs the same fixed sequence: entry trace, lock, state check, delegate, and
        // on failure log, report and rethrow, then exit trace. A new delegating method should keep
        // this order so that traces and error reporting line up with the other methods.
        if (logger.INFORMATION_ENABLED) logger.trace(1187, this, "supportsAlterTableWithAddColumn", 20, 100);

        // Assigned only inside the try block. Every catch branch rethrows, so the exit trace and
        // return are reached only after a successful delegate call, and the compiler accepts the
        // variable as definitely assigned.
        boolean result;
        
        // All metadata calls on one managed connection are serialized on that connection object.
        // The status check and the delegate call therefore run under the same lock, so the state
        // cannot change between checking and calling.
        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            // Only the delegate call and its debug traces are guarded. A failure thrown by
            // checkStatus itself is not logged or reported through errorOccurred here.
            try
            {
                // Debug traces bracket the raw call on the wrapped object. They record the target
                // object and method name before the call and the result after it.
                if (logger.DEBUG_ENABLED) logger.trace(1194, this, "supportsAlterTableWithAddColumn", 30, 102, wrappedDatabaseMetaData, "supportsAlterTableWithAddColumn");
                // The wrapped metadata object is the only source of the answer. This wrapper does
                // not cache or alter the returned value.
                result = wrappedDatabaseMetaData.supportsAlterTableWithAddColumn();
                if (logger.DEBUG_ENABLED) logger.trace(1196, this, "supportsAlterTableWithAddColumn", 30, 103, wrappedDatabaseMetaData, "supportsAlterTableWithAddColumn", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // The driver's exception is replaced by one that also carries the connection ID.
                // The replacement is what gets logged, reported and thrown, so callers never see
                // the original object directly.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                // Logging is gated by ERROR_ENABLED. errorOccurred and the rethrow below still run
                // when logging is off.
                if (logger.ERROR_ENABLED) logger.log(1199, this, "supportsAlterTableWithAddColumn", 0, sqle2);
                // The managed connection is told about the failure before the exception leaves
                // this method, still inside the lock.
                errorOccurred(sqle2);
                // The exception is rethrown after reporting, so the caller still sees the failure
                // and no default value is returned.
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	// Unchecked exceptions are neither wrapped nor given a connection ID. They are
            	// logged, reported and rethrown as the same object.
            	if (logger.ERROR_ENABLED) logger.log(1203, this, "supportsAlterTableWithAddColumn", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	// Errors are also caught so that fatal failures in the driver still reach
            	// errorOccurred. Each is then rethrown unchanged.
            	if (logger.ERROR_ENABLED) logger.log(1207, this, "supportsAlterTableWithAddColumn", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        // The exit trace runs only on success, after the lock has been released.
        if (logger.INFORMATION_ENABLED) logger.trace(1214, this, "supportsAlterTableWithAddColumn", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException
    {
        // Same sequence as supportsAlterTableWithAddColumn: lock, check status, delegate, and on
        // failure report and rethrow.
        if (logger.INFORMATION_ENABLED) logger.trace(1219, this, "supportsAlterTableWithDropColumn", 20, 100);

        boolean result;
        
        // Serialized on the managed connection together with every other metadata call.
        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(1226, this, "supportsAlterTableWithDropColumn", 30, 102, wrappedDatabaseMetaData, "supportsAlterTableWithDropColumn");
                result = wrappedDatabaseMetaData.supportsAlterTableWithDropColumn();
                if (logger.DEBUG_ENABLED) logger.trace(1228, this, "supportsAlterTableWithDropColumn", 30, 103, wrappedDatabaseMetaData, "supportsAlterTableWithDropColumn", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // SQLExceptions are replaced with a copy carrying the connection ID before they
                // are reported and thrown.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1231, this, "supportsAlterTableWithDropColumn", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1235, this, "supportsAlterTableWithDropColumn", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1239, this, "supportsAlterTableWithDropColumn", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(1246, this, "supportsAlterTableWithDropColumn", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean supportsColumnAliasing() throws SQLException
    {
        // Same delegating pattern. The result comes straight from the wrapped metadata.
        if (logger.INFORMATION_ENABLED) logger.trace(1251, this, "supportsColumnAliasing", 20, 100);

        boolean result;

        // The lock is held across both the status check and the delegate call.
        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(1258, this, "supportsColumnAliasing", 30, 102, wrappedDatabaseMetaData, "supportsColumnAliasing");
                result = wrappedDatabaseMetaData.supportsColumnAliasing();
                if (logger.DEBUG_ENABLED) logger.trace(1260, this, "supportsColumnAliasing", 30, 103, wrappedDatabaseMetaData, "supportsColumnAliasing", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // Only SQLExceptions get the connection ID added. Runtime exceptions and errors
                // pass through unchanged.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1263, this, "supportsColumnAliasing", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1267, this, "supportsColumnAliasing", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1271, this, "supportsColumnAliasing", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(1278, this, "supportsColumnAliasing", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean nullPlusNonNullIsNull() throws SQLException
    {
        // Same delegating pattern. The answer describes the underlying database and is returned
        // unchanged.
        if (logger.INFORMATION_ENABLED) logger.trace(1283, this, "nullPlusNonNullIsNull", 20, 100);

        boolean result;

        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(1290, this, "nullPlusNonNullIsNull", 30, 102, wrappedDatabaseMetaData, "nullPlusNonNullIsNull");
                result = wrappedDatabaseMetaData.nullPlusNonNullIsNull();
                if (logger.DEBUG_ENABLED) logger.trace(1292, this, "nullPlusNonNullIsNull", 30, 103, wrappedDatabaseMetaData, "nullPlusNonNullIsNull", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // The wrapped exception is the one passed to errorOccurred and thrown.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1295, this, "nullPlusNonNullIsNull", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1299, this, "nullPlusNonNullIsNull", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1303, this, "nullPlusNonNullIsNull", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(1310, this, "nullPlusNonNullIsNull", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean supportsConvert() throws SQLException
    {
        // This is the no-argument overload. The two-argument overload below follows the same
        // pattern but also traces its parameters.
        if (logger.INFORMATION_ENABLED) logger.trace(1315, this, "supportsConvert", 20, 100);

        boolean result;

        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(1322, this, "supportsConvert", 30, 102, wrappedDatabaseMetaData, "supportsConvert");
                result = wrappedDatabaseMetaData.supportsConvert();
                if (logger.DEBUG_ENABLED) logger.trace(1324, this, "supportsConvert", 30, 103, wrappedDatabaseMetaData, "supportsConvert", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1327, this, "supportsConvert", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1331, this, "supportsConvert", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1335, this, "supportsConvert", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(1342, this, "supportsConvert", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean supportsConvert(int fromType, int toType) throws SQLException
    {
        // The type codes are traced as strings labelled param0 and param1. The values are passed
        // to the wrapped metadata without any range check here.
        if (logger.INFORMATION_ENABLED) logger.trace(1347, this, "supportsConvert", 20, 100, new Object[] {"param0=", String.valueOf(fromType), ", param1=" , String.valueOf(toType)});

        boolean result;

        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                // The same parameter array is traced again at debug level, just before the raw
                // call.
                if (logger.DEBUG_ENABLED) logger.trace(1355, this, "supportsConvert", 30, 102, wrappedDatabaseMetaData, "supportsConvert", new Object[] {"param0=", String.valueOf(fromType), ", param1=" , String.valueOf(toType)});
                // Both type codes are forwarded in their original order: fromType first, then
                // toType.
                result = wrappedDatabaseMetaData.supportsConvert(fromType, toType);
                if (logger.DEBUG_ENABLED) logger.trace(1358, this, "supportsConvert", 30, 103, wrappedDatabaseMetaData, "supportsConvert", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // Failures for any pair of type codes are reported the same way as for the
                // no-argument methods.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1361, this, "supportsConvert", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1365, this, "supportsConvert", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1369, this, "supportsConvert", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(1376, this, "supportsConvert", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean supportsTableCorrelationNames() throws SQLException
    {
        // Same delegating pattern: lock, check status, delegate, report and rethrow on failure.
        if (logger.INFORMATION_ENABLED) logger.trace(1381, this, "supportsTableCorrelationNames", 20, 100);

        boolean result;

        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(1388, this, "supportsTableCorrelationNames", 30, 102, wrappedDatabaseMetaData, "supportsTableCorrelationNames");
                result = wrappedDatabaseMetaData.supportsTableCorrelationNames();
                if (logger.DEBUG_ENABLED) logger.trace(1390, this, "supportsTableCorrelationNames", 30, 103, wrappedDatabaseMetaData, "supportsTableCorrelationNames", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // The connection ID is added before logging, so the logged exception already
                // identifies the connection.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1393, this, "supportsTableCorrelationNames", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1397, this, "supportsTableCorrelationNames", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1401, this, "supportsTableCorrelationNames", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(1408, this, "supportsTableCorrelationNames", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException
    {
        // Same delegating pattern as the other supports methods.
        if (logger.INFORMATION_ENABLED) logger.trace(1413, this, "supportsDifferentTableCorrelationNames", 20, 100);

        boolean result;

        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(1420, this, "supportsDifferentTableCorrelationNames", 30, 102, wrappedDatabaseMetaData, "supportsDifferentTableCorrelationNames");
                result = wrappedDatabaseMetaData.supportsDifferentTableCorrelationNames();
                if (logger.DEBUG_ENABLED) logger.trace(1422, this, "supportsDifferentTableCorrelationNames", 30, 103, wrappedDatabaseMetaData, "supportsDifferentTableCorrelationNames", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // The exception is reported to the managed connection, then thrown to the caller.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1425, this, "supportsDifferentTableCorrelationNames", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1429, this, "supportsDifferentTableCorrelationNames", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1433, this, "supportsDifferentTableCorrelationNames", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(1440, this, "supportsDifferentTableCorrelationNames", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException
    {
        // Same delegating pattern. There is no local logic beyond tracing and error handling.
        if (logger.INFORMATION_ENABLED) logger.trace(1445, this, "supportsExpressionsInOrderBy", 20, 100);

        boolean result;

        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(1452, this, "supportsExpressionsInOrderBy", 30, 102, wrappedDatabaseMetaData, "supportsExpressionsInOrderBy");
                result = wrappedDatabaseMetaData.supportsExpressionsInOrderBy();
                if (logger.DEBUG_ENABLED) logger.trace(1454, this, "supportsExpressionsInOrderBy", 30, 103, wrappedDatabaseMetaData, "supportsExpressionsInOrderBy", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // The replacement exception carries the connection ID. It is logged, reported and
                // thrown in that order.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1457, this, "supportsExpressionsInOrderBy", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1461, this, "supportsExpressionsInOrderBy", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1465, this, "supportsExpressionsInOrderBy", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(1472, this, "supportsExpressionsInOrderBy", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean supportsOrderByUnrelated() throws SQLException
    {
        // Same delegating pattern, guarded by the managed connection lock.
        if (logger.INFORMATION_ENABLED) logger.trace(1477, this, "supportsOrderByUnrelated", 20, 100);

        boolean result;

        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(1484, this, "supportsOrderByUnrelated", 30, 102, wrappedDatabaseMetaData, "supportsOrderByUnrelated");
                result = wrappedDatabaseMetaData.supportsOrderByUnrelated();
                if (logger.DEBUG_ENABLED) logger.trace(1486, this, "supportsOrderByUnrelated", 30, 103, wrappedDatabaseMetaData, "supportsOrderByUnrelated", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // SQLExceptions from the driver are replaced with a copy carrying the connection
                // ID.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1489, this, "supportsOrderByUnrelated", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1493, this, "supportsOrderByUnrelated", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1497, this, "supportsOrderByUnrelated", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(1504, this, "supportsOrderByUnrelated", 20, 101, String.valueOf(result));
        return result;
    }

    public boolean supportsGroupBy() throws SQLException
    {
        // Same delegating pattern as the rest of the class.
        if (logger.INFORMATION_ENABLED) logger.trace(1509, this, "supportsGroupBy", 20, 100);

        boolean result;

        synchronized (managedConnectionImpl)
        {
            // Check database meta data state.
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(1516, this, "supportsGroupBy", 30, 102, wrappedDatabaseMetaData, "supportsGroupBy");
                result = wrappedDatabaseMetaData.supportsGroupBy();
                if (logger.DEBUG_ENABLED) logger.trace(1518, this, "supportsGroupBy", 30, 103, wrappedDatabaseMetaData, "supportsGroupBy", String.valueOf(result));
            }
            catch (SQLException sqle)
            {
                // The connection ID is added before the exception is reported and rethrown.
                SQLException sqle2 = managedConnectionImpl.createExceptionAddConnectionID(sqle);
                if (logger.ERROR_ENABLED) logger.log(1521, this, "supportsGroupBy", 0, sqle2);
                errorOccurred(sqle2);
                throw sqle2;
            }
            catch (RuntimeException re)
            {
            	if (logger.ERROR_ENABLED) logger.log(1525, this, "supportsGroupBy", 0, re);
            	errorOccurred(re);
                throw re;
            }
            catch (Error er)
            {
            	if (logger.ERROR_ENABLED) logger.log(1529, this, "supportsGroupBy", 0, er);
            	errorOccurred(er);
            	throw er;
            }
        }

        // Reached only when the delegate call returned normally.
        if (logger.INFORMATION_ENABLED) logger.trace(1536, this, "supportsGroupBy", 20, 101, String.valueOf(result));
        return result;
    }
}
