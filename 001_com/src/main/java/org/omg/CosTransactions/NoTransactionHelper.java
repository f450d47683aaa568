/*
 * Marshals the NoTransaction exception. It has no members, so its encoding is just its repository
 * id: read verifies the id and returns a fresh exception, and write emits the id. insert and
 * extract wrap it in an Any through a holder. type() creates one memberless exception TypeCode on
 * first use.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;

public final class NoTransactionHelper
{

  private static TypeCode _type = null;
  private static boolean _initializing = false;

  // privates
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static org.omg.CosTransactions.NoTransaction read (org.omg.CORBA.portable.InputStream istream)
  {
    // A mismatched id raises MARSHAL, which keeps a stream holding some other exception from being
    // decoded as this one.
    String tid = istream.read_string();
    if (!tid.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    return new org.omg.CosTransactions.NoTransaction();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.CosTransactions.NoTransaction value)
  {
    // The passed value contributes nothing to the output because no fields exist to write.
    ostream.write_string(id());
  }

  public static void insert (org.omg.CORBA.Any any, org.omg.CosTransactions.NoTransaction value)
  {
    any.insert_Streamable(new org.omg.CosTransactions.NoTransactionHolder(value));
  }

  public static org.omg.CosTransactions.NoTransaction extract (org.omg.CORBA.Any any)
  {
    org.omg.CosTransactions.NoTransaction rv;
    // The ORB implementation's own Any can give back the stored streamable through the holder; for
    // any other Any the value is decoded again with read, which gives a new object.
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      org.omg.CosTransactions.NoTransactionHolder holder =
        new org.omg.CosTransactions.NoTransactionHolder();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
    rv = holder.value;
    }
    else
      rv = read(any.create_input_stream());
    return rv;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // The outer null test skips locking once the TypeCode is set, and the inner one stops two
    // racing threads from both creating it; all these helpers lock on TypeCode.class.
    if (_type == null)
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          {
            // Get the basic type informations
            org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[0];
            _type = _orb().create_exception_tc(id(), "NoTransaction", _members0);
          }
      }
    return _type;
  }

  public static String id ()
  {
    return _id;
  }

  private final static String _id = "IDL:omg.org/CosTransactions/NoTransaction:1.0";

}
