/*
 * Static CORBA helper for ServletDeployer. It binds to a remote deployer through the ORB subclass
 * that offers bind, narrows object references to ServletDeployer, moves references in and out of
 * Any values and streams, and builds the interface TypeCode once. The bind, read and
 * unchecked_narrow paths end in narrow with unchecked set to true, which wraps the reference in a
 * stub without asking the remote side. The public narrow(Object) first checks _is_a against id().
 * The Class fields are filled on first use and reused after that.
 */
package com.sun.web.server;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ServletDeployerHelper {
  /**
   * This is built lazily by type() under double-checked locking.
   */
  private static TypeCode _type;
  private static boolean _initializing = false;
  static Class servletDeployerClass;
  static Class typeCodeClass;

  /**
   * Uses the no-argument ORB.init(), which returns the singleton ORB; here it serves only to
   * create the TypeCode.
   */
  private static ORB _orb() {
    return ORB.init();
  }


  public static ServletDeployer bind(ORB orb) {
    return bind(orb, null, null, null);
  }


  public static ServletDeployer bind(ORB orb, String name) {
    return bind(orb, name, null, null);
  }


  public static ServletDeployer bind(ORB orb, String name, String host, BindOptions options) {
    // Only the ORB subclass that offers bind is accepted; any other ORB gets BAD_PARAM.
    if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
      throw new BAD_PARAM();
    }
    // The bound reference is narrowed unchecked, with no _is_a round trip, because bind was
    // already asked for id().
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
  }


  public static ServletDeployer bind(ORB orb, String name, byte[] key) {
    return bind(orb, name, key, null, null);
  }


  public static ServletDeployer bind(ORB orb, String name, byte[] key, String host, BindOptions options) {
    if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
      throw new BAD_PARAM();
    }
    // This overload binds by name and object key and does not pass id().
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, options), true);
  }


  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      // A missing class becomes NoClassDefFoundError, an Error, so callers need no
      // checked-exception handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  public static ServletDeployer extract(Any a) {
    return ServletDeployerHelper.narrow(a.extract_Object());
  }


  public String get_id() {
    return id();
  }


  public TypeCode get_type() {
    return type();
  }


  public static String id() {
    return "RMI:com.sun.web.server.ServletDeployer:0000000000000000";
  }


  public static void insert(Any a, ServletDeployer that) {
    a.insert_Object((org.omg.CORBA.Object)that, type());
  }


  public static ServletDeployer narrow(org.omg.CORBA.Object that) {
    return narrow(that, false);
  }


  /**
   * Resolution order: null stays null, and an object that already implements ServletDeployer is
   * returned as is. Otherwise a stub takes over the reference's delegate, provided unchecked is
   * true or the remote side confirms id(). A refused _is_a gives BAD_PARAM.
   */
  private static ServletDeployer narrow(org.omg.CORBA.Object that, boolean unchecked) {
    if(that == null) {
      return null;
    }
    if(that instanceof ServletDeployer) {
      return (ServletDeployer)that;
    }
    if(unchecked || that._is_a(id())) {
      com.sun.web.server._ServletDeployer_Stub stub = new com.sun.web.server._ServletDeployer_Stub();
      // The cast expects an ObjectImpl; the stub then sends its calls through the same delegate as
      // the original reference.
      stub._set_delegate(((ObjectImpl)that)._get_delegate());
      return stub;
    }
    throw new BAD_PARAM();
  }


  public static ServletDeployer read(InputStream stream) {
    return narrow(stream.read_Object((servletDeployerClass != null ? servletDeployerClass : (servletDeployerClass = loadClass("com.sun.web.server.ServletDeployer")))), true);
  }


  public java.lang.Object read_Object(InputStream stream) {
    return read(stream);
  }


  public static TypeCode type() {
    if(_type == null) {
      // The outer null check skips locking once the TypeCode exists. The inner check stops two
      // threads that both saw null from each creating one. The lock is the TypeCode Class object.
      synchronized(typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))) {
        if(_type == null) {
          _type = _orb().create_interface_tc(id(), "ServletDeployer");
        }
      }
    }
    return _type;
  }


  public static ServletDeployer unchecked_narrow(org.omg.CORBA.Object that) {
    return narrow(that, true);
  }


  public static void write(OutputStream stream, ServletDeployer value) {
    stream.write_Object((org.omg.CORBA.Object)value);
  }


  public void write_Object(OutputStream stream, java.lang.Object value) {
    // Values of any other type are rejected with BAD_PARAM before anything is written.
    if(!(value instanceof ServletDeployer)) {
      throw new BAD_PARAM();
    }
    write(stream, (ServletDeployer)value);
  }
}
