package com.elbelio.software.ejb.server.deployment;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Helper for the SecurityService CORBA type: binds through a VisiBroker ORB, narrows references,
 * reads and writes them on streams and supplies its TypeCode.
 */
public final
class SecurityServiceHelper
{

    /**
     * Obtain an ORB instance used by this helper to look up the TypeCode.
     */
    private static ORB
    _orb()
    {
        // Called only the first time type() builds the TypeCode; the ORB comes from ORB.init()
        // with no arguments rather than from any ORB passed to bind.
        return ORB.init();
    }


    private static boolean		initializing = false;
    /**
     * Built lazily by type() and then reused; null means not built yet.
     */
    private static TypeCode		_type = null;


    /**
     * Bind to an implementation of SecurityService.  This
     * is the same as {@link #bind(ORB, String, String, BindOptions)}
     * with null name, serverName and bindOptions arguments.
     */
    public static SecurityService
    bind(final org.omg.CORBA.ORB orb)
    {
        return bind(orb, (String) null, (String) null, (BindOptions) null);
    }


    /**
     * Bind to the implementation of SecurityService with the given
     * adapter name.
     * This is the same as {@link #bind(ORB, String, String, BindOptions)}
     * with null serverName and bindOptions arguments.
     */
    public static SecurityService
    bind(final org.omg.CORBA.ORB orb, final String name)
    {
        return bind(orb, name, (String) null, (BindOptions) null);
    }


    /**
     * Bind to the implementation of SecurityService with the
     * adapter name and server instance name.
     */
    public static SecurityService
    bind(final org.omg.CORBA.ORB orb, final String adapterName,
         final String serverName, final BindOptions bindOptions)
    {
        // Binding is a VisiBroker extension, so any other ORB implementation is rejected with
        // BAD_PARAM.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            {
                throw(new org.omg.CORBA.BAD_PARAM());
            }
        // Narrowing is unchecked because the bind already asked for this repository id, which
        // saves a remote _is_a call.
        return(narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(),
                                                                 adapterName,
                                                                 serverName,
                                                                 bindOptions), true));
    }


    /**
     * Bind to the implementation of SecurityService with the
     * object key given by the objKey argument.
     * This is the same as {@link #bind(ORB, String, byte[], String, BindOptions)}
     * with null serverName and bindOptions arguments.
     */
    public static SecurityService
    bind(final org.omg.CORBA.ORB orb, final String host, final byte[] objKey)
    {
        return bind(orb, host, objKey, (String) null, (BindOptions) null);
    }


    /**
     * Bind to the implementation of SecurityService with the
     * object key given by binderId, at the server instance name
     * given by serverName.
     */
    public static SecurityService
    bind(final org.omg.CORBA.ORB orb, final String adapterName,
         final byte[] binderId, final String serverName,
         final BindOptions bindOptions)
    {
        // Same ORB restriction as the adapter-name bind.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            {
                throw(new org.omg.CORBA.BAD_PARAM());
            }
        // Unchecked narrow, since the object key names the target directly.
        return(narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(adapterName,
                                                                 binderId,
                                                                 serverName,
                                                                 bindOptions), true));
    }


    /**
     * Loads a class by name.
     *
     * @param  className  Name of the class to be found and loaded.
     * @exception  java.lang.NoClassDefFoundError
     *             thrown if the class can not be found.
     */
    static Class
    classForName( final String className )
    {
        try
            {
                return( Class.forName( className ) );
            }
        catch (final ClassNotFoundException exception)
            {
                // Turns the checked exception into an Error so callers need no throws clause; the
                // message keeps the missing class name.
                throw(new NoClassDefFoundError(exception.getMessage()));
            }
    }


    public static SecurityService
    extract(org.omg.CORBA.Any any)
    {
        // Uses the checked narrow, so an Any holding another interface fails with BAD_PARAM.
        return(narrow(any.extract_Object()));
    }


    public String
    get_id()
    {
        return(id());
    }


    public org.omg.CORBA.TypeCode
    get_type()
    {
        return(type());
    }


    public static String
    id()
    {
        // The trailing zeros are the RMI hash field of an RMI-style repository id; this must match
        // the ids the stub lists in _ids().
        return("RMI:com.elbelio.software.ejb.server.deployment.SecurityService:0000000000000000");
    }


    public static void
    insert(org.omg.CORBA.Any any, SecurityService value)
    {
        // The cast assumes the implementation is also a CORBA Object; otherwise ClassCastException
        // is thrown.
        any.insert_Object((org.omg.CORBA.Object) value, type());
    }


    /**
     * Standard narrow method.  This is the same as {@link
     * SecurityServiceHelper#narrow(org.omg.CORBA.Object, boolean)}
     * with the boolean argument set to {@code false}.  If the object
     * is not of this type, the method will throw
     * org.omg.CORBA.BAD_PARAM.
     */
    public static SecurityService
    narrow(org.omg.CORBA.Object obj)
    {
        return(narrow(obj, false));
    }


    private static SecurityService
    narrow(org.omg.CORBA.Object obj, final boolean uncheckedNarrow)
    {
        // A null reference stays null and is not an error.
        if (obj == null)
            {
                return(null);
            }
        // A local implementation or an existing stub is returned as is, without a new stub or a
        // remote call.
        if (obj instanceof SecurityService)
            {
                return((SecurityService) obj); // direct instance
            }
        // Checked narrow asks the remote object whether it supports this id, which costs a round
        // trip.
        if (!uncheckedNarrow && !obj._is_a(SecurityServiceHelper.id()))
            {
                throw(new org.omg.CORBA.BAD_PARAM());
            }
        // The new stub shares the delegate, so it talks to the same remote object as obj.
        org.omg.CORBA.portable.Delegate  delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
        _SecurityService_Stub stub = new _SecurityService_Stub();
        stub._set_delegate(delegate);
        return(stub);
    }


    public static SecurityService
    read( final org.omg.CORBA.portable.InputStream input )
    {
        // The Class is cached in a static field after the first lookup; a race only repeats the
        // same lookup.
        return(narrow(input.read_Object(securityServiceClass != null ? securityServiceClass : (securityServiceClass = classForName("com.elbelio.software.ejb.server.deployment.SecurityService"))), true));
    }


    static Class securityServiceClass = null;


    public java.lang.Object
    read_Object(final org.omg.CORBA.portable.InputStream input)
    {
        return(read(input));
    }


    public static org.omg.CORBA.TypeCode
    type()
    {
        // Double-checked lazy init. Without a volatile _type another thread could in principle see
        // a partly built value.
        if (_type == null)
            {
                // Locks on the TypeCode Class object, which every instance of this helper shares.
                synchronized(typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode")))
                    {
                        if (_type == null)
                            {
                                // The second check stops threads that waited on the lock from
                                // building a second TypeCode.
                                _type = _orb().create_interface_tc(id(), "SecurityService");
                            }
                    }
            }
        return(_type);

    } // type
    static Class typeCodeClass = null;


    public static SecurityService
    unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return(narrow(obj, true));
    }


    public static void
    write(final org.omg.CORBA.portable.OutputStream output,
          final SecurityService value)
    {
        output.write_Object((org.omg.CORBA.Object) value);
    }


    public void
    write_Object(final org.omg.CORBA.portable.OutputStream output,
                 final java.lang.Object value)
    {
        // Rejects null and foreign types with BAD_PARAM before the cast.
        if (!(value instanceof SecurityService))
            {
                throw(new org.omg.CORBA.BAD_PARAM());
            }
        write(output, (SecurityService)value);
    }


} // class SecurityServiceHelper
