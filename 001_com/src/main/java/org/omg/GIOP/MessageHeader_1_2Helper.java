/*
 * Treats the 1.2 message header as an alias of the 1.1 header: values are MessageHeader_1_1
 * objects, and all marshalling is delegated to MessageHeader_1_1Helper. Only the repository id and
 * the TypeCode differ. type() wraps the 1.1 struct TypeCode in an alias under the 1.2 id and
 * caches it.
 */
package org.omg.GIOP;

public final class MessageHeader_1_2Helper
{
  private static boolean _initializing;

  private static org.omg.CORBA.ORB _orb(){
    return org.omg.CORBA.ORB.init();
  }

  public static void insert (org.omg.CORBA.Any a, org.omg.GIOP.MessageHeader_1_1 that)
  {
    // Unlike the 1.1 helper, this one sets the Any's TypeCode to the 1.2 alias before the value
    // goes in through a 1.1 Holder.
    a.type (type ());
    a.insert_Streamable(new org.omg.GIOP.MessageHeader_1_1Holder(that));
  }

  public static org.omg.GIOP.MessageHeader_1_1 extract (org.omg.CORBA.Any a)
  {
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
      org.omg.GIOP.MessageHeader_1_1Holder holder = new org.omg.GIOP.MessageHeader_1_1Holder();
      ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(holder);
      return holder.value;
    } else {
      // Other Any implementations are decoded with the 1.1 layout, since the alias adds no fields.
      return org.omg.GIOP.MessageHeader_1_1Helper.read(a.create_input_stream());
    }
  }

  private static org.omg.CORBA.TypeCode _type = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // The 1.1 TypeCode is fetched first. If it is not yet built, it is created under the
          // same class lock, which this thread already holds and can re-enter.
          org.omg.CORBA.TypeCode __typeCode = org.omg.GIOP.MessageHeader_1_1Helper.type ();
          _type = _orb ().create_alias_tc (org.omg.GIOP.MessageHeader_1_2Helper.id (), "MessageHeader_1_2", __typeCode);
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:GIOP/MessageHeader_1_2:1.0";
  }

  public static org.omg.GIOP.MessageHeader_1_1 read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.GIOP.MessageHeader_1_1 value = null;
    // The bytes are exactly those of a 1.1 header; nothing on the stream marks them as 1.2.
    value = org.omg.GIOP.MessageHeader_1_1Helper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.MessageHeader_1_1 value)
  {
    org.omg.GIOP.MessageHeader_1_1Helper.write (ostream, value);
  }

} // class MessageHeader_1_2Helper
