/*
 * Streamable holder for one EJBObject in out or inout parameters. _read, _write and _type delegate
 * to EJBObjectHelper, so reading narrows unchecked, and the default constructor leaves value null.
 */
package com.mivotro.ejb.javax.ejb;

import org.omg.CORBA.portable.Streamable;

public final class EJBObjectHolder implements Streamable
{
    public javax.ejb.EJBObject value;

    public EJBObjectHolder()
    {
        this.value = null;
    }

    public EJBObjectHolder(javax.ejb.EJBObject _value)
    {
        value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = EJBObjectHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        EJBObjectHelper.write(_out, value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return EJBObjectHelper.type();
    }
}
