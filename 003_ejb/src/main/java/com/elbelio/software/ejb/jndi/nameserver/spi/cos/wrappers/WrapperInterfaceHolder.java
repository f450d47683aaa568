/*
 * Carries one WrapperInterface for CORBA out and inout parameters; reading, writing and typing are
 * done through WrapperInterfaceHelper.
 */
package com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers;

public final class WrapperInterfaceHolder
    implements org.omg.CORBA.portable.Streamable {

    public WrapperInterface value;

    public WrapperInterfaceHolder() {}

    public WrapperInterfaceHolder(final WrapperInterface _value) {
        value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Overwrites any earlier value with the narrowed reference read from the stream.
        value = WrapperInterfaceHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type() {
        return WrapperInterfaceHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        WrapperInterfaceHelper.write(out, value);
    }

}
