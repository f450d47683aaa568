/*
 * Wraps a NoSuchEndPoint so it can be inserted into an Any as a Streamable, with reading, writing
 * and the TypeCode all delegated to NoSuchEndPointHelper.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NoSuchEndPointHolder
      implements Streamable
{
  /**
   * Null until it is constructed with an exception or filled by _read; _write passes it to the
   * helper, which writes only the id.
   */
  public NoSuchEndPoint value;

  public NoSuchEndPointHolder()
  {
  }

  public NoSuchEndPointHolder( NoSuchEndPoint _arg)
  {
    value = _arg;
  }

  public void _read( InputStream _input)
  {
    value = NoSuchEndPointHelper.read(_input);
  }

  public void _write( OutputStream _output)
  {
    NoSuchEndPointHelper.write(_output, value);
  }

  public TypeCode _type()
  {
    return NoSuchEndPointHelper.type();
  }

}
