/*
 * Turns generic CORBA object references into CoordinatorResource references and marshals them.
 * Every typed result from narrow, unchecked_narrow, bind, read and extract comes from the private
 * narrow. That method returns the object as is if it already has the type, and otherwise wraps its
 * delegate in a new _CoordinatorResourceStub. write, insert and the holder class use id() and the
 * TypeCode that type() builds once and shares.
 */
package com.sun.jts.otsidl;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public final class CoordinatorResourceHelper {
    public static CoordinatorResource narrow(org.omg.CORBA.Object obj) {
	return (narrow(obj, false));
    }

    /**
     * Passes true, so the remote _is_a query is skipped and a reference of any interface still
     * comes back wrapped in a stub.
     */
    public static CoordinatorResource unchecked_narrow(org.omg.CORBA.Object obj) {
	return (narrow(obj, true));
    }

    private static CoordinatorResource narrow(org.omg.CORBA.Object obj, boolean is_a) {
	if (obj == null)
	    return null;
	if (obj instanceof CoordinatorResource)
	    return (CoordinatorResource)obj;
	// A true is_a means the caller wants no type query. With false, a reference whose _is_a(id())
	// answers no is refused before any stub is made.
	if (!is_a && !obj._is_a(id()))
	    throw new BAD_PARAM();

	// The new stub is handed the same delegate, so calls on it reach whatever obj referred to. An
	// argument that is not an ObjectImpl fails this cast with ClassCastException.
	ObjectImpl o = (ObjectImpl)obj;
	org.omg.CORBA.portable.Delegate del = o._get_delegate();
	// make one of our stubs and set its delegate
	_CoordinatorResourceStub stub = new _CoordinatorResourceStub();
	stub._set_delegate(del);
	return stub;
    }

    public static CoordinatorResource bind(ORB o) {
	return (bind(o, null, null, null));
    }

    public static CoordinatorResource bind(ORB o, String name) {
	return (bind(o, name, null, null));
    }

    public static CoordinatorResource bind(ORB o, String name, String host, BindOptions options) {
	// Only the extended ORB type has this bind; any other ORB is refused with BAD_PARAM. The bound
	// object is narrowed without the _is_a query.
	if (!(o instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new BAD_PARAM();
	return (narrow(((com.mivotro.vbroker.CORBA.ORB)o).bind(id(), name, host, options), true));
    }

    public static CoordinatorResource bind(ORB o, String iorid, byte[] key) {
	return (bind(o, iorid, key, null, null));
    }

    public static CoordinatorResource bind(ORB o, String iorid, byte[] key, String host, BindOptions options) {
	if (!(o instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new BAD_PARAM();
	return (narrow(((com.mivotro.vbroker.CORBA.ORB)o).bind(iorid, key, host, options), true));
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, Object value) {
        // A null value fails instanceof, so here null raises BAD_PARAM even though the static
        // write accepts null.
        if (!(value instanceof CoordinatorResource))
            throw new BAD_PARAM();
        write(out, (CoordinatorResource) value);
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

    public static CoordinatorResource read(org.omg.CORBA.portable.InputStream in) {
	org.omg.CORBA.Object obj = in.read_Object(_CoordinatorResourceStub.class);
	return (narrow(obj, true));
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, CoordinatorResource val) {
	// Null passes and is written as a nil reference; a non-null value must be an ObjectImpl or
	// BAD_PARAM is thrown.
	if (val != null && !(val instanceof ObjectImpl))
	    throw new BAD_PARAM();
	out.write_Object(val);
    }

    public static void insert(org.omg.CORBA.Any a, CoordinatorResource val) {
	a.insert_Object(val, type());
    }

    public static CoordinatorResource extract(org.omg.CORBA.Any a) {
	return (narrow(a.extract_Object()));
    }

    public static org.omg.CORBA.TypeCode type(){
    // The TypeCode is built once on first use. The check is repeated inside the lock, so two
    // threads that arrive together still create it only once.
    if (_type == null) {
    synchronized(org.omg.CORBA.TypeCode.class){
    if (_type == null) {
    _type = _orb().create_interface_tc(id(), "CoordinatorResource");
	}
	}
	}
	return (_type);
    }

    public static String id() {
	return ("IDL:otsidl/CoordinatorResource:1.0");
    }

    private static boolean _initializing;
    private static org.omg.CORBA.TypeCode _type;
}
