/*
 * Converts javax.ejb.Handle to and from CDR streams and Any values. It treats Handle as an
 * abstract interface that may travel either as an object reference or as a value. read and write
 * need CORBA_2_3 streams. References are wrapped in a _Handle_Stub by the private narrow, while
 * values that already implement Handle are returned unchanged. The abstract-interface TypeCode is
 * created once and cached, and bind works as in EJBObjectHelper.
 */
package com.mivotro.ejb.javax.ejb;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.stub.javax.ejb._Handle_Stub;

public final class HandleHelper
{
  private static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static javax.ejb.Handle bind(org.omg.CORBA.ORB orb)
    {
        return bind(orb, null, null, null);
    }

    public static javax.ejb.Handle bind(org.omg.CORBA.ORB orb, String name)
    {
        return bind(orb, name, null, null);
    }

    /**
     * Rejects any ORB other than com.mivotro.vbroker.CORBA.ORB with BAD_PARAM. The result is
     * narrowed unchecked, so no _is_a call is made.
     */
    public static javax.ejb.Handle bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
    }

    public static javax.ejb.Handle bind(org.omg.CORBA.ORB orb, String name, byte[] objKey)
    {
        return bind(orb, name, objKey, null, null);
    }

    public static javax.ejb.Handle bind(org.omg.CORBA.ORB orb, String name, byte[] objKey, String host, com.mivotro.vbroker.CORBA.BindOptions options)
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
     * Uses the same double-checked caching as EJBObjectHelper.type(), but builds an
     * abstract-interface TypeCode, matching the reference-or-value encoding used by read and
     * write.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (typeCodeClass != null ? typeCodeClass : 
                          (typeCodeClass = classForName("org.omg.CORBA.TypeCode")))
            {
            if (_type == null)
                _type = _orb().create_abstract_interface_tc(id(), "Handle");
            }
        }
        return _type;
    }
    private static boolean _initializing = false;

    /**
     * Without the vendor Any, s is marshaled into an output stream made by the Any and read back
     * in as its value under type(), so both branches leave the Any holding s. That path goes
     * through write and so needs a CORBA_2_3 stream.
     */
    public static void insert(org.omg.CORBA.Any any, javax.ejb.Handle s)
    {
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
            ((com.mivotro.vbroker.CORBA.Any)any).insert_Abstract(s, type());
        else
        {
            org.omg.CORBA.portable.OutputStream _out = any.create_output_stream();
            write(_out, s);
            any.read_value(_out.create_input_stream(), type());
        }
    }

    /**
     * A reference goes through the checked narrow, so it must pass _is_a(id()). A null or other
     * non-Handle result raises BAD_PARAM, though on the stream path read already raises MARSHAL
     * for those cases.
     */
    public static javax.ejb.Handle extract(org.omg.CORBA.Any any)
    {		Object s;// a VisiBroker Any extracts the abstract value directly
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
            s = ((com.mivotro.vbroker.CORBA.Any)any).extract_Abstract();
        else
            s = read(any.create_input_stream());
    
        // VisiBroker/RMI-IIOP interface implementers are ObjectImpls
        if (s instanceof org.omg.CORBA.portable.ObjectImpl)
            return narrow((org.omg.CORBA.Object) s, false);
    
        else if (s instanceof javax.ejb.Handle)
            return (javax.ejb.Handle) s;
        else
            throw new BAD_PARAM();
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
        return "RMI:javax.ejb.Handle:0000000000000000";
    }

    /**
     * read_abstract_interface yields either a reference or a value. A reference is narrowed
     * unchecked and a Handle value is kept, while null or any other value raises MARSHAL.
     */
    public static javax.ejb.Handle read(org.omg.CORBA.portable.InputStream istream)
    {
        javax.ejb.Handle s;
        if (!(istream instanceof org.omg.CORBA_2_3.portable.InputStream)) 
            throw new BAD_PARAM();

        Object o = ((org.omg.CORBA_2_3.portable.InputStream)istream).read_abstract_interface();
        if (o instanceof org.omg.CORBA.portable.ObjectImpl)
            s = narrow((org.omg.CORBA.Object) o, true);
        else if (o instanceof javax.ejb.Handle)
            s = (javax.ejb.Handle) o;
        else
            throw new MARSHAL();

        return s;
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream istream)
    {
        return read(istream);
    };

    /**
     * write_abstract_interface picks reference or value encoding from the runtime type of s; a
     * stream that is not CORBA_2_3 raises BAD_PARAM first.
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, javax.ejb.Handle s)
    {
        if (!(ostream instanceof org.omg.CORBA_2_3.portable.OutputStream)) 
            throw new BAD_PARAM();

        ((org.omg.CORBA_2_3.portable.OutputStream) ostream).write_abstract_interface( (java.lang.Object)s);
    };

    public void write_Object(org.omg.CORBA.portable.OutputStream ostream, Object object)
    {
        if (!(object instanceof javax.ejb.Handle)) throw new BAD_PARAM();
        write(ostream, (javax.ejb.Handle)object);
    }

    /**
     * Unlike the private overload, null here raises BAD_PARAM, because it matches neither
     * instanceof test. CORBA references get the checked narrow.
     */
    public static javax.ejb.Handle narrow(Object obj)
    {
        if (obj instanceof javax.ejb.Handle)
            return (javax.ejb.Handle)obj;
        else if (obj instanceof org.omg.CORBA.Object)
            return narrow((org.omg.CORBA.Object)obj, false);
        else
            throw new BAD_PARAM();
    }

    /**
     * The cast to ObjectImpl requires a stub-style reference, and the new stub shares that
     * reference's delegate.
     */
    private static javax.ejb.Handle narrow(org.omg.CORBA.Object obj, boolean unchecked)
    {
        if (obj == null)
            return null;

        // it could be an instance of any/java interface already
        if (obj instanceof javax.ejb.Handle)
            return (javax.ejb.Handle) obj;

    // if unchecked, then we skip the descriminator check
        if (unchecked || obj._is_a(id()))
        {
            ObjectImpl objImpl = (ObjectImpl) obj;
            _Handle_Stub stub = new _Handle_Stub();
            stub._set_delegate(objImpl._get_delegate());
            return stub;
        }

        throw new BAD_PARAM();
    }

    public static javax.ejb.Handle unchecked_narrow(org.omg.CORBA.Object obj)
    {
        // caller vouches for the type, so the _is_a check is skipped
        return narrow(obj, true);
    }

	static Class typeCodeClass;

}
