package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wraps a driver ResultSet and routes each call through the same fixed sequence: trace, lock
 * managedConnectionImpl, checkStatus, mark this object as the connection's current statement,
 * delegate, then report any failure to errorOccurred and rethrow. New methods added here should
 * keep this sequence so that locking, status checks and error reporting stay consistent across all
 * wrapped calls.
 */
public class ResultSetImpl implements ResultSet, AutoClosable, StatementExt {
    protected ManagedConnectionImpl managedConnectionImpl;
    protected ConnectionImpl connectionImpl;
    protected Logger logger;
    protected ResultSet wrappedResultSet;

    /**
     * Delegates isFirst to the wrapped result set under the managed-connection lock. Unlike the
     * cursor-moving calls, it sets no audit-trail information.
     */
    public boolean isFirst() throws SQLException {
        // The entry and exit traces sit outside the synchronized block, so they are written
        // without holding the lock. When a failure occurs, the exit trace is never written,
        // because the exception is rethrown from inside the block.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2514, this, "isFirst", 20, 100);
        }

        // The false default is only what gets traced if the method is changed. On every path that
        // reaches the return, result has already been assigned from the driver, because every
        // catch block rethrows.
        boolean result = false;

        // Every call into the wrapped result set is made while holding the lock on
        // managedConnectionImpl. All wrappers sharing that managed connection are therefore
        // serialized with one another, not only calls on this one object. checkStatus runs inside
        // the lock, so the status it sees cannot change before the driver call is made.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2522, this, "isFirst", 30, 102, wrappedResultSet, "isFirst");
                }

                // The current statement is set to this object only around the driver call and is
                // reset to null in finally. It is therefore non-null only while a call from this
                // wrapper is actually in progress, and that holds on the success path and on every
                // exception path.
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.isFirst();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2525, this, "isFirst", 30, 103, wrappedResultSet, "isFirst", String.valueOf(result));
                }
            } catch (SQLException e) {
                // The driver's SQLException is not rethrown as is. It is replaced by one from
                // createExceptionAddConnectionID, and that replacement is what gets logged, passed
                // to errorOccurred and thrown. Callers therefore never see the raw driver
                // exception from this method.
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2528, this, "isFirst", 0, sqle);
                }
                // errorOccurred is called before the rethrow, while the lock on
                // managedConnectionImpl is still held. The connection's error handling therefore
                // runs before any other thread can use the same managed connection.
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2532, this, "isFirst", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2536, this, "isFirst", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2545, this, "isFirst", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates isLast the same way isFirst does, with no audit-trail information.
     */
    public boolean isLast() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2550, this, "isLast", 20, 100);
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2558, this, "isLast", 30, 102, wrappedResultSet, "isLast");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.isLast();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2561, this, "isLast", 30, 103, wrappedResultSet, "isLast", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2564, this, "isLast", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2568, this, "isLast", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2572, this, "isLast", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2581, this, "isLast", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates beforeFirst without setting audit-trail information, unlike afterLast, even though
     * both reposition the cursor.
     */
    public void beforeFirst() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2586, this, "beforeFirst", 20, 100);
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2593, this, "beforeFirst", 30, 102, wrappedResultSet, "beforeFirst");
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.beforeFirst();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2596, this, "beforeFirst", 30, 103, wrappedResultSet, "beforeFirst");
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2599, this, "beforeFirst", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2603, this, "beforeFirst", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2607, this, "beforeFirst", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2616, this, "beforeFirst", 20, 101);
        }
    }

    /**
     * Delegates afterLast with audit-trail information set for the duration of the driver call.
     */
    public void afterLast() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2620, this, "afterLast", 20, 100);
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                // Audit-trail information is set before the driver call and is cleared in the
                // finally block below. The same is done in first, last, absolute and relative, the
                // calls that move the cursor to a given place. The read-only calls (isFirst,
                // isLast, getRow, the fetch getters) and beforeFirst and
                // setFetchDirection/setFetchSize never set it. The set and clear must stay paired:
                // if the clear were dropped, the information would stay on the connection for
                // whatever statement runs next.
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2628, this, "afterLast", 30, 102, wrappedResultSet, "afterLast");
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.afterLast();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2631, this, "afterLast", 30, 103, wrappedResultSet, "afterLast");
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2634, this, "afterLast", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2638, this, "afterLast", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2642, this, "afterLast", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                // Clearing the audit-trail information comes before resetting the current
                // statement, and both sit in finally. They therefore run whether the driver call
                // returns or throws, including after errorOccurred has already been told of the
                // failure.
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2652, this, "afterLast", 20, 101);
        }
    }

    /**
     * Delegates first with audit-trail information set; it returns the driver's result unchanged.
     */
    public boolean first() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2656, this, "first", 20, 100);
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2665, this, "first", 30, 102, wrappedResultSet, "first");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.first();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2668, this, "first", 30, 103, wrappedResultSet, "first", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2671, this, "first", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2675, this, "first", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2679, this, "first", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2689, this, "first", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates last with audit-trail information set; it returns the driver's result unchanged.
     */
    public boolean last() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2694, this, "last", 20, 100);
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2703, this, "last", 30, 102, wrappedResultSet, "last");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.last();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2706, this, "last", 30, 103, wrappedResultSet, "last", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2709, this, "last", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2713, this, "last", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2717, this, "last", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2727, this, "last", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Returns the driver's row number unchanged. No mapping is applied here, so whatever the
     * driver reports, such as zero when there is no current row, is passed straight through.
     */
    public int getRow() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2732, this, "getRow", 20, 100);
        }

        int result = 0;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2740, this, "getRow", 30, 102, wrappedResultSet, "getRow");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getRow();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2743, this, "getRow", 30, 103, wrappedResultSet, "getRow", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2746, this, "getRow", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2750, this, "getRow", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2754, this, "getRow", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2763, this, "getRow", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * The row argument is passed to the driver as given. Any range handling, for example negative
     * values counting from the end, is left to the driver. The argument is traced as the text
     * "param0=" followed by the row number.
     */
    public boolean absolute(int row) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2768, this, "absolute", 20, 100, new Object[]{"param0=", String.valueOf(row)});
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2778, this, "absolute", 30, 102, wrappedResultSet, "absolute", new Object[]{"param0=", String.valueOf(row)});
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.absolute(row);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2782, this, "absolute", 30, 103, wrappedResultSet, "absolute", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2785, this, "absolute", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2789, this, "absolute", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2793, this, "absolute", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2803, this, "absolute", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Like absolute, the offset is passed through unchanged with audit-trail information set. A
     * zero or out-of-range offset is handled entirely by the driver.
     */
    public boolean relative(int row) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2808, this, "relative", 20, 100, new Object[]{"param0=", String.valueOf(row)});
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2818, this, "relative", 30, 102, wrappedResultSet, "relative", new Object[]{"param0=", String.valueOf(row)});
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.relative(row);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2822, this, "relative", 30, 103, wrappedResultSet, "relative", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2825, this, "relative", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2829, this, "relative", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2833, this, "relative", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2843, this, "relative", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * The direction value is not validated here. An unsupported value surfaces as the driver's
     * SQLException, carrying the connection ID added in the catch block.
     */
    public void setFetchDirection(int direction) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2848, this, "setFetchDirection", 20, 100, new Object[]{"param0=", String.valueOf(direction)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2856, this, "setFetchDirection", 30, 102, wrappedResultSet, "setFetchDirection", new Object[]{"param0=", String.valueOf(direction)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.setFetchDirection(direction);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2860, this, "setFetchDirection", 30, 103, wrappedResultSet, "setFetchDirection");
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2863, this, "setFetchDirection", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2867, this, "setFetchDirection", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2871, this, "setFetchDirection", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2880, this, "setFetchDirection", 20, 101);
        }
    }

    /**
     * Returns the driver's fetch direction without any caching or mapping.
     */
    public int getFetchDirection() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2884, this, "getFetchDirection", 20, 100);
        }

        int result = 0;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2892, this, "getFetchDirection", 30, 102, wrappedResultSet, "getFetchDirection");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getFetchDirection();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2895, this, "getFetchDirection", 30, 103, wrappedResultSet, "getFetchDirection", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2898, this, "getFetchDirection", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2902, this, "getFetchDirection", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2906, this, "getFetchDirection", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2915, this, "getFetchDirection", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * The fetch size is not checked here. A negative value or any other rejected value fails in
     * the driver and goes through the normal error path: logged, passed to errorOccurred, and
     * rethrown with the connection ID added.
     */
    public void setFetchSize(int rowNum) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2920, this, "setFetchSize", 20, 100, new Object[]{"param0=", String.valueOf(rowNum)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2928, this, "setFetchSize", 30, 102, wrappedResultSet, "setFetchSize", new Object[]{"param0=", String.valueOf(rowNum)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.setFetchSize(rowNum);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2932, this, "setFetchSize", 30, 103, wrappedResultSet, "setFetchSize");
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2935, this, "setFetchSize", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2939, this, "setFetchSize", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2943, this, "setFetchSize", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2952, this, "setFetchSize", 20, 101);
        }
    }

    /**
     * Returns the driver's fetch size without any caching or mapping.
     */
    public int getFetchSize() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2956, this, "getFetchSize", 20, 100);
        }

        int result = 0;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2964, this, "getFetchSize", 30, 102, wrappedResultSet, "getFetchSize");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getFetchSize();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2967, this, "getFetchSize", 30, 103, wrappedResultSet, "getFetchSize", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2970, this, "getFetchSize", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2974, this, "getFetchSize", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2978, this, "getFetchSize", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2987, this, "getFetchSize", 20, 101, String.valueOf(result));
        }
        return result;
    }

}
