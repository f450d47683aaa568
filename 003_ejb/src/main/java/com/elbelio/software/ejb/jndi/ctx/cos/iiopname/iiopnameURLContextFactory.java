/*
 * Resolves iiopname URLs by passing each getObjectInstance call to the factory of the same name in
 * the prefixes package, which it creates once in its constructor. Construction and each call are
 * logged at debug level, guarded so that no message is built when debug is off.
 */
package com.elbelio.software.ejb.jndi.ctx.cos.iiopname;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

// begin iiopnameURLContextFactory
public final class iiopnameURLContextFactory implements ObjectFactory {

    // constants
    private static final String PREFIX = "iiopnameURLContextFactory: ";

    // instance variables
    private JndiLogger mtLog = JndiLog.maintenance();
    private ObjectFactory delegate;

    // begin constructor iiopnameURLContextFactory
    public iiopnameURLContextFactory() {
        if (mtLog.onDebug())
            mtLog.debug(PREFIX + "iiopnameURLContextFactory()");
        // The fully qualified name is required because this class has the same simple name as its
        // delegate.
        delegate = new com.elbelio.software.ejb.jndi.prefixes.iiopname.iiopnameURLContextFactory();
    } // end constructor iiopnameURLContextFactory

    public Object getObjectInstance(
        Object refObj, Name name, Context nameCtx, Hashtable env)
            throws Exception {
        if (mtLog.onDebug())
            mtLog.debug(PREFIX +
                "getObjectInstance(Object, Name, Context, Hashtable)");
        return delegate.getObjectInstance(refObj, name, nameCtx, env);
    }
} // end iiopnameURLContextFactory
