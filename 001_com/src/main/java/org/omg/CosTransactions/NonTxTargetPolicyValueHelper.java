/*
 * Marshals NonTxTargetPolicyValue, an alias of the IDL unsigned short, stored in a Java short.
 * read and write go through the unsigned short stream calls. insert first sets the alias TypeCode
 * on the Any, then stores the value. type() creates that alias over the primitive ushort TypeCode
 * once and caches it.
 */
package org.omg.CosTransactions;

// IDL:omg.org/CosTransactions/NonTxTargetPolicyValue:1.0
public final class NonTxTargetPolicyValueHelper
{

  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;

  // privates
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static short read (org.omg.CORBA.portable.InputStream istream)
  {
    // The bits are kept as they are in a signed short, so wire values of 32768 and above come out
    // negative; for example 40000 becomes -25536.
    return istream.read_ushort();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, short value)
  {
    ostream.write_ushort(value);
  }

  public static void insert (org.omg.CORBA.Any any, short value)
  {
    any.type(type());
    any.insert_ushort(value);
  }

  public static short extract (org.omg.CORBA.Any any)
  {
    return any.extract_ushort();
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // The same double-checked setup as the other helpers, locked on TypeCode.class.
    if (_type == null)
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          {
            // Get the basic type informations
            org.omg.CORBA.TypeCode _tc0 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
            _type = _orb().create_alias_tc(id(), "NonTxTargetPolicyValue", _tc0);
          }
      }
    return _type;
  }

  public static String id ()
  {
    return _id;
  }

  private final static String _id = "IDL:omg.org/CosTransactions/NonTxTargetPolicyValue:1.0";

}
