/*
 * Serves iioploc URLs by forwarding every getObjectInstance call to the iiopname factory from the
 * prefixes package, so an iioploc name resolves exactly as an iiopname name would. The delegate is
 * created once in the constructor. Each call is logged at debug level before it is forwarded, and
 * the log message is built only when debug is on.
 */
package com.elbelio.software.ejb.jndi.ctx.cos.iioploc;

import com.elbelio.software.ejb.jndi.prefixes.iiopname.iiopnameURLContextFactory;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

// begin iioplocURLContextFactory

// Treat iioploc as identical to iiopname
public final class iioplocURLContextFactory implements ObjectFactory {

    // constants
    private static final String PREFIX = "iioplocURLContextFactory: ";

    // instance variables
    private JndiLogger mtLog = JndiLog.maintenance();
    private ObjectFactory delegate;

    // begin constructor iioplocURLContextFactory
    public iioplocURLContextFactory() {
        if (mtLog.onDebug())
            mtLog.debug(PREFIX + "iioplocURLContextFactory()");
        // Using the imported iiopname factory, not an iioploc one, is what makes the two schemes
        // behave alike.
        delegate = new iiopnameURLContextFactory();
    } // end constructor iioplocURLContextFactory

    public Object getObjectInstance(
        Object refObj, Name name, Context nameCtx, Hashtable env)
            throws Exception {
        if (mtLog.onDebug())
            mtLog.debug(PREFIX +
                "getObjectInstance(Object, Name, Context, Hashtable)");
        return delegate.getObjectInstance(refObj, name, nameCtx, env);
    }
} // end iioplocURLContextFactory
