/*
 * Carries a ServerNotRegistered exception as a Streamable; reading, writing and its TypeCode all
 * come from ServerNotRegisteredHelper.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * ServerNotRegisteredHolder is the holder class for the
 * ServerNotRegistered exception used during method
 * parameter passing.
 */
public final class ServerNotRegisteredHolder implements Streamable {
    public ServerNotRegistered value;

    public ServerNotRegisteredHolder() {
    }

    public ServerNotRegisteredHolder(ServerNotRegistered initial) {
        value = initial;
    }

    public void _read(InputStream in) {
        // The helper builds a new exception object, which replaces whatever value held before.
        value = ServerNotRegisteredHelper.read(in);
    }

    public void _write(OutputStream _out) {
        // value must be non-null, since the helper reads its serverId field and would throw
        // NullPointerException.
        ServerNotRegisteredHelper.write(_out, value);
    }

    public TypeCode _type() {
        return ServerNotRegisteredHelper.type();
    }
}
