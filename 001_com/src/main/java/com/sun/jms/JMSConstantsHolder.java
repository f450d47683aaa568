/*
 * Carries a JMSConstants in the public value field for CORBA out and inout parameters, passing
 * marshalling and the TypeCode to JMSConstantsHelper.
 */
package com.sun.jms;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class JMSConstantsHolder implements Streamable
{

    public JMSConstantsHolder ()
    {
    }

    public JMSConstantsHolder (JMSConstants jmsconstants)
    {
        value = jmsconstants;
    }

    public void _read (InputStream inputstream)
    {
        // Replaces value with whatever the helper decodes, either a stub for a reference or a
        // local value.
        value = JMSConstantsHelper.read (inputstream);
    }

    public TypeCode _type ()
    {
        return JMSConstantsHelper.type ();
    }

    public void _write (OutputStream outputstream)
    {
        JMSConstantsHelper.write (outputstream, value);
    }

    /**
     * Public and mutable; _read overwrites it.
     */
    public JMSConstants value;
}
