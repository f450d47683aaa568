/*
 * Marshals the field-less InvalidORBid exception, whose wire form is just its repository id
 * string. read checks that id and returns a fresh instance, so reason text given to the
 * constructor does not cross the wire, and write emits only the id. insert and extract move the
 * value through an Any via the holder. type() builds, once, an exception type code with zero
 * members.
 */
package com.sun.corba.ee.ActivationIDL;

public final class InvalidORBidHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public InvalidORBidHelper()
  {
  }

  public static com.sun.corba.ee.ActivationIDL.InvalidORBid read(org.omg.CORBA.portable.InputStream istream)
  {
    String _repoId = istream.read_string();
    // A different id throws MARSHAL, because the stream holds another exception.
    if (!_repoId.equals(id()))
        throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    com.sun.corba.ee.ActivationIDL.InvalidORBid _retval = new com.sun.corba.ee.ActivationIDL.InvalidORBid();
    return _retval;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, com.sun.corba.ee.ActivationIDL.InvalidORBid value)
  {
    ostream.write_string(id());
  }

  public static void insert(org.omg.CORBA.Any any, com.sun.corba.ee.ActivationIDL.InvalidORBid value)
  {
    any.insert_Streamable(new com.sun.corba.ee.ActivationIDL.InvalidORBidHolder(value));
  }

  public static com.sun.corba.ee.ActivationIDL.InvalidORBid extract(org.omg.CORBA.Any any)
  {
    // The ORB's own Any subclass returns the value through a holder; other Anys are decoded with
    // read, which checks the id.
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      final com.sun.corba.ee.ActivationIDL.InvalidORBidHolder _holder = new com.sun.corba.ee.ActivationIDL.InvalidORBidHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(_holder);
      return _holder.value;
    }
    else
    {
      return read(any.create_input_stream());
    }
  }

  private static boolean _initializing = false;
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      // Locked second check so concurrent first callers build the empty-member type code once.
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type != null)
          return _type;
        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
        _type = _orb().create_exception_tc(InvalidORBidHelper.id(),"InvalidORBid",_members);
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:ActivationIDL/InvalidORBid:1.0";
  }

}
