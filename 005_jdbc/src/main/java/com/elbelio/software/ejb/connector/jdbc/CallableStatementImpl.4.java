package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Getter methods that forward calls to the wrapped statement, with logging and error handling.
 */
public class CallableStatementImpl implements CallableStatement, AutoClosable, StatementExt {
	/**
	 * This field is shared by every getter as its lock and as the source of connection IDs for
	 * exceptions. It must be set before any getter runs and must not be replaced while calls are
	 * in progress, or two threads could lock on different objects.
	 */
	protected ManagedConnectionImpl managedConnectionImpl;
    protected Logger logger;
    /**
     * All reads are delegated to this statement. This class adds locking, status checks, tracing
     * and error reporting, but never changes the values passed through.
     */
    protected CallableStatement wrappedCallableStatement;

    /**
     * The Calendar is handed to the driver untouched and is only used to build the date. A null
     * Calendar is passed on as null, and its effect is up to the driver.
     */
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        // Each trace call sits behind its level flag so the argument array and String.valueOf
        // conversions are built only when that level is on. Entry and exit traces use the
        // information level. The calls to the wrapped statement are traced at debug level.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1466, this, "getDate", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", cal});
        }
        Date rc1059;
        // The lock is the managed connection, not this statement, so every wrapper sharing that
        // physical connection is serialized against this call. The status check and the driver
        // call run under one lock, so no other thread can close or fail the connection between
        // them.
        synchronized (managedConnectionImpl) {
            // This runs before the try block, so an exception thrown here skips the catch
            // handlers. It does not go through errorOccurred and gets no connection ID added here.
            checkStatus();
            try {
                // The debug pair brackets only the wrapped call. The time between these two
                // entries is therefore spent in the driver, apart from the time spent waiting for
                // the connection lock.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1474, this, "getDate", 30, 102, wrappedCallableStatement, "getDate", new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", cal});
                }
                // The value comes back exactly as the driver returns it. A SQL NULL arrives as
                // null, and wasNull on this wrapper reports it.
                rc1059 = wrappedCallableStatement.getDate(parameterIndex, cal); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1477, this, "getDate", 30, 103, wrappedCallableStatement, "getDate", rc1059); 
                }
            } catch (SQLException se) {
                // Callers receive the copy carrying the connection ID, not the driver's exception.
                // The same copy goes to errorOccurred, so the log, the listener and the caller all
                // see one object.
                SQLException se1059 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1480, this, "getDate", 0, se1059);
                }
                // The failure is reported before the rethrow, still inside the lock. Any
                // connection state that errorOccurred changes is therefore in place before another
                // thread can get into checkStatus.
                errorOccurred(se1059);
                throw se1059;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1484, this, "getDate", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1488, this, "getDate", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        // The exit trace runs only when the driver call returned. On any exception the throw
        // leaves the method first, so a missing exit entry in the trace marks a failed call.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1495, this, "getDate", 20, 101, rc1059);
        }
        return rc1059;

    }

    /**
     * This is the same pattern as the index form: lock, check status, delegate, and translate
     * failures. Only the lookup key and the traced arguments differ.
     */
    public Date getDate(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1500, this, "getDate", 20, 100, new Object[] {"param0=", parameterName});
        }
        Date rc1064;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1508, this, "getDate", 30, 102, wrappedCallableStatement, "getDate", new Object[] {"param0=", parameterName});
                }
                rc1064 = wrappedCallableStatement.getDate(parameterName); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1511, this, "getDate", 30, 103, wrappedCallableStatement, "getDate", rc1064); 
                }
            } catch (SQLException se) {
                SQLException se1064 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1514, this, "getDate", 0, se1064);
                }
                errorOccurred(se1064);
                throw se1064;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1518, this, "getDate", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1522, this, "getDate", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1529, this, "getDate", 20, 101, rc1064);
        }
        return rc1064;
    }

    public Date getDate(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1534, this, "getDate", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex)});
        }
        Date rc1068;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1542, this, "getDate", 30, 102, wrappedCallableStatement, "getDate", new Object[] {"param0=", String.valueOf(parameterIndex)});
                }
                rc1068 = wrappedCallableStatement.getDate(parameterIndex); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1545, this, "getDate", 30, 103, wrappedCallableStatement, "getDate", rc1068); 
                }
            } catch (SQLException se) {
                SQLException se1068 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1548, this, "getDate", 0, se1068);
                }
                errorOccurred(se1068);
                throw se1068;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1552, this, "getDate", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1556, this, "getDate", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1563, this, "getDate", 20, 101, rc1068);
        }
        return rc1068;
    }

    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1568, this, "getDate", 20, 100, new Object[] {"param0=", parameterName, ", param1=", cal});
        }
        Date rc1072;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1576, this, "getDate", 30, 102, wrappedCallableStatement, "getDate", new Object[] {"param0=", parameterName, ", param1=", cal});
                }
                rc1072 = wrappedCallableStatement.getDate(parameterName, cal); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1579, this, "getDate", 30, 103, wrappedCallableStatement, "getDate", rc1072); 
                }
            } catch (SQLException se) {
                SQLException se1072 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1582, this, "getDate", 0, se1072);
                }
                errorOccurred(se1072);
                throw se1072;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1586, this, "getDate", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1590, this, "getDate", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1597, this, "getDate", 20, 101, rc1072);
        }
        return rc1072;
    }

    /**
     * wasNull reports on the last value read from this statement. Each call takes the lock
     * separately, so another thread using the same statement between a getter and this call
     * changes what is reported. Callers that share a statement must pair the two calls under their
     * own ordering.
     */
    public boolean wasNull() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1602, this, "wasNull", 20, 100);
        }
        boolean rc1076;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1609, this, "wasNull", 30, 102, wrappedCallableStatement, "wasNull");
                }
                rc1076 = wrappedCallableStatement.wasNull(); 
                if (logger.DEBUG_ENABLED) {
                    // The primitive result is turned into a String before logging so that it
                    // matches the Object parameter the trace calls take for results.
                    logger.trace(1611, this, "wasNull", 30, 103, wrappedCallableStatement, "wasNull", String.valueOf(rc1076)); 
                }
            } catch (SQLException se) {
                SQLException se1076 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1614, this, "wasNull", 0, se1076);
                }
                errorOccurred(se1076);
                throw se1076;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1618, this, "wasNull", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1622, this, "wasNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1629, this, "wasNull", 20, 101, String.valueOf(rc1076));
        }
        return rc1076;
    }

    /**
     * This overload is deprecated in JDBC, and the annotation silences the warning raised by
     * delegating to it. The scale is passed on unchanged, so rounding and any range check are left
     * to the driver.
     */
    @SuppressWarnings("deprecation")
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1634, this, "getBigDecimal", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(scale)});
        }
        BigDecimal rc1080;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1642, this, "getBigDecimal", 30, 102, wrappedCallableStatement, "getBigDecimal", new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(scale)});
                }
                // A negative or oversized scale is not checked here. Whatever the driver throws
                // for it goes through the same handlers as any other failure.
                rc1080 = wrappedCallableStatement.getBigDecimal(parameterIndex, scale); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1645, this, "getBigDecimal", 30, 103, wrappedCallableStatement, "getBigDecimal", rc1080); 
                }
            } catch (SQLException se) {
                SQLException se1080 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1648, this, "getBigDecimal", 0, se1080);
                }
                errorOccurred(se1080);
                throw se1080;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1652, this, "getBigDecimal", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1656, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1663, this, "getBigDecimal", 20, 101, rc1080);
        }
        return rc1080;
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1668, this, "getBigDecimal", 20, 100, new Object[] {"param0=", parameterName});
        }
        BigDecimal rc1084;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1676, this, "getBigDecimal", 30, 102, wrappedCallableStatement, "getBigDecimal", new Object[] {"param0=", parameterName});
                }
                rc1084 = wrappedCallableStatement.getBigDecimal(parameterName); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1679, this, "getBigDecimal", 30, 103, wrappedCallableStatement, "getBigDecimal", rc1084); 
                }
            } catch (SQLException se) {
                SQLException se1084 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1682, this, "getBigDecimal", 0, se1084);
                }
                errorOccurred(se1084);
                throw se1084;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1686, this, "getBigDecimal", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1690, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1697, this, "getBigDecimal", 20, 101, rc1084);
        }
        return rc1084;
    }

    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1702, this, "getBigDecimal", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex)});
        }
        BigDecimal rc1088;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1710, this, "getBigDecimal", 30, 102, wrappedCallableStatement, "getBigDecimal", new Object[] {"param0=", String.valueOf(parameterIndex)});
                }
                rc1088 = wrappedCallableStatement.getBigDecimal(parameterIndex); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1713, this, "getBigDecimal", 30, 103, wrappedCallableStatement, "getBigDecimal", rc1088); 
                }
            } catch (SQLException se) {
                SQLException se1088 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1716, this, "getBigDecimal", 0, se1088);
                }
                errorOccurred(se1088);
                throw se1088;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1720, this, "getBigDecimal", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1724, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1731, this, "getBigDecimal", 20, 101, rc1088);
        }
        return rc1088;
    }

    /**
     * The Timestamp, including its nanoseconds, comes back from the driver without any conversion
     * in this class.
     */
    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1736, this, "getTimestamp", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex)});
        }
        Timestamp rc1092;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1744, this, "getTimestamp", 30, 102, wrappedCallableStatement, "getTimestamp", new Object[] {"param0=", String.valueOf(parameterIndex)});
                }
                rc1092 = wrappedCallableStatement.getTimestamp(parameterIndex); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1747, this, "getTimestamp", 30, 103, wrappedCallableStatement, "getTimestamp", rc1092); 
                }
            } catch (SQLException se) {
                SQLException se1092 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1750, this, "getTimestamp", 0, se1092);
                }
                errorOccurred(se1092);
                throw se1092;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1754, this, "getTimestamp", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1758, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1765, this, "getTimestamp", 20, 101, rc1092);
        }
        return rc1092;
    }

    /**
     * The named-parameter forms behave like the index forms. The name is logged as given, and a
     * name the statement does not know fails in the driver and is handled like any other
     * SQLException.
     */
    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1770, this, "getTimestamp", 20, 100, new Object[] {"param0=", parameterName, ", param1=", cal});
        }
        Timestamp rc1096;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1778, this, "getTimestamp", 30, 102, wrappedCallableStatement, "getTimestamp", new Object[] {"param0=", parameterName, ", param1=", cal});
                }
                rc1096 = wrappedCallableStatement.getTimestamp(parameterName, cal); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1781, this, "getTimestamp", 30, 103, wrappedCallableStatement, "getTimestamp", rc1096); 
                }
            } catch (SQLException se) {
                SQLException se1096 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1784, this, "getTimestamp", 0, se1096);
                }
                errorOccurred(se1096);
                throw se1096;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1788, this, "getTimestamp", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1792, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1799, this, "getTimestamp", 20, 101, rc1096);
        }
        return rc1096;
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1804, this, "getTimestamp", 20, 100, new Object[] {"param0=", parameterName});
        }
        Timestamp rc1100;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1812, this, "getTimestamp", 30, 102, wrappedCallableStatement, "getTimestamp", new Object[] {"param0=", parameterName});
                }
                rc1100 = wrappedCallableStatement.getTimestamp(parameterName); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1815, this, "getTimestamp", 30, 103, wrappedCallableStatement, "getTimestamp", rc1100); 
                }
            } catch (SQLException se) {
                SQLException se1100 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1818, this, "getTimestamp", 0, se1100);
                }
                errorOccurred(se1100);
                throw se1100;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1822, this, "getTimestamp", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1826, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1833, this, "getTimestamp", 20, 101, rc1100);
        }
        return rc1100;
    }

    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1838, this, "getTimestamp", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", cal});
        }
        Timestamp rc1104;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1846, this, "getTimestamp", 30, 102, wrappedCallableStatement, "getTimestamp", new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", cal});
                }
                rc1104 = wrappedCallableStatement.getTimestamp(parameterIndex, cal); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1849, this, "getTimestamp", 30, 103, wrappedCallableStatement, "getTimestamp", rc1104); 
                }
            } catch (SQLException se) {
                SQLException se1104 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1852, this, "getTimestamp", 0, se1104);
                }
                errorOccurred(se1104);
                throw se1104;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1856, this, "getTimestamp", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1860, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1867, this, "getTimestamp", 20, 101, rc1104);
        }
        return rc1104;
    }

    /**
     * The Blob returned is the driver's own object, not a wrapper. Later calls on it do not take
     * the connection lock, do not run checkStatus and do not go through errorOccurred.
     */
    public Blob getBlob(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1872, this, "getBlob", 20, 100, new Object[] {"param0=", parameterName});
        }
        Blob rc1110;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1880, this, "getBlob", 30, 102, wrappedCallableStatement, "getBlob", new Object[] {"param0=", parameterName});
                }
                rc1110 = wrappedCallableStatement.getBlob(parameterName); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1883, this, "getBlob", 30, 103, wrappedCallableStatement, "getBlob", rc1110); 
                }
            } catch (SQLException se) {
                SQLException se1110 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1886, this, "getBlob", 0, se1110);
                }
                errorOccurred(se1110);
                throw se1110;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1890, this, "getBlob", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1894, this, "getBlob", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1901, this, "getBlob", 20, 101, rc1110);
        }
        return rc1110;
    }

}
