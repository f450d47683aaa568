/*
 * Serves as a JDBC DataSource whose connections come from the server's pool manager instead of
 * from a driver. getConnection(user, password) builds a spec from jndiName and a principal from
 * the credentials, picks a JDBC 1.0 or 2.0 XA allocator by jdbcMajorVersion, and gets a handle
 * from the pool. It enlists the handle in the current transaction, if there is one, and returns
 * the handle's user connection. Pooling and transaction failures reach the caller as SQLException
 * or as the nested runtime exception. Login timeout and log writer are not supported and always
 * throw.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.log.Log;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourcePrincipal;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;
import javax.transaction.RollbackException;
import javax.transaction.Transaction;

public class SystemJdbcDataSource implements DataSource, Serializable {

    private static LocalStringManagerImpl localStrings
    = new LocalStringManagerImpl(JdbcDataSource.class);

    /**
     * Transient, so it is null after construction and after deserialization; initPoolManager
     * fetches it on the first getConnection.
     */
    private transient PoolManager poolMgr;

    private static final boolean debug = false;

    private String dataSourceName;

    private String desc;

    private String jndiName;

    /**
     * Only 1 selects the JDBC 1.0 allocator; any other value, including the default 0, selects the
     * 2.0 one.
     */
    private int jdbcMajorVersion;

    public Connection getConnection() throws SQLException {
        // Always throws; connections are handed out only for a user name and password.
        throw new SQLException("Not supported. Use getConnection(user, password)");
    }

    public Connection getConnection(String username, String password)
    throws SQLException {
        // Must run first, because poolMgr may still be null and internalGetConnection uses it
        // directly.
        initPoolManager();

        Connection conn = null;

        conn = internalGetConnection(username, password);

        return conn;
    }

    private Connection internalGetConnection(String username, String password)
    throws SQLException {
        Connection conn = null;

        // The pool request is keyed by jndiName with type 1, while the allocators receive
        // dataSourceName as their URL or lookup name.
        ResourceSpec spec = new ResourceSpec(jndiName, 1);
        
        ResourcePrincipal rp = new ResourcePrincipal(username, password);
        ClientSecurityInfo info = new ClientSecurityInfo(rp);

        AbstractSystemJdbcAllocator allocator = null;

        // Version 1 gives SystemJdbc10XaAllocator, which treats dataSourceName as a JDBC URL;
        // version 2 gives SystemJdbc20XaAllocator, which treats it as a JNDI name.
        if (jdbcMajorVersion == 1)
        {
        	allocator = new SystemJdbc10XaAllocator(poolMgr, dataSourceName, spec, info);
        }
        else
              allocator = new SystemJdbc20XaAllocator(poolMgr,dataSourceName,spec, info);
        ResourceHandle resource;

        try {
            J2EETransactionManager transactionManager = 
                Switch.getSwitch().getTransactionManager();
            Transaction tran =
                transactionManager.getTransaction();

            // A second ClientSecurityInfo is built from the same principal for the pool request.
            resource = poolMgr.getResourceFromPool(spec, allocator, new ClientSecurityInfo(rp), tran);

            // Without a transaction, the connection is returned unenlisted.
            if( tran != null ) {
                
                // enlisted stays false if enlistResource throws, so the finally block closes the
                // connection, and the exception then carries on to the catches below.
                boolean enlisted = false;
                try {
                    transactionManager.enlistResource(tran,resource);
                    enlisted = true;
                } finally {
                    if (!enlisted) {
                        // Closing the handle's connection hands the resource back to the pool.
                        try {
                            ((Connection) resource.getUserConnection()).close();
                        } catch (Exception closeEx) {
                            Log.err.println(closeEx);
                        }
                    }
                }

            }
            // The caller receives the handle's user connection, not the handle itself.
            conn = (Connection)resource.getUserConnection();
        } catch (PoolingException pe) {
            // Unwraps the nested cause: an SQLException or RuntimeException is rethrown as it is,
            // and anything else is printed and wrapped in a new SQLException carrying its
            // toString.
            Exception ex = pe.getNestedException();

            if (ex instanceof java.sql.SQLException) {
                throw (java.sql.SQLException) ex;
            } else if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                ex.printStackTrace();
                ex.printStackTrace(Log.err);
                throw new SQLException(ex.toString());
            }
        } catch (javax.transaction.SystemException se) {
            // Transaction failures from getTransaction or from enlistment are logged and become an
            // SQLException holding only their toString.
            Log.err.println(se);
            throw new SQLException(se.toString());
        } catch (IllegalStateException se) {
            Log.err.println(se);
            throw new SQLException(se.toString());
        } catch (RollbackException se) {
            Log.err.println(se);
            throw new SQLException(se.toString());
        }
        return conn;
    }

    public int getJdbcMajorVersion() {
        return jdbcMajorVersion;
    }

    public void setJdbcMajorVersion(int majorVersion) {
        jdbcMajorVersion = majorVersion;
    }

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndi) {
        jndiName = jndi;
    }

    public int getLoginTimeout() throws SQLException {
        // This setter, its getter and the two log writer methods all throw with the localized "not
        // supported" message.
        throw new SQLException(localStrings.getLocalString(
                               "datasource.notsupported", "Operation not supported"));
    }

    public void setLoginTimeout(int timeout) throws SQLException {
        throw new SQLException(localStrings.getLocalString(
                               "datasource.notsupported", "Operation not supported"));
    }

    public java.io.PrintWriter getLogWriter() throws SQLException {
        throw new SQLException(localStrings.getLocalString(
                               "datasource.notsupported", "Operation not supported"));
    }

    public void setLogWriter(java.io.PrintWriter out) throws SQLException {
        throw new SQLException(localStrings.getLocalString(
                               "datasource.notsupported", "Operation not supported"));
    }

    public String getDescription() {
        return this.desc;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public String getDataSourceName() {
        return this.dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    private void initPoolManager() {
        // Fetched once per instance and reused afterwards.
        if (poolMgr == null)
        poolMgr = Switch.getSwitch().getPoolManager();
    }

    /**
     * This data source logs through the server's loggers, not through java.util.logging.
     */
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
    }

    /**
     * This data source wraps no other object; it unwraps only to the interfaces it implements.
     */
    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new java.sql.SQLException(getClass().getName() + " is not a " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) {
        // Agrees with unwrap: true exactly when unwrap would return this object.
        return iface.isInstance(this);
    }
}
