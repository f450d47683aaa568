package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wraps a driver ResultSet so that every call is serialized on the owning managed connection,
 * checked against its status, traced, and reported through errorOccurred when it fails. Every
 * method shown follows the same pattern, so a change to one should be made to all of them.
 */
public class ResultSetImpl
    implements ResultSet, AutoClosable, StatementExt {

    /**
     * This is the lock shared by all delegated calls, and the source of connection-tagged
     * exceptions. It must be non-null before any method runs.
     */
    protected ManagedConnectionImpl managedConnectionImpl;

    /**
     * This object receives the current statement marker around each driver call.
     */
    protected ConnectionImpl connectionImpl;

    /**
     * The logger's level flags are read before each trace so that argument arrays are built only
     * when the matching level is enabled.
     */
    protected Logger logger;

    /**
     * This is the driver's own result set that every method delegates to. Each call reaches it
     * only after checkStatus has passed, under the lock on managedConnectionImpl.
     */
    protected ResultSet wrappedResultSet;

    public void updateDate(String param0, java.sql.Date param1)
        throws java.sql.SQLException {
        // This trace is written before the lock is taken. A thread that then blocks waiting on
        // managedConnectionImpl has already logged its entry, so the gap between this entry and
        // the debug trace below includes any time spent waiting for the lock.
        if (logger.INFORMATION_ENABLED) {
            // The leading number differs at every call site in this class, which lets each log
            // line be traced back to one place. Keep the numbers distinct when copying this
            // pattern. The argument array is only built when the level is enabled, so disabled
            // tracing costs no allocation.
            logger.trace(3928, this, "updateDate", 0x14, 0x64, new Object[] {
                         "param0=", param0, ", param1=", param1});
        }

        // Locking on managedConnectionImpl rather than on this wrapper means calls through any
        // wrapper that shares the same managed connection are serialized. The status check, the
        // current statement marker and the driver call all happen inside this one lock. Another
        // thread therefore cannot change the connection between the check and the call.
        synchronized (managedConnectionImpl) {
            // This is outside the try block, so an exception from checkStatus skips the catch
            // blocks and the finally block. It is not passed to errorOccurred, and it is not
            // wrapped with the connection ID. The current statement is left untouched, which is
            // correct because it has not been set yet. Moving this call inside the try would
            // change all three behaviours.
            checkStatus();

            try {
                // This trace records the delegation target itself, separately from the entry trace
                // above. Because it sits inside the lock, it shows when the driver call actually
                // starts.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3936, this, "updateDate", 0x1e, 0x66,
                                 wrappedResultSet, "updateDate",
                                 new Object[] {
                                "param0=", param0, ", param1=", param1});
                }

                // The connection sees this result set as its current statement only while the
                // driver call runs. This must come after checkStatus and inside the lock, so the
                // marker is never set for a call that was rejected. It must also be set before the
                // delegation so that it is in place for the whole driver call.
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateDate(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3940, this, "updateDate", 0x1e, 0x67,
                                 wrappedResultSet, "updateDate");
                }

            } catch (SQLException e) {
                // The exception that is logged, passed to errorOccurred and thrown to the caller
                // is the one returned here, not the driver's original. Anything that inspects the
                // caller's exception sees the connection-tagged version.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3943, this, "updateDate", 0x0, e);
                }

                // Logging comes before errorOccurred, so the error is recorded even if
                // errorOccurred itself throws. If errorOccurred does throw, its exception replaces
                // the original one here.
                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                // Unchecked exceptions are not tagged with the connection ID. The same object is
                // rethrown unchanged, but errorOccurred is still told about it, so the
                // connection's error handling also covers failures that are not SQL errors.
                if (logger.ERROR_ENABLED) {
                    logger.log(3947, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                // Errors are caught as well, so even a failure of that kind reaches errorOccurred
                // and the finally block before it propagates unchanged.
                if (logger.ERROR_ENABLED) {
                    logger.log(3951, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                // The marker is cleared on every exit path, including the rethrows above, and this
                // happens before the lock is released. No other thread can observe a stale current
                // statement left behind by a failed call.
                connectionImpl.setCurrentStatement(null);
            }

        }

        // The exit trace is written only on a normal return. A call that throws leaves only the
        // entry trace and the error log entry, so an entry trace without a matching exit marks a
        // failed or interrupted call.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3960, this, "updateDate", 0x14, 0x65);
        }

    }

    public void updateDate(int param0, java.sql.Date param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            // String.valueOf turns the primitive index into text for the Object array. The column
            // index is passed to the driver unchanged; its range is enforced by the driver, not
            // here.
            logger.trace(3964, this, "updateDate", 0x14, 0x64, new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1});
        }

        // Same locking rule as the String-label variant: the status check, the marker and the
        // driver call share one critical section on the managed connection.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3972, this, "updateDate", 0x1e, 0x66,
                                 wrappedResultSet, "updateDate",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateDate(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3976, this, "updateDate", 0x1e, 0x67,
                                 wrappedResultSet, "updateDate");
                }

            } catch (SQLException e) {
                // As in every SQLException handler here, the tagged exception replaces the
                // driver's before it is logged, reported or thrown.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3979, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3983, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3987, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                // This clears the marker even when the driver throws, and before the lock is
                // released.
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3996, this, "updateDate", 0x14, 0x65);
        }

    }

    /**
     * This has the same structure as updateDate. The column is identified by its label, which is
     * logged as given, including null.
     */
    public void updateTime(String param0, java.sql.Time param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4000, this, "updateTime", 0x14, 0x64, new Object[] {
                         "param0=", param0, ", param1=", param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4008, this, "updateTime", 0x1e, 0x66,
                                 wrappedResultSet, "updateTime", new Object[] {
                                 "param0=", param0, ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateTime(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4012, this, "updateTime", 0x1e, 0x67,
                                 wrappedResultSet, "updateTime");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4015, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4019, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4023, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4032, this, "updateTime", 0x14, 0x65);
        }

    }

    /**
     * This is the index form of updateTime. Apart from how the column is named, its behaviour
     * matches the label form.
     */
    public void updateTime(int param0, java.sql.Time param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4036, this, "updateTime", 0x14, 0x64, new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4044, this, "updateTime", 0x1e, 0x66,
                                 wrappedResultSet, "updateTime", new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateTime(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4048, this, "updateTime", 0x1e, 0x67,
                                 wrappedResultSet, "updateTime");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4051, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4055, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4059, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4068, this, "updateTime", 0x14, 0x65);
        }

    }

    /**
     * Timestamp update by column index, following the shared wrapper pattern.
     */
    public void updateTimestamp(int param0, java.sql.Timestamp param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4072, this, "updateTimestamp", 0x14, 0x64,
                         new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4080, this, "updateTimestamp", 0x1e, 0x66,
                                 wrappedResultSet, "updateTimestamp",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateTimestamp(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4084, this, "updateTimestamp", 0x1e, 0x67,
                                 wrappedResultSet, "updateTimestamp");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4087, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4091, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4095, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4104, this, "updateTimestamp", 0x14, 0x65);
        }

    }

    /**
     * Timestamp update by column label, following the shared wrapper pattern.
     */
    public void updateTimestamp(String param0, java.sql.Timestamp param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4108, this, "updateTimestamp", 0x14, 0x64,
                         new Object[] {
                         "param0=", param0, ", param1=", param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4116, this, "updateTimestamp", 0x1e, 0x66,
                                 wrappedResultSet, "updateTimestamp",
                                 new Object[] {
                                 "param0=", param0, ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateTimestamp(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4120, this, "updateTimestamp", 0x1e, 0x67,
                                 wrappedResultSet, "updateTimestamp");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4123, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4127, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4131, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4140, this, "updateTimestamp", 0x14, 0x65);
        }

    }

    /**
     * The stream and the length are handed to the driver as they are. This wrapper does not read
     * or close the stream, and it does not check the length against the stream, so a negative or
     * mismatched length is left for the driver to reject. Only the stream object's string form is
     * logged, not its content.
     */
    public void updateAsciiStream(String param0, java.io.InputStream param1,
                                  int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4144, this, "updateAsciiStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", param0, ", param1=", param1, ", param2=",
                         String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4152, this, "updateAsciiStream", 0x1e, 0x66,
                                 wrappedResultSet, "updateAsciiStream",
                                 new Object[] {
                                 "param0=", param0, ", param1=", param1,
                                 ", param2=", String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                // The stream is read by the driver while the lock on the managed connection is
                // held. A slow or blocking stream therefore holds up every other caller that
                // shares that connection.
                wrappedResultSet.updateAsciiStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4156, this, "updateAsciiStream", 0x1e, 0x67,
                                 wrappedResultSet, "updateAsciiStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4159, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4163, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4167, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4176, this, "updateAsciiStream", 0x14, 0x65);
        }

    }

    /**
     * This is the index form of updateAsciiStream. Its stream and length rules are the same as in
     * the label form.
     */
    public void updateAsciiStream(int param0, java.io.InputStream param1,
                                  int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4180, this, "updateAsciiStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1, ", param2=", String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4188, this, "updateAsciiStream", 0x1e, 0x66,
                                 wrappedResultSet, "updateAsciiStream",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1, ", param2=",
                                 String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateAsciiStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4192, this, "updateAsciiStream", 0x1e, 0x67,
                                 wrappedResultSet, "updateAsciiStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4195, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4199, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4203, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4212, this, "updateAsciiStream", 0x14, 0x65);
        }

    }

    /**
     * Binary stream update by label. The stream and length are passed through without any check,
     * and the stream is read by the driver while the lock is held.
     */
    public void updateBinaryStream(String param0, java.io.InputStream param1,
                                   int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4216, this, "updateBinaryStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", param0, ", param1=", param1, ", param2=",
                         String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4224, this, "updateBinaryStream", 0x1e, 0x66,
                                 wrappedResultSet, "updateBinaryStream",
                                 new Object[] {
                                 "param0=", param0, ", param1=", param1,
                                 ", param2=", String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBinaryStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4228, this, "updateBinaryStream", 0x1e, 0x67,
                                 wrappedResultSet, "updateBinaryStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4231, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4235, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4239, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4248, this, "updateBinaryStream", 0x14, 0x65);
        }

    }

    /**
     * Binary stream update by index, with the same pass-through rules.
     */
    public void updateBinaryStream(int param0, java.io.InputStream param1,
                                   int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4252, this, "updateBinaryStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1, ", param2=", String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4260, this, "updateBinaryStream", 0x1e, 0x66,
                                 wrappedResultSet, "updateBinaryStream",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1, ", param2=",
                                 String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBinaryStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4264, this, "updateBinaryStream", 0x1e, 0x67,
                                 wrappedResultSet, "updateBinaryStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4267, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4271, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4275, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4284, this, "updateBinaryStream", 0x14, 0x65);
        }

    }

    /**
     * The Reader and its length are forwarded unchanged. The wrapper neither reads nor closes the
     * Reader, and only its string form appears in the trace.
     */
    public void updateCharacterStream(String param0, java.io.Reader param1,
                                      int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4288, this, "updateCharacterStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", param0, ", param1=", param1, ", param2=",
                         String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4296, this, "updateCharacterStream", 0x1e,
                                 0x66, wrappedResultSet, "updateCharacterStream",
                                 new Object[] {
                                 "param0=", param0, ", param1=", param1,
                                 ", param2=", String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                // The Reader is consumed inside the critical section, so its speed decides how
                // long the managed connection stays locked.
                wrappedResultSet.updateCharacterStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4300, this, "updateCharacterStream", 0x1e,
                                 0x67, wrappedResultSet, "updateCharacterStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4303, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4307, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4311, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4320, this, "updateCharacterStream", 0x14, 0x65);
        }

    }

    /**
     * This is the index form of updateCharacterStream, with the same pass-through and locking
     * rules.
     */
    public void updateCharacterStream(int param0, java.io.Reader param1,
                                      int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4324, this, "updateCharacterStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1, ", param2=", String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4332, this, "updateCharacterStream", 0x1e,
                                 0x66, wrappedResultSet, "updateCharacterStream",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1, ", param2=",
                                 String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateCharacterStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4336, this, "updateCharacterStream", 0x1e,
                                 0x67, wrappedResultSet, "updateCharacterStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4339, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4343, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4347, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4356, this, "updateCharacterStream", 0x14, 0x65);
        }

    }

}
