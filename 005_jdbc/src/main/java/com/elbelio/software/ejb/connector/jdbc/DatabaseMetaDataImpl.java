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

    /**
     * Entry trace, status check, forwarded call, then exit trace. The entry trace runs before the
     * lock is taken, so it is written even when the caller then waits on the connection.
     */
    public String getDatabaseProductName() throws SQLException {
        String ret;
        // The level flags are checked before each trace call, so the argument arrays and
        // String.valueOf conversions are skipped when tracing is off.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(431, this, "getDatabaseProductName", 20, 100);
        }
        // Locking on the managed connection, not on this object, serializes this call with every
        // other wrapper sharing that connection.
        synchronized (managedConnectionImpl) {
            // Runs inside the lock so the status it checks cannot change before the wrapped call
            // is made. If it throws, the exception leaves before the try block, so errorOccurred
            // is not called for it.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    // The debug trace names both the wrapped object and the method being
                    // forwarded, so the delegated call can be told apart from the wrapper's own
                    // entry trace.
                    logger.trace(438, this, "getDatabaseProductName", 30, 102, wrappedDatabaseMetaData, "getDatabaseProductName");
                }
                ret = wrappedDatabaseMetaData.getDatabaseProductName();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(440, this, "getDatabaseProductName",
                            30, 103, wrappedDatabaseMetaData, "getDatabaseProductName", ret);
                }
            } catch (SQLException e) {
                // The exception is replaced before logging, so the log entry, errorOccurred and
                // the caller all see the same instance carrying the connection ID.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(443, this, "getDatabaseProductName", 0, e);
                // Reported before rethrowing so the managed connection learns of the failure even
                // if the caller swallows the exception.
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(447, this, "getDatabaseProductName", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(451, this, "getDatabaseProductName", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        // Reached only on success. The result is traced outside the synchronized block.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(458, this, "getDatabaseProductName", 20, 101, ret);
        }
        return ret;
    }

    /**
     * Follows the same pattern as getDatabaseProductName: trace, lock, status check, forward, and
     * on failure log, report, rethrow.
     */
    public String getDatabaseProductVersion() throws SQLException {
        String ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(463, this, "getDatabaseProductVersion", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(470, this, "getDatabaseProductVersion", 30, 102, wrappedDatabaseMetaData, "getDatabaseProductVersion");
                }
                ret = wrappedDatabaseMetaData.getDatabaseProductVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(472, this, "getDatabaseProductVersion",
                            30, 103, wrappedDatabaseMetaData, "getDatabaseProductVersion", ret);
                }
            } catch (SQLException e) {
                // Connection ID added before logging so the logged and thrown exceptions match.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(475, this, "getDatabaseProductVersion", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(479, this, "getDatabaseProductVersion", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(483, this, "getDatabaseProductVersion", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(490, this, "getDatabaseProductVersion", 20, 101, ret);
        }
        return ret;
    }

    /**
     * Forwards getDriverName under the connection lock after checkStatus. SQLExceptions gain the
     * connection ID before they are logged and rethrown.
     */
    public String getDriverName() throws SQLException {
        String ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(495, this, "getDriverName", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(502, this, "getDriverName", 30, 102, wrappedDatabaseMetaData, "getDriverName");
                }
                ret = wrappedDatabaseMetaData.getDriverName();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(504, this, "getDriverName",
                            30, 103, wrappedDatabaseMetaData, "getDriverName", ret);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(507, this, "getDriverName", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(511, this, "getDriverName", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(515, this, "getDriverName", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(522, this, "getDriverName", 20, 101, ret);
        }
        return ret;
    }

  // getDriverName

    /**
     * Same forwarding pattern as getDriverName. Every failure type is passed to errorOccurred
     * before it propagates.
     */
    public String getDriverVersion() throws SQLException {
        String ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(527, this, "getDriverVersion", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(534, this, "getDriverVersion", 30, 102, wrappedDatabaseMetaData, "getDriverVersion");
                }
                ret = wrappedDatabaseMetaData.getDriverVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(536, this, "getDriverVersion",
                            30, 103, wrappedDatabaseMetaData, "getDriverVersion", ret);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(539, this, "getDriverVersion", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(543, this, "getDriverVersion", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(547, this, "getDriverVersion", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(554, this, "getDriverVersion", 20, 101, ret);
        }
        return ret;
    }

    /**
     * Unlike the other accessors, this one never calls checkStatus and has no SQLException branch,
     * because the DatabaseMetaData signature declares no checked exception. It therefore reaches
     * the wrapped object even in a state where checkStatus would reject the call. Only
     * RuntimeException and Error can escape, and both are still logged and passed to
     * errorOccurred.
     */
    public int getDriverMajorVersion() {
        int ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(559, this, "getDriverMajorVersion", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(565, this, "getDriverMajorVersion",
                            30, 102, wrappedDatabaseMetaData, "getDriverMajorVersion");
                }
                ret = wrappedDatabaseMetaData.getDriverMajorVersion();
                if (logger.DEBUG_ENABLED) {
                    // The int result is turned into text with String.valueOf before tracing, as
                    // every primitive result in this class is. An int of 4 is traced as "4".
                    logger.trace(567, this, "getDriverMajorVersion", 30, 103, wrappedDatabaseMetaData, "getDriverMajorVersion", String.valueOf(ret));
                }
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(569, this, "getDriverMajorVersion", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(573, this, "getDriverMajorVersion", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            // Traced after the lock is released, so the exit trace never holds the connection
            // lock. ret is definitely assigned here because every catch branch rethrows.
            logger.trace(580, this, "getDriverMajorVersion", 20, 101, String.valueOf(ret));
        }
        return ret;
    }

  // getDriverMajorVersion

    /**
     * Same shape as getDriverMajorVersion: no checkStatus call and no SQLException branch, since
     * the interface method declares none. The minor version is forwarded and traced without a
     * status check.
     */
    public int getDriverMinorVersion() {
        int ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(585, this, "getDriverMinorVersion", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            // The try covers only the forwarded call and its traces. Any RuntimeException or Error
            // from the wrapped object is logged, reported and rethrown unchanged.
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(591, this, "getDriverMinorVersion",
                            30, 102, wrappedDatabaseMetaData, "getDriverMinorVersion");
                }
                ret = wrappedDatabaseMetaData.getDriverMinorVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(593, this, "getDriverMinorVersion", 30, 103, wrappedDatabaseMetaData, "getDriverMinorVersion", String.valueOf(ret));
                }
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(595, this, "getDriverMinorVersion", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(599, this, "getDriverMinorVersion", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(606, this, "getDriverMinorVersion", 20, 101, String.valueOf(ret));
        }
        return ret;
    }

  // getDriverMinorVersion

    /**
     * Forwards usesLocalFiles. The boolean result goes to the trace as "true" or "false" through
     * String.valueOf.
     */
    public boolean usesLocalFiles() throws SQLException {
        boolean ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(611, this, "usesLocalFiles", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(618, this, "usesLocalFiles", 30, 102, wrappedDatabaseMetaData, "usesLocalFiles");
                }
                ret = wrappedDatabaseMetaData.usesLocalFiles();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(620, this, "usesLocalFiles",
                            30, 103, wrappedDatabaseMetaData, "usesLocalFiles", String.valueOf(ret));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(623, this, "usesLocalFiles", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(627, this, "usesLocalFiles", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(631, this, "usesLocalFiles", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(638, this, "usesLocalFiles", 20, 101, String.valueOf(ret));
        }
        return ret;
    }

    /**
     * Forwards usesLocalFilePerTable under the connection lock, with the same status check and
     * failure reporting as the other checked accessors.
     */
    public boolean usesLocalFilePerTable() throws SQLException {
        boolean ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(643, this, "usesLocalFilePerTable", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(650, this, "usesLocalFilePerTable",
                            30, 102, wrappedDatabaseMetaData, "usesLocalFilePerTable");
                }
                ret = wrappedDatabaseMetaData.usesLocalFilePerTable();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(652, this, "usesLocalFilePerTable", 30, 103, wrappedDatabaseMetaData, "usesLocalFilePerTable", String.valueOf(ret));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(655, this, "usesLocalFilePerTable", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(659, this, "usesLocalFilePerTable", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(663, this, "usesLocalFilePerTable", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(670, this, "usesLocalFilePerTable", 20, 101, String.valueOf(ret));
        }
        return ret;
    }

    /**
     * Forwards supportsMixedCaseIdentifiers. The answer comes from the wrapped metadata, and this
     * wrapper neither caches nor alters it.
     */
    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        boolean ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(675, this, "supportsMixedCaseIdentifiers", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(682, this, "supportsMixedCaseIdentifiers",
                            30, 102, wrappedDatabaseMetaData, "supportsMixedCaseIdentifiers");
                }
                ret = wrappedDatabaseMetaData.supportsMixedCaseIdentifiers();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(684, this, "supportsMixedCaseIdentifiers", 30, 103, wrappedDatabaseMetaData, "supportsMixedCaseIdentifiers", String.valueOf(ret));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(687, this, "supportsMixedCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(691, this, "supportsMixedCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(695, this, "supportsMixedCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(702, this, "supportsMixedCaseIdentifiers", 20, 101, String.valueOf(ret));
        }
        return ret;
    }

    /**
     * Forwards storesUpperCaseIdentifiers, with the same lock, status check and error handling as
     * the other identifier-case queries.
     */
    public boolean storesUpperCaseIdentifiers() throws SQLException {
        boolean ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(707, this, "storesUpperCaseIdentifiers", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(714, this, "storesUpperCaseIdentifiers",
                            30, 102, wrappedDatabaseMetaData, "storesUpperCaseIdentifiers");
                }
                ret = wrappedDatabaseMetaData.storesUpperCaseIdentifiers();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(716, this, "storesUpperCaseIdentifiers", 30, 103, wrappedDatabaseMetaData, "storesUpperCaseIdentifiers", String.valueOf(ret));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(719, this, "storesUpperCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(723, this, "storesUpperCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(727, this, "storesUpperCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(734, this, "storesUpperCaseIdentifiers", 20, 101, String.valueOf(ret));
        }
        return ret;
    }

    /**
     * Forwards storesLowerCaseIdentifiers. A failure is logged at error level only when
     * ERROR_ENABLED is set, but errorOccurred is called regardless of log level.
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        boolean ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(739, this, "storesLowerCaseIdentifiers", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(746, this, "storesLowerCaseIdentifiers",
                            30, 102, wrappedDatabaseMetaData, "storesLowerCaseIdentifiers");
                }
                ret = wrappedDatabaseMetaData.storesLowerCaseIdentifiers();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(748, this, "storesLowerCaseIdentifiers", 30, 103, wrappedDatabaseMetaData, "storesLowerCaseIdentifiers", String.valueOf(ret));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(751, this, "storesLowerCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(755, this, "storesLowerCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(759, this, "storesLowerCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(766, this, "storesLowerCaseIdentifiers", 20, 101, String.valueOf(ret));
        }
        return ret;
    }

    /**
     * Forwards storesMixedCaseIdentifiers. Like every checked accessor here, it throws rather than
     * returns a default when the wrapped call fails.
     */
    public boolean storesMixedCaseIdentifiers() throws SQLException {
        boolean ret;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(771, this, "storesMixedCaseIdentifiers", 20, 100);
        }
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(778, this, "storesMixedCaseIdentifiers",
                            30, 102, wrappedDatabaseMetaData, "storesMixedCaseIdentifiers");
                }
                ret = wrappedDatabaseMetaData.storesMixedCaseIdentifiers();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(780, this, "storesMixedCaseIdentifiers", 30, 103, wrappedDatabaseMetaData, "storesMixedCaseIdentifiers", String.valueOf(ret));
                }
            } catch (SQLException e) {
                // Replacing e before errorOccurred means the report already holds the connection
                // ID.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(783, this, "storesMixedCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(787, this, "storesMixedCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(791, this, "storesMixedCaseIdentifiers", 0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(798, this, "storesMixedCaseIdentifiers", 20, 101, String.valueOf(ret));
        }
        return ret;
    }

    /**
     * Every getter in this class follows the same pattern. It writes an entry trace, takes the
     * connection lock, calls checkStatus, delegates with debug traces around the call, and writes
     * an exit trace after releasing the lock. Failures are logged, passed to errorOccurred, and
     * rethrown. A change to this pattern should be made in every method so that traces and error
     * handling stay uniform.
     */
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(803, this, "supportsMixedCaseQuotedIdentifiers", 20, 100);
        }
        // Declared without an initial value. The compiler accepts the read after the block only
        // because every catch branch ends in a throw, so adding a catch that does not rethrow
        // would break compilation here.
        boolean retval;
        // checkStatus runs while the lock is held. Nothing else locking on the same object can
        // change the connection between the check and the driver call.
        synchronized (managedConnectionImpl) {
            // This call is outside the try block. An exception it throws is not logged here, not
            // wrapped with the connection ID and not passed to errorOccurred; it simply propagates
            // to the caller.
            checkStatus();
            try {
                // The DEBUG_ENABLED check comes before building the trace arguments, so that work
                // is skipped when debug tracing is off.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(810, this, "supportsMixedCaseQuotedIdentifiers", 30, 102, wrappedDatabaseMetaData, "supportsMixedCaseQuotedIdentifiers");
                }
                retval = wrappedDatabaseMetaData.supportsMixedCaseQuotedIdentifiers();
                if (logger.DEBUG_ENABLED) {
                    // The boolean is turned into text with String.valueOf because the trace
                    // arguments passed here are strings or objects, for example "true" or "false".
                    logger.trace(812, this, "supportsMixedCaseQuotedIdentifiers", 30, 103, wrappedDatabaseMetaData, "supportsMixedCaseQuotedIdentifiers", String.valueOf(retval));
                }
            } catch (SQLException sqlex1) {
                // The exception is replaced before logging. The log entry, errorOccurred and the
                // caller then all see the same exception, the one that
                // createExceptionAddConnectionID returns.
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(815, this, "supportsMixedCaseQuotedIdentifiers", 0, sqlex1);
                }
                // errorOccurred is called before rethrowing, while the lock is still held, so any
                // handling it does on the connection happens before another thread can enter.
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                // Runtime exceptions and errors are not passed through
                // createExceptionAddConnectionID. They are logged and rethrown as the same object
                // and type, while errorOccurred is still told about them.
                if (logger.ERROR_ENABLED) {
                    logger.log(819, this, "supportsMixedCaseQuotedIdentifiers", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(823, this, "supportsMixedCaseQuotedIdentifiers", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        // The exit trace runs only on normal return, after the lock has been released. An entry
        // trace with no matching exit trace means the call failed or was stopped by checkStatus.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(830, this, "supportsMixedCaseQuotedIdentifiers", 20, 101, String.valueOf(retval));
        }
        return retval;
    }

    /**
     * Same delegation pattern as supportsMixedCaseQuotedIdentifiers, applied to
     * storesUpperCaseQuotedIdentifiers.
     */
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(835, this, "storesUpperCaseQuotedIdentifiers", 20, 100);
        }
        boolean retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(842, this, "storesUpperCaseQuotedIdentifiers", 30, 102, wrappedDatabaseMetaData, "storesUpperCaseQuotedIdentifiers");
                }
                retval = wrappedDatabaseMetaData.storesUpperCaseQuotedIdentifiers();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(844, this, "storesUpperCaseQuotedIdentifiers", 30, 103, wrappedDatabaseMetaData, "storesUpperCaseQuotedIdentifiers", String.valueOf(retval));
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(847, this, "storesUpperCaseQuotedIdentifiers", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(851, this, "storesUpperCaseQuotedIdentifiers", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(855, this, "storesUpperCaseQuotedIdentifiers", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(862, this, "storesUpperCaseQuotedIdentifiers", 20, 101, String.valueOf(retval));
        }
        return retval;
    }

    /**
     * Same delegation pattern, applied to storesLowerCaseQuotedIdentifiers.
     */
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(867, this, "storesLowerCaseQuotedIdentifiers", 20, 100);
        }
        boolean retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(874, this, "storesLowerCaseQuotedIdentifiers", 30, 102, wrappedDatabaseMetaData, "storesLowerCaseQuotedIdentifiers");
                }
                retval = wrappedDatabaseMetaData.storesLowerCaseQuotedIdentifiers();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(876, this, "storesLowerCaseQuotedIdentifiers", 30, 103, wrappedDatabaseMetaData, "storesLowerCaseQuotedIdentifiers", String.valueOf(retval));
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(879, this, "storesLowerCaseQuotedIdentifiers", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(883, this, "storesLowerCaseQuotedIdentifiers", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(887, this, "storesLowerCaseQuotedIdentifiers", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(894, this, "storesLowerCaseQuotedIdentifiers", 20, 101, String.valueOf(retval));
        }
        return retval;
    }

    /**
     * Same delegation pattern, applied to storesMixedCaseQuotedIdentifiers.
     */
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(899, this, "storesMixedCaseQuotedIdentifiers", 20, 100);
        }
        boolean retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(906, this, "storesMixedCaseQuotedIdentifiers", 30, 102, wrappedDatabaseMetaData, "storesMixedCaseQuotedIdentifiers");
                }
                retval = wrappedDatabaseMetaData.storesMixedCaseQuotedIdentifiers();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(908, this, "storesMixedCaseQuotedIdentifiers", 30, 103, wrappedDatabaseMetaData, "storesMixedCaseQuotedIdentifiers", String.valueOf(retval));
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(911, this, "storesMixedCaseQuotedIdentifiers", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(915, this, "storesMixedCaseQuotedIdentifiers", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(919, this, "storesMixedCaseQuotedIdentifiers", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(926, this, "storesMixedCaseQuotedIdentifiers", 20, 101, String.valueOf(retval));
        }
        return retval;
    }

    /**
     * Same delegation pattern for a String result. The returned value is passed to the trace calls
     * and returned to the caller unchanged, with no check for null or empty.
     */
    public String getIdentifierQuoteString() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(931, this, "getIdentifierQuoteString", 20, 100);
        }
        String retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(938, this, "getIdentifierQuoteString", 30, 102, wrappedDatabaseMetaData, "getIdentifierQuoteString");
                }
                retval = wrappedDatabaseMetaData.getIdentifierQuoteString();
                if (logger.DEBUG_ENABLED) {
                    // A String result is traced directly, with no String.valueOf conversion, so a
                    // null from the driver reaches the logger as null.
                    logger.trace(940, this, "getIdentifierQuoteString", 30, 103, wrappedDatabaseMetaData, "getIdentifierQuoteString", retval);
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(943, this, "getIdentifierQuoteString", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(947, this, "getIdentifierQuoteString", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(951, this, "getIdentifierQuoteString", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(958, this, "getIdentifierQuoteString", 20, 101, retval);
        }
        return retval;
    }

    /**
     * Same String delegation pattern, applied to getSQLKeywords. The list comes back in the
     * driver's own format and is not parsed or split here.
     */
    public String getSQLKeywords() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(963, this, "getSQLKeywords", 20, 100);
        }
        String retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(970, this, "getSQLKeywords", 30, 102, wrappedDatabaseMetaData, "getSQLKeywords");
                }
                retval = wrappedDatabaseMetaData.getSQLKeywords();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(972, this, "getSQLKeywords", 30, 103, wrappedDatabaseMetaData, "getSQLKeywords", retval);
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(975, this, "getSQLKeywords", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(979, this, "getSQLKeywords", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(983, this, "getSQLKeywords", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(990, this, "getSQLKeywords", 20, 101, retval);
        }
        return retval;
    }

    /**
     * Same String delegation pattern, applied to getNumericFunctions. The value is returned
     * exactly as the driver supplies it.
     */
    public String getNumericFunctions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(995, this, "getNumericFunctions", 20, 100);
        }
        String retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1002, this, "getNumericFunctions", 30, 102, wrappedDatabaseMetaData, "getNumericFunctions");
                }
                retval = wrappedDatabaseMetaData.getNumericFunctions();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1004, this, "getNumericFunctions", 30, 103, wrappedDatabaseMetaData, "getNumericFunctions", retval);
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(1007, this, "getNumericFunctions", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1011, this, "getNumericFunctions", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1015, this, "getNumericFunctions", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1022, this, "getNumericFunctions", 20, 101, retval);
        }
        return retval;
    }

    /**
     * Same String delegation pattern, applied to getStringFunctions.
     */
    public String getStringFunctions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1027, this, "getStringFunctions", 20, 100);
        }
        String retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1034, this, "getStringFunctions", 30, 102, wrappedDatabaseMetaData, "getStringFunctions");
                }
                retval = wrappedDatabaseMetaData.getStringFunctions();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1036, this, "getStringFunctions", 30, 103, wrappedDatabaseMetaData, "getStringFunctions", retval);
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(1039, this, "getStringFunctions", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1043, this, "getStringFunctions", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1047, this, "getStringFunctions", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1054, this, "getStringFunctions", 20, 101, retval);
        }
        return retval;
    }

    /**
     * Same String delegation pattern, applied to getSystemFunctions.
     */
    public String getSystemFunctions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1059, this, "getSystemFunctions", 20, 100);
        }
        String retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1066, this, "getSystemFunctions", 30, 102, wrappedDatabaseMetaData, "getSystemFunctions");
                }
                retval = wrappedDatabaseMetaData.getSystemFunctions();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1068, this, "getSystemFunctions", 30, 103, wrappedDatabaseMetaData, "getSystemFunctions", retval);
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(1071, this, "getSystemFunctions", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1075, this, "getSystemFunctions", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1079, this, "getSystemFunctions", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1086, this, "getSystemFunctions", 20, 101, retval);
        }
        return retval;
    }

    /**
     * Same String delegation pattern, applied to getTimeDateFunctions.
     */
    public String getTimeDateFunctions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1091, this, "getTimeDateFunctions", 20, 100);
        }
        String retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1098, this, "getTimeDateFunctions", 30, 102, wrappedDatabaseMetaData, "getTimeDateFunctions");
                }
                retval = wrappedDatabaseMetaData.getTimeDateFunctions();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1100, this, "getTimeDateFunctions", 30, 103, wrappedDatabaseMetaData, "getTimeDateFunctions", retval);
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(1103, this, "getTimeDateFunctions", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1107, this, "getTimeDateFunctions", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1111, this, "getTimeDateFunctions", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1118, this, "getTimeDateFunctions", 20, 101, retval);
        }
        return retval;
    }

    /**
     * Same String delegation pattern, applied to getSearchStringEscape. Callers that build search
     * patterns use the escape exactly as returned.
     */
    public String getSearchStringEscape() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1123, this, "getSearchStringEscape", 20, 100);
        }
        String retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1130, this, "getSearchStringEscape", 30, 102, wrappedDatabaseMetaData, "getSearchStringEscape");
                }
                retval = wrappedDatabaseMetaData.getSearchStringEscape();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1132, this, "getSearchStringEscape", 30, 103, wrappedDatabaseMetaData, "getSearchStringEscape", retval);
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(1135, this, "getSearchStringEscape", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1139, this, "getSearchStringEscape", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1143, this, "getSearchStringEscape", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1150, this, "getSearchStringEscape", 20, 101, retval);
        }
        return retval;
    }

    /**
     * Same String delegation pattern, applied to getExtraNameCharacters.
     */
    public String getExtraNameCharacters() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1155, this, "getExtraNameCharacters", 20, 100);
        }
        String retval;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1162, this, "getExtraNameCharacters", 30, 102, wrappedDatabaseMetaData, "getExtraNameCharacters");
                }
                retval = wrappedDatabaseMetaData.getExtraNameCharacters();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1164, this, "getExtraNameCharacters", 30, 103, wrappedDatabaseMetaData, "getExtraNameCharacters", retval);
                }
            } catch (SQLException sqlex1) {
                sqlex1 = managedConnectionImpl.createExceptionAddConnectionID(sqlex1);
                if (logger.ERROR_ENABLED) {
                    logger.log(1167, this, "getExtraNameCharacters", 0, sqlex1);
                }
                errorOccurred(sqlex1);
                throw sqlex1;
            } catch (RuntimeException rex1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1171, this, "getExtraNameCharacters", 0, rex1);
                }
                errorOccurred(rex1);
                throw rex1;
            } catch (Error err1) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1175, this, "getExtraNameCharacters", 0, err1);
                }
                errorOccurred(err1);
                throw err1;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1182, this, "getExtraNameCharacters", 20, 101, retval);
        }
        return retval;
    }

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

    /**
     * Every method below follows one pattern: trace entry, lock the managed connection, check
     * status, forward to the wrapped metadata, trace the result, and on failure log, report
     * through errorOccurred and rethrow the same throwable. Changing one method's shape without
     * the others makes the trace output inconsistent across the class.
     */
    public boolean supportsGroupByUnrelated() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1541, this, "supportsGroupByUnrelated",
                    20, 100);
        }
        boolean result;
        // The lock is taken on the shared managed connection rather than on this wrapper, so this
        // call cannot interleave with other wrappers that lock the same connection object, such as
        // statement or connection calls running on another thread.
        synchronized(this.managedConnectionImpl) {
            // The status check runs inside the lock and before the forwarded call, so no other
            // thread holding the same lock can change the connection's state between the check and
            // the call.
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1548, this,
                            "supportsGroupByUnrelated", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsGroupByUnrelated");
                }
                // The result is held in a local and returned only after the lock is released, so
                // the exit trace below runs without holding the connection lock.
                result = this.wrappedDatabaseMetaData.supportsGroupByUnrelated();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1550, this,
                            "supportsGroupByUnrelated", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsGroupByUnrelated",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // The driver's exception is replaced by one built with the connection ID added;
                // that new exception is what gets logged, passed to errorOccurred and thrown, so
                // callers never see the raw driver exception from this path.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1553, this,
                            "supportsGroupByUnrelated", 0, sqlEx);
                }
                // errorOccurred is called before the rethrow and while the lock is still held, so
                // the failure is reported before any other caller waiting on the same connection
                // can proceed.
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1557, this,
                            "supportsGroupByUnrelated", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1561, this,
                            "supportsGroupByUnrelated", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        // This exit trace is reached only on success; every failure path leaves by a throw inside
        // the synchronized block and never logs a result.
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1568, this, "supportsGroupByUnrelated",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1573, this, "supportsGroupByBeyondSelect",
                    20, 100);
        }
        boolean result;
        // Same locking and status check as supportsGroupByUnrelated; the answer comes only from
        // the wrapped metadata, and this wrapper adds no value of its own.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1580, this,
                            "supportsGroupByBeyondSelect", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsGroupByBeyondSelect");
                }
                result = this.wrappedDatabaseMetaData.supportsGroupByBeyondSelect();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1582, this,
                            "supportsGroupByBeyondSelect", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsGroupByBeyondSelect",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // The connection ID is added here just as in the other methods, so an SQLException
                // from any metadata call can be traced back to its managed connection.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1585, this,
                            "supportsGroupByBeyondSelect", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1589, this,
                            "supportsGroupByBeyondSelect", 0, runE);
                }
                // A RuntimeException from the driver is reported through errorOccurred like an
                // SQLException, so the managed connection learns of unchecked failures as well.
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1593, this,
                            "supportsGroupByBeyondSelect", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1600, this, "supportsGroupByBeyondSelect",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsLikeEscapeClause() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1605, this, "supportsLikeEscapeClause",
                    20, 100);
        }
        boolean result;
        // The same lock and status check guard the LIKE escape query, so it is never sent through
        // a connection that checkStatus has rejected.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1612, this,
                            "supportsLikeEscapeClause", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsLikeEscapeClause");
                }
                result = this.wrappedDatabaseMetaData.supportsLikeEscapeClause();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1614, this,
                            "supportsLikeEscapeClause", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsLikeEscapeClause",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // The connection ID is added before the error log, so the logged and thrown
                // exceptions are the same object carrying the same ID.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1617, this,
                            "supportsLikeEscapeClause", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1621, this,
                            "supportsLikeEscapeClause", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1625, this,
                            "supportsLikeEscapeClause", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1632, this, "supportsLikeEscapeClause",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsMultipleResultSets() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1637, this, "supportsMultipleResultSets",
                    20, 100);
        }
        boolean result;
        // The multiple result set query is serialized on the managed connection like every other
        // forwarded metadata call.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1644, this,
                            "supportsMultipleResultSets", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsMultipleResultSets");
                }
                result = this.wrappedDatabaseMetaData.supportsMultipleResultSets();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1646, this,
                            "supportsMultipleResultSets", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsMultipleResultSets",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // Wrapping follows the common pattern; the original SQLException is handed to
                // createExceptionAddConnectionID and not thrown on its own.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1649, this,
                            "supportsMultipleResultSets", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1653, this,
                            "supportsMultipleResultSets", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1657, this,
                            "supportsMultipleResultSets", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1664, this, "supportsMultipleResultSets",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1669, this, "supportsMultipleTransactions",
                    20, 100);
        }
        boolean result;
        // The multiple transaction query uses the same lock, status check and error reporting as
        // the rest of the class.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1676, this,
                            "supportsMultipleTransactions", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsMultipleTransactions");
                }
                result = this.wrappedDatabaseMetaData.supportsMultipleTransactions();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1678, this,
                            "supportsMultipleTransactions", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsMultipleTransactions",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // The rethrown exception carries the connection ID; callers that inspect SQLState
                // or the error code depend on createExceptionAddConnectionID to keep those fields.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1681, this,
                            "supportsMultipleTransactions", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1685, this,
                            "supportsMultipleTransactions", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1689, this,
                            "supportsMultipleTransactions", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1696, this, "supportsMultipleTransactions",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsNonNullableColumns() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1701, this, "supportsNonNullableColumns",
                    20, 100);
        }
        boolean result;
        // The non-nullable column query is forwarded under the connection lock after the status
        // check.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1708, this,
                            "supportsNonNullableColumns", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsNonNullableColumns");
                }
                result = this.wrappedDatabaseMetaData.supportsNonNullableColumns();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1710, this,
                            "supportsNonNullableColumns", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsNonNullableColumns",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // The driver exception is replaced by one carrying the connection ID before it is
                // logged and reported.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1713, this,
                            "supportsNonNullableColumns", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1717, this,
                            "supportsNonNullableColumns", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1721, this,
                            "supportsNonNullableColumns", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1728, this, "supportsNonNullableColumns",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1733, this, "supportsMinimumSQLGrammar",
                    20, 100);
        }
        boolean result;
        // The minimum SQL grammar query follows the same lock, check, forward and report sequence.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1740, this,
                            "supportsMinimumSQLGrammar", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsMinimumSQLGrammar");
                }
                result = this.wrappedDatabaseMetaData.supportsMinimumSQLGrammar();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1742, this,
                            "supportsMinimumSQLGrammar", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsMinimumSQLGrammar",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // Adding the connection ID happens before logging, so the error log and the caller
                // see the same exception.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1745, this,
                            "supportsMinimumSQLGrammar", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1749, this,
                            "supportsMinimumSQLGrammar", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1753, this,
                            "supportsMinimumSQLGrammar", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1760, this, "supportsMinimumSQLGrammar",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1765, this, "supportsCoreSQLGrammar",
                    20, 100);
        }
        boolean result;
        // The core SQL grammar query follows the same lock, check, forward and report sequence.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1772, this,
                            "supportsCoreSQLGrammar", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsCoreSQLGrammar");
                }
                result = this.wrappedDatabaseMetaData.supportsCoreSQLGrammar();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1774, this,
                            "supportsCoreSQLGrammar", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsCoreSQLGrammar",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // The connection ID is added to the driver exception before it reaches
                // errorOccurred.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1777, this,
                            "supportsCoreSQLGrammar", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1781, this,
                            "supportsCoreSQLGrammar", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1785, this,
                            "supportsCoreSQLGrammar", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1792, this, "supportsCoreSQLGrammar",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1797, this, "supportsExtendedSQLGrammar",
                    20, 100);
        }
        boolean result;
        // The extended SQL grammar query follows the same lock, check, forward and report
        // sequence.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1804, this,
                            "supportsExtendedSQLGrammar", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsExtendedSQLGrammar");
                }
                result = this.wrappedDatabaseMetaData.supportsExtendedSQLGrammar();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1806, this,
                            "supportsExtendedSQLGrammar", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsExtendedSQLGrammar",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // The connection ID is added to the driver exception before it is logged, reported
                // and thrown.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1809, this,
                            "supportsExtendedSQLGrammar", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1813, this,
                            "supportsExtendedSQLGrammar", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1817, this,
                            "supportsExtendedSQLGrammar", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1824, this, "supportsExtendedSQLGrammar",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1829, this, "supportsANSI92EntryLevelSQL",
                    20, 100);
        }
        boolean result;
        // The ANSI92 entry level query follows the same lock, check, forward and report sequence.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1836, this,
                            "supportsANSI92EntryLevelSQL", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsANSI92EntryLevelSQL");
                }
                result = this.wrappedDatabaseMetaData.supportsANSI92EntryLevelSQL();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1838, this,
                            "supportsANSI92EntryLevelSQL", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsANSI92EntryLevelSQL",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // The connection ID is added to the driver exception before it is logged, reported
                // and thrown.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1841, this,
                            "supportsANSI92EntryLevelSQL", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1845, this,
                            "supportsANSI92EntryLevelSQL", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1849, this,
                            "supportsANSI92EntryLevelSQL", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1856, this, "supportsANSI92EntryLevelSQL",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1861, this, "supportsANSI92IntermediateSQL",
                    20, 100);
        }
        boolean result;
        // The ANSI92 intermediate level query follows the same lock, check, forward and report
        // sequence.
        synchronized(this.managedConnectionImpl) {
            checkStatus();
            try {
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1868, this,
                            "supportsANSI92IntermediateSQL", 30, 102, this.wrappedDatabaseMetaData,
                            "supportsANSI92IntermediateSQL");
                }
                result = this.wrappedDatabaseMetaData.supportsANSI92IntermediateSQL();
                if (this.logger.DEBUG_ENABLED) {
                    this.logger.trace(1870, this,
                            "supportsANSI92IntermediateSQL", 30, 103, this.wrappedDatabaseMetaData,
                            "supportsANSI92IntermediateSQL",
                            String.valueOf(result));
                }
            } catch (SQLException e) {
                // The connection ID is added to the driver exception before it is logged, reported
                // and thrown.
                SQLException sqlEx = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1873, this,
                            "supportsANSI92IntermediateSQL", 0, sqlEx);
                }
                errorOccurred(sqlEx);
                throw sqlEx;
            } catch (RuntimeException runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1877, this,
                            "supportsANSI92IntermediateSQL", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            } catch (Error runE) {
                if (this.logger.ERROR_ENABLED) {
                    this.logger.log(1881, this,
                            "supportsANSI92IntermediateSQL", 0, runE);
                }
                errorOccurred(runE);
                throw runE;
            }
        }
        if (this.logger.INFORMATION_ENABLED) {
            this.logger.trace(1888, this, "supportsANSI92IntermediateSQL",
                    20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.supportsANSI92FullSQL()</code> method. The returned value is logged,
     * and this method returns it.
     */
    public boolean supportsANSI92FullSQL() throws SQLException {
        // Left unassigned until the wrapped call succeeds; the compiler accepts the later reads
        // because every catch branch rethrows.
        boolean returnValue;
        // The INFORMATION_ENABLED and DEBUG_ENABLED checks come before each trace call, so when
        // tracing is off no argument strings are built, including the String.valueOf of the
        // result.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1893, this, "supportsANSI92FullSQL", 20, 100);
        }
        // All access to the wrapped metadata is serialized on the owning managed connection, so a
        // status check and the call that follows cannot interleave with another thread closing or
        // cleaning up that connection through the same lock.
        synchronized (this.managedConnectionImpl) {
            // Runs inside the lock and before the wrapped call, so a closed or invalid state is
            // detected under the same monitor that guards the call; moving it outside the block
            // would let the state change between check and use.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    // Debug tracing brackets only the driver call, once before and once after, so
                    // a missing second entry marks a call that threw.
                    logger.trace(1900, this, "supportsANSI92FullSQL", 30, 102, this.wrappedDatabaseMetaData, "supportsANSI92FullSQL");
                }
                returnValue = this.wrappedDatabaseMetaData.supportsANSI92FullSQL();
                if (logger.DEBUG_ENABLED) {
                    // Booleans are turned into strings with String.valueOf before logging, giving
                    // "true" or "false"; the String-returning methods below pass their result as
                    // is, which may be null.
                    logger.trace(1902, this, "supportsANSI92FullSQL", 30, 103, this.wrappedDatabaseMetaData, "supportsANSI92FullSQL", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                // A SQLException from the driver is replaced by a new exception carrying the
                // connection ID; the replacement, not the original, is what gets logged, reported
                // to errorOccurred and thrown to the caller.
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1905, this, "supportsANSI92FullSQL", 0, exception);
                }
                // The failure is reported to the wrapper before it is rethrown, so any
                // connection-level handling happens while the lock on the managed connection is
                // still held.
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1909, this, "supportsANSI92FullSQL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1913, this, "supportsANSI92FullSQL", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        // Exit tracing happens after the lock is released, so logging the result does not extend
        // the time the managed connection is held; it is reached only on normal return because
        // every catch branch rethrows.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1920, this, "supportsANSI92FullSQL", 20, 101, String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.supportsIntegrityEnhancementFacility()</code> method. The returned
     * value is logged, and this method returns it.
     */
    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        boolean returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1925, this, "supportsIntegrityEnhancementFacility", 20, 100);
        }
        // Same lock order as the other methods: status check first, then the delegated call, both
        // under the managed connection's monitor.
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1932, this, "supportsIntegrityEnhancementFacility", 30, 102, this.wrappedDatabaseMetaData, "supportsIntegrityEnhancementFacility");
                }
                returnValue = this.wrappedDatabaseMetaData.supportsIntegrityEnhancementFacility();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1934, this, "supportsIntegrityEnhancementFacility", 30, 103, this.wrappedDatabaseMetaData, "supportsIntegrityEnhancementFacility", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                // The driver exception is replaced by one that carries the connection ID;
                // errorOccurred and the caller both receive this replacement.
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1937, this, "supportsIntegrityEnhancementFacility", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1941, this, "supportsIntegrityEnhancementFacility", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1945, this, "supportsIntegrityEnhancementFacility", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1952, this, "supportsIntegrityEnhancementFacility", 20, 101, String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.supportsOuterJoins()</code> method. The returned value is logged, and
     * this method returns it.
     */
    public boolean supportsOuterJoins() throws SQLException {
        boolean returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1957, this, "supportsOuterJoins", 20, 100);
        }
        // Serialized on the managed connection like every other delegated call in this class.
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1964, this, "supportsOuterJoins", 30, 102, this.wrappedDatabaseMetaData, "supportsOuterJoins");
                }
                returnValue = this.wrappedDatabaseMetaData.supportsOuterJoins();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1966, this, "supportsOuterJoins", 30, 103, this.wrappedDatabaseMetaData, "supportsOuterJoins", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                // Only SQLException is rebuilt with the connection ID; the RuntimeException and
                // Error branches below rethrow the original object.
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1969, this, "supportsOuterJoins", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1973, this, "supportsOuterJoins", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1977, this, "supportsOuterJoins", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1984, this, "supportsOuterJoins", 20, 101, String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.supportsFullOuterJoins()</code> method. The returned value is logged,
     * and this method returns it.
     */
    public boolean supportsFullOuterJoins() throws SQLException {
        boolean returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1989, this, "supportsFullOuterJoins", 20, 100);
        }
        // The status check and the wrapped call run under one monitor, so the connection cannot be
        // closed between them.
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1996, this, "supportsFullOuterJoins", 30, 102, this.wrappedDatabaseMetaData, "supportsFullOuterJoins");
                }
                returnValue = this.wrappedDatabaseMetaData.supportsFullOuterJoins();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1998, this, "supportsFullOuterJoins", 30, 103, this.wrappedDatabaseMetaData, "supportsFullOuterJoins", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2001, this, "supportsFullOuterJoins", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2005, this, "supportsFullOuterJoins", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2009, this, "supportsFullOuterJoins", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2016, this, "supportsFullOuterJoins", 20, 101, String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.supportsLimitedOuterJoins()</code> method. The returned value is
     * logged, and this method returns it.
     */
    public boolean supportsLimitedOuterJoins() throws SQLException {
        boolean returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2021, this, "supportsLimitedOuterJoins", 20, 100);
        }
        // Shares the managed connection's lock with the other wrapper methods, so metadata calls
        // never run at the same time as each other on one connection.
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2028, this, "supportsLimitedOuterJoins", 30, 102, this.wrappedDatabaseMetaData, "supportsLimitedOuterJoins");
                }
                returnValue = this.wrappedDatabaseMetaData.supportsLimitedOuterJoins();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2030, this, "supportsLimitedOuterJoins", 30, 103, this.wrappedDatabaseMetaData, "supportsLimitedOuterJoins", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2033, this, "supportsLimitedOuterJoins", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2037, this, "supportsLimitedOuterJoins", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2041, this, "supportsLimitedOuterJoins", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2048, this, "supportsLimitedOuterJoins", 20, 101, String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.getSchemaTerm()</code> method. The returned value is logged, and this
     * method returns it.
     */
    public String getSchemaTerm() throws SQLException {
        // Holds the driver's term as returned; null is not replaced and is passed to the trace
        // calls and returned unchanged.
        String returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2053, this, "getSchemaTerm", 20, 100);
        }
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2060, this, "getSchemaTerm", 30, 102, this.wrappedDatabaseMetaData, "getSchemaTerm");
                }
                returnValue = this.wrappedDatabaseMetaData.getSchemaTerm();
                if (logger.DEBUG_ENABLED) {
                    // The String result is passed to the logger directly, with no String.valueOf,
                    // so a null term reaches the logger as null.
                    logger.trace(2062, this, "getSchemaTerm", 30, 103, this.wrappedDatabaseMetaData, "getSchemaTerm", returnValue);
                }
            } catch (SQLException e) {
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2065, this, "getSchemaTerm", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2069, this, "getSchemaTerm", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2073, this, "getSchemaTerm", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2080, this, "getSchemaTerm", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.getProcedureTerm()</code> method. The returned value is logged, and
     * this method returns it.
     */
    public String getProcedureTerm() throws SQLException {
        // Same pattern as getSchemaTerm: the driver's string is logged and returned without being
        // changed or checked.
        String returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2085, this, "getProcedureTerm", 20, 100);
        }
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2092, this, "getProcedureTerm", 30, 102, this.wrappedDatabaseMetaData, "getProcedureTerm");
                }
                returnValue = this.wrappedDatabaseMetaData.getProcedureTerm();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2094, this, "getProcedureTerm", 30, 103, this.wrappedDatabaseMetaData, "getProcedureTerm", returnValue);
                }
            } catch (SQLException e) {
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2097, this, "getProcedureTerm", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2101, this, "getProcedureTerm", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2105, this, "getProcedureTerm", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2112, this, "getProcedureTerm", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.getCatalogTerm()</code> method. The returned value is logged, and this
     * method returns it.
     */
    public String getCatalogTerm() throws SQLException {
        // Same pattern as getSchemaTerm: the driver's string is logged and returned without being
        // changed or checked.
        String returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2117, this, "getCatalogTerm", 20, 100);
        }
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2124, this, "getCatalogTerm", 30, 102, this.wrappedDatabaseMetaData, "getCatalogTerm");
                }
                returnValue = this.wrappedDatabaseMetaData.getCatalogTerm();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2126, this, "getCatalogTerm", 30, 103, this.wrappedDatabaseMetaData, "getCatalogTerm", returnValue);
                }
            } catch (SQLException e) {
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2129, this, "getCatalogTerm", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2133, this, "getCatalogTerm", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2137, this, "getCatalogTerm", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2144, this, "getCatalogTerm", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.isCatalogAtStart()</code> method. The returned value is logged, and
     * this method returns it.
     */
    public boolean isCatalogAtStart() throws SQLException {
        // A boolean result logged through String.valueOf, like the supports methods.
        boolean returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2149, this, "isCatalogAtStart", 20, 100);
        }
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2156, this, "isCatalogAtStart", 30, 102, this.wrappedDatabaseMetaData, "isCatalogAtStart");
                }
                returnValue = this.wrappedDatabaseMetaData.isCatalogAtStart();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2158, this, "isCatalogAtStart", 30, 103, this.wrappedDatabaseMetaData, "isCatalogAtStart", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2161, this, "isCatalogAtStart", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2165, this, "isCatalogAtStart", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2169, this, "isCatalogAtStart", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2176, this, "isCatalogAtStart", 20, 101, String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.getCatalogSeparator()</code> method. The returned value is logged, and
     * this method returns it.
     */
    public String getCatalogSeparator() throws SQLException {
        // The separator string is returned exactly as the driver reports it; it is not trimmed or
        // defaulted here.
        String returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2181, this, "getCatalogSeparator", 20, 100);
        }
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2188, this, "getCatalogSeparator", 30, 102, this.wrappedDatabaseMetaData, "getCatalogSeparator");
                }
                returnValue = this.wrappedDatabaseMetaData.getCatalogSeparator();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2190, this, "getCatalogSeparator", 30, 103, this.wrappedDatabaseMetaData, "getCatalogSeparator", returnValue);
                }
            } catch (SQLException e) {
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2193, this, "getCatalogSeparator", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2197, this, "getCatalogSeparator", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2201, this, "getCatalogSeparator", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2208, this, "getCatalogSeparator", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.supportsSchemasInDataManipulation()</code> method. The returned value
     * is logged, and this method returns it.
     */
    public boolean supportsSchemasInDataManipulation() throws SQLException {
        boolean returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2213, this, "supportsSchemasInDataManipulation", 20, 100);
        }
        // Locked, status-checked and error-handled the same way as the other wrapper methods.
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2220, this, "supportsSchemasInDataManipulation", 30, 102, this.wrappedDatabaseMetaData, "supportsSchemasInDataManipulation");
                }
                returnValue = this.wrappedDatabaseMetaData.supportsSchemasInDataManipulation();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2222, this, "supportsSchemasInDataManipulation", 30, 103, this.wrappedDatabaseMetaData, "supportsSchemasInDataManipulation", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2225, this, "supportsSchemasInDataManipulation", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2229, this, "supportsSchemasInDataManipulation", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2233, this, "supportsSchemasInDataManipulation", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2240, this, "supportsSchemasInDataManipulation", 20, 101, String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Logs the method call, checks the status, and calls the
     * <code>DatabaseMetaData.supportsSchemasInProcedureCalls()</code> method. The returned value is
     * logged, and this method returns it.
     */
    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        boolean returnValue;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2245, this, "supportsSchemasInProcedureCalls", 20, 100);
        }
        // Locked, status-checked and error-handled the same way as the other wrapper methods.
        synchronized (this.managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2252, this, "supportsSchemasInProcedureCalls", 30, 102, this.wrappedDatabaseMetaData, "supportsSchemasInProcedureCalls");
                }
                returnValue = this.wrappedDatabaseMetaData.supportsSchemasInProcedureCalls();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2254, this, "supportsSchemasInProcedureCalls", 30, 103, this.wrappedDatabaseMetaData, "supportsSchemasInProcedureCalls", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                SQLException exception = this.managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2257, this, "supportsSchemasInProcedureCalls", 0, exception);
                }
                errorOccurred(exception);
                throw exception;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2261, this, "supportsSchemasInProcedureCalls", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2265, this, "supportsSchemasInProcedureCalls", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        // Logged only on normal return, after the lock is released.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2272, this, "supportsSchemasInProcedureCalls", 20, 101, String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Every wrapper method here follows one template: an entry trace, then a status check and the
     * delegated call under the managed connection's lock, then an exit trace once the lock is
     * released. A change to the template must be made in all of them so the trace and error
     * handling stay uniform.
     */
    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2277, this, "supportsSchemasInTableDefinitions", 20, 100);
        }

        boolean returnValue;

        // The lock is the managed connection object itself, so this call is serialized with every
        // other wrapper that locks the same connection. checkStatus runs inside the lock, so its
        // result cannot change before the delegated call begins.
        synchronized (managedConnectionImpl) {
            // This check sits outside the try block, so an exception it throws skips the
            // connection-ID wrapping, the error logging and errorOccurred below. It reaches the
            // caller as it was thrown.
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2284, this, "supportsSchemasInTableDefinitions", 30, 102, wrappedDatabaseMetaData, "supportsSchemasInTableDefinitions");
                }

                returnValue = wrappedDatabaseMetaData.supportsSchemasInTableDefinitions();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2286, this, "supportsSchemasInTableDefinitions", 30, 103, wrappedDatabaseMetaData, "supportsSchemasInTableDefinitions", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // The wrapped driver's exception is replaced by one built from it with the
                // connection ID added. The caller receives this new exception and never the
                // original, so the log and the rethrow show the same object.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2289, this, "supportsSchemasInTableDefinitions", 0, exceptionWithConnectionID);
                }

                // errorOccurred is called before the rethrow and while the lock is still held.
                // Whatever it does to the connection's state is complete before any other thread
                // that locks this connection can proceed.
                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2293, this, "supportsSchemasInTableDefinitions", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2297, this, "supportsSchemasInTableDefinitions", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        // The exit trace runs after the lock is released, so logging does not extend the time the
        // connection is held. This point is reached only when the delegated call returned
        // normally, since every catch branch rethrows.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2304, this, "supportsSchemasInTableDefinitions", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * Same lock, check, delegate and error template as supportsSchemasInTableDefinitions,
     * delegating supportsSchemasInIndexDefinitions.
     */
    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2309, this, "supportsSchemasInIndexDefinitions", 20, 100);
        }

        boolean returnValue;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2316, this, "supportsSchemasInIndexDefinitions", 30, 102, wrappedDatabaseMetaData, "supportsSchemasInIndexDefinitions");
                }

                returnValue = wrappedDatabaseMetaData.supportsSchemasInIndexDefinitions();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2318, this, "supportsSchemasInIndexDefinitions", 30, 103, wrappedDatabaseMetaData, "supportsSchemasInIndexDefinitions", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // Only the SQLException is rethrown with the connection ID added. Runtime
                // exceptions and Errors below pass through unchanged.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2321, this, "supportsSchemasInIndexDefinitions", 0, exceptionWithConnectionID);
                }

                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2325, this, "supportsSchemasInIndexDefinitions", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2329, this, "supportsSchemasInIndexDefinitions", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2336, this, "supportsSchemasInIndexDefinitions", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * Same template, delegating supportsSchemasInPrivilegeDefinitions.
     */
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2341, this, "supportsSchemasInPrivilegeDefinitions", 20, 100);
        }

        boolean returnValue;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2348, this, "supportsSchemasInPrivilegeDefinitions", 30, 102, wrappedDatabaseMetaData, "supportsSchemasInPrivilegeDefinitions");
                }

                returnValue = wrappedDatabaseMetaData.supportsSchemasInPrivilegeDefinitions();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2350, this, "supportsSchemasInPrivilegeDefinitions", 30, 103, wrappedDatabaseMetaData, "supportsSchemasInPrivilegeDefinitions", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // Only the SQLException is rethrown with the connection ID added. Runtime
                // exceptions and Errors below pass through unchanged.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2353, this, "supportsSchemasInPrivilegeDefinitions", 0, exceptionWithConnectionID);
                }

                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2357, this, "supportsSchemasInPrivilegeDefinitions", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2361, this, "supportsSchemasInPrivilegeDefinitions", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2368, this, "supportsSchemasInPrivilegeDefinitions", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * Same template, delegating supportsCatalogsInDataManipulation.
     */
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2373, this, "supportsCatalogsInDataManipulation", 20, 100);
        }

        boolean returnValue;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2380, this, "supportsCatalogsInDataManipulation", 30, 102, wrappedDatabaseMetaData, "supportsCatalogsInDataManipulation");
                }

                returnValue = wrappedDatabaseMetaData.supportsCatalogsInDataManipulation();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2382, this, "supportsCatalogsInDataManipulation", 30, 103, wrappedDatabaseMetaData, "supportsCatalogsInDataManipulation", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // Only the SQLException is rethrown with the connection ID added. Runtime
                // exceptions and Errors below pass through unchanged.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2385, this, "supportsCatalogsInDataManipulation", 0, exceptionWithConnectionID);
                }

                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2389, this, "supportsCatalogsInDataManipulation", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2393, this, "supportsCatalogsInDataManipulation", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2400, this, "supportsCatalogsInDataManipulation", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * Same template, delegating supportsCatalogsInProcedureCalls.
     */
    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2405, this, "supportsCatalogsInProcedureCalls", 20, 100);
        }

        boolean returnValue;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2412, this, "supportsCatalogsInProcedureCalls", 30, 102, wrappedDatabaseMetaData, "supportsCatalogsInProcedureCalls");
                }

                returnValue = wrappedDatabaseMetaData.supportsCatalogsInProcedureCalls();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2414, this, "supportsCatalogsInProcedureCalls", 30, 103, wrappedDatabaseMetaData, "supportsCatalogsInProcedureCalls", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // Only the SQLException is rethrown with the connection ID added. Runtime
                // exceptions and Errors below pass through unchanged.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2417, this, "supportsCatalogsInProcedureCalls", 0, exceptionWithConnectionID);
                }

                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2421, this, "supportsCatalogsInProcedureCalls", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2425, this, "supportsCatalogsInProcedureCalls", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2432, this, "supportsCatalogsInProcedureCalls", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * Same template, delegating supportsCatalogsInTableDefinitions.
     */
    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2437, this, "supportsCatalogsInTableDefinitions", 20, 100);
        }

        boolean returnValue;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2444, this, "supportsCatalogsInTableDefinitions", 30, 102, wrappedDatabaseMetaData, "supportsCatalogsInTableDefinitions");
                }

                returnValue = wrappedDatabaseMetaData.supportsCatalogsInTableDefinitions();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2446, this, "supportsCatalogsInTableDefinitions", 30, 103, wrappedDatabaseMetaData, "supportsCatalogsInTableDefinitions", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // Only the SQLException is rethrown with the connection ID added. Runtime
                // exceptions and Errors below pass through unchanged.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2449, this, "supportsCatalogsInTableDefinitions", 0, exceptionWithConnectionID);
                }

                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2453, this, "supportsCatalogsInTableDefinitions", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2457, this, "supportsCatalogsInTableDefinitions", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2464, this, "supportsCatalogsInTableDefinitions", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * Same template, delegating supportsCatalogsInIndexDefinitions.
     */
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2469, this, "supportsCatalogsInIndexDefinitions", 20, 100);
        }

        boolean returnValue;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2476, this, "supportsCatalogsInIndexDefinitions", 30, 102, wrappedDatabaseMetaData, "supportsCatalogsInIndexDefinitions");
                }

                returnValue = wrappedDatabaseMetaData.supportsCatalogsInIndexDefinitions();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2478, this, "supportsCatalogsInIndexDefinitions", 30, 103, wrappedDatabaseMetaData, "supportsCatalogsInIndexDefinitions", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // Only the SQLException is rethrown with the connection ID added. Runtime
                // exceptions and Errors below pass through unchanged.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2481, this, "supportsCatalogsInIndexDefinitions", 0, exceptionWithConnectionID);
                }

                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2485, this, "supportsCatalogsInIndexDefinitions", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2489, this, "supportsCatalogsInIndexDefinitions", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2496, this, "supportsCatalogsInIndexDefinitions", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * Same template, delegating supportsCatalogsInPrivilegeDefinitions.
     */
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2501, this, "supportsCatalogsInPrivilegeDefinitions", 20, 100);
        }

        boolean returnValue;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2508, this, "supportsCatalogsInPrivilegeDefinitions", 30, 102, wrappedDatabaseMetaData, "supportsCatalogsInPrivilegeDefinitions");
                }

                returnValue = wrappedDatabaseMetaData.supportsCatalogsInPrivilegeDefinitions();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2510, this, "supportsCatalogsInPrivilegeDefinitions", 30, 103, wrappedDatabaseMetaData, "supportsCatalogsInPrivilegeDefinitions", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // Only the SQLException is rethrown with the connection ID added. Runtime
                // exceptions and Errors below pass through unchanged.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2513, this, "supportsCatalogsInPrivilegeDefinitions", 0, exceptionWithConnectionID);
                }

                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2517, this, "supportsCatalogsInPrivilegeDefinitions", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2521, this, "supportsCatalogsInPrivilegeDefinitions", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2528, this, "supportsCatalogsInPrivilegeDefinitions", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * Same template, delegating supportsPositionedDelete.
     */
    public boolean supportsPositionedDelete() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2533, this, "supportsPositionedDelete", 20, 100);
        }

        boolean returnValue;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2540, this, "supportsPositionedDelete", 30, 102, wrappedDatabaseMetaData, "supportsPositionedDelete");
                }

                returnValue = wrappedDatabaseMetaData.supportsPositionedDelete();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2542, this, "supportsPositionedDelete", 30, 103, wrappedDatabaseMetaData, "supportsPositionedDelete", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // Only the SQLException is rethrown with the connection ID added. Runtime
                // exceptions and Errors below pass through unchanged.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2545, this, "supportsPositionedDelete", 0, exceptionWithConnectionID);
                }

                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2549, this, "supportsPositionedDelete", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2553, this, "supportsPositionedDelete", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2560, this, "supportsPositionedDelete", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * Same template, delegating supportsPositionedUpdate.
     */
    public boolean supportsPositionedUpdate() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2565, this, "supportsPositionedUpdate", 20, 100);
        }

        boolean returnValue;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2572, this, "supportsPositionedUpdate", 30, 102, wrappedDatabaseMetaData, "supportsPositionedUpdate");
                }

                returnValue = wrappedDatabaseMetaData.supportsPositionedUpdate();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2574, this, "supportsPositionedUpdate", 30, 103, wrappedDatabaseMetaData, "supportsPositionedUpdate", String.valueOf(returnValue));
                }
            } catch (SQLException exception) {
                // Only the SQLException is rethrown with the connection ID added. Runtime
                // exceptions and Errors below pass through unchanged.
                SQLException exceptionWithConnectionID = managedConnectionImpl.createExceptionAddConnectionID(exception);

                if (logger.ERROR_ENABLED) {
                    logger.log(2577, this, "supportsPositionedUpdate", 0, exceptionWithConnectionID);
                }

                errorOccurred(exceptionWithConnectionID);
                throw exceptionWithConnectionID;
            } catch (RuntimeException exception) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2581, this, "supportsPositionedUpdate", 0, exception);
                }

                errorOccurred(exception);
                throw exception;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2585, this, "supportsPositionedUpdate", 0, error);
                }

                errorOccurred(error);
                throw error;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2592, this, "supportsPositionedUpdate", 20, 101, String.valueOf(returnValue));
        }

        return returnValue;
    }

    /**
     * The other supports* methods below follow the same pattern. The entry trace runs before the
     * lock is taken. The status check and the delegate call run under the lock. The exit trace
     * runs only after a normal return, with the lock released. Keep this order when adding methods
     * so traces and error reporting stay consistent.
     */
    public boolean supportsSelectForUpdate()
        throws SQLException
    {
        // Assigned only inside the try. The exit trace and return are reached only when the try
        // completes normally, so the value is always definitely assigned there.
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2597, this, "supportsSelectForUpdate", 20, 100 );
        }
        // The lock covers both checkStatus() and the delegate call. The status therefore cannot
        // change between the check and the call on another thread using the same managed
        // connection.
        synchronized ( managedConnectionImpl )
        {
            // This runs before the try, so an exception from checkStatus() skips the catch blocks
            // below. It is not logged or passed to errorOccurred here.
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    // Debug traces bracket the delegate call and record the wrapped object. A
                    // pre-call entry with no post-call entry means the driver call itself failed.
                    logger.trace( 2604, this, "supportsSelectForUpdate", 30, 102, wrappedDatabaseMetaData, "supportsSelectForUpdate" );
                }
                __return = wrappedDatabaseMetaData.supportsSelectForUpdate( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2606, this, "supportsSelectForUpdate", 30, 103, wrappedDatabaseMetaData, "supportsSelectForUpdate", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // The caller never receives the driver's original SQLException. It gets the copy
                // from createExceptionAddConnectionID, and that copy is also what gets logged and
                // reported.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2609, this, "supportsSelectForUpdate", 0, e1 );
                }
                // Reported before rethrowing and while the lock is still held, so other calls on
                // the same managed connection cannot run between the failure and its reporting.
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                // Unchecked exceptions are not rewrapped. They are logged, reported and rethrown
                // as the same object, so callers see the driver's own type.
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2613, this, "supportsSelectForUpdate", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                // Errors take the same path as runtime exceptions: logged, reported through
                // errorOccurred, then rethrown unchanged.
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2617, this, "supportsSelectForUpdate", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        // Outside the synchronized block, so tracing the result does not extend the time the
        // managed connection is locked.
        if ( logger.INFORMATION_ENABLED ) 
        {
            // The boolean is converted with String.valueOf, which yields "true" or "false" for the
            // trace.
            logger.trace( 2624, this, "supportsSelectForUpdate", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same lock, status check and error path as supportsSelectForUpdate. Only the delegated query
     * and its log arguments differ.
     */
    public boolean supportsStoredProcedures()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2629, this, "supportsStoredProcedures", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            // Checked under the lock before the driver is touched. Any failure here leaves the
            // method without reaching errorOccurred.
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2636, this, "supportsStoredProcedures", 30, 102, wrappedDatabaseMetaData, "supportsStoredProcedures" );
                }
                __return = wrappedDatabaseMetaData.supportsStoredProcedures( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2638, this, "supportsStoredProcedures", 30, 103, wrappedDatabaseMetaData, "supportsStoredProcedures", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // Again the rewrapped exception replaces the driver's one for logging, reporting
                // and throwing.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2641, this, "supportsStoredProcedures", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2645, this, "supportsStoredProcedures", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2649, this, "supportsStoredProcedures", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2656, this, "supportsStoredProcedures", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern. A SQLException from the driver is rewrapped, and any other Throwable is
     * rethrown unchanged after errorOccurred.
     */
    public boolean supportsSubqueriesInComparisons()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2661, this, "supportsSubqueriesInComparisons", 20, 100 );
        }
        // Serializes with every other wrapper call made on the same managed connection.
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2668, this, "supportsSubqueriesInComparisons", 30, 102, wrappedDatabaseMetaData, "supportsSubqueriesInComparisons" );
                }
                __return = wrappedDatabaseMetaData.supportsSubqueriesInComparisons( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2670, this, "supportsSubqueriesInComparisons", 30, 103, wrappedDatabaseMetaData, "supportsSubqueriesInComparisons", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // Rewrapped so the thrown exception comes from createExceptionAddConnectionID
                // rather than the driver.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2673, this, "supportsSubqueriesInComparisons", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2677, this, "supportsSubqueriesInComparisons", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2681, this, "supportsSubqueriesInComparisons", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2688, this, "supportsSubqueriesInComparisons", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsSubqueriesInExists()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2693, this, "supportsSubqueriesInExists", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2700, this, "supportsSubqueriesInExists", 30, 102, wrappedDatabaseMetaData, "supportsSubqueriesInExists" );
                }
                // Reached only after checkStatus() returned normally while the lock is held.
                __return = wrappedDatabaseMetaData.supportsSubqueriesInExists( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2702, this, "supportsSubqueriesInExists", 30, 103, wrappedDatabaseMetaData, "supportsSubqueriesInExists", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // The rewrapped exception, not the original, goes to the log, to errorOccurred and
                // to the caller.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2705, this, "supportsSubqueriesInExists", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2709, this, "supportsSubqueriesInExists", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2713, this, "supportsSubqueriesInExists", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2720, this, "supportsSubqueriesInExists", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsSubqueriesInIns()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2725, this, "supportsSubqueriesInIns", 20, 100 );
        }
        // The lock is released on both normal and exceptional exit because it is a synchronized
        // block.
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2732, this, "supportsSubqueriesInIns", 30, 102, wrappedDatabaseMetaData, "supportsSubqueriesInIns" );
                }
                __return = wrappedDatabaseMetaData.supportsSubqueriesInIns( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2734, this, "supportsSubqueriesInIns", 30, 103, wrappedDatabaseMetaData, "supportsSubqueriesInIns", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As elsewhere, the SQLException is rewrapped before it is logged and reported.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2737, this, "supportsSubqueriesInIns", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2741, this, "supportsSubqueriesInIns", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2745, this, "supportsSubqueriesInIns", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2752, this, "supportsSubqueriesInIns", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsSubqueriesInQuantifieds()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2757, this, "supportsSubqueriesInQuantifieds", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            // Status is checked on every call; no result from an earlier call is reused.
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2764, this, "supportsSubqueriesInQuantifieds", 30, 102, wrappedDatabaseMetaData, "supportsSubqueriesInQuantifieds" );
                }
                __return = wrappedDatabaseMetaData.supportsSubqueriesInQuantifieds( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2766, this, "supportsSubqueriesInQuantifieds", 30, 103, wrappedDatabaseMetaData, "supportsSubqueriesInQuantifieds", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // The rewrapped exception is reported through errorOccurred before being thrown.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2769, this, "supportsSubqueriesInQuantifieds", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2773, this, "supportsSubqueriesInQuantifieds", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2777, this, "supportsSubqueriesInQuantifieds", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2784, this, "supportsSubqueriesInQuantifieds", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsCorrelatedSubqueries()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2789, this, "supportsCorrelatedSubqueries", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2796, this, "supportsCorrelatedSubqueries", 30, 102, wrappedDatabaseMetaData, "supportsCorrelatedSubqueries" );
                }
                // Each call goes to the driver; the result is not cached in this wrapper.
                __return = wrappedDatabaseMetaData.supportsCorrelatedSubqueries( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2798, this, "supportsCorrelatedSubqueries", 30, 103, wrappedDatabaseMetaData, "supportsCorrelatedSubqueries", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the caller receives the rewrapped exception.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2801, this, "supportsCorrelatedSubqueries", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2805, this, "supportsCorrelatedSubqueries", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2809, this, "supportsCorrelatedSubqueries", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2816, this, "supportsCorrelatedSubqueries", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsUnion()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2821, this, "supportsUnion", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            // Must stay inside the synchronized block so that the check and the call see the same
            // status.
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2828, this, "supportsUnion", 30, 102, wrappedDatabaseMetaData, "supportsUnion" );
                }
                __return = wrappedDatabaseMetaData.supportsUnion( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2830, this, "supportsUnion", 30, 103, wrappedDatabaseMetaData, "supportsUnion", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the driver's SQLException is replaced by the rewrapped
                // one before anything else happens.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2833, this, "supportsUnion", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2837, this, "supportsUnion", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2841, this, "supportsUnion", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2848, this, "supportsUnion", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsUnionAll()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2853, this, "supportsUnionAll", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2860, this, "supportsUnionAll", 30, 102, wrappedDatabaseMetaData, "supportsUnionAll" );
                }
                // This delegates to the driver's own supportsUnionAll. It is not derived from
                // supportsUnion.
                __return = wrappedDatabaseMetaData.supportsUnionAll( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2862, this, "supportsUnionAll", 30, 103, wrappedDatabaseMetaData, "supportsUnionAll", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the SQLException is rewrapped before it is logged,
                // reported and rethrown.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2865, this, "supportsUnionAll", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2869, this, "supportsUnionAll", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2873, this, "supportsUnionAll", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2880, this, "supportsUnionAll", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsOpenCursorsAcrossCommit()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2885, this, "supportsOpenCursorsAcrossCommit", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2892, this, "supportsOpenCursorsAcrossCommit", 30, 102, wrappedDatabaseMetaData, "supportsOpenCursorsAcrossCommit" );
                }
                // The driver's answer is returned as is.
                __return = wrappedDatabaseMetaData.supportsOpenCursorsAcrossCommit( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2894, this, "supportsOpenCursorsAcrossCommit", 30, 103, wrappedDatabaseMetaData, "supportsOpenCursorsAcrossCommit", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the caller sees the rewrapped SQLException.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2897, this, "supportsOpenCursorsAcrossCommit", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2901, this, "supportsOpenCursorsAcrossCommit", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2905, this, "supportsOpenCursorsAcrossCommit", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2912, this, "supportsOpenCursorsAcrossCommit", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsOpenCursorsAcrossRollback()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2917, this, "supportsOpenCursorsAcrossRollback", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2924, this, "supportsOpenCursorsAcrossRollback", 30, 102, wrappedDatabaseMetaData, "supportsOpenCursorsAcrossRollback" );
                }
                // The driver's answer is returned as is.
                __return = wrappedDatabaseMetaData.supportsOpenCursorsAcrossRollback( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2926, this, "supportsOpenCursorsAcrossRollback", 30, 103, wrappedDatabaseMetaData, "supportsOpenCursorsAcrossRollback", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the SQLException is rewrapped, then logged, reported
                // and rethrown.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2929, this, "supportsOpenCursorsAcrossRollback", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2933, this, "supportsOpenCursorsAcrossRollback", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2937, this, "supportsOpenCursorsAcrossRollback", 0, e );
                }
                errorOccurred( e );
                // Rethrown after errorOccurred, so reporting happens even when the failure is an
                // Error.
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            // Reached only on success; a thrown exception skips this exit trace.
            logger.trace( 2944, this, "supportsOpenCursorsAcrossRollback", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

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

    public ResultSet getSchemas() throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4043, this, "getSchemas", 20, 100);
        }

        // Locking on the managed connection serializes this call with every other wrapper sharing
        // the same physical connection. checkStatus runs inside the lock so the status cannot
        // change between the check and the driver call.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                // The audit trail information is set just before the driver call. The matching
                // clear sits in the finally block so it is removed on success and on every
                // exception path alike.
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4051, this, "getSchemas", 30, 102, wrappedDatabaseMetaData, "getSchemas");
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getSchemas();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4053, this, "getSchemas", 30, 103, wrappedDatabaseMetaData, "getSchemas", resultWrappedObject);
                }

                // A null driver result is passed through as null, and nothing is registered with
                // the closer in that case.
                if (resultWrappedObject != null) {
                    // The wrapper is built with both connection objects and this metadata object
                    // as its parent, so later calls on it go through the same connection handling.
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // Registering the wrapper lets the closer track and close it along with this
                    // metadata object. Skipping this would leave the driver result set open past
                    // this object's close.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // Only SQLException is replaced with a copy that carries the connection ID. The
                // replacement is what gets logged, passed to errorOccurred, and thrown to the
                // caller.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4063, this, "getSchemas", 0, ex);
                }
                // The connection is told about the failure before the exception leaves the method,
                // while the lock is still held.
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4067, this, "getSchemas", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4071, this, "getSchemas", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Runs on every exit path, including Errors, so audit information never carries
                // over to the next call on this connection.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        // The exit trace is written outside the lock. It is reached only on a normal return, so
        // failed calls leave only the error log entry.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4080, this, "getSchemas", 20, 101, result);
        }

        return result;
    }

    public ResultSet getCatalogs() throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4085, this, "getCatalogs", 20, 100);
        }

        // The same locking and status-check pattern as getSchemas applies here. Every exception
        // type is reported through errorOccurred before being rethrown.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4092, this, "getCatalogs", 30, 102, wrappedDatabaseMetaData, "getCatalogs");
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getCatalogs();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4094, this, "getCatalogs", 30, 103, wrappedDatabaseMetaData, "getCatalogs", resultWrappedObject);
                }

                // A null driver result is returned as null, and nothing is added to the closer.
                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is tracked by the closer so it is closed along with this
                    // metadata object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // The SQLException is replaced by one carrying the connection ID, and that
                // replacement is both logged and thrown.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4104, this, "getCatalogs", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4108, this, "getCatalogs", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4112, this, "getCatalogs", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4119, this, "getCatalogs", 20, 101, result);
        }

        return result;
    }

    public ResultSet getTableTypes() throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4124, this, "getTableTypes", 20, 100);
        }

        // The same pattern applies: the lock on the managed connection is held across the status
        // check, the driver call, and error reporting.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4131, this, "getTableTypes", 30, 102, wrappedDatabaseMetaData, "getTableTypes");
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getTableTypes();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4133, this, "getTableTypes", 30, 103, wrappedDatabaseMetaData, "getTableTypes", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered so the closer can close it together with this
                    // metadata object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // The connection ID is attached only to SQLException; other throwables pass
                // through unchanged.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4143, this, "getTableTypes", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4147, this, "getTableTypes", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4151, this, "getTableTypes", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4158, this, "getTableTypes", 20, 101, result);
        }

        return result;
    }

    public ResultSet getColumns(String param0, String param1, String param2, String param3) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            // The parameters are flattened into name/value pairs for the trace. Null arguments are
            // passed to the logger as they are.
            logger.trace(4163, this, "getColumns", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});
        }

        // The lock is held across the status check, setting the audit trail, the driver call, and
        // the clear in finally.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4172, this, "getColumns", 30, 102, wrappedDatabaseMetaData, "getColumns", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});
                }

                // The four arguments are forwarded unchanged in the same order, so any null or
                // pattern handling is left to the driver.
                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getColumns(param0, param1, param2, param3);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4175, this, "getColumns", 30, 103, wrappedDatabaseMetaData, "getColumns", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The result is tracked by the closer, like every other wrapped result set.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // The replacement exception carrying the connection ID is what the caller
                // receives.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4185, this, "getColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4189, this, "getColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4193, this, "getColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Always clears the audit information set at the start of the try block, whether
                // the call succeeded or failed.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4202, this, "getColumns", 20, 101, result);
        }

        return result;
    }

    public ResultSet getColumnPrivileges(String param0, String param1, String param2, String param3) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4207, this, "getColumnPrivileges", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});
        }

        // The lock and status check follow the same pattern as getColumns.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4216, this, "getColumnPrivileges", 30, 102, wrappedDatabaseMetaData, "getColumnPrivileges", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getColumnPrivileges(param0, param1, param2, param3);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4219, this, "getColumnPrivileges", 30, 103, wrappedDatabaseMetaData, "getColumnPrivileges", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer so it is closed with this metadata
                    // object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4229, this, "getColumnPrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4233, this, "getColumnPrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4237, this, "getColumnPrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Clears the audit information on every exit path.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4246, this, "getColumnPrivileges", 20, 101, result);
        }

        return result;
    }

    public ResultSet getTablePrivileges(String param0, String param1, String param2) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4251, this, "getTablePrivileges", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }

        // The lock and status check follow the same pattern as getColumns.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4260, this, "getTablePrivileges", 30, 102, wrappedDatabaseMetaData, "getTablePrivileges", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getTablePrivileges(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4263, this, "getTablePrivileges", 30, 103, wrappedDatabaseMetaData, "getTablePrivileges", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer for later closing.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4273, this, "getTablePrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4277, this, "getTablePrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4281, this, "getTablePrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Clears the audit information on success and on every exception.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4290, this, "getTablePrivileges", 20, 101, result);
        }

        return result;
    }

    public ResultSet getBestRowIdentifier(String param0, String param1, String param2, int param3, boolean param4) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            // The int and boolean arguments are converted with String.valueOf so that every
            // element of the trace array is a String or null.
            logger.trace(4295, this, "getBestRowIdentifier", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", String.valueOf(param3), ", param4=", String.valueOf(param4)});
        }

        // The status check runs under the lock before the driver call, as in the other methods.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4303, this, "getBestRowIdentifier", 30, 102, wrappedDatabaseMetaData, "getBestRowIdentifier", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", String.valueOf(param3), ", param4=", String.valueOf(param4)});
                }

                // All five arguments are passed to the driver unchanged.
                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getBestRowIdentifier(param0, param1, param2, param3, param4);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4306, this, "getBestRowIdentifier", 30, 103, wrappedDatabaseMetaData, "getBestRowIdentifier", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer so it is closed with this metadata
                    // object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // Only SQLException gains the connection ID before it is logged and rethrown.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4316, this, "getBestRowIdentifier", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4320, this, "getBestRowIdentifier", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4324, this, "getBestRowIdentifier", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4331, this, "getBestRowIdentifier", 20, 101, result);
        }

        return result;
    }

    public ResultSet getVersionColumns(String param0, String param1, String param2) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4336, this, "getVersionColumns", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }

        // The status check runs under the lock before the driver call.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4344, this, "getVersionColumns", 30, 102, wrappedDatabaseMetaData, "getVersionColumns", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getVersionColumns(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4347, this, "getVersionColumns", 30, 103, wrappedDatabaseMetaData, "getVersionColumns", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer for later closing.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4357, this, "getVersionColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4361, this, "getVersionColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4365, this, "getVersionColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4372, this, "getVersionColumns", 20, 101, result);
        }

        return result;
    }

    public ResultSet getPrimaryKeys(String param0, String param1, String param2) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4377, this, "getPrimaryKeys", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }

        // The lock is held across the audit set, the driver call, and the audit clear.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4386, this, "getPrimaryKeys", 30, 102, wrappedDatabaseMetaData, "getPrimaryKeys", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getPrimaryKeys(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4389, this, "getPrimaryKeys", 30, 103, wrappedDatabaseMetaData, "getPrimaryKeys", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer so it is closed with this metadata
                    // object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4399, this, "getPrimaryKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4403, this, "getPrimaryKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4407, this, "getPrimaryKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Clears the audit information on every exit path.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4416, this, "getPrimaryKeys", 20, 101, result);
        }

        return result;
    }

    public ResultSet getImportedKeys(String param0, String param1, String param2) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4421, this, "getImportedKeys", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }

        // The lock is held across the audit set, the driver call, and the audit clear.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4430, this, "getImportedKeys", 30, 102, wrappedDatabaseMetaData, "getImportedKeys", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getImportedKeys(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4433, this, "getImportedKeys", 30, 103, wrappedDatabaseMetaData, "getImportedKeys", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer for later closing.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4443, this, "getImportedKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4447, this, "getImportedKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4451, this, "getImportedKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Clears the audit information on success and on every exception.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4460, this, "getImportedKeys", 20, 101, result);
        }

        return result;
    }

    /**
     * Passes the three arguments to the driver unchanged; null values are not checked here.
     */
    public ResultSet getExportedKeys (String param0, String param1, String param2) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            // Entry trace written before the lock is taken, so it is logged even if the caller
            // then waits on the monitor.
            logger.trace(4465, this, "getExportedKeys", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }
        ResultSet result;
        // All driver access is serialized on the managed connection, the same monitor the result
        // set wrapper receives, so metadata calls cannot interleave with other work on that
        // physical connection.
        synchronized(managedConnectionImpl) {
            // Runs inside the lock but before the try, so an exception it throws reaches neither
            // the logging nor errorOccurred below.
            checkStatus();
            try {
                // Audit trail information is set only for the duration of the driver call and is
                // cleared in the finally block below; it is set after checkStatus, so a failed
                // status check leaves nothing to clear.
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4474, this, "getExportedKeys", 30, 102, wrappedDatabaseMetaData, "getExportedKeys", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }
                ResultSet wrappedResult = wrappedDatabaseMetaData.getExportedKeys(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4477, this, "getExportedKeys", 30, 103, wrappedDatabaseMetaData, "getExportedKeys", wrappedResult);
                }
                if (wrappedResult != null) {
                    // The returned result set is wrapped with this object as its parent, so the
                    // caller never holds the driver's result set directly.
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, wrappedResult, this);
                    // Registering the wrapper with the closer lets it be closed along with this
                    // metadata object; a null driver result is returned as null and never
                    // registered.
                    closer.add((ResultSetImpl)result);
                }
                else {
                    result = null;
                }
            }
            catch (SQLException se) {
                // The driver's exception is replaced by one carrying the connection ID, and that
                // replacement is what gets logged, reported and thrown.
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4487, this, "getExportedKeys", 0, ese);
                }
                // Reports the failure to the connection before rethrowing, so the caller still
                // sees the exception after the connection has been told of it.
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4491, this, "getExportedKeys", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4495, this, "getExportedKeys", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            finally {
                // Runs on success and on every rethrown failure, so audit trail information set
                // for this call is cleared whatever the wrapped driver does; setting it is inside
                // the try, so a failure in setAuditTrailInformations itself also reaches this
                // clear.
                connectionImpl.clearAuditTrailInformations();
            }
        }
        // The exit trace runs outside the lock and only on normal return; a thrown exception skips
        // it.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4504, this, "getExportedKeys", 20, 101, result);
        }
        return result;
    }

    /**
     * Passes the six arguments to the driver unchanged and wraps a non-null result set as
     * getExportedKeys does.
     */
    public ResultSet getCrossReference (String param0, String param1, String param2, String param3, String param4, String param5) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4509, this, "getCrossReference", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3, ", param4=", param4, ", param5=", param5});
        }
        ResultSet result;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4517, this, "getCrossReference", 30, 102, wrappedDatabaseMetaData, "getCrossReference", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3, ", param4=", param4, ", param5=", param5});
                }

                // Unlike getExportedKeys and getIndexInfo, this call sets no audit trail
                // information beforehand and has no finally block, so nothing here calls
                // clearAuditTrailInformations.
                ResultSet wrappedResult = wrappedDatabaseMetaData.getCrossReference(param0, param1, param2, param3, param4, param5);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4520, this, "getCrossReference", 30, 103, wrappedDatabaseMetaData, "getCrossReference", wrappedResult);
                }
                if (wrappedResult != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, wrappedResult, this);
                    closer.add((ResultSetImpl)result);
                }
                else {
                    result = null;
                }

            }
            catch (SQLException e) {
                SQLException ee = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(4530, this, "getCrossReference", 0, ee);
                }
                errorOccurred(ee);
                throw ee;
            }
            catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4534, this, "getCrossReference", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4538, this, "getCrossReference", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4545, this, "getCrossReference", 20, 101, result);
        }
        return result;
    }

    /**
     * Takes no arguments, so the entry and debug traces carry no parameter array.
     */
    public ResultSet getTypeInfo () throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4550, this, "getTypeInfo", 20, 100);
        }
        ResultSet result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4557, this, "getTypeInfo", 30, 102, wrappedDatabaseMetaData, "getTypeInfo");
                }
                ResultSet wrappedResult = wrappedDatabaseMetaData.getTypeInfo();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4559, this, "getTypeInfo", 30, 103, wrappedDatabaseMetaData, "getTypeInfo", wrappedResult);
                }
                if (wrappedResult != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, wrappedResult, this);
                    closer.add((ResultSetImpl)result);
                }
                else {
                    result = null;
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4569, this, "getTypeInfo", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4573, this, "getTypeInfo", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4577, this, "getTypeInfo", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4584, this, "getTypeInfo", 20, 101, result);
        }
        return result;
    }

    /**
     * Sets and clears audit trail information around the driver call as getExportedKeys does.
     */
    public ResultSet getIndexInfo (String param0, String param1, String param2, boolean param3, boolean param4) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            // The boolean arguments are turned into strings with String.valueOf so they fit the
            // Object array passed to the trace.
            logger.trace(4589, this, "getIndexInfo", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", String.valueOf(param3), ", param4=", String.valueOf(param4)});
        }
        ResultSet result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4598, this, "getIndexInfo", 30, 102, wrappedDatabaseMetaData, "getIndexInfo", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", String.valueOf(param3), ", param4=", String.valueOf(param4)});
                }
                ResultSet wrappedResult = wrappedDatabaseMetaData.getIndexInfo(param0, param1, param2, param3, param4);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4601, this, "getIndexInfo", 30, 103, wrappedDatabaseMetaData, "getIndexInfo", wrappedResult);
                }
                if (wrappedResult != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, wrappedResult, this);
                    closer.add((ResultSetImpl)result);
                }
                else {
                    result = null;
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4611, this, "getIndexInfo", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4615, this, "getIndexInfo", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4619, this, "getIndexInfo", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            finally {
                connectionImpl.clearAuditTrailInformations();
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4628, this, "getIndexInfo", 20, 101, result);
        }
        return result;
    }

    /**
     * Returns the driver's answer unchanged; a boolean result needs no wrapping or closer
     * registration.
     */
    public boolean supportsResultSetType (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4633, this, "supportsResultSetType", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4641, this, "supportsResultSetType", 30, 102, wrappedDatabaseMetaData, "supportsResultSetType", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.supportsResultSetType(param0);
                if (logger.DEBUG_ENABLED) {
                    // The boolean result is logged as its string form, true or false.
                    logger.trace(4644, this, "supportsResultSetType", 30, 103, wrappedDatabaseMetaData, "supportsResultSetType", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4647, this, "supportsResultSetType", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4651, this, "supportsResultSetType", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4655, this, "supportsResultSetType", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4662, this, "supportsResultSetType", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * The two int arguments go to the driver unchanged; their range is not checked here.
     */
    public boolean supportsResultSetConcurrency (int param0, int param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4667, this, "supportsResultSetConcurrency", 20, 100, new Object[]{"param0=", String.valueOf(param0), ", param1=", String.valueOf(param1)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4675, this, "supportsResultSetConcurrency", 30, 102, wrappedDatabaseMetaData, "supportsResultSetConcurrency", new Object[]{"param0=", String.valueOf(param0), ", param1=", String.valueOf(param1)});
                }
                result = wrappedDatabaseMetaData.supportsResultSetConcurrency(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4678, this, "supportsResultSetConcurrency", 30, 103, wrappedDatabaseMetaData, "supportsResultSetConcurrency", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4681, this, "supportsResultSetConcurrency", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4685, this, "supportsResultSetConcurrency", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4689, this, "supportsResultSetConcurrency", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4696, this, "supportsResultSetConcurrency", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * This and the other visibility queries below share the supportsResultSetType pattern and set
     * no audit trail information.
     */
    public boolean ownUpdatesAreVisible (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4701, this, "ownUpdatesAreVisible", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4709, this, "ownUpdatesAreVisible", 30, 102, wrappedDatabaseMetaData, "ownUpdatesAreVisible", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.ownUpdatesAreVisible(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4712, this, "ownUpdatesAreVisible", 30, 103, wrappedDatabaseMetaData, "ownUpdatesAreVisible", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4715, this, "ownUpdatesAreVisible", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4719, this, "ownUpdatesAreVisible", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4723, this, "ownUpdatesAreVisible", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4730, this, "ownUpdatesAreVisible", 20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean ownDeletesAreVisible (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4735, this, "ownDeletesAreVisible", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4743, this, "ownDeletesAreVisible", 30, 102, wrappedDatabaseMetaData, "ownDeletesAreVisible", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.ownDeletesAreVisible(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4746, this, "ownDeletesAreVisible", 30, 103, wrappedDatabaseMetaData, "ownDeletesAreVisible", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4749, this, "ownDeletesAreVisible", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4753, this, "ownDeletesAreVisible", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4757, this, "ownDeletesAreVisible", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4764, this, "ownDeletesAreVisible", 20, 101, String.valueOf(result));
        }
        return result;
    }

    public boolean ownInsertsAreVisible (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4769, this, "ownInsertsAreVisible", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4777, this, "ownInsertsAreVisible", 30, 102, wrappedDatabaseMetaData, "ownInsertsAreVisible", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.ownInsertsAreVisible(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4780, this, "ownInsertsAreVisible", 30, 103, wrappedDatabaseMetaData, "ownInsertsAreVisible", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4783, this, "ownInsertsAreVisible", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4787, this, "ownInsertsAreVisible", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4791, this, "ownInsertsAreVisible", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4798, this, "ownInsertsAreVisible", 20, 101, String.valueOf(result));
        }
        return result;

    }

    public boolean othersUpdatesAreVisible (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4803, this, "othersUpdatesAreVisible", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4811, this, "othersUpdatesAreVisible", 30, 102, wrappedDatabaseMetaData, "othersUpdatesAreVisible", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.othersUpdatesAreVisible(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4814, this, "othersUpdatesAreVisible", 30, 103, wrappedDatabaseMetaData, "othersUpdatesAreVisible", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4817, this, "othersUpdatesAreVisible", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4821, this, "othersUpdatesAreVisible", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4825, this, "othersUpdatesAreVisible", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4832, this, "othersUpdatesAreVisible", 20, 101, String.valueOf(result));
        }
        return result;
    }

	public boolean othersDeletesAreVisible(int param0) throws SQLException {
		// The entry trace sits outside the lock and before checkStatus, so a call is logged even
		// when the wrapper turns out to be closed.
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4837,this,"othersDeletesAreVisible",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		// Every delegated call holds the managed connection's monitor, so metadata calls serialize
		// with other wrappers using the same connection and checkStatus cannot pass while another
		// thread is closing or failing it.
		synchronized (managedConnectionImpl){
			// checkStatus runs inside the lock and before the try, so a closed or invalid wrapper
			// fails without touching the driver and without calling errorOccurred.
			checkStatus(); 
			try { 
				// Debug traces carry the wrapped driver object, so the log ties each call to the
				// exact driver instance it reached.
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4845,this,"othersDeletesAreVisible",30,102,wrappedDatabaseMetaData,"othersDeletesAreVisible",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.othersDeletesAreVisible(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4848,this,"othersDeletesAreVisible",30,103,wrappedDatabaseMetaData,"othersDeletesAreVisible",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				// The connection ID is added first, so both the error log and errorOccurred see
				// the same exception object that is finally rethrown to the caller.
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4851,this,"othersDeletesAreVisible",0,e); 
				} 
				// errorOccurred is told of every failure, checked, unchecked or Error, before it
				// is rethrown; the exception is never swallowed, so the caller always sees the
				// original type.
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4855,this,"othersDeletesAreVisible",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4859,this,"othersDeletesAreVisible",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		// The exit trace is written after the lock is released, so slow logging does not extend
		// the time other threads wait on the connection.
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4866,this,"othersDeletesAreVisible",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as othersDeletesAreVisible; param0 is passed to the driver unchanged and only
	 * recorded in the traces.
	 */
	public boolean othersInsertsAreVisible(int param0) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4871,this,"othersInsertsAreVisible",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4879,this,"othersInsertsAreVisible",30,102,wrappedDatabaseMetaData,"othersInsertsAreVisible",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.othersInsertsAreVisible(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4882,this,"othersInsertsAreVisible",30,103,wrappedDatabaseMetaData,"othersInsertsAreVisible",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4885,this,"othersInsertsAreVisible",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4889,this,"othersInsertsAreVisible",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4893,this,"othersInsertsAreVisible",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4900,this,"othersInsertsAreVisible",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as othersDeletesAreVisible; no check is done on param0 here, so a value the
	 * driver rejects comes back through the SQLException path.
	 */
	public boolean updatesAreDetected(int param0) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4905,this,"updatesAreDetected",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4913,this,"updatesAreDetected",30,102,wrappedDatabaseMetaData,"updatesAreDetected",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.updatesAreDetected(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4916,this,"updatesAreDetected",30,103,wrappedDatabaseMetaData,"updatesAreDetected",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4919,this,"updatesAreDetected",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4923,this,"updatesAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4927,this,"updatesAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4934,this,"updatesAreDetected",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as updatesAreDetected, delegated to deletesAreDetected.
	 */
	public boolean deletesAreDetected(int param0) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4939,this,"deletesAreDetected",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4947,this,"deletesAreDetected",30,102,wrappedDatabaseMetaData,"deletesAreDetected",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.deletesAreDetected(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4950,this,"deletesAreDetected",30,103,wrappedDatabaseMetaData,"deletesAreDetected",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4953,this,"deletesAreDetected",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4957,this,"deletesAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4961,this,"deletesAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4968,this,"deletesAreDetected",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as updatesAreDetected, delegated to insertsAreDetected.
	 */
	public boolean insertsAreDetected(int param0) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(4973,this,"insertsAreDetected",20,100,new Object[]{"param0=",String.valueOf(param0)}); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4981,this,"insertsAreDetected",30,102,wrappedDatabaseMetaData,"insertsAreDetected",new Object[]{"param0=",String.valueOf(param0)}); 
				} 
				returnValue=wrappedDatabaseMetaData.insertsAreDetected(param0); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(4984,this,"insertsAreDetected",30,103,wrappedDatabaseMetaData,"insertsAreDetected",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(4987,this,"insertsAreDetected",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(4991,this,"insertsAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(4995,this,"insertsAreDetected",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5002,this,"insertsAreDetected",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Takes no arguments, so the traces carry no parameter array; otherwise the same locking and
	 * error handling as the other methods.
	 */
	public boolean supportsBatchUpdates() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5007,this,"supportsBatchUpdates",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5014,this,"supportsBatchUpdates",30,102,wrappedDatabaseMetaData,"supportsBatchUpdates"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsBatchUpdates(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5016,this,"supportsBatchUpdates",30,103,wrappedDatabaseMetaData,"supportsBatchUpdates",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5019,this,"supportsBatchUpdates",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5023,this,"supportsBatchUpdates",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5027,this,"supportsBatchUpdates",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5034,this,"supportsBatchUpdates",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Unlike the boolean methods, this returns a ResultSet that stays tied to the connection, so
	 * the result is wrapped and registered before the lock is released.
	 */
	public ResultSet getUDTs(String param0, String param1, String param2, int[] param3) throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			// param3 is an int array and is placed in the trace array as is, so what it looks like
			// in the log depends on how the logger prints arrays.
			logger.trace(5039,this,"getUDTs",20,100,new Object[]{"param0=",param0,", param1=",param1,
				", param2=",param2,", param3=",param3}); } 
		ResultSet returnValue;
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5047,this,"getUDTs",30,102,wrappedDatabaseMetaData,"getUDTs",new Object[]{"param0=",param0,", param1=",param1,
				", param2=",param2,", param3=",param3}); } 
				// ResultSet and DatabaseMetaData are closed by the driver if the connection goes,
				// so a raw driver ResultSet is never handed to the caller: it is wrapped here,
				// still under the connection lock, so later calls on it get the same status checks
				// and error handling as this class.
				returnValue=wrappedDatabaseMetaData.getUDTs( param0, param1, param2, param3); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5050,this,"getUDTs",30,103,wrappedDatabaseMetaData,"getUDTs",returnValue); } 
				// A null from the driver is passed back unchanged; only a real ResultSet is
				// wrapped and registered with the closer.
				if(returnValue!=null){ 
					returnValue=new ResultSetImpl(managedConnectionImpl, connectionImpl, returnValue, this); 
					// Registering with closer lets the wrapper be closed together with this
					// metadata object; if add throws a RuntimeException, the wrapper is discarded
					// and the exception goes through the same error path as a driver failure.
					closer.add((ResultSetImpl)returnValue); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5060,this,"getUDTs",0,e); } 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5064,this,"getUDTs",0,e); }                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5068,this,"getUDTs",0,e); }                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			// The exit trace logs the wrapper, not the driver's ResultSet, so it differs from the
			// object seen in the debug trace above.
			logger.trace(5075,this,"getUDTs",20,101,returnValue); } 
		return returnValue; 
	}

	/**
	 * Same pattern as supportsBatchUpdates.
	 */
	public boolean supportsSavepoints() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5080,this,"supportsSavepoints",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5087,this,"supportsSavepoints",30,102,wrappedDatabaseMetaData,"supportsSavepoints"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsSavepoints(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5089,this,"supportsSavepoints",30,103,wrappedDatabaseMetaData,"supportsSavepoints",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5092,this,"supportsSavepoints",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5096,this,"supportsSavepoints",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5100,this,"supportsSavepoints",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5107,this,"supportsSavepoints",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as supportsBatchUpdates.
	 */
	public boolean supportsNamedParameters() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5112,this,"supportsNamedParameters",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5119,this,"supportsNamedParameters",30,102,wrappedDatabaseMetaData,"supportsNamedParameters"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsNamedParameters(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5121,this,"supportsNamedParameters",30,103,wrappedDatabaseMetaData,"supportsNamedParameters",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5124,this,"supportsNamedParameters",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5128,this,"supportsNamedParameters",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5132,this,"supportsNamedParameters",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5139,this,"supportsNamedParameters",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as supportsBatchUpdates.
	 */
	public boolean supportsMultipleOpenResults() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5144,this,"supportsMultipleOpenResults",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5151,this,"supportsMultipleOpenResults",30,102,wrappedDatabaseMetaData,"supportsMultipleOpenResults"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsMultipleOpenResults(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5153,this,"supportsMultipleOpenResults",30,103,wrappedDatabaseMetaData,"supportsMultipleOpenResults",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5156,this,"supportsMultipleOpenResults",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5160,this,"supportsMultipleOpenResults",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5164,this,"supportsMultipleOpenResults",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5171,this,"supportsMultipleOpenResults",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

	/**
	 * Same pattern as supportsBatchUpdates.
	 */
	public boolean supportsGetGeneratedKeys() throws SQLException {
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5176,this,"supportsGetGeneratedKeys",20,100); 
		} 
		boolean returnValue; 
		synchronized (managedConnectionImpl){
			checkStatus(); 
			try { 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5183,this,"supportsGetGeneratedKeys",30,102,wrappedDatabaseMetaData,"supportsGetGeneratedKeys"); 
				} 
				returnValue=wrappedDatabaseMetaData.supportsGetGeneratedKeys(); 
				if(logger.DEBUG_ENABLED){ 
					logger.trace(5185,this,"supportsGetGeneratedKeys",30,103,wrappedDatabaseMetaData,"supportsGetGeneratedKeys",String.valueOf(returnValue)); 
				} 
			} catch(SQLException e) { 
				e=managedConnectionImpl.createExceptionAddConnectionID(e); 
				if(logger.ERROR_ENABLED){ 
					logger.log(5188,this,"supportsGetGeneratedKeys",0,e); 
				} 
				errorOccurred(e); 
				throw e; 
			} catch(RuntimeException e){ 
				if(logger.ERROR_ENABLED){ 
					logger.log(5192,this,"supportsGetGeneratedKeys",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} catch(Error e) { 
				if(logger.ERROR_ENABLED){ 
					logger.log(5196,this,"supportsGetGeneratedKeys",0,e); 
				}                  
				errorOccurred(e); 
				throw e; 
			} 
			
		}
		if(logger.INFORMATION_ENABLED){ 
			logger.trace(5203,this,"supportsGetGeneratedKeys",20,101,String.valueOf(returnValue)); 
		} 
		return returnValue; 
	}

    // ////////////////////////////////////////////////////////////
    // Method defined in java.sql.DatabaseMetaData
    // ////////////////////////////////////////////////////////////

    /**
     * Retrieves a description of the user-defined type (UDT) hierarchies
     * defined in a particular schema in this database. Only the immediate
     * super type/ sub type relationship is modeled.
     *
     * Only supertype information for UDTs matching the catalog, schema, and
     * type name is returned. The type name parameter may be a fully-qualified
     * name. When the UDT name supplied is a fully-qualified name, the catalog
     * and schemaPattern parameters are ignored. If a UDT does not have a direct
     * super type, it is not listed here. A row of the ResultSet object returned
     * by this method describes the designated UDT and a direct supertype. A row
     * has the following columns:
     * <OL>
     * <LI><B>TYPE_CAT</B> String => the UDT's catalog (may be null)
     * <LI><B>TYPE_SCHEM</B> String => UDT's schema (may be null)
     * <LI><B>TYPE_NAME</B> String => type name of the UDT
     * <LI><B>SUPERTYPE_CAT</B> String => the direct super type's catalog (may
     * be null)
     * <LI><B>SUPERTYPE_SCHEM</B> String => the direct super type's schema (may
     * be null)
     * <LI><B>SUPERTYPE_NAME</B> String => the direct super type's name
     * </OL>
     *
     * Note: If the driver does not support type hierarchies, an empty result
     * set is returned.
     *
     * @param catalog
     * a catalog name; "" retrieves those without a catalog; null
     * means drop catalog name from the selection criteria
     * @param schemaPattern
     * a schema name pattern; "" retrieves those without a schema
     * @param typeNamePattern
     * a UDT name pattern; may be a fully-qualified name
     * @return a ResultSet object in which each row is a type description
     */
    public ResultSet getSuperTypes(String catalog, String schemaPattern,
        String typeNamePattern) throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5208,
                this,
                "getSuperTypes",
                20,
                100,
                new Object[]{"param0=", catalog, ", param1=", schemaPattern,
                    ", param2=", typeNamePattern});
        }
        ResultSet result;
        // Every call holds the ManagedConnectionImpl monitor for the status check, the delegated
        // call and the wrapping, so a concurrent close or error path on the same managed
        // connection cannot interleave with it.
        synchronized(managedConnectionImpl){
            // Runs inside the lock and before the try, so a failed status check is thrown as is
            // and never reaches errorOccurred or the connection-ID wrapping below.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5216,
                        this,
                        "getSuperTypes",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getSuperTypes",
                        new Object[]{"param0=", catalog, ", param1=",
                            schemaPattern, ", param2=", typeNamePattern});
                }
                result =
                    wrappedDatabaseMetaData.getSuperTypes(catalog,
                        schemaPattern, typeNamePattern);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5219,
                        this,
                        "getSuperTypes",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getSuperTypes",
                        result);
                }
                // A null from the underlying metadata is passed back unchanged; only a non-null
                // result set is wrapped and tracked.
                if(result != null){
                    // The caller only ever sees the wrapper, which holds this object as its
                    // parent, so later closing goes through this wrapper layer rather than
                    // straight to the driver.
                    result =
                        new ResultSetImpl(managedConnectionImpl, connectionImpl,
                            result, this);
                    // Registering with the closer is what lets closeInternal close this result set
                    // when the metadata object is closed; a result set that skips this step is
                    // left open by closeInternal.
                    closer.add((ResultSetImpl) result);
                }
            } catch (SQLException t) {
                // The driver's SQLException is replaced by one carrying the connection ID, and
                // that new exception is what gets logged, reported and thrown.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5229,
                        this,
                        "getSuperTypes",
                        0,
                        se);
                }
                // Reporting comes before the rethrow, still under the lock, so the managed
                // connection learns of the failure before the caller does.
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5233,
                        this,
                        "getSuperTypes",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5237,
                        this,
                        "getSuperTypes",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        // The exit trace runs outside the lock; on any exception this line is never reached, so
        // only successful calls log a return value.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5244,
                this,
                "getSuperTypes",
                20,
                101,
                result);
        }
        return result;
    }

    /**
     * Retrieves a description of the table hierarchies defined in a particular
     * schema in this database.
     *
     * <P>Only supertable information for tables matching the catalog, schema
     * and table name are returned. The table name parameter may be a
     * fully-qualified name, in which case the catalog and schemaPattern
     * parameters are ignored. If a table does not have a super table, it is not
     * listed here. Supertables have to be defined in the same catalog and
     * schema as the sub tables. Therefore, the type description does not need
     * to include this information for the supertable.
     *
     * <P>Each type description has the following columns:
     * <OL>
     * <LI><B>TABLE_CAT</B> String => the type's catalog (may be null)
     * <LI><B>TABLE_SCHEM</B> String => type's schema (may be null)
     * <LI><B>TABLE_NAME</B> String => type name
     * <LI><B>SUPERTABLE_NAME</B> String => the direct super type's name
     * </OL>
     *
     * <P><B>Note:</B> If the driver does not support type hierarchies, an
     * empty result set is returned.
     * @param catalog
     * a catalog name; "" retrieves those without a catalog; null
     * means drop catalog name from the selection criteria
     * @param schemaPattern
     * a schema name pattern; "" retrieves those without a schema
     * @param tableNamePattern
     * a table name pattern; may be a fully-qualified name
     * @return a ResultSet object in which a row gives information about the
     * designated table's direct supertable, if any; tables with no
     * supertable are not included
     * @throws SQLException
     * if a database access error occurs
     */
    public ResultSet getSuperTables(String catalog, String schemaPattern,
        String tableNamePattern) throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5249,
                this,
                "getSuperTables",
                20,
                100,
                new Object[]{"param0=", catalog, ", param1=", schemaPattern,
                    ", param2=", tableNamePattern});
        }
        ResultSet result;
        // Same locking, status check and error reporting as getSuperTypes.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5257,
                        this,
                        "getSuperTables",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getSuperTables",
                        new Object[]{"param0=", catalog, ", param1=",
                            schemaPattern, ", param2=", tableNamePattern});
                }
                result =
                    wrappedDatabaseMetaData.getSuperTables(catalog,
                        schemaPattern, tableNamePattern);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5260,
                        this,
                        "getSuperTables",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getSuperTables",
                        result);
                }
                // A null result is returned as null; a non-null one is wrapped and registered with
                // the closer so closeInternal can close it.
                if(result != null){
                    result =
                        new ResultSetImpl(managedConnectionImpl, connectionImpl,
                            result, this);
                    closer.add((ResultSetImpl) result);
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's own.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5270,
                        this,
                        "getSuperTables",
                        0,
                        se);
                }
                // The failure is reported to the managed connection before it is rethrown.
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5274,
                        this,
                        "getSuperTables",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5278,
                        this,
                        "getSuperTables",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5285,
                this,
                "getSuperTables",
                20,
                101,
                result);
        }
        return result;
    }

    /**
     * Retrieves whether this database supports the given result set holdability.
     *
     * @param holdability
     * one of the following constants: ResultSet.HOLD_CURSORS_OVER_
     * COMMIT or ResultSet.CLOSE_CURSORS_AT_COMMIT
     * @return true if so; false otherwise
     * @throws SQLException
     * if a database access error occurs
     */
    public boolean supportsResultSetHoldability(int holdability)
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5290,
                this,
                "supportsResultSetHoldability",
                20,
                100,
                new Object[]{"param0=", String.valueOf(holdability)
                    });
        }
        boolean result;
        // Scalar results are never wrapped or registered; only the lock, status check and error
        // reporting apply.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5298,
                        this,
                        "supportsResultSetHoldability",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "supportsResultSetHoldability",
                        new Object[]{"param0=", String.valueOf(holdability)
                            });
                }
                // The holdability value is passed through unchecked, so any validation of it is
                // left to the driver.
                result =
                    wrappedDatabaseMetaData
                        .supportsResultSetHoldability(holdability);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5301,
                        this,
                        "supportsResultSetHoldability",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "supportsResultSetHoldability",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5304,
                        this,
                        "supportsResultSetHoldability",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5308,
                        this,
                        "supportsResultSetHoldability",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5312,
                        this,
                        "supportsResultSetHoldability",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5319,
                this,
                "supportsResultSetHoldability",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Retrieves the major version number of the underlying database.
     *
     * @return the underlying database's major version
     * @throws SQLException
     * if a database access error occurs
     */
    public int getDatabaseMajorVersion() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5324,
                this,
                "getDatabaseMajorVersion",
                20,
                100);
        }
        int result;
        // Even a version query takes the lock and status check, so it fails on a connection that
        // checkStatus rejects.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5331,
                        this,
                        "getDatabaseMajorVersion",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getDatabaseMajorVersion");
                }
                result =
                    wrappedDatabaseMetaData.getDatabaseMajorVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5333,
                        this,
                        "getDatabaseMajorVersion",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getDatabaseMajorVersion",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5336,
                        this,
                        "getDatabaseMajorVersion",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5340,
                        this,
                        "getDatabaseMajorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5344,
                        this,
                        "getDatabaseMajorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5351,
                this,
                "getDatabaseMajorVersion",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Retrieves the minor version number of the underlying database.
     *
     * @return underlying database's minor version
     * @throws SQLException
     * if a database access error occurs
     */
    public int getDatabaseMinorVersion() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5356,
                this,
                "getDatabaseMinorVersion",
                20,
                100);
        }
        int result;
        // Same locking, status check and error reporting as getDatabaseMajorVersion.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5363,
                        this,
                        "getDatabaseMinorVersion",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getDatabaseMinorVersion");
                }
                result =
                    wrappedDatabaseMetaData.getDatabaseMinorVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5365,
                        this,
                        "getDatabaseMinorVersion",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getDatabaseMinorVersion",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5368,
                        this,
                        "getDatabaseMinorVersion",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5372,
                        this,
                        "getDatabaseMinorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5376,
                        this,
                        "getDatabaseMinorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5383,
                this,
                "getDatabaseMinorVersion",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Retrieves the major JDBC version number for this driver.
     *
     * @return JDBC version major number
     * @throws SQLException
     * if a database access error occurs
     */
    public int getJDBCMajorVersion() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5388,
                this,
                "getJDBCMajorVersion",
                20,
                100);
        }
        int result;
        // Same locking, status check and error reporting as the other scalar delegations.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5395,
                        this,
                        "getJDBCMajorVersion",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getJDBCMajorVersion");
                }
                result = wrappedDatabaseMetaData.getJDBCMajorVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5397,
                        this,
                        "getJDBCMajorVersion",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getJDBCMajorVersion",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5400,
                        this,
                        "getJDBCMajorVersion",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5404,
                        this,
                        "getJDBCMajorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5408,
                        this,
                        "getJDBCMajorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5415,
                this,
                "getJDBCMajorVersion",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Retrieves the minor JDBC version number for this driver.
     *
     * @return JDBC version minor number
     * @throws SQLException
     * if a database access error occurs
     */
    public int getJDBCMinorVersion() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5420,
                this,
                "getJDBCMinorVersion",
                20,
                100);
        }
        int result;
        // Same locking, status check and error reporting as the other scalar delegations.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5427,
                        this,
                        "getJDBCMinorVersion",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getJDBCMinorVersion");
                }
                result = wrappedDatabaseMetaData.getJDBCMinorVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5429,
                        this,
                        "getJDBCMinorVersion",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getJDBCMinorVersion",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5432,
                        this,
                        "getJDBCMinorVersion",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5436,
                        this,
                        "getJDBCMinorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5440,
                        this,
                        "getJDBCMinorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5447,
                this,
                "getJDBCMinorVersion",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Indicates whether the SQLSTATE returned by SQLException.getSQLState is X/
     * Open (now known as Open Group) SQL CLI or SQL:2003.
     *
     * @return the type of SQLSTATE; one of: sqlStateXOpen or sqlStateSQL99
     * @throws SQLException
     * if a database access error occurs
     */
    public int getSQLStateType() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5452,
                this,
                "getSQLStateType",
                20,
                100);
        }
        int result;
        // Same locking, status check and error reporting as the other scalar delegations.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5459,
                        this,
                        "getSQLStateType",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getSQLStateType");
                }
                // The driver's value is returned unchanged, with no mapping between sqlStateXOpen
                // and sqlStateSQL99.
                result = wrappedDatabaseMetaData.getSQLStateType();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5461,
                        this,
                        "getSQLStateType",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getSQLStateType",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5464,
                        this,
                        "getSQLStateType",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5468,
                        this,
                        "getSQLStateType",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5472,
                        this,
                        "getSQLStateType",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5479,
                this,
                "getSQLStateType",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Indicates whether updates made to a LOB are made on a copy or directly to
     * the LOB.
     *
     * @return true if updates are made to a copy of the LOB; false if updates
     * are made directly to the LOB
     * @throws SQLException
     * if a database access error occurs
     */
    public boolean locatorsUpdateCopy() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5484,
                this,
                "locatorsUpdateCopy",
                20,
                100);
        }
        boolean result;
        // Same locking, status check and error reporting as the other scalar delegations.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5491,
                        this,
                        "locatorsUpdateCopy",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "locatorsUpdateCopy");
                }
                result = wrappedDatabaseMetaData.locatorsUpdateCopy();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5493,
                        this,
                        "locatorsUpdateCopy",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "locatorsUpdateCopy",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5496,
                        this,
                        "locatorsUpdateCopy",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5500,
                        this,
                        "locatorsUpdateCopy",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5504,
                        this,
                        "locatorsUpdateCopy",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5511,
                this,
                "locatorsUpdateCopy",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Indicates whether this data source supports statement pooling.
     * Reported as supported only when open statements survive both commit
     * and rollback.
     *
     * @return true if so; false otherwise
     * @throws SQLException
     * if a database access error occurs
     */
    public boolean supportsStatementPooling() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5516,
                this,
                "supportsStatementPooling",
                20,
                100);
        }
        boolean result;
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5523,
                        this,
                        "supportsStatementPooling",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "supportsOpenStatementsAcrossCommit");
                }
                // The driver's supportsStatementPooling is never asked. The answer is derived from
                // two other queries run under the same lock.
                boolean commitSupport = wrappedDatabaseMetaData.supportsOpenStatementsAcrossCommit();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5525,
                        this,
                        "supportsStatementPooling",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "supportsOpenStatementsAcrossCommit",
                        String.valueOf(commitSupport));
                }
                // The second query always runs, even when commitSupport is false, so both values
                // reach the debug trace and either call can fail the whole method.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5527,
                        this,
                        "supportsStatementPooling",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "supportsOpenStatementsAcrossRollback");
                }
                boolean rollbackSupport =
                    wrappedDatabaseMetaData.supportsOpenStatementsAcrossRollback();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5529,
                        this,
                        "supportsStatementPooling",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "supportsOpenStatementsAcrossRollback",
                        String.valueOf(rollbackSupport));
                }

                // The method reports true only when both answers are true. Commit true and
                // rollback false gives false, and commit false with rollback true also gives
                // false.
                result = commitSupport && rollbackSupport;
            } catch (SQLException t) {
                // A failure in either query ends up here with no partial result, and is rewrapped
                // with the connection ID before it is reported.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5534,
                        this,
                        "supportsStatementPooling",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5538,
                        this,
                        "supportsStatementPooling",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5542,
                        this,
                        "supportsStatementPooling",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5549,
                this,
                "supportsStatementPooling",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    // ////////////////////////////////////////////////////////////
    // Method defined in AutoClosable
    // ////////////////////////////////////////////////////////////

    /**
     * Close this DatabaseMetaDataImpl by closing everything registered
     * with its closer.
     */
    public void closeInternal()
    {
        if(logger.DEBUG_ENABLED) {
            logger.trace(
                5560,
                this,
                "closeInternal",
                30,
                100);
        }
        // Closes everything registered with the closer against connectionImpl. This does not take
        // the managedConnectionImpl lock, so any locking needed here is left to the caller or to
        // the closer.
        closer.close(connectionImpl);
        if(logger.DEBUG_ENABLED) {
            logger.trace(
                5564,
                this,
                "closeInternal",
                30,
                101);
        }
    }

    /**
     * Remove this DatabaseMetaDataImpl from owner.
     * Does nothing for this class.
     */
    public void removeFromOwner()
    {
    }

    /**
     * Returns the Closer of this DatabaseMetaData
     * @return Closer of this DatabaseMetaData
     */
    AutoCloserBase getAutoCloser()
    {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                5581,
                this,
                "getAutoCloser",
                30,
                100);
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                5583,
                this,
                "getAutoCloser",
                30,
                101,
                closer);
        }
        // Returns the live closer, not a copy, so anything added through it is closed by
        // closeInternal along with this object's own result sets.
        return closer;
    }

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws java.sql.SQLException {
        return wrappedDatabaseMetaData.getSchemas(catalog, schemaPattern);
    }

    public java.sql.RowIdLifetime getRowIdLifetime() throws java.sql.SQLException {
        return wrappedDatabaseMetaData.getRowIdLifetime();
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws java.sql.SQLException {
        return wrappedDatabaseMetaData.supportsStoredFunctionsUsingCallSyntax();
    }

    public boolean autoCommitFailureClosesAllResultSets() throws java.sql.SQLException {
        return wrappedDatabaseMetaData.autoCommitFailureClosesAllResultSets();
    }

    public java.sql.ResultSet getClientInfoProperties() throws java.sql.SQLException {
        return wrappedDatabaseMetaData.getClientInfoProperties();
    }

    public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws java.sql.SQLException {
        return wrappedDatabaseMetaData.getFunctions(catalog, schemaPattern, functionNamePattern);
    }

    public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws java.sql.SQLException {
        return wrappedDatabaseMetaData.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern);
    }

    public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws java.sql.SQLException {
        return wrappedDatabaseMetaData.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
    }

    public boolean generatedKeyAlwaysReturned() throws java.sql.SQLException {
        return wrappedDatabaseMetaData.generatedKeyAlwaysReturned();
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return wrappedDatabaseMetaData.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        return iface.isInstance(this) || wrappedDatabaseMetaData.isWrapperFor(iface);
    }
}
