package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * ServerHolder is the holder for the Server interface
 * used for out and inout method parameter passing.
 */
public final class ServerHolder implements Streamable {
    /**
     * Starts as null until a constructor or _read sets it; _write passes whatever is here to
     * ServerHelper.write.
     */
    public Server value;

    public ServerHolder() {
    }

    public ServerHolder(Server initial) {
        value = initial;
    }

    /**
     * Replaces value with the reference read from the stream, dropping whatever was held before.
     */
    public void _read(InputStream in) {
        value = ServerHelper.read(in);
    }

    public void _write(OutputStream out) {
        ServerHelper.write(out, value);
    }

    public TypeCode _type() {
        return ServerHelper.type();
    }
}
