/*
 * Wraps one SecurityService reference in a Streamable so it can be marshalled in place, with
 * reading, writing and the type code all going through SecurityServiceHelper.
 */
package com.elbelio.software.ejb.server.deployment;

public final
class SecurityServiceHolder
    implements org.omg.CORBA.portable.Streamable
{


    public	SecurityService	value;


    public  SecurityServiceHolder()
    {
    }


    public  SecurityServiceHolder(final SecurityService value)
    {
        this.value = value;
    }


    public void
    _read(final org.omg.CORBA.portable.InputStream input)
    {
        // SecurityServiceHelper.read narrows with the unchecked flag set, so reading makes no
        // _is_a round trip to the remote object.
        value = SecurityServiceHelper.read(input);
    }


    public org.omg.CORBA.TypeCode
    _type()
    {
        return(SecurityServiceHelper.type());
    }


    public void
    _write(final org.omg.CORBA.portable.OutputStream output)
    {
        SecurityServiceHelper.write(output, value);
    }


} // class SecurityServiceHolder
