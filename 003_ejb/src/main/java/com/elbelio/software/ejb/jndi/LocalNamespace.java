/*
 * Lazily builds and caches a single root LocalContext. The first call's environment is used to
 * create it, and later calls return that same context whatever environment they pass.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

public final class LocalNamespace {
    
	private final JndiLogger tracker = JndiLog.tracker();
	private static final String PREFIX="LocalNamespace: ";
    private Context context = null;
    
    public final Context getInitialContext(Hashtable env)throws NamingException {
    	if( tracker.onDebug() )
    		tracker.debug(PREFIX+"getInitialContext(Hashtable)");
    	if( null != context ) {
    		if( tracker.onDebug() )
	            tracker.debug(PREFIX+"Returns context already exists");
            return context;
        } else {
        	if( tracker.onDebug() )
	            tracker.debug(PREFIX+"Creates new context");
            return context = new LocalContext(env);
        }
    }
}
