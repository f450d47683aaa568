/*
 * Streamable holder for one ServerLocationPerORB; ServerLocationPerORBHelper.insert wraps a struct
 * in it, and its _read, _write and _type calls all delegate to that helper.
 */
package com.sun.corba.ee.ActivationIDL.LocatorPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServerLocationPerORBHolder
    implements Streamable
{
  public ServerLocationPerORB value = null;

  public ServerLocationPerORBHolder ()
  {
  }

  public ServerLocationPerORBHolder (ServerLocationPerORB initialValue)
  {
    value = initialValue;
  }

  public void _read (InputStream i)
  {
      // Replaces value with the struct decoded by the helper.
      value = ServerLocationPerORBHelper.read(i);
  }

  public void _write (OutputStream o)
  {
      ServerLocationPerORBHelper.write(o,value);
  }

  public TypeCode _type ()
  {
      return ServerLocationPerORBHelper.type();
  }
}
