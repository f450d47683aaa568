/*
 * Carries a ServerNotActive exception as a Streamable, sending reading, writing and its TypeCode
 * to ServerNotActiveHelper.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * ServerNotActiveHolder is the holder class for the
 * ServerNotActive exception used during method
 * parameter passing.
 */
public final class ServerNotActiveHolder implements Streamable {
    public ServerNotActive value;

    public ServerNotActiveHolder() {
    }

    public ServerNotActiveHolder(ServerNotActive initial) {
        value = initial;
    }

    public void _read(InputStream in) {
        // Reading replaces value with a newly built exception rather than filling in the earlier
        // one.
        value = ServerNotActiveHelper.read(in);
    }

    public void _write(OutputStream _out) {
        // A null value throws NullPointerException in the helper when its serverId is accessed.
        ServerNotActiveHelper.write(_out, value);
    }

    public TypeCode _type() {
        return ServerNotActiveHelper.type();
    }
}
