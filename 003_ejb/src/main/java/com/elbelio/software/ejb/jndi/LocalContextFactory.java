/*
 * Serves as the JNDI InitialContextFactory for the local namespace: each getInitialContext call is
 * forwarded to the LocalNamespace that JNDIObjectManager supplies, which returns its cached root
 * context.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public final class LocalContextFactory implements InitialContextFactory {
    private static final String PREFIX="LocalContextFactory: ";
    private final JndiLogger mtLog = JndiLog.maintenance();
    
    public LocalContextFactory() {
        if( mtLog.onDebug() )
            mtLog.debug(PREFIX,"LocalContextFactory()");
    }
    
    public final Context getInitialContext(Hashtable env)throws javax.naming.NamingException
    {
    	try {
    		if( mtLog.onDebug() )
    			mtLog.debug(PREFIX,"getInitialContext(Hashtable)");
    		return JNDIObjectManager.getLocalNamespace().getInitialContext(env); 
    	} catch(Throwable e) {
    		ExceptionLog.putCatchTrace("Throwable",e
    				,"com.elbelio.software.ejb.jndi.LocalContextFactory.getInitialContext"
    				,"com/elbelio/software/ejb/jndi/LocalContextFactory.java",50);
    		mtLog.error("KDJE27146-E",e.toString());
    		if( e instanceof NamingException )
    			throw (NamingException)e;
    		else if( e instanceof RuntimeException )
    			throw (RuntimeException)e;
    		else if( e instanceof Error )
    			throw (Error)e;
    		else
    			throw new RuntimeException("Unexpected Throwable",e);
    	} 
    }
}
