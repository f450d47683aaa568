/*
 * Streamable box for one ServerAlreadyInstalled. It lets ServerAlreadyInstalledHelper move the
 * exception into and out of an Any by delegating every operation back to that helper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerAlreadyInstalledHolder implements org.omg.CORBA.portable.Streamable {
    public ServerAlreadyInstalled value = null;
    public ServerAlreadyInstalledHolder() {
    }
    public ServerAlreadyInstalledHolder(ServerAlreadyInstalled _v_) {
        value = _v_;
    }
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        // A MARSHAL from a mismatched id propagates before the assignment, so value is left
        // unchanged.
        value = ServerAlreadyInstalledHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        ServerAlreadyInstalledHelper.write(ostream, value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return ServerAlreadyInstalledHelper.type();
    }
}
