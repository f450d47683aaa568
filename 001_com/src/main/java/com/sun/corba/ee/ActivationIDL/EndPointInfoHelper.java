/*
 * Encodes EndPointInfo as a CORBA struct: the endpoint type string followed by the port as a
 * 32-bit long, with no repository id in front. read consumes the same two fields in the same
 * order, so the pair must stay in step. insert and extract carry a value through an Any by way of
 * the holder. type() builds and caches the struct type code, whose port member takes its type code
 * from TCPPortHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class EndPointInfoHelper
{
  private static boolean _inited = false;
  private static boolean _initing= false;
  private static org.omg.CORBA.TypeCode _type;
  public EndPointInfoHelper()
  {
  }

  private static org.omg.CORBA.ORB _orb()
  {    return org.omg.CORBA.ORB.init();  }

  public static com.sun.corba.ee.ActivationIDL.EndPointInfo read(org.omg.CORBA.portable.InputStream istream)
  {
    final com.sun.corba.ee.ActivationIDL.EndPointInfo _retval = new com.sun.corba.ee.ActivationIDL.EndPointInfo();
    _retval.endpointType = istream.read_string();
    // read_long yields a 32-bit value, matching the int port field.
    _retval.port = istream.read_long();
    return _retval;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, com.sun.corba.ee.ActivationIDL.EndPointInfo value)
  {
    ostream.write_string(value.endpointType);
    ostream.write_long(value.port);
  }

  public static void insert(final org.omg.CORBA.Any any, final com.sun.corba.ee.ActivationIDL.EndPointInfo value)
  {
    any.insert_Streamable(new com.sun.corba.ee.ActivationIDL.EndPointInfoHolder(value));
  }

  public static com.sun.corba.ee.ActivationIDL.EndPointInfo extract(final org.omg.CORBA.Any any)
  {
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      final com.sun.corba.ee.ActivationIDL.EndPointInfoHolder _holder = new com.sun.corba.ee.ActivationIDL.EndPointInfoHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(_holder);
      return _holder.value;
    } else
      return read(any.create_input_stream());
  }

  private static boolean _initializing = false;
  public static org.omg.CORBA.TypeCode type()
  {
    // Check, lock, then check again, so concurrent first callers build the type code only once.
    if (_type == null)
    {
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type != null)
          return _type;
        // a nested request for this type while it is being built yields a recursive type code
        if (_initializing) {
          return _orb().create_recursive_tc(id());
        }
        // Set before any member type code is built, so a call back into type() during construction
        // takes the branch above.
        _initializing = true;
        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
        org.omg.CORBA.TypeCode _tcOf_members0 = null;
        _tcOf_members0 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
        _members[0] = new org.omg.CORBA.StructMember(
          "endpointType",
          _tcOf_members0,
          null);
        org.omg.CORBA.TypeCode _tcOf_members1 = null;
        // The port member's type code comes from TCPPortHelper rather than from the primitive long
        // kind.
        _tcOf_members1 = com.sun.corba.ee.ActivationIDL.TCPPortHelper.type();
        _members[1] = new org.omg.CORBA.StructMember(
          "port",
          _tcOf_members1,
          null);
        _type = _orb().create_struct_tc(com.sun.corba.ee.ActivationIDL.EndPointInfoHelper.id(),"EndPointInfo",_members);
        // Cleared only after _type is stored, so later callers take the cached value and never
        // reach the flag check.
        _initializing = false;
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:ActivationIDL/EndPointInfo:1.0";
  }
}
