/*
 * Creates pooled resources for a JDBC 1.0 driver. It wraps a URL-based connection in a
 * JdbcXAConnection and binds it to a ResourceHandle that carries the pool's spec and this
 * allocator. Any failure other than a PoolingException is wrapped in one.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.PoolManager;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

public class SystemJdbc10XaAllocator extends AbstractSystemJdbcAllocator implements NotSupportXAAllocator{

    /**
     * Used both as the name of the connection's own spec and as its URL.
     */
    private String jdbcUrl;

    public SystemJdbc10XaAllocator(PoolManager poolMgr,
                                   String jdbcUrl,
                                   ResourceSpec spec,
                                   ClientSecurityInfo info) {
        super(poolMgr, spec, info);
        this.jdbcUrl = jdbcUrl;
    }

    public ResourceHandle createResource() throws PoolingException {
        try {
            // This spec, of type 0, goes only to the connection; the handle below uses the pool's
            // spec.
            ResourceSpec spec = new ResourceSpec(jdbcUrl, 0);

            JdbcXAConnection xaconx = new JdbcXAConnection(spec, jdbcUrl, info, poolMgr);
            ResourceHandle resourceHandle = new ResourceHandle (xaconx, this.spec, this, info);

    	    // Registered after the handle exists, so connection events report this handle.
    	    xaconx.addConnectionEventListener(new ConnectionListenerImpl(resourceHandle));
            
            return resourceHandle;
        } catch (Exception ex) {
            if (ex instanceof PoolingException)
                throw (PoolingException)ex;
            else
                throw new PoolingException(ex);
        }
    }

}
