/*
 * Converts LocateRequestHeader_1_2 values to and from CORBA streams and Anys, and builds their
 * struct TypeCode. read and write handle request_id as an unsigned long and then target through
 * TargetAddressHelper, and that order is the layout on the stream, so the two methods must change
 * together. type() builds the TypeCode once and caches it. insert wraps the value in a Holder, and
 * extract either takes it back from a Holder or decodes the Any's stream with read.
 */
package org.omg.GIOP;

public final class LocateRequestHeader_1_2Helper
{
  private static boolean _inited = false;
  private static boolean _initing = false;
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing;

  /**
   * Each call goes through ORB.init() rather than keeping an ORB in a field.
   */
  private static org.omg.CORBA.ORB _orb(){
    return org.omg.CORBA.ORB.init();
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.GIOP.LocateRequestHeader_1_2 that)
  {
    // The value enters the Any through a Holder, which is the Streamable form that
    // insert_Streamable accepts.
    a.insert_Streamable(new org.omg.GIOP.LocateRequestHeader_1_2Holder(that));
  }

  public static org.omg.GIOP.LocateRequestHeader_1_2 extract(org.omg.CORBA.Any a)
  {
    // The broker's own Any class can fill a Holder directly. Any other Any implementation is
    // decoded by reading its input stream with read.
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
      org.omg.GIOP.LocateRequestHeader_1_2Holder holder = new org.omg.GIOP.LocateRequestHeader_1_2Holder();
      ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(holder);
      return holder.value;
    } else {
      return read(a.create_input_stream());
    }
  }

  public static org.omg.CORBA.TypeCode type()
  {
    // Lazy creation is double-checked under the TypeCode class lock, the same lock that the other
    // helpers' type() methods take.
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // a nested request for this type while it is being built yields a recursive typecode
          if (_initializing) {
            return _orb().create_recursive_tc(id());
          }
          // The flag is raised before TargetAddressHelper.type() is called. Because Java monitors
          // are re-entrant, a request for this type that comes back on the same thread reaches the
          // recursive-typecode branch instead of looping.
          _initializing = true;
          org.omg.CORBA.ORB orb = _orb();
          // Members are listed in the same order that read and write use on the stream.
          _type = orb.create_struct_tc(id(),"LocateRequestHeader_1_2", new org.omg.CORBA.StructMember[] {

            new org.omg.CORBA.StructMember(
                "request_id",
                orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong),
                null
              ),
            new org.omg.CORBA.StructMember(
                "target",
                org.omg.GIOP.TargetAddressHelper.type(),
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
    return "IDL:GIOP/LocateRequestHeader_1_2:1.0";
  }

  public static org.omg.GIOP.LocateRequestHeader_1_2 read(org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.GIOP.LocateRequestHeader_1_2 value = new org.omg.GIOP.LocateRequestHeader_1_2();
    // read_ulong yields a Java int, so the unsigned range wraps into negatives.
    value.request_id = istream.read_ulong();
    value.target = org.omg.GIOP.TargetAddressHelper.read(istream);
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.LocateRequestHeader_1_2 value)
  {
    // A null value throws NullPointerException here, before anything is written.
    ostream.write_ulong(value.request_id);
    org.omg.GIOP.TargetAddressHelper.write(ostream, value.target);
  }

} // class LocateRequestHeader_1_2Helper
