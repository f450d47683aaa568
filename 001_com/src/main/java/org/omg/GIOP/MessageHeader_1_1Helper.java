/*
 * Marshals MessageHeader_1_1 values in a fixed field order: four magic chars, the version through
 * VersionHelper, the flags octet, the message-type octet and an unsigned long size. The TypeCode
 * built by type() lists the members in that same order, and read and write must follow it, because
 * the order is the byte layout on the stream. type() is built once under the TypeCode class lock,
 * with a flag for re-entrant requests. insert and extract use a Holder, or fall back to read for
 * Any classes other than the broker's own.
 */
package org.omg.GIOP;

public final class MessageHeader_1_1Helper
{
  private static boolean _inited = false;
  private static boolean _initing = false;
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing;

  /**
   * Each call goes through ORB.init() instead of a stored ORB.
   */
  private static org.omg.CORBA.ORB _orb(){
    return org.omg.CORBA.ORB.init();
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.GIOP.MessageHeader_1_1 that)
  {
    // The value enters the Any through a Holder, the Streamable form that insert_Streamable takes.
    a.insert_Streamable(new org.omg.GIOP.MessageHeader_1_1Holder(that));
  }

  public static org.omg.GIOP.MessageHeader_1_1 extract(org.omg.CORBA.Any a)
  {
    // A Holder is filled directly only for the broker's own Any class; other Anys are decoded with
    // read.
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
      org.omg.GIOP.MessageHeader_1_1Holder holder = new org.omg.GIOP.MessageHeader_1_1Holder();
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
          // Raised before VersionHelper.type() is called, so a same-thread request that comes back
          // during construction gets a recursive TypeCode through the re-entrant lock.
          _initializing = true;
          org.omg.CORBA.ORB orb = _orb();
          _type = orb.create_struct_tc(id(),"MessageHeader_1_1", new org.omg.CORBA.StructMember[] {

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
                "flags",
                orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet),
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
    return "IDL:GIOP/MessageHeader_1_1:1.0";
  }

  public static org.omg.GIOP.MessageHeader_1_1 read(org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.GIOP.MessageHeader_1_1 value = new org.omg.GIOP.MessageHeader_1_1();
    // A new array of length 4 is allocated and filled in place, so the decoded magic always has
    // four chars.
    value.magic = new char[4];
    istream.read_char_array(value.magic, 0, 4);
    value.GIOP_version = org.omg.GIOP.VersionHelper.read(istream);
    value.flags = istream.read_octet();
    value.message_type = istream.read_octet();
    // Sizes above 2147483647 wrap to negative values in the Java int.
    value.message_size = istream.read_ulong();
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.MessageHeader_1_1 value)
  {
    // A magic of any length other than 4 throws BAD_PARAM before any byte is written, and a null
    // magic throws NullPointerException here. The remaining fields follow in TypeCode order.
    if(value.magic.length != 4)
      throw new org.omg.CORBA.BAD_PARAM("Invalid array length"); 
    ostream.write_char_array(value.magic, 0, 4);
    org.omg.GIOP.VersionHelper.write(ostream, value.GIOP_version);
    ostream.write_octet(value.flags);
    ostream.write_octet(value.message_type);
    ostream.write_ulong(value.message_size);
  }

} // class MessageHeader_1_1Helper
