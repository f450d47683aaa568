/*
 * Marshals the InvalidControl user exception, which has no fields, so on the wire it is nothing
 * but its repository id string. read checks that id and builds a new exception, and write puts out
 * the id. insert and extract move the exception in and out of an Any through a holder. type()
 * lazily builds one shared exception TypeCode with an empty member list.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;

public final class InvalidControlHelper
{

  private static TypeCode _type = null;
  private static boolean _initializing = false;

  // privates
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static org.omg.CosTransactions.InvalidControl read (org.omg.CORBA.portable.InputStream istream)
  {
    // Any id other than the one from id() is rejected with MARSHAL, so a stream that holds a
    // different exception fails here instead of yielding the wrong object.
    String tid = istream.read_string();
    if (!tid.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    return new org.omg.CosTransactions.InvalidControl();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.InvalidControl value)
  {
    // value is not read because the exception has no members; the id alone is the whole encoding.
    ostream.write_string(id());
  }

  public static void insert (org.omg.CORBA.Any any, org.omg.CosTransactions.InvalidControl value)
  {
    any.insert_Streamable(new org.omg.CosTransactions.InvalidControlHolder(value));
  }

  public static org.omg.CosTransactions.InvalidControl extract (org.omg.CORBA.Any any)
  {
    org.omg.CosTransactions.InvalidControl rv;
    // An Any of the ORB implementation's own class can hand back its stored streamable through the
    // holder; any other Any is decoded again by read, which always returns a new instance.
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      org.omg.CosTransactions.InvalidControlHolder holder =
        new org.omg.CosTransactions.InvalidControlHolder();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
    rv = holder.value;
    }
    else
      rv = read(any.create_input_stream());
    return rv;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Double-checked lazy setup: the outer test avoids locking once the TypeCode exists, and the
    // inner test stops two threads that both saw null from each creating one. The lock is
    // TypeCode.class, the same lock every helper here uses.
    if (_type == null)
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          {
            // Get the basic type informations
            org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[0];
            _type = _orb().create_exception_tc(id(), "InvalidControl", _members0);
          }
      }
    return _type;
  }

  public static String id ()
  {
    return _id;
  }

  private final static String _id = "IDL:omg.org/CosTransactions/InvalidControl:1.0";

}
