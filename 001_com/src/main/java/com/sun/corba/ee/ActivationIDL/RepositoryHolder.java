/*
 * Holds one Repository reference as a Streamable for out parameters and Any values, and delegates
 * stream and TypeCode work to RepositoryHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class RepositoryHolder
    implements org.omg.CORBA.portable.Streamable

{
	public Repository value;
    public RepositoryHolder() {
    }

    public RepositoryHolder(Repository _value) {
    	value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
    	// Replaces the held reference with one read from the stream.
    	value = RepositoryHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        RepositoryHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return RepositoryHelper.type();
    }

}
