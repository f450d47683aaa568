package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Delegating metadata accessors, which forward calls to the wrapped DatabaseMetaData
 * while logging and reporting errors.
 */
public class DatabaseMetaDataImpl
    implements
    DatabaseMetaData,
    AutoClosable
{
    protected ManagedConnectionImpl managedConnectionImpl;
    protected ConnectionImpl connectionImpl;
    protected Logger logger;
    protected DatabaseMetaData wrappedDatabaseMetaData;
    protected AutoCloserBase closer;

    /**
     * The logger is taken from connectionImpl, so connectionImpl must not be null. A null value
     * makes construction fail before any field after it is set. The closer shares that same
     * logger.
     */
    public DatabaseMetaDataImpl(ManagedConnectionImpl managedConnectionImpl, ConnectionImpl connectionImpl, DatabaseMetaData wrappedDatabaseMetaData)
    {
        this.managedConnectionImpl = managedConnectionImpl;
        this.connectionImpl = connectionImpl;
        this.logger = connectionImpl.getLogger();
        this.wrappedDatabaseMetaData = wrappedDatabaseMetaData;
        this.closer = new AutoCloserBase(logger);
    }

    /**
     * The precondition for every forwarded call is that the owning connection reports a usable
     * state. This method throws instead of returning a flag.
     */
    protected void checkStatus()
        throws SQLException
    {
        connectionImpl.checkStatus();
    }

    /**
     * All failures, whether SQLException, RuntimeException or Error, go to the owning connection,
     * so it can react to errors seen through its metadata. The exception is not swallowed here.
     * Each caller rethrows it after this returns.
     */
    protected void errorOccurred(Throwable e)
    {
        // The logging flags are tested before each trace, so the argument array is only built when
        // that level is on.
        if (logger.DEBUG_ENABLED) logger.trace(46, this, "errorOccurred", 30, 100, new Object[] {"e=", e});
        connectionImpl.errorOccurred(e);
        if (logger.DEBUG_ENABLED) logger.trace(51, this, "errorOccurred", 30, 101);
    }

    public String getURL()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(55, this, "getURL", 20, 100);

        // This shape repeats in every forwarding method below. The lock is taken on the shared
        // managedConnectionImpl, not on this object, so calls through this wrapper are serialized
        // with every other wrapper bound to the same managed connection. checkStatus runs inside
        // the lock so the connection state cannot change between the check and the forwarded call.
        String ret;
        synchronized(managedConnectionImpl)
        {
            // checkStatus sits outside the try, so an SQLException it throws goes to the caller as
            // is. It gets no connection ID, is not logged here and is not reported through
            // errorOccurred.
            checkStatus();

            try
            {
                // The debug traces record the call going into the wrapped object and the value
                // coming back. They are kept apart from the information-level traces that record
                // entry to and exit from this wrapper.
                if (logger.DEBUG_ENABLED) logger.trace(62, this, "getURL", 30, 102, wrappedDatabaseMetaData, "getURL");
                ret = wrappedDatabaseMetaData.getURL();
                if (logger.DEBUG_ENABLED) logger.trace(64, this, "getURL", 30, 103, wrappedDatabaseMetaData, "getURL", ret);
            }
            catch(SQLException e)
            {
                // The caller receives the new exception carrying the connection ID, not the
                // driver's original. The same new exception is also the one logged and passed to
                // errorOccurred, so the log entry, the error report and the thrown exception all
                // match.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(67, this, "getURL", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                // Unchecked exceptions and Errors get no connection ID. They are logged, reported
                // to the connection and rethrown unchanged, so the caller still sees the original
                // type.
                if (logger.ERROR_ENABLED) logger.log(71, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(75, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // This exit trace is only reached on success. Every catch branch above rethrows, and that
        // is also why ret is definitely assigned by this point.
        if (logger.INFORMATION_ENABLED) logger.trace(82, this, "getURL", 20, 101, ret);
        return ret;
    }

    public boolean isReadOnly()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(87, this, "isReadOnly", 20, 100);

        boolean ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(94, this, "isReadOnly", 30, 102, wrappedDatabaseMetaData, "isReadOnly");
                ret = wrappedDatabaseMetaData.isReadOnly();
                // Primitive results go through String.valueOf before they are traced, so boolean
                // and int values are logged as text.
                if (logger.DEBUG_ENABLED) logger.trace(96, this, "isReadOnly", 30, 103, wrappedDatabaseMetaData, "isReadOnly", String.valueOf(ret));
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(99, this, "isReadOnly", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(103, this, "isReadOnly", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(107, this, "isReadOnly", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(114, this, "isReadOnly", 20, 101, String.valueOf(ret));
        return ret;
    }

    public ResultSet getAttributes(String param0, String param1, String param2, String param3)
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(119, this, "getAttributes", 20, 100, new Object[] {"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});

        ResultSet ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                // All four pattern arguments are traced as given, including nulls. Nothing is
                // validated here, so null handling is left to the driver.
                if (logger.DEBUG_ENABLED) logger.trace(127, this, "getAttributes", 30, 102, wrappedDatabaseMetaData, "getAttributes", new Object[] {"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});
                ret = wrappedDatabaseMetaData.getAttributes(param0, param1, param2, param3);
                if (logger.DEBUG_ENABLED) logger.trace(130, this, "getAttributes", 30, 103, wrappedDatabaseMetaData, "getAttributes", ret);
                // A null result from the driver is returned as null. It is not wrapped and not
                // registered with the closer.
                if (ret != null)
                {
                    // The driver's result set is wrapped, and this metadata object is passed as
                    // its parent. The cast on the next line cannot fail because ret was just
                    // assigned this new ResultSetImpl.
                    ret = new ResultSetImpl(managedConnectionImpl, connectionImpl, ret, this);
                    // The closer takes the wrapper, not the raw result set, so anything it later
                    // closes goes through ResultSetImpl and its own bookkeeping.
                    closer.add((ResultSetImpl)ret);
                }
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(140, this, "getAttributes", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(144, this, "getAttributes", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(148, this, "getAttributes", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(155, this, "getAttributes", 20, 101, ret);
        return ret;
    }

    public Connection getConnection()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(160, this, "getConnection", 20, 100);

        // The connection is never fetched from the wrapped metadata. Returning connectionImpl
        // means callers get the same wrapper they obtained this metadata from, never the
        // underlying driver connection.
        ConnectionImpl ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();


            // No driver call is made here, so there is no try block. The only failure left is the
            // SQLException from checkStatus.
            ret = connectionImpl;
        }

        if (logger.INFORMATION_ENABLED) logger.trace(170, this, "getConnection", 20, 101, ret);
        return ret;
    }

    public int getResultSetHoldability()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(175, this, "getResultSetHoldability", 20, 100);

        int ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(182, this, "getResultSetHoldability", 30, 102, wrappedDatabaseMetaData, "getResultSetHoldability");
                // The holdability value is passed through exactly as the driver returns it, with
                // no mapping or range check.
                ret = wrappedDatabaseMetaData.getResultSetHoldability();
                if (logger.DEBUG_ENABLED) logger.trace(184, this, "getResultSetHoldability", 30, 103, wrappedDatabaseMetaData, "getResultSetHoldability", String.valueOf(ret));
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(187, this, "getResultSetHoldability", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(191, this, "getResultSetHoldability", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(195, this, "getResultSetHoldability", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(202, this, "getResultSetHoldability", 20, 101, String.valueOf(ret));
        return ret;
    }

    public boolean allProceduresAreCallable()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(207, this, "allProceduresAreCallable", 20, 100);

        boolean ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(214, this, "allProceduresAreCallable", 30, 102, wrappedDatabaseMetaData, "allProceduresAreCallable");
                ret = wrappedDatabaseMetaData.allProceduresAreCallable();
                if (logger.DEBUG_ENABLED) logger.trace(216, this, "allProceduresAreCallable", 30, 103, wrappedDatabaseMetaData, "allProceduresAreCallable", String.valueOf(ret));
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(219, this, "allProceduresAreCallable", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(223, this, "allProceduresAreCallable", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(227, this, "allProceduresAreCallable", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(234, this, "allProceduresAreCallable", 20, 101, String.valueOf(ret));
        return ret;
    }

    public boolean allTablesAreSelectable()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(239, this, "allTablesAreSelectable", 20, 100);

        boolean ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(246, this, "allTablesAreSelectable", 30, 102, wrappedDatabaseMetaData, "allTablesAreSelectable");
                ret = wrappedDatabaseMetaData.allTablesAreSelectable();
                if (logger.DEBUG_ENABLED) logger.trace(248, this, "allTablesAreSelectable", 30, 103, wrappedDatabaseMetaData, "allTablesAreSelectable", String.valueOf(ret));
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(251, this, "allTablesAreSelectable", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(255, this, "allTablesAreSelectable", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(259, this, "allTablesAreSelectable", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(266, this, "allTablesAreSelectable", 20, 101, String.valueOf(ret));
        return ret;
    }

    public String getUserName()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(271, this, "getUserName", 20, 100);

        String ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(278, this, "getUserName", 30, 102, wrappedDatabaseMetaData, "getUserName");
                ret = wrappedDatabaseMetaData.getUserName();
                if (logger.DEBUG_ENABLED) logger.trace(280, this, "getUserName", 30, 103, wrappedDatabaseMetaData, "getUserName", ret);
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(283, this, "getUserName", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(287, this, "getUserName", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(291, this, "getUserName", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(298, this, "getUserName", 20, 101, ret);
        return ret;
    }

    public boolean nullsAreSortedHigh()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(303, this, "nullsAreSortedHigh", 20, 100);

        boolean ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(310, this, "nullsAreSortedHigh", 30, 102, wrappedDatabaseMetaData, "nullsAreSortedHigh");
                ret = wrappedDatabaseMetaData.nullsAreSortedHigh();
                if (logger.DEBUG_ENABLED) logger.trace(312, this, "nullsAreSortedHigh", 30, 103, wrappedDatabaseMetaData, "nullsAreSortedHigh", String.valueOf(ret));
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(315, this, "nullsAreSortedHigh", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(319, this, "nullsAreSortedHigh", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(323, this, "nullsAreSortedHigh", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(330, this, "nullsAreSortedHigh", 20, 101, String.valueOf(ret));
        return ret;
    }

    public boolean nullsAreSortedLow()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(335, this, "nullsAreSortedLow", 20, 100);

        boolean ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(342, this, "nullsAreSortedLow", 30, 102, wrappedDatabaseMetaData, "nullsAreSortedLow");
                ret = wrappedDatabaseMetaData.nullsAreSortedLow();
                if (logger.DEBUG_ENABLED) logger.trace(344, this, "nullsAreSortedLow", 30, 103, wrappedDatabaseMetaData, "nullsAreSortedLow", String.valueOf(ret));
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(347, this, "nullsAreSortedLow", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(351, this, "nullsAreSortedLow", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(355, this, "nullsAreSortedLow", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(362, this, "nullsAreSortedLow", 20, 101, String.valueOf(ret));
        return ret;
    }

    public boolean nullsAreSortedAtStart()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(367, this, "nullsAreSortedAtStart", 20, 100);

        boolean ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(374, this, "nullsAreSortedAtStart", 30, 102, wrappedDatabaseMetaData, "nullsAreSortedAtStart");
                ret = wrappedDatabaseMetaData.nullsAreSortedAtStart();
                if (logger.DEBUG_ENABLED) logger.trace(376, this, "nullsAreSortedAtStart", 30, 103, wrappedDatabaseMetaData, "nullsAreSortedAtStart", String.valueOf(ret));
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(379, this, "nullsAreSortedAtStart", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(383, this, "nullsAreSortedAtStart", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(387, this, "nullsAreSortedAtStart", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(394, this, "nullsAreSortedAtStart", 20, 101, String.valueOf(ret));
        return ret;
    }

    public boolean nullsAreSortedAtEnd()
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) logger.trace(399, this, "nullsAreSortedAtEnd", 20, 100);

        boolean ret;
        synchronized(managedConnectionImpl)
        {
            checkStatus();

            try
            {
                if (logger.DEBUG_ENABLED) logger.trace(406, this, "nullsAreSortedAtEnd", 30, 102, wrappedDatabaseMetaData, "nullsAreSortedAtEnd");
                ret = wrappedDatabaseMetaData.nullsAreSortedAtEnd();
                if (logger.DEBUG_ENABLED) logger.trace(408, this, "nullsAreSortedAtEnd", 30, 103, wrappedDatabaseMetaData, "nullsAreSortedAtEnd", String.valueOf(ret));
            }
            catch(SQLException e)
            {
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(411, this, "nullsAreSortedAtEnd", 0, e1);
                errorOccurred(e1);
                throw e1;
            }
            catch(RuntimeException e)
            {
                if (logger.ERROR_ENABLED) logger.log(415, this, "nullsAreSortedAtEnd", 0, e);
                errorOccurred(e);
                throw e;
            }
            catch(Error e)
            {
                if (logger.ERROR_ENABLED) logger.log(419, this, "nullsAreSortedAtEnd", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(426, this, "nullsAreSortedAtEnd", 20, 101, String.valueOf(ret));
        return ret;
    }
}
