/*
 * Creates pooled resources by looking up an XADataSource by JNDI name on each createResource call
 * and opening an XAConnection with the caller's resource principal. The connection is wrapped in a
 * ResourceHandle bound to this allocator, and a listener on the connection reports events against
 * that handle. Any exception other than PoolingException is wrapped in a PoolingException. That
 * includes a failed lookup, or a ClassCastException when the bound object is not an XADataSource.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.namespace.ResourceNamespace;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourcePrincipal;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.enterprise.util.Utility;

import javax.rmi.PortableRemoteObject;
import javax.sql.XAConnection;
import javax.sql.XADataSource;

public class SystemJdbc20XaAllocator extends AbstractSystemJdbcAllocator {

    private String jndiName;

    public SystemJdbc20XaAllocator(PoolManager poolMgr,
                                   String jndiName,
                                   ResourceSpec spec,
                                   ClientSecurityInfo info) {
        super(poolMgr,spec,info);
        this.jndiName = jndiName;
    }

    public ResourceHandle createResource() throws PoolingException {

        XADataSource ds;

        try {
        	// In Prirelia mode the data source comes from ResourceNamespace and is narrowed;
        	// otherwise it comes from the initial naming context.
        	if(Utility.isPrirelia())
        	{
	            ds = (XADataSource)PortableRemoteObject.narrow(
	                 ResourceNamespace.getResource(jndiName),
	                 XADataSource.class);
        	}else {
                ds = (XADataSource)Switch.getSwitch().getNamingManager().getInitialContext().lookup(jndiName);
        	}

            // The name and password for the connection come from the security info passed to the
            // constructor, not from the data source.
            ResourcePrincipal rp = info.getPrincipal();

            XAConnection con = ds.getXAConnection(rp.getName(),rp.getPassword());

            // The handle carries the inherited pool spec and security info, not a spec built from
            // jndiName.
            ResourceHandle resourceHandle = new ResourceHandle (con, spec, this, info);

    	    con.addConnectionEventListener(new ConnectionListenerImpl(resourceHandle));

            return resourceHandle;
        } catch (Exception ex) {
            if (ex instanceof PoolingException)
                throw (PoolingException)ex;
            else
                throw new PoolingException(ex);
        }
    }

}
