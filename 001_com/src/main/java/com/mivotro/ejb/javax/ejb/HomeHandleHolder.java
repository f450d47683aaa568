/*
 * Holds one HomeHandle as a Streamable, so it can be passed as an out or inout CORBA argument, and
 * leaves all marshalling and the TypeCode to HomeHandleHelper.
 */
package com.mivotro.ejb.javax.ejb;

public final class HomeHandleHolder implements org.omg.CORBA.portable.Streamable {
    public javax.ejb.HomeHandle value;

    public HomeHandleHolder() {
    }

    public HomeHandleHolder(javax.ejb.HomeHandle that) {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Overwrites any earlier value with the handle decoded from the stream.
        value = com.mivotro.ejb.javax.ejb.HomeHandleHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type() {
        return com.mivotro.ejb.javax.ejb.HomeHandleHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        com.mivotro.ejb.javax.ejb.HomeHandleHelper.write(out, value);
    }
}
