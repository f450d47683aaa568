package com.elbelio.software.ejb.namespace;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.logger.ExceptionLog;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.omg.CORBA.ORB;

/**
 * Provides lazily created namespace objects: the initial naming contexts and the user ORB.
 */
public final class NamespaceObjectManager
{
    /**
     * Lazily initialized singletons using double-checked locking on volatile fields.
     */
    private static final String PREFIX = "NamespaceObjectManager: ";
    private static volatile Context       initial;
    private static volatile Context       localinitial;
    private static volatile ORB           userorb;
    private static final Object userorblocker = new Object();

    private NamespaceObjectManager()
    {
    }

    /**
     * The ORB is created once, under its own lock, separately from the class lock that guards the
     * contexts. A creation failure leaves userorb null so a later call retries, and it surfaces as
     * IllegalStateException with the original cause.
     */
    public static final ORB getUserORB()
    {
        if( null != userorb )
        {
            return userorb;
        }
        else
        {
            synchronized( userorblocker )
            {
                if( null != userorb )
                {
                    return userorb;
                }
                else
                {
                    try
                    {
                        userorb = ORB.init( new String[0], null );
                    }
                    catch( Throwable t )
                    {
                        userorb = null;
                        IllegalStateException ise = new IllegalStateException( "failed creation of ORB" );
                        ise.initCause( t );
                        throw ise;
                    }
                }
            }

            return userorb;
        }
    }

    /**
     * Obtain the root naming context established for the naming service
     * instance for this J2EE server.
     * @return the root naming context for this J2EE server's naming service
     * instance.
     * @exception IllegalStateException if the initial naming context
     * cannot be created
     */
    public static final Context getInitialContext()
    {

        if( initial != null )
        {
            return initial;
        }

        synchronized( NamespaceObjectManager.class )
        {
            if( initial != null )
            {
                return initial;
            }

            // Any failure during creation, including the explicit null check below, ends in the
            // catch block and is rethrown as IllegalStateException. initial stays null, so the
            // next call tries again.
            try
            {
                ServerEnvironment props = new ServerEnvironment();
                initial = new InitialContext( props );

                if( initial == null )
                {
                    //Could not initialize namespace. Reason = {0}
                    Message.message( "KDJE47001-E", "Could not initialize namespace. Reason = {0}",
                                     new String[]{"Naming Service is not found. Start Naming Service and J2EE Server again."} );
                    throw new IllegalStateException( "Could not initialize namespace. Reason = Naming Service is not found.Start Naming Service and J2EE Server again." );
                }

                return initial;
            }
            catch( Throwable e )
            {
                ExceptionLog.putCatchTrace( "Throwable", e, "com.elbelio.software.ejb.namespace.NamespaceObjectManager.getInitialContext", "com/elbelio/software/ejb/namespace/NamespaceObjectManager.java", 99 );
                //Could not initialize namespace. Reason = {0}
                Message.message( "KDJE47001-E", "Could not initialize namespace. Reason = {0}",
                                 new String[]{"Naming Service is not found. Start Naming Service and J2EE Server again."} );
                throw new IllegalStateException( "Could not initialize namespace. Reason = Naming Service is not found.Start Naming Service and J2EE Server again." );
            }
        }
    }

    /**
     * Obtain the root naming context establised for this J2EE servers
     * naming service instance.
     * @return the root naming context for the local naming space established
     * for the naming service instance for this J2EE server.
     * @exception IllegalStateException if the local naming context
     * cannot be obtained
     */
    public static final Context getLocalInitialContext()
    {
        if( null != localinitial )
        {
            return localinitial;
        }
        else
        {
            synchronized( NamespaceObjectManager.class )
            {
                if( localinitial != null )
                {
                    return localinitial;
                }

                // getInitialContext reenters the same class monitor, which Java allows, so the
                // shared context is ready before the "local:" lookup.
                if( initial == null )
                {
                    getInitialContext();
                }

                try
                {
                    Object obj = initial.lookup( "local:" );

                    // A missing or non-context "local:" binding is treated as fatal. The exception
                    // thrown here is caught below, so the error message is logged twice.
                    if( null == obj || !( obj instanceof Context ) )
                    {
                        Message.message( "KDJE47001-E", "Could not initialize namespace. Reason = {0}",
                                         new String[]{"Unexpected exception occurred. Please contact system administrator."} );
                        localinitial = null;
                        throw new IllegalStateException( "Could not initialize namespace. Reason = Unexpected exception occurred. Please contact system administrator." );
                    }

                    localinitial = (Context)obj;
                }
                catch( Throwable t )
                {
                    ExceptionLog.putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.namespace.NamespaceObjectManager.getLocalInitialContext", "com/elbelio/software/ejb/namespace/NamespaceObjectManager.java", 145 );
                    Message.message( "KDJE47001-E", "Could not initialize namespace. Reason = {0}",
                                     new String[]{"Unexpected exception occurred. Please contact system administrator."} );
                    throw new IllegalStateException( "Could not initialize namespace. Reason = Unexpected exception occurred. Please contact system administrator." );
                }
            }

            return localinitial;
        }
    }
}
