/*
 * Converts CORBA objects, streams and Any values into typed Configuration references. narrow
 * returns the object itself when it already implements Configuration. Otherwise it checks the
 * remote type, unless told not to, and wraps the object's delegate in a _Configuration_Stub; bind,
 * read and unchecked_narrow skip that check. The type code is built lazily once and cached. bind
 * accepts only one vendor ORB subclass and rejects any other ORB with BAD_PARAM.
 */
package com.sun.enterprise.repository;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Static helper for Configuration: Any insert/extract, narrowing, stream read/write, and bind,
 * which only works with com.mivotro.vbroker.CORBA.ORB instances.
 */
public final class ConfigurationHelper {

  /**
   * Cached type code, created by the first type() call and reused afterwards.
   */
  private static TypeCode _type;
  private static boolean _initializing;

	/**
	 * The no-argument ORB.init returns the process-wide singleton ORB, used here only to build the
	 * type code.
	 */
	private static ORB _orb() { return ORB.init(); }

  /**
   * Class objects cached after their first load through classForName.
   */
  static Class configurationClass;
  static Class typeCodeClass;

  public static Configuration bind(ORB orb) {
    return bind(orb, null, null, null);
  }
  public static Configuration bind(ORB orb, String name) {
    return bind(orb, name, null, null);
  }
  public static Configuration bind(ORB orb, String name, String host, BindOptions _options) {
    // A plain org.omg ORB has no bind method, so only the vendor subclass is accepted.
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, _options), true);
  }
  public static Configuration bind(ORB orb, String key, byte[] key_data) {
    return bind(orb, key, key_data, null, null);
  }
  public static Configuration bind(ORB orb, String key, byte[] key_data, String host, BindOptions _options) {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(key, key_data, host, _options), true);
  }

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so static callers need
	 * not declare it.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

  public static Configuration extract(org.omg.CORBA.Any a) {
    return narrow(a.extract_Object());
  }

  public String get_id() {
    return id();
  }

  public TypeCode get_type() {
    return type();
  }

  /**
   * Fixed repository id used for the _is_a check, the type code and binding.
   */
  public static String id() {
    return "RMI:com.sun.enterprise.repository.Configuration:0000000000000000";
  }

  public static void insert(org.omg.CORBA.Any a, com.sun.enterprise.repository.Configuration value) {
    a.insert_Object((org.omg.CORBA.Object)value, type());
  }

  public static Configuration narrow(org.omg.CORBA.Object value) {
    return narrow(value, false);
  }
  /**
   * With is_a true the caller's word is taken; with false the object itself is asked whether it
   * supports id(), and BAD_PARAM follows if it does not.
   */
  private static Configuration narrow(org.omg.CORBA.Object value, boolean is_a) {
    if (value == null)
      return null;
    if (value instanceof com.sun.enterprise.repository.Configuration)
      return (com.sun.enterprise.repository.Configuration)value;
    if (!is_a && !value._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    // A value that is not an ObjectImpl fails this cast with ClassCastException.
    org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl)value;
    com.sun.enterprise.repository._Configuration_Stub stub = new com.sun.enterprise.repository._Configuration_Stub();
    // The stub shares the delegate, so its calls reach the same remote object.
    stub._set_delegate(obj._get_delegate());
    return stub;
  }

  public static Configuration read(org.omg.CORBA.portable.InputStream in) {
    // The class argument tells the stream what type to read; it is loaded on first use and cached.
    return narrow(in.read_Object((configurationClass != null) ? configurationClass : (configurationClass = classForName("com.sun.enterprise.repository.Configuration"))), true);
  }
  public Object read_Object(org.omg.CORBA.portable.InputStream in) {
    return read(in);
  }

	public static TypeCode type() {
    if (_type == null) {
      // The lock is taken on the TypeCode class and _type is checked again inside, so only one
      // thread creates the type code.
      synchronized ((typeCodeClass != null) ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "Configuration");
      }
    }
    return _type;
  }

  public static Configuration unchecked_narrow(org.omg.CORBA.Object value) {
    return narrow(value, true);
  }

  /**
   * No type check here; write_Object does the instanceof check before calling this.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, com.sun.enterprise.repository.Configuration value) {
    out.write_Object((org.omg.CORBA.Object)value);
  }
  public void write_Object(org.omg.CORBA.portable.OutputStream out, Object value) {
    if (!(value instanceof com.sun.enterprise.repository.Configuration))
      throw new org.omg.CORBA.BAD_PARAM();
    write(out, (com.sun.enterprise.repository.Configuration)value);
  }
}
