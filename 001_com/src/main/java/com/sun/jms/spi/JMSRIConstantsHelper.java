/*
 * Marshals JMSRIConstants values as CORBA abstract interfaces and turns object references into
 * them. Values move through Any objects and portable streams via insert, extract, read and write.
 * The extended ORB and Any types get direct abstract-value calls, while others go through CORBA
 * 2.3 streams. Remote references are wrapped in a _JMSRIConstants_Stub that shares the reference's
 * delegate. The public narrow checks the repository id first; bind, read and unchecked_narrow skip
 * that check. The abstract-interface TypeCode is built once and kept in a static field shared by
 * all callers.
 */
package com.sun.jms.spi;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper for the "JMSRIConstants" abstract interface.
 */
public final class JMSRIConstantsHelper {
    /**
     * Cached TypeCode, filled by type() on first use and reused by insert, get_type and the holder
     * class.
     */
    private static TypeCode _type;
    private static boolean _initializing = false;

    public JMSRIConstantsHelper() {
    }

    /**
     * ORB.init() with no arguments returns the singleton ORB, used here only to create the
     * TypeCode.
     */
    private static ORB _orb() {
        return ORB.init();
    }

    public static JMSRIConstants bind(ORB orb) {
        return bind(orb, null, null, null);
    }

    public static JMSRIConstants bind(ORB orb, String host) {
        return bind(orb, host, null, null);
    }

    /**
     * Any ORB that is not the extended subclass is rejected with BAD_PARAM, because bind is called
     * on that subclass. The result is narrowed without an _is_a round trip, since the bind asked
     * for id().
     */
    public static JMSRIConstants bind(ORB orb, String host, String service, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), host, service, options), true);
    }

    public static JMSRIConstants bind(ORB orb, String iorname, byte[] key) {
        return bind(orb, iorname, key, null, null);
    }

    public static JMSRIConstants bind(ORB orb, String iorname, byte[] key, String service, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(iorname, key, service, options), true);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Extended Any values yield the stored abstract value directly, and any other Any is read back
     * through read. A remote reference then goes through the checked public narrow, while a local
     * JMSRIConstants value is returned as is.
     */
    public static JMSRIConstants extract(Any any) {
        Object obj;
        JMSRIConstants val;

        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            obj = ((com.mivotro.vbroker.CORBA.Any)any).extract_Abstract();
        } else {
            obj = read(any.create_input_stream());
        }

        if (obj instanceof ObjectImpl) {
            val = JMSRIConstantsHelper.narrow((org.omg.CORBA.Object)obj);
        } else if (obj instanceof JMSRIConstants) {
            val = (JMSRIConstants)obj;
        } else {
            throw new BAD_PARAM();
        }

        return val;
    }

    public String get_id() {
        return JMSRIConstantsHelper.id();
    }

    public TypeCode get_type() {
        return JMSRIConstantsHelper.type();
    }

    public static String id() {
        return "RMI:com.sun.jms.spi.JMSRIConstants:0000000000000000";
    }

    public static void insert(Any any, JMSRIConstants val) {
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ((com.mivotro.vbroker.CORBA.Any)any).insert_Abstract(val, JMSRIConstantsHelper.type());
        } else {
            OutputStream os = any.create_output_stream();
            JMSRIConstantsHelper.write(os, val);
            any.read_value(os.create_input_stream(), JMSRIConstantsHelper.type());
        }
    }

    /**
     * Null is neither a JMSRIConstants nor a CORBA Object, so it throws BAD_PARAM here, whereas
     * the private overload returns null for it.
     */
    public static JMSRIConstants narrow(Object obj) {
        JMSRIConstants val = null;

        if (obj instanceof JMSRIConstants) {
            val = (JMSRIConstants)obj;
        } else if (obj instanceof org.omg.CORBA.Object) {
            val = JMSRIConstantsHelper.narrow((org.omg.CORBA.Object)obj, false);
        } else {
            throw new BAD_PARAM();
        }
        return val;
    }

    /**
     * When is_a is false, the object must pass a remote _is_a check against id() or BAD_PARAM is
     * thrown; when true, the check is skipped. The new stub takes over the given reference's
     * delegate, so calls through it reach the same remote object.
     */
    private static JMSRIConstants narrow(org.omg.CORBA.Object obj, boolean is_a) {
        JMSRIConstants val = null;

        if (obj == null) {
            val = null;
        } else if (obj instanceof JMSRIConstants) {
            val = (JMSRIConstants)obj;
        } else if (!is_a && !obj._is_a(JMSRIConstantsHelper.id())) {
            throw new BAD_PARAM();
        } else {
            ObjectImpl impl = (ObjectImpl)obj;
            _JMSRIConstants_Stub stub = new _JMSRIConstants_Stub();
            stub._set_delegate(impl._get_delegate());
            val = stub;
        }
        return val;
    }

    /**
     * Abstract interfaces are read only from CORBA 2.3 streams. A reference read back is narrowed
     * unchecked, a value must already implement JMSRIConstants, and anything else is a MARSHAL
     * error.
     */
    public static JMSRIConstants read(InputStream is) {
        Object obj;
        JMSRIConstants val;

        if (!(is instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }
        obj = ((org.omg.CORBA_2_3.portable.InputStream) is).read_abstract_interface();
        if (obj instanceof ObjectImpl) {
            val = JMSRIConstantsHelper.narrow((org.omg.CORBA.Object)obj, true);
        } else if (obj instanceof JMSRIConstants) {
            val = (JMSRIConstants)obj;
        } else {
            throw new MARSHAL();
        }
        return val;
    }

    public Object read_Object(InputStream is) {
        return JMSRIConstantsHelper.read(is);
    }

    /**
     * Double-checked creation: the outer test avoids locking once _type is built, and the inner
     * test under the lock stops two threads from each creating a TypeCode. The lock object is the
     * TypeCode Class, resolved through classForName and cached in typeCodeClass.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized(typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    _type = JMSRIConstantsHelper._orb().create_abstract_interface_tc(JMSRIConstantsHelper.id(), "JMSRIConstants");
                }
            }
        }
        return _type;
    }

    public static JMSRIConstants unchecked_narrow(org.omg.CORBA.Object obj) {
        return JMSRIConstantsHelper.narrow(obj, true);
    }

    public static void write(OutputStream os, JMSRIConstants val) {
        if (!(os instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream) os).write_abstract_interface(val);
    }

    public void write_Object(OutputStream os, Object obj) {
        if (!(obj instanceof JMSRIConstants)) {
            throw new BAD_PARAM();
        }
        JMSRIConstantsHelper.write(os, (JMSRIConstants)obj);
    }

    static Class typeCodeClass;
}
