/*
 * Converts between generic CORBA object references and JarService: bind asks a broker-specific ORB
 * for a reference, and narrow wraps a reference in a _JarService_Stub that shares its delegate.
 * The other methods read, write, insert and extract JarService values on CORBA streams and Any
 * values, all going through narrow or the cached interface TypeCode in _type.
 */
package com.elbelio.software.ejb.server.deployment;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class JarServiceHelper
{
    private static TypeCode _type;
    private static boolean _initializing;
    static Class jarServiceClass;
    static Class typeCodeClass;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static JarService bind(ORB orb)
    {
        return bind(orb, null, null, null);
    }

    public static JarService bind(ORB orb, String s)
    {
        return bind(orb, s, null, null);
    }

    /**
     * Only the broker-specific ORB subclass offers bind, so any other ORB gets BAD_PARAM; the
     * bound reference is narrowed with the _is_a check skipped.
     */
    public static JarService bind(ORB orb, String s, String s1, BindOptions bindoptions)
    {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        else
            return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), s, s1, bindoptions), true);
    }

    public static JarService bind(ORB orb, String s, byte abyte0[])
    {
        return bind(orb, s, abyte0, null, null);
    }

    /**
     * Same as the other bind, but the object is located by the name s and the id bytes in abyte0
     * instead of by the interface id.
     */
    public static JarService bind(ORB orb, String s, byte abyte0[], String s1, BindOptions bindoptions)
    {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        else
            return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(s, abyte0, s1, bindoptions), true);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so read and
     * type can call this inside an expression.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public static JarService extract(Any any)
    {
        return narrow(any.extract_Object());
    }

    public String get_id()
    {
        return id();
    }

    public TypeCode get_type()
    {
        return type();
    }

    public static String id()
    {
        return "RMI:com.elbelio.software.ejb.server.deployment.JarService:0000000000000000";
    }

    public static void insert(Any any, JarService jarservice)
    {
        any.insert_Object((org.omg.CORBA.Object)jarservice, type());
    }

    public static JarService narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    /**
     * A null reference gives null, and an object that already implements JarService is returned as
     * is. Otherwise, when flag is false, the remote object must answer _is_a(id()) or BAD_PARAM is
     * thrown; flag true skips that round trip. The new stub takes over the reference's delegate,
     * so its calls reach the same remote object.
     */
    private static JarService narrow(org.omg.CORBA.Object obj, boolean flag)
    {
        if(obj == null)
            return null;
        if(obj instanceof JarService)
            return (JarService)obj;
        if(!flag && !obj._is_a(id()))
            throw new BAD_PARAM();
        ObjectImpl objectimpl = (ObjectImpl)obj;
        _JarService_Stub _jarservice_stub = new _JarService_Stub();
        _jarservice_stub._set_delegate(objectimpl._get_delegate());
        return _jarservice_stub;
    }

    public static JarService read(InputStream inputstream)
    {
        // The JarService Class is loaded on first use and cached in jarServiceClass; the reference
        // read is then narrowed without the _is_a check.
        return narrow(inputstream.read_Object(jarServiceClass != null ? jarServiceClass : (jarServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.JarService"))), true);
    }

    public Object read_Object(InputStream inputstream)
    {
        return read(inputstream);
    }

    public static TypeCode type()
    {
        // The first null test skips locking once the TypeCode exists; the second, under the lock
        // on the cached TypeCode Class, stops two threads from both creating it.
        if(_type == null)
            synchronized(typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")))
            {
                if(_type == null)
                    _type = _orb().create_interface_tc(id(), "JarService");
            }
        return _type;
    }

    public static JarService unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    public static void write(OutputStream outputstream, JarService jarservice)
    {
        outputstream.write_Object((org.omg.CORBA.Object)jarservice);
    }

    public void write_Object(OutputStream outputstream, Object obj)
    {
        // Anything that is not a JarService is rejected with BAD_PARAM before it reaches the
        // stream.
        if(!(obj instanceof JarService))
        {
            throw new BAD_PARAM();
        } else
        {
            write(outputstream, (JarService)obj);
            return;
        }
    }

    public JarServiceHelper()
    {
    }
}
