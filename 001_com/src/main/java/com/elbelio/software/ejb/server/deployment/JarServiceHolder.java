/*
 * Carries a JarService in the public value field so it can travel as a CORBA Streamable; _read,
 * _write and _type all delegate to JarServiceHelper, so reading replaces value with a narrowed
 * reference.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class JarServiceHolder
    implements Streamable
{

    public JarService value;

    public JarServiceHolder()
    {
    }

    public JarServiceHolder(JarService jarservice)
    {
        value = jarservice;
    }

    public void _read(InputStream inputstream)
    {
        value = JarServiceHelper.read(inputstream);
    }

    public TypeCode _type()
    {
        return JarServiceHelper.type();
    }

    public void _write(OutputStream outputstream)
    {
        JarServiceHelper.write(outputstream, value);
    }
}
