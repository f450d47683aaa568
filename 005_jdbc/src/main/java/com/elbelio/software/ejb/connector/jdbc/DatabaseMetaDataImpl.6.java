package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

// Wraps a DatabaseMetaData and logs each call. These wrapper methods report support flags and
// catalog/schema terms.
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable {
    /**
     * Its monitor guards every delegated call in this class, and it also adds the connection ID to
     * SQL exceptions.
     */
    protected ManagedConnectionImpl managedConnectionImpl;
    protected Logger logger;
    /**
     * The driver-level metadata object that each method delegates to; it is read only inside the
     * block synchronized on the managed connection.
     */
    protected DatabaseMetaData wrappedDatabaseMetaData;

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

}
