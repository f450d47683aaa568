/*
 * InitialContextFactory for group contexts. Its constructor first runs EJB client initialisation
 * through the EJBClientInitializer singleton, when one is returned, and turns an
 * InitializeFailedException into an IllegalStateException. getInitialContext reads the group name
 * property from the caller's environment and asks the GroupNamespace obtained from
 * JNDIObjectManager for that group's root context.
 */
package com.elbelio.software.ejb.jndi;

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

/**
 * JNDI GroupContext factory class
 */
public final class GroupContextFactory implements InitialContextFactory {
    //**********************************************************************
    // instance fields
    //**********************************************************************
    private final static String PREFIX = "GroupContextFactory: ";
    /**
     * Assigned only after client initialisation succeeds, because a failed initialisation throws
     * out of the constructor before this point.
     */
    private final JndiLogger messLog;
    private final JndiLogger mtLog;


    //**********************************************************************
    // Constructor
    //**********************************************************************

    public
    GroupContextFactory() {

        // load J2EE CONTEXT
        EJBClientInitializer clientInit = EJBClientInitializer.getInstance();
        // With no initializer instance, initialisation is skipped and construction continues.
        if(clientInit != null) {
            try{
                clientInit.ejbClientInitialize();
            }
            catch(InitializeFailedException ife){
                ExceptionLog.putCatchTrace( "InitializeFailedException", ife, "com.elbelio.software.ejb.jndi.GroupContextFactory.GroupContextFactory", "com/elbelio/software/ejb/jndi/GroupContextFactory.java", 48 );
                // The message text is built by KDJE51011, and the original exception is attached
                // as the cause so that its stack trace is kept.
                String message = EJBCommonLogger.KDJE51011( "creating Context", ife);
                IllegalStateException ise = new IllegalStateException( message );
                ise.initCause( ife );
                throw ise;
            }
        }

        messLog = JndiLog.message();
        mtLog = JndiLog.maintenance();

        if ( mtLog.onDebug() ) {
            mtLog.debug( PREFIX, "GroupContextFactory()" );
        }
    }

    //**********************************************************************
    // Implementation of InitialContextFactory
    //**********************************************************************

    public Context getInitialContext(Hashtable environment) throws NamingException  {
        try {
            if ( mtLog.onDebug() ) {
                mtLog.debug( PREFIX, "getInitialContext(Hashtable)" );
            }

            // Reads the group name; when the property is absent, it is null, and getRootContext
            // then returns the context that holds every configured URL.
            String naming_service = (String) environment.get( "ejbserver.jndi.namingservice.groupname" );
            GroupNamespace gn = JNDIObjectManager.getGroupNamespace();

            return gn.getRootContext( naming_service );

        } catch (Throwable e) {
            // Logs the failure, then rethrows NamingException, RuntimeException and Error
            // unchanged and wraps anything else. A null environment table fails with
            // NullPointerException at the get above and reaches this handler.
            ExceptionLog.putCatchTrace( "Throwable", e, "com.elbelio.software.ejb.jndi.GroupContextFactory.getInitialContext", "com/elbelio/software/ejb/jndi/GroupContextFactory.java", 85 );
            mtLog.error("KDJE27145-E", e.toString());
            if ( e instanceof NamingException ) {
                throw (NamingException) e;
            }
            if ( e instanceof RuntimeException ) {
                throw (RuntimeException) e;
            }
            if ( e instanceof Error ) {
                throw (Error) e;
            }
            throw new RuntimeException( "Unexpected Throwable", e );
        }
    }
}
