/*
 * Runs a local JDBC transaction on the physical connection owned by a ManagedConnectionImpl, using
 * that object's transaction status as a small state machine. begin only proceeds from status 0: it
 * turns auto-commit off and records status 3. commit and rollback only proceed from status 3 or 4:
 * they finish the work on the JDBC connection, turn auto-commit back on, reset the status to 0 and
 * call closeConnectionHandle(false). Each method does its check-and-update while holding the
 * managed connection's monitor. A bad status or an SQLException calls exceptionOccurred on the
 * connection event manager and is thrown as a LocalTransactionException.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.sql.Connection;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.LocalTransactionException;

/**
 * LocalTransaction interface Implementation class
 * 
 */

public class LocalTransactionImpl implements LocalTransaction {
    
    /** ManagedConnectionImple instance where this class is created */
    protected ManagedConnectionImpl managedConnectionImpl;

    /**
     * Constractor
     * <p>
     * 
     * @param managedConnectionImpl
     *        ManagedConnectionImple instance where this class is created
     */
    LocalTransactionImpl(ManagedConnectionImpl managedConnectionImpl) {
        // The managed connection is both the lock and the holder of all transaction state, so this
        // object stores no state of its own beyond this reference and the logger.
        this.managedConnectionImpl = managedConnectionImpl;
        // Every method dereferences logger on its first line, so it is taken once here from the
        // managed connection rather than fetched on each call.
        logger = managedConnectionImpl.getLogger();
    }
    
    /** Logger class instance */
    protected Logger logger;

    /**
     * Begin LocalTransaction
     * 
     * @throws ResourceException
     *         If invalid status of transaction is requested.
     *         Or if unexpected database error occured.
     */
    public void begin() throws ResourceException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(28, this, "begin", 20, 100);

        // pt stays null unless profiling at this level is on, and the later exception and exit
        // trace calls are guarded by the same condition.
        CprfTime pt = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            pt = CprfWrapper.putTraceEnter((short) -29600); // PRFID CODE:B,
        // LocalTransactionImpl, METHOD:begin,
        // POINT:"/*ENT*/":18,
        synchronized (managedConnectionImpl) {
            // Runs inside the lock and before the status is read, so the status read and the JDBC
            // calls below see the connection in the same state.
            managedConnectionImpl.checkIfDestroyed();

            int transactionStatus = managedConnectionImpl.getTransactionStatus();
            // Only status 0 may begin. For example, calling begin twice in a row works the first
            // time, which sets 3, and fails the second time because it reads 3.
            if (transactionStatus != 0) {
                ResourceException re = new LocalTransactionException(
                        MessageUtil.getMsg("KDJE50012-E")
                                + " transactionStatus="
                                + String.valueOf(transactionStatus));
                if (logger.ERROR_ENABLED)
                    logger.log(45, this, "begin", 0, "KDJE50002-E", re);

                // A state error is reported to the event manager before the throw, just like a
                // database error.
                managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException((short) -29599, pt, re); // PRFID CODE:B,
                // LocalTransactionImpl, METHOD:begin,
                // POINT:"/*EXCEP*/":18,
                throw re;
            }

            // The same handle lookup is used by commit and rollback, so all three calls act on the
            // connection the managed connection currently exposes.
            Connection connection = managedConnectionImpl.getConnectionHandle();

            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(57, this, "begin", 30, 102, connection,
                            "setAutoCommit", new Object[] { "autoCommit=false" });
                // With auto-commit off, JDBC groups the statements that follow into one
                // transaction until commit or rollback is called.
                connection.setAutoCommit(false);
                if (logger.DEBUG_ENABLED)
                    logger.trace(60, this, "begin", 30, 103, connection,
                            "setAutoCommit");

                // The status changes only after setAutoCommit succeeds. If it throws, the catch
                // below runs and the status stays 0.
                managedConnectionImpl.setTransactionStatus(3);
            }
            catch (SQLException sqle) {
                if (logger.ERROR_ENABLED)
                    logger.log(64, this, "begin", 0, sqle);

                managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
                // The message carries the SQLException text so the cause is visible even where
                // only the message is logged.
                ResourceException re = new LocalTransactionException(
                        MessageUtil.getMsg("KDJE50023-E") + " cause="
                                + String.valueOf(sqle));
                // Setting both the JCA linked exception and the standard cause lets callers using
                // either API reach the SQLException.
                re.setLinkedException(sqle);
                re.initCause(sqle);
                if (logger.ERROR_ENABLED)
                    logger.log(71, this, "begin", 0, "KDJE50002-E", re);

                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException((short) -29599, pt, re);
                // PRFID CODE:B, LocalTransactionImpl, METHOD:begin,
                // POINT:"/*EXCEP*/":18,
                throw re;
            }
        } // end of synchronized

        // The success log and the profiler exit run outside the synchronized block, after the
        // state change is complete.
        if (logger.WARNING_ENABLED)
            logger.log(82, this, "begin", 10, "KDJE50005-I",
                    new Object[] { "managedConnectionImpl=",
                            managedConnectionImpl });

        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29599, pt);
        // PRFID CODE:B, LocalTransactionImpl, METHOD:begin,
        // POINT:"/*EXIT*/":18,
        if (logger.INFORMATION_ENABLED)
            logger.trace(90, this, "begin", 20, 101);
    }

    /**
     * Commit LocalTransaction
     * 
     * @throws ResourceException
     *         If invalid status of transaction is requested.
     *         Or if unexpected database error occured.
     */

    public void commit() throws ResourceException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(94, this, "commit", 20, 100);

        CprfTime pt = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            pt = CprfWrapper.putTraceEnter((short) -29598); // PRFID CODE:B,
        // LocalTransactionImpl, METHOD:commit,
        // POINT:"/*ENT*/":18,
        synchronized (managedConnectionImpl) {
            managedConnectionImpl.checkIfDestroyed();

            int transactionStatus = managedConnectionImpl.getTransactionStatus();
            // commit is allowed only from status 3 or 4. For example, status 0, meaning begin
            // never ran or the transaction already ended, is rejected here without touching the
            // connection.
            if (transactionStatus != 3
                    && transactionStatus != 4) {
                ResourceException re = new LocalTransactionException(
                        MessageUtil.getMsg("KDJE50012-E")
                                + " transactionStatus="
                                + String.valueOf(transactionStatus));
                if (logger.ERROR_ENABLED)
                    logger.log(112, this, "commit", 0, "KDJE50002-E", re);

                managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException((short) -29597, pt, re); // PRFID CODE:B,
                // LocalTransactionImpl, METHOD:commit,
                // POINT:"/*EXCEP*/":18,
                throw re;
            }

            Connection connection = managedConnectionImpl.getConnectionHandle();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(124, this, "commit", 30, 102, connection,
                            "commit");

                // The commit is done explicitly before auto-commit is restored, so any failure is
                // reported as a commit failure.
                connection.commit();

                if (logger.DEBUG_ENABLED)
                    logger.trace(126, this, "commit", 30, 103, connection,
                            "commit");

                // Debug traces bracket each JDBC call so a log shows which call was in progress
                // when an error occurred.
                if (logger.DEBUG_ENABLED)
                    logger.trace(128, this, "commit", 30, 102, connection,
                            "setAutoCommit", new Object[] { "autoCommit=true" });

                // return autocommit status to default status.
                connection.setAutoCommit(true);

                if (logger.DEBUG_ENABLED)
                    logger.trace(131, this, "commit", 30, 103, connection,
                            "setAutoCommit");

                // Reached only after commit and setAutoCommit both succeed. If either throws, the
                // status keeps its old value and the handle is not closed.
                managedConnectionImpl.setTransactionStatus(0);
                
                
                // Return-Back Connection to Connection pool
                managedConnectionImpl.closeConnectionHandle(false);
                
                

                // Called only on the success path, after the handle has been closed.
                managedConnectionImpl.getConnectionEventManager().cancelPreviousSlightException();
            }
            catch (SQLException sqle) {
                // Catches SQLExceptions from connection.commit and setAutoCommit(true). The status
                // and handle are left as they were, so the managed connection still reports an
                // active transaction.
                if (logger.ERROR_ENABLED)
                    logger.log(138, this, "commit", 0, sqle);

                managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
                // Built the same way as in begin, but with a commit-specific message key.
                ResourceException re = new LocalTransactionException(
                        MessageUtil.getMsg("KDJE50024-E") + " cause="
                                + String.valueOf(sqle));
                re.setLinkedException(sqle);
                re.initCause(sqle);
                if (logger.ERROR_ENABLED)
                    logger.log(145, this, "commit", 0, "KDJE50002-E", re);

                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException((short) -29597, pt, re); // PRFID CODE:B,
                // LocalTransactionImpl, METHOD:commit,
                // POINT:"/*EXCEP*/":18,
                throw re;
            }
        } // end of synchronized

        // The success log and profiler exit are skipped when an exception is thrown, so each call
        // records exactly one exception or exit trace.
        if (logger.WARNING_ENABLED)
            logger.log(156, this, "commit", 10, "KDJE50006-I",
                    new Object[] { "managedConnectionImpl=",
                            managedConnectionImpl });

        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29597, pt); // PRFID CODE:B,
        // LocalTransactionImpl, METHOD:commit,
        // POINT:"/*EXIT*/":18,
        if (logger.INFORMATION_ENABLED)
            logger.trace(164, this, "commit", 20, 101);
    }

    /**
     * Rollback LocalTransaction
     * 
     * @throws ResourceException
     *         If invalid status of transaction is requested.
     *         Or if unexpected database error occured.
     */
    public void rollback() throws ResourceException {
        if (logger.INFORMATION_ENABLED)
            logger.trace(168, this, "rollback", 20, 100);

        CprfTime pt = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            pt = CprfWrapper.putTraceEnter((short) -29596); // PRFID CODE:B,
        // LocalTransactionImpl, METHOD:rollback,
        // POINT:"/*ENT*/":18,
        synchronized (managedConnectionImpl) {
            managedConnectionImpl.checkIfDestroyed();

            int transactionStatus = managedConnectionImpl.getTransactionStatus();
            // Uses the same status rule as commit: only 3 or 4 may roll back.
            if (transactionStatus != 3
                    && transactionStatus != 4) {
                ResourceException re = new LocalTransactionException(
                        MessageUtil.getMsg("KDJE50012-E")
                                + " transactionStatus="
                                + String.valueOf(transactionStatus));
                if (logger.ERROR_ENABLED)
                    logger.log(186, this, "rollback", 0, "KDJE50002-E", re);

                managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException((short) -29595, pt, re); // PRFID CODE:B,
                // LocalTransactionImpl, METHOD:rollback,
                // POINT:"/*EXCEP*/":18,
                throw re;
            }

            // The handle is fetched after the status check, so a rejected call never touches the
            // connection.
            Connection connection = managedConnectionImpl.getConnectionHandle();
            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(198, this, "rollback", 30, 102, connection,
                            "rollback");

                // Rollback must come before setAutoCommit(true). Under JDBC, turning auto-commit
                // on during a transaction commits it, so reversing these two steps would commit
                // the work instead of discarding it.
                connection.rollback();

                if (logger.DEBUG_ENABLED)
                    logger.trace(200, this, "rollback", 30, 103, connection,
                            "rollback");

                if (logger.DEBUG_ENABLED)
                    logger.trace(202, this, "rollback", 30, 102, connection,
                            "setAutoCommit", new Object[] { "autoCommit=true" });

                // return autocommit status to default status.
                connection.setAutoCommit(true);

                // Reached only once both JDBC calls have succeeded.
                if (logger.DEBUG_ENABLED)
                    logger.trace(205, this, "rollback", 30, 103, connection,
                            "setAutoCommit");

                // Resetting to 0 lets begin run again on this managed connection, and it must
                // happen before the handle is closed.
                managedConnectionImpl.setTransactionStatus(0);
                
                
                // Return-Back Connection to Connection pool
                managedConnectionImpl.closeConnectionHandle(false);

                // Runs in the same order as in commit: status reset, handle closed, then this
                // call.
                managedConnectionImpl.getConnectionEventManager().cancelPreviousSlightException();
            }
            catch (SQLException sqle) {
                // Catches SQLExceptions from either the rollback or the auto-commit restore. The
                // status is not reset in this case.
                if (logger.ERROR_ENABLED)
                    logger.log(212, this, "rollback", 0, sqle);

                // The event manager is notified before the LocalTransactionException is built,
                // matching the order used in begin and commit.
                managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
                ResourceException re = new LocalTransactionException(
                        MessageUtil.getMsg("KDJE50025-E") + " cause="
                                + String.valueOf(sqle));
                re.setLinkedException(sqle);
                re.initCause(sqle);
                if (logger.ERROR_ENABLED)
                    logger.log(219, this, "rollback", 0, "KDJE50002-E", re);

                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                    CprfWrapper.putTraceException((short) -29595, pt, re); // PRFID CODE:B,
                // LocalTransactionImpl, METHOD:rollback,
                // POINT:"/*EXCEP*/":18,

                throw re;
            }
        } // end of synchronized
        // The logging and profiler steps that finish rollback mirror those of commit and differ
        // only in message key and identifiers.
        if (logger.WARNING_ENABLED)
            logger.log(230, this, "rollback", 10, "KDJE50007-I",
                    new Object[] { "managedConnectionImpl=",
                            managedConnectionImpl });

        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29595, pt); // PRFID CODE:B,
        // LocalTransactionImpl, METHOD:rollback,
        // POINT:"/*EXIT*/":18,
        if (logger.INFORMATION_ENABLED)
            logger.trace(238, this, "rollback", 20, 101);
    }

}
