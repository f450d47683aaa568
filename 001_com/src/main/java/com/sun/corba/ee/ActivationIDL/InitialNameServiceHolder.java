/*
 * Streamable wrapper that carries an InitialNameService reference through an Any or an out
 * parameter; reading, writing and the type code go to InitialNameServiceHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class InitialNameServiceHolder
    implements org.omg.CORBA.portable.Streamable
{
    public InitialNameService value;

    public InitialNameServiceHolder()
    {
    }

    public InitialNameServiceHolder(InitialNameService initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = InitialNameServiceHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        InitialNameServiceHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return InitialNameServiceHelper.type();
    }

}
