/*
 * Marshals an array of EndPointInfo as a CORBA sequence: a 32-bit element count followed by each
 * element in EndPointInfoHelper's struct form. read and write walk the array in index order, so
 * element order survives the round trip. The type code is an alias named EndpointInfoList over an
 * unbounded sequence of the EndPointInfo struct type, built once and cached.
 */
package com.sun.corba.ee.ActivationIDL;

public final class EndpointInfoListHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public EndpointInfoListHelper()
  {
  }

  public static com.sun.corba.ee.ActivationIDL.EndPointInfo[] read(org.omg.CORBA.portable.InputStream istream)
  {
    com.sun.corba.ee.ActivationIDL.EndPointInfo[] _retval;

    // The count read from the stream sizes the array before any element is read; 0 gives an empty
    // array, and 2 reads two endpoint structs back to back.
    int _l = istream.read_long();
    _retval = new com.sun.corba.ee.ActivationIDL.EndPointInfo[_l];
    for (int i=0; i<_l; i++)
    {
      _retval[i] = com.sun.corba.ee.ActivationIDL.EndPointInfoHelper.read(istream);
    }
    return _retval;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, com.sun.corba.ee.ActivationIDL.EndPointInfo[] value)
  {
    // Writes value.length first, then each element in index order, matching what read expects.
    ostream.write_long(value.length);
    for (int i=0; i<value.length; i++)
    {
      com.sun.corba.ee.ActivationIDL.EndPointInfoHelper.write(ostream,value[i]);
    }
  }

  public static void insert(final org.omg.CORBA.Any any, final com.sun.corba.ee.ActivationIDL.EndPointInfo[] value)
  {
    // The alias type code is set on the Any before the holder is inserted.
    any.type(type());
    any.insert_Streamable(new com.sun.corba.ee.ActivationIDL.EndpointInfoListHolder(value));
  }

  public static com.sun.corba.ee.ActivationIDL.EndPointInfo[] extract(final org.omg.CORBA.Any any)
  {
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      final com.sun.corba.ee.ActivationIDL.EndpointInfoListHolder _holder = new com.sun.corba.ee.ActivationIDL.EndpointInfoListHolder();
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
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type != null)
          return _type;
                 // Bound 0 makes the sequence unbounded; the alias then wraps it under this
                 // helper's repository id.
                 org.omg.CORBA.TypeCode   _seqType = _orb().create_sequence_tc(0,com.sun.corba.ee.ActivationIDL.EndPointInfoHelper.type());
        _type = _orb().create_alias_tc(com.sun.corba.ee.ActivationIDL.EndpointInfoListHelper.id(),"EndpointInfoList",_seqType);
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:ActivationIDL/EndpointInfoList:1.0";
  }

}
