/*
 * Converts generic CORBA object references to the TransactionFactory interface type, moves them
 * through streams and Any values, and binds to them through one specific ORB implementation. Every
 * path that yields a TransactionFactory ends in the private narrow. The POA's _this, read, extract
 * and bind all feed a raw reference into it. The interface TypeCode is created on the first call
 * to type() and kept in a static field that all callers share, and insert relies on it. The
 * repository ID from id() is the key for type checks, for binding and for that TypeCode.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;

/** 
* 
  * TransactionFactory allows a transactional client to either begin a transaction or 
  * to propagate an existing transaction (contained in a PropagationContext).
 **/
public final class TransactionFactoryHelper 
{
    
    /**
     * Stays null until type() first runs, then holds the shared interface TypeCode.
     */
    private static TypeCode _type;
    private static boolean _initializing;


    /**
     * Checked form: a remote _is_a query must confirm the repository ID, otherwise BAD_PARAM is
     * thrown before any stub exists.
     */
    public static TransactionFactory narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, false);
    }


    /**
     * Makes no remote query, so the returned stub is never checked against the repository ID.
     */
    public static TransactionFactory unchecked_narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, true);
    }


    private static TransactionFactory narrow(org.omg.CORBA.Object object, boolean is_a)
    {
        // A null reference narrows to null in both the checked and unchecked forms.
        if(object == null)
            return null;

        // Servant references and existing stubs already implement the interface and are returned
        // unchanged, with no new stub.
        if(object instanceof TransactionFactory)
            return (TransactionFactory)object;

        if(!is_a && !object._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();

        // The new stub takes over the argument's delegate, so both reach the same target. An
        // argument that is not an ObjectImpl fails this cast with ClassCastException.
        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)object;   
        _TransactionFactoryStub stub = new _TransactionFactoryStub();
        stub._set_delegate(impl._get_delegate());
        return (TransactionFactory)stub;
    }

    
    public static TransactionFactory bind(org.omg.CORBA.ORB orb)
    {
        return bind(orb, null, null, null);
    }

    
    public static TransactionFactory bind(org.omg.CORBA.ORB orb, String name)
    {
        return bind(orb, name, null, null);
    }

    
    /**
     * Only the specific ORB subclass offers bind, and any other ORB gets BAD_PARAM. The result is
     * narrowed unchecked because the lookup already used this interface's ID.
     */
    public static TransactionFactory bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);

    }

    
    public static TransactionFactory bind(org.omg.CORBA.ORB orb, String name, byte[] key)
    {
        return bind(orb, name, key, null, null);
    }

    
    /**
     * Same ORB requirement, but the target is chosen by name and object key instead of repository
     * ID.
     */
    public static TransactionFactory bind(org.omg.CORBA.ORB orb, String name, byte[] key, String host, com.mivotro.vbroker.CORBA.BindOptions options)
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
     * Null fails the instanceof test and is rejected here, although the static write accepts null.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream stream, Object value)
    {
        if(!(value instanceof TransactionFactory))
            throw new org.omg.CORBA.BAD_PARAM();
        else
        {
            write(stream, (TransactionFactory)value);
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
     * The stream is given the stub class for the incoming reference, and the result is narrowed
     * without a remote check.
     */
    public static TransactionFactory read(org.omg.CORBA.portable.InputStream stream)
    {
        return narrow(stream.read_Object(_TransactionFactoryStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream stream, TransactionFactory value)
    {
        // Null passes through to write_Object. A non-null value must be an ObjectImpl, because
        // other local objects cannot be written as references.
        if((value != null) && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
        {
            throw new BAD_PARAM();
        } else
        {
            stream.write_Object((org.omg.CORBA.Object)value);
            return;
        }
    }


    public static void insert(org.omg.CORBA.Any any, TransactionFactory value)
    {    any.insert_Object((org.omg.CORBA.Object)value, type());
        return;
    }

    public static TransactionFactory extract(org.omg.CORBA.Any any)
    {
        // Uses the checked narrow, so an Any holding a reference of another type throws BAD_PARAM.
        return narrow(any.extract_Object());
    }

    
    public static org.omg.CORBA.TypeCode type()
    {
        // Double-checked lazy creation. The outer test skips locking once the TypeCode exists, and
        // the inner test stops two threads that both saw null from each creating one. The lock is
        // the TypeCode class object, which the other helpers lock too.
        if(_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(_type == null)
                    _type = _orb().create_interface_tc(id(), "TransactionFactory");

            }
        return _type;
    }


    public static String id()
    {
        return "IDL:omg.org/CosTransactions/TransactionFactory:1.0";
    }

}
