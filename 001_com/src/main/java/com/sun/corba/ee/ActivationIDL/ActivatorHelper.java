/*
 * Converts Activator references between generic CORBA objects, streams and Any values, and binds
 * to them through a vendor ORB. The private narrow is the single point that builds an
 * _ActivatorStub. Its is_a flag decides whether the remote object is asked to confirm its type.
 * read, bind and unchecked_narrow skip that check, and narrow and extract perform it. The TypeCode
 * is created once and cached in a static field.
 */
package com.sun.corba.ee.ActivationIDL;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public final class ActivatorHelper {
    private static TypeCode _type = null;
    private static boolean _initializing = false;

    public ActivatorHelper() {
    }

    public static Activator narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static Activator unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * A null reference stays null, and a local Activator is returned unchanged. Otherwise a new
     * stub shares the reference's delegate, so it talks to the same remote object.
     */
    private static Activator narrow(org.omg.CORBA.Object obj, boolean is_a) {
        if (obj == null)
            return null;
        if (obj instanceof Activator)
            return (Activator)obj;
        if (!is_a)
            if (!obj._is_a(id()))
                throw new BAD_PARAM();
        org.omg.CORBA.portable.ObjectImpl that = (org.omg.CORBA.portable.ObjectImpl)obj;
        _ActivatorStub result = new _ActivatorStub();
        result._set_delegate(that._get_delegate());
        return result;
    }

    public static Activator bind(ORB orb) {
	return bind(orb, null, null, null);
	}

    public static Activator bind(ORB orb, String hostname ) {
	return bind(orb, hostname, null, null);
	}

    /**
     * Only the vendor ORB subclass can bind, so a plain ORB gets BAD_PARAM. The result was found
     * by this repository id and is narrowed without a remote check.
     */
    public static Activator bind(ORB orb, String hostname, String addr, BindOptions options) {
    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
        throw new BAD_PARAM();
    org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), hostname, addr, options);
    return narrow(obj, true);
    }

    public static Activator bind(ORB orb, String name, byte[] objKey) {
	return bind(orb, name, objKey, null, null);
	}

    public static Activator bind(ORB orb, String name, byte[] objKey, String hostname, BindOptions options) {
	if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new org.omg.CORBA.BAD_PARAM();
	org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, objKey, hostname, options);
	return narrow(obj, true);
	}

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object that) {
        if (!(that instanceof Activator))
            throw new BAD_PARAM();
        write(out, (Activator)that);
    }

    public String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static Activator read(org.omg.CORBA.portable.InputStream in) {
        // Passes the stub class as a hint so the stream can build the proxy type, then narrows
        // without asking the remote object.
        return narrow(in.read_Object(_ActivatorStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Activator that) {
        // Accepts null or an ObjectImpl reference. A local implementation that is not an
        // ObjectImpl gets BAD_PARAM, because write_Object needs a real reference.
        if(that != null && !(that instanceof ObjectImpl))
            throw new BAD_PARAM();
        out.write_Object(that);
    }

    public static void insert(Any a, Activator that) {
        a.insert_Object(that, type());
    }

    public static Activator extract(Any a) {
        // Uses the checked narrow, so extracting costs a remote _is_a call unless the value is
        // already an Activator.
        return narrow(a.extract_Object());
    }

    public static TypeCode type() {
        if (_type == null) {
            // Locks on the TypeCode class, and the inner null test stops two waiting threads from
            // each creating one.
            synchronized(TypeCode.class) {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "Activator");
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:ActivationIDL/Activator:1.0";
    }
}
