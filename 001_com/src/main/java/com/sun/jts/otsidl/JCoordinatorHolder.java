/*
 * Streamable holder that gives a JCoordinator a mutable slot for out and inout parameters, with
 * reading, writing and the TypeCode delegated to JCoordinatorHelper.
 */
package com.sun.jts.otsidl;

import org.omg.CORBA.portable.Streamable;

public final class JCoordinatorHolder implements Streamable {
    public JCoordinator value;
    public JCoordinatorHolder() {}
    public JCoordinatorHolder(JCoordinator val) {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
	// Reading replaces any earlier value; a nil reference in the stream leaves value null.
	value = JCoordinatorHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
	JCoordinatorHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return (JCoordinatorHelper.type());
    }
}
