/*
 * Converts between generic CORBA object references and WrapperInterface, and moves such references
 * through CORBA streams and Any values. References come either from bind, through an ORB subclass
 * that supports it, or from narrow, which wraps an existing reference in a _WrapperInterface_Stub
 * sharing its delegate. All typing rests on the fixed repository id from id(). narrow checks
 * against it, and type() uses it to build a TypeCode that is cached in a static field.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers;

public final class WrapperInterfaceHelper {

    // Cached typecode
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;

    /**
     * No-argument ORB.init() returns the singleton ORB; only type() uses it, to create the
     * TypeCode.
     */
    private static org.omg.CORBA.ORB _orb() {
        // Use the standard ORB instance
        return org.omg.CORBA.ORB.init();
    }

    public static WrapperInterface bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static WrapperInterface bind(org.omg.CORBA.ORB orb, String name) {
        return bind(orb, name, null, null);
    }

    public static WrapperInterface bind(
        org.omg.CORBA.ORB orb, String name, String host,
        com.mivotro.vbroker.CORBA.BindOptions opts) {

        WrapperInterface result = null;

        // Only the ORB subclass that offers bind can be used; any other ORB gets BAD_PARAM.
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
            com.mivotro.vbroker.CORBA.ORB vorb = (com.mivotro.vbroker.CORBA.ORB) orb;
            // The is_a check is skipped because the bind was already asked for id().
            result = WrapperInterfaceHelper.narrow(vorb.bind(id(), name, host, opts), true);
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
        return result;
    }

    public static WrapperInterface bind(org.omg.CORBA.ORB orb, String name, byte[] key) {
        return bind(orb, name, key, null, null);
    }

    public static WrapperInterface bind(
        org.omg.CORBA.ORB orb, String name, byte[] key, String host,
        com.mivotro.vbroker.CORBA.BindOptions opts) {

        WrapperInterface result = null;

        if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
            com.mivotro.vbroker.CORBA.ORB vorb = (com.mivotro.vbroker.CORBA.ORB) orb;
            result = WrapperInterfaceHelper.narrow(vorb.bind(name, key, host, opts), true);
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
        return result;
    }
        
        /**
         * A missing class becomes an unchecked NoClassDefFoundError, so read and type need no
         * checked-exception handling.
         */
        static Class loadClass(String clazz) {
            try {
             return Class.forName(clazz);
           } catch(ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());   
            }
        }

    public static WrapperInterface extract(final org.omg.CORBA.Any a) {
        return WrapperInterfaceHelper.narrow(a.extract_Object());
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    public static String id() {
        return "RMI:com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface:0000000000000000";
    }

    public static void insert(final org.omg.CORBA.Any a, final WrapperInterface that) {
        a.insert_Object((org.omg.CORBA.Object) that, type());
    }

    public static WrapperInterface narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    /**
     * Null passes through, and an object that already implements WrapperInterface is returned as
     * it is. Otherwise, unless is_a is set, the object is asked whether it supports id(), and
     * BAD_PARAM is thrown if it does not. The reference is then wrapped in a new stub that takes
     * over its delegate.
     */
    private static WrapperInterface narrow(final org.omg.CORBA.Object obj, final boolean is_a) {
        if (obj == null)
            return null;
        if (obj instanceof WrapperInterface)
            return (WrapperInterface) obj;
        if (!is_a && !obj._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA.portable.ObjectImpl objimpl = (org.omg.CORBA.portable.ObjectImpl) obj;
        final _WrapperInterface_Stub stub = new _WrapperInterface_Stub();
        stub._set_delegate(objimpl._get_delegate());
        return stub;
    }

    static Class wrapperInterfaceClass;
        
    public static WrapperInterface read(final org.omg.CORBA.portable.InputStream _in) {
        // The interface class is loaded on first use and cached; the result is narrowed without
        // the is_a check.
        return narrow(_in.read_Object(
            wrapperInterfaceClass != null ? wrapperInterfaceClass
            : (wrapperInterfaceClass = loadClass("com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface"))), true);
    }

    public Object read_Object (final org.omg.CORBA.portable.InputStream _in) {
        return read(_in);
    }

    static Class typeCodeClass;
    
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null)
            // Lock on the TypeCode class while creating the typecode
            synchronized (typeCodeClass != null ? typeCodeClass
                : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))) {
            if (_type == null)
                _type = _orb().create_interface_tc(id(), "WrapperInterface");
        }
        return _type;
    }

    public static WrapperInterface unchecked_narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    public static void write(final org.omg.CORBA.portable.OutputStream _out, final WrapperInterface that) {
        _out.write_Object((org.omg.CORBA.Object) that);
    }

    public void write_Object (final org.omg.CORBA.portable.OutputStream _out, final java.lang.Object that) {
        // Anything that is not a WrapperInterface is rejected with BAD_PARAM before the cast.
        if (!(that instanceof WrapperInterface))
            throw new org.omg.CORBA.BAD_PARAM();
        write(_out, (WrapperInterface) that);
    }

}
