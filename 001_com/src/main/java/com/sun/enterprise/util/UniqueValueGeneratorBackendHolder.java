/*
 * Holds one UniqueValueGeneratorBackend reference in the public value field so it can serve as an
 * out or inout parameter. Reading, writing and the TypeCode are all handed to
 * UniqueValueGeneratorBackendHelper.
 */
package com.sun.enterprise.util;

public final class UniqueValueGeneratorBackendHolder
    implements org.omg.CORBA.portable.Streamable {

    public com.sun.enterprise.util.UniqueValueGeneratorBackend value;

    public UniqueValueGeneratorBackendHolder() {
    }

    public UniqueValueGeneratorBackendHolder(com.sun.enterprise.util.UniqueValueGeneratorBackend initial) {
        value = initial;
    }

    /**
     * Replaces value with a reference that was narrowed without an _is_a check.
     */
    public void _read(org.omg.CORBA.portable.InputStream stream) {
        value = UniqueValueGeneratorBackendHelper.read(stream);
    }

    public org.omg.CORBA.TypeCode _type() {
        return UniqueValueGeneratorBackendHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream stream) {
        UniqueValueGeneratorBackendHelper.write(stream, value);
    }

}
