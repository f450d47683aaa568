/*
 * Implements the pool-allocator contract for JDBC resources whose pooled object is a physical
 * XAConnection. The pool manager, resource spec and client security info are fixed at construction
 * and shared by every method. fillInResourceObjects turns the physical connection into the logical
 * Connection and XAResource stored in the handle. ConnectionListenerImpl, bound to one handle,
 * reacts to close and error events: it delists the handle from the calling thread's transaction
 * and gives it back to the pool manager. Concrete subclasses complete the remaining
 * ResourceAllocator methods; the rest here return fixed answers such as no sharing, no
 * reauthentication and always transactional.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.log.Log;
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
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

/**
 * Provides basic implementations for most of the methods of the
 * ResourceAllocator interface.
 */
public abstract class AbstractSystemJdbcAllocator implements ResourceAllocator
{
    protected PoolManager poolMgr;
    protected ResourceSpec spec;
    protected ClientSecurityInfo info;

    //ConnectionEventListener implementation
    class ConnectionListenerImpl
        implements ConnectionEventListener
    {
        //the ResourceHandle which this Listener should be attaching to
        private ResourceHandle resource;

        public ConnectionListenerImpl(ResourceHandle h)
        {
            resource = h;
        }

        //
        // implement methods in ConnectionEventListener interface
        //
        public void connectionClosed(ConnectionEvent event)
        {
            // delist the resource from the current transaction
            J2EETransactionManager tm =
                Switch.getSwitch().getTransactionManager();

            // A failed delist is only logged or ignored so that the handle still reaches
            // putbackResourceToPool below.
            try
            {
                // A null transaction means the thread has no active transaction, so there is
                // nothing to delist from.
                Transaction t = tm.getTransaction();
                if (t != null)
                    tm.delistResource(t, resource,
                        XAResource.TMSUCCESS);
            }
            catch (SystemException e)
            {
                Log.err.println(e);
            }
            catch (java.lang.IllegalStateException e)
            {
            }

            // return connection back to pool
            poolMgr.putbackResourceToPool(resource,false);
        }

        public void connectionErrorOccurred(ConnectionEvent event)
        {
            // The event source is cast to XAConnection, so events must come from the XA connection
            // itself. The listener is detached first so the broken connection sends no further
            // events to this handle.
            XAConnection c = (XAConnection)event.getSource();
            c.removeConnectionEventListener(this);

            // delist the resource from the current transaction
            J2EETransactionManager tm =
                Switch.getSwitch().getTransactionManager();

            try
            {
                Transaction t = tm.getTransaction();
                if (t != null) {
                    tm.delistResource(t, resource,
                        XAResource.TMFAIL);
                    // After delisting with TMFAIL, the transaction is marked rollback-only so it
                    // cannot commit over the failed connection's work.
                    t.setRollbackOnly();
                }
            }
            catch (SystemException e)
            {
                Log.err.println(e);
            }
            catch (java.lang.IllegalStateException e)
            {
            }

            // Passes true here, where connectionClosed passes false, so the pool manager can tell
            // the error path from a normal close.
            poolMgr.putbackResourceToPool(resource,true);

            // close the broken physical connection
            try { c.close(); } catch(SQLException e ) { };
        }
    }

    public AbstractSystemJdbcAllocator(PoolManager pmgr,
                    ResourceSpec resSpec, ClientSecurityInfo i)
    {
        poolMgr = pmgr;
        spec = resSpec;
        info = i;
    }

    // provide common implementation for these methods
    // the logical connection is obtained from the
    // physical connection's getConnection()

    public void fillInResourceObjects(ResourceHandle handle)
        throws PoolingException
    {
        try
        {
            // The handle's resource must be an XAConnection. Any SQLException from building the
            // logical connection or the XAResource is rethrown wrapped in PoolingException.
            XAConnection conn = (XAConnection)handle.getResource();
            handle.fillInResourceObjects(conn.getConnection(), conn.getXAResource());
        }
        catch (SQLException se)
        {
            throw new PoolingException(se);
        }
    }

    public void closeUserConnection(ResourceHandle handle)
        throws PoolingException
    {
        try
        {
            ((Connection)handle.getUserConnection()).close();
        }
        catch (SQLException se)
        {
            throw new PoolingException(se);
        }
    }

    /**
     * The user connection is closed first and any failure is swallowed, so the physical
     * XAConnection close is always attempted; only that second close can raise PoolingException.
     */
    public void destroyResource(ResourceHandle handle)
        throws PoolingException
    {
        try
        {
            closeUserConnection(handle);
        }
        catch (Exception e)
        { }

        try
        {
            ((XAConnection)handle.getResource()).close();
        }
        catch (SQLException se)
        {
            throw new PoolingException(se);
        }
    }

    /**
     * A pooled handle may be reused only when its security info equals this allocator's, as judged
     * by ClientSecurityInfo.equals.
     */
    public boolean matchConnection(ResourceHandle handle)
    {
        return handle.getClientSecurityInfo().equals(info);
    }

    public boolean supportsReauthentication()
    {
        return false;
    }

    public void cleanup(ResourceHandle handle)
        throws PoolingException
    {
    }

    public boolean isTransactional()
    {
        return true;
    }
    
    //sharing within a component is never enabled
    public boolean shareableWithinComponent()
    {
        return false;
    }
    
    /**
     * Throws IllegalStateException, not PoolingException, which fits shareableWithinComponent
     * always returning false.
     */
    public Object getSharedConnection(ResourceHandle handle) throws PoolingException
    {
        throw new IllegalStateException("getSharedConnection not supported");
    }

    public void transactionTimeout(ResourceHandle handle)
    {}

    public void setTimeoutFlag(boolean t)
    {}

    /**
     * The timeout setter ignores its argument, so this flag always reads false.
     */
    public boolean getTimeoutFlag()
    {
        return false;
    }

    public void setAllocatorData(ResourceAllocator ra)
    {}

    public void setConnectionRequestInfo(ConnectionRequestInfo cri)
    {}

    /**
     * The CRI setter ignores its argument, so this always returns null.
     */
    public ConnectionRequestInfo getConnectionRequestInfo()
    {
        return null;
    }
}
