/*
 * Adapts a JCA ManagedConnection's local transaction to the XAResource contract so a transaction
 * manager can drive it as a transaction branch. start, commit and rollback each look up, through
 * the PoolManager, the ResourceHandle shared for the Xid, and the first lookup that finds no
 * shared resource begins a local transaction on it. start moves the user connections, or the
 * single user handle, onto the shared connection, and end moves them back to the local connection.
 * commit and rollback free the shared resource, undo the association bookkeeping when the shared
 * handle is this instance's own handle, and then commit or roll back the local transaction.
 * setResourceHandle is expected before these calls because the handle takes part in every lookup
 * and comparison, while prepare, recover, forget and the timeout methods return fixed values.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * The <b>ConnectorXAResource</b> class is to implement <b>javax.transaction.xa.XAResource</b> interface.
 */
public class ConnectorXAResource implements XAResource {

    static final private String TERM_CLASS_NAME = "ConnectorXAResource";
    /**
     * Connection handle moved between connections by start and end when the instance is not in
     * association mode.
     */
    private Object userHandle;
    /**
     * Part of the key for every shared-resource lookup, compared in isSameRM, and its resource id
     * is put into each error message.
     */
    private ResourceSpec spec;
    /**
     * Allocator passed to the pool for shared lookups; when it is a ResourceAllocatorAssociation
     * it also supplies the association flag and the set of user connections moved by start and
     * end.
     */
    private ResourceAllocator alloc;
    private PoolManager poolMgr;
    /**
     * Connection the handles are moved back to in end.
     */
    private ManagedConnection localConnection;
    /**
     * Security info that forms part of the shared-resource key and is compared in isSameRM.
     */
    private ClientSecurityInfo info;
    /**
     * Fixed at construction; true selects the path that moves every user connection of the
     * allocator, false the path that moves only userHandle.
     */
    private boolean isAssociation = false;
    /**
     * Set only by setResourceHandle and null until then; it is the caller's own handle in pool
     * lookups and the value that commit, rollback and start compare with the shared handle.
     */
    private ResourceHandle handle;

    // logging trace 
    private static final boolean debug = Boolean.getBoolean("ejbserver.jca.jca.debug") ||
            Boolean.getBoolean("ejbserver.jca.ConnectorXAResource.debug");
    /**
     * Read once when the class loads; when true, each association made in start or end is printed
     * through printTrace.
     */
    private static final boolean pool_debug = Boolean.getBoolean("ejbserver.connectionpool.pool.debug");

    /**
     * The <b>constructor</b> of the <b>ConnectorXAResource</b> class.
     * <P>
     * 
     * @param localConnection
     *            - the ManagedConnection
     * @param userHandle
     *            - the Object
     * @param spec
     *            - the ResourceSpec
     * @param alloc
     *            - the ResourceAllocator
     * @param info
     *            - the ClientSecurityInfo
     */
    public ConnectorXAResource(ManagedConnection localConnection, Object userHandle, ResourceSpec spec,
            ResourceAllocator alloc, ClientSecurityInfo info) {

        // The pool manager is fetched once here, so every later lookup and free goes to this same
        // instance.
        this.poolMgr = Switch.getSwitch().getPoolManager();
        this.userHandle = userHandle;
        this.spec = spec;
        this.alloc = alloc;
        // For any other allocator type isAssociation stays false, so start and end take the
        // single-user-handle path.
        if(alloc instanceof ResourceAllocatorAssociation) {
            this.isAssociation = ((ResourceAllocatorAssociation)alloc).isAssociation();
        }
        this.info = info;
        this.localConnection = localConnection;

    }

    /**
     * This method is to notify the XAException.
     * <P>
     * 
     * @param re
     *            - the Exception
     * 
     * @exception javax.transaction.xa.XAException
     */
    private void handleResourceException(Exception re) throws XAException {
        // Only the message text of the cause is carried into the XAException, and XAER_RMERR marks
        // it as a resource manager error; the method always throws, so every catch block that
        // calls it ends here.
        XAException xae = new XAException(re.toString());
        xae.errorCode = XAException.XAER_RMERR;
        throw xae;
    }

    /**
     * This method is to notify a transaction manager, XAResource instance, that on going transaction is committed.
     * <P>
     * 
     * Calls the <b>commit</b> method of the <b>javax.resource.spi.LocalTransaction</b> interface.
     * <P>
     * 
     * @param xid
     *            - the Xid
     * @param flag
     *            - the boolean
     * 
     * @exception javax.transaction.xa.XAException
     */
    public void commit(Xid xid, boolean flag) throws XAException {

        // The onePhase flag is only logged, so one-phase and two-phase commits run the same steps.
        try {
            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".commit(Xid, boolean) : xid = "
                        + CMLog.XA.xidToString(xid) + ", onePhase = " + flag});

            ManagedConnection mc = null;
            // If no resource was shared yet for this xid, this lookup begins a local transaction,
            // so a commit with no earlier start still has a transaction to commit.
            ResourceHandle associateRH = getAssociateResourceHandle(xid);
            // The shared resource is freed before the commit runs, so it goes back to the pool
            // even when the commit then fails.
            freeAssociateResourceHandle(xid);

            if (LogUtil.LOG_DEBUG)
                LogUtil.debug(
                        "KDJE28511-D",
                        new Object[]{"StateCheck at commit() : associateRH = " + associateRH
                                + " handle =" + handle});
            // When the shared handle is this instance's own handle, every handle associated onto
            // it is detached; a null associateRH throws NullPointerException here, which the
            // Exception handler turns into an XAException.
            if (associateRH.equals(handle)) {
                dissociateInternal(associateRH);
            }
            mc = (ManagedConnection) associateRH.getResource();
            if (LogUtil.LOG_INFORMATION)
                LogUtil
                        .information(
                                "KDJE28502-I",
                                new Object[]{"ManagedConnection.getLocalTransaction().commit() (at ConnectorXAResource.commit)"});
            // The anonymous action below can only capture a final local, hence this copy.
            final ManagedConnection finalMc = mc;
            try {
                // Runs the commit inside doPrivileged so it is checked against this code's
                // permissions and not those of the caller's frames.
                AccessController.doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() throws ResourceException {
                        finalMc.getLocalTransaction().commit();
                        return null;
                    }
                });
            } catch (PrivilegedActionException e) {
                // run declares only ResourceException as a checked exception, so the wrapped
                // exception is always one and the cast holds; runtime exceptions are not wrapped
                // and reach the outer handlers directly.
                throw (ResourceException) e.getException();
            }
            if (LogUtil.LOG_INFORMATION)
                LogUtil
                        .information(
                                "KDJE28503-I",
                                new Object[]{"ManagedConnection.getLocalTransaction().commit() : void  (at ConnectorXAResource.commit)"});

            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".commit(Xid, boolean) : void"});
        } catch (ResourceException re) {
            ExceptionLog.putCatchTrace("ResourceException", re,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.commit",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 141);
            String s = null;
            Exception nested = re.getLinkedException();
            if (nested != null) {
                ExceptionLog.putCatchTrace("Exception", nested,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.commit",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 145);
                s = String.valueOf(nested);
            }
            if (LogUtil.LOG_ERROR)
                LogUtil
                        .error(
                                "KDJE28573-E",
                                new Object[]{TERM_CLASS_NAME, String.valueOf(re), spec.getResourceId(), s});
            handleResourceException(re);
        } catch (Exception ex) {
            ExceptionLog.putCatchTrace("Exception", ex,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.commit",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 156);
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE28574-E", new Object[]{TERM_CLASS_NAME, String.valueOf(ex), spec.getResourceId()});
            handleResourceException(ex);
        } catch (Error r) {
            ExceptionLog.putCatchTrace("Error", r,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.commit",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 165);
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE28574-E", new Object[]{TERM_CLASS_NAME, String.valueOf(r), spec.getResourceId()});
            throw r;
        }
    }

    /**
     * This method is to notify a transaction manager, XAResource instance, that on going transaction is begun.
     * <P>
     * 
     * Calls the <b>associateConnection</b> method of the <b>ManagedConnection</b> interface.
     * <P>
     * 
     * @param xid
     *            - the Xid
     * @param flags
     *            - the int
     * 
     * @exception javax.transaction.xa.XAException
     */
    public void start(Xid xid, int flags) throws XAException {
        // The flags are only logged, so a join, resume or plain start all run the same steps.
        try {
            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".start(Xid, int) : xid = "
                        + CMLog.XA.xidToString(xid) + ", flags = " + CMLog.XA.flagToString(flags)});

            // The first lookup for an xid begins a local transaction on the shared connection, so
            // later branches of the same xid reuse it.
            ResourceHandle associateRH = getAssociateResourceHandle(xid);
            final ManagedConnection mc = (ManagedConnection) associateRH.getResource();
            // In association mode the user connections move only when the shared handle is a
            // different handle; when it is this instance's own handle they already sit on that
            // connection and nothing is done.
            if (isAssociation) {
                if (!associateRH.equals(handle)) {
                    if (alloc instanceof ResourceAllocatorAssociation) {
                        Set userConnections = ((ResourceAllocatorAssociation) alloc).getUserConnections();
                        // Iteration runs while holding the set's monitor, so code that changes the
                        // set under the same lock cannot change it mid-loop.
                        synchronized (userConnections) {
                            for (Iterator it = userConnections.iterator(); it.hasNext();) {
                                final Object tempUC = it.next();
                                if (LogUtil.LOG_INFORMATION)
                                    LogUtil.information("KDJE28502-I", new Object[]{
                                            "ManagedConnection.associateConnection(Object) : userConnection "
                                            + tempUC + " (at ConnectorXAResource.start)"});
                                try {
                                    AccessController.doPrivileged(new PrivilegedExceptionAction() {
                                        public Object run() throws ResourceException {
                                            // A failure on any user connection leaves the loop at
                                            // once; connections moved before it stay on the shared
                                            // connection.
                                            mc.associateConnection(tempUC);
                                            return null;
                                        }
                                    });
                                } catch (PrivilegedActionException e) {
                                    throw (ResourceException) e.getException();
                                }
                                if (LogUtil.LOG_INFORMATION)
                                    LogUtil
                                            .information("KDJE28503-I", new Object[]{
                                                    "ManagedConnection.associateConnection(Object) : void  (at ConnectorXAResource.start)"});
                                if (pool_debug)
                                    printTrace(tempUC, mc, associateRH, 2);
                            }
                        } // sync
                        // Bookkeeping is recorded only after every user connection was moved, so a
                        // failed move leaves no association recorded.
                        associateInternal(associateRH);
                    }
                }
            } else {
                // Without association only userHandle is moved, and this happens whether or not
                // the shared handle is this instance's own handle.
                if (LogUtil.LOG_INFORMATION)
                    LogUtil.information("KDJE28502-I", new Object[]{
                            "ManagedConnection.associateConnection(Object) : userHandle " + userHandle
                            + " (at ConnectorXAResource.start)"});
                // Final copy so the anonymous action can capture the handle.
                final Object tempUH = userHandle;
                try {
                    AccessController.doPrivileged(new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            mc.associateConnection(tempUH);
                            return null;
                        }
                    });
                } catch (PrivilegedActionException e) {
                    // As in commit, the wrapped exception is always a ResourceException because
                    // that is the only checked exception run declares.
                    throw (ResourceException) e.getException();
                }
                if (LogUtil.LOG_INFORMATION)
                    LogUtil
                            .information(
                                    "KDJE28503-I",
                                    new Object[]{"ManagedConnection.associateConnection(Object) : void  (at ConnectorXAResource.start)"});
            }

            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".start(Xid, int) : void"});
        } catch (ResourceException re) {
            // Same reporting as in commit, with start's own message ids, ending in XAER_RMERR.
            ExceptionLog.putCatchTrace("ResourceException", re,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.start",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 283);
            String s = null;
            Exception nested = re.getLinkedException();
            if (nested != null) {
                ExceptionLog.putCatchTrace("Exception", nested,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.start",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 287);
                s = String.valueOf(nested);
            }
            if (LogUtil.LOG_ERROR)
                LogUtil
                        .error(
                                "KDJE28575-E",
                                new Object[]{TERM_CLASS_NAME, String.valueOf(re), spec.getResourceId(), s});
            handleResourceException(re);
        } catch (Exception ex) {
            // Catches PoolingException from the lookup and runtime exceptions, including a null
            // shared handle.
            ExceptionLog.putCatchTrace("Exception", ex,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.start",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 298);
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE28576-E", new Object[]{TERM_CLASS_NAME, String.valueOf(ex), spec.getResourceId()});
            handleResourceException(ex);
        } catch (Error r) {
            // Errors are logged and rethrown unchanged.
            ExceptionLog.putCatchTrace("Error", r,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.start",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 307);
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE28576-E", new Object[]{TERM_CLASS_NAME, String.valueOf(r), spec.getResourceId()});
            throw r;
        }
    }

    /**
     * This method is to notify the end of a transaction for a specific XAResource instance.
     * <P>
     * 
     * Calls the <b>associateConnection</b> method of the <b>ManagedConnection</b> interface.
     * <P>
     * 
     * @param xid
     *            - the Xid
     * @param flags
     *            - the int
     * 
     * @exception javax.transaction.xa.XAException
     */
    public void end(Xid xid, int flags) throws XAException {
        // The flags are only logged, so success, suspend and fail endings all move the connections
        // back the same way.
        try {
            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".end(Xid, int) : xid = "
                        + CMLog.XA.xidToString(xid) + ", flags = " + CMLog.XA.flagToString(flags)});
            // Unlike start there is no check against the shared handle and no bookkeeping change
            // here; every user connection goes back to localConnection, and the association record
            // stays until commit or rollback clears it.
            if (isAssociation) {
                // When isAssociation is true the allocator is already known to be of this type
                // from the constructor, so this test repeats that condition.
                if (alloc instanceof ResourceAllocatorAssociation) {
                    Set userConnections = ((ResourceAllocatorAssociation) alloc).getUserConnections();
                    // Iterates under the set's monitor, as start does, so moves in start and end
                    // on the same set do not interleave.
                    synchronized (userConnections) {
                        for (Iterator it = userConnections.iterator(); it.hasNext();) {
                            final Object tempUC = it.next();
                            if (LogUtil.LOG_INFORMATION)
                                LogUtil.information("KDJE28502-I", new Object[]{
                                        "ManagedConnection.associateConnection(Object) : userConnection "
                                        + tempUC + " (at ConnectorXAResource.end)"});
                            try {
                                AccessController.doPrivileged(new PrivilegedExceptionAction() {
                                    public Object run() throws ResourceException {
                                        // A failure on one user connection stops the loop and
                                        // leaves the rest on the shared connection.
                                        localConnection.associateConnection(tempUC);
                                        return null;
                                    }
                                });
                            } catch (PrivilegedActionException e) {
                                throw (ResourceException) e.getException();
                            }
                            if (LogUtil.LOG_INFORMATION)
                                LogUtil
                                        .information("KDJE28503-I", new Object[]{
                                                "ManagedConnection.associateConnection(Object) : void  (at ConnectorXAResource.end)"});
                            if (pool_debug)
                                printTrace(tempUC, localConnection, handle, 2);
                        }
                    }
                }
            } else {
                // Without association only userHandle is moved back to localConnection.
                if (LogUtil.LOG_INFORMATION)
                    LogUtil.information("KDJE28502-I", new Object[]{
                            "ManagedConnection.associateConnection(Object) : userHandle " + userHandle
                            + " (at ConnectorXAResource.end)"});
                final Object tempUH = userHandle;
                try {
                    AccessController.doPrivileged(new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            localConnection.associateConnection(tempUH);
                            return null;
                        }
                    });
                } catch (PrivilegedActionException e) {
                    throw (ResourceException) e.getException();
                }
                if (LogUtil.LOG_INFORMATION)
                    LogUtil
                            .information(
                                    "KDJE28503-I",
                                    new Object[]{"ManagedConnection.associateConnection(Object) : void  (at ConnectorXAResource.end)"});
            }

            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".end(Xid, int) : void"});
        } catch (ResourceException re) {
            // Same reporting as in commit, with end's own message ids, ending in XAER_RMERR.
            ExceptionLog.putCatchTrace("ResourceException", re,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.end",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 425);
            String s = null;
            Exception nested = re.getLinkedException();
            if (nested != null) {
                ExceptionLog.putCatchTrace("Exception", nested,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.end",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 429);
                s = String.valueOf(nested);
            }
            if (LogUtil.LOG_ERROR)
                LogUtil
                        .error(
                                "KDJE28577-E",
                                new Object[]{TERM_CLASS_NAME, String.valueOf(re), spec.getResourceId(), s});
            handleResourceException(re);
        } catch (Exception ex) {
            // Catches runtime exceptions from the moves and turns them into XAER_RMERR.
            ExceptionLog.putCatchTrace("Exception", ex,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.end",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 440);
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE28578-E", new Object[]{TERM_CLASS_NAME, String.valueOf(ex), spec.getResourceId()});
            handleResourceException(ex);
        } catch (Error r) {
            // Errors are logged and rethrown unchanged.
            ExceptionLog.putCatchTrace("Error", r,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.end",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 449);
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE28578-E", new Object[]{TERM_CLASS_NAME, String.valueOf(r), spec.getResourceId()});
            throw r;
        }
    }

    /**
     * This method is to do nothing.
     * <P>
     * 
     * @param xid
     *            - the Xid
     * 
     * @exception javax.transaction.xa.XAException
     */
    public void forget(Xid xid) throws XAException {
        // Nothing is stored per branch beyond the pool's shared resource, so there is no branch
        // state to discard.
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".forget(Xid) : xid = "
                    + CMLog.XA.xidToString(xid)});

        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".forget(Xid) : void"});
    }

    /**
     * This method is to return 0.
     * <P>
     * 
     * @return int
     * 
     * @exception javax.transaction.xa.XAException
     */
    public int getTransactionTimeout() throws XAException {
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".getTransactionTimeout()"});

        // Zero is returned every time because setTransactionTimeout never stores a value.
        int timeout = 0;
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".getTransactionTimeout() : int = " + timeout});
        return timeout;
    }

    /**
     * This method is to compare an XAResource object with object specified. It return true if and only if this is the
     * same RM instance as the specified XAResource instance.
     * <P>
     * 
     * @param xaresource
     *            - the XAResource
     * 
     * @return boolean
     * 
     * @exception javax.transaction.xa.XAException
     */
    public boolean isSameRM(XAResource xaresource) throws XAException {

        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".isSameRM(XAResource) : other = "
                    + xaresource});

        // The three checks run in order and each later one overrides the earlier result, so the
        // last check that applies decides.
        boolean flag = false;
        if (this == xaresource)
            flag = true;

        if (xaresource == null)
            flag = false;

        // An identical instance also lands here and is decided by spec and info equality; null
        // fails instanceof and stays false, and any XAResource of another type gives false unless
        // it is this very instance.
        if (xaresource instanceof ConnectorXAResource) {
            ConnectorXAResource _other = (ConnectorXAResource) xaresource;
            // spec and info must be non-null, because equals is called on them directly and a
            // NullPointerException here leaves the method as is, not as an XAException.
            flag = spec.equals(_other.spec) && info.equals(_other.info);
        }
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".isSameRM(XAResource) : boolean = " + flag});

        return flag;
    }

    /**
     * This method is to return 0.
     * <P>
     * 
     * @param xid
     *            - the Xid
     * 
     * @return int
     * 
     * @exception javax.transaction.xa.XAException
     */
    public int prepare(Xid xid) throws XAException {
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".prepare(Xid) : xid = "
                    + CMLog.XA.xidToString(xid)});

        // Zero is XAResource.XA_OK, so the transaction manager always goes on to commit; the
        // branch never reports read-only and never votes to roll back.
        int result = 0;
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".prepare(Xid) : int = " + result});
        return result;
    }

    /**
     * This method is to return 0-size Xid array.
     * <P>
     * 
     * @param flag
     *            - the int
     * 
     * @return javax.transaction.xa.Xid[]
     * 
     * @exception javax.transaction.xa.XAException
     */
    public Xid[] recover(int flag) throws XAException {
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".recover(int) : flag = "
                    + CMLog.XA.flagToString(flag)});

        // An empty array reports no in-doubt branches, so after a failure the transaction manager
        // has nothing to recover from this resource.
        Xid axid[] = new Xid[0];
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".recover(int) : Xid[] = " + axid});
        return axid;
    }

    /**
     * This method is to the roll back the work done on behalf of transaction branch corresponding to the specified Xid
     * object.
     * <P>
     * 
     * Calls the <b>rollback</b> method of the <b>javax.resource.spi.LocalTransaction</b> interface.
     * <P>
     * 
     * @param xid
     *            - the Xid
     * 
     * @exception javax.transaction.xa.XAException
     */
    public void rollback(Xid xid) throws XAException {
        // Follows the same steps as commit, ending in a rollback of the local transaction.
        try {
            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".rollback(Xid) : xid = "
                        + CMLog.XA.xidToString(xid)});
            ManagedConnection mc = null;
            // If nothing was shared yet for this xid, this lookup begins a local transaction that
            // is rolled back right away.
            ResourceHandle associateRH = getAssociateResourceHandle(xid);
            // Freed before the rollback, so the shared resource returns to the pool even if the
            // rollback fails.
            freeAssociateResourceHandle(xid);

            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28511-D",
                        new Object[]{"StateCheck at rollback() : associateRH = " + associateRH
                                + " handle =" + handle});
            // Detaching is done only when the shared handle is this instance's own handle, as in
            // commit.
            if (associateRH.equals(handle)) {
                dissociateInternal(associateRH);
            }
            mc = (ManagedConnection) associateRH.getResource();
            if (LogUtil.LOG_INFORMATION)
                LogUtil
                        .information(
                                "KDJE28502-I",
                                new Object[]{"ManagedConnection.getLocalTransaction().rollback() (at ConnectorXAResource.rollback)"});
            // Final copy so the anonymous action can capture the connection.
            final ManagedConnection finalmc = mc;
            try {
                AccessController.doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() throws ResourceException {
                        finalmc.getLocalTransaction().rollback();
                        return null;
                    }
                });
            } catch (PrivilegedActionException e) {
                // The wrapped exception is always a ResourceException because that is the only
                // checked exception run declares.
                throw (ResourceException) e.getException();
            }
            if (LogUtil.LOG_INFORMATION)
                LogUtil
                        .information(
                                "KDJE28503-I",
                                new Object[]{"ManagedConnection.getLocalTransaction().rollback() : void  (at ConnectorXAResource.rollback)"});

            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".rollback(Xid) : void"});

        } catch (ResourceException re) {
            // The linked exception, if any, is logged and included in the message before the
            // failure becomes XAER_RMERR.
            ExceptionLog.putCatchTrace("ResourceException", re,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.rollback",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 641);
            String s = null;
            Exception nested = re.getLinkedException();
            if (nested != null) {
                ExceptionLog.putCatchTrace("Exception", nested,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.rollback",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 645);
                s = String.valueOf(nested);
            }
            if (LogUtil.LOG_ERROR)
                LogUtil
                        .error(
                                "KDJE28579-E",
                                new Object[]{TERM_CLASS_NAME, String.valueOf(re), spec.getResourceId(), s});
            handleResourceException(re);
        } catch (Exception ex) {
            // Catches PoolingException from the lookup or free, and runtime exceptions.
            ExceptionLog.putCatchTrace("Exception", ex,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.rollback",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 656);
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE28580-E", new Object[]{TERM_CLASS_NAME, String.valueOf(ex), spec.getResourceId()});
            handleResourceException(ex);
        } catch (Error r) {
            // Errors are logged and rethrown unchanged.
            ExceptionLog.putCatchTrace("Error", r,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.rollback",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 665);
            if (LogUtil.LOG_ERROR)
                LogUtil.error("KDJE28580-E", new Object[]{TERM_CLASS_NAME, String.valueOf(r), spec.getResourceId()});
            throw r;
        }
    }

    /**
     * This method is to configure the timeout value associated with the transaction manager for XAResource instances.
     * <P>
     * 
     * This method is to return false.
     * <P>
     * 
     * @param timeout
     *            - the int
     * 
     * @return boolean
     * 
     * @exception javax.transaction.xa.XAException
     */
    public boolean setTransactionTimeout(int timeout) throws XAException {
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28504-D", new Object[]{TERM_CLASS_NAME + ".setTransactionTimeout(int) : seconds = " + timeout});
        // False tells the transaction manager the timeout was not set; the value passed in is only
        // logged.
        boolean flag = false;
        if (LogUtil.LOG_DEBUG)
            LogUtil.debug("KDJE28505-D", new Object[]{TERM_CLASS_NAME + ".setTransactionTimeout(int) : boolean = "
                    + flag});
        return flag;
    }

    /**
     * Call before start, commit or rollback: with a null handle the pool lookups get no caller
     * handle and the equality checks against the shared handle are always false, so
     * dissociateInternal never runs.
     */
    public void setResourceHandle(ResourceHandle h) {
        handle = h;
    }

    /**
     * Records the link in both directions: the shared handle's allocator adds this instance's
     * handle to its associate set, and this instance's allocator takes the shared handle as its
     * delegate; when either allocator is not a ResourceAllocatorAssociation nothing is recorded.
     */
    private void associateInternal(ResourceHandle doAssociateRH) {
        ResourceAllocator destAlloc = doAssociateRH.getResourceAllocator();
        if (destAlloc instanceof ResourceAllocatorAssociation && alloc instanceof ResourceAllocatorAssociation) {
            ((ResourceAllocatorAssociation) destAlloc).addAssociateResourceHandle(handle);
            ((ResourceAllocatorAssociation) alloc).setDelegateResourceHandle(doAssociateRH);
        }
    }

    /**
     * Undoes what associateInternal recorded on the shared handle's allocator: every handle in its
     * associate set loses its delegate, and the set is emptied afterwards.
     */
    private void dissociateInternal(ResourceHandle doDissociateRH) {
        ResourceAllocator destAlloc = doDissociateRH.getResourceAllocator();
        if (destAlloc instanceof ResourceAllocatorAssociation) {
            Set assRHs = ((ResourceAllocatorAssociation) destAlloc).getAssociateResourceHandles();
            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28511-D", new Object[]{
                        "StateCheck at dissociateInternal() : handle =" + doDissociateRH + " AssociateRHs ="
                        + assRHs});
            // Iterates under the set's monitor so no handle is added or removed while delegates
            // are being cleared by code that takes the same lock.
            synchronized (assRHs) {
                for (Iterator it = assRHs.iterator(); it.hasNext();) {
                    ResourceHandle associateRH = (ResourceHandle) it.next();
                    // This local shadows the field and holds the allocator of each associated
                    // handle, not the allocator of this instance.
                    ResourceAllocator alloc = associateRH.getResourceAllocator();
                    if (alloc instanceof ResourceAllocatorAssociation) {
                        ((ResourceAllocatorAssociation) alloc).setDelegateResourceHandle(null);
                    }
                }
            }
            ((ResourceAllocatorAssociation) destAlloc).clearAssociateResourceHandles();
        }
    }

    /*
     * @param Xid - the Xid class @return ResourceHandle @exception PoolingException
     */
    private ResourceHandle getAssociateResourceHandle(Xid xid) throws PoolingException {

        // Existence is checked before the get so the code can tell whether this call is the first
        // use of the resource for this xid.
        boolean shared = poolMgr.sharedResourceExists(spec, info, xid);
        ResourceHandle associateRH = poolMgr.getSharedResource(spec, alloc, info, xid, handle);

        // Only the first use begins a local transaction; later lookups for the same xid join the
        // one already started.
        if (!shared) {
            try {
                final ManagedConnection mc = (ManagedConnection) associateRH.getResource();
                if (LogUtil.LOG_INFORMATION)
                    LogUtil.information("KDJE28502-I", new Object[]{
                            "ManagedConnection.getLocalTransaction().begin() " + "(at ConnectorXAResource.getAssociateResourceHandle)"});
                // begin runs inside doPrivileged, like the commit and rollback calls.
                try {
                    AccessController.doPrivileged(new PrivilegedExceptionAction() {
                        public Object run() throws ResourceException {
                            mc.getLocalTransaction().begin();
                            return null;
                        }
                    });
                } catch (PrivilegedActionException e) {
                    throw (ResourceException) e.getException();
                }
                if (LogUtil.LOG_INFORMATION)
                    LogUtil.information("KDJE28503-I", new Object[]{
                            "ManagedConnection.getLocalTransaction().begin() : void  " + "(at ConnectorXAResource.getAssociateResourceHandle)"});
            } catch (ResourceException re) {
                ExceptionLog.putCatchTrace("ResourceException", re,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.getAssociateResourceHandle",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 825);
                String s = null;
                Exception nested = re.getLinkedException();
                if (nested != null) {
                    ExceptionLog.putCatchTrace("Exception", nested,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.getAssociateResourceHandle",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 829);
                    s = String.valueOf(nested);
                }
                if (LogUtil.LOG_ERROR)
                    LogUtil.error(
                            "KDJE28581-E",
                            new Object[]{TERM_CLASS_NAME, String.valueOf(re), spec.getResourceId(), s});
                // The ResourceException is kept as the cause of a PoolingException, which the
                // callers' Exception handlers then turn into XAER_RMERR.
                PoolingException pe = new PoolingException(re.toString(), re);
                throw pe;
            } catch (Exception ex) {
                ExceptionLog.putCatchTrace("Exception", ex,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.getAssociateResourceHandle",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 840);
                if (LogUtil.LOG_ERROR)
                    LogUtil.error("KDJE28582-E", new Object[]{TERM_CLASS_NAME, String.valueOf(ex), spec.getResourceId()});
                // Runtime exceptions, such as a null shared handle, are also wrapped as
                // PoolingException with the cause kept.
                PoolingException pe = new PoolingException(ex.toString(), ex);
                throw pe;
            } catch (Error r) {
                ExceptionLog.putCatchTrace("Error", r,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResource.getAssociateResourceHandle",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResource.java", 849);
                if (LogUtil.LOG_ERROR)
                    LogUtil.error("KDJE28582-E", new Object[]{TERM_CLASS_NAME, String.valueOf(r), spec.getResourceId()});
                // Errors are logged and rethrown unchanged.
                throw r;
            }
        }

        return associateRH;
    }

    /*
     * @param Xid - the Xid class @exception PoolingException
     */
    private void freeAssociateResourceHandle(Xid xid) throws PoolingException {

        // Looks up the handle with the same spec, allocator, info, xid and own handle as
        // getAssociateResourceHandle, and hands the result to the pool together with the xid to be
        // freed.
        ResourceHandle associateRH = poolMgr.getSharedResource(spec, alloc, info, xid, handle);
        poolMgr.freeSharedResource(associateRH, xid);

    }

    /**
     * Debug output to standard out: with the detail property off, each string keeps only the part
     * after its last dot, for example "a.b.Conn@1f" becomes "Conn@1f"; a string with no dot stays
     * whole because lastIndexOf gives -1 and the cut starts at 0.
     */
    private void printTrace(Object C, Object MC, ResourceHandle RH, int tracemode) {

        String c = C.toString();
        String mc = MC.toString();
        String type = null;
        if (!Boolean.getBoolean("ejbserver.connectionpool.toString.detail")) {
            c = c.substring(c.lastIndexOf(".") + 1, c.length());
            mc = mc.substring(mc.lastIndexOf(".") + 1, mc.length());
        }

        // Modes 0, 1 and 2 give the labels; any other mode leaves type null, which prints as
        // "null"; the calls in this class all pass 2.
        if (tracemode == 0) {
            type = "return: ";
        } else if (tracemode == 1) {
            type = "sharing: ";
        } else if (tracemode == 2) {
            type = "associate: ";
        }

        System.out.println(type + "C=" + c + " MC=" + mc + " RH=" + RH);
    }
}
