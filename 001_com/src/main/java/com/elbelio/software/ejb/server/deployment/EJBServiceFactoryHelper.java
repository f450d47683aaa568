/*
 * Converts between generic CORBA object references and the EJBServiceFactory type. Every incoming
 * reference ends in the private narrow, whether it comes from bind, from an Any or from an input
 * stream. That narrow returns the object itself when it already implements the interface, and
 * otherwise wraps the reference's delegate in a new _EJBServiceFactory_Stub. The interface
 * TypeCode is built once, on first need, and insert, get_type and EJBServiceFactoryHolder all
 * share it. The repository id from id() is the same string that EJBServiceFactoryPOA advertises in
 * _ids, so checked narrowing against its servants matches.
 */
package com.elbelio.software.ejb.server.deployment;

public final class EJBServiceFactoryHelper {

    /**
     * Cached interface TypeCode. It is null until type() first runs and is then reused for the
     * life of the class.
     */
    private static org.omg.CORBA.TypeCode _type = null;


    // Returns the singleton ORB used to create the type code.
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }


    public static EJBServiceFactory bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static EJBServiceFactory bind(org.omg.CORBA.ORB orb, String host) {
        return bind(orb, host, null, null);
    }

    /**
     * Works only with the vendor ORB subclass, whose bind looks the object up by repository id;
     * any other ORB yields BAD_PARAM. Nulls from the shorter overloads are passed through
     * unchanged, and the result is narrowed without a remote _is_a check.
     */
    public static EJBServiceFactory bind(org.omg.CORBA.ORB orb,
                                         String host,
                                         String poa,
                                         com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(
                                       id(), host, poa, options);
        return narrow(obj, true);
    }

    public static EJBServiceFactory bind(org.omg.CORBA.ORB orb,
                                         String host,
                                         byte[] object_key) {
        return bind(orb, host, object_key, null, null);
    }

    /**
     * Same as the id-based bind, except that it locates the object by host and raw object key, so
     * id() is not passed.
     */
    public static EJBServiceFactory bind(org.omg.CORBA.ORB orb,
                                         String host,
                                         byte[] object_key,
                                         String poa,
                                         com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(
                                       host, object_key, poa, options);
        return narrow(obj, true);
    }

    /**
     * Loads a class by name for the lazily filled Class fields, turning ClassNotFoundException
     * into NoClassDefFoundError so callers need no checked handler.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Uses the checked narrow, so an Any holding a reference of another type leads to a remote
     * _is_a call and then BAD_PARAM.
     */
    public static EJBServiceFactory extract(org.omg.CORBA.Any a) {
        return narrow(a.extract_Object());
    }

    private static boolean _initializing = false;

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    /**
     * Used for binding, for _is_a checks and for the TypeCode. It must equal the id the server
     * object reports, or checked narrowing throws BAD_PARAM.
     */
    public static String id() {
        return "RMI:com.elbelio.software.ejb.server.deployment.EJBServiceFactory:0000000000000000";
    }

    public static void insert(org.omg.CORBA.Any a, EJBServiceFactory that) {
        a.insert_Object((org.omg.CORBA.Object)that, type());
    }

    public static EJBServiceFactory narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    // Internal narrow method
    private static EJBServiceFactory narrow(org.omg.CORBA.Object obj, boolean is_a) {
        // Narrowing core: null gives null, and a local implementation is returned as it is. With
        // is_a false, the remote object is first asked _is_a(id()) and a no throws BAD_PARAM; with
        // is_a true that round trip is skipped. Either way obj must be an ObjectImpl or the cast
        // throws ClassCastException, and the new stub shares obj's delegate, so it talks to the
        // same remote object.
        if (obj == null)
            return null;
        if (obj instanceof EJBServiceFactory)
            return (EJBServiceFactory)obj;

        if (!is_a && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        else {
            org.omg.CORBA.portable.ObjectImpl objectimpl = (org.omg.CORBA.portable.ObjectImpl)obj;
            _EJBServiceFactory_Stub stub = new _EJBServiceFactory_Stub();
            stub._set_delegate(objectimpl._get_delegate());
            return stub;
        }
    }

    /**
     * Reads a reference typed as EJBServiceFactory, caching the Class on the first call, then
     * narrows it without an _is_a round trip.
     */
    public static EJBServiceFactory read(org.omg.CORBA.portable.InputStream in) {
        return narrow(
                   in.read_Object(EJBServiceFactoryHelper.class$com$hitachi$software$ejb$server$deployment$EJBServiceFactory != null ? EJBServiceFactoryHelper.class$com$hitachi$software$ejb$server$deployment$EJBServiceFactory : (EJBServiceFactoryHelper.class$com$hitachi$software$ejb$server$deployment$EJBServiceFactory = class$("com.elbelio.software.ejb.server.deployment.EJBServiceFactory")))
                   , true);
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    /**
     * Double-checked lazy creation: the unlocked test skips the lock once _type is set, and the
     * second test under the lock stops two racing threads from both building it. The lock is the
     * TypeCode Class object, the same one EJBServiceHelper.type() locks on.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null)
            synchronized (EJBServiceFactoryHelper.class$org$omg$CORBA$TypeCode != null ? EJBServiceFactoryHelper.class$org$omg$CORBA$TypeCode : (EJBServiceFactoryHelper.class$org$omg$CORBA$TypeCode = class$("org.omg.CORBA.TypeCode"))) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(
                                id(),
                                "EJBServiceFactory");
                }
            }

        return _type;
    }

    public static EJBServiceFactory unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, EJBServiceFactory that) {
        out.write_Object((org.omg.CORBA.Object)that);
    }

    /**
     * Rejects anything that is not an EJBServiceFactory with BAD_PARAM before writing, and that
     * includes null, since instanceof is false for null.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream out, Object that) {
        if (!(that instanceof EJBServiceFactory))
            throw new org.omg.CORBA.BAD_PARAM();

        write(out, (EJBServiceFactory)that);
    }

    /**
     * Class caches filled on first use by read and type(); null means not yet loaded.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$EJBServiceFactory;
    static Class class$org$omg$CORBA$TypeCode;
}
