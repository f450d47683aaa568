/*
 * Streamable holder for one Handle in out or inout parameters. Marshaling goes through
 * HandleHelper, so _read and _write need CORBA_2_3 streams and raise BAD_PARAM with any other
 * stream.
 */
package com.mivotro.ejb.javax.ejb;

import org.omg.CORBA.portable.Streamable;

public final class HandleHolder implements Streamable
{
    public javax.ejb.Handle value;

    public HandleHolder()
    {
        this.value = null;
    }

    public HandleHolder(javax.ejb.Handle _value)
    {
        value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = HandleHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        HandleHelper.write(_out, value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return HandleHelper.type();
    }
}
