package com.sun.corba.ee.ActivationIDL;

/**
 * Holds one Activator reference as a Streamable for out and inout arguments, leaving encoding,
 * decoding and the TypeCode to ActivatorHelper.
 */
public final class ActivatorHolder implements org.omg.CORBA.portable.Streamable {
    public com.sun.corba.ee.ActivationIDL.Activator value;

    public ActivatorHolder() {
    }

    public ActivatorHolder(com.sun.corba.ee.ActivationIDL.Activator that) {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Replaces the held value with the reference read from the stream; a null reference gives
        // null.
        value = com.sun.corba.ee.ActivationIDL.ActivatorHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        com.sun.corba.ee.ActivationIDL.ActivatorHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return com.sun.corba.ee.ActivationIDL.ActivatorHelper.type();
    }
}
