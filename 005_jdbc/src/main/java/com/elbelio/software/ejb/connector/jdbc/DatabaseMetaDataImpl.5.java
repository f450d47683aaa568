package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/*
 * Wrapper methods that report which SQL grammar, GROUP BY, LIKE escape, multiple result set,
 * multiple transaction and non-nullable column support the underlying database provides, each
 * one logging, checking the connection status and forwarding the call.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable {
    protected ManagedConnectionImpl managedConnectionImpl;
    protected Logger logger;
    protected DatabaseMetaData wrappedDatabaseMetaData;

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
}
