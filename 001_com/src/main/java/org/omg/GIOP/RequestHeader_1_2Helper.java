/*
 * Encodes and decodes RequestHeader_1_2 values on CORBA streams, converts them to and from Any,
 * and builds their cached TypeCode. read, write and the TypeCode members all follow the same
 * order: request id, response flags, 3 reserved octets, target, operation, then service contexts.
 */
package org.omg.GIOP;

public final class RequestHeader_1_2Helper {
  private static boolean _inited = false;
  private static boolean _initing = false;
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing = false;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static RequestHeader_1_2 read(org.omg.CORBA.portable.InputStream istream) {
    RequestHeader_1_2 s = new RequestHeader_1_2();
    // Unlike RequestHeader_1_1Helper.read, this puts service contexts last and reads response
    // handling as a single octet.
    s.request_id = istream.read_ulong();
    s.response_flags = istream.read_octet();
    // reserved is exactly 3 octets with no length prefix.
    s.reserved = new byte[3];
    istream.read_octet_array(s.reserved, 0, 3);
    s.target = org.omg.GIOP.TargetAddressHelper.read(istream);
    s.operation = istream.read_string();
    s.service_context = org.omg.IOP.ServiceContextListHelper.read(istream);
    return s;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, RequestHeader_1_2 s) {
    ostream.write_ulong(s.request_id);
    ostream.write_octet(s.response_flags);
    // reserved must be non-null and exactly 3 long, or BAD_PARAM is thrown after the request id
    // and flags have already been written.
    if (s.reserved.length != 3) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    ostream.write_octet_array(s.reserved, 0, 3);
    org.omg.GIOP.TargetAddressHelper.write(ostream, s.target);
    ostream.write_string(s.operation);
    org.omg.IOP.ServiceContextListHelper.write(ostream, s.service_context);
  }

  public static void insert(org.omg.CORBA.Any any, RequestHeader_1_2 s) {
    any.insert_Streamable( new RequestHeader_1_2Holder(s) );
  }

  public static RequestHeader_1_2 extract(org.omg.CORBA.Any any) {
    // For the broker's own Any class, the value comes out through a Holder; otherwise it is read
    // from the Any's input stream.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      RequestHeader_1_2Holder h = new RequestHeader_1_2Holder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
      return h.value;
    }
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    // Built once under a lock on TypeCode.class; while _initializing is set, a nested request
    // returns a recursive TypeCode by id.
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          if (_initializing) {
             return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[6];
          members[0] = new org.omg.CORBA.StructMember("request_id", _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_ulong), null);
          members[1] = new org.omg.CORBA.StructMember("response_flags", _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_octet), null);
          members[2] = new org.omg.CORBA.StructMember("reserved", _orb().create_array_tc(3, _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_octet)), null);
          // If TargetAddressHelper.type() asks for this type while it is being built, the
          // _initializing check answers it.
          members[3] = new org.omg.CORBA.StructMember("target", org.omg.GIOP.TargetAddressHelper.type(), null);
          members[4] = new org.omg.CORBA.StructMember("operation", _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_string), null);
          members[5] = new org.omg.CORBA.StructMember("service_context", org.omg.IOP.ServiceContextListHelper.type(), null);
          _type = _orb().create_struct_tc(id(), "RequestHeader_1_2", members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id() {
    return _id;
  }

  private final static String _id = "IDL:GIOP/RequestHeader_1_2:1.0";
}
