/*
 * Converts between the EJBAppRuntime interface and its CORBA forms: it packs references into Any
 * values and streams, reads them back, and narrows generic object references into typed
 * _EJBAppRuntime_Stub proxies that share the original reference's delegate. The TypeCode is built
 * once, on first use, from the repository id. The bind overloads look references up through the
 * vbroker ORB, which is the only ORB type they accept.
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

public final class EJBAppRuntimeHelper {
	private static org.omg.CORBA.TypeCode _type = null;
	private static boolean _initializing = false;
	/**
	 * Both Class fields are loaded on first use by the inline null checks in type() and read().
	 */
	static Class ejbAppRuntimeClass;
	static Class typeCodeClass;

	public String get_id() {
		return id();
	}

	public TypeCode get_type() {
		return type();
	}

	public static void insert(Any any, EJBAppRuntime value) {
		any.insert_Object((org.omg.CORBA.Object) value, type());
	}

	public static EJBAppRuntime extract(Any any) {
		return narrow(any.extract_Object());
	}

	/**
	 * Double-checked creation: the outer test skips locking once the TypeCode exists, and the
	 * inner test stops a thread that waited on the lock from building it a second time. The lock
	 * object is the TypeCode Class, which is loaded first if needed.
	 */
	public static TypeCode type() {
		if (_type == null) {
			synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
				if (_type == null)
					_type = _orb().create_interface_tc(id(), "EJBAppRuntime");
			}
		}
		return _type;
	}

	public static String id() {
		return "RMI:com.elbelio.software.ejb.server.deployment.EJBAppRuntime:0000000000000000";
	}

	/**
	 * Reads a reference typed as EJBAppRuntime and narrows it without the remote _is_a check.
	 */
	public static EJBAppRuntime read(InputStream istream) {
		return narrow(istream.read_Object(ejbAppRuntimeClass != null ? ejbAppRuntimeClass
				: (ejbAppRuntimeClass = classForName("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))), true);
	}

	public static void write(OutputStream ostream, EJBAppRuntime value) {
		ostream.write_Object((org.omg.CORBA.Object) value);
	}

	public Object read_Object(InputStream istream) {
		return read(istream);
	}

	/**
	 * A null value also fails the instanceof test, so writing null through this method raises
	 * BAD_PARAM, whereas the static write hands null straight to the stream.
	 */
	public void write_Object(OutputStream ostream, Object value) {
		if (!(value instanceof EJBAppRuntime))
			throw new BAD_PARAM();
		write(ostream, (EJBAppRuntime) value);
	}

	public static EJBAppRuntime narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, false);
	}

	public static EJBAppRuntime unchecked_narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, true);
	}

	/**
	 * Null maps to null, and a local object that already implements the interface is returned as
	 * is. Otherwise, unless is_a is true, the remote _is_a call must confirm the repository id or
	 * BAD_PARAM is thrown. The cast to ObjectImpl throws ClassCastException for references not
	 * built on it.
	 */
	private static EJBAppRuntime narrow(org.omg.CORBA.Object obj,
			boolean is_a) {
		if (obj == null)
			return null;
		if (obj instanceof EJBAppRuntime)
			return (EJBAppRuntime) obj;
		if (!is_a && !obj._is_a(id()))
			throw new BAD_PARAM();
		ObjectImpl objimpl = (ObjectImpl) obj;
		_EJBAppRuntime_Stub stub = new _EJBAppRuntime_Stub();
		stub._set_delegate(objimpl._get_delegate());
		return stub;
	}

	private static ORB _orb() {
		return ORB.init();
	}

	public static EJBAppRuntime bind(ORB _orb) {
		return bind(_orb, ((String) (null)), ((String) (null)),
				((BindOptions) (null)));
	}

	public static EJBAppRuntime bind(ORB _orb, String object_name) {
		return bind(_orb, object_name, ((String) (null)),
				((BindOptions) (null)));
	}

	/**
	 * Any ORB that is not a vbroker ORB gets BAD_PARAM, and the bound reference is narrowed
	 * without the _is_a check.
	 */
	public static EJBAppRuntime bind(ORB _orb, String object_name,
			String host, BindOptions options) {
		if (_orb instanceof com.mivotro.vbroker.CORBA.ORB) {
			org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) _orb)
					.bind(id(), object_name, host, options);
			EJBAppRuntime _img = narrow(obj, true);
			return _img;
		} else {
			throw new BAD_PARAM();
		}
	}

	public static EJBAppRuntime bind(ORB _orb, String object_name,
			byte addr[]) {
		return bind(_orb, object_name, addr, ((String) (null)),
				((BindOptions) (null)));
	}

	public static EJBAppRuntime bind(ORB _orb, String object_name,
			byte addr[], String host, BindOptions options) {
		if (_orb instanceof com.mivotro.vbroker.CORBA.ORB) {
			org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) _orb)
					.bind(object_name, addr, host, options);
			EJBAppRuntime _img = narrow(obj, true);
			return _img;
		} else {
			throw new BAD_PARAM();
		}
	}

	/**
	 * Turns a missing class into an unchecked error so that the inline lazy-load expressions need
	 * no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
