package com.sun.jms.client;

import com.sun.jms.JMSInitialContext;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.text.MessageFormat;

import javax.naming.NamingException;

/**
 * The naming contexts of the JMS client (the internal one where the service is looked
 * up, and the external one), made once per VM.
 */
public class InitialClientContext extends JMSInitialContext
{
    static Logger clientLogger = Log.getLogger(Log.CLIENT_LOGGER);

    private static InitialClientContext instance = null;

    private InitialClientContext() throws NamingException
    {
        super();
    }

    /**
     * Synchronized, so at most one instance is made per VM. On a NamingException the error is
     * logged and null is returned, and the next call tries again.
     */
    public static synchronized InitialClientContext getInstance()
    {
        if (instance == null) {
            try {
                instance = new InitialClientContext();
            } catch (NamingException ne) {
                clientLogger.severe(MessageFormat.format("unable to create the client naming context: {0}", new Object[] { ne.getMessage() }));
                clientLogger.severe(ne);
            }
        }
        return instance;
    }
}
