/*
 * Acts as the InitialContextFactory that gives out SwitchContext instances. Each getInitialContext
 * call builds a new SwitchContext over the given environment. Any failure is traced through
 * ExceptionLog and the error logger, then rethrown as an unchecked exception.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

/**
 * Context factory.
 *
 */
public final class SwitchContextFactory
        implements InitialContextFactory {

    /**
     * The prefix prepended to every JNDI log message issued by this class.
     */
    private static final String PREFIX = "SwitchContextFactory :";

    /**
     * Maintenance logger used for debug and error output.
     */
    private final JndiLogger mtLog = JndiLog.maintenance();

    /**
     * Instance constructor.
     */
    public SwitchContextFactory() {

        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContextFactory.PREFIX,
                    "SwitchContextFactory()");
        }
    }

    /**
     * {@inheritDoc}
     */
    public final javax.naming.Context getInitialContext(Hashtable env) {

        try {
            if (this.mtLog.onDebug()) {
                this.mtLog.debug(SwitchContextFactory.PREFIX,
                        "getInitialContext(Hashtable)");
            }

            // A new SwitchContext is made on every call; provider contexts are reused further
            // down, in the switch namespace.
            return new SwitchContext(env);
        } catch (Throwable throwable1) {
            ExceptionLog.putCatchTrace("Throwable", throwable1,
                    "com.elbelio.software.ejb.jndi.SwitchContextFactory.getInitialContext",
                    "com/elbelio/software/ejb/jndi/SwitchContextFactory.java", 47);

            this.mtLog.error("KDJE27147-E", throwable1.toString());

            // RuntimeException and Error are rethrown as they are; any other Throwable is wrapped,
            // because this method declares no checked exceptions.
            if (throwable1 instanceof RuntimeException) {
                throw (RuntimeException) throwable1;
            }
            
            if (throwable1 instanceof Error) {
                throw (Error) throwable1;
            }

            throw new RuntimeException("Unexpected Throwable", throwable1);
        }
    }
}
