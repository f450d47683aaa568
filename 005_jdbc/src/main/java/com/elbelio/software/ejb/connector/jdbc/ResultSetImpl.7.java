package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.ResultSet;
import java.sql.SQLException;

 /**
  * Wraps a driver ResultSet and passes each call through to wrappedResultSet. Each call follows
  * the same order: entry trace, lock on managedConnectionImpl, checkStatus, set current statement,
  * delegate, clear current statement in finally, exit trace. All three failure kinds go through
  * errorOccurred before they are rethrown.
  */
 public class ResultSetImpl implements ResultSet, AutoClosable, StatementExt {

    /**
     * All calls are delegated to this object, and it is always read while the lock on
     * managedConnectionImpl is held.
     */
    protected ResultSet wrappedResultSet;

    protected Logger logger;
    /**
     * This object serves as the lock for every delegated call and also builds the exceptions that
     * carry the connection ID.
     */
    protected ManagedConnectionImpl managedConnectionImpl;
    /**
     * The current statement is set on this object around each delegated call and cleared
     * afterwards.
     */
    protected ConnectionImpl connectionImpl;

    public int getConcurrency() throws SQLException {
        // The INFORMATION trace at entry (code 100) and the one after the lock is released (code
        // 101) bracket the whole method; the exit trace is skipped when an exception is thrown, so
        // an entry with no matching exit marks a failed call.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2992, this, "getConcurrency", 20, 100);
        }

        // result is assigned only in the try block. Each catch block ends in a throw, so the
        // compiler accepts that result is definitely assigned when it is read after the
        // synchronized block.
        int result;
        // Every delegating method here holds the lock on managedConnectionImpl for the status
        // check, the call to the wrapped result set and the reset of the current statement. Any
        // new method must lock the same object, or its calls can interleave with these on the
        // shared connection.
        synchronized (managedConnectionImpl) {
            // checkStatus runs inside the lock and before the try block, so an exception it throws
            // reaches the caller directly: it is not passed to errorOccurred, is not logged with
            // the ERROR codes and does not touch the current statement.
            checkStatus();
            try {
                // The DEBUG traces with codes 102 and 103 bracket only the call to the wrapped
                // result set and also pass wrappedResultSet, so they show which driver object was
                // called and, for 103, what it returned.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3000, 
                        this, 
                        "getConcurrency", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "getConcurrency");
                }
                // The current statement is set only after checkStatus and the debug trace, and
                // only inside the lock on managedConnectionImpl, so two threads sharing that
                // managed connection cannot overwrite each other's value between setting it and
                // clearing it in finally.
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getConcurrency();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3003, 
                        this, 
                        "getConcurrency", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "getConcurrency", 
                        String.valueOf(result));
                }
            } catch (SQLException e) {
                // The SQLException from the driver is swapped for the one built by
                // createExceptionAddConnectionID, and only that new exception is logged, passed to
                // errorOccurred and thrown. Callers therefore never see the driver's exception
                // object itself.
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3006, this, "getConcurrency", 0, e1);
                }
                // errorOccurred is called before the throw, while the lock is still held and
                // before finally clears the current statement, so it runs in the same state the
                // failed call saw.
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3010, this, "getConcurrency", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3014, this, "getConcurrency", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                // The current statement is cleared in finally so that it is reset on every exit
                // path, normal return or any thrown SQLException, RuntimeException or Error;
                // without it the connection would keep pointing at this result set after the call
                // had ended.
                connectionImpl.setCurrentStatement(null);
            }
        }
        // The result is logged only after the lock has been released, so formatting it with
        // String.valueOf never runs while other threads are waiting on managedConnectionImpl.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3023, this, "getConcurrency", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Returns whether the driver reports the current row as updated; the value is passed on
     * unchanged.
     */
    public boolean rowUpdated() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3028, this, "rowUpdated", 20, 100);
        }

        boolean result;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3036, 
                        this, 
                        "rowUpdated", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "rowUpdated");
                }
                connectionImpl.setCurrentStatement(this);
                // rowUpdated depends on the driver's row position; this wrapper adds nothing
                // beyond locking and status handling.
                result = wrappedResultSet.rowUpdated();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3039, 
                        this, 
                        "rowUpdated", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "rowUpdated", 
                        String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3042, this, "rowUpdated", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3046, this, "rowUpdated", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3050, this, "rowUpdated", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3059, this, "rowUpdated", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Returns whether the driver reports the current row as inserted; the value is passed on
     * unchanged.
     */
    public boolean rowInserted() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3064, this, "rowInserted", 20, 100);
        }

        boolean result;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3072, 
                        this, 
                        "rowInserted", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "rowInserted");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.rowInserted();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3075, 
                        this, 
                        "rowInserted", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "rowInserted", 
                        String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3078, this, "rowInserted", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3082, this, "rowInserted", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3086, this, "rowInserted", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3095, this, "rowInserted", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Returns whether the driver reports the current row as deleted; the value is passed on
     * unchanged.
     */
    public boolean rowDeleted() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3100, this, "rowDeleted", 20, 100);
        }

        boolean result;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3108, 
                        this, 
                        "rowDeleted", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "rowDeleted");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.rowDeleted();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3111, 
                        this, 
                        "rowDeleted", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "rowDeleted", 
                        String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3114, this, "rowDeleted", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3118, this, "rowDeleted", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3122, this, "rowDeleted", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3131, this, "rowDeleted", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * columnName is passed to the driver as given and is not checked here, so a null or unknown
     * name fails inside the driver and comes back through the SQLException path with the
     * connection ID added.
     */
    public void updateNull(java.lang.String columnName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            // A null columnName is passed into the trace parameter array as it is, so the entry
            // trace runs before any check on the name.
            logger.trace(
                3136, this, "updateNull", 20, 100, new Object[]{"param0=", columnName});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3144, 
                        this, 
                        "updateNull", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateNull", 
                        new Object[]{"param0=", 
                        columnName});
                }
                connectionImpl.setCurrentStatement(this);
                // Whether the column accepts null is decided by the driver, and a refusal comes
                // back as a wrapped SQLException.
                wrappedResultSet.updateNull(columnName);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3148, 
                        this, 
                        "updateNull", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateNull");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3151, this, "updateNull", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3155, this, "updateNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3159, this, "updateNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3168, this, "updateNull", 20, 101);
        }
    }

    /**
     * columnIndex is passed on unchecked. An index of zero, a negative index or one past the last
     * column is rejected only by the driver, and that failure goes through errorOccurred.
     */
    public void updateNull(int columnIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            // The index is turned into a String only when INFORMATION tracing is on, so the array
            // is not built when tracing is off.
            logger.trace(
                3172, 
                this, 
                "updateNull", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3180, 
                        this, 
                        "updateNull", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateNull", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateNull(columnIndex);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3184, 
                        this, 
                        "updateNull", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateNull");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3187, this, "updateNull", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3191, this, "updateNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3195, this, "updateNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3204, this, "updateNull", 20, 101);
        }
    }

    /**
     * Both the named and the indexed updateBoolean variants go through the same lock and status
     * check, so the two overloads behave alike apart from how the column is identified.
     */
    public void updateBoolean(java.lang.String columnName, boolean x)
        throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3208, 
                this, 
                "updateBoolean", 
                20, 
                100, 
                new Object[]{"param0=", 
                columnName, 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    // The DEBUG trace repeats the parameters given in the entry trace so that each
                    // debug record can be read on its own.
                    logger.trace(
                        3216, 
                        this, 
                        "updateBoolean", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateBoolean", 
                        new Object[]{"param0=", 
                        columnName, 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBoolean(columnName, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3220, 
                        this, 
                        "updateBoolean", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateBoolean");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3223, this, "updateBoolean", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3227, this, "updateBoolean", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3231, this, "updateBoolean", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3240, this, "updateBoolean", 20, 101);
        }
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3244, 
                this, 
                "updateBoolean", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex), 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3252, 
                        this, 
                        "updateBoolean", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateBoolean", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex), 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBoolean(columnIndex, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3256, 
                        this, 
                        "updateBoolean", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateBoolean");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3259, this, "updateBoolean", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3263, this, "updateBoolean", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3267, this, "updateBoolean", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3276, this, "updateBoolean", 20, 101);
        }
    }

    /**
     * The byte is logged with String.valueOf, so a negative value such as -1 is written as "-1".
     */
    public void updateByte(int columnIndex, byte x) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3280, 
                this, 
                "updateByte", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex), 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3288, 
                        this, 
                        "updateByte", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateByte", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex), 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateByte(columnIndex, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3292, 
                        this, 
                        "updateByte", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateByte");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3295, this, "updateByte", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3299, this, "updateByte", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3303, this, "updateByte", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3312, this, "updateByte", 20, 101);
        }
    }

    /**
     * The name form of updateByte follows the same sequence as the index form; any change to one
     * should be made to the other as well.
     */
    public void updateByte(java.lang.String columnName, byte x)
        throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3316, 
                this, 
                "updateByte", 
                20, 
                100, 
                new Object[]{"param0=", 
                columnName, 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3324, 
                        this, 
                        "updateByte", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateByte", 
                        new Object[]{"param0=", 
                        columnName, 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateByte(columnName, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3328, 
                        this, 
                        "updateByte", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateByte");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3331, this, "updateByte", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3335, this, "updateByte", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3339, this, "updateByte", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3348, this, "updateByte", 20, 101);
        }
    }

    /**
     * A short is passed to the driver unchanged; whether it fits the column type is up to the
     * driver.
     */
    public void updateShort(java.lang.String columnName, short x)
        throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3352, 
                this, 
                "updateShort", 
                20, 
                100, 
                new Object[]{"param0=", 
                columnName, 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3360, 
                        this, 
                        "updateShort", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateShort", 
                        new Object[]{"param0=", 
                        columnName, 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateShort(columnName, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3364, 
                        this, 
                        "updateShort", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateShort");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3367, this, "updateShort", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3371, this, "updateShort", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3375, this, "updateShort", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3384, this, "updateShort", 20, 101);
        }
    }

    /**
     * Same sequence as the named updateShort; only the column index differs.
     */
    public void updateShort(int columnIndex, short x) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3388, 
                this, 
                "updateShort", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex), 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3396, 
                        this, 
                        "updateShort", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateShort", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex), 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateShort(columnIndex, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3400, 
                        this, 
                        "updateShort", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateShort");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3403, this, "updateShort", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3407, this, "updateShort", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3411, this, "updateShort", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3420, this, "updateShort", 20, 101);
        }
    }

    /**
     * The int value is passed through unchanged, so range checks against the column type are left
     * to the driver and fail through the SQLException path.
     */
    public void updateInt(int columnIndex, int x) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3424, 
                this, 
                "updateInt", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex), 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3432, 
                        this, 
                        "updateInt", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateInt", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex), 
                        ", param1=", 
                        String.valueOf(x)});
                }
                // This follows the same order as every other delegated call: the status check,
                // then setting the current statement, then the driver call.
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateInt(columnIndex, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3436, 
                        this, 
                        "updateInt", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateInt");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3439, this, "updateInt", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3443, this, "updateInt", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3447, this, "updateInt", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3456, this, "updateInt", 20, 101);
        }
    }

 }
