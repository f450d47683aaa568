/*
 * CORBA helper that turns object references into HttpWebService stubs and moves them through Any
 * values and streams. It uses the repository id from id() and a lazily built interface TypeCode.
 * Every path that yields a stub goes through the private narrow, which returns objects already of
 * the right type and otherwise wraps the reference's delegate in a new _HttpWebService_Stub. bind
 * requires an ORB of the com.mivotro.vbroker type.
 */
package com.elbelio.software.ejb.http;

public final class HttpWebServiceHelper {

	private static org.omg.CORBA.ORB _orb() {
		// ORB.init() is called on each use; only type() calls this, to create the TypeCode.
		return org.omg.CORBA.ORB.init();
	}

	public static com.elbelio.software.ejb.http.HttpWebService bind(org.omg.CORBA.ORB orb) {
		return bind(orb, null, null, null);
	}

	public static com.elbelio.software.ejb.http.HttpWebService bind(org.omg.CORBA.ORB orb, String name) {
		return bind(orb, name, null, null);
	}

	public static com.elbelio.software.ejb.http.HttpWebService bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options) {
		// Any other ORB implementation is rejected with BAD_PARAM before binding, and the result
		// is narrowed without a remote type check.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new org.omg.CORBA.BAD_PARAM();
		return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name, host, options), true);
	}

	public static com.elbelio.software.ejb.http.HttpWebService bind(org.omg.CORBA.ORB orb, String name, byte[] obj_key) {
		return bind(orb, name, obj_key, null, null);
	}

	public static com.elbelio.software.ejb.http.HttpWebService bind(org.omg.CORBA.ORB orb, String name, byte[] obj_key, String host, com.mivotro.vbroker.CORBA.BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new org.omg.CORBA.BAD_PARAM();
		return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(name, obj_key, host, options), true);
	}

	public static com.elbelio.software.ejb.http.HttpWebService extract(org.omg.CORBA.Any any) {
		// Narrowed with the remote _is_a check, unlike bind and read.
		return narrow(any.extract_Object());
	}

	public String get_id() {
		return id();
	}

	public org.omg.CORBA.TypeCode get_type() {
		return type();
	}

	public static String id() {
		return "RMI:com.elbelio.software.ejb.http.HttpWebService:0000000000000000";
	}

	public static void insert(org.omg.CORBA.Any any, com.elbelio.software.ejb.http.HttpWebService value) {
		any.insert_Object((org.omg.CORBA.Object) value, type());
	}

	public static com.elbelio.software.ejb.http.HttpWebService narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, false);
	}

	/**
	 * is_a が true の場合は型の確認を行わずにスタブを生成します。
	 */
	private static com.elbelio.software.ejb.http.HttpWebService narrow(org.omg.CORBA.Object obj, boolean is_a) {
		if (obj == null)
			return null;
		// A local implementation is returned as is, without a stub.
		if (obj instanceof com.elbelio.software.ejb.http.HttpWebService)
			return (com.elbelio.software.ejb.http.HttpWebService) obj;

		// On the checked path, the remote object is asked whether it supports id(); a false answer
		// raises BAD_PARAM.
		if (!is_a && !obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();

		// The stub shares the reference's delegate, so calls on it reach the same remote object;
		// obj must be an ObjectImpl or this cast fails.
		org.omg.CORBA.portable.ObjectImpl oi = (org.omg.CORBA.portable.ObjectImpl) obj;
		_HttpWebService_Stub stub = new _HttpWebService_Stub();
		stub._set_delegate(oi._get_delegate());
		return (com.elbelio.software.ejb.http.HttpWebService) stub;
	}

	public static com.elbelio.software.ejb.http.HttpWebService read(org.omg.CORBA.portable.InputStream _is) {
		return narrow(_is.read_Object(com.elbelio.software.ejb.http.HttpWebService.class), true);
	}

	public Object read_Object(org.omg.CORBA.portable.InputStream _is) {
		return read(_is);
	}

	private static org.omg.CORBA.TypeCode _type;

	private static boolean _initializing;

	public static org.omg.CORBA.TypeCode type() {

		// Creation is double-checked under the TypeCode class lock, so concurrent first callers
		// build the TypeCode once and later calls skip the lock.
		if (_type == null)
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					_type = _orb().create_interface_tc(id(), "HttpWebService");

				}
			}
		return _type;
	}

	public static com.elbelio.software.ejb.http.HttpWebService unchecked_narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, true);
	}

	public static void write(org.omg.CORBA.portable.OutputStream _os, com.elbelio.software.ejb.http.HttpWebService value) {
		// value must also be an org.omg.CORBA.Object, or the cast throws ClassCastException.
		_os.write_Object((org.omg.CORBA.Object) value);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream _os, Object value) {
		if (!(value instanceof com.elbelio.software.ejb.http.HttpWebService))
			throw new org.omg.CORBA.BAD_PARAM();
		write(_os, (com.elbelio.software.ejb.http.HttpWebService) value);

	}
}
