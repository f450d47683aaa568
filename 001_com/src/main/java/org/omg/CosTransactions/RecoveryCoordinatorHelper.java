package org.omg.CosTransactions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Helper class for : RecoveryCoordinator
 * 
 */
public final class RecoveryCoordinatorHelper
{
    private static ORB _orb()
    {
        return ORB.init();
    }


    // ------------------------------------------------
    // Narrow methods
    // ------------------------------------------------

    /**
     * Narrow CORBA::Object to org.omg.CosTransactions.RecoveryCoordinator
     * @param obj the CORBA Object
     * @return org.omg.CosTransactions.RecoveryCoordinator
     */
    public static org.omg.CosTransactions.RecoveryCoordinator narrow(org.omg.CORBA.Object obj)
    {
        // Checked narrow, which asks the object through _is_a whether it supports the
        // RecoveryCoordinator id and may make a remote call.
        return narrow(obj, false);
    }

    /**
     * Unchecked Narrow CORBA::Object to org.omg.CosTransactions.RecoveryCoordinator
     * @param obj the CORBA Object
     * @return org.omg.CosTransactions.RecoveryCoordinator
     */
    public static org.omg.CosTransactions.RecoveryCoordinator unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * is_a true skips the _is_a check, for callers that already know the type, such as bind and
     * read.
     */
    private static org.omg.CosTransactions.RecoveryCoordinator narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null)
        {
            return null;
        }
        // A local servant or stub that already implements the interface is returned as it is.
        if (obj instanceof org.omg.CosTransactions.RecoveryCoordinator)
        {
            return (org.omg.CosTransactions.RecoveryCoordinator)obj;
        }
        if (!is_a && !obj._is_a(id()))
        {
            throw new org.omg.CORBA.BAD_PARAM(); 
        }
        // This cast throws ClassCastException for any object that is not an ObjectImpl.
        org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl)obj;
        
        // The new stub shares the delegate, so it reaches the same remote object without a second
        // lookup.
        org.omg.CosTransactions._RecoveryCoordinatorStub s = new org.omg.CosTransactions._RecoveryCoordinatorStub();
        s._set_delegate(o._get_delegate());
        return s;
    }

    // ------------------------------------------------
    // Bind methods
    // ------------------------------------------------

    /**
     * Bind to the default server running on the client's host that supports
     * the org.omg.CosTransactions.RecoveryCoordinator interface
     * @param orb the ORB to bind to
     */
    public static org.omg.CosTransactions.RecoveryCoordinator bind(org.omg.CORBA.ORB orb)
    {
        // Null name, host and options leave the choice of server to the VisiBroker bind.
        return bind(orb, null, null, null);
    }

    /**
     * Bind to the named server running on the client's host that supports
     * the org.omg.CosTransactions.RecoveryCoordinator interface    
     * @param orb the ORB to bind to
     * @param name server name
     */
    public static org.omg.CosTransactions.RecoveryCoordinator bind(org.omg.CORBA.ORB orb, String name)
    {
        return bind(orb, name, null, null);
    }

    /**
     * Bind to the named server running on the specified host that supports
     * the org.omg.CosTransactions.RecoveryCoordinator interface 
     * @param orb the ORB to bind to
     * @param name server name
     * @param host host name to bind to
     * @param bnd the BindOptions to use
     */
    public static org.omg.CosTransactions.RecoveryCoordinator bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions bnd)
    {
        // bind exists only on the VisiBroker ORB; any other ORB is refused with BAD_PARAM.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
        {
            throw new org.omg.CORBA.BAD_PARAM(); 
        }
        // Binding is by repository id, so the result can be narrowed unchecked.
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, bnd);
        return narrow(obj, true);
    }

    /**
     * Bind to the default server running on the client's host that supports
     * the org.omg.CosTransactions.RecoveryCoordinator interface
     * @param orb the ORB to bind to
     * @param key the marker for the object
     */
    public static org.omg.CosTransactions.RecoveryCoordinator bind(org.omg.CORBA.ORB orb, String name, byte[] key)
    {
        // This overload takes a name and an object key rather than a repository id, so the target
        // is picked by key.
        return bind(orb, name, key, null, null);
    }

    /**
     * Bind to the named server running on the specified host that supports
     * the org.omg.CosTransactions.RecoveryCoordinator interface 
     * @param orb the ORB to bind to
     * @param name server name
     * @param key the marker for the object 
     * @param host host name to bind to
     * @param bnd the BindOptions to use
     */
    public static org.omg.CosTransactions.RecoveryCoordinator bind(org.omg.CORBA.ORB orb, String name, byte[] key, String host, com.mivotro.vbroker.CORBA.BindOptions bnd)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
        {
            throw new org.omg.CORBA.BAD_PARAM(); 
        }
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, bnd);
        return narrow(obj, true);
    }

    /**
     * Instance forms of the static read and write, for code that marshals values through a helper
     * instance.
     */
    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in)
    {
    	return read(in);
    }
    
    public void write_Object(org.omg.CORBA.portable.OutputStream out,
    			 java.lang.Object obj)
    {
	    // Anything that is not a RecoveryCoordinator is refused before the cast, as BAD_PARAM
	    // rather than ClassCastException.
	    if ( !(obj instanceof org.omg.CosTransactions.RecoveryCoordinator))
            throw new org.omg.CORBA.BAD_PARAM();

    	write(out,(org.omg.CosTransactions.RecoveryCoordinator)obj);
    }
    
    public java.lang.String get_id()
    {
   		return id();
    }

    public org.omg.CORBA.TypeCode get_type()
    {
   		return type();
    }

    /**
     * Read org.omg.CosTransactions.RecoveryCoordinator from a marshalled stream.
     * @param in the input stream to read from
     * @return the org.omg.CosTransactions.RecoveryCoordinator that was read from the stream
     */
    public static org.omg.CosTransactions.RecoveryCoordinator read(org.omg.CORBA.portable.InputStream in)
    {
        // Passing the stub class lets the stream build the stub itself; the unchecked narrow adds
        // no remote _is_a call.
        return narrow(in.read_Object(_RecoveryCoordinatorStub.class), true);
    }

    /**
     * Write org.omg.CosTransactions.RecoveryCoordinator into a marshalled stream.
     * @param out the output stream to write into
     * @param s the org.omg.CosTransactions.RecoveryCoordinator value to be written to the stream
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CosTransactions.RecoveryCoordinator s)
    {
        // Null is allowed through and written as a null reference; any other value must be an
        // ObjectImpl to be marshalled.
        if ((s != null) && !(s instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM(); 
        out.write_Object((org.omg.CORBA.portable.ObjectImpl)s);
    }

    /**
     * Insert a org.omg.CosTransactions.RecoveryCoordinator into an any.
     * @param a the org.omg.CORBA.Any to insert into
     * @param s the org.omg.CosTransactions.RecoveryCoordinator value to be written to the any
     */
    public static void insert(org.omg.CORBA.Any a, org.omg.CosTransactions.RecoveryCoordinator s)
    {
        a.insert_Object(s, type());
    }

    /**
     * Extract a org.omg.CosTransactions.RecoveryCoordinator from an any.
     * @param a the org.omg.CORBA.Any to extract from
     * @return org.omg.CosTransactions.RecoveryCoordinator the extracted org.omg.CosTransactions.RecoveryCoordinator value
     */
    public static org.omg.CosTransactions.RecoveryCoordinator extract(org.omg.CORBA.Any a)
    {
        // Uses the checked narrow, so a wrong object in the Any gives BAD_PARAM.
        return narrow(a.extract_Object());
    }

    private static TypeCode _type;
    private static boolean _initializing;

    /**
     * Return the org.omg.CosTransactions.RecoveryCoordinator TypeCode.
     * @return org.omg.CORBA.TypeCode
     */
    public static TypeCode type()
    {
        // Double-checked lazy init, locked on the TypeCode class that every helper here shares.
        if (_type == null) 
        {
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    _type = _orb().create_interface_tc(id(), "RecoveryCoordinator");
                }
            }
        }
        return _type;
    }

    /**
     * Return the org.omg.CosTransactions.RecoveryCoordinator IDL ID.
     * @return String the ID
     */
    public static String id()
    {
        return "IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0";
    }

}
