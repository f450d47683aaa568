/*
 * Streamable holder giving a JControl a mutable slot for out and inout parameters; streaming and
 * the TypeCode come from JControlHelper.
 */
package com.sun.jts.otsidl;

import org.omg.CORBA.portable.Streamable;

public final class JControlHolder implements Streamable {
    public JControl value;
    public JControlHolder() {}
    public JControlHolder(JControl val) {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
	value = JControlHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
	// A null value is written as a nil reference, since JControlHelper.write accepts null.
	JControlHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return (JControlHelper.type());
    }
}
