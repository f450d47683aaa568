/*
 * Streamable box for one ServerAlreadyRegistered, used when placing it in an Any. _read, _write
 * and _type all delegate to ServerAlreadyRegisteredHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerAlreadyRegisteredHolder implements org.omg.CORBA.portable.Streamable {
    public ServerAlreadyRegistered value = null;
    public ServerAlreadyRegisteredHolder() {
    }
    public ServerAlreadyRegisteredHolder(ServerAlreadyRegistered _v_) {
        value = _v_;
    }
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        // When the helper throws MARSHAL on a mismatched id, the assignment is skipped and value
        // keeps what it held.
        value = ServerAlreadyRegisteredHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        ServerAlreadyRegisteredHelper.write(ostream, value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return ServerAlreadyRegisteredHelper.type();
    }
}
