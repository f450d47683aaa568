/*
 * Streamable wrapper carrying one EJBService reference for CORBA out and inout parameters.
 * Marshalling and the TypeCode come from EJBServiceHelper, and value stays null until it is
 * assigned or read.
 */
package com.elbelio.software.ejb.server.deployment;

public final class EJBServiceHolder implements org.omg.CORBA.portable.Streamable {

    public EJBService value;

    public EJBServiceHolder() {
    }

    public EJBServiceHolder(EJBService initial) {
        super();
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = EJBServiceHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type() {
        return EJBServiceHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        EJBServiceHelper.write(out, value);
    }


}
