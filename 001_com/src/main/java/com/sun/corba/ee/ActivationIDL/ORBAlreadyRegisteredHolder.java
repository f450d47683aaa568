/*
 * Lets an ORBAlreadyRegistered travel as a Streamable, for example inside an Any, forwarding
 * _read, _write and _type to ORBAlreadyRegisteredHelper; _read replaces value with a freshly
 * decoded exception.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ORBAlreadyRegisteredHolder
      implements Streamable
{
  public ORBAlreadyRegistered value;

  public ORBAlreadyRegisteredHolder()
  {
  }

  public ORBAlreadyRegisteredHolder( ORBAlreadyRegistered _arg)
  {
    value = _arg;
  }

  public void _read( InputStream _input)
  {
    value = ORBAlreadyRegisteredHelper.read(_input);
  }

  public void _write( OutputStream _output)
  {
    ORBAlreadyRegisteredHelper.write(_output, value);
  }

  public TypeCode _type()
  {
    return ORBAlreadyRegisteredHelper.type();
  }

}
