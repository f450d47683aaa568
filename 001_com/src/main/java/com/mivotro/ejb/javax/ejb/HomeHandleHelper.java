/*
 * Converts javax.ejb.HomeHandle values to and from their CORBA forms. bind asks a vendor ORB for a
 * remote object. narrow wraps a generic object reference in a stub. read and write carry a handle
 * as an abstract interface on CORBA 2.3 streams, and insert and extract move it in and out of an
 * Any. bind, read and unchecked_narrow skip the remote _is_a check, while the public narrow and
 * extract ask the remote object first. A single TypeCode is built lazily and cached in a static
 * field, which insert, type and get_type all share.
 */
package com.mivotro.ejb.javax.ejb;

import com.mivotro.vbroker.CORBA.BindOptions;

import javax.ejb.HomeHandle;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.OutputStream;
import org.omg.stub.javax.ejb._HomeHandle_Stub;

public final class HomeHandleHelper {
    /**
     * Called only from type(), so the ORB is needed just to build the TypeCode and never for
     * invocations.
     */
    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Stays null until the first type() call, then holds the one shared TypeCode.
     */
    private static TypeCode _type = null;
    private static boolean _initializing = false;
    /**
     * Holds the Class object that type() uses as its lock; it is loaded on first use.
     */
    static Class typeCodeClass = null;

    public HomeHandleHelper() {
    }

    public static HomeHandle bind(ORB orb) {
        return bind(orb, null, null, null);
    }

    public static HomeHandle bind(ORB orb, String hostname) {
        return bind(orb, hostname, null, null);
    }

    /**
     * Only the vendor ORB subclass offers bind, so a plain ORB gets BAD_PARAM. The object was
     * bound by this type's repository id, so it is narrowed without a remote _is_a check.
     */
    public static HomeHandle bind(ORB orb, String hostname, String addr,
            BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb)
                .bind(id(), hostname, addr, options);
        return narrow(obj, true);
    }

    public static HomeHandle bind(ORB orb, String name, byte[] objKey) {
        return bind(orb, name, objKey, null, null);
    }

    /**
     * Binds by name and object key instead of by repository id, then narrows unchecked as the
     * other bind does.
     */
    public static HomeHandle bind(ORB orb, String name, byte[] objKey,
            String hostname, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb)
                .bind(name, objKey, hostname, options);
        return narrow(obj, true);
    }

    /**
     * Rethrows the checked ClassNotFoundException as a NoClassDefFoundError, so type() can call
     * this inside its synchronized expression without a throws clause.
     */
    static Class loadClass(String classname) {
        Class _class = null;
        try {
            _class = Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        return _class;
    }

    /**
     * A vendor Any hands back its abstract value directly, and any other Any is decoded through
     * read. A remote reference goes through the checked narrow, a local HomeHandle is returned as
     * is, and anything else, null included, gets BAD_PARAM.
     */
    public static HomeHandle extract(Any a) {
        Object value;
        if (a instanceof com.mivotro.vbroker.CORBA.Any)
            value = ((com.mivotro.vbroker.CORBA.Any) a).extract_Abstract();
        else
            value = HomeHandleHelper.read(a.create_input_stream());
        if (value instanceof org.omg.CORBA.portable.ObjectImpl)
            return HomeHandleHelper
                    .narrow((org.omg.CORBA.Object) value);
        if (value instanceof HomeHandle)
            return (HomeHandle) value;
        throw new BAD_PARAM();
    }

    public String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    public static String id() {
        // This repository id is used for binding, for _is_a checks and as the TypeCode id.
        return "RMI:javax.ejb.HomeHandle:0000000000000000";
    }

    public static void insert(Any a, HomeHandle that) {
        if (a instanceof com.mivotro.vbroker.CORBA.Any)
            ((com.mivotro.vbroker.CORBA.Any) a).insert_Abstract(that,
                    HomeHandleHelper.type());
        else {
            // For a non-vendor Any, the handle is marshalled into a scratch stream and then loaded
            // back into the Any with this TypeCode, so the Any holds the encoded form rather than
            // the Java object.
            OutputStream out = a.create_output_stream();
            HomeHandleHelper.write(out, that);
            a.read_value(out.create_input_stream(), HomeHandleHelper
                    .type());
        }
    }

    /**
     * A local HomeHandle passes through, and a CORBA reference gets the checked narrow. Any other
     * type, including null, gets BAD_PARAM, whereas the private narrow returns null for null.
     */
    public static HomeHandle narrow(java.lang.Object obj) {
        if (obj instanceof HomeHandle)
            return (HomeHandle) obj;
        if (obj instanceof org.omg.CORBA.Object)
            return narrow((org.omg.CORBA.Object) obj, false);
        throw new BAD_PARAM();
    }

    /**
     * When is_a is true, the caller already knows the type, so the remote _is_a round trip is
     * skipped. When it is false, the remote object is asked, and a negative answer gives
     * BAD_PARAM.
     */
    private static HomeHandle narrow(org.omg.CORBA.Object obj,
            boolean is_a) {
        if (obj == null)
            return null;
        if (obj instanceof HomeHandle)
            return (HomeHandle) obj;
        if (!is_a)
            if (!obj._is_a(HomeHandleHelper.id()))
                throw new BAD_PARAM();
        // A reference that is not already a HomeHandle is assumed to be an ObjectImpl. The new
        // stub shares its delegate, so calls reach the same remote object.
        org.omg.CORBA.portable.ObjectImpl that = (org.omg.CORBA.portable.ObjectImpl) obj;
        _HomeHandle_Stub result = new _HomeHandle_Stub();
        result._set_delegate(that._get_delegate());
        return result;
    }

    public static HomeHandle read(
            org.omg.CORBA.portable.InputStream in) {
        // Abstract interfaces can only be read from a CORBA 2.3 stream. read_abstract_interface
        // may return either an object reference or a value.
        if (!(in instanceof org.omg.CORBA_2_3.portable.InputStream))
            throw new BAD_PARAM();
        java.lang.Object obj = ((org.omg.CORBA_2_3.portable.InputStream) in)
                .read_abstract_interface();
        if (obj instanceof org.omg.CORBA.portable.ObjectImpl)
            return narrow((org.omg.CORBA.Object) obj, true);
        if (obj instanceof HomeHandle)
            return (HomeHandle) obj;
        // The stream held neither a reference nor a HomeHandle value, so it is reported as a
        // marshalling error.
        throw new MARSHAL();
    }

    public java.lang.Object read_Object(
            org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    public static TypeCode type() {
        // Double-checked lazy creation: the outer test avoids locking once _type is set, and the
        // inner test stops two threads that both waited on the lock from each building one.
        if (_type == null)
            synchronized ((typeCodeClass != null) ? typeCodeClass
                    : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))) {
                if (_type == null)
                    _type = _orb().create_abstract_interface_tc(
                            HomeHandleHelper.id(), "HomeHandle");
            }
        return _type;
    }

    /**
     * Trusts the caller about the type and skips the remote _is_a check.
     */
    public static HomeHandle unchecked_narrow(
            org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            HomeHandle that) {
        // Writing as an abstract interface needs a CORBA 2.3 stream, just as read does.
        if (!(out instanceof org.omg.CORBA_2_3.portable.OutputStream))
            throw new BAD_PARAM();
        ((org.omg.CORBA_2_3.portable.OutputStream) out)
                .write_abstract_interface(that);
    }

    public void write_Object(
            org.omg.CORBA.portable.OutputStream out,
            java.lang.Object that) {
        // This instance form is for generic marshalling. A null or non-HomeHandle argument gets
        // BAD_PARAM before anything is written.
        if (!(that instanceof HomeHandle))
            throw new BAD_PARAM();
        write(out, (HomeHandle) that);
    }
}
