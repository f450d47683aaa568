package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Wrapper around a DatabaseMetaData. Each call is made while holding the managed
 * connection's lock and is delegated to the wrapped DatabaseMetaData. Calls are traced,
 * and errors are logged and reported before being rethrown.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable {

    protected ManagedConnectionImpl managedConnectionImpl;

    protected Logger logger;

    protected java.sql.DatabaseMetaData wrappedDatabaseMetaData;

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

}
