/*
 * Wraps the XAResource of one managed JDBC connection and forwards every XA call to it with trace
 * and error logging, adjusting a few calls for the Oracle driver. start turns off auto-commit on
 * the connection handle, records the Xid in associatedXids and sends a resume flag to the driver
 * as a join. end calls the driver only for a recorded Xid, sends a suspend flag as success, and
 * then turns auto-commit back on. On any failure, each method reports to the managed connection's
 * event manager before rethrowing, and XAExceptions from the driver first pass through
 * convertXAException. As a result, end reaches the driver only for an Xid that start has added on
 * this same instance.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.StringUtil;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import javax.resource.ResourceException;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Uses the xaResource, managedConnectionImpl and logger fields it inherits from XAResourceImpl;
 * the Xid set below is the only state of its own.
 */
public class OracleXAResourceImpl extends XAResourceImpl
{

    /**
     * Holds the Xids passed to start that have not yet been passed to end. This is a raw HashSet,
     * so whether two Xids match depends on the equals and hashCode of the Xid implementation.
     */
    private Set associatedXids = new HashSet();

    /**
     * Package-private, so only code in this package creates instances; all state except the Xid
     * set lives in the superclass.
     */
    OracleXAResourceImpl(XAResource xaResource, ManagedConnectionImpl managedConnectionImpl)
    {
        // The superclass keeps both arguments; every later call goes through them.
        super(xaResource, managedConnectionImpl);
    }

    /**
     * Begins work on xid for this connection. The connection is switched out of auto-commit first,
     * then the xid is recorded, the flag is adjusted and the driver is called; a failure at any
     * step skips the later ones.
     */
    public void start(Xid xid, int flags)
        throws XAException
    {
        // The level checks keep the argument arrays from being built when that level is off.
        if (logger.INFORMATION_ENABLED)
            logger.trace(64, this, "start", 20, 100, new Object[] {
                "xid=", xid, ", flags=", Integer.toHexString(flags)
            });
        try
        {
            // A ResourceException catch exists because something in this try block declares it; it
            // is wrapped below.
            Connection connection = managedConnectionImpl.getConnectionHandle();
            // Auto-commit is changed only when it is on; a handle already in manual-commit mode is
            // left as it is.
            if (connection.getAutoCommit())
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(72, this, "start", 30, 102, connection, "setAutoCommit", new Object[] {
                        "autoCommit=", Boolean.FALSE
                    });
                connection.setAutoCommit(false);
                if (logger.DEBUG_ENABLED)
                    logger.trace(74, this, "start", 30, 103, connection, "setAutoCommit");
            }
            // The xid is recorded before the driver call. A second start for the same xid still
            // leaves one entry, because the set ignores duplicates.
            associatedXids.add(xid);
            // 0x8000000 is the value of XAResource.TMRESUME and 0x200000 is TMJOIN, so a resume
            // reaches the driver as a join: flags 0x8000000 are logged and passed on as 0x200000.
            // Other flags, including 0 (TMNOFLAGS), pass through unchanged.
            if (flags == 0x8000000)
                flags = 0x200000;
            if (logger.DEBUG_ENABLED)
                logger.trace(86, this, "start", 30, 102, xaResource, "start", new Object[] {
                    "xid=", xid, ", flags=", Integer.toHexString(flags)
                });
            // The adjusted flags, not the caller's, are what the driver receives.
            xaResource.start(xid, flags);
            if (logger.DEBUG_ENABLED)
                logger.trace(88, this, "start", 30, 103, xaResource, "start");
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(91, this, "start", 0, e);
            // Every failure path reports to the managed connection's event manager first and then
            // rethrows, so the caller still sees the failure after the connection has been
            // notified.
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            // The driver's exception may be replaced by a new one with a different errorCode; see
            // convertXAException.
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(94, this, "start", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (SQLException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(97, this, "start", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            // An SQLException from reading or changing auto-commit is wrapped in an XAException
            // with errorCode -3, which is XAException.XAER_RMERR, and keeps the SQLException as
            // its cause. These wrapped exceptions do not go through convertXAException.
            XAException xae = new XAException(e.toString());
            xae.errorCode = -3;
            xae.initCause(e);
            throw xae;
        }
        catch (ResourceException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(104, this, "start", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            // A ResourceException from the try block is wrapped the same way, with errorCode -3
            // and the original kept as the cause.
            XAException xae = new XAException(e.toString());
            xae.errorCode = -3;
            xae.initCause(e);
            throw xae;
        }
        catch (RuntimeException e)
        {
            // Unchecked exceptions and errors are not wrapped; they are rethrown as they are after
            // the event manager is notified.
            if (logger.ERROR_ENABLED)
                logger.log(111, this, "start", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(115, this, "start", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        // Reached only on success; the flags logged are the ones sent to the driver, which may
        // differ from the caller's.
        if (logger.WARNING_ENABLED)
            logger.log(120, this, "start", 10, "KDJE50048-I", new Object[] {
                "managedConnectionImpl=", managedConnectionImpl, ", xid=", xid, ", flags=", Integer.toHexString(flags)
            });
        if (logger.INFORMATION_ENABLED)
            logger.trace(122, this, "start", 20, 101);
    }

    /**
     * Ends the work on xid and returns the connection to auto-commit. The steps run in the reverse
     * order of start: the driver's end comes first, then auto-commit is turned back on.
     */
    public void end(Xid xid, int flags)
        throws XAException
    {
        if (logger.INFORMATION_ENABLED)
            logger.trace(145, this, "end", 20, 100, new Object[] {
                "xid=", xid, ", flags=", Integer.toHexString(flags)
            });
        try
        {
            // remove both checks for the entry and clears it. An xid never started here, or
            // already ended, returns at once with no driver call, no auto-commit change and no
            // success log.
            if (!associatedXids.remove(xid))
            {
                if (logger.INFORMATION_ENABLED)
                    logger.trace(152, this, "end", 20, 101);
                // This early return does pass through the exit trace, but the success message
                // below is not logged.
                return;
            }
            // 0x2000000 is the value of XAResource.TMSUSPEND and 0x4000000 is TMSUCCESS, so a
            // suspend reaches the driver as success: 0x2000000 becomes 0x4000000. This pairs with
            // start, which sends a later resume as a join.
            if (flags == 0x2000000)
                flags = 0x4000000;
            if (logger.DEBUG_ENABLED)
                logger.trace(162, this, "end", 30, 102, xaResource, "end", new Object[] {
                    "xid=", xid, ", flags=", Integer.toHexString(flags)
                });
            // The driver ends the branch before auto-commit is touched. If this call throws, the
            // code below is skipped and auto-commit stays off.
            xaResource.end(xid, flags);
            if (logger.DEBUG_ENABLED)
                logger.trace(164, this, "end", 30, 103, xaResource, "end");
            Connection connection = managedConnectionImpl.getConnectionHandle();
            // Auto-commit is turned back on whenever it is off, whether start turned it off or it
            // was already off before start.
            if (!connection.getAutoCommit())
            {
                if (logger.DEBUG_ENABLED)
                    logger.trace(169, this, "end", 30, 102, connection, "setAutoCommit", new Object[] {
                        "autoCommit=", Boolean.TRUE
                    });
                connection.setAutoCommit(true);
                if (logger.DEBUG_ENABLED)
                    logger.trace(171, this, "end", 30, 103, connection, "setAutoCommit");
            }
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(175, this, "end", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(178, this, "end", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (SQLException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(181, this, "end", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            // An SQLException here comes from the auto-commit calls, which run after the driver's
            // end has returned, yet it is still reported as errorCode -3.
            XAException xae = new XAException(e.toString());
            xae.errorCode = -3;
            xae.initCause(e);
            throw xae;
        }
        catch (ResourceException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(188, this, "end", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            XAException xae = new XAException(e.toString());
            xae.errorCode = -3;
            xae.initCause(e);
            throw xae;
        }
        catch (RuntimeException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(195, this, "end", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(199, this, "end", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        // Logged only on success, with the flags that were sent to the driver.
        if (logger.WARNING_ENABLED)
            logger.log(204, this, "end", 10, "KDJE50049-I", new Object[] {
                "managedConnectionImpl=", managedConnectionImpl, ", xid=", xid, ", flags=", Integer.toHexString(flags)
            });
        if (logger.INFORMATION_ENABLED)
            logger.trace(206, this, "end", 20, 101);
    }

    /**
     * Forwards prepare and returns the driver's result unchanged. It makes no SQL or
     * connection-handle calls, so only XAException, RuntimeException and Error are handled.
     */
    public int prepare(Xid xid)
        throws XAException
    {
        int retval;
        if (logger.INFORMATION_ENABLED)
            logger.trace(210, this, "prepare", 20, 100, new Object[] {
                "xid=", xid
            });
        try
        {
            if (logger.DEBUG_ENABLED)
                logger.trace(214, this, "prepare", 30, 102, xaResource, "prepare", new Object[] {
                    "xid=", xid
                });
            // retval is assigned only here. Every catch rethrows, so the code after the try runs
            // only with a driver result.
            retval = xaResource.prepare(xid);
            if (logger.DEBUG_ENABLED)
                logger.trace(216, this, "prepare", 30, 103, xaResource, "prepare", String.valueOf(retval));
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(218, this, "prepare", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(221, this, "prepare", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(224, this, "prepare", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(228, this, "prepare", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        if (logger.WARNING_ENABLED)
            logger.log(233, this, "prepare", 10, "KDJE50050-I", new Object[] {
                "managedConnectionImpl=", managedConnectionImpl, ", xid=", xid
            });
        if (logger.INFORMATION_ENABLED)
            logger.trace(235, this, "prepare", 20, 101, Integer.toHexString(retval));
        return retval;
    }

    /**
     * Forwards commit with onePhaseCommit unchanged. It touches neither auto-commit nor
     * associatedXids; only start and end manage those.
     */
    public void commit(Xid xid, boolean onePhaseCommit)
        throws XAException
    {
        if (logger.INFORMATION_ENABLED)
            logger.trace(240, this, "commit", 20, 100, new Object[] {
                "xid=", xid, ", onePhase=", String.valueOf(onePhaseCommit)
            });
        try
        {
            if (logger.DEBUG_ENABLED)
                logger.trace(243, this, "commit", 30, 102, xaResource, "commit", new Object[] {
                    "xid=", xid, ", onePhase=", String.valueOf(onePhaseCommit)
                });
            // Any XAException from the driver goes through the same conversion as in start.
            xaResource.commit(xid, onePhaseCommit);
            if (logger.DEBUG_ENABLED)
                logger.trace(245, this, "commit", 30, 103, xaResource, "commit");
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(247, this, "commit", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(250, this, "commit", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(253, this, "commit", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(257, this, "commit", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        if (logger.WARNING_ENABLED)
            logger.log(262, this, "commit", 10, "KDJE50051-I", new Object[] {
                "managedConnectionImpl=", managedConnectionImpl, ", xid=", xid, ", onePhase=", Boolean.valueOf(onePhaseCommit)
            });
        if (logger.INFORMATION_ENABLED)
            logger.trace(264, this, "commit", 20, 101);
    }

    /**
     * Forwards rollback without consulting associatedXids or the connection's auto-commit state.
     */
    public void rollback(Xid xid)
        throws XAException
    {
        if (logger.INFORMATION_ENABLED)
            logger.trace(268, this, "rollback", 20, 100, new Object[] {
                "xid=", xid
            });
        try
        {
            if (logger.DEBUG_ENABLED)
                logger.trace(271, this, "rollback", 30, 102, xaResource, "rollback", new Object[] {
                    "xid=", xid
                });
            // A failure here is reported and converted the same way as in commit.
            xaResource.rollback(xid);
            if (logger.DEBUG_ENABLED)
                logger.trace(273, this, "rollback", 30, 103, xaResource, "rollback");
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(275, this, "rollback", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(278, this, "rollback", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(281, this, "rollback", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(285, this, "rollback", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        if (logger.WARNING_ENABLED)
            logger.log(290, this, "rollback", 10, "KDJE50052-I", new Object[] {
                "managedConnectionImpl=", managedConnectionImpl, ", xid=", xid
            });
        if (logger.INFORMATION_ENABLED)
            logger.trace(292, this, "rollback", 20, 101);
    }

    /**
     * Returns the driver's list of Xids for the given scan flag; the flag is passed on unchanged.
     */
    public Xid[] recover(int flag)
        throws XAException
    {
        if (logger.INFORMATION_ENABLED)
            logger.trace(296, this, "recover", 20, 100, new Object[] {
                "flags=", Integer.toHexString(flag)
            });
        Xid xids[];
        try
        {
            if (logger.DEBUG_ENABLED)
                logger.trace(300, this, "recover", 30, 102, xaResource, "recover", new Object[] {
                    "flags=", Integer.toHexString(flag)
                });
            // The array comes straight from the driver and is logged and returned without any
            // filtering.
            xids = xaResource.recover(flag);
            if (logger.DEBUG_ENABLED)
                logger.trace(302, this, "recover", 30, 103, xaResource, "recover", new Object[] {
                    "xids=", xids
                });
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(304, this, "recover", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(307, this, "recover", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(310, this, "recover", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(314, this, "recover", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        if (logger.WARNING_ENABLED)
            logger.log(319, this, "recover", 10, "KDJE50053-I", new Object[] {
                "managedConnectionImpl=", managedConnectionImpl, ", xids=", xids, ", flags=", Integer.toHexString(flag)
            });
        if (logger.INFORMATION_ENABLED)
            logger.trace(321, this, "recover", 20, 101, new Object[] {
                xids
            });
        // Returns the same array object the driver produced.
        return xids;
    }

    /**
     * Forwards forget with the same logging and failure handling as commit and rollback.
     */
    public void forget(Xid xid)
        throws XAException
    {
        if (logger.INFORMATION_ENABLED)
            logger.trace(326, this, "forget", 20, 100, new Object[] {
                "xid=", xid
            });
        try
        {
            if (logger.DEBUG_ENABLED)
                logger.trace(329, this, "forget", 30, 102, xaResource, "forget", new Object[] {
                    "xid=", xid
                });
            xaResource.forget(xid);
            if (logger.DEBUG_ENABLED)
                logger.trace(331, this, "forget", 30, 103, xaResource, "forget");
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(333, this, "forget", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(336, this, "forget", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(339, this, "forget", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(343, this, "forget", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        if (logger.WARNING_ENABLED)
            logger.log(348, this, "forget", 10, "KDJE50054-I", new Object[] {
                "managedConnectionImpl=", managedConnectionImpl, ", xid=", xid
            });
        if (logger.INFORMATION_ENABLED)
            logger.trace(350, this, "forget", 20, 101);
    }

    /**
     * Compares resource managers at the driver level rather than comparing wrapper objects.
     */
    public boolean isSameRM(XAResource otherXAResource)
        throws XAException
    {
        boolean retval;
        if (logger.INFORMATION_ENABLED)
            logger.trace(354, this, "isSameRM", 20, 100, new Object[] {
                "otherXAResource=", otherXAResource
            });
        try
        {
            // Another XAResourceImpl is unwrapped to its driver resource, so the driver compares
            // two of its own objects; any other XAResource is passed as it is. For two wrappers,
            // the result is the driver's answer for their inner resources.
            if (otherXAResource instanceof XAResourceImpl)
                otherXAResource = ((XAResourceImpl)otherXAResource).xaResource;
            if (logger.DEBUG_ENABLED)
                logger.trace(362, this, "isSameRM", 30, 102, xaResource, "isSameRM", new Object[] {
                    "otherXAResource=", otherXAResource
                });
            // The boolean is returned as the driver gives it; a true result is not logged at
            // warning level as the other operations are.
            retval = xaResource.isSameRM(otherXAResource);
            if (logger.DEBUG_ENABLED)
                logger.trace(364, this, "isSameRM", 30, 103, xaResource, "isSameRM", String.valueOf(retval));
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(366, this, "isSameRM", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(369, this, "isSameRM", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(372, this, "isSameRM", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(376, this, "isSameRM", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(381, this, "isSameRM", 20, 101, String.valueOf(retval));
        return retval;
    }

    /**
     * Returns the driver's transaction timeout unchanged.
     */
    public int getTransactionTimeout()
        throws XAException
    {
        int retval;
        if (logger.INFORMATION_ENABLED)
            logger.trace(386, this, "getTransactionTimeout", 20, 100);
        try
        {
            if (logger.DEBUG_ENABLED)
                logger.trace(390, this, "getTransactionTimeout", 30, 102, xaResource, "getTransactionTimeout");
            // The value is passed through with no default or conversion applied here.
            retval = xaResource.getTransactionTimeout();
            if (logger.DEBUG_ENABLED)
                logger.trace(392, this, "getTransactionTimeout", 30, 103, xaResource, "getTransactionTimeout", String.valueOf(retval));
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(394, this, "getTransactionTimeout", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(397, this, "getTransactionTimeout", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(400, this, "getTransactionTimeout", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(404, this, "getTransactionTimeout", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(409, this, "getTransactionTimeout", 20, 101, String.valueOf(retval));
        return retval;
    }

    /**
     * Passes seconds to the driver and returns its answer on whether the timeout was set.
     */
    public boolean setTransactionTimeout(int seconds)
        throws XAException
    {
        boolean retval;
        if (logger.INFORMATION_ENABLED)
            logger.trace(414, this, "setTransactionTimeout", 20, 100, new Object[] {
                "timeout=", String.valueOf(seconds)
            });
        try
        {
            if (logger.DEBUG_ENABLED)
                logger.trace(418, this, "setTransactionTimeout", 30, 102, xaResource, "setTransactionTimeout", new Object[] {
                    "timeout=", String.valueOf(seconds)
                });
            // No range check is made on seconds here; the driver decides what to accept.
            retval = xaResource.setTransactionTimeout(seconds);
            if (logger.DEBUG_ENABLED)
                logger.trace(420, this, "setTransactionTimeout", 30, 103, xaResource, "setTransactionTimeout", String.valueOf(retval));
        }
        catch (XAException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(422, this, "setTransactionTimeout", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            e = convertXAException(e);
            if (logger.ERROR_ENABLED)
                logger.log(425, this, "setTransactionTimeout", 0, "KDJE50002-E", e);
            throw e;
        }
        catch (RuntimeException e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(428, this, "setTransactionTimeout", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        catch (Error e)
        {
            if (logger.ERROR_ENABLED)
                logger.log(432, this, "setTransactionTimeout", 0, e);
            managedConnectionImpl.getConnectionEventManager().exceptionOccurred();
            throw e;
        }
        if (logger.INFORMATION_ENABLED)
            logger.trace(437, this, "setTransactionTimeout", 20, 101, String.valueOf(retval));
        return retval;
    }

    /**
     * Inspects only exceptions with errorCode -3 (XAER_RMERR). getOracleError is found by
     * reflection, so this class needs no compile-time link to the driver's exception class. If
     * that method is missing, the argument is returned silently; any other failure is logged and
     * the argument is still returned.
     */
    private XAException convertXAException(XAException xaException)
    {
        if (logger.INFORMATION_ENABLED)
            logger.trace(456, this, "convertXAException", 20, 100, new Object[] {
                "xaException=", xaException
            });
        XAException retval = xaException;
        // Any other errorCode returns the argument itself without the reflective lookup.
        if (xaException.errorCode == -3)
            try
            {
                // Looks up a public method with no parameters on the exception's runtime class; a
                // NoSuchMethodException means the exception type has no such method.
                Method method = xaException.getClass().getMethod("getOracleError", null);
                if (logger.DEBUG_ENABLED)
                    logger.trace(462, this, "convertXAException", 30, 102, xaException, "getOracleError");
                // The result is cast to Integer. Any other return type raises ClassCastException,
                // which the Throwable catch logs before keeping the original exception.
                int oracleErrorCode = ((Integer)method.invoke(xaException, null)).intValue();
                if (logger.DEBUG_ENABLED)
                    logger.trace(464, this, "convertXAException", 30, 103, xaException, "getOracleError", String.valueOf(oracleErrorCode));
                // Only the Oracle code 0x4402 (17410 in decimal) is remapped; any other code
                // leaves the exception unchanged.
                if (oracleErrorCode == 0x4402)
                {
                    // The message is the original's toString followed by the Oracle code in
                    // decimal and the errorCode as text, for example "...(oracleErrorCode=17410,
                    // errorCode=" then StringUtil's text for -3, then ")".
                    retval = new XAException(new StringBuffer(xaException.toString()).append("(oracleErrorCode=").append(oracleErrorCode).append(", errorCode=").append(StringUtil.xaErrorCodeToString(xaException.errorCode)).append(")").toString());
                    // -7 is XAException.XAER_RMFAIL, so callers see this as a resource manager
                    // failure rather than a resource manager error.
                    retval.errorCode = -7;
                    // The driver's exception is kept as the cause, so its stack trace and Oracle
                    // code stay reachable.
                    retval.initCause(xaException);
                }
            }
            catch (NoSuchMethodException e) { }
            catch (Throwable e)
            {
                // Reflection or invocation failures are only logged; they never replace the
                // exception being converted.
                if (logger.ERROR_ENABLED)
                    logger.log(475, this, "convertXAException", 0, e);
            }
        if (logger.INFORMATION_ENABLED)
            logger.trace(479, this, "convertXAException", 20, 101, retval);
        // Returns either the argument itself or the new exception that wraps it.
        return retval;
    }

}
