package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * ServerManagerHolder is the holder for the ServerManager interface
 * used for out and inout method parameter passing.
 */
public final class ServerManagerHolder implements Streamable {
    /**
     * Null until set; _write marshals null as a nil object reference.
     */
    public ServerManager value;

    public ServerManagerHolder() {
    }

    public ServerManagerHolder(ServerManager initial) {
        value = initial;
    }

    /**
     * Replaces value with a stub narrowed from the reference on the stream.
     */
    public void _read(InputStream in) {
        value = ServerManagerHelper.read(in);
    }

    public void _write(OutputStream out) {
        ServerManagerHelper.write(out, value);
    }

    public TypeCode _type() {
        return ServerManagerHelper.type();
    }
}
