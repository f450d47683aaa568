/*
 * Streamable box for one ServerLocation, used by ServerLocationHelper.insert to put a struct in an
 * Any; _read, _write and _type forward to the helper.
 */
package com.sun.corba.ee.ActivationIDL.LocatorPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServerLocationHolder
    implements Streamable
{
  public ServerLocation value = null;

  public ServerLocationHolder ()
  {
  }

  public ServerLocationHolder (ServerLocation initialValue)
  {
    value = initialValue;
  }

  public void _read (InputStream i)
  {
      // Overwrites value with a newly read struct.
      value = ServerLocationHelper.read(i);
  }

  public void _write (OutputStream o)
  {
      ServerLocationHelper.write(o,value);
  }

  public TypeCode _type ()
  {
      return ServerLocationHelper.type();
  }
}
