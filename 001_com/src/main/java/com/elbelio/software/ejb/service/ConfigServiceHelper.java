/*
 * Turns generic CORBA object references into typed ConfigService references and moves them in and
 * out of Any values and CORBA streams. The bind methods work only through the vendor ORB. They
 * then narrow with the type check skipped, because the bound object was already found by
 * repository id. narrow either returns a local instance as it is or builds a _ConfigService_Stub
 * that shares the remote reference's delegate. The interface TypeCode and the ConfigService Class
 * are each created lazily and then cached in static fields.
 */
package com.elbelio.software.ejb.service;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class ConfigServiceHelper {

	private static TypeCode _type = null;
	private static boolean _initializing = false;

	static Class configServiceClass = null;
	static Class typeCodeClass = null;

	private static ORB _orb() {
		return ORB.init();
	}

	public static ConfigService bind(ORB orb) {
		return bind(orb, null, null, null);
	}

	public static ConfigService bind(ORB orb, String key) {
		return bind(orb, key, null, null);
	}

	public static ConfigService bind(ORB orb, String key, String host, BindOptions options) {
		// Any ORB other than the vendor subclass is rejected with BAD_PARAM, since only that
		// subclass offers bind.
		if (!((Object) orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		else
			return narrow(((com.mivotro.vbroker.CORBA.ORB) (Object) orb).bind(id(), key, host, options), true);
	}

	public static ConfigService bind(ORB orb, String repositoryId, byte[] key) {
		return bind(orb, repositoryId, key, null, null);
	}

	public static ConfigService bind(ORB orb, String repositoryId, byte[] key, String host, BindOptions options) {
		if (!((Object) orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		else
			return narrow(((com.mivotro.vbroker.CORBA.ORB) (Object) orb).bind(repositoryId, key, host, options), true);
	}

	/**
	 * A missing class becomes an Error, so the lazy lookups need no checked exception handling.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	public static ConfigService extract(Any any) {
		return narrow(any.extract_Object());
	}

	public String get_id() {
		return id();
	}

	public TypeCode get_type() {
		return type();
	}

	public static String id() {
		return "RMI:com.elbelio.software.ejb.service.ConfigService:0000000000000000";
	}

	public static void insert(Any any, ConfigService obj) {
		any.insert_Object((org.omg.CORBA.Object) obj, type());
	}

	public static ConfigService narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, false);
	}

	/**
	 * A null reference gives null. An object that already implements ConfigService is returned
	 * unchanged. Otherwise, when is_a is false, the remote object is asked whether it supports
	 * id(), and BAD_PARAM is thrown if it does not. The reference must be an ObjectImpl, because
	 * the new stub reuses its delegate.
	 */
	private static ConfigService narrow(org.omg.CORBA.Object obj, boolean is_a) {
		if (obj == null)
			return null;
		if (obj instanceof ConfigService)
			return (ConfigService) obj;
		if ((is_a == false) && (!obj._is_a(id())))
			throw new BAD_PARAM();
		org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
		_ConfigService_Stub stub = new _ConfigService_Stub();
		stub._set_delegate(o._get_delegate());
		return stub;
	}

	public static ConfigService read(org.omg.CORBA.portable.InputStream _in) {
		// The ConfigService Class is looked up on first use and kept in configServiceClass for
		// later reads.
		return narrow(_in.read_Object(configServiceClass != null ? configServiceClass : (configServiceClass = classForName("com.elbelio.software.ejb.service.ConfigService"))), true);
	}

	public Object read_Object(org.omg.CORBA.portable.InputStream _in) {
		return read(_in);
	}

	public static TypeCode type() {
		// Double-checked creation: the outer test skips locking once the TypeCode exists, and the
		// inner test stops two waiting threads from both creating it.
		if (_type == null) {
			synchronized ((typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode")))) {
				if (_type == null) {
					_type = _orb().create_interface_tc(id(), "ConfigService");
				}
			}
		}
		return _type;
	}

	public static ConfigService unchecked_narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, true);
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, ConfigService s) {
		_out.write_Object((org.omg.CORBA.Object) s);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream _out, Object s) {
		// Anything that is not a ConfigService is refused with BAD_PARAM before the cast.
		if (!(s instanceof ConfigService)) {
			throw new BAD_PARAM();
		} else {
			write(_out, (ConfigService) s);
		}
	}

}
