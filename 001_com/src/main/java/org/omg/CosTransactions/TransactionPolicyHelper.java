/*
 * Narrows generic references to TransactionPolicy, marshals them on streams and Any values, and
 * binds to them through a specific ORB implementation. Every entry point that returns a
 * TransactionPolicy ends in the private narrow. Of these, read, bind and unchecked_narrow skip the
 * remote type check, while narrow and extract perform it. The interface TypeCode is built lazily
 * and kept in a static field. The repository ID from id() drives type checks, binding and that
 * TypeCode.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_PARAM;

public final class TransactionPolicyHelper 
{
    
    /**
     * Built on first use by type() and then shared by all callers.
     */
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;


    public static TransactionPolicy narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, false);
    }


    public static TransactionPolicy unchecked_narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, true);
    }


    /**
     * When is_a is true, the caller vouches for the type and no remote _is_a request is sent.
     * Order matters here: null and already-typed objects return before any remote call or stub
     * creation.
     */
    private static TransactionPolicy narrow(org.omg.CORBA.Object object, boolean is_a)
    {
        if(object == null)
            return null;

        if(object instanceof TransactionPolicy)
            return (TransactionPolicy)object;

        if(!is_a && !object._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();

        // Copying the delegate lets the new stub reach the same target as the argument. An
        // argument that is not an ObjectImpl throws ClassCastException.
        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)object;   
        _TransactionPolicyStub stub = new _TransactionPolicyStub();
        stub._set_delegate(impl._get_delegate());
        return (TransactionPolicy)stub;
    }

    
    public static TransactionPolicy bind(org.omg.CORBA.ORB orb)
    {
        return bind(orb, null, null, null);
    }

    
    public static TransactionPolicy bind(org.omg.CORBA.ORB orb, String name)
    {
        return bind(orb, name, null, null);
    }

    
    /**
     * Only the specific ORB subclass offers bind, so other ORB instances get BAD_PARAM before any
     * lookup. The result is narrowed without a check because it was found by this ID.
     */
    public static TransactionPolicy bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);

    }

    
    public static TransactionPolicy bind(org.omg.CORBA.ORB orb, String name, byte[] key)
    {
        return bind(orb, name, key, null, null);
    }

    
    /**
     * Same ORB requirement, but the target is chosen by name and object key instead of repository
     * ID.
     */
    public static TransactionPolicy bind(org.omg.CORBA.ORB orb, String name, byte[] key, String host, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, options), true);
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream stream)
    {
        return read(stream);
    }


    /**
     * Rejects anything that is not a TransactionPolicy, null included, since instanceof is false
     * for null.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream stream, Object value)
    {
        if(!(value instanceof TransactionPolicy))
            throw new org.omg.CORBA.BAD_PARAM();
        else
        {
            write(stream, (TransactionPolicy)value);
            return;
        }
    }


    public String get_id()
    {
        return id();
    }


    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }

    private static org.omg.CORBA.ORB _orb()
    { 
        return org.omg.CORBA.ORB.init(); 
    }

    /**
     * The stream is told which stub class to create, and the result is then narrowed without a
     * remote check.
     */
    public static TransactionPolicy read(org.omg.CORBA.portable.InputStream stream)
    {
        return narrow(stream.read_Object(_TransactionPolicyStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream stream, TransactionPolicy value)
    {
        // Null is let through to write_Object. A non-null local object that is not an ObjectImpl
        // cannot be written as a reference and is rejected.
        if((value != null) && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
        {
            throw new BAD_PARAM();
        } else
        {
            stream.write_Object((org.omg.CORBA.Object)value);
            return;
        }
    }


    public static void insert(org.omg.CORBA.Any any, TransactionPolicy value)
    {    any.insert_Object((org.omg.CORBA.Object)value, type());
        return;
    }

    /**
     * Checked narrow, so an Any holding a reference of another type throws BAD_PARAM.
     */
    public static TransactionPolicy extract(org.omg.CORBA.Any any)
    {
        return narrow(any.extract_Object());
    }

    
    public static org.omg.CORBA.TypeCode type()
    {
        // Double-checked locking on the shared TypeCode class monitor. The inner test stops two
        // threads that both saw null from each creating a TypeCode.
        if(_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(_type == null)
                    _type = _orb().create_interface_tc(id(), "TransactionPolicy");

            }
        return _type;
    }


    public static String id()
    {
        return "IDL:omg.org/CosTransactions/TransactionPolicy:1.0";
    }

}
