package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wraps a driver DatabaseMetaData so that each call runs under the managed connection's lock,
 * checks the connection status first, and reports failures to the connection before rethrowing.
 * Every non-null ResultSet it returns is itself a wrapper registered with this object's closer.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable {

    protected ManagedConnectionImpl managedConnectionImpl;
    protected ConnectionImpl connectionImpl;
    protected Logger logger;

    /**
     * The driver-level metadata object that every call below delegates to. All access to it
     * happens inside a block synchronized on managedConnectionImpl.
     */
    protected DatabaseMetaData wrappedDatabaseMetaData;

    /**
     * Collects the ResultSetImpl wrappers handed out by this object, so they can be tracked and
     * closed together with it.
     */
    protected AutoCloserBase closer;

    public ResultSet getSchemas() throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4043, this, "getSchemas", 20, 100);
        }

        // Locking on the managed connection serializes this call with every other wrapper sharing
        // the same physical connection. checkStatus runs inside the lock so the status cannot
        // change between the check and the driver call.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                // The audit trail information is set just before the driver call. The matching
                // clear sits in the finally block so it is removed on success and on every
                // exception path alike.
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4051, this, "getSchemas", 30, 102, wrappedDatabaseMetaData, "getSchemas");
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getSchemas();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4053, this, "getSchemas", 30, 103, wrappedDatabaseMetaData, "getSchemas", resultWrappedObject);
                }

                // A null driver result is passed through as null, and nothing is registered with
                // the closer in that case.
                if (resultWrappedObject != null) {
                    // The wrapper is built with both connection objects and this metadata object
                    // as its parent, so later calls on it go through the same connection handling.
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // Registering the wrapper lets the closer track and close it along with this
                    // metadata object. Skipping this would leave the driver result set open past
                    // this object's close.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // Only SQLException is replaced with a copy that carries the connection ID. The
                // replacement is what gets logged, passed to errorOccurred, and thrown to the
                // caller.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4063, this, "getSchemas", 0, ex);
                }
                // The connection is told about the failure before the exception leaves the method,
                // while the lock is still held.
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4067, this, "getSchemas", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4071, this, "getSchemas", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Runs on every exit path, including Errors, so audit information never carries
                // over to the next call on this connection.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        // The exit trace is written outside the lock. It is reached only on a normal return, so
        // failed calls leave only the error log entry.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4080, this, "getSchemas", 20, 101, result);
        }

        return result;
    }

    public ResultSet getCatalogs() throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4085, this, "getCatalogs", 20, 100);
        }

        // The same locking and status-check pattern as getSchemas applies here. Every exception
        // type is reported through errorOccurred before being rethrown.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4092, this, "getCatalogs", 30, 102, wrappedDatabaseMetaData, "getCatalogs");
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getCatalogs();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4094, this, "getCatalogs", 30, 103, wrappedDatabaseMetaData, "getCatalogs", resultWrappedObject);
                }

                // A null driver result is returned as null, and nothing is added to the closer.
                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is tracked by the closer so it is closed along with this
                    // metadata object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // The SQLException is replaced by one carrying the connection ID, and that
                // replacement is both logged and thrown.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4104, this, "getCatalogs", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4108, this, "getCatalogs", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4112, this, "getCatalogs", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4119, this, "getCatalogs", 20, 101, result);
        }

        return result;
    }

    public ResultSet getTableTypes() throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4124, this, "getTableTypes", 20, 100);
        }

        // The same pattern applies: the lock on the managed connection is held across the status
        // check, the driver call, and error reporting.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4131, this, "getTableTypes", 30, 102, wrappedDatabaseMetaData, "getTableTypes");
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getTableTypes();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4133, this, "getTableTypes", 30, 103, wrappedDatabaseMetaData, "getTableTypes", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered so the closer can close it together with this
                    // metadata object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // The connection ID is attached only to SQLException; other throwables pass
                // through unchanged.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4143, this, "getTableTypes", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4147, this, "getTableTypes", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4151, this, "getTableTypes", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4158, this, "getTableTypes", 20, 101, result);
        }

        return result;
    }

    public ResultSet getColumns(String param0, String param1, String param2, String param3) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            // The parameters are flattened into name/value pairs for the trace. Null arguments are
            // passed to the logger as they are.
            logger.trace(4163, this, "getColumns", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});
        }

        // The lock is held across the status check, setting the audit trail, the driver call, and
        // the clear in finally.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4172, this, "getColumns", 30, 102, wrappedDatabaseMetaData, "getColumns", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});
                }

                // The four arguments are forwarded unchanged in the same order, so any null or
                // pattern handling is left to the driver.
                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getColumns(param0, param1, param2, param3);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4175, this, "getColumns", 30, 103, wrappedDatabaseMetaData, "getColumns", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The result is tracked by the closer, like every other wrapped result set.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // The replacement exception carrying the connection ID is what the caller
                // receives.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4185, this, "getColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4189, this, "getColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4193, this, "getColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Always clears the audit information set at the start of the try block, whether
                // the call succeeded or failed.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4202, this, "getColumns", 20, 101, result);
        }

        return result;
    }

    public ResultSet getColumnPrivileges(String param0, String param1, String param2, String param3) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4207, this, "getColumnPrivileges", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});
        }

        // The lock and status check follow the same pattern as getColumns.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4216, this, "getColumnPrivileges", 30, 102, wrappedDatabaseMetaData, "getColumnPrivileges", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getColumnPrivileges(param0, param1, param2, param3);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4219, this, "getColumnPrivileges", 30, 103, wrappedDatabaseMetaData, "getColumnPrivileges", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer so it is closed with this metadata
                    // object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4229, this, "getColumnPrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4233, this, "getColumnPrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4237, this, "getColumnPrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Clears the audit information on every exit path.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4246, this, "getColumnPrivileges", 20, 101, result);
        }

        return result;
    }

    public ResultSet getTablePrivileges(String param0, String param1, String param2) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4251, this, "getTablePrivileges", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }

        // The lock and status check follow the same pattern as getColumns.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4260, this, "getTablePrivileges", 30, 102, wrappedDatabaseMetaData, "getTablePrivileges", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getTablePrivileges(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4263, this, "getTablePrivileges", 30, 103, wrappedDatabaseMetaData, "getTablePrivileges", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer for later closing.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4273, this, "getTablePrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4277, this, "getTablePrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4281, this, "getTablePrivileges", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Clears the audit information on success and on every exception.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4290, this, "getTablePrivileges", 20, 101, result);
        }

        return result;
    }

    public ResultSet getBestRowIdentifier(String param0, String param1, String param2, int param3, boolean param4) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            // The int and boolean arguments are converted with String.valueOf so that every
            // element of the trace array is a String or null.
            logger.trace(4295, this, "getBestRowIdentifier", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", String.valueOf(param3), ", param4=", String.valueOf(param4)});
        }

        // The status check runs under the lock before the driver call, as in the other methods.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4303, this, "getBestRowIdentifier", 30, 102, wrappedDatabaseMetaData, "getBestRowIdentifier", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", String.valueOf(param3), ", param4=", String.valueOf(param4)});
                }

                // All five arguments are passed to the driver unchanged.
                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getBestRowIdentifier(param0, param1, param2, param3, param4);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4306, this, "getBestRowIdentifier", 30, 103, wrappedDatabaseMetaData, "getBestRowIdentifier", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer so it is closed with this metadata
                    // object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                // Only SQLException gains the connection ID before it is logged and rethrown.
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4316, this, "getBestRowIdentifier", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4320, this, "getBestRowIdentifier", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4324, this, "getBestRowIdentifier", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4331, this, "getBestRowIdentifier", 20, 101, result);
        }

        return result;
    }

    public ResultSet getVersionColumns(String param0, String param1, String param2) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4336, this, "getVersionColumns", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }

        // The status check runs under the lock before the driver call.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4344, this, "getVersionColumns", 30, 102, wrappedDatabaseMetaData, "getVersionColumns", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getVersionColumns(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4347, this, "getVersionColumns", 30, 103, wrappedDatabaseMetaData, "getVersionColumns", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer for later closing.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4357, this, "getVersionColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4361, this, "getVersionColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4365, this, "getVersionColumns", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4372, this, "getVersionColumns", 20, 101, result);
        }

        return result;
    }

    public ResultSet getPrimaryKeys(String param0, String param1, String param2) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4377, this, "getPrimaryKeys", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }

        // The lock is held across the audit set, the driver call, and the audit clear.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4386, this, "getPrimaryKeys", 30, 102, wrappedDatabaseMetaData, "getPrimaryKeys", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getPrimaryKeys(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4389, this, "getPrimaryKeys", 30, 103, wrappedDatabaseMetaData, "getPrimaryKeys", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer so it is closed with this metadata
                    // object.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4399, this, "getPrimaryKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4403, this, "getPrimaryKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4407, this, "getPrimaryKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Clears the audit information on every exit path.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4416, this, "getPrimaryKeys", 20, 101, result);
        }

        return result;
    }

    public ResultSet getImportedKeys(String param0, String param1, String param2) throws SQLException {
        ResultSet result = null;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4421, this, "getImportedKeys", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }

        // The lock is held across the audit set, the driver call, and the audit clear.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4430, this, "getImportedKeys", 30, 102, wrappedDatabaseMetaData, "getImportedKeys", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }

                ResultSet resultWrappedObject = wrappedDatabaseMetaData.getImportedKeys(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4433, this, "getImportedKeys", 30, 103, wrappedDatabaseMetaData, "getImportedKeys", resultWrappedObject);
                }

                if (resultWrappedObject != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, resultWrappedObject, this);
                    // The wrapper is registered with the closer for later closing.
                    closer.add((ResultSetImpl) result);
                }

            } catch (SQLException ex) {
                ex = managedConnectionImpl.createExceptionAddConnectionID(ex);
                if (logger.ERROR_ENABLED) {
                    logger.log(4443, this, "getImportedKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4447, this, "getImportedKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } catch (Error ex) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4451, this, "getImportedKeys", 0, ex);
                }
                errorOccurred(ex);
                throw ex;
            } finally {
                // Clears the audit information on success and on every exception.
                connectionImpl.clearAuditTrailInformations();
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4460, this, "getImportedKeys", 20, 101, result);
        }

        return result;
    }

}
