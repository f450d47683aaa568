package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

// Metadata accessors that report database product and driver details, and the identifier-case
// and file-usage queries. Each accessor logs its call, forwards it to the wrapped metadata object
// under the connection lock, and records any failure.
public class DatabaseMetaDataImpl implements java.sql.DatabaseMetaData, AutoClosable {

    /**
     * The metadata object every accessor forwards to. It is only touched inside a block
     * synchronized on managedConnectionImpl.
     */
    protected DatabaseMetaData wrappedDatabaseMetaData;
    /**
     * Shared lock for all forwarded calls, and the source of connection IDs attached to
     * SQLExceptions.
     */
    protected ManagedConnectionImpl managedConnectionImpl;
    protected Logger logger;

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
    }  // getDriverName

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
    }  // getDriverMajorVersion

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
    }  // getDriverMinorVersion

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
}
