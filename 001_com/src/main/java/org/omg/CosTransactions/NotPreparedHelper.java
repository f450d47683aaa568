/*
 * Marshals the NotPrepared exception. It carries no members, so only its repository id crosses the
 * wire: read checks the id and returns a new exception, and write outputs the id. insert and
 * extract move it through an Any by way of a holder. type() creates one memberless exception
 * TypeCode on first use.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;

public final class NotPreparedHelper
{

  private static TypeCode _type = null;
  private static boolean _initializing = false;

  // privates
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static org.omg.CosTransactions.NotPrepared read (org.omg.CORBA.portable.InputStream istream)
  {
    // Any other id makes read throw MARSHAL rather than decode a different exception as
    // NotPrepared.
    String tid = istream.read_string();
    if (!tid.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    return new org.omg.CosTransactions.NotPrepared();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.NotPrepared value)
  {
    // The value goes unused because the exception has nothing to write beyond its id.
    ostream.write_string(id());
  }

  public static void insert (org.omg.CORBA.Any any, org.omg.CosTransactions.NotPrepared value)
  {
    any.insert_Streamable(new org.omg.CosTransactions.NotPreparedHolder(value));
  }

  public static org.omg.CosTransactions.NotPrepared extract (org.omg.CORBA.Any any)
  {
    org.omg.CosTransactions.NotPrepared rv;
    // The ORB implementation's own Any class returns the stored streamable through the holder; any
    // other Any is decoded again with read, which always yields a new instance.
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      org.omg.CosTransactions.NotPreparedHolder holder =
        new org.omg.CosTransactions.NotPreparedHolder();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
    rv = holder.value;
    }
    else
      rv = read(any.create_input_stream());
    return rv;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Double-checked: no lock is taken once the TypeCode exists, and the inner test stops racing
    // threads from both building it; the lock is TypeCode.class.
    if (_type == null)
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          {
            // Get the basic type informations
            org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[0];
            _type = _orb().create_exception_tc(id(), "NotPrepared", _members0);
          }
      }
    return _type;
  }

  public static String id ()
  {
    return _id;
  }

  private final static String _id = "IDL:omg.org/CosTransactions/NotPrepared:1.0";

}
