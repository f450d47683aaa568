package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wraps a vendor CallableStatement for a managed connection. Every delegated call holds the
 * ManagedConnectionImpl monitor, so calls from the same physical connection never interleave. Each
 * call rejects a closed or invalid statement through checkStatus before touching the wrapped
 * statement. It routes each SQLException, RuntimeException and Error through errorOccurred before
 * rethrowing.
 */
public class CallableStatementImpl implements CallableStatement, AutoClosable, StatementExt {
    protected CallableStatement wrappedCallableStatement;
    protected ManagedConnectionImpl managedConnectionImpl;
    protected ConnectionImpl connectionImpl;
    protected Logger logger;
    protected StatementImpl.AutoCloser closer;
    /**
     * Holds the most recent SQL string passed to addBatch, so executeBatch can report it to
     * setSQLExecute. It keeps only the last string, not every batched statement. It is null before
     * any addBatch and after clearBatch, and executeBatch passes that null along unchanged.
     */
    private String batchSQL = null;
    /**
     * Advances to the next result with the caller's handling of the current ResultSet. The closer
     * is told first, so the wrapper for the current ResultSet is handled in step with what the
     * driver does to the underlying one.
     */
    public boolean getMoreResults(int current) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5373, this,
                    "getMoreResults", 20,
                    100, new Object[]{
                            "param0=", String.valueOf(current)
                    });
        }
        boolean rc = false;
        synchronized (managedConnectionImpl) {
            // The check happens inside the lock, so a concurrent close on the same managed
            // connection cannot slip in between the check and the driver call.
            checkStatus();
            try {
                // Audit trail information is set only for the duration of the driver call. The
                // finally block clears it on every path, including failures.
                connectionImpl.setAuditTrailInformations();
                // The same mode value the driver receives is passed to the closer, so its
                // bookkeeping matches the driver's treatment of open result sets.
                closer.remove(current);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5383, this,
                            "getMoreResults", 30,
                            102, wrappedCallableStatement,
                            "getMoreResults", new Object[]{
                                    "param0=", String.valueOf(current)
                            });
                }
                rc = wrappedCallableStatement.getMoreResults(current);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5386, this,
                            "getMoreResults", 30,
                            103, wrappedCallableStatement,
                            "getMoreResults", String.valueOf(rc));
                }
                // The current ResultSet is refreshed only when the driver reports another
                // ResultSet. On false (an update count or no more results), nothing new is
                // registered.
                if (rc)
                    closer.updateCurrentResultSet();
            } catch (SQLException e) {
                // The original exception is replaced by one carrying the connection ID, and that
                // replacement is the exception both reported to errorOccurred and thrown.
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5392, this,
                            "getMoreResults", 0, se);
                }
                // The failure is reported before rethrowing, so the managed connection can react
                // to it, for example as a connection error event, before the caller sees the
                // exception.
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5396, this,
                            "getMoreResults", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5400, this,
                            "getMoreResults", 0, error);
                }
                errorOccurred(error);
                throw error;
            } finally {
                connectionImpl.clearAuditTrailInformations();
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5409, this,
                    "getMoreResults", 20, 101,
                    String.valueOf(rc));
        }
        return rc;
    }

    /**
     * The no-argument form matches the JDBC default, which closes the current ResultSet. The
     * closer is therefore told to drop all tracked result sets.
     */
    public boolean getMoreResults() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5414, this,
                    "getMoreResults", 20,
                    100);
        }
        boolean rc = false;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                connectionImpl.setAuditTrailInformations();
                // 3 is Statement.CLOSE_ALL_RESULTS
                closer.remove(3);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5423, this,
                            "getMoreResults", 30,
                            102, wrappedCallableStatement,
                            "getMoreResults");
                }
                rc = wrappedCallableStatement.getMoreResults();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5425, this,
                            "getMoreResults", 30,
                            103, wrappedCallableStatement,
                            "getMoreResults", String.valueOf(rc));
                }
                if (rc)
                    closer.updateCurrentResultSet();
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5431, this,
                            "getMoreResults", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5435, this,
                            "getMoreResults", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5439, this,
                            "getMoreResults", 0, error);
                }
                errorOccurred(error);
                throw error;
            } finally {
                connectionImpl.clearAuditTrailInformations();
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5448, this,
                    "getMoreResults", 20, 101,
                    String.valueOf(rc));
        }
        return rc;
    }

    /**
     * This is a read-only query on the wrapped statement. No audit trail information is set and
     * the closer is not touched.
     */
    public int getResultSetConcurrency() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5453, this,
                    "getResultSetConcurrency", 20,
                    100);
        }
        int rc = 0;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5460, this,
                            "getResultSetConcurrency", 30,
                            102, wrappedCallableStatement,
                            "getResultSetConcurrency");
                }
                rc = wrappedCallableStatement.getResultSetConcurrency();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5462, this,
                            "getResultSetConcurrency", 30,
                            103, wrappedCallableStatement,
                            "getResultSetConcurrency", String.valueOf(rc));
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5465, this,
                            "getResultSetConcurrency", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5469, this,
                            "getResultSetConcurrency", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5473, this,
                            "getResultSetConcurrency", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5480, this,
                    "getResultSetConcurrency", 20,
                    101, String.valueOf(rc));
        }
        return rc;
    }

    /**
     * This is a read-only delegate with the same locking and error handling as
     * getResultSetConcurrency.
     */
    public int getResultSetType() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5485, this,
                    "getResultSetType", 20,
                    100);
        }
        int rc = 0;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5492, this,
                            "getResultSetType", 30,
                            102, wrappedCallableStatement,
                            "getResultSetType");
                }
                rc = wrappedCallableStatement.getResultSetType();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5494, this,
                            "getResultSetType", 30,
                            103, wrappedCallableStatement,
                            "getResultSetType", String.valueOf(rc));
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5497, this,
                            "getResultSetType", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5501, this, "getResultSetType",
                            0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5505, this, "getResultSetType",
                            0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5512, this, "getResultSetType",
                    20, 101, String.valueOf(rc));
        }
        return rc;
    }

    /**
     * Records the SQL as the batch text and marks an SQL execution in progress before checking
     * status. The outer finally calls finishSQLExecute on every path, including a checkStatus
     * failure, so each setSQLExecute is always paired with a finish.
     */
    public void addBatch(String sql) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5517, this, "addBatch",
                    20, 100,
                    new Object[]{"param0=", sql});
        }
        synchronized (managedConnectionImpl) {
            try {
                // The SQL is stored before checkStatus, so it stays recorded even when the
                // statement turns out to be closed and the call throws.
                this.batchSQL = sql;
                managedConnectionImpl.setSQLExecute("addBatch", this.batchSQL);
                checkStatus();
                try {
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(5527, this, "addBatch",
                                30, 102,
                                wrappedCallableStatement, "addBatch",
                                new Object[]{"param0=", sql});
                    }
                    wrappedCallableStatement.addBatch(sql);
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(5530, this, "addBatch",
                                30, 103,
                                wrappedCallableStatement, "addBatch");
                    }
                } catch (SQLException e) {
                    SQLException se = managedConnectionImpl
                            .createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED) {
                        logger.log(5533, this, "addBatch", 0, se);
                    }
                    errorOccurred(se);
                    throw se;
                } catch (RuntimeException re) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(5537, this, "addBatch", 0, re);
                    }
                    errorOccurred(re);
                    throw re;
                } catch (Error error) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(5541, this, "addBatch", 0, error);
                    }
                    errorOccurred(error);
                    throw error;
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5551, this, "addBatch",
                    20, 101);
        }
    }

    /**
     * Forgets the recorded batch SQL before the status check, so it is cleared even if checkStatus
     * or the driver call fails.
     */
    public void clearBatch() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5555, this, "clearBatch",
                    20, 100);
        }
        synchronized (managedConnectionImpl) {
            batchSQL = null;
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5562, this, "clearBatch",
                            30, 102,
                            wrappedCallableStatement, "clearBatch");
                }
                wrappedCallableStatement.clearBatch();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5564, this, "clearBatch",
                            30, 103,
                            wrappedCallableStatement, "clearBatch");
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5567, this, "clearBatch", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5571, this, "clearBatch", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5575, this, "clearBatch", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5582, this, "clearBatch",
                    20, 101);
        }
    }

    /**
     * Runs the batch with profiler tracing at level B, and marks the transaction as active before
     * the driver call.
     */
    public int[] executeBatch() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5586, this,
                    "executeBatch", 20,
                    100);
        }
        CprfTime trace = null;
        // The enter trace is taken only when profiling is enabled at level B. Every later
        // putTraceException or putTraceExit call repeats the same condition, so trace is never
        // used while still null.
        if (CprfWrapper.PRF_ENABLED
                && CprfWrapper.isLevelB(18)) {
            trace = CprfWrapper.putTraceEnter(
                    (short) -29430);
        }
        // Starts as an empty array rather than null. The rc value is only returned after a
        // successful executeBatch, so on a successful return it always holds the driver's result.
        int rc[] = {};
        synchronized (managedConnectionImpl) {
            try {
                // setSQLExecute wraps checkStatus and markAsTransactionIsActive, so the matching
                // finishSQLExecute in the outer finally runs even when those calls throw.
                managedConnectionImpl.setSQLExecute("executeBatch", batchSQL);
                checkStatus();
                // The transaction is marked active before execution, so it counts as in use even
                // when the batch itself fails.
                managedConnectionImpl.markAsTransactionIsActive();
                try {
                    connectionImpl.setAuditTrailInformations();
                    // 3 is Statement.CLOSE_ALL_RESULTS
                    closer.remove(3);
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(5605, this,
                                "executeBatch", 30,
                                102, wrappedCallableStatement,
                                "executeBatch");
                    }
                    // Registers this statement as the connection's current one only while the
                    // batch runs. The inner finally clears it on every path, so no finished
                    // statement stays registered.
                    connectionImpl.setCurrentStatement(this);
                    rc = wrappedCallableStatement.executeBatch();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(5608, this,
                                "executeBatch", 30,
                                103, wrappedCallableStatement,
                                "executeBatch", rc);
                    }
                } catch (SQLException e) {
                    SQLException se = managedConnectionImpl
                            .createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED) {
                        logger.log(5611, this,
                                "executeBatch", 0, se);
                    }
                    errorOccurred(se);
                    if (CprfWrapper.PRF_ENABLED
                            && CprfWrapper.isLevelB(18)) {
                        CprfWrapper.putTraceException(
                                (short) -29429, trace, se);
                    }
                    throw se;
                } catch (RuntimeException re) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(5620, this,
                                "executeBatch", 0, re);
                    }
                    errorOccurred(re);
                    if (CprfWrapper.PRF_ENABLED
                            && CprfWrapper.isLevelB(18)) {
                        CprfWrapper.putTraceException(
                                (short) -29429, trace, re);
                    }
                    throw re;
                } catch (Error error) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(5629, this,
                                "executeBatch", 0, error);
                    }
                    errorOccurred(error);
                    if (CprfWrapper.PRF_ENABLED
                            && CprfWrapper.isLevelB(18)) {
                        CprfWrapper.putTraceException(
                                (short) -29429, trace, error);
                    }
                    throw error;
                } finally {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // The exit trace is reached only on success. The failure paths end the trace with
        // putTraceException instead.
        if (CprfWrapper.PRF_ENABLED
                && CprfWrapper.isLevelB(18)) {
            CprfWrapper.putTraceExit((short) -29429,
                    trace);
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5652, this,
                    "executeBatch", 20, 101, rc);
        }
        return rc;
    }

    /**
     * Returns the ConnectionImpl handle, not the physical connection, so callers stay inside the
     * managed wrapper. Only the status check needs the lock.
     */
    public Connection getConnection() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5657, this,
                    "getConnection", 20,
                    100);
        }
        ConnectionImpl rc = null;
        synchronized (managedConnectionImpl) {
            checkStatus();
            rc = connectionImpl;
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5667, this,
                    "getConnection", 20, 101, rc);
        }
        return rc;
    }

    /**
     * A non-null driver ResultSet is wrapped and registered with the closer as the current
     * ResultSet, so later getMoreResults and executeBatch calls can close it. A null driver
     * ResultSet is returned as null without registering anything.
     */
    public ResultSet getGeneratedKeys() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5672, this,
                    "getGeneratedKeys", 20,
                    100);
        }
        ResultSet rc = null;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5679, this,
                            "getGeneratedKeys", 30,
                            102, wrappedCallableStatement,
                            "getGeneratedKeys");
                }
                rc = wrappedCallableStatement.getGeneratedKeys();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5681, this,
                            "getGeneratedKeys", 30,
                            103, wrappedCallableStatement,
                            "getGeneratedKeys", rc);
                }
                if (rc != null) {
                    rc = new ResultSetImpl(managedConnectionImpl, connectionImpl, rc, this);
                    closer.setCurrentResultSet((ResultSetImpl) rc);
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5691, this,
                            "getGeneratedKeys", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5695, this,
                            "getGeneratedKeys", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5699, this,
                            "getGeneratedKeys", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5706, this,
                    "getGeneratedKeys", 20, 101,
                    rc);
        }
        return rc;
    }

    /**
     * This is a read-only delegate with the same locking and error handling as the other ResultSet
     * property getters.
     */
    public int getResultSetHoldability() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5711, this,
                    "getResultSetHoldability", 20,
                    100);
        }
        int rc = 0;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5718, this,
                            "getResultSetHoldability", 30,
                            102, wrappedCallableStatement,
                            "getResultSetHoldability");
                }
                rc = wrappedCallableStatement.getResultSetHoldability();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5720, this,
                            "getResultSetHoldability", 30,
                            103, wrappedCallableStatement,
                            "getResultSetHoldability", String.valueOf(rc));
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5723, this,
                            "getResultSetHoldability", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5727, this,
                            "getResultSetHoldability", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5731, this,
                            "getResultSetHoldability", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5738, this,
                    "getResultSetHoldability", 20,
                    101, String.valueOf(rc));
        }
        return rc;
    }
}
