/*
 * Carries a ServerProperty reference in its public value field for CORBA out and inout parameters.
 * Reading, writing and the TypeCode are all delegated to ServerPropertyHelper.
 */
package com.elbelio.software.ejb.server.deployment;

/**
 *
 * ServerProperty のホルダークラスです。
 *
 */
public final class ServerPropertyHolder implements org.omg.CORBA.portable.Streamable {
    public ServerProperty value;
    public ServerPropertyHolder() {
    }

    public ServerPropertyHolder( ServerProperty initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream is) {
        value = ServerPropertyHelper.read( is);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ServerPropertyHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream os) {
        ServerPropertyHelper.write( os, value);
    }
}
