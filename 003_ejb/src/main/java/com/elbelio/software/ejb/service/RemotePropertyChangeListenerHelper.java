/*
 * Converts between CORBA object references and RemotePropertyChangeListener stubs, and supplies
 * the interface's repository id and cached TypeCode. References come in through bind, extract or
 * read, and every one passes through the private narrow. They go out through insert, write or the
 * holder class. bind needs the broker-specific ORB subclass and answers any other ORB with
 * BAD_PARAM.
 */
package com.elbelio.software.ejb.service;

public final class RemotePropertyChangeListenerHelper {
  /**
   * Null until the first type() call, then reused by every later call.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;
  private static java.lang.Class typeCodeClass;

  /**
   * Rethrows ClassNotFoundException as NoClassDefFoundError, so type() need not declare a checked
   * exception.
   */
  static java.lang.Class loadClass(String name) {
    try {
      return java.lang.Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static org.omg.CORBA.ORB _orb() {
    final org.omg.CORBA.ORB _orb = org.omg.CORBA.ORB.init();
    return _orb;
  }

  public static RemotePropertyChangeListener bind(org.omg.CORBA.ORB _orb) {
    return bind(_orb, null, null, null);
  }

  public static RemotePropertyChangeListener bind(org.omg.CORBA.ORB _orb, java.lang.String _n) {
    return bind(_orb, _n, null, null);
  }

  /**
   * On both bind paths the result is narrowed without _is_a, so no extra remote call is made to
   * confirm the type.
   */
  public static RemotePropertyChangeListener bind(org.omg.CORBA.ORB _orb, java.lang.String _n, java.lang.String _h, com.mivotro.vbroker.CORBA.BindOptions _opts) {
    if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM();
    com.mivotro.vbroker.CORBA.ORB orb =
      (com.mivotro.vbroker.CORBA.ORB)_orb;

    return narrow(
      orb.bind(id(), _n, _h, _opts), true);
  }

  public static RemotePropertyChangeListener bind(org.omg.CORBA.ORB _orb, java.lang.String _n, byte[] _k) {
    return bind(_orb, _n, _k, null, null);
  }

  public static RemotePropertyChangeListener bind(org.omg.CORBA.ORB _orb, java.lang.String _n,  byte[] _k, java.lang.String _h, com.mivotro.vbroker.CORBA.BindOptions _opts) {
    if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM();
    com.mivotro.vbroker.CORBA.ORB orb =
      (com.mivotro.vbroker.CORBA.ORB)_orb;

    return narrow(
      orb.bind(_n, _k, _h, _opts), true);
  }

  /**
   * Uses the checked narrow: if _is_a returns false for the reference, BAD_PARAM is thrown.
   */
  public static RemotePropertyChangeListener extract(org.omg.CORBA.Any _a) {
    return narrow(_a.extract_Object());
  }

  public java.lang.String get_id() { return id(); }

  public org.omg.CORBA.TypeCode get_type() { return type(); }

  public static java.lang.String id() {
    return "RMI:com.elbelio.software.ejb.service.RemotePropertyChangeListener:0000000000000000";
  }

  /**
   * Both insert and write cast to org.omg.CORBA.Object, so only stubs or other CORBA objects can
   * be passed; a bare implementation throws ClassCastException.
   */
  public static void insert(org.omg.CORBA.Any _a, RemotePropertyChangeListener _ex0) {
    _a.insert_Object((org.omg.CORBA.Object)_ex0, type());
  }

  public static RemotePropertyChangeListener narrow(org.omg.CORBA.Object _ex0) {
    return narrow(_ex0, false);
  }

  /**
   * The order of checks matters: null returns null, a local listener is returned as it is, and
   * only other objects are wrapped, after an _is_a check unless is_a is true.
   */
  private static RemotePropertyChangeListener narrow(org.omg.CORBA.Object _ex0, boolean is_a) {
    if (_ex0 == null)
      return null;

    if (_ex0 instanceof RemotePropertyChangeListener)
      return (RemotePropertyChangeListener)_ex0;

    if (is_a || _ex0._is_a(id())) {
      // The cast to ObjectImpl takes the reference to be a portable object; the stub reuses its
      // delegate instead of binding again.
      org.omg.CORBA.portable.ObjectImpl _ob = (org.omg.CORBA.portable.ObjectImpl)_ex0;
      _RemotePropertyChangeListener_Stub s = new _RemotePropertyChangeListener_Stub();
      s._set_delegate(_ob._get_delegate());
      return s;
    }

    throw new org.omg.CORBA.BAD_PARAM();
  }

  public static RemotePropertyChangeListener read(org.omg.CORBA.portable.InputStream _in) {
    org.omg.CORBA.Object _ob = _in.read_Object(RemotePropertyChangeListener.class);
    // A null reference on the stream yields null without calling narrow.
    return _ob == null ? null : narrow(_ob, true);
  }

  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _in) {
    return (RemotePropertyChangeListener)read(_in);
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // The TypeCode Class is looked up once and its monitor guards creation, so first callers
      // that arrive together still build only one TypeCode.
      java.lang.Class cls = typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode"));

      synchronized(cls) {
        if (_type == null) {
          _type = _orb().create_interface_tc(id(), "RemotePropertyChangeListener");
        }
      }
    }

    return _type;
  }

  public static RemotePropertyChangeListener unchecked_narrow(org.omg.CORBA.Object _ex0) {
    return narrow(_ex0, true);
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out, RemotePropertyChangeListener _ex0) {
    _out.write_Object((org.omg.CORBA.Object)_ex0);
  }

  public void write_Object(org.omg.CORBA.portable.OutputStream _out, java.lang.Object _x0) {
    // null fails the instanceof test here, so it is rejected with BAD_PARAM.
    if (!(_x0 instanceof RemotePropertyChangeListener))
      throw new org.omg.CORBA.BAD_PARAM();

    write(_out, (RemotePropertyChangeListener)_x0);
  }
}
