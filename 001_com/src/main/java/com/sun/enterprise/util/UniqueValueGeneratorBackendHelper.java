/*
 * Converts between CORBA object references and the UniqueValueGeneratorBackend interface. The bind
 * methods get a reference from one specific ORB subclass. narrow either returns a reference that
 * already implements the interface or wraps its delegate in a new stub. read, write, insert and
 * extract move references through CORBA streams and Any values. The interface TypeCode is built
 * lazily from id() and kept in a static field that type(), insert and the holder all share.
 */
package com.sun.enterprise.util;

import org.omg.CORBA.BAD_PARAM;

public final class UniqueValueGeneratorBackendHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;

    /**
     * Uses the argument-free ORB.init() so that type() can build the TypeCode without a
     * caller-supplied ORB.
     */
    private static org.omg.CORBA.ORB _orb() {
        org.omg.CORBA.ORB res = org.omg.CORBA.ORB.init();
        return res;
    }

    public static com.sun.enterprise.util.UniqueValueGeneratorBackend bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static com.sun.enterprise.util.UniqueValueGeneratorBackend bind(org.omg.CORBA.ORB orb, java.lang.String name) {
        return bind(orb, name, null, null);
    }

    /**
     * Only an ORB of that subclass can bind here; any other ORB, and null (instanceof is false),
     * gets BAD_PARAM. The result is narrowed unchecked, so no remote _is_a call is made.
     */
    public static com.sun.enterprise.util.UniqueValueGeneratorBackend bind(org.omg.CORBA.ORB o, java.lang.String s, java.lang.String h, com.mivotro.vbroker.CORBA.BindOptions o2) {
        if (!(o instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)o).bind(id(), s, h, o2);
        return narrow(obj, true);
    }

    public static com.sun.enterprise.util.UniqueValueGeneratorBackend bind(org.omg.CORBA.ORB orb, java.lang.String name, byte[] as) {
        return bind(orb, name, as, null, null);
    }

    /**
     * Unlike the four-argument bind, this passes the name and byte array to the ORB's bind without
     * id(). The result is still narrowed unchecked.
     */
    public static com.sun.enterprise.util.UniqueValueGeneratorBackend bind(org.omg.CORBA.ORB o, java.lang.String s, byte[] as, java.lang.String h, com.mivotro.vbroker.CORBA.BindOptions o2) {
        if (!(o instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)o).bind(s, as, h, o2);
        return narrow(obj, true);
    }

    /**
     * Rethrows the checked ClassNotFoundException as an unchecked NoClassDefFoundError with the
     * same message, so the lazy class lookups in read and type() need no throws clause.
     */
    static Class classForName(String s) {
        Class cls = null;
        Error bw;
        try {
            cls = Class.forName(s);
        } catch (java.lang.ClassNotFoundException e) {
            bw = new java.lang.NoClassDefFoundError(e.getMessage());
            throw bw;
        }
        return cls;
    }

    /**
     * Uses the checked narrow, so an extracted object whose _is_a rejects id() raises BAD_PARAM.
     */
    public static com.sun.enterprise.util.UniqueValueGeneratorBackend extract(org.omg.CORBA.Any any) {
        org.omg.CORBA.Object obj = any.extract_Object();
        return narrow(obj);
    }

    public java.lang.String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    public static java.lang.String id() {
        return "RMI:com.sun.enterprise.util.UniqueValueGeneratorBackend:0000000000000000";
    }

    public static void insert(org.omg.CORBA.Any a, com.sun.enterprise.util.UniqueValueGeneratorBackend that) {
        org.omg.CORBA.TypeCode type = type();
        a.insert_Object((org.omg.CORBA.Object)that, type);
    }

    public static com.sun.enterprise.util.UniqueValueGeneratorBackend narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    /**
     * The order of the checks matters. A null reference returns null, and an object that already
     * implements the interface comes back as the same instance. Otherwise, in checked mode, the
     * remote _is_a must accept id(). The reference is then cast to ObjectImpl and its delegate is
     * moved into a fresh stub, so calls on the stub go through the same ORB connection.
     */
    private static com.sun.enterprise.util.UniqueValueGeneratorBackend narrow(org.omg.CORBA.Object obj, boolean unchecked) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof com.sun.enterprise.util.UniqueValueGeneratorBackend) {
            return (com.sun.enterprise.util.UniqueValueGeneratorBackend)obj;
        }
        if (!unchecked && !obj._is_a(id())) {
            throw new BAD_PARAM();
        }
        org.omg.CORBA.portable.ObjectImpl objImpl = (org.omg.CORBA.portable.ObjectImpl)obj;
        _UniqueValueGeneratorBackend_Stub stub = new _UniqueValueGeneratorBackend_Stub();
        stub._set_delegate(objImpl._get_delegate());
        return (com.sun.enterprise.util.UniqueValueGeneratorBackend)stub;
    }

    static Class uniqueValueGeneratorBackendClass = null;

    public static com.sun.enterprise.util.UniqueValueGeneratorBackend read(org.omg.CORBA.portable.InputStream stream) {
        // Looks up the interface class on the first read and caches it in the static field; later
        // reads reuse that class.
        org.omg.CORBA.Object obj = stream.read_Object((uniqueValueGeneratorBackendClass != null ? uniqueValueGeneratorBackendClass : (uniqueValueGeneratorBackendClass = classForName("com.sun.enterprise.util.UniqueValueGeneratorBackend"))));
        return narrow(obj, true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream __stream) {
        return read(__stream);
    }

    static Class typeCodeClass = null;

    /**
     * The first caller builds the TypeCode while holding a lock on the TypeCode Class object;
     * later callers find _type set and skip the lock.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = com.sun.enterprise.util.UniqueValueGeneratorBackendHelper.classForName("org.omg.CORBA.TypeCode"))) {
            if (_type == null) {
                org.omg.CORBA.ORB orb = _orb();
                _type = orb.create_interface_tc(id(), "UniqueValueGeneratorBackend");
            }
        }}
        return _type;
    }

    public static com.sun.enterprise.util.UniqueValueGeneratorBackend unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream stream, com.sun.enterprise.util.UniqueValueGeneratorBackend that) {
        stream.write_Object((org.omg.CORBA.Object)that);
    }

    /**
     * Anything that does not implement the interface, null included, gets BAD_PARAM before
     * anything is written to the stream.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream __stream, java.lang.Object obj) {
        if (!(obj instanceof com.sun.enterprise.util.UniqueValueGeneratorBackend)) {
            throw new BAD_PARAM();
        }
        write(__stream, (com.sun.enterprise.util.UniqueValueGeneratorBackend)obj);
    }
}
