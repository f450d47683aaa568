/*
 * Converts generic CORBA object references to the InvocationPolicy interface and marshals such
 * references through streams and Anys. narrow either returns an object that already implements the
 * interface or wraps the reference's delegate in a new stub, and read, extract and every bind
 * overload end in narrow. The static methods do the work. The instance methods forward to them so
 * that an instance can act as a per-type helper object. type() lazily creates one interface
 * TypeCode that all callers share.
 */
package org.omg.CosTransactions;

public final class InvocationPolicyHelper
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
    // Anything that is not an InvocationPolicy, null included, fails with BAD_PARAM before the
    // cast, so the caller gets a CORBA exception and not a ClassCastException.
    if (!(object instanceof InvocationPolicy))
      throw new org.omg.CORBA.BAD_PARAM();

    write(out, (InvocationPolicy) object);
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

  public static org.omg.CosTransactions.InvocationPolicy narrow (org.omg.CORBA.Object obj)
  {
    // Checked narrow: passing false makes the private narrow ask the object whether it supports
    // id().
    return narrow(obj, false);
  } //narrow

  public static org.omg.CosTransactions.InvocationPolicy unchecked_narrow (org.omg.CORBA.Object obj)
  {
    // Passing true skips the _is_a query, so the target's real type is never verified and a wrong
    // reference only fails later, when an operation is invoked.
    return narrow(obj, true);
  } //unchecked_narrow

  private static org.omg.CosTransactions.InvocationPolicy narrow (org.omg.CORBA.Object obj, boolean is_a)
  {
    // A null reference narrows to null instead of throwing.
    if (obj == null)
      return null;
    
    // References that already implement the interface, such as existing stubs, are returned
    // unchanged and no new stub is made.
    if (obj instanceof org.omg.CosTransactions.InvocationPolicy)
      return (org.omg.CosTransactions.InvocationPolicy) obj;

    // On the checked path _is_a may be a remote call; a negative answer gives BAD_PARAM.
    if (!is_a && !obj._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();

    // The cast assumes every reference that reaches this point is an ObjectImpl. The new stub
    // shares the original's delegate, so both route calls to the same target.
    org.omg.CORBA.portable.ObjectImpl objI = (org.omg.CORBA.portable.ObjectImpl) obj;
    _InvocationPolicyStub rv = new _InvocationPolicyStub();
    rv._set_delegate(objI._get_delegate());
    return rv;
  } //narrow

  public static org.omg.CosTransactions.InvocationPolicy bind (org.omg.CORBA.ORB _orb){
    return bind(_orb, null, null, null);
  } //bind_1

  public static org.omg.CosTransactions.InvocationPolicy bind (org.omg.CORBA.ORB _orb,
                                                               java.lang.String poa)
  {
    return bind(_orb, poa, null, null);
  } //bind_2

  public static org.omg.CosTransactions.InvocationPolicy bind (org.omg.CORBA.ORB _orb,
                                                               java.lang.String poa,
                                                               java.lang.String host,
                                                               com.mivotro.vbroker.CORBA.BindOptions _opt)
  {
    // Binding works only through the ORB implementation's own ORB class; any other ORB gets
    // BAD_PARAM.
    if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM();

    // Locates an object by repository id, optional POA name and host, then narrows without the
    // _is_a check.
    return narrow(((com.mivotro.vbroker.CORBA.ORB) _orb).bind(id(), poa, host, _opt), true);
  } //bind_3

  public static org.omg.CosTransactions.InvocationPolicy bind (org.omg.CORBA.ORB _orb,
                                                               java.lang.String poa,
                                                               byte [] oid){
    return bind(_orb, poa, oid, null, null);
  } //bind_4

  public static org.omg.CosTransactions.InvocationPolicy bind (org.omg.CORBA.ORB _orb,
                                                               java.lang.String poa,
                                                               byte [] oid,
                                                               java.lang.String host,
                                                               com.mivotro.vbroker.CORBA.BindOptions _opt)
  {
    if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM();

    // This form finds the object by POA name and object id rather than by repository id, again
    // with an unchecked narrow.
    return narrow(((com.mivotro.vbroker.CORBA.ORB) _orb).bind(poa, oid, host, _opt), true);
  } //bind_5

  // privates
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static org.omg.CosTransactions.InvocationPolicy read (org.omg.CORBA.portable.InputStream istream)
  {
    // The stream is given the stub class to build, and the result is narrowed without an extra
    // type query; a null result stays null.
    return narrow(istream.read_Object(_InvocationPolicyStub.class), true);
  } //read

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.InvocationPolicy value)
  {
    // Null passes this check; a non-null value must be an ObjectImpl or BAD_PARAM is thrown.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM();

    ostream.write_Object(value);
  } //write

  public static void insert (org.omg.CORBA.Any any, org.omg.CosTransactions.InvocationPolicy value)
  {
    // The reference is stored together with the interface TypeCode from type().
    any.insert_Object(value, type());
  } //insert

  public static org.omg.CosTransactions.InvocationPolicy extract (org.omg.CORBA.Any any)
  {
    // Uses the checked narrow, so extraction can cost a remote _is_a call and throws BAD_PARAM if
    // the object does not match.
    return narrow(any.extract_Object());
  } //extract

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "InvocationPolicy");
      }
    return _type;
  } //type

  public static String id ()
  {
    return _id;
  } //id

  private final static String _id = "IDL:omg.org/CosTransactions/InvocationPolicy:1.0";

} // class InvocationPolicyHelper
