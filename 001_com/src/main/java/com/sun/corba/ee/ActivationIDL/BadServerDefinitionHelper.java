/*
 * Marshals the BadServerDefinition exception to and from CORBA streams and Anys, and builds its
 * type code on first use. On the wire the exception is its repository id string followed by the
 * reason string. read checks the id before filling a new instance, and write emits the same two
 * strings in the same order. The holder wraps a value so insert and extract can move it through an
 * Any, and type() caches one exception type code for every caller.
 */
package com.sun.corba.ee.ActivationIDL;

public final class BadServerDefinitionHelper
{
  /**
   * Cached exception type code, null until type() first builds it.
   */
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public BadServerDefinitionHelper()
  {
  }

  public static com.sun.corba.ee.ActivationIDL.BadServerDefinition read(org.omg.CORBA.portable.InputStream istream)
  {
    String _repoId = istream.read_string();
    // A leading id other than this exception's own means the stream holds another type, so reading
    // stops with MARSHAL before the reason is consumed.
    if (!_repoId.equals(id()))
        throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    com.sun.corba.ee.ActivationIDL.BadServerDefinition _retval = new com.sun.corba.ee.ActivationIDL.BadServerDefinition();
      _retval.reason = istream.read_string();
      return _retval;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, com.sun.corba.ee.ActivationIDL.BadServerDefinition value)
  {
    ostream.write_string(id());
    ostream.write_string(value.reason);
  }

  public static void insert(org.omg.CORBA.Any any, com.sun.corba.ee.ActivationIDL.BadServerDefinition value)
  {
    any.insert_Streamable(new com.sun.corba.ee.ActivationIDL.BadServerDefinitionHolder(value));
  }

  public static com.sun.corba.ee.ActivationIDL.BadServerDefinition extract(org.omg.CORBA.Any any)
  {
    // The ORB's own Any subclass hands the value back through a holder; any other Any is decoded
    // with read, which expects the id first.
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      final com.sun.corba.ee.ActivationIDL.BadServerDefinitionHolder _holder = new com.sun.corba.ee.ActivationIDL.BadServerDefinitionHolder();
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
      // The second null check inside the lock stops two threads that both saw null from each
      // building the type code.
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type != null)
          return _type;
        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
        _members[0] = new org.omg.CORBA.StructMember(
          "reason",
          _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
          null);
        _type = _orb().create_exception_tc(BadServerDefinitionHelper.id(),"BadServerDefinition",_members);
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:ActivationIDL/BadServerDefinition:1.0";
  }

}
