/*
 * Converts generic CORBA object references to the NonTxTargetPolicy interface and marshals them
 * through streams and Anys. narrow returns an object that already implements the interface, or
 * else builds a stub that shares the reference's delegate. read, extract and each bind overload
 * finish in narrow. Instance methods forward to the statics so that an instance can serve as a
 * per-type helper object. type() lazily makes one interface TypeCode for all callers.
 */
package org.omg.CosTransactions;

public final class NonTxTargetPolicyHelper
{

  /**
   * Extract an Object reference from a CORBA IIOP/GIOP stream
   */
  public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream in)
  {
    return (java.lang.Object) read(in);
  } //read_Object

  /**
   * Add an object reference to a CORBA IIOP/GIOP stream
   */
  public void write_Object(org.omg.CORBA.portable.OutputStream out,
                           java.lang.Object object)
  {
    // Values of any other type, null included, fail with BAD_PARAM before the cast instead of
    // producing a ClassCastException.
    if (!(object instanceof NonTxTargetPolicy))
      throw new org.omg.CORBA.BAD_PARAM();

    write(out, (NonTxTargetPolicy) object);
  } //write_Object


  public String get_id ()
  {
    return id();
  } //get_id


  public org.omg.CORBA.TypeCode get_type ()
  {
    return type();
  } //get_type


  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;

  public static org.omg.CosTransactions.NonTxTargetPolicy narrow (org.omg.CORBA.Object obj)
  {
    // Checked form: false makes the private narrow confirm the type with _is_a.
    return narrow(obj, false);
  } //narrow

  public static org.omg.CosTransactions.NonTxTargetPolicy unchecked_narrow (org.omg.CORBA.Object obj)
  {
    // Skips the _is_a query, so a reference to a different type is not caught here and only fails
    // when an operation is invoked.
    return narrow(obj, true);
  } //unchecked_narrow

  private static org.omg.CosTransactions.NonTxTargetPolicy narrow (org.omg.CORBA.Object obj, boolean is_a)
  {
    // Null maps to null with no exception.
    if (obj == null)
      return null;
    
    // Objects that already implement the interface, for example existing stubs, are returned as
    // they are.
    if (obj instanceof org.omg.CosTransactions.NonTxTargetPolicy)
      return (org.omg.CosTransactions.NonTxTargetPolicy) obj;

    // On the checked path the object is asked whether it supports id(), which may be a remote
    // call; a negative answer gives BAD_PARAM.
    if (!is_a && !obj._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();

    // The cast assumes the reference is an ObjectImpl. The fresh stub reuses the original's
    // delegate, so calls through either one reach the same target.
    org.omg.CORBA.portable.ObjectImpl objI = (org.omg.CORBA.portable.ObjectImpl) obj;
    _NonTxTargetPolicyStub rv = new _NonTxTargetPolicyStub();
    rv._set_delegate(objI._get_delegate());
    return rv;
  } //narrow

  public static org.omg.CosTransactions.NonTxTargetPolicy bind (org.omg.CORBA.ORB _orb){
    return bind(_orb, null, null, null);
  } //bind_1

  public static org.omg.CosTransactions.NonTxTargetPolicy bind (org.omg.CORBA.ORB _orb,
                                                               java.lang.String poa)
  {
    return bind(_orb, poa, null, null);
  } //bind_2

  public static org.omg.CosTransactions.NonTxTargetPolicy bind (org.omg.CORBA.ORB _orb,
                                                               java.lang.String poa,
                                                               java.lang.String host,
                                                               com.mivotro.vbroker.CORBA.BindOptions _opt)
  {
    // Only the ORB implementation's own ORB class supports bind; any other ORB gets BAD_PARAM.
    if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM();

    // Looks up by repository id with an optional POA name and host, then narrows unchecked.
    return narrow(((com.mivotro.vbroker.CORBA.ORB) _orb).bind(id(), poa, host, _opt), true);
  } //bind_3

  public static org.omg.CosTransactions.NonTxTargetPolicy bind (org.omg.CORBA.ORB _orb,
                                                               java.lang.String poa,
                                                               byte [] oid){
    return bind(_orb, poa, oid, null, null);
  } //bind_4

  public static org.omg.CosTransactions.NonTxTargetPolicy bind (org.omg.CORBA.ORB _orb,
                                                               java.lang.String poa,
                                                               byte [] oid,
                                                               java.lang.String host,
                                                               com.mivotro.vbroker.CORBA.BindOptions _opt)
  {
    if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM();

    // This overload locates the object by POA name and object id rather than by repository id, and
    // also skips the type check.
    return narrow(((com.mivotro.vbroker.CORBA.ORB) _orb).bind(poa, oid, host, _opt), true);
  } //bind_5

  // privates
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static org.omg.CosTransactions.NonTxTargetPolicy read (org.omg.CORBA.portable.InputStream istream)
  {
    // The stream builds an instance of the stub class, and narrowing then skips the remote type
    // query; a null result remains null.
    return narrow(istream.read_Object(_NonTxTargetPolicyStub.class), true);
  } //read

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.NonTxTargetPolicy value)
  {
    // Null is let through; a non-null value that is not an ObjectImpl raises BAD_PARAM.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM();

    ostream.write_Object(value);
  } //write

  public static void insert (org.omg.CORBA.Any any, org.omg.CosTransactions.NonTxTargetPolicy value)
  {
    // Stored with the interface TypeCode returned by type().
    any.insert_Object(value, type());
  } //insert

  public static org.omg.CosTransactions.NonTxTargetPolicy extract (org.omg.CORBA.Any any)
  {
    // Checked narrow, so extracting may make a remote _is_a call and throws BAD_PARAM on a type
    // mismatch.
    return narrow(any.extract_Object());
  } //extract

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "NonTxTargetPolicy");
      }
    return _type;
  } //type

  public static String id ()
  {
    return _id;
  } //id

  private final static String _id = "IDL:omg.org/CosTransactions/NonTxTargetPolicy:1.0";

} // class NonTxTargetPolicyHelper
