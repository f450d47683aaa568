/*
 * Converts generic CORBA object references into ServerManager references and moves them through
 * streams and Any values. Every path ends in the private narrow. It returns a matching local
 * object as is, or wraps the reference's delegate in a new _ServerManagerStub. The bind methods
 * first require the broker-specific ORB and hand its bound reference to narrow without a remote
 * type check.
 */
package com.sun.corba.ee.ActivationIDL;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * ServerManagerHelper is used to marshal and unmarshal
 * ServerManager object references.
 */
public final class ServerManagerHelper {
    public static ServerManager narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static ServerManager unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * With is_a false, a reference that is not already a ServerManager must answer _is_a for this
     * repository id, or BAD_PARAM is thrown. With is_a true that remote check is skipped, so the
     * stub is built without confirming the remote type.
     */
    private static ServerManager narrow(org.omg.CORBA.Object obj, boolean is_a) {
        if (obj == null) {
            return null;
        } else if (obj instanceof ServerManager) {
            return (ServerManager)obj;
        } else if (!is_a && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        // A reference that is not an ObjectImpl fails this cast with ClassCastException; the new
        // stub shares the original delegate, so both reach the same remote object.
        ObjectImpl _ob = (ObjectImpl)obj;
        _ServerManagerStub _ret = new _ServerManagerStub();
        _ret._set_delegate(_ob._get_delegate());
        return _ret;
    }

    public static ServerManager bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static ServerManager bind(org.omg.CORBA.ORB orb, String object_name) {
        return bind(orb, object_name, null, null);
    }

    /**
     * Both bind forms that take a host accept only the broker-specific ORB and narrow its result
     * unchecked. This one binds by repository id; the one below binds by object name and raw key.
     */
    public static ServerManager bind(org.omg.CORBA.ORB orb, String object_name, String host, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), object_name, host, options), true);
    }

    public static ServerManager bind(org.omg.CORBA.ORB orb, String object_name, byte[] objkey) {
        return bind(orb, object_name, objkey, null, null);
    }

    public static ServerManager bind(org.omg.CORBA.ORB orb, String object_name, byte[] objkey, String host, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(object_name, objkey, host, options), true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is) {
        return read(is);
    }

    /**
     * write_Object and its sibling instance methods adapt the static helpers for callers that hold
     * a helper object; a value that is not a ServerManager is rejected with BAD_PARAM.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object obj) {
        if (!(obj instanceof ServerManager))
            throw new org.omg.CORBA.BAD_PARAM();
        write(os, (ServerManager)obj);
    }

    public String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static ServerManager read(InputStream in) {
        return narrow(in.read_Object(_ServerManagerStub.class), true);
    }

    public static void write(OutputStream out, ServerManager value) {
        if (value != null && !(value instanceof ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        out.write_Object(value);
    }

    public static void insert(Any a, ServerManager value) {
        a.insert_Object(value, type());
    }

    public static ServerManager extract(Any a) {
        return narrow(a.extract_Object());
    }

    private static TypeCode _type = null;
    private static boolean _initializing = false;
    public static TypeCode type() {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "ServerManager");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:ActivationIDL/ServerManager:1.0";
    }
};
