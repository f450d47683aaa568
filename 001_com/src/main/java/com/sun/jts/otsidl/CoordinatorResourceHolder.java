/*
 * Streamable holder for a CoordinatorResource, used where an out or inout parameter needs a
 * mutable slot; reading and writing go through CoordinatorResourceHelper.
 */
package com.sun.jts.otsidl;

import org.omg.CORBA.portable.Streamable;

public final class CoordinatorResourceHolder implements Streamable {
    public CoordinatorResource value;
    public CoordinatorResourceHolder() {}
    public CoordinatorResourceHolder(CoordinatorResource val) {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
	// Replaces value with the reference read from the stream, which may be null.
	value = CoordinatorResourceHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
	CoordinatorResourceHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return (CoordinatorResourceHelper.type());
    }
}
