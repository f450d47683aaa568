/*
 * Streamable wrapper that carries an EndPointInfo array through an Any or an out parameter;
 * encoding and the type code come from EndpointInfoListHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class EndpointInfoListHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.sun.corba.ee.ActivationIDL.EndPointInfo[] value;

  public EndpointInfoListHolder()
  {
  }

  public EndpointInfoListHolder(EndPointInfo[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = com.sun.corba.ee.ActivationIDL.EndpointInfoListHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    com.sun.corba.ee.ActivationIDL.EndpointInfoListHelper.write(ostream,value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return com.sun.corba.ee.ActivationIDL.EndpointInfoListHelper.type();
  }

}
