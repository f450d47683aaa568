/*
 * Presents a JDBC connection handle that forwards calls to a physical java.sql.Connection, keeps
 * its own closed and canceled flags, and reports failures to the owning ManagedConnectionImpl.
 * Most delegating methods lock the managed connection, run checkStatus and call the wrapped
 * connection. On failure they log, call errorOccurred and rethrow. Statements and metadata objects
 * built here are registered with an inner AutoCloser, which closes them when the handle is closed
 * or invalidated. Prepared and callable statements come from the managed connection's statement
 * pool. Cancellation works through currentStatement: cancelConnection cancels and waits, and
 * setCurrentStatement(null) wakes it.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.cm.connector.ConnectorIntercepter;
import com.elbelio.software.ejb.connector.jdbc.reliablemessaging.ConnectionIDProvider;
import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.connector.jdbc.util.PrfUtil;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.resource.ResourceException;

/**
 * This class wraps a java.sql.Connection and delegates to it.
 */
public class ConnectionImpl implements java.sql.Connection,
  ConnectorIntercepter, ConnectionIDProvider {
    // TRACE ID ///////////////////////////////////////////////////////////////
    public static final short TRACE_ID_OUTPUTSQL = -29631;

    // TRACE METHOD NAME //////////////////////////////////////////////////////
    private static final String TERM_PREPARESTATEMENT = "prepareStatement";
    /**
     * Method name used in traces and passed with the SQL text to
     * managedConnectionImpl.setSQLExecute by every prepareCall overload, just as
     * TERM_PREPARESTATEMENT is by the prepareStatement overloads.
     */
    private static final String TERM_PREPARECALL = "prepareCall";

    // AUDIT TRAIL ////////////////////////////////////////////////////////////
    protected static final boolean AUDIT_TRAIL_ENABLED = Boolean.getBoolean(
      "ejbserver.container.audit_trail.enabled");

    // MEMBER VARIABLE ////////////////////////////////////////////////////////
    protected ManagedConnectionImpl managedConnectionImpl;
    /**
     * Taken from the managed connection given to the constructor and never reassigned. After
     * associateManagedConnection swaps the managed connection, this handle and its AutoCloser
     * still log through the original logger.
     */
    protected Logger logger;
    /**
     * Physical connection that the delegating calls forward to. associateManagedConnection
     * replaces it along with managedConnectionImpl, and each method reads the field when it runs,
     * so calls made after a swap reach the new connection.
     */
    protected java.sql.Connection wrappedConnection;
    /**
     * Volatile, so isClosed() and the unlocked first test in close() see a value written by
     * another thread. close() and invalidate() set it to true and nothing in this class sets it
     * back to false.
     */
    protected volatile boolean isClosed;
    /**
     * Tracks the statements, prepared and callable statements and metadata wrappers created
     * through this handle. Its close() runs when the handle is closed or invalidated.
     */
    protected AutoCloser closer;
    /**
     * Statement that cancelConnection would cancel, or null when none is registered. It is read
     * and written only while currentStatementLock is held.
     */
    protected StatementExt currentStatement;
    /**
     * Monitor that guards currentStatement and carries the wait/notify exchange between
     * cancelConnection and setCurrentStatement. cancelConnection takes only this monitor, never
     * the managed connection's, so it does not wait for a call that holds that lock.
     */
    protected Object currentStatementLock;
    /**
     * Set to true by cancelConnection and never cleared in this class. From then on checkStatus
     * fails every call, setCurrentStatement refuses non-null statements and isValid returns false.
     */
    protected volatile boolean isCanceled;
    /**
     * Copied from the managed connection at construction. When it is false, setCurrentStatement
     * records nothing and cancelConnection only writes its trace.
     */
    protected boolean cancelStatementFlag;
    /**
     * Upper bound on cancel attempts in one cancelConnection call. With zero or a negative value
     * the retry loop body never runs.
     */
    protected int cancelStatementMaxNumber;
    /**
     * Milliseconds passed to Object.wait after each cancel attempt. Zero makes wait block until
     * notified, because Object.wait(0) has no timeout. A negative value makes wait throw
     * IllegalArgumentException, which the generic catch logs before the next attempt.
     */
    protected int cancelStatementWaitTime;

    // CONSTRUCTOR ////////////////////////////////////////////////////////////
    public ConnectionImpl(ManagedConnectionImpl managedConnectionImpl,
      java.sql.Connection wrappedConnection) {
        // A new handle starts open and uncanceled, with no current statement and an empty closer,
        // so it can be used as soon as it is built.
        this.managedConnectionImpl = managedConnectionImpl;
        this.logger = managedConnectionImpl.getLogger();
        this.wrappedConnection = wrappedConnection;
        this.isClosed = false;
        // AutoCloser is an inner class, so its close() reaches managedConnectionImpl and
        // errorOccurred through ConnectionImpl.this and always sees the field's current value.
        this.closer = new AutoCloser(logger);
        this.currentStatement = null;
        this.currentStatementLock = new Object();
        this.isCanceled = false;
        // The cancel settings are read once here. Later changes on the managed connection, and the
        // managed connection that associateManagedConnection switches to, do not affect this
        // handle.
        this.cancelStatementFlag =
          managedConnectionImpl.getCancelStatement();
        this.cancelStatementMaxNumber =
          managedConnectionImpl.getCancelStatementMaxNumber();
        this.cancelStatementWaitTime =
          managedConnectionImpl.getCancelStatementWaitTime();
    }

    // LOCAL METHOD ///////////////////////////////////////////////////////////
    public void setCurrentStatement(StatementExt st) throws SQLException {
        // Registers st as the statement that cancelConnection should cancel, or clears the
        // registration when st is null. When cancelStatementFlag is off nothing is recorded. On a
        // canceled handle a non-null st makes the method log and throw instead of registering, so
        // no new statement starts. Null is still accepted then, so the thread waiting in
        // cancelConnection can be woken.
        if (logger.DEBUG_ENABLED)
            logger.trace(116, this, "setCurrentStatement",
              30, 100, new Object[] {"st=", st});
        if (cancelStatementFlag)
            synchronized (currentStatementLock) {
                // The cancel check and the assignment share one synchronized block. A statement
                // therefore cannot be registered between cancelConnection setting the flag and
                // reading currentStatement under this lock.
                if (st != null && isCanceled) {
                    SQLException e =
                      new SQLException(
                        MessageUtil.getMsg("KDJE50068-E"));
                    if (logger.ERROR_ENABLED)
                        logger
                          .log(125, this, "setCurrentStatement",
                            0, "KDJE50002-E",
                            e);
                    throw e;
                }
                // Only a change from a registered statement to null wakes a waiter. That is the
                // event cancelConnection's wait is for: once woken it sees a different
                // currentStatement and stops retrying. notify wakes at most one waiting thread.
                if (currentStatement != null && st == null)
                    try {
                    	currentStatementLock.notify();
                    } catch (IllegalMonitorStateException e) {
                        if (logger.ERROR_ENABLED)
                            logger
                              .log(134, this, "setCurrentStatement",
                                0, e);
                    } catch (Exception e) {
                        if (logger.ERROR_ENABLED)
                            logger
                              .log(136, this, "setCurrentStatement",
                                0, e);
                    }
                // The assignment follows the notify, but the woken thread cannot resume until this
                // block releases the monitor, so it still sees the new value.
                currentStatement = st;
            }
        if (logger.DEBUG_ENABLED)
            logger.trace(144, this, "setCurrentStatement",
              30, 101);
    }

    /**
     * Logs the SQL information held by the managed connection together with rootAPInfo. When the
     * PRF trace is enabled it also sends that information through putTraceSQL.
     */
    public void outputSQLInformations(String rootAPInfo) {
        if (logger.DEBUG_ENABLED)
            logger.trace(153, this, "outputSQLInformations",
              30, 100, new Object[] {"rootAPInfo=", rootAPInfo});
        // If removeSQLInformations returns null, nothing is logged or traced and the method only
        // writes its exit trace.
        String[] sqlInfo =
          managedConnectionImpl.removeSQLInformations();
        // A non-null array is read at indices 0 to 3, so it must hold at least four entries. Index
        // 3 is the element passed to putTraceSQL as the SQL text.
        if (sqlInfo != null) {
            // SqlInformationを出力する
            if (logger.ERROR_ENABLED)
                logger.log(158, this, "outputSQLInformations",
                  0, "KDJE50080-W", null, new Object[] {
                    rootAPInfo, sqlInfo[0], sqlInfo[1], sqlInfo[2],
                    sqlInfo[3]});
            // PRF
            if (CprfWrapper.PRF_ENABLED)
                putTraceSQL(rootAPInfo, sqlInfo[3]);
        }
        if (logger.DEBUG_ENABLED)
            logger.trace(169, this, "outputSQLInformations",
              30, 101);
    }

    /**
     * Cancels whatever statement is running on this handle. The canceled flag is set before the
     * closed or empty check, so a call that finds nothing to cancel still makes every later
     * checkStatus on this handle fail. The method then repeatedly asks the registered statement to
     * cancel and waits on currentStatementLock. It stops when setCurrentStatement(null) clears the
     * statement or when cancelStatementMaxNumber attempts have been made.
     */
    public void cancelConnection() {
        if (logger.DEBUG_ENABLED)
            logger.trace(178, this, "cancelConnection",
              30, 100);
        // A call that arrives after the flag is set goes straight to the exit trace. Attempts are
        // therefore not repeated by later calls on the same handle.
        if (cancelStatementFlag && !isCanceled) {
            isCanceled = true;
            synchronized (currentStatementLock) {
                // If the handle is closed or no statement is registered there is nothing to
                // cancel. The method returns early but leaves isCanceled set.
                if (isClosed || currentStatement == null) {
                    if (logger.DEBUG_ENABLED)
                        logger.trace(188, this, "cancelConnection",
                          30, 101);
                    return;
                }
                // The event manager is fetched once before the loop, from the managed connection
                // associated at this moment.
                ConnectionEventManager eventManager =
                  managedConnectionImpl.getConnectionEventManager();
                // Snapshot of the statement being canceled, compared after each wait. A canceled
                // handle accepts only null in setCurrentStatement, so a mismatch means the
                // statement finished and was cleared.
                StatementExt st = currentStatement;
                // Example: with a maximum of 3 and a wait of 1000 ms, a statement that never
                // clears itself receives up to three cancel requests about a second apart. The
                // method then returns with that statement still registered.
                for (int i = 0; i < cancelStatementMaxNumber; i++) {
                    try {
                        // StatementのCancel要求
                        if (logger.ERROR_ENABLED)
                            logger.log(198, this, "cancelConnection",
                              0, "KDJE50064-I",
                              null, new Object[] {currentStatement});
                        // The event manager's cancel flag is raised only for the length of one
                        // cancel request. The finally block lowers it even when the request
                        // throws, so the flag is never left set between attempts or after the
                        // loop.
                        eventManager.setCancelStatement(true);
                        currentStatement.cancelCurrentStatement();
                        if (logger.ERROR_ENABLED)
                            logger.log(202, this, "cancelConnection",
                              0, "KDJE50065-I",
                              null, new Object[] {currentStatement});
                    } catch (SQLException e) {
                        if (logger.ERROR_ENABLED)
                            logger.log(205, this, "cancelConnection",
                              0, "KDJE50067-E",
                              null, new Object[] {currentStatement});
                        if (logger.ERROR_ENABLED)
                            logger.log(207, this, "cancelConnection",
                              0, e);
                    } catch (Exception ex) {
                        if (logger.ERROR_ENABLED)
                            logger.log(209, this, "cancelConnection",
                              0, "KDJE50067-E",
                              null, new Object[] {currentStatement});
                        if (logger.ERROR_ENABLED)
                            logger.log(211, this, "cancelConnection",
                              0, ex);
                    } finally {
                        eventManager.setCancelStatement(false);
                    }
                    // Object.wait releases currentStatementLock while it waits. That release lets
                    // the executing thread enter setCurrentStatement(null) and notify. Without it,
                    // that call would block until every attempt had been used.
                    try {
                        currentStatementLock
                          .wait(cancelStatementWaitTime);
                    } catch (InterruptedException e) {
                        // An interrupt only ends the current wait early. It is logged and the loop
                        // goes on to the identity check and possibly another attempt.
                        if (logger.ERROR_ENABLED)
                            logger.log(219, this, "cancelConnection",
                              0, e);
                    } catch (IllegalMonitorStateException e) {
                        if (logger.ERROR_ENABLED)
                            logger.log(221, this, "cancelConnection",
                              0, e);
                    } catch (Exception ex) {
                        if (logger.ERROR_ENABLED)
                            logger.log(223, this, "cancelConnection",
                              0, ex);
                    }
                    // When the statement has been cleared, no further cancel request is sent. This
                    // ends the loop before cancelStatementMaxNumber is reached.
                    if (st != currentStatement)
                        break;
                }
            }
            if (logger.DEBUG_ENABLED)
                logger.trace(232, this, "cancelConnection",
                  30, 101);
        } else {
            if (logger.DEBUG_ENABLED)
                logger.trace(181, this, "cancelConnection",
                  30, 101);
        }
    }

    // ConnectionIDProvider INTERFACE /////////////////////////////////////////////
    public String getConnectionID() {
        // Implements ConnectionIDProvider by returning the managed connection's database server ID
        // through getDBServerID, unchanged.
        if (logger.DEBUG_ENABLED)
            logger.trace(242, this, "getConnectionID",
              30, 100);
        String serverID = getDBServerID();
        if (logger.DEBUG_ENABLED)
            logger.trace(246, this, "getConnectionID",
              30, 101, serverID);
        return serverID;
    }

    // LOCAL METHOD ///////////////////////////////////////////////////////////
    String getDBServerID() {
        // Reads the ID from whichever managed connection is associated at the time of the call, so
        // the result can change after associateManagedConnection. close() and
        // associateManagedConnection also pass this value to their PRF trace records.
        if (logger.DEBUG_ENABLED)
            logger.trace(257, this, "getDBServerID",
              30, 100);
        String serverID = managedConnectionImpl.getDBServerID();
        if (logger.DEBUG_ENABLED)
            logger.trace(261, this, "getDBServerID",
              30, 101, serverID);
        return serverID;
    }

    String updateDBServerID() {
        // Calls updateDBServerID on the currently associated managed connection and returns its
        // result unchanged, with entry and exit traced.
        if (logger.DEBUG_ENABLED)
            logger.trace(272, this, "updateDBServerID",
              30, 100);
        String serverID = managedConnectionImpl.updateDBServerID();
        if (logger.DEBUG_ENABLED)
            logger.trace(276, this, "updateDBServerID",
              30, 101, serverID);
        return serverID;
    }

    void checkStatus() throws SQLException {
        // Guard at the start of most delegating methods, run inside the managed connection lock. A
        // closed handle is reported before a canceled one, so a handle that is both gets the
        // closed message. Each case logs and throws a new SQLException whose text comes from
        // MessageUtil.
        if (isClosed) {
            SQLException e =
              new SQLException(MessageUtil.getMsg("KDJE50011-E"));
            if (logger.ERROR_ENABLED)
                logger.log(289, this, "checkStatus",
                  0, "KDJE50002-E", e);
            throw e;
        }
        // This branch is reached only on a handle that is still open, after cancelConnection has
        // set the flag.
        if (isCanceled) {
            SQLException e =
              new SQLException(MessageUtil.getMsg("KDJE50068-E"));
            if (logger.ERROR_ENABLED)
                logger.log(296, this, "checkStatus",
                  0, "KDJE50002-E", e);
            throw e;
        }
    }

    void checkInvalid() throws SQLException {
        // Same closed test as checkStatus, but without the canceled test, so it still succeeds
        // after cancelConnection has run on an open handle.
        if (isClosed) {
            SQLException e =
              new SQLException(MessageUtil.getMsg("KDJE50011-E"));
            if (logger.ERROR_ENABLED)
                logger.log(310, this, "checkInvalid",
                  0, "KDJE50002-E", e);
            throw e;
        }
    }

    protected void errorOccurred(Throwable e) {
        if (logger.DEBUG_ENABLED)
            logger.trace(317, this, "errorOccurred",
              30, 100, new Object[] {"e=", e});
        // Classifies a failure for the managed connection's event manager. An SQLException,
        // including those returned by createExceptionAddConnectionID, goes to
        // slightExceptionOccurred. RuntimeExceptions, Errors and any other Throwable go to
        // exceptionOccurred. AutoCloser.close also sends a close failure here.
        if (e instanceof SQLException) {
            managedConnectionImpl.getConnectionEventManager()
              .slightExceptionOccurred();
        } else {
            managedConnectionImpl.getConnectionEventManager()
              .exceptionOccurred();
        }
        if (logger.DEBUG_ENABLED)
            logger.trace(328, this, "errorOccurred",
              30, 101);
    }

    // INTERNAL METHOD ////////////////////////////////////////////////////////
    void invalidate() {
        if (logger.DEBUG_ENABLED)
            logger.trace(336, this, "invalidate",
              30, 100);
        // Marks the handle closed and closes the tracked objects, without taking the managed
        // connection lock. Unlike close(), it does not disassociate, commit, fire connectionClosed
        // or call closeConnectionHandle. The test makes repeated calls, and calls after close(),
        // do nothing.
        if (!isClosed) {
            isClosed = true;
            // The clear hook is in finally, so it follows the set hook even when closer.close()
            // throws.
            try {
                setAuditTrailInformations();
                closer.close();
            } finally {
                clearAuditTrailInformations();
            }
        }
        if (logger.DEBUG_ENABLED)
            logger.trace(348, this, "invalidate", 30,
              101);
    }

    /**
     * Moves this handle onto another managed connection and physical connection. It detaches from
     * the old managed connection first and then stores the new pair. The logger and the cancel
     * settings keep their constructor values.
     */
    void associateManagedConnection(
      ManagedConnectionImpl managedConnectionImpl,
      java.sql.Connection wrappedConnection) {
        if (logger.DEBUG_ENABLED)
            logger.trace(357, this, "associateManagedConnection",
              30, 100, new Object[] {
                "managedConnectionImpl=", managedConnectionImpl,
                ", wrappedConnection=", wrappedConnection});
        // Computed before the field is overwritten. A comparison made after the assignment would
        // always be false.
        boolean reconnected =
          managedConnectionImpl != this.managedConnectionImpl;
        this.managedConnectionImpl
          .disassociateConnection(this); // this.managedConnectionImplを参照してdisassociateするのでassociateより前にしないとまずい
        this.managedConnectionImpl = managedConnectionImpl;
        this.wrappedConnection = wrappedConnection;
        // A PRF trace exit is written only when the managed connection actually changed. Passing
        // the same instance still calls disassociateConnection on it but writes no trace.
        // getDBServerID here already reads the new managed connection.
        if (reconnected) {
            if (CprfWrapper.PRF_ENABLED)
                CprfWrapper.putTraceExit(
                  (short) -29632, null,
                  getDBServerID(), null, 1);
        }
        if (logger.DEBUG_ENABLED)
            logger.trace(371, this, "associateManagedConnection",
              30, 101);
    }

    /**
     * Returns the logger fixed at construction, not one read from the currently associated managed
     * connection.
     */
    Logger getLogger() {
        return logger;
    }

    public String toString() {
        // Builds class name, this handle's hash code and the hash codes of the managed and
        // physical connections, all in hex. It throws NullPointerException if either field is
        // null.
        return getClass().getName()
          + '@'
          + Integer.toHexString(hashCode())
          + "(managedConnectionImpl="
          + Integer.toHexString(managedConnectionImpl.hashCode())
          + ", wrappedConnection="
          + Integer.toHexString(wrappedConnection.hashCode()) + ")";
    }

    // METHOD /////////////////////////////////////////////////////////////////
    public void setReadOnly(boolean readOnly) throws SQLException {
        // Forwards setReadOnly under the managed connection lock after checkStatus. Any failure is
        // logged, reported through errorOccurred and rethrown. An SQLException is first replaced
        // with the result of createExceptionAddConnectionID, so the caller receives that object
        // instead of the driver's.
        if (logger.INFORMATION_ENABLED)
            logger.trace(389, this, "setReadOnly",
              20, 100,
              new Object[] {"param0=", String.valueOf(readOnly)});
        // Locking the managed connection serializes this call with every other method here that
        // locks the same object, including close().
        synchronized (managedConnectionImpl) {
            // The status check runs inside the lock, so a concurrent close() cannot slip between
            // the check and the driver call: close() sets isClosed while holding the same lock.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(396, this, "setReadOnly",
                      30, 102,
                      wrappedConnection, "setReadOnly", new Object[] {
                        "param0=", String.valueOf(readOnly)});
                wrappedConnection.setReadOnly(readOnly);
                if (logger.DEBUG_ENABLED)
                    logger.trace(399, this, "setReadOnly",
                      30, 103,
                      wrappedConnection, "setReadOnly");
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(402, this, "setReadOnly",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                // RuntimeExceptions and Errors are rethrown unchanged without connection ID
                // tagging. errorOccurred is the only place where they are treated differently from
                // SQLExceptions.
                if (logger.ERROR_ENABLED)
                    logger.log(406, this, "setReadOnly",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(410, this, "setReadOnly",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(417, this, "setReadOnly", 20,
              101);
    }

    public boolean isReadOnly() throws SQLException {
        // Uses the same lock, status check and three-way error handling as setReadOnly. The
        // driver's answer is captured inside the lock and returned after it is released.
        if (logger.INFORMATION_ENABLED)
            logger.trace(421, this, "isReadOnly", 20,
              100);
        // Declared outside the synchronized block so it can be returned after the lock is
        // released. Every path that leaves the try without assigning it ends in a throw.
        boolean isReadOnly;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(428, this, "isReadOnly",
                      30, 102,
                      wrappedConnection, "isReadOnly");
                isReadOnly = wrappedConnection.isReadOnly();
                if (logger.DEBUG_ENABLED)
                    logger.trace(430, this, "isReadOnly",
                      30, 103,
                      wrappedConnection, "isReadOnly", String
                        .valueOf(isReadOnly));
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(433, this, "isReadOnly",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(437, this, "isReadOnly",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(441, this, "isReadOnly",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(448, this, "isReadOnly", 20,
              101, String.valueOf(isReadOnly));
        return isReadOnly;
    }

    public void close() throws SQLException {
        // Closes this handle. It marks the handle closed, closes every tracked object, detaches
        // from the managed connection, calls commitTransactionIfUserHandleIsNotExist, fires
        // connectionClosed and calls closeConnectionHandle(false). A repeat call finds isClosed
        // set and only writes traces. Problems in the detach phase are gathered into one
        // SQLException, thrown after the handle is already closed, so calling close() again does
        // no further work.
        if (logger.INFORMATION_ENABLED)
            logger.trace(453, this, "close", 20,
              100);
        // PRF
        CprfTime prfTime = null;
        // The PRF entry is written before the closed test, so a repeat close still produces a
        // matching entry and exit.
        if (CprfWrapper.PRF_ENABLED)
            prfTime =
              CprfWrapper.putTraceEnter(
                (short) -29664,
                getDBServerID(), null, 1);
        // Close処理
        if (!isClosed)
            synchronized (managedConnectionImpl) {
                // Double check: the unlocked volatile read lets an already closed handle skip the
                // lock, and this test under the lock ensures only one of two racing close calls
                // does the work.
                if (!isClosed) {
                    // Set first, so any call on this handle that takes the lock after this block
                    // sees it closed, even if the later steps throw.
                    isClosed = true;
                    try {
                        setAuditTrailInformations();
                        closer.close();
                    } finally {
                        clearAuditTrailInformations();
                    }
                    // Holds the first problem from the detach phase. The outer ResourceException
                    // handler does not overwrite a value set here by the commit step.
                    SQLException sqle = null;
                    try {
                        // Phase1 (DB/Connection切離し処理)
                        managedConnectionImpl.disassociateConnection(this);
                        // A failed commit is recorded but does not stop the detach.
                        // connectionClosed and closeConnectionHandle still run below.
                        try {
                            managedConnectionImpl
                              .commitTransactionIfUserHandleIsNotExist();
                        } catch (ResourceException e) {
                            if (logger.ERROR_ENABLED)
                                logger.log(477, this, "close",
                                  0, e);
                            // The ResourceException's text goes into a new SQLException and the
                            // exception becomes its cause. That SQLException is then swapped for
                            // the version from createExceptionAddConnectionID, as elsewhere in
                            // this class.
                            sqle =
                              new SQLException("cause="
                                + String.valueOf(e));
                            sqle.initCause(e);
                            sqle =
                              managedConnectionImpl
                                .createExceptionAddConnectionID(sqle);
                        } catch (SQLException e) {
                            if (logger.ERROR_ENABLED)
                                logger.log(482, this, "close",
                                  0, e);
                            // An SQLException from the commit is kept as thrown. No connection ID
                            // is added here.
                            sqle = e;
                        }
                        // Phase2 (ConnectionEvent発行 && Connection返却処理)
                        managedConnectionImpl.getConnectionEventManager()
                          .connectionClosed(this);
                        managedConnectionImpl.closeConnectionHandle(false);
                    } catch (ResourceException e) {
                        // Phase1 (DB/Connection切離し処理)で何らかのエラーが発生した場合
                        if (logger.ERROR_ENABLED)
                            logger.log(488, this, "close", 0, e);
                        // Reached when a call in the outer try throws ResourceException, which
                        // skips the steps after it. If the commit had already failed, that earlier
                        // error is the one thrown and this one is only logged.
                        if (sqle == null) {
                            sqle =
                              new SQLException("cause=" + String.valueOf(e));
                            sqle.initCause(e);
                            sqle = managedConnectionImpl
                                .createExceptionAddConnectionID(sqle);
                        }
                    }
                    // The PRF exception record replaces the normal exit record. The throw also
                    // skips the completion log and the exit trace below.
                    if (sqle != null) { // Close時の不審点が検出された場合
                        if (CprfWrapper.PRF_ENABLED)
                            CprfWrapper
                              .putTraceException(
                                (short) -29663,
                                prfTime, sqle);
                        throw sqle;
                    }
                    // クローズ完了メッセージ出力
                    if (logger.WARNING_ENABLED)
                        logger.log(502, this, "close", 10,
                          "KDJE50004-I", new Object[] {"con=", this});
                }
            }
        // Reached after a successful close and after a repeat close. It is not reached when sqle
        // was thrown above.
        if (CprfWrapper.PRF_ENABLED)
            CprfWrapper
              .putTraceExit(
                (short) -29663, prfTime);
        if (logger.INFORMATION_ENABLED)
            logger.trace(511, this, "close", 20,
              101);
    }

    public boolean isClosed() throws SQLException {
        // Reads the volatile flag with no lock and no status check, so it never throws. It returns
        // true after either close() or invalidate(); a canceled but still open handle returns
        // false.
        if (logger.INFORMATION_ENABLED)
            logger.trace(515, this, "isClosed", 20,
              100);
        // The local variable shadows the field, so the traced value and the returned value come
        // from the same single read.
        boolean isClosed = this.isClosed;
        if (logger.INFORMATION_ENABLED)
            logger.trace(519, this, "isClosed", 20,
              101, String.valueOf(isClosed));
        return isClosed;
    }

    public SQLWarning getWarnings() throws SQLException {
        // Returns what the physical connection's getWarnings returns, without wrapping, after the
        // usual lock and status check. The result is traced at exit.
        if (logger.INFORMATION_ENABLED)
            logger.trace(524, this, "getWarnings", 20,
              100);
        SQLWarning warning;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(531, this, "getWarnings",
                      30, 102,
                      wrappedConnection, "getWarnings");
                warning = wrappedConnection.getWarnings();
                if (logger.DEBUG_ENABLED)
                    logger.trace(533, this, "getWarnings",
                      30, 103,
                      wrappedConnection, "getWarnings", warning);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(536, this, "getWarnings",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(540, this, "getWarnings",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(544, this, "getWarnings",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(551, this, "getWarnings", 20,
              101, warning);
        return warning;
    }

    public void clearWarnings() throws SQLException {
        // Forwards clearWarnings under the managed connection lock. A closed or canceled handle
        // fails in checkStatus before the driver is reached.
        if (logger.INFORMATION_ENABLED)
            logger.trace(556, this, "clearWarnings",
              20, 100);
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(562, this, "clearWarnings",
                      30, 102,
                      wrappedConnection, "clearWarnings");
                wrappedConnection.clearWarnings();
                if (logger.DEBUG_ENABLED)
                    logger.trace(564, this, "clearWarnings",
                      30, 103,
                      wrappedConnection, "clearWarnings");
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(567, this, "clearWarnings",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(571, this, "clearWarnings",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(575, this, "clearWarnings",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(582, this, "clearWarnings",
              20, 101);
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        // Each call builds a new DatabaseMetaDataImpl around the driver's metadata and registers
        // it with the closer. Repeated calls therefore add one tracked object each until the
        // handle is closed.
        if (logger.INFORMATION_ENABLED)
            logger.trace(586, this, "getMetaData", 20,
              100);
        DatabaseMetaDataImpl databaseMetaData;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(593, this, "getMetaData",
                      30, 102,
                      wrappedConnection, "getMetaData");
                DatabaseMetaData wrappedDatabaseMetaData =
                  wrappedConnection.getMetaData();
                if (logger.DEBUG_ENABLED)
                    logger.trace(595, this, "getMetaData",
                      30, 103,
                      wrappedConnection, "getMetaData",
                      wrappedDatabaseMetaData);
                databaseMetaData =
                  new DatabaseMetaDataImpl(managedConnectionImpl, this,
                    wrappedDatabaseMetaData);
                // Registration means AutoCloser.close will call closeInternal on this wrapper when
                // the handle is closed or invalidated.
                closer.add(databaseMetaData);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(603, this, "getMetaData", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(607, this, "getMetaData", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(611, this, "getMetaData", 0,
                      e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(618, this, "getMetaData", 20,
              101, databaseMetaData);
        return databaseMetaData;
    }

    public Statement createStatement() throws SQLException {
        // Creates a statement directly on the physical connection, not through the statement pool
        // used by prepareStatement and prepareCall. The driver's statement is wrapped in a
        // StatementImpl bound to this handle and the current managed connection.
        if (logger.INFORMATION_ENABLED)
            logger.trace(623, this, "createStatement",
              20, 100);
        // PRF
        CprfTime prfTime = null;
        // PRF tracing here needs both PRF_ENABLED and CprfWrapper.isLevelB(18). The same test
        // guards the exit record and each exception record, and prfTime stays null when it fails.
        // Exit and exception records use the id one above the entry id.
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              CprfWrapper.putTraceEnter((short) -29656);
        StatementImpl statement;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(636, this, "createStatement",
                      30, 102,
                      wrappedConnection, "createStatement");
                java.sql.Statement wrappedStatement =
                  wrappedConnection.createStatement();
                if (logger.DEBUG_ENABLED)
                    logger.trace(638, this, "createStatement",
                      30, 103,
                      wrappedConnection, "createStatement",
                      wrappedStatement);
                statement =
                  new StatementImpl(managedConnectionImpl, this,
                    wrappedStatement);
                // Registered only after the wrapper has been built, so a failing driver call
                // leaves nothing in the closer.
                closer.add(statement);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(646, this, "createStatement",
                      0, e);
                errorOccurred(e);
                // PRF
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper
                      .putTraceException(
                        (short) -29655,
                        prfTime, e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(655, this, "createStatement",
                      0, e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper
                      .putTraceException(
                        (short) -29655,
                        prfTime, e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(664, this, "createStatement",
                      0, e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper
                      .putTraceException(
                        (short) -29655,
                        prfTime, e);
                throw e;
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29655, prfTime);
        // 終了ログ
        if (logger.INFORMATION_ENABLED)
            logger.trace(681, this, "createStatement",
              20, 101, statement);
        return statement;
    }

    public Statement createStatement(int resultSetType,
      int resultSetConcurrency) throws SQLException {
        // Same flow as the no-argument form. Type and concurrency go to the driver unchanged, and
        // a value the driver rejects comes back through the usual ID tagging and errorOccurred
        // path.
        if (logger.INFORMATION_ENABLED)
            logger.trace(686, this, "createStatement",
              20, 100,
              new Object[] {
                  "param0=", String.valueOf(resultSetType), ", param1=",
                  String.valueOf(resultSetConcurrency)});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              CprfWrapper.putTraceEnter((short) -29654);
        StatementImpl statement;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(700, this, "createStatement",
                      30, 102,
                      wrappedConnection, "createStatement", new Object[] {
                          "param0=", String.valueOf(resultSetType), ", param1=",
                          String.valueOf(resultSetConcurrency)});
                java.sql.Statement wrappedStatement =
                  wrappedConnection.createStatement(resultSetType,
                    resultSetConcurrency);
                if (logger.DEBUG_ENABLED)
                    logger.trace(703, this, "createStatement",
                      30, 103,
                      wrappedConnection, "createStatement",
                      wrappedStatement);
                statement =
                  new StatementImpl(managedConnectionImpl, this,
                    wrappedStatement);
                closer.add(statement);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(711, this, "createStatement",
                      0, e);
                errorOccurred(e);
                // PRF
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper
                      .putTraceException(
                        (short) -29653,
                        prfTime, e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(720, this, "createStatement",
                      0, e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper
                      .putTraceException(
                        (short) -29653,
                        prfTime, e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(729, this, "createStatement",
                      0, e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper
                      .putTraceException(
                        (short) -29653,
                        prfTime, e);
                throw e;
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29653, prfTime);
        // 終了ログ
        if (logger.INFORMATION_ENABLED)
            logger.trace(746, this, "createStatement",
              20, 101, statement);
        return statement;
    }

    public Statement createStatement(int resultSetType,
      int resultSetConcurrency, int resultSetHoldability)
      throws SQLException {
        // Three-argument form that also passes holdability through unchanged. Apart from its PRF
        // ids and trace numbers it matches the other two createStatement methods, so a change to
        // one usually has to be made in all three.
        if (logger.INFORMATION_ENABLED)
            logger.trace(751, this, "createStatement",
              20, 100,
              new Object[] {
                  "param0=", String.valueOf(resultSetType), ", param1=",
                  String.valueOf(resultSetConcurrency), ", param2=",
                  String.valueOf(resultSetHoldability)});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              CprfWrapper.putTraceEnter((short) -29652);
        StatementImpl statement;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(765, this, "createStatement",
                      30, 102,
                      wrappedConnection, "createStatement", new Object[] {
                          "param0=", String.valueOf(resultSetType), ", param1=",
                          String.valueOf(resultSetConcurrency),
                          ", param2=",
                          String.valueOf(resultSetHoldability)});
                java.sql.Statement wrappedStatement =
                  wrappedConnection.createStatement(resultSetType,
                    resultSetConcurrency, resultSetHoldability);
                if (logger.DEBUG_ENABLED)
                    logger.trace(768, this, "createStatement",
                      30, 103,
                      wrappedConnection, "createStatement",
                      wrappedStatement);
                statement =
                  new StatementImpl(managedConnectionImpl, this,
                    wrappedStatement);
                closer.add(statement);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(776, this, "createStatement",
                      0, e);
                errorOccurred(e);
                // PRF
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper
                      .putTraceException(
                        (short) -29651,
                        prfTime, e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(785, this, "createStatement",
                      0, e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper
                      .putTraceException(
                        (short) -29651,
                        prfTime, e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(794, this, "createStatement",
                      0, e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper
                      .putTraceException(
                        (short) -29651,
                        prfTime, e);
                throw e;
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29651, prfTime);
        // 終了ログ
        if (logger.INFORMATION_ENABLED)
            logger.trace(811, this, "createStatement",
              20, 101, statement);
        return statement;
    }

    public PreparedStatement prepareStatement(String sql)
      throws SQLException {
        // Traced at audit level rather than information level, and the entry traces include the
        // SQL text. The statement comes from the managed connection's statement pool, and the
        // returned PreparedStatementImpl wraps the pooled entry together with the SQL text.
        if (logger.AUDIT_ENABLED)
            logger.trace(816, this, TERM_PREPARESTATEMENT,
              70, 100,
              new Object[] {"param0=", sql});
        // PRF
        CprfTime prfTime = null;
        // PrfUtil.putTraceEnter receives the SQL, so the PRF entry carries the statement text,
        // unlike createStatement's entry.
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              PrfUtil.putTraceEnter((short) -29644,
                sql);
        PreparedStatementImpl statement;
        synchronized (managedConnectionImpl) {
            // The outer try pairs setSQLExecute with finishSQLExecute. The managed connection
            // holds the SQL as executing for the whole pool call, and the mark is cleared even
            // when checkStatus or the pool throws.
            try {
                managedConnectionImpl.setSQLExecute(
                  TERM_PREPARESTATEMENT, sql);
                // The status check comes after the SQL is registered, so a call on a closed or
                // canceled handle still registers and then clears the SQL before it throws.
                checkStatus();
                try {
                    // The audit hooks surround the pool call, and the inner finally runs the clear
                    // hook on every path, including the rethrows.
                    setAuditTrailInformations();
                    StatementPool.PooledStatement pooledStatement =
                      managedConnectionImpl.getStatementPool()
                        .prepareStatement(sql);
                    statement =
                      new PreparedStatementImpl(managedConnectionImpl,
                        this, pooledStatement, sql);
                    // The wrapper joins the closer only after the pool returned an entry and the
                    // wrapper was built.
                    closer.add(statement);
                } catch (SQLException e) {
                    // SQLExceptionにConnection IDを付加する
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED)
                        logger.log(841, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    // PRF
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29643,
                            prfTime, e);
                    throw e;
                } catch (RuntimeException e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(850, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29643,
                            prfTime, e);
                    throw e;
                } catch (Error e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(859, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29643,
                            prfTime, e);
                    throw e;
                } finally {
                    clearAuditTrailInformations();
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29643, prfTime);
        // 終了ログ
        if (logger.AUDIT_ENABLED)
            logger.trace(880, this, TERM_PREPARESTATEMENT,
              70, 101, statement);
        return statement;
    }

    public PreparedStatement prepareStatement(String sql,
      int autoGeneratedKeys) throws SQLException {
        if (logger.AUDIT_ENABLED)
            logger.trace(885, this, TERM_PREPARESTATEMENT,
              70, 100,
              new Object[] {
                  "param0=", sql, ", param1=",
                  String.valueOf(autoGeneratedKeys)});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              PrfUtil.putTraceEnter((short) -29642,
                sql);
        PreparedStatementImpl statement;
        synchronized (managedConnectionImpl) {
            try {
                managedConnectionImpl.setSQLExecute(
                  TERM_PREPARESTATEMENT, sql);
                checkStatus();
                try {
                    setAuditTrailInformations();
                    StatementPool.PooledStatement pooledStatement =
                      managedConnectionImpl.getStatementPool()
                        .prepareStatement(sql, autoGeneratedKeys);
                    statement =
                      new PreparedStatementImpl(managedConnectionImpl,
                        this, pooledStatement, sql);
                    closer.add(statement);
                } catch (SQLException e) {
                    // SQLExceptionにConnection IDを付加して出力する
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED)
                        logger.log(910, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    // PRF
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29641,
                            prfTime, e);
                    throw e;
                } catch (RuntimeException e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(919, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29641,
                            prfTime, e);
                    throw e;
                } catch (Error e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(928, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29641,
                            prfTime, e);
                    throw e;
                } finally {
                    clearAuditTrailInformations();
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29641, prfTime);
        // 終了ログ
        if (logger.AUDIT_ENABLED)
            logger.trace(949, this, TERM_PREPARESTATEMENT,
              70, 101, statement);
        return statement;
    }

    public PreparedStatement prepareStatement(String sql,
      int[] columnIndexes) throws SQLException {
        // The column index array is traced as an object and passed to the pool as given. This
        // method makes no copy of it.
        if (logger.AUDIT_ENABLED)
            logger.trace(954, this, TERM_PREPARESTATEMENT,
              70, 100,
              new Object[] {"param0=", sql, ", param1=", columnIndexes});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              PrfUtil.putTraceEnter((short) -29640,
                sql);
        PreparedStatementImpl statement;
        synchronized (managedConnectionImpl) {
            try {
                managedConnectionImpl.setSQLExecute(
                  TERM_PREPARESTATEMENT, sql);
                checkStatus();
                try {
                    setAuditTrailInformations();
                    StatementPool.PooledStatement pooledStatement =
                      managedConnectionImpl.getStatementPool()
                        .prepareStatement(sql, columnIndexes);
                    statement =
                      new PreparedStatementImpl(managedConnectionImpl,
                        this, pooledStatement, sql);
                    closer.add(statement);
                } catch (SQLException e) {
                    // SQLExceptionにConnection IDを付加して出力する
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED)
                        logger.log(979, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    // PRF
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29639,
                            prfTime, e);
                    throw e;
                } catch (RuntimeException e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(988, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29639,
                            prfTime, e);
                    throw e;
                } catch (Error e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(997, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29639,
                            prfTime, e);
                    throw e;
                } finally {
                    clearAuditTrailInformations();
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29639, prfTime);
        // 終了ログ
        if (logger.AUDIT_ENABLED)
            logger.trace(1019, this, TERM_PREPARESTATEMENT,
              70, 101, statement);
        return statement;
    }

    public PreparedStatement prepareStatement(String sql,
      int resultSetType, int resultSetConcurrency) throws SQLException {
        // Type and concurrency go to the pool's matching prepareStatement overload. Otherwise this
        // follows prepareStatement(String) exactly, including the setSQLExecute and
        // finishSQLExecute pairing and the audit hooks.
        if (logger.AUDIT_ENABLED)
            logger.trace(1024, this, TERM_PREPARESTATEMENT,
              70, 100,
              new Object[] {
                  "param0=", sql, ", param1=", String.valueOf(resultSetType),
                  ", param2=", String.valueOf(resultSetConcurrency)});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              PrfUtil.putTraceEnter((short) -29638,
                sql);
        PreparedStatementImpl statement;
        synchronized (managedConnectionImpl) {
            try {
                managedConnectionImpl.setSQLExecute(
                  TERM_PREPARESTATEMENT, sql);
                checkStatus();
                try {
                    setAuditTrailInformations();
                    StatementPool.PooledStatement pooledStatement =
                      managedConnectionImpl.getStatementPool()
                        .prepareStatement(sql, resultSetType,
                          resultSetConcurrency);
                    statement =
                      new PreparedStatementImpl(managedConnectionImpl,
                        this, pooledStatement, sql);
                    closer.add(statement);
                } catch (SQLException e) {
                    // SQLExceptionにConnection IDを付加して出力する
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED)
                        logger.log(1049, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    // PRF
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29637,
                            prfTime, e);
                    throw e;
                } catch (RuntimeException e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1058, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29637,
                            prfTime, e);
                    throw e;
                } catch (Error e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1067, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29637,
                            prfTime, e);
                    throw e;
                } finally {
                    clearAuditTrailInformations();
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29637, prfTime);
        // 終了ログ
        if (logger.AUDIT_ENABLED)
            logger.trace(1088, this, TERM_PREPARESTATEMENT,
              70, 101, statement);
        return statement;
    }

    public PreparedStatement prepareStatement(String sql,
      String[] columnNames) throws SQLException {
        // Column names are passed to the pool as given. Note that the PRF ids for this form sit
        // below those of the four-argument form, so they do not follow declaration order.
        if (logger.AUDIT_ENABLED)
            logger.trace(1093, this, TERM_PREPARESTATEMENT,
              70, 100,
              new Object[] {"param0=", sql, ", param1=", columnNames});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              PrfUtil.putTraceEnter((short) -29634,
                sql);
        PreparedStatementImpl statement;
        synchronized (managedConnectionImpl) {
            try {
                managedConnectionImpl.setSQLExecute(
                  TERM_PREPARESTATEMENT, sql);
                checkStatus();
                try {
                    setAuditTrailInformations();
                    StatementPool.PooledStatement pooledStatement =
                      managedConnectionImpl.getStatementPool()
                        .prepareStatement(sql, columnNames);
                    statement =
                      new PreparedStatementImpl(managedConnectionImpl,
                        this, pooledStatement, sql);
                    closer.add(statement);
                } catch (SQLException e) {
                    // SQLExceptionにConnection IDを付加して出力する
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED)
                        logger.log(1118, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    // PRF
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29633,
                            prfTime, e);
                    throw e;
                } catch (RuntimeException e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1127, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29633,
                            prfTime, e);
                    throw e;
                } catch (Error e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1136, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29633,
                            prfTime, e);
                    throw e;
                } finally {
                    clearAuditTrailInformations();
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29633, prfTime);
        // 終了ログ
        if (logger.AUDIT_ENABLED)
            logger.trace(1157, this, TERM_PREPARESTATEMENT,
              70, 101, statement);
        return statement;
    }

    public PreparedStatement prepareStatement(String sql,
      int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException {
        // Four-argument form passing type, concurrency and holdability to the pool. Like the other
        // prepareStatement overloads it is traced at audit level, and the statement is added to
        // the closer only on success.
        if (logger.AUDIT_ENABLED)
            logger.trace(1162, this, TERM_PREPARESTATEMENT,
              70, 100,
              new Object[] {
                  "param0=", sql, ", param1=", String.valueOf(resultSetType),
                  ", param2=", String.valueOf(resultSetConcurrency),
                  ", param3=", String.valueOf(resultSetHoldability)});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              PrfUtil.putTraceEnter((short) -29636,
                sql);
        PreparedStatementImpl statement;
        synchronized (managedConnectionImpl) {
            try {
                managedConnectionImpl.setSQLExecute(
                  TERM_PREPARESTATEMENT, sql);
                checkStatus();
                try {
                    setAuditTrailInformations();
                    StatementPool.PooledStatement pooledStatement =
                      managedConnectionImpl.getStatementPool()
                        .prepareStatement(sql, resultSetType,
                          resultSetConcurrency, resultSetHoldability);
                    statement =
                      new PreparedStatementImpl(managedConnectionImpl,
                        this, pooledStatement, sql);
                    closer.add(statement);
                } catch (SQLException e) {
                    // SQLExceptionにConnection IDを付加して出力する
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED)
                        logger.log(1187, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    // PRF
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29635,
                            prfTime, e);
                    throw e;
                } catch (RuntimeException e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1196, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29635,
                            prfTime, e);
                    throw e;
                } catch (Error e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1205, this, TERM_PREPARESTATEMENT,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29635,
                            prfTime, e);
                    throw e;
                } finally {
                    clearAuditTrailInformations();
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29635, prfTime);
        // 終了ログ
        if (logger.AUDIT_ENABLED)
            logger.trace(1227, this, TERM_PREPARESTATEMENT,
              70, 101, statement);
        return statement;
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        // Callable counterpart of prepareStatement. It is traced at information level rather than
        // audit level, the pool's prepareCall supplies the entry, and the result is a
        // CallableStatementImpl registered with the closer.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1232, this, TERM_PREPARECALL,
              20, 100,
              new Object[] {"param0=", sql});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              PrfUtil.putTraceEnter((short) -29650, sql);
        CallableStatementImpl callableStatement;
        synchronized (managedConnectionImpl) {
            try {
                // The SQL is registered under TERM_PREPARECALL, so the managed connection can
                // distinguish it from a prepareStatement call. The status check still follows the
                // registration.
                managedConnectionImpl.setSQLExecute(TERM_PREPARECALL, sql);
                checkStatus();
                try {
                    setAuditTrailInformations();
                    StatementPool.PooledStatement pooledStatement =
                      managedConnectionImpl.getStatementPool().prepareCall(
                        sql);
                    callableStatement =
                      new CallableStatementImpl(managedConnectionImpl, this,
                        pooledStatement, sql);
                    closer.add(callableStatement);
                } catch (SQLException e) {
                    // SQLExceptionにConnection IDを付加して出力する
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED)
                        logger.log(1257, this, TERM_PREPARECALL,
                          0, e);
                    errorOccurred(e);
                    // PRF
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29649,
                            prfTime, e);
                    throw e;
                } catch (RuntimeException e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1266, this, TERM_PREPARECALL,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29649,
                            prfTime, e);
                    throw e;
                } catch (Error e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1275, this, TERM_PREPARECALL,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29649,
                            prfTime, e);
                    throw e;
                } finally {
                    clearAuditTrailInformations();
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29649, prfTime);
        // 終了ログ
        if (logger.INFORMATION_ENABLED)
            logger.trace(1297, this, TERM_PREPARECALL,
              20, 101,
              callableStatement);
        return callableStatement;
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
      int resultSetConcurrency) throws SQLException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(1302, this, TERM_PREPARECALL,
              20, 100,
              new Object[] {
                  "param0=", sql, ", param1=", String.valueOf(resultSetType),
                  ", param2=", String.valueOf(resultSetConcurrency)});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              PrfUtil.putTraceEnter((short) -29648, sql);
        CallableStatementImpl callableStatement;
        synchronized (managedConnectionImpl) {
            try {
                managedConnectionImpl.setSQLExecute(TERM_PREPARECALL, sql);
                checkStatus();
                try {
                    setAuditTrailInformations();
                    StatementPool.PooledStatement pooledStatement =
                      managedConnectionImpl.getStatementPool().prepareCall(
                        sql, resultSetType, resultSetConcurrency);
                    callableStatement =
                      new CallableStatementImpl(managedConnectionImpl, this,
                        pooledStatement, sql);
                    closer.add(callableStatement);
                } catch (SQLException e) {
                    // SQLExceptionにConnection IDを付加して出力する
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED)
                        logger.log(1327, this, TERM_PREPARECALL,
                          0, e);
                    errorOccurred(e);
                    // PRF
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29647,
                            prfTime, e);
                    throw e;
                } catch (RuntimeException e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1336, this, TERM_PREPARECALL,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29647,
                            prfTime, e);
                    throw e;
                } catch (Error e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1345, this, TERM_PREPARECALL,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29647,
                            prfTime, e);
                    throw e;
                } finally {
                    clearAuditTrailInformations();
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29647, prfTime);
        // 終了ログ
        if (logger.INFORMATION_ENABLED)
            logger.trace(1366, this, TERM_PREPARECALL,
              20, 101,
              callableStatement);
        return callableStatement;
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
      int resultSetConcurrency, int resultSetHoldability)
      throws SQLException {
        // Four-argument prepareCall. It differs from the other two only in the arguments given to
        // the pool and in its PRF and trace ids.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1371, this, TERM_PREPARECALL,
              20, 100,
              new Object[] {
                  "param0=", sql, ", param1=", String.valueOf(resultSetType),
                  ", param2=", String.valueOf(resultSetConcurrency),
                  ", param3=", String.valueOf(resultSetHoldability)});
        // PRF
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              PrfUtil.putTraceEnter((short) -29646, sql);
        CallableStatementImpl callableStatement;
        synchronized (managedConnectionImpl) {
            try {
                managedConnectionImpl.setSQLExecute(TERM_PREPARECALL, sql);
                checkStatus();
                try {
                    setAuditTrailInformations();
                    StatementPool.PooledStatement pooledStatement =
                      managedConnectionImpl.getStatementPool().prepareCall(
                        sql, resultSetType, resultSetConcurrency,
                        resultSetHoldability);
                    callableStatement =
                      new CallableStatementImpl(managedConnectionImpl, this,
                        pooledStatement, sql);
                    closer.add(callableStatement);
                } catch (SQLException e) {
                    // SQLExceptionにConnection IDを付加して出力する
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED)
                        logger.log(1396, this, TERM_PREPARECALL,
                          0, e);
                    errorOccurred(e);
                    // PRF
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29645,
                            prfTime, e);
                    throw e;
                } catch (RuntimeException e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1405, this, TERM_PREPARECALL,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29645,
                            prfTime, e);
                    throw e;
                } catch (Error e) {
                    if (logger.ERROR_ENABLED)
                        logger.log(1414, this, TERM_PREPARECALL,
                          0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED
                      && CprfWrapper.isLevelB(18))
                        CprfWrapper
                          .putTraceException(
                            (short) -29645,
                            prfTime, e);
                    throw e;
                } finally {
                    clearAuditTrailInformations();
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // PRF
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit(
              (short) -29645, prfTime);
        // 終了ログ
        if (logger.INFORMATION_ENABLED)
            logger.trace(1436, this, TERM_PREPARECALL,
              20, 101,
              callableStatement);
        return callableStatement;
    }

    public String nativeSQL(String sql) throws SQLException {
        // Returns the driver's translation of sql under the usual lock and status check. Nothing
        // is cached, and a null sql is passed to the driver as is.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1441, this, "nativeSQL", 20,
              100, new Object[] {"param0=", sql});
        String nativeSql;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1449, this, "nativeSQL",
                      30, 102,
                      wrappedConnection, "nativeSQL", new Object[] {
                        "param0=", sql});
                nativeSql = wrappedConnection.nativeSQL(sql);
                if (logger.DEBUG_ENABLED)
                    logger.trace(1452, this, "nativeSQL",
                      30, 103,
                      wrappedConnection, "nativeSQL", nativeSql);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1455, this, "nativeSQL", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1459, this, "nativeSQL", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1463, this, "nativeSQL", 0,
                      e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(1470, this, "nativeSQL", 20,
              101, nativeSql);
        return nativeSql;
    }

    public void setAutoCommit(boolean isAutoCommit) throws SQLException {
        // Changes auto-commit on the physical connection and keeps the managed connection's
        // transaction status in step with it. Statuses 3 and 4 reject the call before the driver
        // is touched. With status 2, true commits first. After the driver accepts the change, true
        // moves status 1 or 2 to 0 and false moves 0 to 1. Every other combination leaves the
        // status as it was.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1475, this, "setAutoCommit",
              20, 100,
              new Object[] {"param0=", String.valueOf(isAutoCommit)});
        synchronized (managedConnectionImpl) {
            checkStatus();
            int transactionStatus = managedConnectionImpl.getTransactionStatus();
            // The message is followed by the status value, for example ' transactionStatus=4'. The
            // rejection is logged and thrown without calling errorOccurred, so the event manager
            // is not told.
            if (transactionStatus == 3 || transactionStatus == 4) {
                SQLException e =
                  new SQLException(MessageUtil.getMsg("KDJE50012-E")
                    + " transactionStatus="
                    + String.valueOf(transactionStatus));
                if (logger.ERROR_ENABLED)
                    logger.log(1488, this, "setAutoCommit",
                      0, "KDJE50002-E", e);
                throw e;
            }
            try {
                // If this commit throws, setAutoCommit is never reached and the status stays
                // unchanged. The SQLException then goes through the normal tagging and
                // errorOccurred path.
                if (transactionStatus == 2 &&
                    isAutoCommit) {
                    // トランザクションコンテキストがあるときのsetAutoCommit(true)は暗黙のcommit
                    if (logger.DEBUG_ENABLED)
                        logger.trace(1494, this, "setAutoCommit",
                          30, 102,
                          wrappedConnection, "commit");
                    wrappedConnection.commit();
                    if (logger.DEBUG_ENABLED)
                        logger.trace(1496, this, "setAutoCommit",
                          30, 103,
                          wrappedConnection, "commit");

                    // インフォメーションログを出力する。
                    if (logger.INFORMATION_ENABLED)
                        logger.log(1498, this, "setAutoCommit",
                          20,
                          "KDJE50063-I");
                }
                if (logger.DEBUG_ENABLED)
                    logger.trace(1501, this, "setAutoCommit",
                      30, 102,
                      wrappedConnection, "setAutoCommit", new Object[] {
                        "param0=", String.valueOf(isAutoCommit)});
                // The status is updated only after the driver accepts the change, so a driver
                // failure leaves the managed connection's status untouched.
                wrappedConnection.setAutoCommit(isAutoCommit);
                if (logger.DEBUG_ENABLED)
                    logger.trace(1504, this, "setAutoCommit",
                      30, 103,
                      wrappedConnection, "setAutoCommit");
                // Connectionとlocal transactionをリンク/unlinkする
                if (transactionStatus == 1 ||
                    transactionStatus == 2) {
                    // Example: status 0 and setAutoCommit(false) gives 1, and a later
                    // setAutoCommit(true) from 1 gives 0 again. Status 1 with false, or 0 with
                    // true, changes nothing.
                    if (isAutoCommit)
                        managedConnectionImpl
                          .setTransactionStatus(0);
                } else if (transactionStatus == 0) {
                    if (!isAutoCommit)
                        managedConnectionImpl
                          .setTransactionStatus(1);
                }
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1521, this, "setAutoCommit",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1525, this, "setAutoCommit",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1529, this, "setAutoCommit",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(1536, this, "setAutoCommit",
              20, 101);
    }

    public boolean getAutoCommit() throws SQLException {
        // Returns the driver's own auto-commit flag, not the managed connection's transaction
        // status. The two are kept in step only by setAutoCommit above.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1540, this, "getAutoCommit", 20,
              100);
        boolean isAutoCommit;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1547, this, "getAutoCommit",
                      30, 102,
                      wrappedConnection, "getAutoCommit");
                isAutoCommit = wrappedConnection.getAutoCommit();
                if (logger.DEBUG_ENABLED)
                    logger.trace(1549, this, "getAutoCommit",
                      30, 103,
                      wrappedConnection, "getAutoCommit", String
                        .valueOf(isAutoCommit));
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1552, this, "getAutoCommit",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1556, this, "getAutoCommit",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1560, this, "getAutoCommit",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(1567, this, "getAutoCommit",
              20, 101, String
                .valueOf(isAutoCommit));
        return isAutoCommit;
    }

    public void commit() throws SQLException {
        // Commits on the physical connection unless the status is 3 or 4. It then moves status 2
        // to 1 and calls localTransactionCommitted and cancelPreviousSlightException on the event
        // manager.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1572, this, "commit", 20,
              100);
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime = CprfWrapper.putTraceEnter((short) -29662);
        synchronized (managedConnectionImpl) {
            checkStatus();
            int transactionStatus = managedConnectionImpl.getTransactionStatus();
            // The status is read once, before the commit. The later test for 2 uses this value,
            // not a new read.
            if (transactionStatus == 3 ||
                transactionStatus == 4) {
                SQLException e =
                  new SQLException(MessageUtil.getMsg("KDJE50012-E")
                    + " transactionStatus="
                    + String.valueOf(transactionStatus));
                if (logger.ERROR_ENABLED)
                    logger
                      .log(1590, this, "commit",
                        0, "KDJE50002-E", e);
                // The rejection writes a PRF exception record but, unlike the driver failures
                // below, does not call errorOccurred.
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29661, prfTime, e);
                throw e;
            }
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1600, this, "commit",
                      30, 102,
                      wrappedConnection, "commit");
                wrappedConnection.commit();
                if (logger.DEBUG_ENABLED)
                    logger.trace(1602, this, "commit",
                      30, 103,
                      wrappedConnection, "commit");
                // Only status 2 changes, and it becomes 1. Other statuses that reach this point
                // stay as they are.
                if (transactionStatus == 2)
                    managedConnectionImpl
                      .setTransactionStatus(1);
                // These event manager calls run only after the driver commit succeeds. A failing
                // commit skips both and goes to errorOccurred instead.
                managedConnectionImpl.getConnectionEventManager()
                  .localTransactionCommitted();
                managedConnectionImpl.getConnectionEventManager()
                  .cancelPreviousSlightException();
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1613, this, "commit", 0,
                      e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29661, prfTime, e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1622, this, "commit", 0,
                      e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29661, prfTime, e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger
                      .log(1631, this, "commit", 0, e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29661, prfTime, e);
                throw e;
            }
        }
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29661,
              prfTime);
        if (logger.INFORMATION_ENABLED)
            logger.trace(1648, this, "commit", 20,
              101);
    }

    public void rollback() throws SQLException {
        // Same structure as commit: the same status guard and the same move from 2 to 1, but the
        // event manager is sent localTransactionRolledback before cancelPreviousSlightException.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1652, this, "rollback", 20,
              100);
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              CprfWrapper.putTraceEnter((short) -29660);
        synchronized (managedConnectionImpl) {
            checkStatus();
            int transactionStatus = managedConnectionImpl.getTransactionStatus();
            if (transactionStatus == 3 ||
                transactionStatus == 4) {
                SQLException e =
                  new SQLException(MessageUtil.getMsg("KDJE50012-E")
                    + " transactionStatus="
                    + String.valueOf(transactionStatus));
                if (logger.ERROR_ENABLED)
                    logger.log(1670, this, "rollback",
                      0, "KDJE50002-E", e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29659, prfTime, e);
                throw e;
            }
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1680, this, "rollback",
                      30, 102,
                      wrappedConnection, "rollback");
                wrappedConnection.rollback();
                if (logger.DEBUG_ENABLED)
                    logger.trace(1682, this, "rollback",
                      30, 103,
                      wrappedConnection, "rollback");
                // As in commit, the test uses the status read before the driver call, and runs
                // only after the rollback succeeds.
                if (transactionStatus == 2)
                    managedConnectionImpl
                      .setTransactionStatus(1);
                managedConnectionImpl.getConnectionEventManager()
                  .localTransactionRolledback();
                managedConnectionImpl.getConnectionEventManager()
                  .cancelPreviousSlightException();
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1693, this, "rollback", 0,
                      e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29659, prfTime, e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1702, this, "rollback", 0,
                      e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29659, prfTime, e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger
                      .log(1711, this, "rollback", 0, e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29659, prfTime, e);
                throw e;
            }
        }
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29659,
              prfTime);
        if (logger.INFORMATION_ENABLED)
            logger.trace(1728, this, "rollback", 20,
              101);
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        // Rolls back to a savepoint. Statuses 3 and 4 are still rejected, but afterwards the
        // transaction status is left alone and no local-transaction event is sent.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1732, this, "rollback", 20,
              100, new Object[] {"param0=", savepoint});
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            prfTime =
              CprfWrapper.putTraceEnter((short) -29658);
        synchronized (managedConnectionImpl) {
            checkStatus();
            int transactionStatus = managedConnectionImpl.getTransactionStatus();
            if (transactionStatus == 3 || transactionStatus == 4) {
                SQLException e =
                  new SQLException(MessageUtil.getMsg("KDJE50012-E")
                    + " transactionStatus="
                    + String.valueOf(transactionStatus));
                if (logger.ERROR_ENABLED)
                    logger.log(1751, this, "rollback",
                      0, "KDJE50002-E", e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29657, prfTime, e);
                throw e;
            }
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1761, this, "rollback",
                      30, 102,
                      wrappedConnection, "rollback", new Object[] {
                        "param0=", savepoint});
                wrappedConnection.rollback(savepoint);
                if (logger.DEBUG_ENABLED)
                    logger.trace(1764, this, "rollback",
                      30, 103,
                      wrappedConnection, "rollback");
                // The only event manager call on success is cancelPreviousSlightException.
                managedConnectionImpl.getConnectionEventManager()
                  .cancelPreviousSlightException();
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1768, this, "rollback", 0,
                      e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29657, prfTime, e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1777, this, "rollback", 0,
                      e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29657, prfTime, e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger
                      .log(1786, this, "rollback", 0, e);
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED
                  && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException(
                      (short) -29657, prfTime, e);
                throw e;
            }
        }
        if (CprfWrapper.PRF_ENABLED
          && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29657,
              prfTime);
        if (logger.INFORMATION_ENABLED)
            logger.trace(1802, this, "rollback", 20,
              101);
    }

    public void setCatalog(String catalog) throws SQLException {
        // Forwards setCatalog under the managed connection lock after checkStatus. The catalog
        // string is not validated here, and driver failures are tagged, logged and reported
        // through errorOccurred.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1806, this, "setCatalog", 20,
              100, new Object[] {"param0=", catalog});
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1813, this, "setCatalog",
                      30, 102,
                      wrappedConnection, "setCatalog", new Object[] {
                        "param0=", catalog});
                wrappedConnection.setCatalog(catalog);
                if (logger.DEBUG_ENABLED)
                    logger.trace(1816, this, "setCatalog",
                      30, 103,
                      wrappedConnection, "setCatalog");
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1819, this, "setCatalog",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1823, this, "setCatalog", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1827, this, "setCatalog", 0,
                      e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(1833, this, "setCatalog", 20,
              101);
    }

    public String getCatalog() throws SQLException {
        // Returns the driver's current catalog, which may be null if the driver returns null. Any
        // value set through setCatalog is not cached in this class.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1837, this, "getCatalog", 20,
              100);
        String catalog;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1844, this, "getCatalog",
                      30, 102,
                      wrappedConnection, "getCatalog");
                catalog = wrappedConnection.getCatalog();
                if (logger.DEBUG_ENABLED)
                    logger.trace(1846, this, "getCatalog",
                      30, 103,
                      wrappedConnection, "getCatalog", catalog);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1849, this, "getCatalog",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1853, this, "getCatalog", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1857, this, "getCatalog", 0,
                      e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(1864, this, "getCatalog", 20,
              101, catalog);
        return catalog;
    }

    public void setTransactionIsolation(int level) throws SQLException {
        // The isolation level is not checked against the java.sql.Connection constants here. The
        // driver validates it, and its SQLException goes through the usual tagging path.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1869, this, "setTransactionIsolation",
              20, 100,
              new Object[] {"param0=", String.valueOf(level)});
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1876, this, "setTransactionIsolation",
                      30, 102,
                      wrappedConnection, "setTransactionIsolation",
                      new Object[] {"param0=", String.valueOf(level)});
                wrappedConnection.setTransactionIsolation(level);
                if (logger.DEBUG_ENABLED)
                    logger.trace(1879, this, "setTransactionIsolation",
                      30, 103,
                      wrappedConnection, "setTransactionIsolation");
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1882, this, "setTransactionIsolation",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1886, this, "setTransactionIsolation",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1890, this, "setTransactionIsolation",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(1897, this, "setTransactionIsolation",
              20, 101);
    }

    public int getTransactionIsolation() throws SQLException {
        // Reads the isolation level from the driver on every call. No value is cached in this
        // class.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1901, this, "getTransactionIsolation",
              20, 100);
        int transactionIsolation;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1908, this, "getTransactionIsolation",
                      30, 102,
                      wrappedConnection, "getTransactionIsolation");
                transactionIsolation =
                  wrappedConnection.getTransactionIsolation();
                if (logger.DEBUG_ENABLED)
                    logger.trace(1910, this, "getTransactionIsolation",
                      30, 103,
                      wrappedConnection, "getTransactionIsolation", String
                        .valueOf(transactionIsolation));
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1913, this, "getTransactionIsolation",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1917, this, "getTransactionIsolation",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1921, this, "getTransactionIsolation",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(1928, this, "getTransactionIsolation",
              20, 101, String
                .valueOf(transactionIsolation));
        return transactionIsolation;
    }

    public Map getTypeMap() throws SQLException {
        // Returns the driver's map object as given. This method makes no copy, so whether changes
        // to the map reach the connection depends on the driver.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1933, this, "getTypeMap", 20,
              100);
        Map map;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1940, this, "getTypeMap",
                      30, 102,
                      wrappedConnection, "getTypeMap");
                map = wrappedConnection.getTypeMap();
                if (logger.DEBUG_ENABLED)
                    logger.trace(1942, this, "getTypeMap",
                      30, 103,
                      wrappedConnection, "getTypeMap", map);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1945, this, "getTypeMap", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1949, this, "getTypeMap", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1953, this, "getTypeMap", 0,
                      e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(1960, this, "getTypeMap", 20,
              101, map);
        return map;
    }

    public void setTypeMap(Map map) throws SQLException {
        // The map is traced and passed to the driver without inspection. A null map is left for
        // the driver to accept or reject.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1965, this, "setTypeMap", 20,
              100, new Object[] {"param0=", map});
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(1972, this, "setTypeMap",
                      30, 102,
                      wrappedConnection, "setTypeMap", new Object[] {
                        "param0=", map});
                wrappedConnection.setTypeMap(map);
                if (logger.DEBUG_ENABLED)
                    logger.trace(1975, this, "setTypeMap",
                      30, 103,
                      wrappedConnection, "setTypeMap");
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(1978, this, "setTypeMap", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1982, this, "setTypeMap", 0,
                      e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(1986, this, "setTypeMap", 0,
                      e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(1993, this, "setTypeMap", 20,
              101);
    }

    public void setHoldability(int holdability) throws SQLException {
        // Holdability is passed through unchecked. It is not stored here, so statements later made
        // through the pool or createStatement get whatever default the driver applies.
        if (logger.INFORMATION_ENABLED)
            logger.trace(1997, this, "setHoldability",
              20, 100,
              new Object[] {"param0=", String.valueOf(holdability)});
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(2004, this, "setHoldability",
                      30, 102,
                      wrappedConnection, "setHoldability", new Object[] {
                        "param0=", String.valueOf(holdability)});
                wrappedConnection.setHoldability(holdability);
                if (logger.DEBUG_ENABLED)
                    logger.trace(2007, this, "setHoldability",
                      30, 103,
                      wrappedConnection, "setHoldability");
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(2010, this, "setHoldability",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2014, this, "setHoldability",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2018, this, "setHoldability",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(2025, this, "setHoldability",
              20, 101);
    }

    public int getHoldability() throws SQLException {
        // Reads holdability from the driver each time, under the lock and status check.
        if (logger.INFORMATION_ENABLED)
            logger.trace(2029, this, "getHoldability",
              20, 100);
        int holdability;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(2036, this, "getHoldability",
                      30, 102,
                      wrappedConnection, "getHoldability");
                holdability = wrappedConnection.getHoldability();
                if (logger.DEBUG_ENABLED)
                    logger.trace(2038, this, "getHoldability",
                      30, 103,
                      wrappedConnection, "getHoldability", String
                        .valueOf(holdability));
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(2041, this, "getHoldability",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2045, this, "getHoldability",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2049, this, "getHoldability",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(2056, this, "getHoldability",
              20, 101, String
                .valueOf(holdability));
        return holdability;
    }

    public Savepoint setSavepoint() throws SQLException {
        // Savepoints are neither wrapped nor registered with the closer, and the transaction
        // status is not changed. The driver's object goes back to the caller as created.
        if (logger.INFORMATION_ENABLED)
            logger.trace(2061, this, "setSavepoint", 20,
              100);
        Savepoint savepoint;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(2068, this, "setSavepoint",
                      30, 102,
                      wrappedConnection, "setSavepoint");
                savepoint = wrappedConnection.setSavepoint();
                if (logger.DEBUG_ENABLED)
                    logger.trace(2070, this, "setSavepoint",
                      30, 103,
                      wrappedConnection, "setSavepoint", savepoint);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(2073, this, "setSavepoint",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2077, this, "setSavepoint",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2081, this, "setSavepoint",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(2088, this, "setSavepoint", 20,
              101, savepoint);
        return savepoint;
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        // Named form of setSavepoint. The name is passed to the driver unchecked, and the result
        // is likewise returned unwrapped and untracked.
        if (logger.INFORMATION_ENABLED)
            logger.trace(2093, this, "setSavepoint", 20,
              100, new Object[] {"param0=", name});
        Savepoint savepoint;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(2101, this, "setSavepoint",
                      30, 102,
                      wrappedConnection, "setSavepoint", new Object[] {
                        "param0=", name});
                savepoint = wrappedConnection.setSavepoint(name);
                if (logger.DEBUG_ENABLED)
                    logger.trace(2104, this, "setSavepoint",
                      30, 103,
                      wrappedConnection, "setSavepoint", savepoint);
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(2107, this, "setSavepoint",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2111, this, "setSavepoint",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2115, this, "setSavepoint",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(2122, this, "setSavepoint", 20,
              101, savepoint);
        return savepoint;
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        // Unlike rollback(Savepoint), no transaction status check is made here. The release is
        // forwarded whatever the status is, after only checkStatus.
        if (logger.INFORMATION_ENABLED)
            logger.trace(2127, this, "releaseSavepoint",
              20, 100,
              new Object[] {"param0=", savepoint});
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(2134, this, "releaseSavepoint",
                      30, 102,
                      wrappedConnection, "releaseSavepoint", new Object[] {
                        "param0=", savepoint});
                wrappedConnection.releaseSavepoint(savepoint);
                if (logger.DEBUG_ENABLED)
                    logger.trace(2137, this, "releaseSavepoint",
                      30, 103,
                      wrappedConnection, "releaseSavepoint");
            } catch (SQLException e) {
                // SQLExceptionにConnection IDを付加して出力する
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED)
                    logger.log(2140, this, "releaseSavepoint",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2144, this, "releaseSavepoint",
                      0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED)
                    logger.log(2148, this, "releaseSavepoint",
                      0, e);
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(2155, this, "releaseSavepoint",
              20, 101);
    }

    protected AutoCloserBase getAutoCloser() {
        // Returns the same closer instance that the create, prepare and getMetaData methods add
        // to, typed as its base class.
        if (logger.DEBUG_ENABLED)
            logger.trace(2165, this, "getAutoCloser",
              30, 100);
        if (logger.DEBUG_ENABLED)
            logger.trace(2167, this, "getAutoCloser",
              30, 101, closer);
        return closer;
    }

    // INNER CLASS ////////////////////////////////////////////////////////////
    private class AutoCloser extends AutoCloserBase {
        // CONSTRUCTOR ////////////////////////////////////////////////////////
        private AutoCloser(Logger logger) {
            super(logger);
        }

        // PROTECTED METHOD ///////////////////////////////////////////////////
        protected void close() {
            // Closes every tracked object and then empties the list. Meanwhile the managed
            // connection's NonCallConnectionErrorEvent flag is forced to true and restored in
            // finally to its earlier value. Each failure is logged and closing continues with the
            // next object.
            if (logger.DEBUG_ENABLED)
                logger.trace(2236, this, "close", 30,
                  100);
            // When nothing is tracked, the flag is not touched at all.
            int size = autoClosableObject.size();
            if (size > 0) {
                // The previous value is saved so that finally restores whatever was set before,
                // rather than always resetting it to false.
                boolean backup =
                  ConnectionImpl.this.managedConnectionImpl
                    .isNonCallConnectionErrorEvent();
                ConnectionImpl.this.managedConnectionImpl
                  .setNonCallConnectionErrorEvent(true);
                try {
                    boolean endSlightOutput = false;
                    Iterator object = autoClosableObject.iterator();
                    // Counting down from the size read above, the loop calls next() exactly size
                    // times. The list must not change length while the loop runs.
                    for (int i = size; i > 0; i--) {
                        AutoClosable autoClosable =
                          (AutoClosable) object.next();
                        try {
                            // クローズしていないStatementが存在する場合、ワーニングを出力する
                            if (autoClosable instanceof java.sql.Statement) {
                                // A Statement still open at this point gets a warning logged
                                // before it is closed. Other tracked types are closed without a
                                // warning.
                                if (logger.ERROR_ENABLED) {
                                    logger
                                      .log(2248, this, "close",
                                        0, "KDJE50040-W",
                                        new Object[] {"Statement=",
                                            autoClosable});
                                }
                            }
                            autoClosable.closeInternal();
                        } catch (Throwable e) {
                            if (logger.ERROR_ENABLED)
                                logger.log(2253, this, "close",
                                  0, e);
                            // only the first failure is reported to the connection
                            if (!endSlightOutput) {
                                endSlightOutput = true;
                                ConnectionImpl.this.errorOccurred(e);
                            }
                        }
                    }
                    // Emptied after the loop, so a later close() finds size 0 and returns at once.
                    autoClosableObject.clear();
                } finally {
                    ConnectionImpl.this.managedConnectionImpl
                      .setNonCallConnectionErrorEvent(backup);
                }
            }
            if (logger.DEBUG_ENABLED)
                logger.trace(2266, this, "close", 30,
                  101);
        }
    } // private class AutoCloser extends AutoCloserBase

    /**
     * termAP is the third token of rootAPInfo split on '/', or null. For example "a/b/c/d" gives
     * "c". StringTokenizer skips empty tokens, so "a//b/c" also gives "c". A null rootAPInfo, or
     * one with fewer than three tokens such as "a/b", leaves termAP null, and the trace is still
     * written with that null.
     */
    private void putTraceSQL(String rootAPInfo, String sql) {
        String termAP = null;
        if (rootAPInfo != null) {
            // the third '/'-separated token is used
            StringTokenizer tok = new StringTokenizer(rootAPInfo, "/");
            try {
                tok.nextToken();
                tok.nextToken();
                termAP = tok.nextToken();
            } catch (NoSuchElementException e) {
                // do nothing
            }
        }
        // The cast to short does nothing, because TRACE_ID_OUTPUTSQL is already a short.
        PrfUtil.putTraceSQL((short) TRACE_ID_OUTPUTSQL, termAP, sql);
    }

    /**
     * Does nothing in this class. close, invalidate and every prepare method call it before their
     * work and call clearAuditTrailInformations in a finally block, so a protected override always
     * runs inside that pair.
     */
    protected void setAuditTrailInformations() {
    }

    /**
     * Empty counterpart of setAuditTrailInformations. Its callers run it from finally blocks, so
     * it follows the set hook even when the work between them throws.
     */
    protected void clearAuditTrailInformations() {
    }

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public boolean isValid(int timeout) throws java.sql.SQLException {
        // Returns false without asking the driver once the handle is closed or canceled. Otherwise
        // the driver checks the physical connection with the given timeout. Driver exceptions are
        // not tagged, logged or passed to errorOccurred here.
        synchronized (managedConnectionImpl) {
            if (isClosed || isCanceled)
                return false;
            return wrappedConnection.isValid(timeout);
        }
    }

    /**
     * Does nothing on a closed handle. Otherwise it aborts the physical connection without taking
     * the managed connection lock and without setting isClosed or closing tracked objects on this
     * handle.
     */
    public void abort(java.util.concurrent.Executor executor) throws java.sql.SQLException {
        if (isClosed)
            return;
        wrappedConnection.abort(executor);
    }

    public java.sql.Clob createClob() throws java.sql.SQLException {
        // The LOB and SQLXML factory methods forward directly, with no lock, status check, tracing
        // or error reporting, so this class does not stop them on a closed or canceled handle.
        return wrappedConnection.createClob();
    }

    public java.sql.Blob createBlob() throws java.sql.SQLException {
        // Same direct forwarding as createClob. The Blob returned is the driver's object, not
        // wrapped or tracked by the closer.
        return wrappedConnection.createBlob();
    }

    public java.sql.NClob createNClob() throws java.sql.SQLException {
        // Direct forwarding like createClob. The NClob is neither wrapped nor tracked.
        return wrappedConnection.createNClob();
    }

    public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
        // Direct forwarding like createClob. The SQLXML object comes straight from the driver.
        return wrappedConnection.createSQLXML();
    }

    public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
        // Locked and status-checked like the other setters. checkClientInfoStatus converts the
        // failure because this method may throw only SQLClientInfoException.
        synchronized (managedConnectionImpl) {
            checkClientInfoStatus();
            wrappedConnection.setClientInfo(properties);
        }
    }

    public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
        synchronized (managedConnectionImpl) {
            checkClientInfoStatus();
            wrappedConnection.setClientInfo(name, value);
        }
    }

    private void checkClientInfoStatus() throws java.sql.SQLClientInfoException {
        try {
            checkStatus();
        } catch (SQLException e) {
            // The original message is reused and the original exception becomes the cause. The map
            // of failed properties is null because no property was tried.
            throw new java.sql.SQLClientInfoException(e.getMessage(), null, e);
        }
    }

    public java.util.Properties getClientInfo() throws java.sql.SQLException {
        // Read straight from the physical connection, with no lock or status check, so it works on
        // a closed handle as far as this class is concerned.
        return wrappedConnection.getClientInfo();
    }

    public String getClientInfo(String name) throws java.sql.SQLException {
        // Single-property form of getClientInfo. It likewise forwards without lock or status
        // check.
        return wrappedConnection.getClientInfo(name);
    }

    public java.sql.Array createArrayOf(String typeName, Object[] elements) throws java.sql.SQLException {
        // Forwards to the driver without lock or status check. The array is not wrapped or
        // tracked.
        return wrappedConnection.createArrayOf(typeName, elements);
    }

    public java.sql.Struct createStruct(String typeName, Object[] attributes) throws java.sql.SQLException {
        // Forwards to the driver without lock or status check, like createArrayOf.
        return wrappedConnection.createStruct(typeName, attributes);
    }

    public void setSchema(String name) throws java.sql.SQLException {
        // Locked and status-checked, but a driver failure propagates without connection ID
        // tagging, logging or errorOccurred, unlike setCatalog.
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedConnection.setSchema(name);
        }
    }

    public String getSchema() throws java.sql.SQLException {
        // Reads the schema without lock or status check, unlike getCatalog.
        return wrappedConnection.getSchema();
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws java.sql.SQLException {
        // Locked and status-checked like setSchema, and failures likewise propagate unchanged. The
        // executor and timeout go to the driver as given.
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedConnection.setNetworkTimeout(executor, milliseconds);
        }
    }

    public int getNetworkTimeout() throws java.sql.SQLException {
        // Forwards without lock or status check, so a closed handle can still report the driver's
        // timeout.
        return wrappedConnection.getNetworkTimeout();
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // Checks this handle first, so asking for java.sql.Connection or ConnectionImpl returns
        // the handle itself. Only other interfaces are requested from the driver, whose answer may
        // expose the physical connection.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return wrappedConnection.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        // Matches unwrap: true if this handle implements iface, otherwise whatever the driver
        // answers. The driver is not asked when the handle already matches.
        return iface.isInstance(this) || wrappedConnection.isWrapperFor(iface);
    }
}
