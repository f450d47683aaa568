package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A wrapper CallableStatement that implements {@link CallableStatement}.
 * 
 */
public class CallableStatementImpl implements CallableStatement, AutoClosable, StatementExt {

    /**
     * The reference of the holding {@link ManagedConnectionImpl}.
     */
    protected ManagedConnectionImpl managedConnectionImpl;

    /**
     * The reference of the holding {@link ConnectionImpl}.
     */
    protected ConnectionImpl connectionImpl;

    /**
     * The logger of this class.
     */
    protected Logger logger;

    /**
     * The wrapped {@link CallableStatement}.
     */
    protected CallableStatement wrappedCallableStatement;

    /**
     * The reference to an {@link StatementImpl.AutoCloser} object.
     */
    protected StatementImpl.AutoCloser closer;

    /**
     * The SQL string handed to the managed connection when an execution starts.
     */
    private String preparedSQL = null;

    /**
     * Sets value to the indicated parameter as {@link java.sql.Timestamp} using a specified {@link Calendar} object.
     * 
     * @param parameterName
     *            name of the parameter
     * @param timestamp
     *            a timestamp
     * @param calendar
     *            a calendar
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setTimestamp(String parameterName, Timestamp timestamp, Calendar calendar) throws SQLException {

        // Here the parameter is chosen by name rather than by index, so the name is logged as
        // given, without String.valueOf.
        if (logger.INFORMATION_ENABLED) logger.trace(2716, this, "setTimestamp", 20, 100, new Object[] { "param0=", parameterName, ", param1=", timestamp, ", param2=", calendar });

        // Each setter holds the managed connection's lock for the status check and the driver
        // call, so a parameter cannot be set while another thread runs a statement or changes
        // state on the same physical connection.
        synchronized(managedConnectionImpl) {
            // checkStatus runs inside the lock and outside the try, so a rejection from it is not
            // passed to errorOccurred and carries no connection ID.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2723, this, "setTimestamp", 30, 102, this.wrappedCallableStatement, "setTimestamp", new Object[] { "param0=", parameterName, ", param1=", timestamp, ", param2=", calendar });
                // A null timestamp or calendar is handed to the driver unchanged; how it is
                // treated is up to the driver.
                this.wrappedCallableStatement.setTimestamp(parameterName, timestamp, calendar);
                if (logger.DEBUG_ENABLED) logger.trace(2726, this, "setTimestamp", 30, 103, this.wrappedCallableStatement, "setTimestamp");
            } catch (SQLException e) {
                // Only SQLException is rewrapped with the connection ID; errorOccurred is always
                // called before the rethrow so the managed connection sees every failure from the
                // driver.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2729, this, "setTimestamp", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2733, this, "setTimestamp", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2737, this, "setTimestamp", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // The exit trace is written only after a normal return; when the driver throws, only the
        // error log is written.
        if (logger.INFORMATION_ENABLED) logger.trace(2744, this, "setTimestamp", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java boolean value. The driver converts this to an SQL BIT value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2748, this, "setBoolean", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            // Same order as in every setter: lock, status check, then the driver call, with
            // failures reported to errorOccurred before they are rethrown.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2755, this, "setBoolean", 30, 102, this.wrappedCallableStatement, "setBoolean", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setBoolean(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2758, this, "setBoolean", 30, 103, this.wrappedCallableStatement, "setBoolean");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2761, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2765, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2769, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2776, this, "setBoolean", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java byte value. The driver converts this to an SQL TINYINT value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setByte(int parameterIndex, byte x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2780, this, "setByte", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2787, this, "setByte", 30, 102, this.wrappedCallableStatement, "setByte", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setByte(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2790, this, "setByte", 30, 103, this.wrappedCallableStatement, "setByte");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2793, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2797, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2801, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2808, this, "setByte", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java short value. The driver converts this to an SQL SMALLINT value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setShort(int parameterIndex, short x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2812, this, "setShort", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2819, this, "setShort", 30, 102, this.wrappedCallableStatement, "setShort", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setShort(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2822, this, "setShort", 30, 103, this.wrappedCallableStatement, "setShort");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2825, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2829, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2833, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2840, this, "setShort", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java int value. The driver converts this to an SQL INTEGER value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setInt(int parameterIndex, int x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2844, this, "setInt", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2851, this, "setInt", 30, 102, this.wrappedCallableStatement, "setInt", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setInt(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2854, this, "setInt", 30, 103, this.wrappedCallableStatement, "setInt");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2857, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2861, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2865, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2872, this, "setInt", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java long value. The driver converts this to an SQL BIGINT value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setLong(int parameterIndex, long x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2876, this, "setLong", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2883, this, "setLong", 30, 102, this.wrappedCallableStatement, "setLong", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setLong(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2886, this, "setLong", 30, 103, this.wrappedCallableStatement, "setLong");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2889, this, "setLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2893, this, "setLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2897, this, "setLong", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2904, this, "setLong", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java float value. The driver converts this to an SQL REAL value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setFloat(int parameterIndex, float x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2908, this, "setFloat", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2915, this, "setFloat", 30, 102, this.wrappedCallableStatement, "setFloat", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setFloat(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2918, this, "setFloat", 30, 103, this.wrappedCallableStatement, "setFloat");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2921, this, "setFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2925, this, "setFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2929, this, "setFloat", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2936, this, "setFloat", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java double value. The driver converts this to an SQL DOUBLE value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setDouble(int parameterIndex, double x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2940, this, "setDouble", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2947, this, "setDouble", 30, 102, this.wrappedCallableStatement, "setDouble", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setDouble(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2950, this, "setDouble", 30, 103, this.wrappedCallableStatement, "setDouble");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2953, this, "setDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2957, this, "setDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2961, this, "setDouble", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2968, this, "setDouble", 20, 101);
    }

    /**
     * Set a java.net.URL object as the designated parameter.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param value
     *            the java.net.URL object
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setURL(int parameterIndex, URL value) throws SQLException {

        // The URL is passed to the trace as an object, not turned into a string, unlike the index,
        // which is converted with String.valueOf.
        if (logger.INFORMATION_ENABLED) logger.trace(2972, this, "setURL", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", value });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2979, this, "setURL", 30, 102, this.wrappedCallableStatement, "setURL", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", value });
                // A null value is handed to the driver unchanged; this wrapper does no null check
                // of its own.
                this.wrappedCallableStatement.setURL(parameterIndex, value);
                if (logger.DEBUG_ENABLED) logger.trace(2982, this, "setURL", 30, 103, this.wrappedCallableStatement, "setURL");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2985, this, "setURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2989, this, "setURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2993, this, "setURL", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(3000, this, "setURL", 20, 101);
    }

    /**
     * Sets the designated parameter to the given java.sql.Time value, using the given Calendar object. The driver
     * uses the Calendar object to construct an SQL TIME value, which the driver then sends to the database. With
     * a Calendar object, the driver can calculate the time taking into account a custom timezone and locale. If
     * no Calendar object is specified, the driver uses the default time zone and locale.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @param cal
     *            the Calendar object the driver will use to construct the time
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {

        // The calendar is passed through to the driver as given, so time zone handling is left
        // entirely to the driver.
        if (logger.INFORMATION_ENABLED) logger.trace(3004, this, "setTime", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x, ", param2=", cal });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(3011, this, "setTime", 30, 102, this.wrappedCallableStatement, "setTime", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x, ", param2=", cal });
                this.wrappedCallableStatement.setTime(parameterIndex, x, cal);
                if (logger.DEBUG_ENABLED) logger.trace(3014, this, "setTime", 30, 103, this.wrappedCallableStatement, "setTime");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3017, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(3021, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(3025, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(3032, this, "setTime", 20, 101);
    }

    /**
     * Sets the designated parameter to the given java.sql.Time value. The driver converts this to an SQL TIME value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setTime(int parameterIndex, Time x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(3036, this, "setTime", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(3043, this, "setTime", 30, 102, this.wrappedCallableStatement, "setTime", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x });
                // Without a calendar the driver applies its own default time zone, so the same
                // Time can be stored differently from the overload that takes a Calendar.
                this.wrappedCallableStatement.setTime(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(3046, this, "setTime", 30, 103, this.wrappedCallableStatement, "setTime");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3049, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(3053, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(3057, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(3064, this, "setTime", 20, 101);
    }

    /**
     * Executes the SQL statement in this <code>PreparedStatement</code> object, which may be any kind of SQL statement.
     *
     * Some prepared statements return multiple results; the <code>execute</code> method handles these complex
     * statements as well as the simpler form of statements handled by the methods  <code>executeQuery</code> and
     * <code>executeUpdate</code>.
     *
     * The <code>execute</code> method returns a <code>boolean</code> to indicate the form of the first result. You
     * must call either the method <code>getResultSet</code> or <code>getUpdateCount</code> to retrieve the result.
     * If there are multiple results, you must call <code>getMoreResults</code> to move to any subsequent result; to
     * determine whether there are more results, however, you must first make the call  <code>getUpdateCount</code>.
     *
     * @return <code>true</code> if the first result is a ResultSet; <code>false</code> if it is an update count or
     *         there are no results
     * @exception SQLException
     *                if an error occurs during the execution
     * @see java.sql.Statement#getResultSet
     * @see java.sql.Statement#getUpdateCount
     * @see java.sql.Statement#getMoreResults
     */
    public boolean execute() throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(3068, this, "execute", 20, 100);

        // result is definitely assigned only on the normal path through the driver call; every
        // catch block rethrows, so the return below never sees an unassigned value.
        boolean result;
        CprfTime prfStart = null;
        // prfStart stays null unless the performance trace is enabled at level B 18; the exit and
        // exception records below use the same guard, so they are only written when an enter
        // record was made.
        if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) prfStart = CprfWrapper.putTraceEnter((short) -29440);

        synchronized(managedConnectionImpl) {

            try {
                // The SQL is registered with the managed connection before checkStatus runs, so
                // the paired finishSQLExecute in the outer finally also runs when checkStatus
                // throws; moving this call inside the inner try would leave the registration
                // without its matching finish call on that path.
                managedConnectionImpl.setSQLExecute("execute", this.preparedSQL);

                checkStatus();
                // The transaction is marked active before the driver call, so a failed execute
                // still leaves it marked; only a closed or otherwise rejected statement
                // (checkStatus throwing) skips this step.
                managedConnectionImpl.markAsTransactionIsActive();
                try {
                    // Audit trail information is set after checkStatus and inside the inner try,
                    // so the inner finally clears it on every path that set it.
                    connectionImpl.setAuditTrailInformations();

                    // The closer is told to remove before the driver runs, so tracked state from a
                    // previous execution is dropped even when this execution fails.
                    closer.remove(3);

                    if (logger.DEBUG_ENABLED) logger.trace(3087, this, "execute", 30, 102, this.wrappedCallableStatement, "execute");
                    // The connection records this statement as current only for the length of the
                    // driver call; the inner finally always resets it to null.
                    connectionImpl.setCurrentStatement(this);
                    result = this.wrappedCallableStatement.execute();
                    if (logger.DEBUG_ENABLED) logger.trace(3090, this, "execute", 30, 103, this.wrappedCallableStatement, "execute", String.valueOf(result));

                    // The closer learns of a new current result set only when the first result is
                    // a ResultSet; for an update count or no result the closer is not updated
                    // here.
                    if (result) closer.updateCurrentResultSet();

                } catch (SQLException e) {
                    // The driver exception is swapped for one that carries the connection ID, and
                    // it is this new exception that is logged, reported to errorOccurred and
                    // thrown.
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED) logger.log(3096, this, "execute", 0, e);
                    errorOccurred(e);
                    // On failure the exception record replaces the exit record; the exit at the
                    // end of the method is reached only after a normal return from the driver.
                    if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) CprfWrapper.putTraceException((short) -29439, prfStart, e);
                    throw e;

                } catch (RuntimeException e) {
                    // Runtime exceptions and errors are passed on unchanged, with no connection ID
                    // added; like SQLException they are still reported to errorOccurred before
                    // being rethrown.
                    if (logger.ERROR_ENABLED) logger.log(3105, this, "execute", 0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) CprfWrapper.putTraceException((short) -29439, prfStart, e);
                    throw e;

                } catch (Error e) {
                    if (logger.ERROR_ENABLED) logger.log(3114, this, "execute", 0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) CprfWrapper.putTraceException((short) -29439, prfStart, e);
                    throw e;

                } finally {
                    // Audit trail information and the current statement are cleared on every path
                    // out of the driver call, success or failure, so the next statement on the
                    // same connection never sees values left over from this one.
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);

                }
            } finally {
                // This finally is outside the inner one, so the execution is finished after the
                // audit trail and current statement are cleared, and also on the path where
                // checkStatus or markAsTransactionIsActive throws before the inner try is entered.
                managedConnectionImpl.finishSQLExecute();

            }
        }

        // The exit record is written after the lock on the managed connection is released, so the
        // recorded interval ends later than the end of the synchronized work.
        if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) CprfWrapper.putTraceExit((short) -29439, prfStart);

        if (logger.INFORMATION_ENABLED) logger.trace(3137, this, "execute", 20, 101, String.valueOf(result));

        return result;
    }

}
