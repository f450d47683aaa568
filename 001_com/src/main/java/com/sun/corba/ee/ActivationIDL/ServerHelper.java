/*
 * Turns generic CORBA object references into typed Server references, and moves those references
 * through streams and Any values. narrow can ask the object whether it supports the Server
 * repository id, then wraps the reference's delegate in a new _ServerStub. bind asks the vendor
 * ORB to locate an object and narrows the result without that check. read, write, insert and
 * extract build on narrow and on a lazily cached interface TypeCode.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerHelper {

    public static Server narrow(org.omg.CORBA.Object value) {
	return narrow(value, false);
    }

    public static Server unchecked_narrow(org.omg.CORBA.Object value) {
	return narrow(value, true);
    }

    /**
     * A null reference gives null, and an existing Server is returned unchanged. When is_a is
     * false, a failed _is_a(id()) test throws BAD_PARAM. When is_a is true, that test is skipped
     * and a stub is built anyway, so callers of the unchecked path must already know the type.
     */
    private static Server narrow(org.omg.CORBA.Object value, boolean is_a) {
        if (value == null)
            return null;
	else if (value instanceof Server)
		return (Server)value;
	else if (!is_a && !value._is_a(id()))
	    throw new org.omg.CORBA.BAD_PARAM();
        else {
            // The new stub shares the original reference's delegate, so both reach the same remote
            // object.
            org.omg.CORBA.portable.Delegate delegate = 
		((org.omg.CORBA.portable.ObjectImpl)value)._get_delegate();
            _ServerStub stub = new _ServerStub();
    	    stub._set_delegate(delegate);
    	    return stub;
    	}
    }

    public static Server bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static Server bind(org.omg.CORBA.ORB orb, String name) {
        return bind(orb, name, null, null);
    }

    public static Server bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options) {
	// bind exists only on the vendor ORB subclass, so any other ORB is rejected with BAD_PARAM.
	if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new org.omg.CORBA.BAD_PARAM();

	org.omg.CORBA.Object value =
            ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options);
	// The lookup already used the Server repository id, so the result is narrowed without the
	// _is_a test.
	return narrow(value, true);
    }

    public static Server bind(org.omg.CORBA.ORB orb, String repId, byte[] objId) {
        return bind(orb, repId, objId, null, null);
    }

    public static Server bind(org.omg.CORBA.ORB orb, String repId, byte[] objId, String host, com.mivotro.vbroker.CORBA.BindOptions options) {
	if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new org.omg.CORBA.BAD_PARAM();

	// Here the lookup uses the caller's repId and object id bytes instead of id(). The result is
	// still narrowed without the _is_a test.
	org.omg.CORBA.Object value =
            ((com.mivotro.vbroker.CORBA.ORB)orb).bind(repId, objId, host, options);
	return narrow(value, true);
    }


    /**
     * Instance forms of the static read, write, id and type.
     */
    public Object read_Object(org.omg.CORBA.portable.InputStream istream) {
        return read(istream);
    }
    public void write_Object(org.omg.CORBA.portable.OutputStream ostream, Object value) {
        // A non-Server value is refused with BAD_PARAM before anything is written.
        if (!(value instanceof Server))
            throw new org.omg.CORBA.BAD_PARAM();
        write(ostream, (Server)value);
    }
    public String get_id() {
        return id();
    }
    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }



    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static Server read(org.omg.CORBA.portable.InputStream istream) {
        // _ServerStub is named as the stub class for the incoming reference. The unchecked narrow
        // then returns it as a Server, or null for a nil reference.
        return (Server)
	    narrow(istream.read_Object(_ServerStub.class), true);
    }
    public static void write(org.omg.CORBA.portable.OutputStream ostream, Server value) {
	// null passes through to write_Object. A non-null value must be an ObjectImpl, or BAD_PARAM is
	// thrown before the stream is touched.
	if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
            throw new org.omg.CORBA.BAD_PARAM();
	}
        ostream.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any any, Server val) {
        any.insert_Object(val, type());
    }


    public static Server extract(org.omg.CORBA.Any any) {
	// Uses the checked narrow, so an Any holding a reference that fails the _is_a test throws
	// BAD_PARAM.
	return narrow(any.extract_Object());
    }


    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    /**
     * Created on first call and cached. The inner null check under the TypeCode class lock keeps
     * racing threads from each creating one.
     */
    public static org.omg.CORBA.TypeCode type() {
        if ( _type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                    _type = _orb().create_interface_tc( id(), "Server" );
            }
        }
        return _type;
     }


    public static String id() {
        return "IDL:ActivationIDL/Server:1.0";
    }
}
