/*
 * Wraps a single Service reference so it can be passed as a CORBA out or inout value, handing
 * reading, writing and its TypeCode to ServiceHelper.
 */
package com.elbelio.software.ejb.service;

public final class ServiceHolder implements org.omg.CORBA.portable.Streamable 
{

    public Service value;

    public ServiceHolder() 
    {
    } // constructor


    public ServiceHolder(Service initial) 
    {
        value = initial;
    } // constructor


    public void _read(org.omg.CORBA.portable.InputStream is) 
    {
        // Replaces value with a reference narrowed without a remote type check.
        value = ServiceHelper.read(is);
    } // _read


    public org.omg.CORBA.TypeCode _type() 
    {
        return ServiceHelper.type();
    } // _type


    public void _write(org.omg.CORBA.portable.OutputStream os) 
    {
        ServiceHelper.write(os, value);
    } // _write

}
