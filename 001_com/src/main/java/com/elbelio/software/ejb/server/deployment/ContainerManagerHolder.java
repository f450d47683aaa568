/*
 * Holds a ContainerManager for CORBA out and inout parameters: _read fills the public value field
 * and _write sends it. All three Streamable methods delegate to ContainerManagerHelper, so the
 * holder uses the helper's type code and stub narrowing.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ContainerManagerHolder
    implements Streamable
{
    public ContainerManager value;

    public ContainerManagerHolder()
    {
    }

    public ContainerManagerHolder(ContainerManager value) {
        this.value = value;
    }

    public void _read(InputStream in) {
        value = com.elbelio.software.ejb.server.deployment.ContainerManagerHelper.read(in);
    }

    public TypeCode _type() {
        return com.elbelio.software.ejb.server.deployment.ContainerManagerHelper.type();
    }

    public void _write(OutputStream out) {
        com.elbelio.software.ejb.server.deployment.ContainerManagerHelper.write(out,value);
    }
}
