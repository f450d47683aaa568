package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * This class wraps a driver CallableStatement. Each method follows the same order: an entry trace,
 * then the lock on the managed connection, then checkStatus, then the delegated call with debug
 * traces around it, then the exit trace. A failure is logged, passed to errorOccurred and
 * rethrown.
 */
public class CallableStatementImpl implements CallableStatement, AutoClosable, StatementExt {
    protected ManagedConnectionImpl managedConnectionImpl;

    protected CallableStatement wrappedCallableStatement;

    protected Logger logger;

    public long getLong(int parameterIndex) throws SQLException {
        // Each trace is guarded by its level flag, so when tracing is off no argument array is
        // built and no String.valueOf conversion is done.
        if (logger.INFORMATION_ENABLED) logger.trace(534, this, "getLong", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        // The local is assigned only inside the try block. Every catch branch rethrows, so the
        // compiler can prove that the value is set before it is used after the lock.
        long value;
        // Every delegated call on this wrapper locks the shared ManagedConnectionImpl, so calls
        // from all statements on one connection run one at a time. checkStatus runs inside the
        // lock, so the status it checks cannot change before the wrapped call is made.
        synchronized (managedConnectionImpl) {
            // checkStatus sits outside the try block. Anything it throws reaches the caller
            // without the connection ID step, the error log or errorOccurred.
            checkStatus();

            try {
                // The debug trace names the wrapped statement and the method called on it. It is
                // separate from the information-level entry trace above.
                if (logger.DEBUG_ENABLED) logger.trace(542, this, "getLong", 30, 102, wrappedCallableStatement, "getLong", new Object[]{"param0=", String.valueOf(parameterIndex)});

                // A column index outside the statement's parameter range is not checked here. The
                // driver rejects it, and its SQLException is handled below.
                value = wrappedCallableStatement.getLong(parameterIndex);

                if (logger.DEBUG_ENABLED) logger.trace(545, this, "getLong", 30, 103, wrappedCallableStatement, "getLong", String.valueOf(value));
            } catch (SQLException e) {
                // The exception returned here replaces the caught one. The same object is then
                // logged, passed to errorOccurred and rethrown, so all three carry the connection
                // ID.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(548, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(552, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(556, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // The exit trace runs after the lock is released, so logging never lengthens the time the
        // connection is held. This trace is reached only when the call succeeded, because every
        // catch branch rethrows.
        if (logger.INFORMATION_ENABLED) logger.trace(563, this, "getLong", 20, 101, String.valueOf(value));

        return value;
    }

    /**
     * The by-name variant follows the same order. A null or unknown parameterName is passed to the
     * driver as it is, and any SQLException it raises is handled like any other.
     */
    public long getLong(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(568, this, "getLong", 20, 100, new Object[]{"param0=", parameterName});

        long value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(576, this, "getLong", 30, 102, wrappedCallableStatement, "getLong", new Object[]{"param0=", parameterName});

                // The name is passed through without case folding or validation.
                value = wrappedCallableStatement.getLong(parameterName);

                if (logger.DEBUG_ENABLED) logger.trace(579, this, "getLong", 30, 103, wrappedCallableStatement, "getLong", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(582, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(586, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(590, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(597, this, "getLong", 20, 101, String.valueOf(value));

        return value;
    }

    public float getFloat(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(602, this, "getFloat", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        float value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(610, this, "getFloat", 30, 102, wrappedCallableStatement, "getFloat", new Object[]{"param0=", String.valueOf(parameterIndex)});

                value = wrappedCallableStatement.getFloat(parameterIndex);

                // For a float, String.valueOf gives text such as "1.5", "NaN" or "Infinity", so
                // special values stay readable in the trace.
                if (logger.DEBUG_ENABLED) logger.trace(613, this, "getFloat", 30, 103, wrappedCallableStatement, "getFloat", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(616, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(620, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(624, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(631, this, "getFloat", 20, 101, String.valueOf(value));

        return value;
    }

    public float getFloat(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(636, this, "getFloat", 20, 100, new Object[]{"param0=", parameterName});

        float value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(644, this, "getFloat", 30, 102, wrappedCallableStatement, "getFloat", new Object[]{"param0=", parameterName});

                value = wrappedCallableStatement.getFloat(parameterName);

                if (logger.DEBUG_ENABLED) logger.trace(647, this, "getFloat", 30, 103, wrappedCallableStatement, "getFloat", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(650, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(654, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(658, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(665, this, "getFloat", 20, 101, String.valueOf(value));

        return value;
    }

    public double getDouble(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(670, this, "getDouble", 20, 100, new Object[]{"param0=", parameterName});

        double value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(678, this, "getDouble", 30, 102, wrappedCallableStatement, "getDouble", new Object[]{"param0=", parameterName});

                value = wrappedCallableStatement.getDouble(parameterName);

                // A double that is SQL NULL comes back from the driver as 0.0. The wrapper does
                // not call wasNull, so callers must do that themselves.
                if (logger.DEBUG_ENABLED) logger.trace(681, this, "getDouble", 30, 103, wrappedCallableStatement, "getDouble", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(684, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(688, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(692, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(699, this, "getDouble", 20, 101, String.valueOf(value));

        return value;
    }

    public double getDouble(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(704, this, "getDouble", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        double value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(712, this, "getDouble", 30, 102, wrappedCallableStatement, "getDouble", new Object[]{"param0=", String.valueOf(parameterIndex)});

                value = wrappedCallableStatement.getDouble(parameterIndex);

                if (logger.DEBUG_ENABLED) logger.trace(715, this, "getDouble", 30, 103, wrappedCallableStatement, "getDouble", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(718, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(722, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(726, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(733, this, "getDouble", 20, 101, String.valueOf(value));

        return value;
    }

    public byte[] getBytes(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(738, this, "getBytes", 20, 100, new Object[]{"param0=", parameterName});

        byte[] value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(746, this, "getBytes", 30, 102, wrappedCallableStatement, "getBytes", new Object[]{"param0=", parameterName});

                value = wrappedCallableStatement.getBytes(parameterName);

                // The array itself is passed to the trace rather than a String, so how it is shown
                // is left to the Logger. A null result from an SQL NULL is traced and returned as
                // null.
                if (logger.DEBUG_ENABLED) logger.trace(749, this, "getBytes", 30, 103, wrappedCallableStatement, "getBytes", value);
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(752, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(756, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(760, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(767, this, "getBytes", 20, 101, value);

        // The driver's array is returned without a copy, so the caller shares it with whatever the
        // driver holds.
        return value;
    }

    public byte[] getBytes(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(772, this, "getBytes", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        byte[] value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(780, this, "getBytes", 30, 102, wrappedCallableStatement, "getBytes", new Object[]{"param0=", String.valueOf(parameterIndex)});

                value = wrappedCallableStatement.getBytes(parameterIndex);

                // Same trace shape as the by-name getBytes. Only the parameter key differs.
                if (logger.DEBUG_ENABLED) logger.trace(783, this, "getBytes", 30, 103, wrappedCallableStatement, "getBytes", value);
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(786, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(790, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(794, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(801, this, "getBytes", 20, 101, value);

        return value;
    }

    public URL getURL(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(806, this, "getURL", 20, 100, new Object[]{"param0=", parameterName});

        URL value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(814, this, "getURL", 30, 102, wrappedCallableStatement, "getURL", new Object[]{"param0=", parameterName});

                value = wrappedCallableStatement.getURL(parameterName);

                // A URL result is traced as an object. It may be null when the parameter is SQL
                // NULL.
                if (logger.DEBUG_ENABLED) logger.trace(817, this, "getURL", 30, 103, wrappedCallableStatement, "getURL", value);
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(820, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(824, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(828, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // The exit trace receives the same reference that is returned.
        if (logger.INFORMATION_ENABLED) logger.trace(835, this, "getURL", 20, 101, value);

        return value;
    }

    public URL getURL(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(840, this, "getURL", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        URL value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(848, this, "getURL", 30, 102, wrappedCallableStatement, "getURL", new Object[]{"param0=", String.valueOf(parameterIndex)});

                value = wrappedCallableStatement.getURL(parameterIndex);

                if (logger.DEBUG_ENABLED) logger.trace(851, this, "getURL", 30, 103, wrappedCallableStatement, "getURL", value);
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(854, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(858, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(862, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(869, this, "getURL", 20, 101, value);

        return value;
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
        // Setters trace both the parameter name and the value, so the value is rendered as text
        // even when only the information level is on.
        if (logger.INFORMATION_ENABLED) logger.trace(874, this, "setBoolean", 20, 100, new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(881, this, "setBoolean", 30, 102, wrappedCallableStatement, "setBoolean", new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

                // The value is bound on the wrapped statement immediately. The wrapper keeps no
                // copy of it.
                wrappedCallableStatement.setBoolean(parameterName, x);

                // This trace has no result argument because the call returns nothing.
                if (logger.DEBUG_ENABLED) logger.trace(884, this, "setBoolean", 30, 103, wrappedCallableStatement, "setBoolean");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(887, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(891, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(895, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // The exit trace carries no value and marks only a successful return.
        if (logger.INFORMATION_ENABLED) logger.trace(902, this, "setBoolean", 20, 101);
    }

    public void setByte(String parameterName, byte x) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(906, this, "setByte", 20, 100, new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(913, this, "setByte", 30, 102, wrappedCallableStatement, "setByte", new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

                // A byte is widened to its signed decimal form by String.valueOf for the traces.
                wrappedCallableStatement.setByte(parameterName, x);

                if (logger.DEBUG_ENABLED) logger.trace(916, this, "setByte", 30, 103, wrappedCallableStatement, "setByte");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(919, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(923, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(927, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(934, this, "setByte", 20, 101);
    }

    public void setShort(String parameterName, short x) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(938, this, "setShort", 20, 100, new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(945, this, "setShort", 30, 102, wrappedCallableStatement, "setShort", new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

                // A short is passed through unchanged. The driver applies any conversion to the
                // SQL type.
                wrappedCallableStatement.setShort(parameterName, x);

                if (logger.DEBUG_ENABLED) logger.trace(948, this, "setShort", 30, 103, wrappedCallableStatement, "setShort");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(951, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(955, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(959, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(966, this, "setShort", 20, 101);
    }

    public void setInt(String parameterName, int x) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(970, this, "setInt", 20, 100, new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(977, this, "setInt", 30, 102, wrappedCallableStatement, "setInt", new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

                // An int value may be out of range for the procedure's declared parameter type.
                // Only the driver can detect that, and its error takes the SQLException branch
                // below.
                wrappedCallableStatement.setInt(parameterName, x);

                if (logger.DEBUG_ENABLED) logger.trace(980, this, "setInt", 30, 103, wrappedCallableStatement, "setInt");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(983, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(987, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(991, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // As in the other setters, the exit trace is reached only after the lock is released and
        // the call has succeeded.
        if (logger.INFORMATION_ENABLED) logger.trace(998, this, "setInt", 20, 101);
    }
}
