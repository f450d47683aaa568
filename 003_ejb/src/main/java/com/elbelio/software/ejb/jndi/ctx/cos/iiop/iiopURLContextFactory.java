/*
 * Resolves objects for iiop URLs by passing every getObjectInstance call unchanged to the factory
 * of the same name in the prefixes package, which each instance builds once in its constructor.
 * The only thing it adds is debug logging of construction and of each call.
 */
package com.elbelio.software.ejb.jndi.ctx.cos.iiop;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

// begin iiopURLContextFactory
public final class iiopURLContextFactory implements ObjectFactory {

    // constants
    private static final String PREFIX = "iiopURLContextFactory: ";

    // instance variables
    private JndiLogger mtLog = JndiLog.maintenance();
    private ObjectFactory delegate;

    // begin constructor iiopURLContextFactory
    public iiopURLContextFactory() {
        // The onDebug check means the message string is not built when debug logging is off.
        if (mtLog.onDebug())
            mtLog.debug(PREFIX + "iiopURLContextFactory()");
        delegate = new com.elbelio.software.ejb.jndi.prefixes.iiop.iiopURLContextFactory();
    } // end constructor iiopURLContextFactory

    public Object getObjectInstance(
        Object refObj, Name name, Context nameCtx, Hashtable env)
            throws Exception {
        if (mtLog.onDebug())
            mtLog.debug(PREFIX +
                "getObjectInstance(Object, Name, Context, Hashtable)");
        // Arguments, result and any exception pass straight through, so the outcome depends
        // entirely on the prefixes factory.
        return delegate.getObjectInstance(refObj, name, nameCtx, env);
    }
} // end iiopURLContextFactory
