/*
 * Provides the narrowing, marshalling and binding routines for TransactionalObject, used by
 * clients and by TransactionalObjectPOA._this. Raw references from streams, Any values, ORB binds
 * or servants all pass through the private narrow. narrow keeps existing TransactionalObject
 * instances and otherwise builds a _TransactionalObjectStub that shares the source's delegate.
 * type() creates the interface TypeCode on first use and caches it statically, and id() supplies
 * the repository ID used everywhere.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_PARAM;

public final class TransactionalObjectHelper 
{
    
    /**
     * Null until type() first runs.
     */
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;


    /**
     * Public checked form: asks the target through _is_a whether it supports this ID and throws
     * BAD_PARAM if not.
     */
    public static TransactionalObject narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, false);
    }


    /**
     * Sends no remote query, so the returned stub is not verified against the ID.
     */
    public static TransactionalObject unchecked_narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, true);
    }


    private static TransactionalObject narrow(org.omg.CORBA.Object object, boolean is_a)
    {
        // Null in, null out, for both the checked and unchecked forms.
        if(object == null)
            return null;

        // Servant references and existing stubs already implement the interface and come back
        // unchanged.
        if(object instanceof TransactionalObject)
            return (TransactionalObject)object;

        if(!is_a && !object._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();

        // Only the delegate is carried over, so the stub and the original reference reach the same
        // target. A non-ObjectImpl argument throws ClassCastException here.
        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)object;   
        _TransactionalObjectStub stub = new _TransactionalObjectStub();
        stub._set_delegate(impl._get_delegate());
        return (TransactionalObject)stub;
    }

    
    public static TransactionalObject bind(org.omg.CORBA.ORB orb)
    {
        return bind(orb, null, null, null);
    }

    
    public static TransactionalObject bind(org.omg.CORBA.ORB orb, String name)
    {
        return bind(orb, name, null, null);
    }

    
    /**
     * Both bind forms cast to the specific ORB subclass after checking its type, so a plain ORB
     * gets BAD_PARAM.
     */
    public static TransactionalObject bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);

    }

    
    public static TransactionalObject bind(org.omg.CORBA.ORB orb, String name, byte[] key)
    {
        return bind(orb, name, key, null, null);
    }

    
    /**
     * Locates the target by name and object key instead of by this interface's repository ID.
     */
    public static TransactionalObject bind(org.omg.CORBA.ORB orb, String name, byte[] key, String host, com.mivotro.vbroker.CORBA.BindOptions options)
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
     * Null fails the instanceof test and is rejected here, while the static write accepts null.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream stream, Object value)
    {
        if(!(value instanceof TransactionalObject))
            throw new org.omg.CORBA.BAD_PARAM();
        else
        {
            write(stream, (TransactionalObject)value);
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
     * The stub class tells the stream which type to create. The result is narrowed unchecked.
     */
    public static TransactionalObject read(org.omg.CORBA.portable.InputStream stream)
    {
        return narrow(stream.read_Object(_TransactionalObjectStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream stream, TransactionalObject value)
    {
        // Null goes through to write_Object. Any other value must be an ObjectImpl to be written
        // as a reference.
        if((value != null) && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
        {
            throw new BAD_PARAM();
        } else
        {
            stream.write_Object((org.omg.CORBA.Object)value);
            return;
        }
    }


    /**
     * Passes this interface's TypeCode, so the first insert may trigger its creation in type().
     */
    public static void insert(org.omg.CORBA.Any any, TransactionalObject value)
    {    any.insert_Object((org.omg.CORBA.Object)value, type());
        return;
    }

    /**
     * Checked narrow: a reference of another type in the Any throws BAD_PARAM.
     */
    public static TransactionalObject extract(org.omg.CORBA.Any any)
    {
        return narrow(any.extract_Object());
    }

    
    public static org.omg.CORBA.TypeCode type()
    {
        // The inner null test under the shared TypeCode class lock keeps two racing threads from
        // each creating a TypeCode.
        if(_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(_type == null)
                    _type = _orb().create_interface_tc(id(), "TransactionalObject");

            }
        return _type;
    }


    public static String id()
    {
        return "IDL:omg.org/CosTransactions/TransactionalObject:1.0";
    }

}
