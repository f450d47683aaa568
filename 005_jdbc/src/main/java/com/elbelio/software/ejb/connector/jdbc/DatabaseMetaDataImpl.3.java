package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Wraps JDBC database metadata. Each getter queries the wrapped metadata
 * with logging and error handling.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable {

    /**
     * Every getter locks on this object. Metadata calls are therefore serialized with any other
     * code that synchronizes on the same managed connection.
     */
    protected ManagedConnectionImpl managedConnectionImpl;

    protected DatabaseMetaData wrappedDatabaseMetaData;

    protected Logger logger;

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
}
