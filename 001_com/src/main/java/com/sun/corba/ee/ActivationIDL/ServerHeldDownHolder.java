/*
 * Streamable box for one ServerHeldDown. Reading, writing and type lookup all delegate to
 * ServerHeldDownHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerHeldDownHolder implements org.omg.CORBA.portable.Streamable {
    public ServerHeldDown value = null;
    public ServerHeldDownHolder() {
    }
    public ServerHeldDownHolder(ServerHeldDown _v_) {
        value = _v_;
    }
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        // A MARSHAL thrown for a wrong id leaves value unchanged, because the assignment never
        // runs.
        value = ServerHeldDownHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        ServerHeldDownHelper.write(ostream, value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return ServerHeldDownHelper.type();
    }
}
