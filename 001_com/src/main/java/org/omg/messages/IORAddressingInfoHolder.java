/*
 * Wraps one IORAddressingInfo as a Streamable so an Any can carry it. Reading, writing and the
 * TypeCode all go through IORAddressingInfoHelper, and _read replaces value with a freshly decoded
 * struct.
 */
package org.omg.messages;

import org.omg.CORBA.portable.Streamable;

public final class IORAddressingInfoHolder implements Streamable
{
    public IORAddressingInfo value;

    public IORAddressingInfoHolder() {}
    public IORAddressingInfoHolder(IORAddressingInfo initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = IORAddressingInfoHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        IORAddressingInfoHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return IORAddressingInfoHelper.type();
    }

}
