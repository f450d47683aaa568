/*
 * Holds one EJBServiceFactory reference as a Streamable for CORBA out and inout parameters.
 * Reading, writing and the TypeCode are all delegated to EJBServiceFactoryHelper, and value may
 * stay null until it is set.
 */
package com.elbelio.software.ejb.server.deployment;

public final class EJBServiceFactoryHolder implements org.omg.CORBA.portable.Streamable {

    public EJBServiceFactory value;

    public EJBServiceFactoryHolder() {
    }

    public EJBServiceFactoryHolder(EJBServiceFactory initial) {
        super();
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = EJBServiceFactoryHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type() {
        return EJBServiceFactoryHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        EJBServiceFactoryHelper.write(out, value);
    }


}
