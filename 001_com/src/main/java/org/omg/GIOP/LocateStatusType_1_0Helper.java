/*
 * Moves LocateStatusType_1_0 values through CORBA streams and Anys as a long ordinal, and builds
 * the matching enum TypeCode once. write sends value() and read turns the number back into an
 * instance through from_int, so an out-of-range ordinal arriving on the wire ends in BAD_PARAM.
 * insert and extract either use the broker's own Any enum calls or go through read and write.
 */
package org.omg.GIOP;

public final class LocateStatusType_1_0Helper
{
  private static boolean _initializing;

  private static org.omg.CORBA.ORB _orb(){
    return org.omg.CORBA.ORB.init();
  }

  public static void insert (org.omg.CORBA.Any a, org.omg.GIOP.LocateStatusType_1_0 that)
  {
    // The broker's own Any stores the ordinal together with the enum TypeCode. Any other Any gets
    // the value marshalled into a scratch output stream, which is then read back with type(), so
    // the Any ends up holding both the bytes and the TypeCode.
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
      ((com.mivotro.vbroker.CORBA.Any)a).insert_enum(that.value(), type());
    } else {
      org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
      write (out, that);
      a.read_value (out.create_input_stream (), type ());
    }
  }

  public static org.omg.GIOP.LocateStatusType_1_0 extract (org.omg.CORBA.Any a)
  {
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
      return org.omg.GIOP.LocateStatusType_1_0.from_int(((com.mivotro.vbroker.CORBA.Any)a).extract_enum(type()));
    } else {
      return read(a.create_input_stream());
    }
  }

  private static org.omg.CORBA.TypeCode _type = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // The names are given in ordinal order, so index 0 is UNKNOWN_OBJECT, matching the cases
          // in from_int.
          _type = _orb().create_enum_tc(id(),"LocateStatusType_1_0", new String[] { "UNKNOWN_OBJECT", "OBJECT_HERE", "OBJECT_FORWARD" } );
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:GIOP/LocateStatusType_1_0:1.0";
  }

  public static org.omg.GIOP.LocateStatusType_1_0 read (org.omg.CORBA.portable.InputStream istream)
  {
    // read_long is signed, and from_int rejects anything other than 0, 1 or 2.
    return LocateStatusType_1_0.from_int (istream.read_long ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.LocateStatusType_1_0 value)
  {
    ostream.write_long (value.value ());
  }

} // class LocateStatusType_1_0Helper
