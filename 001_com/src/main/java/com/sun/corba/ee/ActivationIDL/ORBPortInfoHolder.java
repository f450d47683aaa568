/*
 * Holds an ORBPortInfo for out and inout parameters and for insertion into an Any, delegating
 * stream I/O and the TypeCode to ORBPortInfoHelper.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ORBPortInfoHolder
      implements Streamable
{
  /**
   * Null until set; _write hands it to the helper, which reads its fields directly.
   */
  public ORBPortInfo value;

  public ORBPortInfoHolder()
  {
  }

  public ORBPortInfoHolder( ORBPortInfo _arg)
  {
    value = _arg;
  }

  public void _read( InputStream _input)
  {
    value = ORBPortInfoHelper.read(_input);
  }

  public void _write( OutputStream _output)
  {
    ORBPortInfoHelper.write(_output, value);
  }

  public TypeCode _type()
  {
    return ORBPortInfoHelper.type();
  }

}
