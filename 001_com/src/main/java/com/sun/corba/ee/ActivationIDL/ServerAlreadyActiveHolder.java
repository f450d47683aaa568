/*
 * Mutable Streamable box for one ServerAlreadyActive. Reading, writing and type lookup all go
 * through ServerAlreadyActiveHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerAlreadyActiveHolder implements org.omg.CORBA.portable.Streamable {
    public ServerAlreadyActive value = null;
    public ServerAlreadyActiveHolder() {
    }
    public ServerAlreadyActiveHolder(ServerAlreadyActive _v_) {
        value = _v_;
    }
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        // If read throws MARSHAL on a wrong id, the assignment never runs and value keeps its old
        // contents.
        value = ServerAlreadyActiveHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        ServerAlreadyActiveHelper.write(ostream, value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return ServerAlreadyActiveHelper.type();
    }
}
