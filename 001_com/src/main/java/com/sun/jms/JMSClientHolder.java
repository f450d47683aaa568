/*
 * Holds one JMSClient so that it can be passed as a CORBA out or inout parameter. Reading, writing
 * and the TypeCode are all delegated to JMSClientHelper.
 */
package com.sun.jms;

import org.omg.CORBA.TypeCode;

/**
 * Holder class for : JMSClient
 */
public final class JMSClientHolder implements org.omg.CORBA.portable.Streamable
{
    public JMSClient value;

    public JMSClientHolder () {
    }

    public JMSClientHolder (final com.sun.jms.JMSClient initial) {
        value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream i) {
        value = JMSClientHelper.read(i);
    }

    public TypeCode _type () {
        return JMSClientHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream o) {
        JMSClientHelper.write(o, value);
    }
}
