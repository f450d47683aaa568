/*
 * Wraps a ServerIds int array so it can travel as a Streamable, with all reading, writing and
 * TypeCode work passed to ServerIdsHelper.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServerIdsHolder implements Streamable {
    public int[] value;

    public ServerIdsHolder() {
    }

    public  ServerIdsHolder(int[] initial) {
        value = initial;
    }

    public void _read(InputStream in) {
        value = ServerIdsHelper.read(in);
    }

    public void _write(OutputStream _out) {
        // A null value throws NullPointerException when the helper reads its length.
        ServerIdsHelper.write(_out, value);
    }

    public TypeCode _type() {
        return ServerIdsHelper.type();
    }
}
