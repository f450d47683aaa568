/*
 * Streamable wrapper that carries an InvalidORBid through an Any or an out parameter; encoding and
 * the type code come from InvalidORBidHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class InvalidORBidHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.sun.corba.ee.ActivationIDL.InvalidORBid value;

  public InvalidORBidHolder()
  {
  }

  public InvalidORBidHolder(InvalidORBid initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = com.sun.corba.ee.ActivationIDL.InvalidORBidHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    com.sun.corba.ee.ActivationIDL.InvalidORBidHelper.write(ostream, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return com.sun.corba.ee.ActivationIDL.InvalidORBidHelper.type();
  }

}
