/*
 * Marshals TCPPort, an alias of the CORBA long, so a port number travels as a plain 32-bit int on
 * streams and inside Any values. insert also tags the Any with the alias TypeCode rather than the
 * bare long TypeCode.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.ORB;

public final class TCPPortHelper
{
  private static ORB _orb() 
  {
	return ORB.init();
  }



  public static int read(org.omg.CORBA.portable.InputStream in)
  {
    int _result;
    _result = in.read_long();
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, int s)
  {
    out.write_long(s);
  }

  public static void insert (org.omg.CORBA.Any a, int s)
  {
    a.type (type ());
    a.insert_long (s);
  }

  public static int extract (org.omg.CORBA.Any a)
  {
    return a.extract_long ();
  }


  private static org.omg.CORBA.TypeCode _type = null;

  /**
   * Builds the alias TypeCode lazily and re-checks it under a lock on the TypeCode class. A second
   * thread that was waiting for the lock then returns the value already built instead of creating
   * another. After the first call the cached field is returned.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type != null)
          return _type;
	org.omg.CORBA.TypeCode _tc = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
	_type = _orb().create_alias_tc(id(), "TCPPort", _tc);
	}
    }
    return _type;
  }

  private static boolean _initializing = false;

  public static String id()
  {
    return "IDL:ActivationIDL/TCPPort:1.0";
  }

} // class TCPPortHelper
