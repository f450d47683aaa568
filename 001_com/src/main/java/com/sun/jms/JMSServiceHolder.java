/*
 * Carries a JMSService in the public value field for CORBA out and inout parameters, passing
 * marshalling and the TypeCode to JMSServiceHelper.
 */
package com.sun.jms;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class JMSServiceHolder implements Streamable
{

    public JMSServiceHolder ()
    {
    }

    public JMSServiceHolder (JMSService jmsservice)
    {
        value = jmsservice;
    }

    public void _read (InputStream inputstream)
    {
        // Replaces value with the stub, or null, that the helper's read yields.
        value = JMSServiceHelper.read (inputstream);
    }

    public TypeCode _type ()
    {
        return JMSServiceHelper.type ();
    }

    public void _write (OutputStream outputstream)
    {
        JMSServiceHelper.write (outputstream, value);
    }

    /**
     * Public and mutable; _read overwrites it.
     */
    public JMSService value;
}
