package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;

// Result-set accessor methods that delegate to the wrapped result set, with logging,
// status checks and error handling.
// Members used here but declared elsewhere in the class:
//   protected void checkStatus() throws SQLException
//   protected void errorOccurred(Throwable e)
public class ResultSetImpl implements java.sql.ResultSet, AutoClosable, StatementExt {

    protected ManagedConnectionImpl managedConnectionImpl;
    protected ConnectionImpl connectionImpl;
    protected Logger logger;
    protected ResultSet wrappedResultSet;

    /**
     * Delegates getLong by column label to the wrapped result set, with entry, call, return and
     * error logging around it.
     */
    public long getLong(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(562, this, "getLong",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        // result is assigned only inside the try; every catch rethrows, so the definite-assignment
        // rule is met when it is read after the block.
        long result;
        // All work against the wrapped result set runs while holding the managed connection's
        // monitor, so calls from different result sets or statements sharing that connection are
        // serialised and the current-statement marker cannot be overwritten mid-call.
        synchronized(managedConnectionImpl) {
            // checkStatus() runs inside the lock and before the try, so a failure here skips the
            // error handling below: it is not passed to errorOccurred, gets no connection ID
            // added, and leaves the current-statement marker untouched.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(571, this, "getLong", 
                             30, 102, wrappedResultSet, 
                             "getLong", 
                             new Object[] {"param0=", columnLabel});
                }
                // The connection records this result set as the active statement only for the
                // duration of the delegated call; the finally block resets it to null on every
                // exit path.
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getLong(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(575, this, "getLong", 30, 103, wrappedResultSet, "getLong", String.valueOf(result));
                }
            } catch (SQLException e) {
                // The SQLException is swapped for one carrying the connection ID before logging,
                // so both the log entry and the caller see the enriched exception;
                // RuntimeException and Error are rethrown unchanged.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(578, this, "getLong", 0, e);
                }
                // errorOccurred is called before the rethrow for every kind of failure, including
                // Error, so the owning connection learns of the problem even when the caller
                // swallows the exception.
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(582, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(586, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                // Runs on success and on every caught or uncaught throw, leaving the connection
                // with no current statement once this call returns.
                connectionImpl.setCurrentStatement(null);
            }
        }
        // The outgoing information trace is written after the lock is released, so logging does
        // not extend the time the managed connection is held.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(595, this, "getLong", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Same as the label form, but the column is given by index; the index is logged as its string
     * form.
     */
    public long getLong(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(600, this, "getLong",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        long result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(609, this, "getLong", 
                             30, 102, wrappedResultSet, 
                             "getLong", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getLong(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(613, this, "getLong", 30, 103, wrappedResultSet, "getLong", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(616, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(620, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(624, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(633, this, "getLong", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates getFloat by column label, following the same lock, status check, current-statement
     * and error sequence as getLong.
     */
    public float getFloat(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(638, this, "getFloat",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        float result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(647, this, "getFloat", 
                             30, 102, wrappedResultSet, 
                             "getFloat", 
                             new Object[] {"param0=", columnLabel});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getFloat(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(651, this, "getFloat", 30, 103, wrappedResultSet, "getFloat", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(654, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(658, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(662, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(671, this, "getFloat", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates getFloat by column index, following the same sequence as getLong.
     */
    public float getFloat(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(676, this, "getFloat",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        float result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(685, this, "getFloat", 
                             30, 102, wrappedResultSet, 
                             "getFloat", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getFloat(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(689, this, "getFloat", 30, 103, wrappedResultSet, "getFloat", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(692, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(696, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(700, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(709, this, "getFloat", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates getDouble by column index, following the same sequence as getLong.
     */
    public double getDouble(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(714, this, "getDouble",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        double result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(723, this, "getDouble", 
                             30, 102, wrappedResultSet, 
                             "getDouble", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getDouble(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(727, this, "getDouble", 30, 103, wrappedResultSet, "getDouble", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(730, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(734, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(738, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(747, this, "getDouble", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates getDouble by column label, following the same sequence as getLong.
     */
    public double getDouble(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(752, this, "getDouble",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        double result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(761, this, "getDouble", 
                             30, 102, wrappedResultSet, 
                             "getDouble", 
                             new Object[] {"param0=", columnLabel});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getDouble(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(765, this, "getDouble", 30, 103, wrappedResultSet, "getDouble", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(768, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(772, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(776, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(785, this, "getDouble", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates getBytes by column index. The array from the wrapped result set is returned and
     * logged as-is, not converted to a string first as the primitive results are.
     */
    public byte[] getBytes(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(790, this, "getBytes",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        byte[] result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(799, this, "getBytes", 
                             30, 102, wrappedResultSet, 
                             "getBytes", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getBytes(param0);
                if (logger.DEBUG_ENABLED) {
                    // The byte array itself is handed to the logger instead of
                    // String.valueOf(result), so how it is rendered, including a null SQL value,
                    // is left to the logger.
                    logger.trace(803, this, "getBytes", 30, 103, wrappedResultSet, "getBytes", result);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(806, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(810, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(814, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(823, this, "getBytes", 20, 101, result);
        }
        return result;
    }

    /**
     * Delegates getBytes by column label; the returned array is passed through as obtained from
     * the wrapped result set.
     */
    public byte[] getBytes(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(828, this, "getBytes",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        byte[] result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(837, this, "getBytes", 
                             30, 102, wrappedResultSet, 
                             "getBytes", 
                             new Object[] {"param0=", columnLabel});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getBytes(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(841, this, "getBytes", 30, 103, wrappedResultSet, "getBytes", result);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(844, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(848, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(852, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(861, this, "getBytes", 20, 101, result);
        }
        return result;
    }

    /**
     * next() is the only accessor here that sets audit-trail information on the connection before
     * delegating and clears it in the finally block, so the audit context is in place only while
     * the wrapped cursor moves and is removed on success and on every failure path.
     */
    public boolean next() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(866, this, "next",
                         20, 100);
        }
        // beginTime must be declared outside the lock so the catch blocks and the exit trace after
        // the synchronized block can all reach it.
        CprfTime beginTime = null;
        // The performance trace is taken only when both PRF_ENABLED and isLevelC(18) hold;
        // beginTime stays null otherwise, and every later putTraceException or putTraceExit call
        // repeats the same test, so a null beginTime is never passed on.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
            beginTime = CprfWrapper.putTraceEnter((short) -29376);
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(881, this, "next", 
                             30, 102, wrappedResultSet, 
                             "next");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.next();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(884, this, "next", 30, 103, wrappedResultSet, "next", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(887, this, "next", 0, e);
                }
                errorOccurred(e);
                // The exception trace is written after errorOccurred and before the rethrow, so
                // each failed next() records an exception event under the same code as the normal
                // exit; the exit trace after the synchronized block is never reached on failure.
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
                    CprfWrapper.putTraceException((short) -29375, beginTime, e);
                }
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(896, this, "next", 0, e);
                }
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
                    CprfWrapper.putTraceException((short) -29375, beginTime, e);
                }
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(905, this, "next", 0, e);
                }
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
                    CprfWrapper.putTraceException((short) -29375, beginTime, e);
                }
                throw e;
            } finally {
                // Audit information is cleared before the current statement is reset; both run
                // even when the wrapped call throws, so no later call on the same connection
                // inherits this cursor's audit context.
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }
        // The exit trace is written outside the lock, after the connection state has been
        // restored, and only on the success path.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
            CprfWrapper.putTraceExit((short) -29375, beginTime);
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(925, this, "next", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates getURL by column label; the URL object is passed to the logger and to the caller
     * unchanged.
     */
    public URL getURL(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(930, this, "getURL",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        URL result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(939, this, "getURL", 
                             30, 102, wrappedResultSet, 
                             "getURL", 
                             new Object[] {"param0=", columnLabel});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getURL(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(943, this, "getURL", 30, 103, wrappedResultSet, "getURL", result);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(946, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(950, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(954, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(963, this, "getURL", 20, 101, result);
        }
        return result;
    }

    /**
     * Delegates getURL by column index, following the same sequence as the label form.
     */
    public URL getURL(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(968, this, "getURL",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        URL result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(977, this, "getURL", 
                             30, 102, wrappedResultSet, 
                             "getURL", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getURL(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(981, this, "getURL", 30, 103, wrappedResultSet, "getURL", result);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(984, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(988, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(992, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1001, this, "getURL", 20, 101, result);
        }
        return result;
    }

    /**
     * Delegates getType to the wrapped result set; even this metadata query takes the connection
     * lock and sets the current statement like the data accessors.
     */
    public int getType() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1006, this, "getType",
                         20, 100);
        }
        int result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1014, this, "getType", 
                             30, 102, wrappedResultSet, 
                             "getType");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getType();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1017, this, "getType", 30, 103, wrappedResultSet, "getType", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1020, this, "getType", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1024, this, "getType", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1028, this, "getType", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1037, this, "getType", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Delegates previous(); unlike next(), it sets no audit-trail information and writes no
     * performance trace.
     */
    public boolean previous() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1042, this, "previous",
                         20, 100);
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1050, this, "previous", 
                             30, 102, wrappedResultSet, 
                             "previous");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.previous();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1053, this, "previous", 30, 103, wrappedResultSet, "previous", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1056, this, "previous", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1060, this, "previous", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1064, this, "previous", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1073, this, "previous", 20, 101, String.valueOf(result));
        }
        return result;
    }

}
