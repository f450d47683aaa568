/*
 * Streamable holder for an EJBRuntime reference, for CORBA out and inout parameters. Reading,
 * writing and the TypeCode all go through EJBRuntimeHelper.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EJBRuntimeHolder implements Streamable {
    public EJBRuntime value;

    public EJBRuntimeHolder() {
    }

    public EJBRuntimeHolder(EJBRuntime value) {
        this.value = value;
    }

    public void _read(InputStream is) {
        // A nil reference on the stream leaves value as null.
        value = EJBRuntimeHelper.read(is);
    }

    public TypeCode _type() {
        return EJBRuntimeHelper.type();
    }

    public void _write(OutputStream os) {
        EJBRuntimeHelper.write(os, value);
    }
}
