/*
 * Gives static helpers that obtain, convert and marshal EJBHome CORBA references. The bind
 * overloads cast the ORB to the subclass that can bind and fetch a reference either by this
 * interface's repository id or by host and object key. They pass it to narrow, which returns a
 * local EJBHome unchanged or wraps the reference's delegate in a generated stub. read, write,
 * insert and extract move references through portable streams and Any values, and type() builds
 * one shared TypeCode on first use.
 */
package com.mivotro.ejb.javax.ejb;

import org.omg.CORBA.ORB;

public final class EJBHomeHelper {
    // Returns the singleton ORB.
    private static ORB _orb() {
            // Used only by type() to create the interface TypeCode.
            return org.omg.CORBA.ORB.init();
    }

    /**
     * Bind an implementation to the ORB.
     */
    public static javax.ejb.EJBHome bind(org.omg.CORBA.ORB the_orb) {
        return bind(the_orb, null, null, null);
    }

    /**
     * Bind an implementation to the ORB using a property ID.
     */
    public static javax.ejb.EJBHome bind(org.omg.CORBA.ORB the_orb, java.lang.String the_propertyID) {
        return bind(the_orb, the_propertyID, null, null);
    }

    /**
     * Bind an implementation to the ORB.
     */
    public static javax.ejb.EJBHome bind(org.omg.CORBA.ORB the_orb,
                                         java.lang.String the_propertyID,
                                         java.lang.String the_hostname,
                                         com.mivotro.vbroker.CORBA.BindOptions the_options) {

        // Only that ORB subclass offers bind; any other ORB, null included, gets BAD_PARAM.
        if (!(the_orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        com.mivotro.vbroker.CORBA.ORB vbroker_orb =
            (com.mivotro.vbroker.CORBA.ORB)the_orb;
        org.omg.CORBA.Object the_ref =
            vbroker_orb.bind(id(), the_propertyID, the_hostname, the_options);

        // Narrowed unchecked, so the _is_a check is skipped for a reference just bound by id or
        // key.
        return narrow(the_ref, true);
    }


    public static javax.ejb.EJBHome bind(org.omg.CORBA.ORB the_orb,
                                         java.lang.String the_hostname,
                                         byte[] the_objkey) {
        return bind(the_orb, the_hostname, the_objkey, null, null);
    }


    /**
     * Bind an implementation to the ORB.
     */
    public static javax.ejb.EJBHome bind(org.omg.CORBA.ORB the_orb,
                                         java.lang.String the_hostname,
                                         byte[] the_objkey,
                                         java.lang.String the_propertyID,
                                         com.mivotro.vbroker.CORBA.BindOptions the_options) {

        if (!(the_orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        com.mivotro.vbroker.CORBA.ORB vbroker_orb =
            (com.mivotro.vbroker.CORBA.ORB)the_orb;
        org.omg.CORBA.Object the_ref =
            vbroker_orb.bind(the_hostname, the_objkey, the_propertyID, the_options);

        return narrow(the_ref, true);
    }

    public static javax.ejb.EJBHome extract(org.omg.CORBA.Any a) {
        // Uses the checked narrow, so a reference in the Any whose _is_a answers false fails with
        // BAD_PARAM.
        return narrow(a.extract_Object());
    }

    //
    // Return the repository ID
    //
    public java.lang.String get_id() {
      return id();
    }

    //
    // Return the TypeCode
    //
    public org.omg.CORBA.TypeCode get_type() {
      return type();
    }

    public static java.lang.String id() {
        return "RMI:javax.ejb.EJBHome:0000000000000000";
    }


    public static void insert(org.omg.CORBA.Any a, javax.ejb.EJBHome that) {
        a.insert_Object((org.omg.CORBA.Object)that, type());
    }

    public static javax.ejb.EJBHome narrow(org.omg.CORBA.Object obj) {
	return narrow(obj, false);
    }

    private static javax.ejb.EJBHome narrow(org.omg.CORBA.Object obj,
					    boolean unchecked) {
        // Null passes through, and a local EJBHome is returned unchanged before any id check; e.g.
        // a reference whose _is_a answers false gives BAD_PARAM from narrow but a stub from
        // unchecked_narrow.
        if (obj == null)
            return null;
        else if (obj instanceof javax.ejb.EJBHome)
            return (javax.ejb.EJBHome)obj;
        else if (!unchecked && !obj._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();

        // The stub shares the incoming reference's delegate, so it addresses the same remote
        // object; obj must be an ObjectImpl or the cast fails.
        org.omg.stub.javax.ejb._EJBHome_Stub stub = new org.omg.stub.javax.ejb._EJBHome_Stub();
        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
        stub._set_delegate(impl._get_delegate());
        return stub;
    }

    public static javax.ejb.EJBHome read(org.omg.CORBA.portable.InputStream istream) {
	// The EJBHome class is loaded once into ejbHomeClass and passed to read_Object, and the result
	// is narrowed unchecked.
	return narrow(istream.read_Object(ejbHomeClass != null ? ejbHomeClass :
					  (ejbHomeClass = loadClass("javax.ejb.EJBHome"))), true);
    }

    //
    // Read the value from the stream
    //
	public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _in) {
        return read(_in);
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        // The TypeCode is created once under a lock on the TypeCode Class object and reused by
        // later calls.
        if(_type == null)
            synchronized (typeCodeClass != null ? typeCodeClass :
			      (typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))) {
                if(_type == null)
        	_type = _orb().create_interface_tc(id(), "EJBHome");
	}
        return _type;
    }

    public static javax.ejb.EJBHome unchecked_narrow(org.omg.CORBA.Object obj) {
	return narrow(obj, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, javax.ejb.EJBHome that) {
        out.write_Object((org.omg.CORBA.Object)that);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out,
                             java.lang.Object obj) {
        // Anything that is not an EJBHome, null included, is rejected with BAD_PARAM before
        // writing.
        if (!(obj instanceof javax.ejb.EJBHome))
            throw new org.omg.CORBA.BAD_PARAM();

        write(out, (javax.ejb.EJBHome)obj);
    }


    private static boolean _initializing = false;
    static Class ejbHomeClass;
    static Class typeCodeClass;
    /**
     * A missing class becomes NoClassDefFoundError with the same message, so callers handle no
     * checked exception.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
