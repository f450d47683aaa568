/*
 * Converts between plain CORBA object references and EJBAppClientService. bind gets a reference
 * through the broker's own ORB class. narrow either trusts or checks the reference's type and
 * wraps its delegate in a _EJBAppClientService_Stub. read, write, insert and extract move
 * references through CORBA streams and Any values. type() lazily builds and caches one interface
 * TypeCode keyed by id(), which insert and the holder share.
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

public final class EJBAppClientServiceHelper {
    private static TypeCode _type;
    /**
     * Calls the no-argument ORB.init() each time it is needed, and type() uses it only to create
     * the TypeCode.
     */
    private static ORB _orb() { return ORB.init(); }
    private static boolean _initializing = false;

    public EJBAppClientServiceHelper() {
    }

    public static EJBAppClientService bind(ORB orb) {
        return bind(orb, null, null, null);
    }

    public static EJBAppClientService bind(ORB orb, String name) {
        return bind(orb, name, null, null);
    }

    /**
     * Only the broker's ORB subclass offers bind by repository ID, name and host, so any other ORB
     * is rejected with BAD_PARAM before binding; the result is narrowed unchecked because the
     * lookup already used this interface's ID.
     */
    public static EJBAppClientService bind(ORB orb, String name, String host, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();

        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options);

        return narrow(obj, true);
    }

    public static EJBAppClientService bind(ORB orb, String name, byte[] key) {
        return bind(orb, name, key, null, null);
    }

    /**
     * Binds by name and raw object key instead of repository ID, yet still narrows without an
     * _is_a check.
     */
    public static EJBAppClientService bind(ORB orb, String name, byte[] key, String host, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();

        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, options);

        return narrow(obj, true);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so read and type need
     * no checked-exception handling.
     */
    static Class classForName(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Uses the checked narrow, so an Any holding a reference of another type fails with BAD_PARAM.
     */
    public static EJBAppClientService extract(Any any) {
        return narrow(any.extract_Object());
    }

    public String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    public static String id() {
        return "RMI:com.elbelio.software.ejb.server.deployment.EJBAppClientService:0000000000000000";
    }

    /**
     * The cast means a val that is not also a CORBA object fails with ClassCastException before
     * insertion.
     */
    public static void insert(Any any, EJBAppClientService val) {
        any.insert_Object((org.omg.CORBA.Object)val, type());
    }

    public static EJBAppClientService narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    /**
     * Checks run in order: null passes through as null, an object already implementing the
     * interface is returned as is, otherwise a stub is built when the caller vouches for the type
     * or the object answers _is_a(id()); anything else gets BAD_PARAM.
     */
    private static EJBAppClientService narrow(org.omg.CORBA.Object obj, boolean objIsAlreadyNarrowed) {
        if (obj == null)
            return null;

        if (obj instanceof EJBAppClientService)
            return (EJBAppClientService)obj;

        if (objIsAlreadyNarrowed == true || obj._is_a(id())) {
            ObjectImpl objImpl = (ObjectImpl)obj;

            // The stub takes over the original reference's delegate, so it reaches the same remote
            // object.
            _EJBAppClientService_Stub stub = new _EJBAppClientService_Stub();

            stub._set_delegate(objImpl._get_delegate());

            return stub;
        } else
            throw new BAD_PARAM();
    }

    /**
     * Filled on first use by read and then reused, saving a Class.forName lookup on later reads.
     */
    static Class ejbAppClientServiceClass;

    public static EJBAppClientService read(InputStream in) {
        // Narrows unchecked because read_Object was already given the expected interface class.
        return narrow(in.read_Object((ejbAppClientServiceClass != null) ? ejbAppClientServiceClass : (ejbAppClientServiceClass = classForName("com.elbelio.software.ejb.server.deployment.EJBAppClientService"))), true);
  }

    public Object read_Object(InputStream _in) {
        return read(_in);
    }

    static Class typeCodeClass;

    public static TypeCode type() {
        if (_type == null) {
            // Double-checked lazy init, locked on the TypeCode class object so concurrent first
            // callers create the type code only once.
            synchronized ((typeCodeClass != null) ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "EJBAppClientService");
            }
        }
        return _type;
    }

    public static EJBAppClientService unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    public static void write(OutputStream out, EJBAppClientService val) {
        out.write_Object((org.omg.CORBA.Object)val);
    }

    /**
     * Also rejects null with BAD_PARAM, since instanceof is false for null.
     */
    public void write_Object(OutputStream _out, Object value) {
        if (!(value instanceof EJBAppClientService))
            throw new BAD_PARAM();

        write(_out, (EJBAppClientService)value);
    }
} // class EJBAppClientServiceHelper
