package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

/*
 * Wraps a JDBC result set. Each accessor delegates to the wrapped result set, with status
 * checks, logging and error handling around the call.
 */
public class ResultSetImpl implements ResultSet, AutoClosable, StatementExt {
    protected ManagedConnectionImpl managedConnectionImpl;

    protected ConnectionImpl connectionImpl;

    protected Logger logger;

    protected ResultSet wrappedResultSet;

    /**
     * Must be called right after a getter on the same row, as JDBC defines it; because each call
     * goes straight to the wrapped result set, the answer refers to the last getter passed through
     * this wrapper or made on the wrapped result set directly.
     */
    public boolean wasNull() throws SQLException {
        // Each trace or log call sits behind its level flag, so with that level off neither the
        // argument arrays nor the String.valueOf conversions are built.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1608, this, "wasNull", 20, 100);
        }
        boolean returnValue;
        // Every accessor holds the managed connection's monitor across the status check, the
        // wrapped call and the cleanup, so calls from different threads on any object sharing that
        // managed connection run one at a time and the current-statement marker cannot be
        // overwritten mid-call.
        synchronized (managedConnectionImpl) {
            // The status check runs inside the lock and before the try block, so an exception it
            // throws is not routed to errorOccurred and the current-statement marker is not
            // touched.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1616, this, "wasNull", 30, 102,
                        wrappedResultSet, "wasNull");
                }
                // Marks this result set as the connection's current statement for the duration of
                // the wrapped call; the finally block always resets it to null, so the marker
                // never outlives a single call, whether it returns or throws.
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.wasNull();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1619, this, "wasNull", 30, 103,
                        wrappedResultSet, "wasNull", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                // SQL exceptions are replaced by the version carrying the connection ID before
                // logging, reporting and rethrowing, so the log, errorOccurred and the caller all
                // see the same exception object.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1622, this, "wasNull", 0, e);
                }
                // The error is reported before it is rethrown; runtime exceptions and errors are
                // reported too, without the connection ID, so every failure of the wrapped call
                // reaches errorOccurred.
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1626, this, "wasNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1630, this, "wasNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                // Cleared in finally so that a failed call, including one ending in an Error,
                // leaves no stale current statement on the connection.
                connectionImpl.setCurrentStatement(null);
            }
        }
        // The exit trace runs only after the lock is released and only on a normal return; a
        // thrown exception skips it and is logged by the catch blocks instead.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1639, this, "wasNull", 20, 101,
                String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Reads a column by label as a BigDecimal with the full scale the driver returns; a SQL NULL
     * comes back as whatever the wrapped result set returns, unchanged.
     */
    public BigDecimal getBigDecimal(String param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1644, this, "getBigDecimal", 20, 100, new Object[] {
                "param0=", param0 });
        }
        BigDecimal returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1653, this, "getBigDecimal", 30, 102,
                        wrappedResultSet, "getBigDecimal", new Object[] { "param0=", param0 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getBigDecimal(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1657, this, "getBigDecimal", 30, 103,
                        wrappedResultSet, "getBigDecimal", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1660, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1664, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1668, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1677, this, "getBigDecimal", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Deprecated JDBC form that also takes a scale; the scale is passed through unchecked, so any
     * range rule for it is left to the wrapped driver.
     */
    public BigDecimal getBigDecimal(String param0, int param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1682, this, "getBigDecimal", 20, 100, new Object[] {
                "param0=", param0, ", param1=", String.valueOf(param1) });
        }
        BigDecimal returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1691, this, "getBigDecimal", 30, 102,
                        wrappedResultSet, "getBigDecimal", new Object[] { "param0=", param0,
                            ", param1=", String.valueOf(param1) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getBigDecimal(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1695, this, "getBigDecimal", 30, 103,
                        wrappedResultSet, "getBigDecimal", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1698, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1702, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1706, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1715, this, "getBigDecimal", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Column-index form of the deprecated scaled getter; the index and scale both go to the
     * wrapped result set unchanged, so index rules such as starting at 1 are enforced there.
     */
    public BigDecimal getBigDecimal(int param0, int param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1720, this, "getBigDecimal", 20, 100, new Object[] {
                "param0=", String.valueOf(param0), ", param1=", String.valueOf(param1) });
        }
        BigDecimal returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1729, this, "getBigDecimal", 30, 102,
                        wrappedResultSet, "getBigDecimal", new Object[] { "param0=",
                            String.valueOf(param0), ", param1=", String.valueOf(param1) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getBigDecimal(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1733, this, "getBigDecimal", 30, 103,
                        wrappedResultSet, "getBigDecimal", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1736, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1740, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1744, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1753, this, "getBigDecimal", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Column-index form; the index is not checked here, so an out-of-range index surfaces as the
     * wrapped driver's SQLException, which then gains the connection ID.
     */
    public BigDecimal getBigDecimal(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1758, this, "getBigDecimal", 20, 100, new Object[] {
                "param0=", String.valueOf(param0) });
        }
        BigDecimal returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1767, this, "getBigDecimal", 30, 102,
                        wrappedResultSet, "getBigDecimal", new Object[] { "param0=",
                            String.valueOf(param0) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getBigDecimal(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1771, this, "getBigDecimal", 30, 103,
                        wrappedResultSet, "getBigDecimal", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1774, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1778, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1782, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1791, this, "getBigDecimal", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Reads a column by index as a Timestamp; the returned object comes straight from the wrapped
     * result set and is logged before it is returned.
     */
    public Timestamp getTimestamp(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1796, this, "getTimestamp", 20, 100, new Object[] {
                "param0=", String.valueOf(param0) });
        }
        Timestamp returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1805, this, "getTimestamp", 30, 102,
                        wrappedResultSet, "getTimestamp", new Object[] { "param0=",
                            String.valueOf(param0) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getTimestamp(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1809, this, "getTimestamp", 30, 103,
                        wrappedResultSet, "getTimestamp", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1812, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1816, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1820, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1829, this, "getTimestamp", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * The Calendar is handed to the wrapped result set as is, so how it sets the time zone, and
     * what a null Calendar does, is up to the driver.
     */
    public Timestamp getTimestamp(int param0, Calendar param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1834, this, "getTimestamp", 20, 100, new Object[] {
                "param0=", String.valueOf(param0), ", param1=", param1 });
        }
        Timestamp returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1843, this, "getTimestamp", 30, 102,
                        wrappedResultSet, "getTimestamp", new Object[] { "param0=",
                            String.valueOf(param0), ", param1=", param1 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getTimestamp(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1847, this, "getTimestamp", 30, 103,
                        wrappedResultSet, "getTimestamp", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1850, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1854, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1858, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1867, this, "getTimestamp", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Column-label form with a Calendar; apart from the arguments it follows the same lock, status
     * check and error reporting as every other accessor.
     */
    public Timestamp getTimestamp(String param0, Calendar param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1872, this, "getTimestamp", 20, 100, new Object[] {
                "param0=", param0, ", param1=", param1 });
        }
        Timestamp returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1881, this, "getTimestamp", 30, 102,
                        wrappedResultSet, "getTimestamp", new Object[] { "param0=", param0,
                            ", param1=", param1 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getTimestamp(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1885, this, "getTimestamp", 30, 103,
                        wrappedResultSet, "getTimestamp", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1888, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1892, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1896, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1905, this, "getTimestamp", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Column-label form without a Calendar; the driver's default time zone rules apply.
     */
    public Timestamp getTimestamp(String param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1910, this, "getTimestamp", 20, 100, new Object[] {
                "param0=", param0 });
        }
        Timestamp returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1919, this, "getTimestamp", 30, 102,
                        wrappedResultSet, "getTimestamp", new Object[] { "param0=", param0 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getTimestamp(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1923, this, "getTimestamp", 30, 103,
                        wrappedResultSet, "getTimestamp", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1926, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1930, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1934, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1943, this, "getTimestamp", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Returns the wrapped result set's stream directly, without wrapping it; reads on that stream
     * happen after this method has released the lock and cleared the current statement, so they do
     * not go through the status check or error reporting.
     */
    public InputStream getAsciiStream(String param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1948, this, "getAsciiStream", 20, 100, new Object[] {
                "param0=", param0 });
        }
        InputStream returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1957, this, "getAsciiStream", 30, 102,
                        wrappedResultSet, "getAsciiStream", new Object[] {
                            "param0=", param0 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getAsciiStream(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1961, this, "getAsciiStream", 30, 103,
                        wrappedResultSet, "getAsciiStream", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1964, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1968, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1972, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1981, this, "getAsciiStream", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Column-index form of getAsciiStream; the same rule holds that the returned stream is read
     * outside the lock.
     */
    public InputStream getAsciiStream(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1986, this, "getAsciiStream", 20, 100,
                new Object[] { "param0=", String.valueOf(param0) });
        }
        InputStream returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1995, this, "getAsciiStream", 30, 102,
                        wrappedResultSet, "getAsciiStream", new Object[] {
                            "param0=", String.valueOf(param0) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getAsciiStream(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1999, this, "getAsciiStream", 30, 103,
                        wrappedResultSet, "getAsciiStream", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2002, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2006, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2010, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2019, this, "getAsciiStream", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Deprecated JDBC accessor passed straight through; the stream is returned unwrapped and is
     * read outside the lock, as with getAsciiStream.
     */
    public InputStream getUnicodeStream(String param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2024, this, "getUnicodeStream", 20, 100,
                new Object[] { "param0=", param0 });
        }
        InputStream returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2033, this, "getUnicodeStream", 30, 102,
                        wrappedResultSet, "getUnicodeStream", new Object[] {
                            "param0=", param0 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getUnicodeStream(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2037, this, "getUnicodeStream", 30, 103,
                        wrappedResultSet, "getUnicodeStream", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2040, this, "getUnicodeStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2044, this, "getUnicodeStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2048, this, "getUnicodeStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2057, this, "getUnicodeStream", 20, 101, returnValue);
        }
        return returnValue;
    }
}
