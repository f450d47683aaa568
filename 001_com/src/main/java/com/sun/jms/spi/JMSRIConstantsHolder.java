/*
 * Carries one JMSRIConstants in the public value field so it can be passed as a CORBA out or inout
 * parameter. _read, _write and _type all delegate to JMSRIConstantsHelper, sharing its lazily
 * built TypeCode.
 */
package com.sun.jms.spi;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	"JMSRIConstants" abstract interface holder class.
 *	Used for marshalling and unmarshalling parameters.
 */
public final class JMSRIConstantsHolder
    implements Streamable
{
    public JMSRIConstants value;

    public JMSRIConstantsHolder()
    {
    }

    public JMSRIConstantsHolder(JMSRIConstants val)
    {
        value = val;
    }

    public void _read(InputStream istr) {
        value = JMSRIConstantsHelper.read(istr);
    }

    public TypeCode _type() {
        return JMSRIConstantsHelper.type();
    }

    public void _write(OutputStream stream) {
        JMSRIConstantsHelper.write(stream, value);
    }
}
