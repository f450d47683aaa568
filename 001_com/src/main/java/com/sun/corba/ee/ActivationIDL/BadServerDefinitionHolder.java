/*
 * Streamable wrapper that lets a BadServerDefinition pass through an Any or an out parameter;
 * reading, writing and the type code all go to BadServerDefinitionHelper, so the wire form is
 * defined there alone.
 */
package com.sun.corba.ee.ActivationIDL;

public final class BadServerDefinitionHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.sun.corba.ee.ActivationIDL.BadServerDefinition value;

  public BadServerDefinitionHolder()
  {
  }

  public BadServerDefinitionHolder(BadServerDefinition initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = com.sun.corba.ee.ActivationIDL.BadServerDefinitionHelper.read(istream);
  }

  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    com.sun.corba.ee.ActivationIDL.BadServerDefinitionHelper.write(ostream, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return com.sun.corba.ee.ActivationIDL.BadServerDefinitionHelper.type();
  }

}
