/*
 * Converts SystemExceptionReplyBody values between CORBA streams and Any values, and builds their
 * TypeCode. The struct has three fields, always in this order: the exception id string and two
 * unsigned longs for the minor code and completion status.
 */
package org.omg.GIOP;

public final class SystemExceptionReplyBodyHelper {
  private static boolean _inited = false;
  private static boolean _initing = false;
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing = false;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static SystemExceptionReplyBody read(org.omg.CORBA.portable.InputStream istream) {
    // Each field is read straight into the new object, and none of the values is checked.
    SystemExceptionReplyBody s = new SystemExceptionReplyBody();
    s.exception_id = istream.read_string();
    s.minor_code_value = istream.read_ulong();
    // completion_status travels as a plain ulong, not as an enum.
    s.completion_status = istream.read_ulong();
    return s;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, SystemExceptionReplyBody s) {
    ostream.write_string(s.exception_id);
    ostream.write_ulong(s.minor_code_value);
    ostream.write_ulong(s.completion_status);
  }

  public static void insert(org.omg.CORBA.Any any, SystemExceptionReplyBody s) {
    any.insert_Streamable( new SystemExceptionReplyBodyHolder(s) );
  }

  public static SystemExceptionReplyBody extract(org.omg.CORBA.Any any) {
    // For the broker's own Any class, the value comes out through a Holder; any other Any is
    // decoded with read.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      SystemExceptionReplyBodyHolder h = new SystemExceptionReplyBodyHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
      return h.value;
    }
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    // Built lazily under a lock on TypeCode.class; a nested call during building gets a recursive
    // TypeCode by id.
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          if (_initializing) {
             return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[3];
          members[0] = new org.omg.CORBA.StructMember("exception_id", _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_string), null);
          members[1] = new org.omg.CORBA.StructMember("minor_code_value", _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_ulong), null);
          members[2] = new org.omg.CORBA.StructMember("completion_status", _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_ulong), null);
          // The struct is named SystemExceptionReplyBody and uses the repository id from id().
          _type = _orb().create_struct_tc(id(), "SystemExceptionReplyBody", members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id() {
    return _id;
  }

  private final static String _id = "IDL:GIOP/SystemExceptionReplyBody:1.0";
}
