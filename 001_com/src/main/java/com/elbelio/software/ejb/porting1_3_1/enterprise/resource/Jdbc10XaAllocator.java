/*
 * Adapts JDBC 1.0 style XA connections to the pool manager's allocator contract. createResource
 * builds a JdbcXAConnection, wraps it in a ResourceHandle carrying this allocator's spec and
 * security info, and registers a listener that reports close and error events back to the pool
 * manager. fillInResourceObjects then takes the logical Connection and XAResource from that pooled
 * XAConnection, and destroyResource closes the user connection before the physical one. The
 * remaining contract methods are no-ops or fixed answers: no reauthentication, no sharing, always
 * transactional.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.PoolManager;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.sql.Connection;
import java.sql.SQLException;

import javax.resource.spi.ConnectionRequestInfo;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.XAConnection;

/**
 * Implementation class for XA Allocator of XAPoolManager for JDBC driver connections
 * that supports 1.0 spec only.
 * 
 */

public class Jdbc10XaAllocator implements
        com.sun.enterprise.resource.ResourceAllocator, NotSupportXAAllocator {
    private PoolManager poolMgr;

    private ClientSecurityInfo info;

    private ResourceSpec spec;

    private String jdbcUrl;

    public Jdbc10XaAllocator(PoolManager poolMgr, String jdbcUrl,
            ResourceSpec spec, ClientSecurityInfo info) {
        this.poolMgr = poolMgr;
        this.spec = spec;
        this.info = info;
        this.jdbcUrl = jdbcUrl;
    }

    public ResourceHandle createResource() throws PoolingException {
        try {
            // This local spec shadows the field: the connection gets a fresh spec built from
            // jdbcUrl, while the handle below gets the spec passed to the constructor.
            ResourceSpec spec = new ResourceSpec(this.jdbcUrl, 0);
            JdbcXAConnection con = new JdbcXAConnection(spec, jdbcUrl, info,
                    poolMgr);
            ResourceHandle handle = new ResourceHandle(con, this.spec, this,
                    info);
            // The listener is attached only after the handle exists, because it reports events to
            // the pool manager by that handle.
            con.addConnectionEventListener(new ConnectionListenerImpl(handle));
            return handle;
        } catch (Exception ex) {
            // A PoolingException is rethrown unchanged so it is not wrapped twice; any other
            // failure is wrapped in a new one.
            if (ex instanceof PoolingException) {
                throw (PoolingException) ex;
            } else {
                throw new PoolingException(ex);
            }
        }
    }

    public void fillInResourceObjects(ResourceHandle resource)
            throws PoolingException {
        try {
            XAConnection con = (XAConnection) resource.getResource();
            // The cast relies on the handle holding the XAConnection made by createResource.
            resource.fillInResourceObjects(con.getConnection(), con
                    .getXAResource());
        } catch (SQLException e) {
            throw new PoolingException(e);
        }
    }

    public void closeUserConnection(ResourceHandle resource)
            throws PoolingException {
        try {
            Connection con = (Connection) resource.getUserConnection();
            con.close();
        } catch (SQLException e) {
            throw new PoolingException(e);
        }
    }

    public boolean supportsReauthentication() {
        return false;
    }

    public void destroyResource(ResourceHandle resource)
            throws PoolingException {
        try {
            // A failure closing the user connection is swallowed so that the physical XAConnection
            // is still closed; only a failure at that second step reaches the caller.
            closeUserConnection(resource);
        } catch (Exception ignore) {
        }
        try {
            XAConnection con = (XAConnection) resource.getResource();
            con.close();
        } catch (SQLException e) {
            throw new PoolingException(e);
        }

    }

    public boolean matchConnection(ResourceHandle resource) {
        // A pooled handle is reusable only when its security info equals the info this allocator
        // was built with.
        return resource.getClientSecurityInfo().equals(info);
    }

    public boolean isTransactional() {
        return true;
    }

    public Object getSharedConnection(ResourceHandle resource)
            throws PoolingException {
        // This throws an unchecked exception, not a PoolingException, so callers must never
        // request a shared connection from this allocator.
        throw new IllegalStateException("getSharedConnection not supported");
    }

    public void cleanup(ResourceHandle resource) throws PoolingException {
        // nop
    }

    public void transactionTimeout(ResourceHandle resource) {
        // nop
    }

    public void setConnectionRequestInfo(ConnectionRequestInfo info) {
        // nop
    }

    public ConnectionRequestInfo getConnectionRequestInfo() {
        return null;
    }

    public boolean getTimeoutFlag() {
        return false;
    }

    public void setTimeoutFlag(boolean flag) {
        // nop
    }

    public void setAllocatorData(ResourceAllocator ra) {
        // nop
    }

    public boolean shareableWithinComponent() {
        return false;
    }

    class ConnectionListenerImpl implements ConnectionEventListener {
        private ResourceHandle resource;

        public ConnectionListenerImpl(ResourceHandle resource) {
            this.resource = resource;
        }

        public void connectionClosed(ConnectionEvent event) {
            poolMgr.resourceClosed(resource);
        }

        /**
         * On error, the listener detaches itself, reports the handle as failed, and closes the
         * physical connection.
         */
        public void connectionErrorOccurred(ConnectionEvent event) {
            XAConnection con = (XAConnection) event.getSource();
            // Detaching first means this listener gets no further events from the connection it is
            // about to close.
            con.removeConnectionEventListener(this);
            poolMgr.resourceErrorOccurred(this.resource);
            try {
                // A close failure is ignored because the pool manager has already been told the
                // resource failed.
                con.close();
            } catch (SQLException ignore) {
                // ignore
            }
        }
    }
}
