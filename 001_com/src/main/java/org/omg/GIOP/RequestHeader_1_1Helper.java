/*
 * Encodes and decodes RequestHeader_1_1 values on CORBA streams, moves them in and out of Any
 * values, and builds their TypeCode. read and write must use the same field order, and type()
 * lists the members in that order too. The TypeCode is built once and then cached in a static
 * field.
 */
package org.omg.GIOP;

public final class RequestHeader_1_1Helper {
  private static boolean _inited = false;
  private static boolean _initing = false;
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing = false;

  /**
   * Each call uses ORB.init() to get the singleton ORB, which serves as the TypeCode factory.
   */
  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Reads the fields in wire order: service contexts, request id, response flag, exactly 3
   * reserved octets, object key, operation, then principal.
   */
  public static RequestHeader_1_1 read(org.omg.CORBA.portable.InputStream istream) {
    RequestHeader_1_1 s = new RequestHeader_1_1();
    s.service_context = org.omg.IOP.ServiceContextListHelper.read(istream);
    s.request_id = istream.read_ulong();
    s.response_expected = istream.read_boolean();
    // reserved has a fixed length of 3 and no length prefix on the wire.
    s.reserved = new byte[3];
    istream.read_octet_array(s.reserved, 0, 3);
    s.object_key = _readOctetSequence(istream);
    s.operation = istream.read_string();

    s.requesting_principal = _readOctetSequence(istream);
    return s;
  }

  /**
   * Reads a long length prefix, then that many octets. The buffer starts at no more than 4096
   * bytes and doubles each time it fills, capped at the length, so a large declared length is not
   * allocated in full before its bytes arrive. For a length of 10000 the buffer goes 4096, 8192,
   * 10000, and the returned array is exactly 10000 long; a length of 0 yields an empty array.
   */
  private static byte[] _readOctetSequence(org.omg.CORBA.portable.InputStream istream) {
    int _length = istream.read_long();
    // A negative prefix throws MARSHAL.
    if (_length < 0) throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
    byte[] buf = new byte[Math.min(_length, 4096)];
    int off = 0;
    while (off < _length) {
      if (off == buf.length) {
        byte[] grown = new byte[(int)Math.min((long)_length, 2L * buf.length)];
        System.arraycopy(buf, 0, grown, 0, off);
        buf = grown;
      }
      int n = buf.length - off;
      istream.read_octet_array(buf, off, n);
      off += n;
    }
    return buf;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, RequestHeader_1_1 s) {
    org.omg.IOP.ServiceContextListHelper.write(ostream, s.service_context);
    ostream.write_ulong(s.request_id);
    ostream.write_boolean(s.response_expected);
    // reserved must be non-null and hold exactly 3 bytes, to match the fixed-size read. Any other
    // length throws BAD_PARAM after the earlier fields have already been written.
    if (s.reserved.length != 3) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    ostream.write_octet_array(s.reserved, 0, 3);
    // Writes the length prefix and then the octets, which is the layout _readOctetSequence
    // expects.
    ostream.write_long(s.object_key.length);    ostream.write_octet_array(s.object_key, 0, s.object_key.length);
    ostream.write_string(s.operation);
    ostream.write_long(s.requesting_principal.length);    ostream.write_octet_array(s.requesting_principal, 0, s.requesting_principal.length);
  }

  public static void insert(org.omg.CORBA.Any any, RequestHeader_1_1 s) {
    any.insert_Streamable( new RequestHeader_1_1Holder(s) );
  }

  public static RequestHeader_1_1 extract(org.omg.CORBA.Any any) {
    // For the broker's own Any class, the value is taken out through a Holder; any other Any is
    // decoded from its input stream with read.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      RequestHeader_1_1Holder h = new RequestHeader_1_1Holder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
      return h.value;
    }
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    // Built lazily under a lock on TypeCode.class. _initializing stays set while the members are
    // built, so a nested call back into type() during that time returns a recursive TypeCode by id
    // instead of starting again.
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          if (_initializing) {
             return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[7];
          members[0] = new org.omg.CORBA.StructMember("service_context", org.omg.IOP.ServiceContextListHelper.type(), null);
          members[1] = new org.omg.CORBA.StructMember("request_id", _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_ulong), null);
          members[2] = new org.omg.CORBA.StructMember("response_expected", _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_boolean), null);
          members[3] = new org.omg.CORBA.StructMember("reserved", _orb().create_array_tc(3, _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_octet)), null);
          // Bound 0 makes both octet sequences unbounded.
          members[4] = new org.omg.CORBA.StructMember("object_key", _orb().create_sequence_tc(0, _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_octet)), null);
          members[5] = new org.omg.CORBA.StructMember("operation", _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_string), null);
          members[6] = new org.omg.CORBA.StructMember("requesting_principal", _orb().create_sequence_tc(0, _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_octet)), null);
          _type = _orb().create_struct_tc(id(), "RequestHeader_1_1", members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id() {
    return _id;
  }

  private final static String _id = "IDL:GIOP/RequestHeader_1_1:1.0";
}
