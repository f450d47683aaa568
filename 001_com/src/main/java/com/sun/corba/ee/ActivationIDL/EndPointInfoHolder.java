/*
 * Streamable wrapper that carries an EndPointInfo through an Any or an out parameter; all encoding
 * and the type code come from EndPointInfoHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class EndPointInfoHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.sun.corba.ee.ActivationIDL.EndPointInfo value;
  public EndPointInfoHolder()
  {
  }

  public EndPointInfoHolder(EndPointInfo initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = com.sun.corba.ee.ActivationIDL.EndPointInfoHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    com.sun.corba.ee.ActivationIDL.EndPointInfoHelper.write(ostream,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return com.sun.corba.ee.ActivationIDL.EndPointInfoHelper.type();
  }

}
