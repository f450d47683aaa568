/*
 * Converts CORBA object references into javax.ejb.EJBObject for bind calls, CDR streams and Any
 * values. Every path ends in the private narrow(obj, unchecked). That method returns an object
 * that already implements EJBObject unchanged, and otherwise wraps the reference's delegate in a
 * new _EJBObject_Stub. The interface TypeCode and the Class objects it needs are created on first
 * use and cached in static fields.
 */
package com.mivotro.ejb.javax.ejb;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.stub.javax.ejb._EJBObject_Stub;

public final class EJBObjectHelper
{
  private static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static javax.ejb.EJBObject bind(org.omg.CORBA.ORB orb)
    {
        return bind(orb, null, null, null);
    }

    public static javax.ejb.EJBObject bind(org.omg.CORBA.ORB orb, String name)
    {
        return bind(orb, name, null, null);
    }

    /**
     * Any ORB that is not com.mivotro.vbroker.CORBA.ORB is rejected with BAD_PARAM before the
     * cast. The bound reference is narrowed with unchecked set, so no _is_a call is made on it.
     */
    public static javax.ejb.EJBObject bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
    }

    public static javax.ejb.EJBObject bind(org.omg.CORBA.ORB orb, String name, byte[] objKey)
    {
        return bind(orb, name, objKey, null, null);
    }

    public static javax.ejb.EJBObject bind(org.omg.CORBA.ORB orb, String name, byte[] objKey, String host, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, objKey, host, options), true);
    }

    static Class classForName(String javaName)
    {
        try {
            return Class.forName(javaName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private static org.omg.CORBA.TypeCode _type;
    /**
     * Double-checked lazy creation: the outer test skips locking once _type is set, and the inner
     * test stops two threads that both saw null from building it twice. The lock is the TypeCode
     * Class object cached in typeCodeClass.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (typeCodeClass != null ? typeCodeClass : 
                          (typeCodeClass = classForName("org.omg.CORBA.TypeCode")))
            {
            if (_type == null)
                _type = _orb().create_interface_tc(id(), "EJBObject");
            }
        }
        return _type;
    }
    private static boolean _initializing = false;

    public static void insert(org.omg.CORBA.Any any, javax.ejb.EJBObject s)
    {
        any.insert_Object((org.omg.CORBA.Object) s, type());
    }

    /**
     * Uses the checked narrow, so an extracted reference that fails _is_a(id()) raises BAD_PARAM.
     */
    public static javax.ejb.EJBObject extract(org.omg.CORBA.Any any)
    {
        return narrow(any.extract_Object());
    }

    public String get_id()
    {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }

    public static String id()
    {
        return "RMI:javax.ejb.EJBObject:0000000000000000";
    }

    /**
     * The reference is read typed as javax.ejb.EJBObject and narrowed unchecked, so reading makes
     * no remote type check.
     */
    public static javax.ejb.EJBObject read(org.omg.CORBA.portable.InputStream istream)
    {
        return narrow(istream.read_Object (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))), true);
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream istream)
    {
        return read(istream);
    };

    public static void write(org.omg.CORBA.portable.OutputStream _out, javax.ejb.EJBObject _obj)
    {
        _out.write_Object((org.omg.CORBA.Object) _obj);
    };

    /**
     * The instanceof test also fails for null, so a null object raises BAD_PARAM instead of
     * reaching write.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream ostream, Object object)
    {
        if (!(object instanceof javax.ejb.EJBObject)) throw new BAD_PARAM();
        write(ostream, (javax.ejb.EJBObject)object);
    }

    /**
     * A null reference comes back as null in both modes. The cast to ObjectImpl requires a
     * stub-style reference, and the new stub shares that reference's delegate, so calls on either
     * object go through the same delegate.
     */
    private static javax.ejb.EJBObject narrow(org.omg.CORBA.Object obj, boolean unchecked)
    {
        if (obj == null)
            return null;

        if (obj instanceof javax.ejb.EJBObject)
            return (javax.ejb.EJBObject) obj;

        // if unchecked, then we skip the descriminator check
        if (unchecked || obj._is_a(id()))
        {
            ObjectImpl objImpl = (ObjectImpl) obj;
            _EJBObject_Stub stub = new _EJBObject_Stub();
            stub._set_delegate(objImpl._get_delegate());
            return stub;
        }

        throw new BAD_PARAM();
    }

    public static javax.ejb.EJBObject narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }
    public static javax.ejb.EJBObject unchecked_narrow(org.omg.CORBA.Object obj)
    {
        // caller vouches for the type, so the _is_a check is skipped
        return narrow(obj, true);
    }

	static Class ejbObjectClass;
	static Class typeCodeClass;

}
