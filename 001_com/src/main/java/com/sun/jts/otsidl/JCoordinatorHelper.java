/*
 * Turns generic CORBA references into JCoordinator references and marshals them. Each public entry
 * point ends in the private narrow. It keeps a reference that is already a JCoordinator, and
 * otherwise wraps the reference's delegate in a fresh _JCoordinatorStub. The interface TypeCode is
 * created on the first type() call and reused by insert and JCoordinatorHolder.
 */
package com.sun.jts.otsidl;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public final class JCoordinatorHelper {
    /**
     * Passes false, so a reference that is not already a JCoordinator is checked remotely with
     * _is_a(id()).
     */
    public static JCoordinator narrow(org.omg.CORBA.Object obj) {
	return (narrow(obj, false));
    }

    public static JCoordinator unchecked_narrow(org.omg.CORBA.Object obj) {
	return (narrow(obj, true));
    }

    private static JCoordinator narrow(org.omg.CORBA.Object obj, boolean is_a) {
	if (obj == null)
	    return null;
	if (obj instanceof JCoordinator)
	    return (JCoordinator)obj;
	// Example: a reference whose _is_a answers no throws BAD_PARAM from narrow, but
	// unchecked_narrow still wraps it.
	if (!is_a && !obj._is_a(id()))
	    throw new BAD_PARAM();

	// The stub shares this delegate, so its calls go to the same target as obj. An argument that
	// is not an ObjectImpl throws ClassCastException here.
	ObjectImpl o = (ObjectImpl)obj;
	org.omg.CORBA.portable.Delegate del = o._get_delegate();
	// make one of our stubs and set its delegate
	_JCoordinatorStub stub = new _JCoordinatorStub();
	stub._set_delegate(del);
	return stub;
    }

    public static JCoordinator bind(ORB o) {
	return (bind(o, null, null, null));
    }

    public static JCoordinator bind(ORB o, String name) {
	return (bind(o, name, null, null));
    }

    public static JCoordinator bind(ORB o, String name, String host, BindOptions options) {
	// bind exists only on the extended ORB type; other ORBs get BAD_PARAM. Results are narrowed
	// without the _is_a query.
	if (!(o instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new BAD_PARAM();
	return (narrow(((com.mivotro.vbroker.CORBA.ORB)o).bind(id(), name, host, options), true));
    }

    public static JCoordinator bind(ORB o, String iorid, byte[] key) {
	return (bind(o, iorid, key, null, null));
    }

    public static JCoordinator bind(ORB o, String iorid, byte[] key, String host, BindOptions options) {
	if (!(o instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new BAD_PARAM();
	return (narrow(((com.mivotro.vbroker.CORBA.ORB)o).bind(iorid, key, host, options), true));
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, Object value) {
        // Null fails the instanceof test, so it raises BAD_PARAM here.
        if (!(value instanceof JCoordinator))
            throw new BAD_PARAM();
        write(out, (JCoordinator) value);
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

    public static JCoordinator read(org.omg.CORBA.portable.InputStream in) {
	org.omg.CORBA.Object obj = in.read_Object(_JCoordinatorStub.class);
	return (narrow(obj, true));
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, JCoordinator val) {
	// A null reference passes and is written as nil; a non-null value that is not an ObjectImpl is
	// refused.
	if (val != null && !(val instanceof ObjectImpl))
	    throw new BAD_PARAM();
	out.write_Object(val);
    }

    public static void insert(org.omg.CORBA.Any a, JCoordinator val) {
	a.insert_Object(val, type());
    }

    public static JCoordinator extract(org.omg.CORBA.Any a) {
	// Uses the checked narrow, so a wrongly typed reference in the Any gives BAD_PARAM.
	return (narrow(a.extract_Object()));
    }

    public static org.omg.CORBA.TypeCode type(){
    if (_type == null) {
    // The second null test inside the lock stops two threads that race on first use from both
    // creating the TypeCode.
    synchronized(org.omg.CORBA.TypeCode.class){
    if (_type == null) {
    _type = _orb().create_interface_tc(id(), "JCoordinator");
	}
	}
	}
	return (_type);
    }

    public static String id() {
	return ("IDL:otsidl/JCoordinator:1.0");
    }

    private static boolean _initializing;
    private static org.omg.CORBA.TypeCode _type;
}
