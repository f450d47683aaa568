/*
 * Wraps an XAResource that belongs to a ManagedConnectionImpl and forwards every XAResource call
 * to it unchanged, adding tracing and failure reporting around each call. Every method follows the
 * same pattern: an entry trace, debug traces just before and after the delegated call, and, if
 * that call throws an XAException, RuntimeException or Error, an error log, a call to
 * exceptionOccurred() on the connection's event manager, and a rethrow of the same object. After a
 * normal return, start, end, prepare, commit, rollback, recover and forget also write a
 * message-coded log entry that names the managed connection. isSameRM and the two timeout methods
 * only trace. The logger comes from the managed connection once, when the object is constructed.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * This XAResourceImpl class is a decorator for XAResource
 */
public class XAResourceImpl implements XAResource {

    /**
     * The wrapped resource that receives every call. isSameRM also reads this field from other
     * XAResourceImpl instances to unwrap them.
     */
    protected XAResource xaResource;
    /**
     * Owning connection: used for the logger, as the target of failure notifications, and as
     * context in the success log entries.
     */
    protected ManagedConnectionImpl managedConnectionImpl;
    /**
     * Taken from the connection at construction; every method reads its *_ENABLED flags so that
     * argument arrays are only built when that level is active.
     */
    protected Logger logger;

    /**
     * Package-private, so wrappers are created only from within this package.
     * managedConnectionImpl must not be null, because getLogger() is called on it immediately.
     */
    XAResourceImpl(XAResource xaResource, ManagedConnectionImpl managedConnectionImpl) {
        this.xaResource = xaResource;
        this.managedConnectionImpl = managedConnectionImpl;
        // Read only once here, so all later logging in this wrapper goes through this reference
        // rather than asking the connection again.
        logger = managedConnectionImpl.getLogger();
    }

    /**
     * Starts work on behalf of a transaction branch
     *
     * @param xid A global transaction identifier
     * @param flags Flags for the start operation
     * @exception XAException Many possible error codes
     */
    public void start(Xid xid, int flags) throws XAException {
        // Flags are logged in hex, so for example TMJOIN (0x00200000) appears as "200000" and
        // TMNOFLAGS as "0".
        if (logger.INFORMATION_ENABLED) logger.trace(25, this, "start", 20, 100, new Object[] {"xid=", xid, ", flags=", Integer.toHexString(flags)});
        try {
            // The 102/103 debug traces bracket the delegated call. A 102 entry with no matching
            // 103 means the call threw and the catch blocks below ran.
            if (logger.DEBUG_ENABLED) logger.trace(29, this, "start", 30, 102, xaResource, "start", new Object[] {"xid=", xid, ", flags=", Integer.toHexString(flags)});
            // Delegated as is: the xid and flags are neither checked nor changed by this wrapper.
            xaResource.start(xid, flags);
            if (logger.DEBUG_ENABLED) logger.trace(33, this, "start", 30, 103, xaResource, "start");
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(35, this, "start", 0, xaException);
            // Sent for every XAException, whatever its errorCode, and before the rethrow, which
            // leaves the method.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(39, this, "start", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(43, this, "start", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // Reached only after the delegate returns normally. It records the managed connection
        // together with the xid and hex flags, which ties the transaction branch to its
        // connection.
        if (logger.WARNING_ENABLED) logger.log(48, this, "start", 10, "KDJE50048-I", new Object[] {"managedConnectionImpl=", managedConnectionImpl, ", xid=", xid, ", flags=", Integer.toHexString(flags)});
        if (logger.INFORMATION_ENABLED) logger.trace(52, this, "start", 20, 101);
    }

    /**
     * Ends work performed on behalf of a transaction branch
     *
     * @param xid A global transaction identifier
     * @param flags One of the following values: TMSUSPEND, TMFAIL, TMSUCCESS
     * @exception XAException Many possible error codes
     */
    public void end(Xid xid, int flags) throws XAException {
        // Hex flags here distinguish TMSUCCESS, TMFAIL and TMSUSPEND; for example TMSUCCESS
        // (0x04000000) logs as "4000000".
        if (logger.INFORMATION_ENABLED) logger.trace(56, this, "end", 20, 100, new Object[] {"xid=", xid, ", flags=", Integer.toHexString(flags)});
        try {
            if (logger.DEBUG_ENABLED) logger.trace(60, this, "end", 30, 102, xaResource, "end", new Object[] {"xid=", xid, ", flags=", Integer.toHexString(flags)});
            // The same flags value the caller passed is forwarded, so suspend and failure
            // semantics are decided entirely by the wrapped resource.
            xaResource.end(xid, flags);
            if (logger.DEBUG_ENABLED) logger.trace(64, this, "end", 30, 103, xaResource, "end");
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(66, this, "end", 0, xaException);
            // A failure to end the branch is reported to the connection's event manager just as a
            // failure in start is.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(70, this, "end", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(74, this, "end", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // Success record for end, with the same fields as start so the two entries can be paired
        // by xid.
        if (logger.WARNING_ENABLED) logger.log(79, this, "end", 10, "KDJE50049-I", new Object[] {"managedConnectionImpl=", managedConnectionImpl, ", xid=", xid, ", flags=", Integer.toHexString(flags)});
        if (logger.INFORMATION_ENABLED) logger.trace(83, this, "end", 20, 101);
    }

    /**
     * Asks the resource manager to prepare for a transaction commit of the
     *           transaction specified in xid.
     *
     * @param xid A global transaction identifier
     * @return Integer representing the prepare status
     * Possible values are:
     *             XA_RDONLY or XA_OK
     * @exception XAException Many possible error codes
     */
    public int prepare(Xid xid) throws XAException {
        if (logger.INFORMATION_ENABLED) logger.trace(87, this, "prepare", 20, 100, new Object[] {"xid=", xid});
        // This initial value only satisfies definite assignment: it is either overwritten by the
        // delegate's vote or never returned, because every catch rethrows.
        int vote = XAResource.XA_OK;
        try {
            if (logger.DEBUG_ENABLED) logger.trace(92, this, "prepare", 30, 102, xaResource, "prepare", new Object[] {"xid=", xid});
            // The vote is passed back unchanged. XA_RDONLY is not handled specially here, so any
            // follow-up based on it is left to the caller.
            vote = xaResource.prepare(xid);
            if (logger.DEBUG_ENABLED) logger.trace(95, this, "prepare", 30, 103, xaResource, "prepare", String.valueOf(vote));
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(97, this, "prepare", 0, xaException);
            // A prepare failure is reported before the rethrow, whether the XAException carries a
            // rollback code or some other errorCode.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(101, this, "prepare", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(105, this, "prepare", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // Logged only when prepare returns normally. The vote itself goes only into the traces,
        // not this entry.
        if (logger.WARNING_ENABLED) logger.log(110, this, "prepare", 10, "KDJE50050-I", new Object[] {"managedConnectionImpl=", managedConnectionImpl, ", xid=", xid});
        // The vote is traced in hex, so XA_OK shows as "0" and XA_RDONLY (3) as "3".
        if (logger.INFORMATION_ENABLED) logger.trace(114, this, "prepare", 20, 101, Integer.toHexString(vote));
        return vote;
    }

    /**
     * Tells the resource manager to commit the transaction specified in xid.
     *
     * @param xid A global transaction identifier
     * @param onePhase If true, the resource manager should use a one-phase commit protocol to commit the work done on behalf of xid.
     * @exception XAException Many possible error codes
     */
    public void commit(Xid xid, boolean onePhase) throws XAException {
        // onePhase is converted to a string for tracing, so traces show "true" or "false".
        if (logger.INFORMATION_ENABLED) logger.trace(119, this, "commit", 20, 100, new Object[] {"xid=", xid, ", onePhase=", String.valueOf(onePhase)});
        try {
            if (logger.DEBUG_ENABLED) logger.trace(123, this, "commit", 30, 102, xaResource, "commit", new Object[] {"xid=", xid, ", onePhase=", String.valueOf(onePhase)});
            // Whether the commit is one-phase or two-phase is chosen only by the caller's onePhase
            // flag; this wrapper never changes it.
            xaResource.commit(xid, onePhase);
            if (logger.DEBUG_ENABLED) logger.trace(127, this, "commit", 30, 103, xaResource, "commit");
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(129, this, "commit", 0, xaException);
            // Failure notification is the same as in the other methods; heuristic outcome codes
            // get no special treatment.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(133, this, "commit", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(137, this, "commit", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // Here onePhase is passed boxed as a Boolean, not as a string as in the traces above.
        if (logger.WARNING_ENABLED) logger.log(142, this, "commit", 10, "KDJE50051-I", new Object[] {"managedConnectionImpl=", managedConnectionImpl, ", xid=", xid, ", onePhase=", Boolean.valueOf(onePhase)});
        if (logger.INFORMATION_ENABLED) logger.trace(146, this, "commit", 20, 101);
    }

    /**
     * Informs the resource manager to roll back work done on behalf of a transaction branch
     *
     * @param xid A global transaction identifier
     * @exception XAException Many possible error codes
     */
    public void rollback(Xid xid) throws XAException {
        // Entry trace for rollback, with the xid as its only argument.
        if (logger.INFORMATION_ENABLED) logger.trace(150, this, "rollback", 20, 100, new Object[] {"xid=", xid});
        try {
            if (logger.DEBUG_ENABLED) logger.trace(154, this, "rollback", 30, 102, xaResource, "rollback", new Object[] {"xid=", xid});
            // Called regardless of whether this wrapper has seen start or end for this xid. The
            // wrapper tracks no branch state.
            xaResource.rollback(xid);
            if (logger.DEBUG_ENABLED) logger.trace(157, this, "rollback", 30, 103, xaResource, "rollback");
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(159, this, "rollback", 0, xaException);
            // A rollback failure also triggers the connection event notification before the same
            // exception propagates.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(163, this, "rollback", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(167, this, "rollback", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // Written only after the wrapped resource has rolled back without throwing.
        if (logger.WARNING_ENABLED) logger.log(172, this, "rollback", 10, "KDJE50052-I", new Object[] {"managedConnectionImpl=", managedConnectionImpl, ", xid=", xid});
        if (logger.INFORMATION_ENABLED) logger.trace(176, this, "rollback", 20, 101);
    }

    /**
     * Obtains a list of prepared transaction branches from a resource manager
     *
     * @param flags One of the following flags:
     *           TMNOFLAGS, TMSTARTRSCAN, TMENDRSCAN, TMSTARTRSCAN | TMENDRSCAN
     * @return The resource manager returns zero or more XIDs
     * @exception XAException An error has occurred.
     */
    public Xid[] recover(int flags) throws XAException {
        // Recovery scan flags such as TMSTARTRSCAN are logged in hex, like the other flag
        // arguments.
        if (logger.INFORMATION_ENABLED) logger.trace(180, this, "recover", 20, 100, new Object[] {"flags=", Integer.toHexString(flags)});
        // Starts as null and is replaced by whatever the delegate returns. A null or empty array
        // from the delegate is returned unchanged.
        Xid[] xidArray = null;
        try {
            if (logger.DEBUG_ENABLED) logger.trace(185, this, "recover", 30, 102, xaResource, "recover", new Object[] {"flags=", Integer.toHexString(flags)});
            // Recovery is delegated directly; this wrapper does not filter, copy or cache the
            // returned xids.
            xidArray = xaResource.recover(flags);
            if (logger.DEBUG_ENABLED) logger.trace(188, this, "recover", 30, 103, xaResource, "recover", new Object[] {"xids=", xidArray});
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(191, this, "recover", 0, xaException);
            // Failures during a recovery scan are reported to the connection just as transactional
            // failures are.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(195, this, "recover", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(199, this, "recover", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // The success entry includes the whole xid array reference together with the scan flags.
        if (logger.WARNING_ENABLED) logger.log(204, this, "recover", 10, "KDJE50053-I", new Object[] {"managedConnectionImpl=", managedConnectionImpl, ", xids=", xidArray, ", flags=", Integer.toHexString(flags)});
        // The array is wrapped in a one-element Object[], so the trace receives it as a single
        // argument rather than one entry per xid.
        if (logger.INFORMATION_ENABLED) logger.trace(208, this, "recover", 20, 101, new Object[] {xidArray});
        return xidArray;
    }

    /**
     * Forgets about a heuristically completed transaction branch
     *
     * @param xid A global transaction identifier
     * @exception XAException An error has occurred.
     */
    public void forget(Xid xid) throws XAException {
        // Entry trace for forget, with the xid as its only argument.
        if (logger.INFORMATION_ENABLED) logger.trace(213, this, "forget", 20, 100, new Object[] {"xid=", xid});
        try {
            if (logger.DEBUG_ENABLED) logger.trace(217, this, "forget", 30, 102, xaResource, "forget", new Object[] {"xid=", xid});
            // Passed straight through; this wrapper keeps no record of heuristic outcomes, so it
            // has nothing of its own to discard.
            xaResource.forget(xid);
            if (logger.DEBUG_ENABLED) logger.trace(220, this, "forget", 30, 103, xaResource, "forget");
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(222, this, "forget", 0, xaException);
            // As in the other methods, the original exception object is rethrown after the
            // notification.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(226, this, "forget", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(230, this, "forget", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // Success entry for forget, carrying the connection and the xid.
        if (logger.WARNING_ENABLED) logger.log(235, this, "forget", 10, "KDJE50054-I", new Object[] {"managedConnectionImpl=", managedConnectionImpl, ", xid=", xid});
        if (logger.INFORMATION_ENABLED) logger.trace(239, this, "forget", 20, 101);
    }

    /**
     * Determines whether the other resource uses the same resource manager,
     * comparing against the wrapped resource when it is an XAResourceImpl
     *
     * @param otherXAResource the resource to compare with
     * @return true if both use the same resource manager
     * @exception XAException An error has occurred.
     */
    public boolean isSameRM(XAResource otherXAResource) throws XAException {
        // The entry trace shows the argument before unwrapping; the debug trace below shows the
        // value actually compared.
        if (logger.INFORMATION_ENABLED) logger.trace(243, this, "isSameRM", 20, 100, new Object[] {"otherXAResource=", otherXAResource});
        // Initial false only satisfies definite assignment; it is always overwritten or the method
        // throws.
        boolean isSameRM = false;
        try {
            // Unwraps one level, so two wrappers around resources of the same manager compare
            // their inner resources. Any other resource, or null, is passed on as is. This relies
            // on xaResource being protected and accessible within the same class.
            otherXAResource = (otherXAResource instanceof XAResourceImpl) ? ((XAResourceImpl)otherXAResource).xaResource : otherXAResource;
            if (logger.DEBUG_ENABLED) logger.trace(252, this, "isSameRM", 30, 102, xaResource, "isSameRM", new Object[] {"otherXAResource=", otherXAResource});
            // The answer comes entirely from the wrapped resource's own isSameRM.
            isSameRM = xaResource.isSameRM(otherXAResource);
            if (logger.DEBUG_ENABLED) logger.trace(255, this, "isSameRM", 30, 103, xaResource, "isSameRM", String.valueOf(isSameRM));
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(257, this, "isSameRM", 0, xaException);
            // Even this comparison method notifies the connection's event manager if it throws.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(261, this, "isSameRM", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(265, this, "isSameRM", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // No message-coded log here: isSameRM only traces its result.
        if (logger.INFORMATION_ENABLED) logger.trace(270, this, "isSameRM", 20, 101, String.valueOf(isSameRM));
        return isSameRM;
    }

    /**
     * Obtains the current transaction timeout value set for this XAResource instance
     *
     * @return the transaction timeout value in seconds
     * @exception XAException An error has occurred.
     */
    public int getTransactionTimeout() throws XAException {
        // Entry trace for the timeout query, which takes no arguments.
        if (logger.INFORMATION_ENABLED) logger.trace(275, this, "getTransactionTimeout", 20, 100);
        // Left unassigned because every catch below ends in a throw, so the compiler can prove it
        // is set before the return.
        int retval;
        try {
            if (logger.DEBUG_ENABLED) logger.trace(279, this, "getTransactionTimeout", 30, 102, xaResource, "getTransactionTimeout");
            // The timeout, in seconds, is reported by the wrapped resource; this wrapper stores no
            // timeout of its own.
            retval = xaResource.getTransactionTimeout();
            if (logger.DEBUG_ENABLED) logger.trace(281, this, "getTransactionTimeout", 30, 103, xaResource, "getTransactionTimeout", String.valueOf(retval));
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(283, this, "getTransactionTimeout", 0, xaException);
            // A failure while only reading the timeout still raises the connection event.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(287, this, "getTransactionTimeout", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(291, this, "getTransactionTimeout", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // Traced as a decimal string, unlike the flag arguments, which are traced in hex.
        if (logger.INFORMATION_ENABLED) logger.trace(296, this, "getTransactionTimeout", 20, 101, String.valueOf(retval));
        return retval;
    }

    /**
     * Sets the current transaction timeout value for this XAResource instance
     *
     * @return true if the transaction timeout value is set successfully; otherwise false
     * @exception XAException An error has occurred.
     */
    public boolean setTransactionTimeout(int timeout) throws XAException {
        // The requested timeout is traced in decimal before the call.
        if (logger.INFORMATION_ENABLED) logger.trace(301, this, "setTransactionTimeout", 20, 100, new Object[] {"timeout=", String.valueOf(timeout)});
        boolean retval;
        try {
            if (logger.DEBUG_ENABLED) logger.trace(306, this, "setTransactionTimeout", 30, 102, xaResource, "setTransactionTimeout", new Object[] {"timeout=", String.valueOf(timeout)});
            // A false result from the delegate is returned as is and is not treated as a failure,
            // so exceptionOccurred() runs only when the call throws.
            retval = xaResource.setTransactionTimeout(timeout);
            if (logger.DEBUG_ENABLED) logger.trace(309, this, "setTransactionTimeout", 30, 103, xaResource, "setTransactionTimeout", String.valueOf(retval));
        } catch (XAException xaException) {
            if (logger.ERROR_ENABLED) logger.log(311, this, "setTransactionTimeout", 0, xaException);
            // Same failure handling as the other methods: log, notify the connection, rethrow the
            // original object.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw xaException;
        } catch (RuntimeException runtimeException) {
            if (logger.ERROR_ENABLED) logger.log(315, this, "setTransactionTimeout", 0, runtimeException);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw runtimeException;
        } catch (Error error) {
            if (logger.ERROR_ENABLED) logger.log(319, this, "setTransactionTimeout", 0, error);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw error;
        }
        // Exit trace with the delegate's true or false answer. No message-coded entry is written
        // for timeout changes.
        if (logger.INFORMATION_ENABLED) logger.trace(324, this, "setTransactionTimeout", 20, 101, String.valueOf(retval));
        return retval;
    }

}
