/*
 * Turns generic CORBA references into JControl references and marshals them. bind, read, extract
 * and both public narrow methods all funnel into the private narrow. That method hands back an
 * existing JControl directly, or else builds a _JControlStub that shares the reference's delegate.
 * type() lazily creates the interface TypeCode that insert and the holder use.
 */
package com.sun.jts.otsidl;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public final class JControlHelper {
    /**
     * Checked form: a reference that is not already a JControl is asked _is_a(id()), and a no
     * answer gives BAD_PARAM.
     */
    public static JControl narrow(org.omg.CORBA.Object obj) {
	return (narrow(obj, false));
    }

    public static JControl unchecked_narrow(org.omg.CORBA.Object obj) {
	return (narrow(obj, true));
    }

    private static JControl narrow(org.omg.CORBA.Object obj, boolean is_a) {
	if (obj == null)
	    return null;
	if (obj instanceof JControl)
	    return (JControl)obj;
	// When is_a is true this test is bypassed, so unchecked_narrow, read and bind never query the
	// remote object.
	if (!is_a && !obj._is_a(id()))
	    throw new BAD_PARAM();

	// Reusing the delegate lets the stub and obj reach the same target. A non-ObjectImpl argument
	// would throw ClassCastException at this cast.
	ObjectImpl o = (ObjectImpl)obj;
	org.omg.CORBA.portable.Delegate del = o._get_delegate();
	// make one of our stubs and set its delegate
	_JControlStub stub = new _JControlStub();
	stub._set_delegate(del);
	return stub;
    }

    public static JControl bind(ORB o) {
	return (bind(o, null, null, null));
    }

    public static JControl bind(ORB o, String name) {
	return (bind(o, name, null, null));
    }

    public static JControl bind(ORB o, String name, String host, BindOptions options) {
	// Any ORB that is not the extended type cannot bind and gets BAD_PARAM.
	if (!(o instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new BAD_PARAM();
	return (narrow(((com.mivotro.vbroker.CORBA.ORB)o).bind(id(), name, host, options), true));
    }

    public static JControl bind(ORB o, String iorid, byte[] key) {
	return (bind(o, iorid, key, null, null));
    }

    public static JControl bind(ORB o, String iorid, byte[] key, String host, BindOptions options) {
	if (!(o instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new BAD_PARAM();
	return (narrow(((com.mivotro.vbroker.CORBA.ORB)o).bind(iorid, key, host, options), true));
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, Object value) {
        // write_Object rejects null with BAD_PARAM, unlike the static write below.
        if (!(value instanceof JControl))
            throw new BAD_PARAM();
        write(out, (JControl) value);
    }

    public String get_id() {
	return (id());
    }

    public org.omg.CORBA.TypeCode get_type() {
	return (type());
    }

    private static ORB _orb() {
	return (ORB.init());
    }

    public static JControl read(org.omg.CORBA.portable.InputStream in) {
	org.omg.CORBA.Object obj = in.read_Object(_JControlStub.class);
	return (narrow(obj, true));
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, JControl val) {
	// Null is allowed through as a nil reference; other values must be ObjectImpl instances.
	if (val != null && !(val instanceof ObjectImpl))
	    throw new BAD_PARAM();
	out.write_Object(val);
    }

    public static void insert(org.omg.CORBA.Any a, JControl val) {
	a.insert_Object(val, type());
    }

    public static JControl extract(org.omg.CORBA.Any a) {
	return (narrow(a.extract_Object()));
    }

    public static org.omg.CORBA.TypeCode type(){
    if (_type == null) {
    // Locks on the shared TypeCode class, so every helper's first type() call serializes on the
    // same monitor.
    synchronized(org.omg.CORBA.TypeCode.class){
    if (_type == null) {
    _type = _orb().create_interface_tc(id(), "JControl");
	}
	}
	}
	return (_type);
    }

    public static String id() {
	return ("IDL:otsidl/JControl:1.0");
    }

    private static boolean _initializing;
    private static org.omg.CORBA.TypeCode _type;
}
