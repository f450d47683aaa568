/*
 * Carries a Locator reference as an out or inout parameter, delegating stream reads, writes and
 * the TypeCode lookup to LocatorHelper.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LocatorHolder
      implements Streamable
{
  /**
   * Null until set by the constructor or by _read.
   */
  public Locator value;

  public LocatorHolder()
  {
  }

  public LocatorHolder( Locator _arg)
  {
    value = _arg;
  }

  public void _read( InputStream _input)
  {
    value = LocatorHelper.read(_input);
  }

  public void _write( OutputStream _output)
  {
    LocatorHelper.write(_output, value);
  }

  public TypeCode _type()
  {
    return LocatorHelper.type();
  }

}
