package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

// Forwards parameter setters to the wrapped CallableStatement while holding the managed
// connection's lock, tracing each call and reporting failures to the connection.
public class CallableStatementImpl implements CallableStatement, AutoClosable, StatementExt {
    /**
     * Connection this statement belongs to; every setter locks on it, so calls from different
     * statements of one connection never reach the driver at the same time.
     */
    protected ManagedConnectionImpl managedConnectionImpl;

    /**
     * Driver statement that every setter forwards to, only while the connection lock is held and
     * after checkStatus has passed.
     */
    protected CallableStatement wrappedCallableStatement;

    /**
     * Its INFORMATION_ENABLED, DEBUG_ENABLED and ERROR_ENABLED flags are read on every call, so
     * the trace arrays are built only when that level is on.
     */
    protected Logger logger;

    /**
     * Forwards setString unchanged; a null value is passed through to the driver as given, and the
     * trace writes it as it is.
     */
    public void setString(int parameterIndex, String value) throws SQLException {
        // Entry trace is written before the lock is taken, so it appears even when the call then
        // blocks waiting on another thread holding the connection.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3587, this, "setString", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
        }

        // The status check and the driver call share one lock; releasing it between them would let
        // another thread change the connection's state after the check has passed.
        synchronized (managedConnectionImpl) {
            // Runs before the try, so a failure it throws goes straight to the caller without
            // being logged here or passed to errorOccurred.
            checkStatus();

            try {
                // Debug traces around the driver call record the wrapped statement itself, so
                // entry and exit lines can be matched to the driver object.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3594, this, "setString", 30, 102,
                            wrappedCallableStatement, "setString",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
                }

                // Arguments reach the driver unchanged; this class does no range or null checking
                // of its own.
                wrappedCallableStatement.setString(parameterIndex, value);

                // Written only when the driver call returns normally; an exception skips it and
                // goes to the catch blocks below.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3597, this, "setString", 30, 103,
                            wrappedCallableStatement, "setString");
                }
            } catch (SQLException e) {
                // Only SQLException is replaced by this copy; what is logged, reported and
                // rethrown is the replacement, not the driver's original.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3600, this, "setString", 0, e);
                }

                // The connection is told of the failure while the lock is still held, before the
                // exception leaves this method.
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3604, this, "setString", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3608, this, "setString", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        // Exit trace is written outside the lock and only on success, since every catch block
        // rethrows.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3615, this, "setString", 20, 101);
        }
    }

    /**
     * Same lock, check, forward and report sequence as setString. The stream and length go to the
     * driver unchanged; the trace records the stream object, not its contents.
     */
    public void setAsciiStream(int parameterIndex, InputStream stream, int length) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3619, this, "setAsciiStream", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", stream, ", param2=",
                                  String.valueOf(length)});
        }

        // The lock is held for the whole driver call; with a stream this may mean reading input,
        // during which other calls on this connection wait.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3626, this, "setAsciiStream", 30, 102,
                            wrappedCallableStatement, "setAsciiStream",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", stream,
                                          ", param2=", String.valueOf(length)});
                }

                wrappedCallableStatement.setAsciiStream(parameterIndex, stream, length);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3629, this, "setAsciiStream", 30, 103,
                            wrappedCallableStatement, "setAsciiStream");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3632, this, "setAsciiStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3636, this, "setAsciiStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3640, this, "setAsciiStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3647, this, "setAsciiStream", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the reader and length are passed to the driver unchanged, and
     * only the reader object is traced.
     */
    public void setCharacterStream(int parameterIndex, Reader reader, int length)
            throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3651, this, "setCharacterStream", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", reader, ", param2=",
                                  String.valueOf(length)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3658, this, "setCharacterStream", 30, 102,
                            wrappedCallableStatement, "setCharacterStream",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", reader,
                                          ", param2=", String.valueOf(length)});
                }

                // Stream and reader setters are forwarded under the lock like the others, so
                // callers never reach the driver without checkStatus having run.
                wrappedCallableStatement.setCharacterStream(parameterIndex, reader, length);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3661, this, "setCharacterStream", 30, 103,
                            wrappedCallableStatement, "setCharacterStream");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3664, this, "setCharacterStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3668, this, "setCharacterStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3672, this, "setCharacterStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3679, this, "setCharacterStream", 20, 101);
        }
    }

    /**
     * Forwards setNull unchanged; sqlType is traced as its number, and no check is made here on
     * what that number may be.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3683, this, "setNull", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=",
                                  String.valueOf(sqlType)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3690, this, "setNull", 30, 102,
                            wrappedCallableStatement, "setNull", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(sqlType)});
                }

                wrappedCallableStatement.setNull(parameterIndex, sqlType);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3693, this, "setNull", 30, 103,
                            wrappedCallableStatement, "setNull");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3696, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3700, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3704, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3711, this, "setNull", 20, 101);
        }
    }

    /**
     * Variant of setNull that also passes typeName; a null typeName is forwarded and traced as it
     * is.
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3715, this, "setNull", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=",
                                  String.valueOf(sqlType), ", param2=", typeName});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3722, this, "setNull", 30, 102,
                            wrappedCallableStatement, "setNull", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(sqlType),
                            ", param2=", typeName});
                }

                wrappedCallableStatement.setNull(parameterIndex, sqlType, typeName);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3725, this, "setNull", 30, 103,
                            wrappedCallableStatement, "setNull");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3728, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3732, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3736, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3743, this, "setNull", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the BigDecimal is forwarded as given, with no scale or precision
     * change here.
     */
    public void setBigDecimal(int parameterIndex, BigDecimal value) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3747, this, "setBigDecimal", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3754, this, "setBigDecimal", 30, 102,
                            wrappedCallableStatement, "setBigDecimal",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
                }

                wrappedCallableStatement.setBigDecimal(parameterIndex, value);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3757, this, "setBigDecimal", 30, 103,
                            wrappedCallableStatement, "setBigDecimal");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3760, this, "setBigDecimal", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3764, this, "setBigDecimal", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3768, this, "setBigDecimal", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3775, this, "setBigDecimal", 20, 101);
        }
    }

    /**
     * Forwards setTimestamp without a calendar, leaving the time zone handling to the driver.
     */
    public void setTimestamp(int parameterIndex, Timestamp value) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3779, this, "setTimestamp", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3786, this, "setTimestamp", 30, 102,
                            wrappedCallableStatement, "setTimestamp", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", value});
                }

                wrappedCallableStatement.setTimestamp(parameterIndex, value);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3789, this, "setTimestamp", 30, 103,
                            wrappedCallableStatement, "setTimestamp");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3792, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3796, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3800, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3807, this, "setTimestamp", 20, 101);
        }
    }

    /**
     * Calendar variant of setTimestamp; the calendar object is forwarded and traced as given.
     */
    public void setTimestamp(int parameterIndex, Timestamp value, Calendar calendar)
            throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3811, this, "setTimestamp", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value, ", param2=",
                                  calendar});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3818, this, "setTimestamp", 30, 102,
                            wrappedCallableStatement, "setTimestamp",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value,
                                          ", param2=", calendar});
                }

                wrappedCallableStatement.setTimestamp(parameterIndex, value, calendar);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3821, this, "setTimestamp", 30, 103,
                            wrappedCallableStatement, "setTimestamp");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3824, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3828, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3832, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3839, this, "setTimestamp", 20, 101);
        }
    }

    /**
     * Same sequence as the other stream setters; the stream and length are forwarded unchanged.
     */
    public void setUnicodeStream(int parameterIndex, InputStream stream, int length) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3843, this, "setUnicodeStream", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", stream, ", param2=",
                                  String.valueOf(length)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3850, this, "setUnicodeStream", 30, 102,
                            wrappedCallableStatement, "setUnicodeStream",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", stream,
                                          ", param2=", String.valueOf(length)});
                }

                wrappedCallableStatement.setUnicodeStream(parameterIndex, stream, length);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3853, this, "setUnicodeStream", 30, 103,
                            wrappedCallableStatement, "setUnicodeStream");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3856, this, "setUnicodeStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3860, this, "setUnicodeStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3864, this, "setUnicodeStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3871, this, "setUnicodeStream", 20, 101);
        }
    }

    /**
     * Takes no arguments, so both entry traces carry only the method name; it is still checked,
     * locked and reported like the setters.
     */
    public void clearParameters() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3875, this, "clearParameters", 20, 100);
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3881, this, "clearParameters", 30, 102,
                            wrappedCallableStatement, "clearParameters");
                }

                // Clears parameters only on the wrapped driver statement; this class holds none of
                // its own.
                wrappedCallableStatement.clearParameters();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3883, this, "clearParameters", 30, 103,
                            wrappedCallableStatement, "clearParameters");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3886, this, "clearParameters", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3890, this, "clearParameters", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3894, this, "clearParameters", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3901, this, "clearParameters", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the Ref object is forwarded and traced as given.
     */
    public void setRef(int parameterIndex, Ref ref) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3905, this, "setRef", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", ref});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3912, this, "setRef", 30, 102,
                            wrappedCallableStatement, "setRef", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", ref});
                }

                wrappedCallableStatement.setRef(parameterIndex, ref);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3915, this, "setRef", 30, 103,
                            wrappedCallableStatement, "setRef");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3918, this, "setRef", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3922, this, "setRef", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3926, this, "setRef", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3933, this, "setRef", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the Blob object is passed through to the driver as given, and
     * only the object is traced.
     */
    public void setBlob(int parameterIndex, Blob blob) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3937, this, "setBlob", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", blob});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3944, this, "setBlob", 30, 102,
                            wrappedCallableStatement, "setBlob", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", blob});
                }

                wrappedCallableStatement.setBlob(parameterIndex, blob);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3947, this, "setBlob", 30, 103,
                            wrappedCallableStatement, "setBlob");
                }
            } catch (SQLException e) {
                // As in every setter, the copy made by the connection is the one logged and
                // rethrown.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3950, this, "setBlob", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3954, this, "setBlob", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3958, this, "setBlob", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3965, this, "setBlob", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the Clob object is passed through to the driver as given, and
     * only the object is traced.
     */
    public void setClob(int parameterIndex, Clob clob) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3969, this, "setClob", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", clob});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3976, this, "setClob", 30, 102,
                            wrappedCallableStatement, "setClob", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", clob});
                }

                wrappedCallableStatement.setClob(parameterIndex, clob);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3979, this, "setClob", 30, 103,
                            wrappedCallableStatement, "setClob");
                }
            } catch (SQLException e) {
                // As in every setter, errorOccurred runs for all three kinds of failure, so the
                // connection sees every failed driver call.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3982, this, "setClob", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3986, this, "setClob", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3990, this, "setClob", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3997, this, "setClob", 20, 101);
        }
    }

}
