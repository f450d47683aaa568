/*
 * Serves as the JNDI initial-context factory. Construction either runs the EJB client initializer
 * or, when there is none and the batch service is on, checks the rebind policy. Each
 * getInitialContext call then passes the caller's environment to a new InsContext. A failed check
 * throws IllegalStateException from the constructor, so no factory is ever built past a failed
 * check.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.EJBCommonLogger;
import com.elbelio.software.ejb.ejbclient.EJBClientInitializer;
import com.elbelio.software.ejb.ejbclient.InitializeFailedException;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public final class InsContextFactory implements InitialContextFactory
{
    private final JndiLogger mtLog;

    private static final String PREFIX = "InsContextFactory: ";
    
	private static final String PROPS_BATCH_SERVICE_ENABLED =
        			                 "ejbserver.batch.service.enabled";

    private static final String PROPS_REBIND_POLICY =
    							     "ejbserver.container.rebindpolicy";

	/**
	 * Read once when the class loads, so later changes to the system property are not seen. Only
	 * the exact string "true" turns the batch check on.
	 */
	private static final boolean batchServiceEnabled = "true".equals(System.getProperty(PROPS_BATCH_SERVICE_ENABLED));

    public InsContextFactory()
    {
        // A non-null initializer takes precedence, so the batch rebind-policy check runs only when
        // getInstance returns null.
        EJBClientInitializer init = EJBClientInitializer.getInstance();
        if (init != null) {
            try {
                init.ejbClientInitialize();
            }
            catch (InitializeFailedException e) {
                ExceptionLog.putCatchTrace("InitializeFailedException", e,
                    "com.elbelio.software.ejb.jndi.InsContextFactory.InsContextFactory",
                    "com/elbelio/software/ejb/jndi/InsContextFactory.java", 52);
                // The checked InitializeFailedException is rethrown as an unchecked
                // IllegalStateException, with the original kept as its cause.
                String message =
                    EJBCommonLogger.KDJE51011("creating Context", e);
                IllegalStateException ese= new IllegalStateException(message);
                ese.initCause(e);
                throw ese;
            }
        }
        else if (batchServiceEnabled) {
            // Only the reconnect-free rebind policies are allowed with the batch service
            String rebindpolicy = System.getProperty(PROPS_REBIND_POLICY);
            // An unset or empty policy passes, as does VB_TRANSPARENT or NO_RECONNECT in any
            // letter case. For example, "no_reconnect" is accepted, while "RECONNECT" builds
            // KDJE43118-E and throws.
            if (rebindpolicy != null && !rebindpolicy.equals("") 
            		&& !rebindpolicy.equalsIgnoreCase("VB_TRANSPARENT") 
            		&& !rebindpolicy.equalsIgnoreCase("NO_RECONNECT")) {
                String message = LogOutput.messageLogErrorRtnMsg(
                				 "KDJE43118-E",
                                 new Object[] {
                				PROPS_REBIND_POLICY,
                				rebindpolicy
                            });
                IllegalStateException ese= new IllegalStateException(message);
                throw ese;
            }
        }

        // The logger is assigned only after both checks succeed, so a failed construction never
        // reaches the debug line below.
        this.mtLog = JndiLog.maintenance();
        if (mtLog.onDebug())
            mtLog.debug(PREFIX, "InsContextFactory()");
    }

    public final Context getInitialContext(Hashtable env) throws NamingException
    {
        if (mtLog.onDebug())
            mtLog.debug(PREFIX, "getInitialContext(Hashtable)");
        // Nothing is cached here: every call builds a new InsContext from the given environment.
        return new InsContext(env);
    }

}
