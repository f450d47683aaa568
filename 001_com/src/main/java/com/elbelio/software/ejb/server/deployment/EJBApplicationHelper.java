/*
 * Converts between plain CORBA object references and the EJBApplication interface. The bind
 * overloads ask the ORB for a reference, and bind, read, extract and the public narrow all end in
 * the private narrow. That method either returns an object that already implements EJBApplication
 * or wraps the reference's delegate in a new _EJBApplication_Stub. write and insert go the other
 * way, putting a reference onto a stream or into an Any tagged with this interface's type code.
 * The type code and the loaded Class objects are cached in static fields on first use.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.TypeCode;

final public class EJBApplicationHelper{
static private TypeCode _type;
static private boolean _init;

static private org.omg.CORBA.ORB _orb(){
  return org.omg.CORBA.ORB.init();
}

static public EJBApplication bind(org.omg.CORBA.ORB p0){
  return bind(p0, null, null, null);
}

static public EJBApplication bind(org.omg.CORBA.ORB p0, String p1){
  return bind(p0, p1, null, null);
}

/**
 * Only the ORB subclass named in the signature offers this bind, so any other ORB gets BAD_PARAM.
 * The bound reference is narrowed unchecked, so no _is_a call is made.
 */
static public EJBApplication bind(org.omg.CORBA.ORB p0, String p1, String p2, com.mivotro.vbroker.CORBA.BindOptions p3){
  if (!(p0 instanceof com.mivotro.vbroker.CORBA.ORB))
    throw new org.omg.CORBA.BAD_PARAM();
  return narrow(((com.mivotro.vbroker.CORBA.ORB)p0).bind(id(), p1, p2, p3), true);
}

static public EJBApplication bind(org.omg.CORBA.ORB p0, String p1, byte[] p2){
  return bind(p0, p1, p2, null, null);
}

static public EJBApplication bind(org.omg.CORBA.ORB p0, String p1, byte[] p2, String p3, com.mivotro.vbroker.CORBA.BindOptions p4){
  if (!(p0 instanceof com.mivotro.vbroker.CORBA.ORB))
    throw new org.omg.CORBA.BAD_PARAM();
  return narrow(((com.mivotro.vbroker.CORBA.ORB)p0).bind(p1, p2, p3, p4), true);
}

static private Class _cl0;

static Class _get_cl0(){
  // The class is loaded on first call and kept; a load failure is rethrown as NoClassDefFoundError
  // with the same message.
  if (_cl0 == null) {
    try {
      _cl0 = Class.forName("com.elbelio.software.ejb.server.deployment.EJBApplication");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  return _cl0;
}

static private Class _cl12;

static Class _get_cl12(){
  if (_cl12 == null) {
    try {
      _cl12 = Class.forName("org.omg.CORBA.TypeCode");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  return _cl12;
}

static public EJBApplication unchecked_narrow(org.omg.CORBA.Object p0){
  return narrow(p0, true);
}

/**
 * A null reference gives null. When isUnchecked is false, the _is_a call must accept id() or
 * BAD_PARAM is thrown. A reference that is not an ObjectImpl fails the cast with
 * ClassCastException.
 */
static private EJBApplication narrow(org.omg.CORBA.Object p0, boolean isUnchecked){
  if (p0 == null)
    return null;
  if (p0 instanceof EJBApplication)
    return (EJBApplication)p0;
  else if (!isUnchecked && !p0._is_a(id()))
    throw new org.omg.CORBA.BAD_PARAM();
  org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl)p0;
  _EJBApplication_Stub stub = new _EJBApplication_Stub();
  // The new stub shares the incoming reference's delegate, so calls on the stub go through the
  // same delegate as the original reference.
  stub._set_delegate(obj._get_delegate());
  return stub;
}

static public EJBApplication extract(org.omg.CORBA.Any any){
  // Uses the checked narrow, unlike read, so an Any holding a reference whose _is_a rejects id()
  // raises BAD_PARAM.
  return narrow(any.extract_Object());
}

static public EJBApplication read(org.omg.CORBA.portable.InputStream istream){
  return narrow(istream.read_Object(_get_cl0()), true);
}

public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream istream){
  return read(istream);
}

static public EJBApplication narrow(org.omg.CORBA.Object p0){
  return narrow(p0, false);
}

static public String id(){
  return "RMI:com.elbelio.software.ejb.server.deployment.EJBApplication:0000000000000000";
}

public String get_id(){
  return id();
}

static public void write(org.omg.CORBA.portable.OutputStream ostream, EJBApplication value){
  ostream.write_Object((org.omg.CORBA.Object)value);
}

/**
 * Untyped entry point: a value that does not implement EJBApplication is rejected with BAD_PARAM
 * before anything is written.
 */
public void write_Object(org.omg.CORBA.portable.OutputStream ostream, java.lang.Object p1){
  if (!(p1 instanceof EJBApplication))
    throw new org.omg.CORBA.BAD_PARAM();
  write(ostream, (EJBApplication)p1);
}

static public void insert(org.omg.CORBA.Any any, EJBApplication value){
  any.insert_Object((org.omg.CORBA.Object)value, type());
}

static public TypeCode type(){
  // The null test is repeated inside the lock on the TypeCode class object, so a thread that
  // waited on the lock reuses the value the first thread stored.
  if (_type == null)
    synchronized (_get_cl12()) {
      if (_type == null) {
        _type = _orb().create_interface_tc(id(), "EJBApplication");
      }
    }
  return _type;
}

public TypeCode get_type(){
  return type();
}
}
