/*
 * Serves as the static CORBA helper for DeploymentSession references. bind locates a remote
 * session through a vendor ORB subclass. narrow wraps a generic object's delegate in a
 * _DeploymentSession_Stub. read, write, insert and extract move references through portable
 * streams and Any values. The TypeCode is built on first use from id() and the default ORB, then
 * cached.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class DeploymentSessionHelper
{
  private static TypeCode _type;
  private static boolean _initializing;

  static Class deploymentSessionClass;
  static Class typeCodeClass;
  
  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }
  
  public static DeploymentSession bind(org.omg.CORBA.ORB orb) {
    return bind(orb, null, null, null);
  }

  public static DeploymentSession bind(org.omg.CORBA.ORB orb, String name) {
    return bind(orb, name, null, null);
  }

  public static DeploymentSession bind(org.omg.CORBA.ORB orb, String name, String host, BindOptions options) {
    // Only that ORB subclass offers bind, so any other ORB fails with BAD_PARAM.
    if (!((Object)orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)(Object)orb).bind(id(), name, host, options), true);
  }

  public static DeploymentSession bind(org.omg.CORBA.ORB orb, String name, byte[] key) {
    return bind(orb, name, key, null, null);
  }

  public static DeploymentSession bind(org.omg.CORBA.ORB orb, String name, byte[] key, String host, BindOptions options) {
    if (!((Object)orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    // This overload binds by name and object key instead of repository id, and the narrow still
    // skips the _is_a check.
    return narrow(((com.mivotro.vbroker.CORBA.ORB)(Object)orb).bind(name, key, host, options), true);
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class is reported as NoClassDefFoundError, an Error that callers need not
      // declare.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static DeploymentSession extract(org.omg.CORBA.Any a) {
    // Uses the checked narrow, so an Any holding an object of another interface causes BAD_PARAM.
    return narrow(a.extract_Object());
  }
  
  public java.lang.String get_id() {
    return id();
  }
  
  public org.omg.CORBA.TypeCode get_type() {
    return type();
  }
  
  public static java.lang.String id() {
    return "RMI:com.sun.enterprise.tools.deployment.backend.DeploymentSession:0000000000000000";
  }
  
  public static void insert(org.omg.CORBA.Any a, DeploymentSession that) {
    a.insert_Object((org.omg.CORBA.Object)that, type());
  }
  
  public static DeploymentSession narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }
  
  /**
   * The order of checks matters. Null comes first, then a direct instanceof so a local
   * implementation is returned without a stub. Only then comes the optional remote _is_a check,
   * and finally the ObjectImpl cast, which throws ClassCastException for any other object type.
   */
  private static DeploymentSession narrow(org.omg.CORBA.Object obj, boolean object_ok) {
    if (obj == null)
      return null;
    if (obj instanceof DeploymentSession)
      return (DeploymentSession)obj;
    if (!object_ok) {
      if (!obj._is_a(id()))
        throw new BAD_PARAM();
    }
    ObjectImpl o = (ObjectImpl)obj;
    _DeploymentSession_Stub s = new _DeploymentSession_Stub();
    s._set_delegate(o._get_delegate());
    return s;
  }
  
  public static DeploymentSession read(InputStream s) {
    // Caches the interface Class in deploymentSessionClass on first use; racing first calls may
    // each look it up, but Class.forName from the same loader yields the same Class.
    return narrow(s.read_Object(deploymentSessionClass != null ? deploymentSessionClass : (deploymentSessionClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentSession"))), true);
  }
  
  public Object read_Object(InputStream s) {
    return read(s);
  }
  
  /**
   * The TypeCode is built at most once per class load: the inner check under the lock stops a
   * thread that passed the outer check from replacing it.
   */
  public static TypeCode type() {
    if (_type == null) {
      synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
        if (_type == null) {
          _type = _orb().create_interface_tc(id(), "DeploymentSession");
        }
      }
    }
    return _type;
  }
  
  public static DeploymentSession unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }
  
  public static void write(OutputStream s, DeploymentSession that) {
    // Casts to org.omg.CORBA.Object, so the session must also be a CORBA object.
    s.write_Object((org.omg.CORBA.Object)that);
  }
  
  public void write_Object(OutputStream s, Object v) {
    // This is the generic instance entry point: anything other than a DeploymentSession, null
    // included, is rejected with BAD_PARAM.
    if (!(v instanceof DeploymentSession))
      throw new BAD_PARAM();
    write(s, (DeploymentSession)v);
  }
}
