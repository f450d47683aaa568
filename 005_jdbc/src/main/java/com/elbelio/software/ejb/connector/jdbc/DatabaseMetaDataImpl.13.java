package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Metadata query methods that delegate to the wrapped driver, trace their calls
 * and wrap returned result sets.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData, AutoClosable {
    protected ManagedConnectionImpl managedConnectionImpl;
    protected ConnectionImpl connectionImpl;
    protected Logger logger;
    protected DatabaseMetaData wrappedDatabaseMetaData;
    protected AutoCloserBase closer;

    /**
     * Passes the three arguments to the driver unchanged; null values are not checked here.
     */
    public ResultSet getExportedKeys (String param0, String param1, String param2) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            // Entry trace written before the lock is taken, so it is logged even if the caller
            // then waits on the monitor.
            logger.trace(4465, this, "getExportedKeys", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
        }
        ResultSet result;
        // All driver access is serialized on the managed connection, the same monitor the result
        // set wrapper receives, so metadata calls cannot interleave with other work on that
        // physical connection.
        synchronized(managedConnectionImpl) {
            // Runs inside the lock but before the try, so an exception it throws reaches neither
            // the logging nor errorOccurred below.
            checkStatus();
            try {
                // Audit trail information is set only for the duration of the driver call and is
                // cleared in the finally block below; it is set after checkStatus, so a failed
                // status check leaves nothing to clear.
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4474, this, "getExportedKeys", 30, 102, wrappedDatabaseMetaData, "getExportedKeys", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2});
                }
                ResultSet wrappedResult = wrappedDatabaseMetaData.getExportedKeys(param0, param1, param2);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4477, this, "getExportedKeys", 30, 103, wrappedDatabaseMetaData, "getExportedKeys", wrappedResult);
                }
                if (wrappedResult != null) {
                    // The returned result set is wrapped with this object as its parent, so the
                    // caller never holds the driver's result set directly.
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, wrappedResult, this);
                    // Registering the wrapper with the closer lets it be closed along with this
                    // metadata object; a null driver result is returned as null and never
                    // registered.
                    closer.add((ResultSetImpl)result);
                }
                else {
                    result = null;
                }
            }
            catch (SQLException se) {
                // The driver's exception is replaced by one carrying the connection ID, and that
                // replacement is what gets logged, reported and thrown.
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4487, this, "getExportedKeys", 0, ese);
                }
                // Reports the failure to the connection before rethrowing, so the caller still
                // sees the exception after the connection has been told of it.
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4491, this, "getExportedKeys", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4495, this, "getExportedKeys", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            finally {
                // Runs on success and on every rethrown failure, so audit trail information set
                // for this call is cleared whatever the wrapped driver does; setting it is inside
                // the try, so a failure in setAuditTrailInformations itself also reaches this
                // clear.
                connectionImpl.clearAuditTrailInformations();
            }
        }
        // The exit trace runs outside the lock and only on normal return; a thrown exception skips
        // it.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4504, this, "getExportedKeys", 20, 101, result);
        }
        return result;
    }


    /**
     * Passes the six arguments to the driver unchanged and wraps a non-null result set as
     * getExportedKeys does.
     */
    public ResultSet getCrossReference (String param0, String param1, String param2, String param3, String param4, String param5) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4509, this, "getCrossReference", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3, ", param4=", param4, ", param5=", param5});
        }
        ResultSet result;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4517, this, "getCrossReference", 30, 102, wrappedDatabaseMetaData, "getCrossReference", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", param3, ", param4=", param4, ", param5=", param5});
                }

                // Unlike getExportedKeys and getIndexInfo, this call sets no audit trail
                // information beforehand and has no finally block, so nothing here calls
                // clearAuditTrailInformations.
                ResultSet wrappedResult = wrappedDatabaseMetaData.getCrossReference(param0, param1, param2, param3, param4, param5);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4520, this, "getCrossReference", 30, 103, wrappedDatabaseMetaData, "getCrossReference", wrappedResult);
                }
                if (wrappedResult != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, wrappedResult, this);
                    closer.add((ResultSetImpl)result);
                }
                else {
                    result = null;
                }

            }
            catch (SQLException e) {
                SQLException ee = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(4530, this, "getCrossReference", 0, ee);
                }
                errorOccurred(ee);
                throw ee;
            }
            catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4534, this, "getCrossReference", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4538, this, "getCrossReference", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4545, this, "getCrossReference", 20, 101, result);
        }
        return result;
    }


    /**
     * Takes no arguments, so the entry and debug traces carry no parameter array.
     */
    public ResultSet getTypeInfo () throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4550, this, "getTypeInfo", 20, 100);
        }
        ResultSet result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4557, this, "getTypeInfo", 30, 102, wrappedDatabaseMetaData, "getTypeInfo");
                }
                ResultSet wrappedResult = wrappedDatabaseMetaData.getTypeInfo();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4559, this, "getTypeInfo", 30, 103, wrappedDatabaseMetaData, "getTypeInfo", wrappedResult);
                }
                if (wrappedResult != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, wrappedResult, this);
                    closer.add((ResultSetImpl)result);
                }
                else {
                    result = null;
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4569, this, "getTypeInfo", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4573, this, "getTypeInfo", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4577, this, "getTypeInfo", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4584, this, "getTypeInfo", 20, 101, result);
        }
        return result;
    }


    /**
     * Sets and clears audit trail information around the driver call as getExportedKeys does.
     */
    public ResultSet getIndexInfo (String param0, String param1, String param2, boolean param3, boolean param4) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            // The boolean arguments are turned into strings with String.valueOf so they fit the
            // Object array passed to the trace.
            logger.trace(4589, this, "getIndexInfo", 20, 100, new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", String.valueOf(param3), ", param4=", String.valueOf(param4)});
        }
        ResultSet result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4598, this, "getIndexInfo", 30, 102, wrappedDatabaseMetaData, "getIndexInfo", new Object[]{"param0=", param0, ", param1=", param1, ", param2=", param2, ", param3=", String.valueOf(param3), ", param4=", String.valueOf(param4)});
                }
                ResultSet wrappedResult = wrappedDatabaseMetaData.getIndexInfo(param0, param1, param2, param3, param4);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4601, this, "getIndexInfo", 30, 103, wrappedDatabaseMetaData, "getIndexInfo", wrappedResult);
                }
                if (wrappedResult != null) {
                    result = new ResultSetImpl(managedConnectionImpl, connectionImpl, wrappedResult, this);
                    closer.add((ResultSetImpl)result);
                }
                else {
                    result = null;
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4611, this, "getIndexInfo", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4615, this, "getIndexInfo", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4619, this, "getIndexInfo", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
            finally {
                connectionImpl.clearAuditTrailInformations();
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4628, this, "getIndexInfo", 20, 101, result);
        }
        return result;
    }


    /**
     * Returns the driver's answer unchanged; a boolean result needs no wrapping or closer
     * registration.
     */
    public boolean supportsResultSetType (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4633, this, "supportsResultSetType", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4641, this, "supportsResultSetType", 30, 102, wrappedDatabaseMetaData, "supportsResultSetType", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.supportsResultSetType(param0);
                if (logger.DEBUG_ENABLED) {
                    // The boolean result is logged as its string form, true or false.
                    logger.trace(4644, this, "supportsResultSetType", 30, 103, wrappedDatabaseMetaData, "supportsResultSetType", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4647, this, "supportsResultSetType", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4651, this, "supportsResultSetType", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4655, this, "supportsResultSetType", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4662, this, "supportsResultSetType", 20, 101, String.valueOf(result));
        }
        return result;
    }


    /**
     * The two int arguments go to the driver unchanged; their range is not checked here.
     */
    public boolean supportsResultSetConcurrency (int param0, int param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4667, this, "supportsResultSetConcurrency", 20, 100, new Object[]{"param0=", String.valueOf(param0), ", param1=", String.valueOf(param1)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4675, this, "supportsResultSetConcurrency", 30, 102, wrappedDatabaseMetaData, "supportsResultSetConcurrency", new Object[]{"param0=", String.valueOf(param0), ", param1=", String.valueOf(param1)});
                }
                result = wrappedDatabaseMetaData.supportsResultSetConcurrency(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4678, this, "supportsResultSetConcurrency", 30, 103, wrappedDatabaseMetaData, "supportsResultSetConcurrency", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4681, this, "supportsResultSetConcurrency", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4685, this, "supportsResultSetConcurrency", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4689, this, "supportsResultSetConcurrency", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4696, this, "supportsResultSetConcurrency", 20, 101, String.valueOf(result));
        }
        return result;
    }


    /**
     * This and the other visibility queries below share the supportsResultSetType pattern and set
     * no audit trail information.
     */
    public boolean ownUpdatesAreVisible (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4701, this, "ownUpdatesAreVisible", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4709, this, "ownUpdatesAreVisible", 30, 102, wrappedDatabaseMetaData, "ownUpdatesAreVisible", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.ownUpdatesAreVisible(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4712, this, "ownUpdatesAreVisible", 30, 103, wrappedDatabaseMetaData, "ownUpdatesAreVisible", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4715, this, "ownUpdatesAreVisible", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4719, this, "ownUpdatesAreVisible", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4723, this, "ownUpdatesAreVisible", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4730, this, "ownUpdatesAreVisible", 20, 101, String.valueOf(result));
        }
        return result;
    }


    public boolean ownDeletesAreVisible (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4735, this, "ownDeletesAreVisible", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4743, this, "ownDeletesAreVisible", 30, 102, wrappedDatabaseMetaData, "ownDeletesAreVisible", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.ownDeletesAreVisible(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4746, this, "ownDeletesAreVisible", 30, 103, wrappedDatabaseMetaData, "ownDeletesAreVisible", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4749, this, "ownDeletesAreVisible", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4753, this, "ownDeletesAreVisible", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4757, this, "ownDeletesAreVisible", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4764, this, "ownDeletesAreVisible", 20, 101, String.valueOf(result));
        }
        return result;
    }


    public boolean ownInsertsAreVisible (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4769, this, "ownInsertsAreVisible", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4777, this, "ownInsertsAreVisible", 30, 102, wrappedDatabaseMetaData, "ownInsertsAreVisible", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.ownInsertsAreVisible(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4780, this, "ownInsertsAreVisible", 30, 103, wrappedDatabaseMetaData, "ownInsertsAreVisible", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4783, this, "ownInsertsAreVisible", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4787, this, "ownInsertsAreVisible", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4791, this, "ownInsertsAreVisible", 0, e);
                }
                errorOccurred(e);
                throw e;
            }

        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4798, this, "ownInsertsAreVisible", 20, 101, String.valueOf(result));
        }
        return result;

    }


    public boolean othersUpdatesAreVisible (int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4803, this, "othersUpdatesAreVisible", 20, 100, new Object[]{"param0=", String.valueOf(param0)});
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4811, this, "othersUpdatesAreVisible", 30, 102, wrappedDatabaseMetaData, "othersUpdatesAreVisible", new Object[]{"param0=", String.valueOf(param0)});
                }
                result = wrappedDatabaseMetaData.othersUpdatesAreVisible(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4814, this, "othersUpdatesAreVisible", 30, 103, wrappedDatabaseMetaData, "othersUpdatesAreVisible", String.valueOf(result));
                }
            }
            catch (SQLException se) {
                SQLException ese = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(4817, this, "othersUpdatesAreVisible", 0, ese);
                }
                errorOccurred(ese);
                throw ese;
            }
            catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4821, this, "othersUpdatesAreVisible", 0, re);
                }
                errorOccurred(re);
                throw re;
            }
            catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4825, this, "othersUpdatesAreVisible", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4832, this, "othersUpdatesAreVisible", 20, 101, String.valueOf(result));
        }
        return result;
    }

}
