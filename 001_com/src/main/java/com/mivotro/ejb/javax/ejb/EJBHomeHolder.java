/*
 * Holds an EJBHome reference for CORBA out and inout parameters and delegates reading, writing and
 * its TypeCode to EJBHomeHelper; reading narrows unchecked, and value may be null.
 */
package com.mivotro.ejb.javax.ejb;

public final class EJBHomeHolder
    implements org.omg.CORBA.portable.Streamable {

    public javax.ejb.EJBHome value;

    public EJBHomeHolder() { }

    public EJBHomeHolder(javax.ejb.EJBHome that) {
        value = that;
    }


    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = EJBHomeHelper.read(in);
    }
    public org.omg.CORBA.TypeCode _type() {
	return EJBHomeHelper.type();
    }
    public void _write(org.omg.CORBA.portable.OutputStream out) {
            EJBHomeHelper.write(out, value);
    }
}
