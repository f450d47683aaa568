/*
 * Converts between generic CORBA object references and the Repository interface. Narrow returns a
 * Repository, wrapping the reference in a _RepositoryStub when it is not one already, and bind
 * asks the broker's ORB to locate one. Read, write, insert and extract move references through
 * streams and Any values. The interface TypeCode is built lazily and cached, and the instance
 * methods wrap the static ones.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.TypeCode;

public final class RepositoryHelper {

    private static TypeCode _type = null;
    private static boolean _initializing = false;

    // Default narrow calls _is_a
    public static Repository narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    // Skips the _is_a check
    public static Repository unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * Checks run in order: null returns null, and an object that is already a Repository is
     * returned as is. Only then does the checked path call _is_a, throwing BAD_PARAM on a
     * mismatch. Otherwise the reference must be an ObjectImpl or the cast throws
     * ClassCastException, and a new stub shares its delegate.
     */
    private static Repository narrow(org.omg.CORBA.Object obj, boolean uncheck) {
        if (obj == null) {
            return null;
        } else if (obj instanceof Repository) {
            return (Repository) obj;
        } else if (!uncheck && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
            _RepositoryStub stub = new _RepositoryStub();
            stub._set_delegate(o._get_delegate());
            return stub;
        }
    }

    //
    // Bind overloads
    //
    public static Repository bind(final org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static Repository bind(final org.omg.CORBA.ORB orb, String server) {
        return bind(orb, server, null, null);
    }

    public static Repository bind(final org.omg.CORBA.ORB orb,
                                  String name,
                                  String hostname,
                                  com.mivotro.vbroker.CORBA.BindOptions options) {
        final org.omg.CORBA.Object obj;
        // Binding needs the broker's own ORB subclass, and any other ORB, null included, is
        // rejected with BAD_PARAM.
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
            obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name, hostname, options);
        } else {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        // The bound reference is narrowed without an _is_a call, since it was located by this
        // interface's repository ID.
        return narrow(obj, true);
    }

    public static Repository bind(final org.omg.CORBA.ORB orb,
                                  String server,
                                  byte[] key) {
        return bind(orb, server, key, null, null);
    }

    public static Repository bind(final org.omg.CORBA.ORB orb,
                                  String server,
                                  byte[] key,
                                  String host,
                                  com.mivotro.vbroker.CORBA.BindOptions options) {
        final org.omg.CORBA.Object obj;
        if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
            obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(server, key, host, options);
        } else {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        return narrow(obj, true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return (java.lang.Object) read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object obj) {
        // Anything that is not a Repository, null included, is rejected with BAD_PARAM before
        // writing.
        if (!(obj instanceof Repository)) throw new org.omg.CORBA.BAD_PARAM();
        write(out, (Repository) obj);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    // method to return the ORB
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    // read the object from the stream
    public static Repository read(org.omg.CORBA.portable.InputStream istream) {
        // The stream is asked for a _RepositoryStub reference, and the result is narrowed
        // unchecked, so reading makes no _is_a call.
        return narrow(istream.read_Object(_RepositoryStub.class), true);
    }

    // write the object to the stream
    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                             Repository obj) {
        // A null reference is written as is, while a non-null one must be an ObjectImpl or
        // BAD_PARAM is thrown.
        if (obj != null && !(obj instanceof org.omg.CORBA.portable.ObjectImpl)) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            ostream.write_Object(obj);
        }
    }

    // Insert Repository into an any
    public static void insert(org.omg.CORBA.Any a, Repository that) {
        a.insert_Object(that, type());
    }

    // Extract Repository from an any
    public static Repository extract(org.omg.CORBA.Any a) {
        // Extraction uses the checked narrow, so a non-null reference that is not a local
        // Repository triggers an _is_a call.
        return narrow(a.extract_Object());
    }

    // Return the Repository TypeCode
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "Repository");
                }
            }
        }
        return _type;
    }

    // Return the Repository IDL ID
    public static String id() {
        return "IDL:ActivationIDL/Repository:1.0";
    }
}
