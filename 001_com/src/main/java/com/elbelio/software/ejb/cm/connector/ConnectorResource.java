package com.elbelio.software.ejb.cm.connector;

import com.elbelio.software.ejb.cm.AuthenticationInfo;
import com.elbelio.software.ejb.cm.LogicalConnection;
import com.elbelio.software.ejb.cm.Resource;
import com.elbelio.software.ejb.cm.ResourcePool;
import com.elbelio.software.ejb.cm.XAResourceWrapper;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransaction;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * A pooled connection of a resource adapter: one ManagedConnection, the connection
 * handles the components hold on it, and its part in their transactions. The handles are
 * registered with the transaction manager as logical connections; when the last one is
 * closed and no transaction holds the connection any more, it goes back to its pool.
 * A connection that reports an error is destroyed instead.
 */
public class ConnectorResource extends Resource implements ConnectionEventListener {

    /** Transaction support of the resource adapter. */
    public static final int NO_TRANSACTION = 0;
    public static final int LOCAL_TRANSACTION = 1;
    public static final int XA_TRANSACTION = 2;

    private final ConnectorResourceFactory factory;
    private final ManagedConnection managedConnection;
    private final ConnectorAuthenticationInfo authenticationInfo;
    /**
     * Fixed at creation; isTransactional and supportsXA read it, and so decide whether handles are
     * enlisted and which XAResource is built.
     */
    private final int transactionSupport;
    /**
     * Not final: setSharedResourceSpec replaces it. Handles made afterwards carry the new spec;
     * earlier ones keep the old one.
     */
    private ResourceSpec resourceSpec;

    /** the open connection handles (LogicalConnectionImpl) */
    private final List handles = new ArrayList();
    /**
     * Overwritten by every getUserHandle call with a sharing flag, so the last caller's value is
     * what getShareable reports.
     */
    private boolean shareable = true;
    private boolean reusable = true;
    /** true while a transaction holds this connection */
    private boolean enlisted = false;
    private XAResource xaResource = null;

    ConnectorResource(ConnectorResourceFactory factory, ManagedConnection managedConnection,
                      ConnectorAuthenticationInfo authenticationInfo, ResourceSpec resourceSpec,
                      int transactionSupport) {
        this.factory = factory;
        this.managedConnection = managedConnection;
        this.authenticationInfo = authenticationInfo;
        this.resourceSpec = resourceSpec;
        this.transactionSupport = transactionSupport;
        // Registered for the connection's lifetime so that close and error events reach this
        // object; destroy removes it again.
        managedConnection.addConnectionEventListener(this);
    }

    public boolean isTransactional() {
        return transactionSupport != NO_TRANSACTION;
    }

    public boolean supportsXA() {
        return transactionSupport == XA_TRANSACTION;
    }

    public boolean getShareable() {
        return shareable;
    }

    public AuthenticationInfo getAuthenticationInfo() {
        return authenticationInfo;
    }

    public ResourceSpec getResourceSpec() {
        return resourceSpec;
    }

    public Object getPhysicalConnection() {
        return managedConnection;
    }

    public String getConnectionID() {
        return managedConnection.toString();
    }

    /**
     * The XAResource the transaction manager enlists: the adapter's own for an XA adapter,
     * for a local-transaction adapter one that drives its LocalTransaction.
     */
    synchronized XAResource getXAResource() throws ResourceException {
        // Built once under this object's lock, so every handle of the connection hands the
        // transaction manager the same wrapper.
        if (xaResource == null) {
            XAResource actual = supportsXA() ? managedConnection.getXAResource()
                                             : new LocalXAResource(managedConnection.getLocalTransaction());
            xaResource = new XAResourceWrapper(actual, this, resourceSpec, managedConnection);
        }
        return xaResource;
    }

    public Object getUserHandle(J2EETransaction txn) throws ResourceException {
        return getUserHandle(txn, shareable, authenticationInfo);
    }

    /**
     * A new connection handle for a component: it is registered with the transaction
     * manager, and taken into the transaction when there is one.
     */
    public Object getUserHandle(J2EETransaction txn, boolean isShareable,
                                ConnectorAuthenticationInfo info) throws ResourceException {
        // The short getUserHandle(txn) reuses this value later.
        this.shareable = isShareable;
        Object handle = managedConnection.getConnection(info.getSubject(), info.getConnectionRequestInfo());
        LogicalConnectionImpl connection = new LogicalConnectionImpl(handle);
        // Counted before enlisting, so the failure path below can remove it through handleClosed
        // like any other handle.
        synchronized (handles) {
            handles.add(connection);
        }
        J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();
        tm.registerComponentResource(connection);
        // A NO_TRANSACTION adapter's handles are registered but never enlisted.
        if (txn != null && isTransactional()) {
            try {
                tm.enlistResource(txn, connection);
            } catch (Exception e) {
                // The handle is dropped again: it is unregistered, and the connection may go back
                // to the pool. The cause is kept on the ResourceException.
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.cm.connector.ConnectorResource.getUserHandle", "com/elbelio/software/ejb/cm/connector/ConnectorResource.java", 0);
                handleClosed(connection);
                ResourceException re = new ResourceException(e.toString());
                re.initCause(e);
                throw re;
            }
        }
        return handle;
    }

    private LogicalConnectionImpl findHandle(Object userHandle) {
        synchronized (handles) {
            for (int i = 0; i < handles.size(); i++) {
                LogicalConnectionImpl c = (LogicalConnectionImpl) handles.get(i);
                // Identity, not equals: adapter handle classes may define equals in their own way.
                if (c.getUserHandle() == userHandle) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * A handle is gone: it leaves the transaction manager, and with the last one the
     * connection returns to the pool unless a transaction still holds it.
     */
    private void handleClosed(LogicalConnectionImpl connection) {
        // Lock order is this, then handles, as in transactionCompleted. Because both decide under
        // the lock on this, exactly one of them sees "no handles and not enlisted" and returns the
        // connection. Without it, the connection could be pooled twice or never.
        boolean last;
        synchronized (this) {
            synchronized (handles) {
                handles.remove(connection);
                last = handles.isEmpty();
            }
            last = last && !enlisted;
        }
        try {
            // Done outside the locks. A failure is only logged and does not stop the return to the
            // pool.
            Switch.getSwitch().getTransactionManager().unregisterComponentResource(connection);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.cm.connector.ConnectorResource.handleClosed", "com/elbelio/software/ejb/cm/connector/ConnectorResource.java", 0);
        }
        if (last) {
            returnToPool();
        }
    }

    /**
     * A handle moved onto another connection: the other one counts it from now on, and
     * this one returns to the pool if that was its last handle.
     */
    private void moveHandle(LogicalConnectionImpl connection, ConnectorResource to) {
        // The two handle lists are locked one after the other, never together, so moves in
        // opposite directions cannot deadlock.
        boolean last;
        synchronized (handles) {
            handles.remove(connection);
            last = handles.isEmpty();
        }
        synchronized (to.handles) {
            to.handles.add(connection);
        }
        // When to is this resource, the handle is removed and added straight back, so the
        // connection must not be pooled in between.
        if (last && to != this && !isEnlisted()) {
            returnToPool();
        }
    }

    private synchronized boolean isEnlisted() {
        return enlisted;
    }

    private void returnToPool() {
        try {
            // Cleanup comes before putback so the pool never holds a connection with state from
            // the closed handles. If cleanup fails, the connection is still put back, marked
            // unreusable.
            managedConnection.cleanup();
        } catch (ResourceException e) {
            ExceptionLog.putCatchTrace("ResourceException", e, "com.elbelio.software.ejb.cm.connector.ConnectorResource.returnToPool", "com/elbelio/software/ejb/cm/connector/ConnectorResource.java", 0);
            markAsUnreusable();
        }
        ResourcePool pool = factory.getResourcePool();
        // No pool has been set: the connection is destroyed.
        if (pool != null) {
            pool.putbackResource(this);
        } else {
            destroy();
        }
    }

    // javax.resource.spi.ConnectionEventListener

    public void connectionClosed(ConnectionEvent event) {
        // Events for handles not counted here, such as handles already closed or moved to another
        // connection, are ignored.
        LogicalConnectionImpl connection = findHandle(event.getConnectionHandle());
        if (connection != null) {
            handleClosed(connection);
        }
    }

    /**
     * The adapter found the connection broken: the handles are dropped and the connection
     * is destroyed rather than pooled.
     */
    public void connectionErrorOccurred(ConnectionEvent event) {
        // Marked first, so that a transaction still holding the connection destroys it in
        // transactionCompleted rather than pooling it.
        CMLog.error("KDJE80171-E", new Object[] { resourceSpec, event.getException() });
        markAsUnreusable();
        // Handles are taken and cleared under the lock, then unregistered outside it.
        Object[] open;
        synchronized (handles) {
            open = handles.toArray();
            handles.clear();
        }
        J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();
        for (int i = 0; i < open.length; i++) {
            try {
                tm.unregisterComponentResource((LogicalConnection) open[i]);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.cm.connector.ConnectorResource.connectionErrorOccurred", "com/elbelio/software/ejb/cm/connector/ConnectorResource.java", 0);
            }
        }
        // While enlisted, destroying is left to transactionCompleted, which finds no handles and
        // an unreusable connection.
        if (!isEnlisted()) {
            destroy();
            ResourcePool pool = factory.getResourcePool();
            if (pool != null) {
                pool.resourceDestroyed(this);
            }
        }
    }

    /**
     * The transaction manager drives local transactions through LocalXAResource, so the adapter's
     * own local-transaction events need no action.
     */
    public void localTransactionStarted(ConnectionEvent event) {
    }

    public void localTransactionCommitted(ConnectionEvent event) {
    }

    public void localTransactionRolledback(ConnectionEvent event) {
    }

    // part in transactions

    public synchronized void resourceEnlisted(Transaction txn) {
        // Cleared only by transactionCompleted and forceCleanup.
        enlisted = true;
    }

    /**
     * The transaction that held this connection is over; without open handles the
     * connection returns to its pool (or is destroyed after an error).
     */
    public void transactionCompleted(Transaction txn) {
        boolean noHandles;
        synchronized (this) {
            // Cleared under the same lock handleClosed uses; see the note there.
            enlisted = false;
            synchronized (handles) {
                noHandles = handles.isEmpty();
            }
        }
        if (noHandles) {
            // Unreusable after a connection error, a transaction timeout or a failed cleanup.
            if (isReusable()) {
                returnToPool();
            } else {
                destroy();
                ResourcePool pool = factory.getResourcePool();
                if (pool != null) {
                    pool.resourceDestroyed(this);
                }
            }
        }
    }

    /**
     * After a transaction timeout the state of the connection is unknown, so it is not
     * pooled again.
     */
    public void transactionTimeoutOccurred(J2EETransaction txn) {
        // Only marks the connection; transactionCompleted decides whether to destroy it.
        markAsUnreusable();
    }

    /**
     * Drops the open handles and returns the connection to the pool.
     */
    public void forceCleanup() {
        Object[] open;
        synchronized (handles) {
            open = handles.toArray();
            handles.clear();
        }
        J2EETransactionManager tm = Switch.getSwitch().getTransactionManager();
        for (int i = 0; i < open.length; i++) {
            try {
                tm.unregisterComponentResource((LogicalConnection) open[i]);
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.cm.connector.ConnectorResource.forceCleanup", "com/elbelio/software/ejb/cm/connector/ConnectorResource.java", 0);
            }
        }
        // Cleared even if a transaction still holds the connection, so the connection returns
        // below regardless.
        synchronized (this) {
            enlisted = false;
        }
        // returnToPool puts the connection back without checking isReusable, including after
        // forceDestroy.
        returnToPool();
    }

    public synchronized void markAsUnreusable() {
        reusable = false;
    }

    public synchronized boolean isReusable() {
        return reusable;
    }

    /**
     * Closes the ManagedConnection for good.
     */
    public void destroy() {
        // Removed first, so events raised while the adapter destroys the connection are not
        // handled here again.
        managedConnection.removeConnectionEventListener(this);
        try {
            // A failure is logged and not passed on; the connection counts as gone either way.
            managedConnection.destroy();
        } catch (ResourceException e) {
            ExceptionLog.putCatchTrace("ResourceException", e, "com.elbelio.software.ejb.cm.connector.ConnectorResource.destroy", "com/elbelio/software/ejb/cm/connector/ConnectorResource.java", 0);
        }
    }

    public void setSharedResourceSpec(ResourceSpec sharedResourceSpec) {
        this.resourceSpec = sharedResourceSpec;
    }

    /**
     * True for a connection of a member pool of a cluster pool.
     */
    public boolean isClusterd() {
        return factory.getRootResourceSpec() != null;
    }

    public String toString() {
        return "ConnectorResource[" + resourceSpec + ", " + managedConnection + "]";
    }

    /**
     * The XAResource of a local-transaction adapter: the transaction manager commits it in
     * one phase, as its last resource.
     */
    private static final class LocalXAResource implements XAResource {
        private final LocalTransaction localTransaction;

        LocalXAResource(LocalTransaction localTransaction) {
            this.localTransaction = localTransaction;
        }

        private static XAException xaException(ResourceException e) {
            // Every ResourceException becomes XAER_RMERR, with the original kept as cause.
            XAException xe = new XAException(XAException.XAER_RMERR);
            xe.initCause(e);
            return xe;
        }

        public void start(Xid xid, int flags) throws XAException {
            // Only a fresh start begins the local transaction. TMJOIN and TMRESUME continue the
            // one already begun.
            if (flags == TMNOFLAGS) {
                try {
                    localTransaction.begin();
                } catch (ResourceException e) {
                    throw xaException(e);
                }
            }
        }

        /**
         * The local transaction runs from start until commit or rollback, so end has nothing to
         * do.
         */
        public void end(Xid xid, int flags) throws XAException {
        }

        public int prepare(Xid xid) throws XAException {
            // There is nothing to prepare; the real outcome is known only at commit.
            return XA_OK;
        }

        public void commit(Xid xid, boolean onePhase) throws XAException {
            // onePhase is ignored: a local transaction can only commit in one phase.
            try {
                localTransaction.commit();
            } catch (ResourceException e) {
                throw xaException(e);
            }
        }

        public void rollback(Xid xid) throws XAException {
            try {
                localTransaction.rollback();
            } catch (ResourceException e) {
                throw xaException(e);
            }
        }

        public void forget(Xid xid) throws XAException {
        }

        /**
         * Nothing is ever prepared, so nothing is left to recover.
         */
        public Xid[] recover(int flag) throws XAException {
            return new Xid[0];
        }

        public boolean isSameRM(XAResource other) throws XAException {
            // Same resource manager only as itself, so two connections' local transactions are
            // never joined.
            return other == this;
        }

        /**
         * No timeout support: 0 is reported, and setting a timeout returns false.
         */
        public int getTransactionTimeout() throws XAException {
            return 0;
        }

        public boolean setTransactionTimeout(int seconds) throws XAException {
            return false;
        }
    }

    /**
     * A connection handle of a component, as the transaction manager keeps it.
     */
    public class LogicalConnectionImpl extends LogicalConnection {
        private final Object userHandle;
        private Resource associatedResource = null;

        LogicalConnectionImpl(Object userHandle) {
            // Takes the connection's spec as it is now; a later setSharedResourceSpec does not
            // change this handle.
            super(ConnectorResource.this.managedConnection, ConnectorResource.this.resourceSpec);
            this.userHandle = userHandle;
        }

        public Object getUserHandle() {
            return userHandle;
        }

        public Object getUserConnection() {
            return userHandle;
        }

        public boolean isTransactional() {
            return ConnectorResource.this.isTransactional();
        }

        public boolean supportsXA() {
            return ConnectorResource.this.supportsXA();
        }

        public XAResource getXAResource() {
            try {
                return ConnectorResource.this.getXAResource();
            } catch (ResourceException e) {
                ExceptionLog.putCatchTrace("ResourceException", e, "com.elbelio.software.ejb.cm.connector.ConnectorResource.LogicalConnectionImpl.getXAResource", "com/elbelio/software/ejb/cm/connector/ConnectorResource.java", 0);
                // The error is logged and null is returned; callers must handle a missing
                // XAResource.
                return null;
            }
        }

        /**
         * Moves this handle onto the ManagedConnection of another resource of the same
         * transaction (JCA connection association).
         */
        public void associateResource(Resource resource) throws ResourceException {
            ConnectorResource other = (ConnectorResource) resource;
            // The adapter moves the handle first. If it throws, the handle stays counted on its
            // current owner.
            other.managedConnection.associateConnection(userHandle);
            owner().moveHandle(this, other);
            // Set after the move, because owner() must still name the old resource inside
            // moveHandle.
            associatedResource = resource;
        }

        public void resetAssociation() throws ResourceException {
            if (associatedResource != null) {
                // Puts the handle back on its own parent's ManagedConnection and list.
                managedConnection.associateConnection(userHandle);
                owner().moveHandle(this, ConnectorResource.this);
                associatedResource = null;
            }
        }

        /** The resource whose ManagedConnection this handle is on now. */
        private ConnectorResource owner() {
            return (associatedResource != null) ? (ConnectorResource) associatedResource
                                                : ConnectorResource.this;
        }

        /**
         * A handle can move to another connection of the same adapter, spec and user.
         */
        public boolean isAssociatableWith(Resource resource) {
            // A handle is never associatable with its own parent.
            if (!(resource instanceof ConnectorResource) || resource == ConnectorResource.this) {
                return false;
            }
            ConnectorResource other = (ConnectorResource) resource;
            return other.factory == factory
                && other.getResourceSpec().equals(resourceSpec)
                && authenticationInfo.equals(other.getAuthenticationInfo());
        }

        public Resource getAssociatedResource() {
            return associatedResource;
        }

        public void resourceEnlisted(Transaction tx) {
            ConnectorResource.this.resourceEnlisted(tx);
        }

        public void forceCleanup() {
            ConnectorResource.this.forceCleanup();
        }

        /**
         * Marked first, so the connection is known to be broken. forceCleanup still returns it
         * through returnToPool.
         */
        public void forceDestroy() {
            ConnectorResource.this.markAsUnreusable();
            ConnectorResource.this.forceCleanup();
        }

        /**
         * The component ended without closing this handle: it is closed for it.
         */
        public void closeAutomatically() {
            // Closed on the owner's list, because after a move the handle is counted there.
            owner().handleClosed(this);
        }

        public Resource getParentResource() {
            return ConnectorResource.this;
        }
    }
}
