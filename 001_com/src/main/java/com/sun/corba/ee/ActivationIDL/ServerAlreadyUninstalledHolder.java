/*
 * Streamable box for one ServerAlreadyUninstalled. It lets ServerAlreadyUninstalledHelper stream
 * the exception through an Any, delegating each operation to that helper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerAlreadyUninstalledHolder implements org.omg.CORBA.portable.Streamable {
    public ServerAlreadyUninstalled value = null;
    public ServerAlreadyUninstalledHolder() {
    }
    public ServerAlreadyUninstalledHolder(ServerAlreadyUninstalled _v_) {
        value = _v_;
    }
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        // If the helper throws MARSHAL for a wrong id, value is not reassigned and keeps its
        // previous exception.
        value = ServerAlreadyUninstalledHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        ServerAlreadyUninstalledHelper.write(ostream, value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return ServerAlreadyUninstalledHelper.type();
    }
}
