package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * The initial context factory of the mode without the ORB (CORBAUtil.initNoORBMode sets it as
 * java.naming.factory.initial and as the server's default factory): every initial context is a
 * root NoORBContext, so all of them share the one in-process binding table.
 */
public final class NoORBContextFactory implements InitialContextFactory
{
    private static final String PREFIX = "NoORBContextFactory: ";

    /**
     * Each factory instance gets its logger when it is created.
     */
    private final JndiLogger mtLog = JndiLog.maintenance();

    public NoORBContextFactory()
    {
        // The debug message is written only when debug logging is on.
        if (mtLog.onDebug())
            mtLog.debug(PREFIX, "NoORBContextFactory()");
    }

    public final Context getInitialContext(Hashtable env) throws NamingException
    {
        if (mtLog.onDebug())
            mtLog.debug(PREFIX, "getInitialContext(Hashtable)");
        // Each call makes a new context object over the shared bindings; nothing is cached here.
        return new NoORBContext(env);
    }
}
