/*
 * Converts between plain CORBA object references and the EJBDeployMonitor interface. The bind
 * overloads fetch a reference from the ORB, and bind, read, extract and the public narrow all
 * finish in the private narrow. That method returns an object that already implements the
 * interface as is, or else wraps the reference's delegate in a new _EJBDeployMonitor_Stub. write
 * and insert put a reference onto a stream or into an Any with the interface type code. The type
 * code and both Class objects are created on first use and kept in static fields.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.TypeCode;

final public class EJBDeployMonitorHelper{
static private TypeCode _type;
static private boolean _init;

static private org.omg.CORBA.ORB _orb(){
  return org.omg.CORBA.ORB.init();
}

static public EJBDeployMonitor bind(org.omg.CORBA.ORB p0){
  return bind(p0, null, null, null);
}

static public EJBDeployMonitor bind(org.omg.CORBA.ORB p0, String p1){
  return bind(p0, p1, null, null);
}

/**
 * Works only with the ORB subclass named in the signature; any other ORB gets BAD_PARAM. The
 * result is narrowed unchecked, so no _is_a call is made.
 */
static public EJBDeployMonitor bind(org.omg.CORBA.ORB p0, String p1, String p2, com.mivotro.vbroker.CORBA.BindOptions p3){
  if (!(p0 instanceof com.mivotro.vbroker.CORBA.ORB))
    throw new org.omg.CORBA.BAD_PARAM();
  return narrow(((com.mivotro.vbroker.CORBA.ORB)p0).bind(id(), p1, p2, p3), true);
}

static public EJBDeployMonitor bind(org.omg.CORBA.ORB p0, String p1, byte[] p2){
  return bind(p0, p1, p2, null, null);
}

static public EJBDeployMonitor bind(org.omg.CORBA.ORB p0, String p1, byte[] p2, String p3, com.mivotro.vbroker.CORBA.BindOptions p4){
  if (!(p0 instanceof com.mivotro.vbroker.CORBA.ORB))
    throw new org.omg.CORBA.BAD_PARAM();
  return narrow(((com.mivotro.vbroker.CORBA.ORB)p0).bind(p1, p2, p3, p4), true);
}

static private Class _cl0;

static Class _get_cl0(){
  // Loaded once; a ClassNotFoundException becomes NoClassDefFoundError carrying the same message.
  if (_cl0 == null) {
    try {
      _cl0 = Class.forName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitor");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  return _cl0;
}

static private Class _cl5;

static Class _get_cl5(){
  if (_cl5 == null) {
    try {
      _cl5 = Class.forName("org.omg.CORBA.TypeCode");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  return _cl5;
}

static public EJBDeployMonitor unchecked_narrow(org.omg.CORBA.Object p0){
  return narrow(p0, true);
}

/**
 * Returns null for null. The checked path asks _is_a whether the reference supports id() and
 * throws BAD_PARAM if not. A reference that is not an ObjectImpl fails the cast with
 * ClassCastException.
 */
static private EJBDeployMonitor narrow(org.omg.CORBA.Object p0, boolean isUnchecked){
  if (p0 == null)
    return null;
  if (p0 instanceof EJBDeployMonitor)
    return (EJBDeployMonitor)p0;
  else if (!isUnchecked && !p0._is_a(id()))
    throw new org.omg.CORBA.BAD_PARAM();
  org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl)p0;
  _EJBDeployMonitor_Stub stub = new _EJBDeployMonitor_Stub();
  // The stub reuses the existing delegate, so calls on it go through the same delegate as the
  // original reference.
  stub._set_delegate(obj._get_delegate());
  return stub;
}

/**
 * Checked narrow, unlike read, so a wrong-typed reference in the Any ends in BAD_PARAM.
 */
static public EJBDeployMonitor extract(org.omg.CORBA.Any any){
  return narrow(any.extract_Object());
}

static public EJBDeployMonitor read(org.omg.CORBA.portable.InputStream istream){
  // Read references are narrowed unchecked, so no _is_a call is made for them.
  return narrow(istream.read_Object(_get_cl0()), true);
}

public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream istream){
  return read(istream);
}

static public EJBDeployMonitor narrow(org.omg.CORBA.Object p0){
  return narrow(p0, false);
}

static public String id(){
  return "RMI:com.elbelio.software.ejb.server.deployment.EJBDeployMonitor:0000000000000000";
}

public String get_id(){
  return id();
}

static public void write(org.omg.CORBA.portable.OutputStream ostream, EJBDeployMonitor value){
  ostream.write_Object((org.omg.CORBA.Object)value);
}

/**
 * A non-EJBDeployMonitor value is rejected with BAD_PARAM before the stream is touched.
 */
public void write_Object(org.omg.CORBA.portable.OutputStream ostream, java.lang.Object p1){
  if (!(p1 instanceof EJBDeployMonitor))
    throw new org.omg.CORBA.BAD_PARAM();
  write(ostream, (EJBDeployMonitor)p1);
}

static public void insert(org.omg.CORBA.Any any, EJBDeployMonitor value){
  any.insert_Object((org.omg.CORBA.Object)value, type());
}

static public TypeCode type(){
  // The second null test inside the lock on the TypeCode class object lets a thread that waited
  // reuse the type code the first thread stored.
  if (_type == null)
    synchronized (_get_cl5()) {
      if (_type == null) {
        _type = _orb().create_interface_tc(id(), "EJBDeployMonitor");
      }
    }
  return _type;
}

public TypeCode get_type(){
  return type();
}
}
