/*
 * Opens physical JDBC connections for a pool manager, using the URL it was given and the name and
 * password of the client principal, and closes them when the pool destroys them. createResource
 * wraps each connection in a ResourceHandle that carries this allocator, the resource spec and the
 * security info. matchConnection lets a pooled handle be reused only when its security info equals
 * this allocator's. Most of the other callbacks do nothing or return fixed answers.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.PoolManager;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourcePrincipal;
import com.sun.enterprise.resource.ResourceSpec;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * ResourceAllocator implementation for JdbcUrls
 *
 */
public class JdbcUrlAllocator implements 
	ResourceAllocator {

    private PoolManager poolMgr;
    private ResourceSpec spec;
    private ClientSecurityInfo info;
    private String jdbcUrl;

    public JdbcUrlAllocator(PoolManager mgr, String jdbcUrl, 
	ResourceSpec spec, ClientSecurityInfo info) {
	this.poolMgr = mgr;
	this.jdbcUrl = jdbcUrl;
	this.spec = spec;
	this.info = info;
    }

    public ResourceHandle createResource() throws PoolingException {
	try {
	    Connection conn = null;
	    ResourcePrincipal rp  = info.getPrincipal();
	    String username = rp.getName();
	    String passwd   = rp.getPassword();
	    conn = DriverManager.getConnection(jdbcUrl, username, passwd);
	    // Auto-commit starts off, so the holder of the connection must commit or roll back its
	    // work explicitly.
	    conn.setAutoCommit(false);
	    return new ResourceHandle(conn, spec, this, info);
	} catch(Exception e) {
	    if(e instanceof PoolingException) {
		throw (PoolingException)e;
	    } else {
		throw new PoolingException(e);
	    }
	}
    }

    public void fillInResourceObjects(ResourceHandle resource) 
	    throws PoolingException {}

    public void closeUserConnection(ResourceHandle resource)
	    throws PoolingException {}

    /**
     * A SQLException raised while closing the connection is passed on wrapped in a
     * PoolingException.
     */
    public void destroyResource(ResourceHandle resource) 
	    throws PoolingException {
	try {
	    //just close physical connection upon destroy
	    ((Connection)resource.getResource()).close();
	} catch(SQLException sqle) {
	    throw new PoolingException(sqle);
	}
    }
	    
    /**
     * The comparison uses ClientSecurityInfo.equals against the info given at construction.
     */
    public boolean matchConnection(ResourceHandle resource) {
	ClientSecurityInfo other = resource.getClientSecurityInfo();
	return other.equals(info);
    }
	    
    /**
     * These three flags are always false.
     */
    public boolean isTransactional() { return false; }

    public boolean supportsReauthentication() { return false; }

    public boolean shareableWithinComponent() { return false; }

    public void cleanup(ResourceHandle resource) throws PoolingException {}

    public Object getSharedConnection(ResourceHandle resource) 
	    throws PoolingException {
	// Consistent with shareableWithinComponent returning false.
	throw new IllegalStateException("getSharedConnection not supported");
    }

    public void transactionTimeout(ResourceHandle resource) {}
    public void setTimeoutFlag(boolean flag) {}
    public boolean getTimeoutFlag() {return false;}

    /**
     * Request info is never stored, and the getter always returns null.
     */
    public void setAllocatorData(ResourceAllocator otherAllocator) {}
    public void setConnectionRequestInfo(ConnectionRequestInfo info) {}
    public ConnectionRequestInfo getConnectionRequestInfo() {return null;}
}
