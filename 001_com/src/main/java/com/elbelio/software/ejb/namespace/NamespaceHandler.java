/*
 * Static helpers that walk and change a JNDI naming tree. They look up or create nested
 * subcontexts along slash-separated paths, bind, rebind and unbind objects under such paths, and
 * empty and destroy whole subtrees. Creation goes through lookupOrCreateSubcontexts, which calls
 * lookupOrCreateSubcontext once per path segment. Removal goes through clearAllNamespace, which
 * recurses depth-first and swallows most NamingExceptions so that the rest of a tree is still torn
 * down. The *InitialContext methods resolve a service path from the shared root context that
 * NamespaceObjectManager creates on first use. Both listEJBServices variants list published
 * bindings from a fresh InitialContext and narrow each one to a remote service type.
 */
package com.elbelio.software.ejb.namespace;

import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.EJBServerUnavailableException;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.EJBServiceFactory;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.rmi.PortableRemoteObject;

public final class NamespaceHandler
{
    /**
     * Name keys exposed for callers; the methods below take names as arguments and do not read
     * these constants themselves.
     */
    public static final String ROOT              = "ROOT";
    public static final String PROVIDER          = "PROVIDER";
    public static final String PUBLICSERVICES    = "PUBLICSERVICES";
    public static final String PUBLICSPACES      = "PUBLICSPACES";
    public static final String PUBLICCONTAINERS  = "PUBLICCONTAINERS";
    public static final String OPENCONTAINER     = "OPENCONTAINER";
    public static final String OPENSERVICES      = "OPENSERVICES";
    public static final String OPENRESOURCES     = "OPENRESOURCES";
    public static final String OPENSPACES        = "OPENSPACES";
    public static final String OPENHOMES         = "OPENHOMES";
    public static final String PRIVATESERVICES   = "PRIVATESERVICES";
    public static final String PRIVATECONTAINERS = "PRIVATECONTAINERS";
    public static final String LOCALIDENTIFIER   = "LOCALIDENTIFIER";
    public static final String LOCALSERVICES     = "LOCALSERVICES";
    public static final String LOCALCONTAINER    = "LOCALCONTAINER";
    public static final String LOCALRESOURCES    = "LOCALRESOURCES";
    public static final String LOCALAPPLICATIONS = "LOCALAPPLICATIONS";
    /**
     * Filled into the "{0}" slot of every debug message so that entries from this class can be
     * recognised in the log.
     */
    private static final String PREFIX = "NamespaceHandler: ";

    /**
     * Only static members exist, so the private constructor blocks instantiation.
     */
    private NamespaceHandler()
    {
    }

    /**
     * Descends one slash-separated segment at a time and returns the deepest context. For name
     * "a/b/c" under X it yields X/a, then X/a/b, then X/a/b/c, creating any missing level.
     * StringTokenizer skips empty segments, so "a//b" acts like "a/b", and an empty name returns
     * context itself.
     */
    public static final Context lookupOrCreateSubcontexts(Context context, String name)
        throws NamingException
    {
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"lookupOrCreateSubcontexts(Context, String) : context path = " + context.getNameInNamespace() + ", name = " + name} );
        Context ctxt = context;
        for( StringTokenizer st = new StringTokenizer( name, "/" ); st.hasMoreTokens(); )
        {
            String s = st.nextToken();
            ctxt = lookupOrCreateSubcontext( ctxt, s );
        }

        return ctxt;
    }

    /**
     * Returns the existing child context, or creates it when the lookup reports
     * NameNotFoundException. A name bound to a non-context object raises NotContextException
     * instead of being overwritten.
     */
    public static final Context lookupOrCreateSubcontext(Context parent, String name)
        throws NamingException
    {
        // A null parent is rejected with IllegalArgumentException before any naming call is made.
        throwExceptionIfNullValue( parent );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"lookupOrCreateSubcontext(Context, String) : context path = " + parent.getNameInNamespace() + ", name = " + name} );
        try
        {
            Object object = parent.lookup( name );
            if( object instanceof Context )
                return (Context)object;
            throw new NotContextException( "Name Not Context : " + name );
        }
        catch( NameNotFoundException _ex ) { }

        // Reached only when the lookup found nothing; any other NamingException from the lookup
        // propagates to the caller.
        return parent.createSubcontext( name );
    }

    /**
     * Like lookupOrCreateSubcontext but never creates anything: a missing name propagates the
     * lookup's NamingException, and a non-context binding raises NotContextException.
     */
    public static final Context lookupContext(Context parent, String name)
        throws NamingException
    {
        throwExceptionIfNullValue( parent );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"lookupOrCreateSubcontext(Context, String) : context path = " + parent.getNameInNamespace() + ", name = " + name} );
        Object object = parent.lookup( name );
        if( object instanceof Context )
            return (Context)object;
        else
            throw new NotContextException( "Name Not Context : " + name );
    }

    /**
     * Removes whatever is bound at name, recursively if it is a context, then creates a fresh
     * empty subcontext there, so earlier bindings under that name are discarded.
     */
    public static final Context recreateSubcontext(Context parent, String name)
        throws NamingException
    {
        throwExceptionIfNullValue( parent );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"recreateSubcontext(Context, String) : context path = " + parent.getNameInNamespace() + ", name = " + name} );
        // clearAllNamespace absorbs its own failures, so if the old entry survives, the conflict
        // only surfaces from createSubcontext.
        clearAllNamespace( parent, name );
        return parent.createSubcontext( name );
    }

    /**
     * Destroys the child only when listing it yields no bindings. A non-empty child is left as it
     * is, and a non-context binding raises NotContextException.
     */
    public static final void destroySubcontextIfEmpty(Context parent, String name)
        throws NamingException
    {
        throwExceptionIfNullValue( parent );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"destroySubcontextIfEmpty(Context, String) : context path = " + parent.getNameInNamespace() + ", name = " + name} );
        Object object = parent.lookup( name );
        if( !( object instanceof Context ) )
            throw new NotContextException( "Name Not Context : " + name );
        // Listing with the empty name enumerates the child's own direct bindings.
        NamingEnumeration namingenumeration = ((Context)object).listBindings( "" );
        if( !namingenumeration.hasMore() )
            parent.destroySubcontext( name );
        namingenumeration.close();
    }

    /**
     * Removes every binding beneath context recursively while keeping context itself bound.
     */
    public static final void clear(Context context)
        throws NamingException
    {
        throwExceptionIfNullValue( context );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"clear(Context) : context path = " + context.getNameInNamespace()} );
        clearAllNamespace( context );
    }

    /**
     * Removes the single entry name from starting: a context is first emptied recursively and then
     * destroyed, and any other object is unbound. NamingExceptions from the naming calls are
     * caught, so a failed removal is not reported to the caller.
     */
    public static final void clearAllNamespace(Context starting, String name)
        throws NamingException
    {
        throwExceptionIfNullValue( starting );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"clearAllNamespace(Context,String) : context path = " + starting.getNameInNamespace() + ", name = " + name} );
        Object object = null;

        try {
            // A failed lookup leaves object null instead of aborting the removal.
            object = starting.lookup( name );
        }
        catch( NamingException _ex ) { }
        // When nothing resolved, a plain unbind is tried. The block below then tries unbind again,
        // because null is not a Context, and its catch absorbs a second failure.
        if( null == object )
            try
            {
                starting.unbind( name );
            }
            catch( NamingException _ex ) { }
        try {
            if( object instanceof Context )
            {
                clearAllNamespace( (Context)object );
                // Destroy runs only after the contents were cleared, since JNDI lets a provider
                // refuse to destroy a non-empty context.
                starting.destroySubcontext( name );
            }
            else
            {
                starting.unbind( name );
            }
        }
        catch( NamingException _ex ) {
            // If clearing or destroying failed, a last unbind tries to drop the binding itself.
            try
            {
                starting.unbind( name );
            }
            catch( NamingException _ex2 ) { }
        }
    }

    /**
     * Depth-first clear of all bindings directly under starting: nested contexts are emptied and
     * then destroyed, and leaf objects are unbound. A failure on one entry is absorbed and the
     * loop moves on, so the rest of the listing is still processed.
     */
    public static final void clearAllNamespace(Context starting)
        throws NamingException
    {
        throwExceptionIfNullValue( starting );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"clearAllNamespace(Context) : context path = " + starting.getNameInNamespace()} );
        Object object = null;
        NamingEnumeration namingenumeration = starting.listBindings( "" );
        boolean flag = true;
        // context is only an alias of starting, so unbinding through either one acts on the same
        // context.
        Context context = starting;
        Object obj = null;
        Object obj1 = null;
        String s = null;
        // A null enumeration is treated as nothing to clear.
        if( namingenumeration == null ) return;
        while( namingenumeration.hasMore() ) {
            try{
                Binding binding = (Binding)namingenumeration.next();
                s = binding.getName();
                obj = binding.getObject();
            }
            catch( NamingException _ex ) {
                if( s != null )
                    try
                    {
                        context.unbind( s );
                    }
                    catch( NamingException _ex2 ) { }
                continue;
            }

            // A binding whose name could not be read is skipped.
            if( s == null ) continue;
            boolean flag1 = obj instanceof Context;
            // Recursing first empties the nested context, so the destroySubcontext call further
            // down can succeed.
            if( flag1 )
                clearAllNamespace( (Context)obj );
            else
                try
                {
                    // If a leaf cannot be unbound, the loop simply goes on to the next binding.
                    starting.unbind( s );
                }
                catch( NamingException _ex ){ continue; }
            if( flag1 )
                try
                {
                    // If destroying the emptied child fails, unbinding its name is tried as a
                    // fallback.
                    starting.destroySubcontext( s );
                }
                catch( NamingException _ex3 )
                {
                    try
                    {
                        context.unbind( s );
                    }
                    catch( NamingException _ex4 ) { }
                }

        }

        namingenumeration.close();
        return;
    }

    /**
     * Resolves service_name from NamespaceObjectManager's root context, whose creation throws
     * IllegalStateException on failure, then binds ejbobject there under object_name. Under JNDI
     * rules, bind fails if object_name is already bound.
     */
    public static final void bindToInitialContext(String service_name, String object_name,Object ejbobject)
        throws NamingException
    {
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"bind(String, String, Object) : path = " + service_name + ", name = " + object_name} );
        Object object = NamespaceObjectManager.getInitialContext().lookup( service_name );
        if( object instanceof Context )
            ((Context)object).bind( object_name, ejbobject );
        else
            throw new NotContextException( "Name Not Context : " + service_name );
    }

    /**
     * Same resolution as bindToInitialContext, but rebind replaces any existing binding at
     * object_name instead of failing.
     */
    public static final void rebindToInitialContext(String service_name,String object_name, Object ejbobject)
        throws NamingException
    {
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"rebind(String, String, Object) : path = " + service_name + ", name = " + object_name} );
        Object object = NamespaceObjectManager.getInitialContext().lookup( service_name );
        if( object instanceof Context )
            ((Context)object).rebind( object_name, ejbobject );
        else
            throw new NotContextException( "Name Not Context : " + service_name );
    }

    /**
     * Resolves service_name from the shared root context and returns whatever is bound there under
     * object_name.
     */
    public static final Object lookupFromInitialContext(String service_name,
                                                        String object_name)
                                                        throws NamingException
    {
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"lookup(String, String) : path = " + service_name + ", name = " + object_name} );
        Object object = NamespaceObjectManager.getInitialContext().lookup( service_name );
        if( object instanceof Context )
            return ((Context)object).lookup( object_name );
        else
            throw new NotContextException( "Name Not Context : " + service_name );
    }

    /**
     * Resolves service_name from the shared root context and removes object_name from it. A
     * non-context at service_name raises NotContextException.
     */
    public static final void unbindFromInitialContext(String service_name,String object_name)
        throws NamingException
    {
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"unbind(String, String) : path = " + service_name + ", name = " + object_name} );
        Object object = NamespaceObjectManager.getInitialContext().lookup( service_name );
        if( object instanceof Context )
            ((Context)object).unbind( object_name );
        else
            throw new NotContextException( "Name Not Context : " + service_name );
    }

    /**
     * Binds object at a slash path, creating missing intermediate contexts. For "a/b/obj", i is 3,
     * so "a/b" is found or created and "obj" is bound inside it.
     */
    public static final void bindWithCreatingSubcontexts(Context context,String name, Object object)
        throws NamingException
    {
        throwExceptionIfNullValue( context );
        throwExceptionIfNullName( name );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"bindWithCreatingSubcontexts(Context, String, Object) : context = " + context.getNameInNamespace() + ", name = " + name} );
        int i = name.lastIndexOf( '/' );
        // The test is 0 < i, so a name with no slash, or with only a leading slash such as "/x" (i
        // = 0), is bound directly on context as written. A trailing slash, as in "a/", leaves the
        // empty string as the leaf name.
        if( 0 < i )
            lookupOrCreateSubcontexts( context, name.substring( 0, i ) ).bind( name.length() > i + 1 ? name.substring( i + 1 ) : "",object );
        else
            context.bind( name, object );
    }

    /**
     * Rebind form of bindWithCreatingSubcontexts: the same path split and intermediate creation,
     * but an existing leaf binding is replaced.
     */
    public static final void rebindWithCreatingSubcontexts(Context context,String name, Object object)
        throws NamingException
    {
        throwExceptionIfNullValue( context );
        throwExceptionIfNullName( name );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"rebindWithCreatingSubcontexts(Context, String, Object) : context = " + context.getNameInNamespace() + ", name = " + name} );
        int i = name.lastIndexOf( '/' );
        if( 0 < i )
            lookupOrCreateSubcontexts( context, name.substring( 0, i ) ).rebind( name.length() > i + 1 ? name.substring( i + 1 ) : "",object );
        else
            context.rebind( name, object );
    }

    /**
     * Unbinds the object at name, then walks up its parent path and destroys each ancestor that
     * has become empty. For "a/b/obj": unbind the full name; s becomes "a/b", i is 1, so s1 is
     * "b", s is "a", and "b" is destroyed under "a" if empty. The next pass finds no slash in "a"
     * (i = -1), destroys "a" under context if empty, and ends the loop.
     */
    public static final void unbindObject(Context context, String name)
        throws NamingException
    {
        throwExceptionIfNullValue( context );
        throwExceptionIfNullName( name );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"unbindObject(Context, String) : context = " + context.getNameInNamespace() + ", name = " + name} );
        int i = name.lastIndexOf( '/' );
        if( 0 < i )
        {
            context.unbind( name );
            String s = name.substring( 0, i );
            while( 0 < i )
            {
                i = s.lastIndexOf( '/' );
                if( 0 < i )
                {
                    String s1 = s.length() > i + 1 ? s.substring( i + 1 ) : "";
                    s = s.substring( 0, i );
                    // The prefix must resolve to a Context; any other binding there makes this
                    // cast throw ClassCastException.
                    Context context1 = (Context)context.lookup( s );
                    destroySubcontextIfEmpty( context1, s1 );
                }
                else
                {
                    // A non-empty ancestor is left in place, and every ancestor above it then
                    // stays non-empty too, so the walk changes nothing further.
                    destroySubcontextIfEmpty( context, s );
                }
            }
        }
        else
        {
            // A name without an inner slash is unbound with no ancestor cleanup.
            context.unbind( name );
        }
    }

    /**
     * For slash paths this does the same upward cleanup as unbindObject, and the leaf itself is
     * only unbound. A name with no inner slash goes through clearAllNamespace instead, which
     * empties and destroys it recursively if it is a context.
     */
    public static final void unbindWithDestroyingSubcontexts(Context context,String name)
        throws NamingException
    {
        throwExceptionIfNullValue( context );
        throwExceptionIfNullName( name );
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"unbindWithDestroyingSubcontexts(Context, String) : context = " + context.getNameInNamespace() + ", name = " + name} );
        int i = name.lastIndexOf( '/' );
        if( 0 < i )
        {
            context.unbind( name );
            String s = name.substring( 0, i );
            while( 0 < i )
            {
                i = s.lastIndexOf( '/' );
                if( 0 < i )
                {
                    String s1 = s.length() > i + 1 ? s.substring( i + 1 ) : "";
                    s = s.substring( 0, i );
                    Context context1 = (Context)context.lookup( s );
                    destroySubcontextIfEmpty( context1, s1 );
                }
                else
                {
                    destroySubcontextIfEmpty( context, s );
                }
            }
        }
        else
        {
            clearAllNamespace( context, name );
        }
    }

    /**
     * Lists the published EJB service bindings in a fresh InitialContext built from
     * ServerEnvironment and returns those that narrow to EJBService. Entries of another type, or
     * ones that fail with CommunicationException, are skipped with only a debug note.
     */
    public static final EJBService[] listEJBServices()
        throws NamingException
    {
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"listEJBServices()"} );
        ServerEnvironment properties = new ServerEnvironment();
        InitialContext initialcontext = new InitialContext( properties );

        NamingEnumeration namingenumeration = initialcontext.listBindings( "HITACHI_EJB/PUBLISHED_SERVICES/EJB" );
        // Vector starting at capacity 3 and growing by 3 at a time.
        Vector vector = new Vector( 3, 3 );
        while( namingenumeration.hasMore() )
        {
            try
            {
                // narrow throws ClassCastException when the bound remote object is not an
                // EJBService.
                vector.add( PortableRemoteObject.narrow( ((Binding)namingenumeration.next()).getObject(),EJBService.class ) );
            }
            catch( ClassCastException _ex )
            {
                if( Message.LOG_DEBUG )
                    Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"Illegal object type in found in Directory"} );
            }
            catch( CommunicationException _ex )
            {
                if( Message.LOG_DEBUG )
                    Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"Server Communication Exception"} );
            }
        }

        // The array is sized to the entries actually collected and has length zero when none
        // matched.
        EJBService aejbservice[] = new EJBService[vector.size()];
        vector.copyInto( aejbservice );
        namingenumeration.close();
        return aejbservice;
    }

    /**
     * For each service factory bound under the published servers path, requests the EJBService for
     * source_address and server_id and appends it to services, while error texts go to exceptions.
     * The result is false if any factory failed other than with an unavailable server, a type
     * mismatch or a communication error; otherwise it is true.
     */
    public static final boolean listEJBServices( InetAddress source_address,String server_id, ArrayList services,ArrayList exceptions)
        throws NamingException
    {
        // All four arguments are required, and a null one raises IllegalArgumentException before
        // any lookup.
        if( source_address == null || server_id == null || services == null ||exceptions == null )
            throw new IllegalArgumentException( "Illegal argument : null" );
        boolean flag = true;
        if( Message.LOG_DEBUG )
            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"listEJBServices(args)"} );
        ServerEnvironment properties = new ServerEnvironment();
        InitialContext initialcontext = new InitialContext( properties );

        NamingEnumeration namingenumeration = initialcontext.listBindings( "HITACHI_EJB/PUBLISHED_SERVICES/SERVERS" );
        while( namingenumeration.hasMore() )
        {
            try{
                EJBServiceFactory ejbservicefactory = (EJBServiceFactory)PortableRemoteObject.narrow( ((Binding)namingenumeration.next()).getObject(),EJBServiceFactory.class );
                services.add( ejbservicefactory.getEJBService(source_address, server_id ) );
            }
            catch( ClassCastException _ex )
            {
                if( Message.LOG_DEBUG )
                    Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"Illegal object type in found in Directory"} );
            }
            catch( CommunicationException _ex )
            {
                if( Message.LOG_DEBUG )
                    Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,"Server Communication Exception"} );
            }
            catch( ServerException serverexception )
            {
                // An unavailable server is only logged at debug level and leaves the result true.
                if( serverexception.getCause() instanceof EJBServerUnavailableException )
                {
                    if( Message.LOG_DEBUG )
                    {
                        EJBServerUnavailableException ejbserverunavailableexception1 = (EJBServerUnavailableException)serverexception.getCause();
                        Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,ejbserverunavailableexception1.getMessage()} );
                    }
                }
                else
                {
                    if( serverexception.getCause() instanceof EJBServerException )
                    {
                        EJBServerException ejbserverexception1 = (EJBServerException)serverexception.getCause();
                        if( Message.LOG_DEBUG )
                            Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,ejbserverexception1.getMessage()} );
                        // Recorded as the exception's ID followed by a space and its message.
                        exceptions.add( ejbserverexception1.getID() + " " + ejbserverexception1.getMessage() );
                    }
                    else
                    {
                        // A cause that is neither server exception type is treated as a
                        // RemoteException. A null cause falls back to the ServerException's own
                        // message.
                        RemoteException remoteexception = (RemoteException)serverexception.getCause();
                        if( remoteexception == null )
                        {
                            if( Message.LOG_DEBUG )
                                Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,serverexception.getMessage()} );
                            exceptions.add( serverexception.getMessage() );
                        }
                        else
                        {
                            if( Message.LOG_DEBUG )
                                Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,remoteexception.getMessage()} );
                            exceptions.add( remoteexception.getMessage() );
                        }
                    }

                    flag = false;
                }
            }
            catch( RemoteException remoteexception1 )
            {
                // ServerException is a subclass of RemoteException and is caught above, so this
                // branch handles every other remote failure, records its message and makes the
                // result false.
                if( Message.LOG_DEBUG )
                    Message.debug( "KDJE27602-D", "{0}{1}",new String[]{PREFIX,remoteexception1.getMessage()} );
                exceptions.add( remoteexception1.getMessage() );
                flag = false;
            }
        }
        namingenumeration.close();
        return flag;
    }

    /**
     * Converts text to a boxed value of the kind named by type, matched against the Static.TYPE_*
     * constants; an unmatched type raises IllegalArgumentException. Numeric parse failures raise
     * NumberFormatException, which is itself an IllegalArgumentException. Boolean never fails:
     * only "true", ignoring case, gives true.
     */
    public static final Object getWrappedPrimitiveObject(String type, String value)
        throws IllegalArgumentException
    {
        if( null == type )
            throw new IllegalArgumentException( "Invalid Type : Null Type" );
        if( null == value )
            throw new IllegalArgumentException( "Invalid Value : Null Value" );
        if( type.equals( Static.TYPE_STRING ) )
            return new String( value );
        if( type.equals( Static.TYPE_BOOLEAN ) )
            return new Boolean( value );
        if( type.equals( Static.TYPE_INTEGER ) )
            return new Integer( value );
        if( type.equals( Static.TYPE_LONG ) )
            return new Long( value );
        if( type.equals( Static.TYPE_SHORT ) )
            return new Short( value );
        if( type.equals( Static.TYPE_DOUBLE ) )
            return new Double( value );
        if( type.equals( Static.TYPE_FLOAT ) )
            return new Float( value );
        if( type.equals( Static.TYPE_BYTE ) )
            return new Byte( value );
        // Only the first character is used, so "xyz" gives 'x', and an empty value throws
        // StringIndexOutOfBoundsException.
        if( type.equals( Static.TYPE_CHARACTER ) )
            return new Character( value.charAt( 0 ) );
        else
            throw new IllegalArgumentException( "Invalid Type : " + type );
    }

    /**
     * A null name raises the unchecked IllegalArgumentException; the NamingException in the
     * signature is not thrown here.
     */
    static final void throwExceptionIfNullName(String name)
        throws NamingException
    {
        if( null == name )
            throw new IllegalArgumentException( "Invalid Name : Null Name" );
        else
            return;
    }

    /**
     * A null argument raises IllegalArgumentException; this guards the context parameter of each
     * public helper above.
     */
    static final void throwExceptionIfNullValue(Object context)
        throws NamingException
    {
        if( null == context )
            throw new IllegalArgumentException( "Invalid Value : Null Value" );
        else
            return;
    }

    /**
     * Pairs a parent context with the name of one child under it; both fields are package-visible
     * and can be reassigned.
     */
    static final class Contexts
    {

        Context parent;
        String child;

        Contexts(Context parent, String child)
        {
            this.parent = parent;
            this.child = child;
        }

        private Contexts()
        {
        }
    }

}
