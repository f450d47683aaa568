/*
 * Marshals GIOP 1.0 message headers: four magic chars, a version, a boolean byte-order flag, a
 * message-type octet and an unsigned size. read and write visit the fields in the fixed order that
 * the TypeCode lists them, and that order is the layout on the stream, so all three must change
 * together. type() builds the struct TypeCode lazily under the TypeCode class lock, with a guard
 * for re-entrant requests on the same thread. insert and extract go through a Holder, or through
 * read for Any classes other than the broker's own.
 */
package org.omg.GIOP;

public final class MessageHeader_1_0Helper
{
  private static boolean _inited = false;
  private static boolean _initing = false;
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing;

  /**
   * Each call asks ORB.init() for the ORB instead of caching one.
   */
  private static org.omg.CORBA.ORB _orb(){
    return org.omg.CORBA.ORB.init();
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.GIOP.MessageHeader_1_0 that)
  {
    a.insert_Streamable(new org.omg.GIOP.MessageHeader_1_0Holder(that));
  }

  public static org.omg.GIOP.MessageHeader_1_0 extract(org.omg.CORBA.Any a)
  {
    // The broker's own Any fills a Holder directly. Other Any implementations are decoded from
    // their input stream.
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
      org.omg.GIOP.MessageHeader_1_0Holder holder = new org.omg.GIOP.MessageHeader_1_0Holder();
      ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(holder);
      return holder.value;
    } else {
      return read(a.create_input_stream());
    }
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // a nested request for this type while it is being built yields a recursive typecode
          if (_initializing) {
            return _orb().create_recursive_tc(id());
          }
          // The flag is set before VersionHelper.type() is requested, so a nested request that
          // comes back here on the same thread gets a recursive TypeCode instead of recursing
          // without end.
          _initializing = true;
          org.omg.CORBA.ORB orb = _orb();
          _type = orb.create_struct_tc(id(),"MessageHeader_1_0", new org.omg.CORBA.StructMember[] {

            new org.omg.CORBA.StructMember(
                "magic",
                orb.create_array_tc(
                    4,
                    orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_char)
                  ),
                null
              ),
            new org.omg.CORBA.StructMember(
                "GIOP_version",
                org.omg.GIOP.VersionHelper.type(),
                null
              ),
            new org.omg.CORBA.StructMember(
                "byte_order",
                orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),
                null
              ),
            new org.omg.CORBA.StructMember(
                "message_type",
                orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet),
                null
              ),
            new org.omg.CORBA.StructMember(
                "message_size",
                orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong),
                null
              )}
          );
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:GIOP/MessageHeader_1_0:1.0";
  }

  public static org.omg.GIOP.MessageHeader_1_0 read(org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.GIOP.MessageHeader_1_0 value = new org.omg.GIOP.MessageHeader_1_0();
    // A fresh four-element array is filled in place from index 0, so the decoded magic always has
    // length 4.
    value.magic = new char[4];
    istream.read_char_array(value.magic, 0, 4);
    value.GIOP_version = org.omg.GIOP.VersionHelper.read(istream);
    // In this header version the byte order is a single boolean, read right after the version and
    // before the message type.
    value.byte_order = istream.read_boolean();
    value.message_type = istream.read_octet();
    // The unsigned size arrives in a Java int, so sizes above 2147483647 appear negative.
    value.message_size = istream.read_ulong();
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.MessageHeader_1_0 value)
  {
    // Any magic length other than 4 is rejected before anything is written, so the stream stays
    // untouched; for example, a three-char array throws BAD_PARAM("Invalid array length"). A null
    // magic throws NullPointerException at this check.
    if(value.magic.length != 4)
      throw new org.omg.CORBA.BAD_PARAM("Invalid array length"); 
    ostream.write_char_array(value.magic, 0, 4);
    org.omg.GIOP.VersionHelper.write(ostream, value.GIOP_version);
    ostream.write_boolean(value.byte_order);
    ostream.write_octet(value.message_type);
    ostream.write_ulong(value.message_size);
  }

} // class MessageHeader_1_0Helper
