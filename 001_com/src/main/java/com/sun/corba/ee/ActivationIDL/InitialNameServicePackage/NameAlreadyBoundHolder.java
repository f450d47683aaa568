/*
 * Streamable box that carries one NameAlreadyBound through Any values and out-parameters; its
 * _read, _write and _type calls all go to NameAlreadyBoundHelper.
 */
package com.sun.corba.ee.ActivationIDL.InitialNameServicePackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NameAlreadyBoundHolder
    implements Streamable
{
  public NameAlreadyBound value = null;

  public NameAlreadyBoundHolder ()
  {
  }

  public NameAlreadyBoundHolder (NameAlreadyBound initialValue)
  {
    value = initialValue;
  }

  public void _read (InputStream i)
  {
      // Replaces value with a new instance, or throws MARSHAL when the stream holds a different
      // id.
      value = NameAlreadyBoundHelper.read(i);
  }

  public void _write (OutputStream o)
  {
      NameAlreadyBoundHelper.write(o,value);
  }

  public TypeCode _type ()
  {
      return NameAlreadyBoundHelper.type();
  }
}
