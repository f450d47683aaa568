package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

public final class
J2eeNamespace {
    
    /** The class specific prefix for optional tracking message. */
    private static final String PREFIX  = "J2eeNamespace: ";
    
    /** The constant root context object. */
    private static final Context root = new JavaContext("");
    
    /** The JNDI Logger instance. */
    private static final JndiLogger mtLog = JndiLog.maintenance();


    /** The J2eeNamespace class does not allow default constructor.*/
    private
    J2eeNamespace() {
        //prevent this constructor from being called outside.
    }

    public final static Context
    getRootContext(final Hashtable environment) {
        // Only the presence of this key matters; its value is used for logging alone.
        String deploymentDescriptor = (String) environment.get("ejbclient.jndi.deploymentdescriptor");
        if (mtLog.onDebug()) 
            mtLog.debug(PREFIX, "getRootContext(Hashtable).deployment descriptor = ", deploymentDescriptor);
        // there is no deployment descriptor
        // starts return INS JNDI Context
        if (null == deploymentDescriptor) {
            if (mtLog.onDebug()) 
                mtLog.debug(PREFIX, "creates new JNDI Context and returns it");
            try {
                return new InsContext(environment);
            } catch (NamingException e) {
                if (JndiLog.tracker().onWarning()) 
                    JndiLog.tracker().warning(PREFIX 
                        + "failed to create JNDI Context : " + e.getMessage());
                // A failure gives null, not an exception, so callers must check for it.
                return null;
            }
        // just returns root context
        } else {
            if (mtLog.onDebug()) {
                mtLog.debug(PREFIX, "returns Specific Local Context");
            }
            // All environments with a deployment descriptor share this one static context.
            return root;
        }
    }

}
